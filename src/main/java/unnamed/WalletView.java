/*
 * Builds and runs a wallet screen. onCreateView inflates the layout, wires the click handlers and
 * asks the WechatBindController to load the wallet. The wallet comes back through onWalletLoaded,
 * which fills in the balance, a grid of normal withdraw amounts and a list of level-based withdraw
 * rows. Every withdraw attempt goes through canWithdraw, which shows a tip dialog, starts phone
 * verification, or lets the controller submit the selected rule's withdraw id. The selectedRule
 * field is shared by both lists and by the retry callbacks, so whichever path set it last decides
 * what is withdrawn. Outcomes come back through onWithdrawSuccess, onRequestError, onWechatBound
 * and onPhoneVerified, and each of these returns early once the activity is finishing or
 * destroyed.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quateto.base.XLinearLayoutManager;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.RuleBean;
import com.quateto.shenguanji.bean.UserWalletBean;
import com.quateto.shenguanji.bean.UserWalletItemBean;
import com.quateto.shenguanji.bean.UserWalletRuleListBean;
import com.quateto.shenguanji.bean.UserWithdrawResultBean;
import com.quateto.shenguanji.bean.WechatBean;
import com.quateto.shenguanji.widget.GridViewInScrollView;
import com.quateto.shenguanji.widget.StrokeTextView;
import com.quateto.shenguanji.widget.TextProgressBar;
import com.quateto.umeng.auth.activity.MessageAuthActivity;
import com.quateto.utils.MoneyFormatter;
import com.quateto.utils.ToastUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class WalletView implements View.OnClickListener, UMTokenResultListener {

    private String TAG = "UserWalletView";

    private GridView gridView;
    private RecyclerView recyclerView;
    /**
     * Created on the first fill only; later fills just hand it the new list.
     */
    private RedListAdapter<UserWalletRuleListBean> walletRuleAdapter;
    private RuleAdapter<UserWalletRuleListBean> speedRuleAdapter;

    /**
     * These are the rule lists from the last wallet load. The grid click handler reads
     * normalRuleList when the click happens, so it works on the latest list.
     */
    private List<UserWalletRuleListBean> normalRuleList;
    private List<UserWalletRuleListBean> levelRuleList;
    /**
     * The rule the next withdraw submits. It is set by the grid's convert for the row drawn as
     * selected, or by a click on a level row, and is never reset to null in this class.
     */
    private UserWalletRuleListBean selectedRule;
    private TextView goldView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView normalTxView;
    private TextView normalTitleView;
    private TextView levelTitleView;
    private TextView levelDescView;

    private UMVerifyHelper verifyHelper;
    private AuthPageLoader authPageLoader;

    /**
     * Null until onWalletLoaded runs; while it is null, canWithdraw shows tip 2 and clicks on the
     * rules link do nothing.
     */
    private UserWalletBean wallet;
    private Activity activity;
    private WithdrawListener navigator;
    private WechatBindController callback;
    private FrameLayout rootLayout;

    public WalletView(Activity activity, WechatBindController callback, WithdrawListener navigator) {
        this.activity = activity;
        this.callback = callback;
        this.navigator = navigator;
    }

    /**
     * Must run before any fill, because fillWalletData writes into the view fields found here.
     */
    private void bindViews(FrameLayout layout){
        ImageView backView = layout.findViewById(R.id.backIv);
        titleView = layout.findViewById(R.id.titleTv);
        subtitleView = layout.findViewById(R.id.subtitleTv);
        goldView = layout.findViewById(R.id.goldTv);
        normalTxView = layout.findViewById(R.id.normalTxTv);
        gridView = layout.findViewById(R.id.gridView);
        recyclerView = layout.findViewById(R.id.recyclerView);
        normalTitleView = layout.findViewById(R.id.des2Tv);
        levelTitleView = layout.findViewById(R.id.des3Tv);
        levelDescView = layout.findViewById(R.id.des4Tv);

        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));

        titleView.setText("我的钱包");
        subtitleView.setText("提现规则");

        backView.setOnClickListener(this);
        subtitleView.setOnClickListener(this);
        normalTxView.setOnClickListener(this);
    }

    /**
     * Gets the verify helper with this object as its token listener, creates and loads the auth
     * page, then asks for a login token.
     */
    private void startVerify(){
        if (isActivityGone()) return;
        verifyHelper = UMVerifyHelper.getInstance(activity, this);
        // 密钥设置
        verifyHelper.setAuthSDKInfo("YOUR_UMVERIFY_AUTH_SDK_INFO");
        authPageLoader = AuthPageFactory.create(activity, verifyHelper);
        authPageLoader.load();
        // Waits up to 5000 ms. The result arrives later in onTokenSuccess or onTokenFailed, not as
        // a return value.
        verifyHelper.getLoginToken(activity, 5000);
    }

    /**
     * Runs its checks in a fixed order and stops at the first that applies: missing data or an
     * empty rule list gives tip 2, an amount above the balance gives tip 1, an unbound WeChat
     * account gives tip 0, a rule that needs phone verification starts verification, and wallet
     * status 2 gives tip 5. For example, a selected rule of 0.3 against a balance of 0.2 shows tip
     * 1 and returns false.
     */
    private boolean canWithdraw() {
        boolean flag = false;
        if (wallet == null || selectedRule == null || wallet.getNormal_withdraw() == null) {
            showTip(2);
            return false;
        }
        // The emptiness check uses the normal rule list even when selectedRule came from the level
        // list.
        List<UserWalletRuleListBean> list = wallet.getNormal_withdraw().getRule_list();
        double money = this.selectedRule.getMoney();
        if(list == null || list.isEmpty()){
            showTip(2);
        }else if(money > wallet.getMoney()){
            showTip(1);
        }else{
            // Binding is checked before phone verification, so an unbound user never reaches
            // startVerify.
            if (!wallet.isBind_wx()) {
                showTip(0);
            } else if (this.selectedRule.getIs_verify_phone() != 0) {
                // This path returns false; the withdraw is tried again from onPhoneVerified.
                startVerify();
            } else if(wallet.getStatus() == 2){
                showTip(5);
            } else{
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Expects both withdraw sections to be present. Each rule list goes to its setup method, which
     * either creates the adapter or replaces its data.
     */
    private void fillWalletData(){
        goldView.setText(MoneyFormatter.format(this.wallet.getMoney()));

        UserWalletItemBean normal_withdraw = wallet.getNormal_withdraw();
        UserWalletItemBean level_withdraw = wallet.getLevel_withdraw();

        this.normalTitleView.setText(normal_withdraw.getTitle());
        this.levelTitleView.setText(level_withdraw.getTitle());
        this.levelDescView.setText(level_withdraw.getDesc());

        this.normalRuleList = normal_withdraw.getRule_list();
        this.setupNormalRules();

        this.levelRuleList = level_withdraw.getRule_list();
        this.setupSpeedRules();
    }

    private void setupNormalRules(){
        if(normalRuleList != null && !normalRuleList.isEmpty()){
            // Preselects the first amount so that selectedRule gets set as soon as the grid draws.
            // With a null or empty list nothing is selected, and canWithdraw later shows tip 2.
            normalRuleList.get(0).setSelect(true);
        }
        if(walletRuleAdapter == null){
            walletRuleAdapter = new RedListAdapter<UserWalletRuleListBean>(activity, R.layout.item_wallet_normal, normalRuleList) {
                @Override
                public void convert(RuleViewHolder holder, UserWalletRuleListBean rule, int index) {
                    TextView goldTv = (TextView) holder.findView(R.id.goldTv);
                    goldTv.setSelected(rule.isSelect());
                    goldTv.setText(MoneyFormatter.format(rule.getMoney()) + "元");
                    // The selection is recorded while the row is drawn, so selectedRule follows
                    // what the grid last drew as selected, not the click itself.
                    if (rule.isSelect()) {
                        selectedRule = rule;
                    }
                }
            };
            gridView.setAdapter(walletRuleAdapter);
        } else{
            walletRuleAdapter.updateData(normalRuleList);
        }
        // The listener is replaced on each fill. It marks exactly one position as selected and
        // redraws, and the redraw updates selectedRule through convert.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int size = normalRuleList.size();
                for (int i=0; i<size; ++i){
                    if (position == i) {
                        normalRuleList.get(i).setSelect(true);
                    }else{
                        normalRuleList.get(i).setSelect(false);
                    }
                }
                walletRuleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only asks the controller; the data comes back through onWalletLoaded.
     */
    private void requestWalletInfo(){
        if (callback != null){
            callback.loadWallet();
        }
    }

    /**
     * Opens the message auth screen and passes MESSAGE_AUTH as the position extra.
     */
    private void openMessageAuth(){
        Intent intent = new Intent(activity, MessageAuthActivity.class);
        intent.putExtra("position", AdTypeConstants.MESSAGE_AUTH);
        activity.startActivity(intent);
    }

    /**
     * Dispatches by view id. The rules link needs both a navigator and a loaded wallet to get its
     * URL.
     */
    @Override
    public void onClick(View v){
        int id = v.getId();
        if (id == R.id.backIv) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.normalTxTv) {
            withdraw();
        } else if (id == R.id.subtitleTv) {
            if(navigator != null && this.wallet != null){
                navigator.openUrl(this.wallet.getWithdraw_rule_url());
            }
        }
    }

    /**
     * Every asynchronous callback checks this first, so none of them touches an activity that is
     * finishing or destroyed.
     */
    private boolean isActivityGone(){
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The code treats code 600000 as the token result; 600001 is only logged. The token goes to
     * callback.verifyToken, and then the login page and the auth page are released.
     */
    @Override
    public void onTokenSuccess(String response) {
        if (isActivityGone()) return;
        Logger.i(TAG, "获取token成功");
        try {
            UMTokenRet pToken = UMTokenRet.fromJson(response);
            if ("600001".equals(pToken.getCode())) {
                Logger.d(TAG, "唤起授权页成功：" + pToken.getCode());
            }
            if ("600000".equals(pToken.getCode())) {
                Logger.d(TAG, "获取token成功：" + pToken.getCode());
                String accessToken = pToken.getToken();
                if(this.callback != null){
                    this.callback.verifyToken(accessToken);
                }
                // Quitting the login page is posted through DelayUtil, while the auth page loader
                // is released right away.
                DelayUtil.post(new DelayedTask() {
                    @Override
                    public void run() {
                        if (verifyHelper != null) {
                            verifyHelper.quitLoginPage();
                        }
                    }
                });
                if(authPageLoader != null){
                    authPageLoader.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quits the login page before parsing. For any result code other than 700000 it opens the
     * message auth screen instead. A parse failure skips that step, but the auth page loader is
     * still released.
     */
    @Override
    public void onTokenFailed(String response) {
        if (isActivityGone()) return;
        Logger.i(TAG, "获取token失败：" + response);
        verifyHelper.quitLoginPage();
        try {
            UMTokenRet tokenRet = UMTokenRet.fromJson(response);
            if(!"700000".equals(tokenRet.getCode())){
                openMessageAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(authPageLoader != null){
            authPageLoader.release();
        }
    }

    /**
     * Wraps the message in a RuleBean with a fixed title for navigator.showError; without a
     * navigator nothing is shown.
     */
    private void showTransferError(String errorMsg){
        if (this.navigator != null){
            RuleBean bean = new RuleBean();
            bean.setTitle("转账失败");
            bean.setContent(errorMsg);
            this.navigator.showError(bean);
        }
    }

    /**
     * Every withdraw attempt comes through here. The controller gets the selected rule's numeric
     * withdraw id as a string, so id 12 becomes "12".
     */
    private void withdraw(){
        if(canWithdraw()){
            if(this.callback != null){
                this.callback.withdraw(this.selectedRule.getWithdraw_id() + "");
            }
        }
    }

    /**
     * Same create-once, then-update pattern as the normal grid. Each row shows level progress, an
     * amount and a button whose look and action depend on withdraw_status.
     */
    private void setupSpeedRules(){
        if(speedRuleAdapter == null){
            speedRuleAdapter = new RuleAdapter<UserWalletRuleListBean>(activity, R.layout.item_wallet_speed, levelRuleList) {
                @Override
                public void convert(RuleViewHolder holder, UserWalletRuleListBean rule, int index) {
                    TextView taskTargetText = (TextView) holder.findView(R.id.taskTargetTextTv);

                    TextProgressBar taskTargetPb = (TextProgressBar) holder.findView(R.id.taskTargetPb);
                    TextView taskTargetTips = (TextView) holder.findView(R.id.taskTargetTipsTv);

                    StrokeTextView txTargetTv = (StrokeTextView) holder.findView(R.id.txTargetTv);

                    taskTargetPb.setMax(rule.getLevel());
                    // Progress is capped at the target, so level 10 with user_level 12 shows 10 of
                    // 10.
                    taskTargetPb.setProgress(Math.min(rule.getUser_level(), rule.getLevel()));

                    taskTargetText.setText(rule.getDescribe());

                    // Statuses 3 and 5 disable the button. Any status outside 1 to 4 falls into
                    // the last branch below and is drawn as a transfer in progress.
                    txTargetTv.setEnabled(!(rule.getWithdraw_status() == 3 || rule.getWithdraw_status() == 5));
                    if(rule.getWithdraw_status() == 4){
                        taskTargetTips.setText("提现失败");
                    } else{
                        taskTargetTips.setText(MoneyFormatter.format(rule.getMoney()) + "元");
                    }
                    if(rule.getWithdraw_status() == 1) {
                        txTargetTv.setStrokeColor(Color.parseColor("#36A231"));
                        txTargetTv.setText("待提现");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_green);
                    }else if(rule.getWithdraw_status() == 2){
                        txTargetTv.setStrokeColor(Color.parseColor("#CD660A"));
                        txTargetTv.setText("立即提现");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_yellow);
                    }else if(rule.getWithdraw_status() == 3){
                        txTargetTv.setStrokeColor(Color.parseColor("#A2A2A2"));
                        txTargetTv.setText("已提现");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                    }else if(rule.getWithdraw_status() == 4){
                        txTargetTv.setStrokeColor(Color.parseColor("#C01B21"));
                        txTargetTv.setText("查看原因");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_red);
                    }else{
                        txTargetTv.setStrokeColor(Color.parseColor("#A2A2A2"));
                        txTargetTv.setText("正在转账");
                        txTargetTv.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                    }
                    // The click handler reads the row's rule back from this tag.
                    txTargetTv.setTag(R.id.tagId, rule);
                    txTargetTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserWalletRuleListBean bean = (UserWalletRuleListBean) v.getTag(R.id.tagId);
                            // This is set before the status branches, so a click that does nothing
                            // still changes which rule a later withdraw or success update uses.
                            selectedRule = bean;
                            if(bean.getWithdraw_status() == 2){
                                withdraw();
                            }else if(bean.getWithdraw_status() == 4){
                                showTransferError(bean.getWithdraw_error_msg());
                            }else if(bean.getWithdraw_status() == 1){
                                showTip(3);
                            }
                        }
                    });
                }
            };
            recyclerView.setAdapter(speedRuleAdapter);
        } else{
            speedRuleAdapter.updateData(levelRuleList);
        }
    }

    /**
     * Shows a dialog chosen by state: 0 asks the user to bind WeChat, 1 and 3 send the user to
     * tasks, 5 reports an account status problem, 6 the daily limit, 8 a submitted request, and 2
     * or any other value a generic failure. A new dialog is built on every call.
     */
    public void showTip(int state) {
        final CenterDialog dialog = new CenterDialog(this.activity, true);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(this.activity, R.layout.dialog_withdraw, null);

        TextView titleTv = view.findViewById(R.id.titleTv);
        final TextView contentTv = view.findViewById(R.id.contentTv);
        ImageView closeBtn = view.findViewById(R.id.close_btn);
        final TextView submitBtn = view.findViewById(R.id.submitBtnTv);
        if (state == 0) {
            submitBtn.setText("立即绑定");
            contentTv.setText("红包直接提现至微信账户\n请先绑定微信");
        } else if (state == 1) {
            submitBtn.setText("做任务");
            contentTv.setText("账户余额不足");
        } else if (state == 3){
            submitBtn.setText("做任务");
            contentTv.setText("请先完成任务");
        } else if (state == 2) {
            submitBtn.setText("知道了");
            contentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        } else if( state == 5){
            submitBtn.setText("知道了");
            // Only state 5 shrinks the text, to 14sp, for its longer message.
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            contentTv.setText( "系统检测账号状态异常，提现失败！\n如有疑问请联系软件下方客服QQ反馈。");
        } else if( state ==6){
            submitBtn.setText("好的");
            contentTv.setText("您今日已经提现过一次，平台规则为每天只能提现一次，请明日再来");
        } else if (state == 8) {
            submitBtn.setText("知道了");
            contentTv.setText("提款申请提交成功\n请稍后查看你的微信余额");
        } else {
            submitBtn.setText("知道了");
            contentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        }
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only states 0 and 8 do anything beyond closing: 0 starts WeChat login through
                // the controller, and 8 leaves the screen with back.
                if (state == 0) {
                    if(callback != null){
                        callback.startWechatLogin();
                    }
                } else if (state == 8){
                    if (activity != null){
                        activity.onBackPressed();
                    }
                }
                // The dialog is dismissed after every submit, whatever the state.
                dialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCustomView(view);
        dialog.show();
    }

    /**
     * Marks the selected rule as status 5, which the level list draws as a disabled transfer in
     * progress. It then shows tip 8 when contact_tips is 1 and tip 2 otherwise, and posts a
     * WithdrawSuccessEvent to EventBus subscribers.
     */
    public void onWithdrawSuccess(UserWithdrawResultBean userWithdrawResultBean){
        if (isActivityGone()) return;
        // A rule taken from the grid also gets status 5 here, but only the level list is
        // refreshed.
        if(this.selectedRule != null && speedRuleAdapter != null){
            this.selectedRule.setWithdraw_status(5);
            speedRuleAdapter.notifyDataSetChanged();
        }
        if (userWithdrawResultBean.getContact_tips() == 1){
            showTip(8);
        } else {
            showTip(2);
        }
        EventBus.getDefault().post(new WithdrawSuccessEvent());
    }

    /**
     * Inflates without a parent, so the host has to add getView() to its own view tree. getView
     * returns null before this runs or when activity is null.
     */
    public void onCreateView(Bundle savedInstanceState) {
        if(activity == null) return;
        this.rootLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_user_wallet, null);
        this.bindViews(rootLayout);
        this.requestWalletInfo();
    }

    public void onBindFailed() {
        if (isActivityGone()) return;
        ToastUtils.show("绑定失败！");
    }

    /**
     * If a wallet is loaded, marks it as bound and retries the withdraw at once. Otherwise it only
     * reloads the wallet and shows a success toast.
     */
    public void onWechatBound(WechatBean bean) {
        if (isActivityGone()) return;
        if(wallet != null) {
            wallet.setBind_wx(true);
            withdraw();
        }else{
            requestWalletInfo();
            ToastUtils.showSuccess("绑定成功！");
        }
    }

    /**
     * Clearing the verify flag on the selected rule stops canWithdraw from starting verification
     * again on the retry.
     */
    public void onPhoneVerified() {
        if (isActivityGone()) return;
        if(selectedRule != null) {
            selectedRule.setIs_verify_phone(0);
            withdraw();
        } else{
            requestWalletInfo();
            ToastUtils.showNotice("恭喜认证成功，请继续提现！");
        }
    }

    /**
     * Code 11004 gets the daily-limit dialog (tip 6); any other code shows msg as a toast.
     */
    public void onRequestError(int code, String msg) {
        if (isActivityGone()) return;
        if (code == 11004) {
            showTip(6);
        } else {
            ToastUtils.show(msg);
        }
    }

    /**
     * Replaces the wallet and refills all views. A later load updates the existing adapters rather
     * than creating new ones.
     */
    public void onWalletLoaded(UserWalletBean result) {
        if (isActivityGone()) return;
        this.wallet = result;
        this.fillWalletData();
    }

    public View getView() {
        return this.rootLayout;
    }

    /**
     * Only the message is shown; code is not used.
     */
    public void onLoadFailed(String msg, int code) {
        if (isActivityGone()) return;
        ToastUtils.show(msg);
    }

    /**
     * Retries the withdraw with the current selection; the wallet is not loaded again.
     */
    public void reload() {
        this.withdraw();
    }
}
