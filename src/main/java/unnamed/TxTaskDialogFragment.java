/*
 * Shows a top-anchored wallet dialog that lists level-based withdrawal tasks and a bar for the
 * normal withdrawal, then runs the withdrawal flow behind them. onCreateView leads to initViews
 * and then loadWallet. A successful load fills the balance, the task list and the bottom bar. A
 * click on a task or on the bottom button stores selectedRule and calls submitWithdraw. The
 * canWithdraw gate there either shows a tip dialog or starts WeChat binding or phone verification,
 * and those flows call submitWithdraw again when they succeed. Async callbacks check isHostGone
 * first, and the EventBus subscription lasts from onCreate until dismissDialog or onDismiss.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.binioter.guideview.GuideBuilder;
import com.binioter.guideview.Guide;
import com.quateto.AppApplication;
import com.quateto.base.XLinearLayoutManager;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.bean.GuideBean;
import com.quateto.shenguanji.bean.RuleBean;
import com.quateto.shenguanji.bean.UserWalletBean;
import com.quateto.shenguanji.bean.UserWalletItemBean;
import com.quateto.shenguanji.bean.UserWalletRuleListBean;
import com.quateto.shenguanji.bean.UserWithdrawResultBean;
import com.quateto.shenguanji.bean.WechatBean;
import com.quateto.shenguanji.widget.StrokeTextView;
import com.quateto.shenguanji.widget.TextProgressBar;
import com.quateto.umeng.auth.activity.MessageAuthActivity;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.MoneyFormatter;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.model.UMTokenRet;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the close icon and the bottom withdraw button, and as the token
 * listener for one-tap phone verification started in startPhoneVerify.
 */
public class TxTaskDialogFragment extends DialogFragment implements View.OnClickListener,
        UMTokenResultListener {
    private TextView goldText;
    private RecyclerView taskRecyclerView;
    private TextView targetTextView;
    private TextProgressBar targetProgressBar;
    private StrokeTextView targetButton;
    private View bottomLayout;
    private RuleTipDialog ruleTipDialog;

    /**
     * Level-withdraw rules taken from the wallet on each load; the adapter draws rows from this
     * list, so changing a bean in it shows up after notifyDataSetChanged.
     */
    private List<UserWalletRuleListBean> ruleList;
    private RuleAdapter<UserWalletRuleListBean> ruleAdapter;
    /**
     * Stays null until the first successful wallet load; canWithdraw treats null as not ready and
     * shows tip 2.
     */
    private UserWalletBean wallet;


    private WithdrawPresenter withdrawPresenter;
    private WalletPresenter walletPresenter;
    /**
     * Set in onCreateView; isHostGone treats null as gone, and most UI helpers here pass it
     * straight to dialogs and intents.
     */
    private FragmentActivity activity;
    private Dialog dialog;
    private String userId;
    private IWXAPI wxApi;
    /**
     * The inflated dialog root; the guide overlay is shown inside this layout.
     */
    private FrameLayout rootLayout;
    private GuidePresenter guidePresenter;
    /** The action of the latest guide request, which the shared presenter's callback answers. */
    private String guideAction;
    /**
     * The rule from the last click; retries after WeChat binding or phone verification reuse it,
     * and onWithdrawResult changes its status in place.
     */
    private UserWalletRuleListBean selectedRule;
    /**
     * True from the guide's onShown until its onDismiss, so showGuide will not stack a second
     * guide.
     */
    private boolean guideShowing;

    /**
     * Created in startPhoneVerify; the token callbacks use it to close the login page.
     */
    private UMVerifyHelper verifyHelper;
    // 授权页面加载器
    private AuthPageLoader authPageLoader;

    /**
     * Set true in initViews and false in dismissDialog or onDismiss; read through isActive.
     */
    private boolean isDialogActive;
    /**
     * Optional listener that dismissDialog calls before it unregisters and dismisses.
     */
    private OnClosedCallback dismissCallback;

    /**
     * Used as the log tag and as the fragment tag for the rule dialog.
     */
    private String TAG = "TxTaskDialogFragment";

    /**
     * 跳转到短信认证页
     */
    private void openMessageAuth() {
        // The position extra marks the withdraw flow; onUserVerityEvent only acts on verify events
        // whose type equals this same constant.
        Intent intent = new Intent(activity, MessageAuthActivity.class);
        intent.putExtra("position", AdTypeConstants.TYPE_WITHDRAW);
        activity.startActivity(intent);
    }

    /**
     * 提交提现
     */
    private void submitWithdraw() {
        // When canWithdraw returns false it has already shown a tip or started verification, so
        // nothing else happens here; the numeric id is turned into a string by concatenation.
        if (canWithdraw()) {
            String withdrawId = selectedRule.getWithdraw_id() + "";
            requestWithdraw(withdrawId);
        }
    }

    /**
     * 显示新手提示
     */
    @SuppressLint("ResourceType")
    private void showGuide(View containerView, View highlightView) {
        Logger.d(TAG, "showGuideView");
        // Returns early if either view is missing, the host is gone, or a guide is already on
        // screen.
        if (containerView == null || highlightView == null) {
            return;
        }
        if (isHostGone()) {
            return;
        }
        if (guideShowing) {
            return;
        }
        // The whole row is highlighted with a 180 alpha dim, corner 20 and padding 10;
        // highlightView is only used as the click target once the guide closes.
        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(containerView);
        guideBuilder.setAlpha(180);
        guideBuilder.setHighTargetCorner(20);
        guideBuilder.setHighTargetPadding(10);
        guideBuilder.setExitAnimationId(R.anim.anim_fade_out);
        guideBuilder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                // Reports "update" to the server and sets the local Hawk flag, so
                // showGuideIfNeeded will not fetch the guide again; the click that follows moves
                // the user on into that row's withdraw action.
                fetchGuide("update");
                guideShowing = false;
                // 标记新手引导已完成
                Hawk.put("KEY_ANSWER_GUIDE_3", true);
                // 引导结束后触发目标按钮的点击
                highlightView.performClick();
            }

            @Override
            public void onShown() {
                guideShowing = true;
            }

            @Override
            public void onOutsideClick() {

            }

            @Override
            public void onTargetClick() {

            }
        });
        guideBuilder.addComponent(new CircleHighlightShape());
        Guide guideController = guideBuilder.createGuide();
        // Shows the guide 300 ms after it is built, so it appears after the dialog has settled.
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                guideController.show(activity, rootLayout);
            }
        }, 300);
    }

    private void scheduleGuide() {
        if (taskRecyclerView == null) {
            return;
        }
        // The 200 ms delay gives the RecyclerView time to lay out rows, because showTaskGuide
        // looks for child 0 and does nothing if there are no children yet.
        taskRecyclerView.postDelayed(() -> showTaskGuide(), 200);
    }

    private void refreshNormalWithdraw() {
        // Only the first rule of normal_withdraw drives the bar; with no rules the whole bottom
        // area is hidden and the button keeps no new tag.
        UserWalletItemBean normalWithDraw = wallet.getNormal_withdraw();
        if (normalWithDraw == null || normalWithDraw.getRule_list() == null
                || normalWithDraw.getRule_list().isEmpty()) {
            bottomLayout.setVisibility(View.GONE);
            return;
        }
        bottomLayout.setVisibility(View.VISIBLE);
        UserWalletRuleListBean rule = normalWithDraw.getRule_list().get(0);
        targetTextView.setText("余额满" + MoneyFormatter.format(rule.getMoney()) + "元可直接提现");
        // Values are cut to int. For example, rule money 50 and balance 12.5 give max 50 and
        // progress 12, and a balance above 50 is capped at 50.
        targetProgressBar.setMax((int) rule.getMoney());
        int process = (int) Math.min(wallet.getMoney(), rule.getMoney());
        targetProgressBar.setProgress(process);
        // onClick reads this tag to find the rule, so the bottom button only submits once a wallet
        // load has bound a rule here.
        targetButton.setTag(R.id.tagId, rule);
        targetButton.setText("提" + MoneyFormatter.format(rule.getMoney()) + "元");

    }

    private void onWalletLoaded() {
        if (isHostGone()) {
            return;
        }
        // The task list is built before the bottom bar; setupTaskList may start the guide flow,
        // which needs the adapter in place.
        goldText.setText(getString(R.string.money, MoneyFormatter.format(wallet.getMoney())));
        // 提现样式列表
        ruleList = wallet.getLevel_withdraw().getRule_list();
        setupTaskList();
        // 刷新普通提现区域
        refreshNormalWithdraw();
    }

    private void loadWallet() {
        // The presenter and its callback are created once and reused; each success replaces wallet
        // and redraws the whole dialog.
        if (walletPresenter == null) {
            walletPresenter = new WalletPresenter(new DataCallback<UserWalletBean>() {
                @Override
                public void onSuccess(UserWalletBean bean, int status) {
                    wallet = bean;
                    onWalletLoaded();
                }

                @Override
                public void onFail(String errMsg, int errCode) {
                    // A failed load shows the error only while the host is alive, but it always
                    // closes the dialog, because it cannot work without wallet data.
                    if (!isHostGone()) {
                        ToastUtils.showToast(errMsg);
                    }
                    dismissDialog();
                }
            });
        }
        walletPresenter.load(userId);
    }

    private void showTransferFailed(String errMsg) {
        // The error message is shown in the rule dialog, and showRuleDialog sets its close
        // callback to call submitWithdraw again.
        RuleBean ruleBean = new RuleBean();
        ruleBean.setTitle("转账失败");
        ruleBean.setContent(errMsg);
        showRuleDialog(ruleBean);
    }

    private void showGuideIfNeeded() {
        // The guide is fetched only if the user's is_guide string contains "3" and the local flag
        // is still false; for example "3" with no flag leads to fetchGuide("get").
        boolean isShow = Hawk.get("KEY_ANSWER_GUIDE_3", false);
        String guideSteps = UserStore.currentUser.getIs_guide();
        if (!TextUtils.isEmpty(guideSteps) && guideSteps.contains("3") && !isShow) {
            fetchGuide("get");
        }
    }

    private void showTaskGuide() {
        // Uses the first laid-out row as the highlight area and its withdraw button as the view to
        // click once the guide closes.
        if (taskRecyclerView.getChildCount() > 0) {
            View startButtonView = taskRecyclerView.getChildAt(0);
            View targetView = startButtonView.findViewById(R.id.txTargetTv);
            showGuide(startButtonView, targetView);
        }
    }

    private void bindWechat(WechatBean wechatBean) {
        //绑定微信
        new WechatBindPresenter(new WechatBindCallback() {
            @Override
            public void onError(String errMsg) {
                if (isHostGone()) {
                    return;
                }
                ToastUtils.showToast("绑定失败！");
            }

            @Override
            public void onResult(int status, String errMsg) {
                if (isHostGone()) {
                    return;
                }
                if (status == 200) {
                    onWechatBound(wechatBean);
                } else {
                    ToastUtils.showToast("绑定失败！");
                }
            }
        }).bind(userId, wechatBean);
    }

    private boolean canWithdraw() {
        // The checks run in order and the first one that fails decides the tip. Missing data gives
        // 2, too little balance gives 1, no WeChat gives 0, a phone flag starts verification and
        // status 2 gives 5. For example, rule 0.3 with balance 0.2 shows tip 1 even when WeChat is
        // not bound.
        if (wallet == null || selectedRule == null || wallet.getNormal_withdraw() == null) {// 未初始化成功，不给提现
            showWithdrawTip(2);
            return false;
        }
        // Checks the normal-withdraw rule list even when selectedRule came from the level task
        // list.
        List<UserWalletRuleListBean> rules = wallet.getNormal_withdraw().getRule_list();
        double money = selectedRule.getMoney();
        boolean res;
        if (rules == null || rules.isEmpty()) {
            showWithdrawTip(2);
            res = false;
        } else if (money > wallet.getMoney()) {
            showWithdrawTip(1);
            res = false;
        } else if (!wallet.isBind_wx()) {
            showWithdrawTip(0);
            res = false;
        } else if (selectedRule.getIs_verify_phone() != 0) {// 是否验证手机号
            startPhoneVerify();
            res = false;
        } else if (wallet.getStatus() == 2) {
            showWithdrawTip(5);
            res = false;
        } else {
            res = true;
        }
        return res;
    }

    private void setupTaskList() {
        // An empty or null list leaves the old adapter in place and skips the guide check; each
        // load with rules builds a new adapter.
        if (ruleList == null || ruleList.isEmpty()) {
            return;
        }
        ruleAdapter = new RuleAdapter<UserWalletRuleListBean>(activity,
                R.layout.item_tx_task, ruleList) {
            @Override
            public void convert(RuleViewHolder holder, final UserWalletRuleListBean rule, int position) {
                holder.findView(R.id.itemView);
                TextView contentTv = (TextView) holder.findView(R.id.taskTargetTextTv);
                TextProgressBar progressBar = (TextProgressBar) holder.findView(R.id.taskTargetPb);
                TextView statusTv = (TextView) holder.findView(R.id.taskTargetTipsTv);
                StrokeTextView button = (StrokeTextView) holder.findView(R.id.txTargetTv);
                // The bar shows the user's level against the level the rule needs, capped; level
                // 10 and user level 12 show a full bar of 10.
                progressBar.setMax(rule.getLevel());
                progressBar.setProgress(Math.min(rule.getUser_level(), rule.getLevel()));
                contentTv.setText(rule.getDescribe());
                // 设置按钮是否可用
                button.setEnabled(rule.getWithdraw_status() != 3 && rule.getWithdraw_status() != 5);
                if (rule.getWithdraw_status() == 4) {// 提现失败
                    statusTv.setText("提现失败");
                } else {
                    statusTv.setText(MoneyFormatter.format(rule.getMoney()) + "元");
                }
                if (rule.getWithdraw_status() == 1) {// 待提现
                    button.setStrokeColor(Color.parseColor("#36A231"));
                    button.setText("待提现");
                    button.setBackgroundResource(R.mipmap.icon_wallet_btn_green);
                } else if (rule.getWithdraw_status() == 2) {// 立即提现
                    button.setStrokeColor(Color.parseColor("#CD660A"));
                    button.setText("立即提现");
                    button.setBackgroundResource(R.mipmap.icon_wallet_btn_yellow);
                } else if (rule.getWithdraw_status() == 3) {// 已提现
                    button.setStrokeColor(Color.parseColor("#A2A2A2"));
                    button.setText("已提现");
                    button.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                } else if (rule.getWithdraw_status() == 4) {// 提现失败
                    button.setStrokeColor(Color.parseColor("#C01B21"));
                    button.setText("查看原因");
                    button.setBackgroundResource(R.mipmap.icon_wallet_btn_red);
                } else if (rule.getWithdraw_status() == 5) {// 转账中
                    button.setStrokeColor(Color.parseColor("#A2A2A2"));
                    button.setText("正在转账");
                    button.setBackgroundResource(R.mipmap.icon_wallet_btn_gray);
                }
                // 绑定数据
                button.setTag(R.id.tagId, rule);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 提现
                        UserWalletRuleListBean rule = (UserWalletRuleListBean) v.getTag(R.id.tagId);
                        selectedRule = rule;
                        // Only status 2 submits, 4 shows the failure reason and 1 shows tip 3; any
                        // other status does nothing on click.
                        if (rule.getWithdraw_status() == 2) {// 可提现状态才提交提现
                            submitWithdraw();
                        } else if (rule.getWithdraw_status() == 4) {// 提现失败
                            showTransferFailed(rule.getWithdraw_error_msg());
                        } else if (rule.getWithdraw_status() == 1) {// 待提现
                            showWithdrawTip(3);
                        }
                    }
                });
            }
        };
        taskRecyclerView.setAdapter(ruleAdapter);
        // The guide is considered only when the first task's level has been reached.
        UserWalletRuleListBean bean = ruleList.get(0);
        if (bean.getUser_level() >= bean.getLevel()) {
            // 当前提现任务达成，显示新手指引
            showGuideIfNeeded();
        }
    }

    public static TxTaskDialogFragment newInstance() {
        // Callers get an instance with an empty argument bundle, which keeps the fragment
        // restorable through the no-argument constructor.
        TxTaskDialogFragment dialogFragment = new TxTaskDialogFragment();
        Bundle bundle = new Bundle();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    private void initWxApi() {
        // Api注冊
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 启动手机验证
     */
    private void startPhoneVerify() {
        // Results come back through onTokenSuccess or onTokenFailed because this fragment is
        // passed as the listener; the token request gives up after 5000 ms.
        if (isHostGone()) {
            return;
        }
        // 1. 初始化sdk
        String secret = "YOUR_UMVERIFY_AUTH_SECRET";
        verifyHelper = UMVerifyHelper.getInstance(activity, this);
        verifyHelper.setAuthSDKInfo(secret);
        // 2. 创建一键登录授权页面
        authPageLoader = AuthPageFactory.create(activity, verifyHelper);
        // 3. 配置授权页面
        authPageLoader.load();
        // 4. 启动授权页
        verifyHelper.getLoginToken(activity, 5000);
    }

    private void initViews(View view) {
        // Marks the dialog active and asks the reward-video presenter to reload if its ad is no
        // longer valid, before any views are bound.
        isDialogActive = true;
        RewardVideoPresenter.getInstance(activity).reloadIfInvalid();
        ImageView closeIcon = view.findViewById(R.id.closeIv);
        goldText = view.findViewById(R.id.userGoldTv);
        taskRecyclerView = view.findViewById(R.id.taskRecyclerView);
        targetTextView = view.findViewById(R.id.txTargetTextTv);
        targetProgressBar = view.findViewById(R.id.txTargetPb);
        targetButton = view.findViewById(R.id.txTargetTv);
        bottomLayout = view.findViewById(R.id.bottomLay);

        closeIcon.setOnClickListener(this);
        targetButton.setOnClickListener(this);
        taskRecyclerView.setLayoutManager(new XLinearLayoutManager(activity));

        userId = UserInfoHolder.getInstance().getUserId();
        // userId must be set before loadWallet, because every presenter call here sends it.
        loadWallet();
    }


    // 显示提现到账成功弹层
    private void showWithdrawSuccessDialog(UserWithdrawResultBean resultBean) {
        // The close icon closes only this success dialog, while the submit button also closes the
        // wallet dialog through dismissDialog.
        final CenterDialog dialog = new CenterDialog(activity, true);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(activity, R.layout.dialog_withdraw_cash, null);
        TextView titleTv = contentView.findViewById(R.id.titleTv);
        TextView moneyTv = contentView.findViewById(R.id.moneyTv);
        ImageView closeBtn = contentView.findViewById(R.id.close_btn);
        TextView submitBtn = contentView.findViewById(R.id.submitBtnTv);
        TextView targetTv = contentView.findViewById(R.id.targetTv);
        TextView tipsTv = contentView.findViewById(R.id.tipsTv);
        titleTv.setText(getString(com.qq.e.R.string.app_name) + "提现到账");
        moneyTv.setText("+" + resultBean.getMoney());
        // A non-empty withdraw_tips is shown as the next task; an empty one shows that all tasks
        // are done.
        if (!TextUtils.isEmpty(resultBean.getWithdraw_tips())) {
            tipsTv.setText("收到一个新的提现任务");
            targetTv.setText(resultBean.getWithdraw_tips());
        } else {
            tipsTv.setText("提现任务");
            targetTv.setText("已全部完成");
        }
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dismissDialog();
            }
        });
        dialog.setCustomView(contentView);
        dialog.show();
    }

    /**
     * 处理微信授权结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWxEvent(WechatAuthEvent wechatAuthEvent) {
        // Only events with a non-empty code and a state equal to the decimal string of
        // TYPE_WITHDRAW are handled; the code then goes to fetchWechatInfo.
        if (isHostGone()) {
            return;
        }
        if (wechatAuthEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(wechatAuthEvent.getCode())) {
            return;
        }
        if (!TextUtils.equals(wechatAuthEvent.getState(), AdTypeConstants.TYPE_WITHDRAW + "")) {
            return;
        }
        fetchWechatInfo(wechatAuthEvent.getCode());
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.closeIv) {
            dismissDialog();
        } else if (id == R.id.txTargetTv) {// 普通立即提现
            // The tag is set in refreshNormalWithdraw; selectedRule is overwritten even when the
            // tag is null, and the method then returns.
            UserWalletRuleListBean rule = (UserWalletRuleListBean) view.getTag(R.id.tagId);
            selectedRule = rule;
            if (rule == null) {
                return;
            }
            submitWithdraw();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in dismissDialog or onDismiss, so a dialog shown again
        // subscribes again in onCreate.
        super.onCreate(savedInstanceState);
        // 注册事件监听
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Anchors the window to the top with a 0.7 dim behind a transparent background; styling is
        // skipped when the dialog or activity is missing.
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
            window.setDimAmount(0.7f);//设置半透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        //加载布局和设置监听
        rootLayout = (FrameLayout) inflater.inflate(R.layout.dialog_tx_task, container, false);
        initViews(rootLayout);
        // The back key goes through dismissDialog, so the close callback runs and the subscription
        // ends, and the key is consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        return rootLayout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Covers dismissals that do not go through dismissDialog, such as a touch outside, so
        // isActive still turns false and the EventBus subscription ends (onCreate registers again
        // when the dialog is shown again).
        super.onDismiss(dialog);
        isDialogActive = false;
        // Checks first so that a dismissal already handled by dismissDialog does not unregister a
        // second time.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取token失败返回
     */
    @Override
    public void onTokenFailed(String response) {
        // Closes the login page and opens the SMS page for any code other than 700000. A parse
        // error is only printed, and the page loader is released in both cases.
        if (isHostGone()) {
            return;
        }
        Logger.e(TAG, "获取token失败：" + response);
        verifyHelper.quitLoginPage();
        try {
            UMTokenRet tokenRet = UMTokenRet.fromJson(response);
            if (!"700000".equals(tokenRet.getCode())) {
                //调起一键登录页失败，切换到短信认证页面
                openMessageAuth();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (authPageLoader != null) {
            authPageLoader.release();
        }
    }

    /**
     * 获取token成功返回
     */
    @Override
    public void onTokenSuccess(String response) {
        if (isHostGone()) {
            return;
        }
        Logger.e(TAG, "获取token成功");
        try {
            // Only code 600000 sends the token for server-side checking and then closes the page
            // and releases the loader; 600001 is only logged, and other codes are ignored.
            UMTokenRet tokenRet = UMTokenRet.fromJson(response);
            if ("600001".equals(tokenRet.getCode())) {
                Logger.i(TAG, "唤起授权页成功：" + response);
            }

            if ("600000".equals(tokenRet.getCode())) {
                Logger.i(TAG, "获取token成功：" + tokenRet.getCode());
                verifyToken(tokenRet.getToken());
                //获取 token 成功之后需要关闭授权页面
                DelayUtil.post(new DelayedTask() {
                    @Override
                    public void run() {
                        if (verifyHelper != null) {
                            verifyHelper.quitLoginPage();
                        }
                    }
                });
                if (authPageLoader != null) {
                    authPageLoader.release();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理手机验证结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerityEvent(PhoneVerifyEvent userVerifyEvent) {
        // Handles only verify events for the withdraw type, which leads to onPhoneVerified.
        if (isHostGone()) {
            return;
        }
        if (userVerifyEvent == null) {
            return;
        }
        if (userVerifyEvent.getType() != AdTypeConstants.TYPE_WITHDRAW) {
            return;
        }
        onPhoneVerified();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The remove before show stops the same fragment from being added twice in a row; if the
        // show throws, it falls back to showing with allowed state loss.
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            //异常时改用允许状态丢失的方式显示
            showAllowingStateLoss(manager, tag);
        }
    }

    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private flags as show would, so later dismissal logic treats
            // the dialog as shown. If a field is not found, the trace is printed and the add still
            // goes ahead.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        // Committing with allowed state loss means the dialog can still be added after state is
        // saved, and it may be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public void onWithdrawResult(UserWithdrawResultBean wxWithdrawBean) {
        // Marks the selected rule as transferring (status 5) in place, so its row shows disabled
        // right away, before the next wallet load.
        if (selectedRule != null && ruleAdapter != null) {
            selectedRule.setWithdraw_status(5);
            ruleAdapter.notifyDataSetChanged();
        }
        // A contact_tips value of 1 shows the amount dialog. Any other value shows the submitted
        // tip, type 8.
        if (wxWithdrawBean.getContact_tips() == 1) { // 弹弹窗
            showWithdrawSuccessDialog(wxWithdrawBean);
        } else {
            showWithdrawTip(8);
        }
        // Posted whichever dialog is shown, so other subscribers learn of the withdrawal.
        EventBus.getDefault().post(new WithdrawSuccessEvent());
    }

    /**
     * Unregisters from EventBus, matching the register in onCreate. A dismissal that bypasses this
     * method, such as a touch outside, unregisters in onDismiss.
     */
    public void dismissDialog() {
        // The order is flag, callback, unregister, then dismiss. A dismiss exception is printed
        // and swallowed, and isActive has already turned false.
        isDialogActive = false;
        if (dismissCallback != null) {
            dismissCallback.onClosed();
        }
        // 取消事件监听
        EventBus.getDefault().unregister(this);
        try {
            this.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestWithdraw(String withdrawId) {
        // The presenter is created once; success goes to onWithdrawResult and failure shows the
        // server message, both only while the host is alive.
        if (withdrawPresenter == null) {
            withdrawPresenter = new WithdrawPresenter(new DataCallback<UserWithdrawResultBean>() {
                @Override
                public void onSuccess(UserWithdrawResultBean bean, int status) {
                    if (isHostGone()) {
                        return;
                    }
                    onWithdrawResult(bean);
                }

                @Override
                public void onFail(String errMsg, int errCode) {
                    if (isHostGone()) {
                        return;
                    }
                    ToastUtils.showToast(errMsg);
                }
            });
        }
        withdrawPresenter.withdraw(userId, withdrawId);
    }

    public void showWithdrawTip(int type) {
        final CenterDialog dialog = new CenterDialog(activity, true);
        dialog.setCanceledOnTouchOutside(true);
        View contentView = View.inflate(activity, R.layout.dialog_withdraw, null);
        TextView titleTv = contentView.findViewById(R.id.titleTv);
        TextView contentTv = contentView.findViewById(R.id.contentTv);
        ImageView closeBtn = contentView.findViewById(R.id.close_btn);
        TextView submitBtn = contentView.findViewById(R.id.submitBtnTv);
        // Types 0, 1, 2, 3, 5, 6 and 8 have their own text; any other type falls back to the same
        // text as type 2.
        if (type == 0) {
            submitBtn.setText("立即绑定");
            contentTv.setText("红包直接提现至微信账户\n请先绑定微信");
        } else if (type == 1) {
            submitBtn.setText("做任务");
            contentTv.setText("账户余额不足");
        } else if (type == 3) {
            submitBtn.setText("做任务");
            contentTv.setText("请先完成任务");
        } else if (type == 2) {
            submitBtn.setText("知道了");
            contentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        } else if (type == 5) {
            submitBtn.setText("知道了");
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentTv.setText("系统检测账号状态异常，提现失败！\n如有疑问请联系软件下方客服QQ反馈。");
        } else if (type == 6) {
            submitBtn.setText("好的");
            contentTv.setText("您今日已经提现过一次，平台规则为每天只能提现一次，请明日再来");
        } else if (type == 8) {
            submitBtn.setText("知道了");
            contentTv.setText("提款申请提交成功\n请稍后查看你的微信余额");
        } else {
            submitBtn.setText("知道了");
            contentTv.setText("提交失败，请稍后再试\n如有疑问，可联系客服");
        }
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 starts WeChat authorization and type 8 also closes the wallet dialog;
                // every type closes this tip.
                if (type == 0) {
                    requestWechatAuth();
                } else if (type == 8) {
                    dismissDialog();
                }
                dialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCustomView(contentView);
        dialog.show();
    }

    /**
     * Reports the flag kept by initViews, dismissDialog and onDismiss.
     */
    public boolean isActive() {
        return isDialogActive;
    }

    public void requestWechatAuth() {
        // Asks WeChat for user-info scope and tags the request state with the withdraw type; the
        // result is expected back as a WechatAuthEvent.
        final SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_bind_" + AdTypeConstants.TYPE_WITHDRAW;
        if (wxApi == null) {
            initWxApi();
        }
        wxApi.sendReq(req);
        // Sets the application's skip-splash flag right after sending the request, before this
        // method returns.
        AppApplication.getInstance().setSkipSplash(true);
    }

    public void onWechatBound(WechatBean wechatBean) {
        if (isHostGone()) {
            return;
        }
        // With a loaded wallet it marks binding locally and retries the withdrawal at once;
        // otherwise it reloads the wallet and only reports success.
        if (wallet != null) {
            wallet.setBind_wx(true);
            submitWithdraw();
        } else {
            loadWallet();
            ToastUtils.showSuccess("绑定成功！");
        }
    }

    public void verifyToken(String token) {
        //去服务端进行验证
        new PhoneVerifyPresenter(new DataCallback() {
            @Override
            public void onSuccess(Object obj, int status) {
                if (isHostGone()) {
                    return;
                }
                if (status == 211) {
                    onPhoneVerified();
                }
            }

            @Override
            public void onFail(String errMsg, int errCode) {
                if (isHostGone()) {
                    return;
                }
                ToastUtils.showToast(errMsg);
            }
        }).verify(userId, token);
    }

    public void onPhoneVerified() {
        if (isHostGone()) {
            return;
        }
        // Clearing the phone flag lets the retry in submitWithdraw pass canWithdraw; without a
        // selected rule it reloads the wallet and asks the user to withdraw again.
        if (selectedRule != null) {
            selectedRule.setIs_verify_phone(0);
            submitWithdraw();
        } else {
            loadWallet();
            ToastUtils.showLong("恭喜认证成功，请继续提现！");
        }
    }

    public void fetchGuide(String action) {
        // The callback is created once, so it reads guideAction to learn which request it is
        // answering. For "get" with is_guide 0 it schedules the guide; any other response sets the
        // local done flag.
        if (guidePresenter == null) {
            guidePresenter = new GuidePresenter(new DataCallback<GuideBean>() {
                @Override
                public void onSuccess(GuideBean bean, int status) {
                    if (isHostGone()) {
                        return;
                    }
                    if (bean.getIs_guide() == 0 && TextUtils.equals("get", guideAction)) {// 需要显示引导
                        scheduleGuide();
                    } else {
                        Hawk.put("KEY_ANSWER_GUIDE_3", true);
                    }
                }

                @Override
                public void onFail(String errMsg, int errCode) {
                    Logger.e("AnswerPresenter", "status==" + errCode + ",errMsg==" + errMsg);
                }
            });
        }
        // Set before the fetch so the shared callback sees this request's action.
        guideAction = action;
        guidePresenter.fetch(userId, action, "3");
    }

    public void showRuleDialog(RuleBean ruleBean) {
        // Returns without showing anything while AdCacheUtil is not ready; the dialog is created
        // once and only shown when not already showing.
        if (!AdCacheUtil.isReady()) {
            return;
        }
        if (ruleTipDialog == null) {
            ruleTipDialog = RuleTipDialog.newInstance();
        }
        if (!ruleTipDialog.isShowing()) {
            ruleTipDialog.show(getChildFragmentManager(), TAG, ruleBean);
        }
        // The callback is replaced on each call, and closing the dialog retries submitWithdraw
        // with the current selectedRule.
        ruleTipDialog.setOnClosedCallback(new OnClosedCallback() {
            @Override
            public void onClosed() {
                submitWithdraw();
            }
        });
    }

    protected boolean isHostGone() {
        // True when the activity is missing, destroyed or finishing, or the fragment is not added
        // or is detached; every async callback checks this before touching views.
        return activity == null || activity.isDestroyed() || activity.isFinishing()
                || !isAdded()
                || isDetached();
    }

    public void fetchWechatInfo(String code) {
        //获取微信信息
        new WechatInfoPresenter(new WechatInfoCallback() {
            @Override
            public void onSuccess(WechatBean wechatBean) {
                if (isHostGone()) {
                    return;
                }
                bindWechat(wechatBean);
            }
        }).loadInfo(code);
    }

    public void setDismissCallback(OnClosedCallback dismissCallback) {
        // Stores the listener that dismissDialog calls; dismissals through onDismiss alone do not
        // call it.
        this.dismissCallback = dismissCallback;
    }
}
