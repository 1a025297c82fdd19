/*
 * Hosts the home page: onCreateView creates a HomePageListener presenter, places its root view in
 * a FrameLayout, and forwards lifecycle calls to it. The HomeRouter methods open dialogs. Most of
 * them return early when isInvalid() is true and show nothing unless AdCacheUtil.isReady(). Each
 * dialog is created once per fragment and shown again only when it is not already visible. Dialog
 * listeners call back into the presenter or start other activities. The needRefresh, needReload
 * and newUserRewardShown flags decide when the sign page reloads, when the task dialog reopens,
 * and when the new-user reward appears.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quateto.AppApplication;
import com.quateto.base.BaseFragment;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.AccountDestroyActivity;
import com.quateto.shenguanji.activity.HbyActivity;
import com.quateto.shenguanji.activity.LotteryActivity;
import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.shenguanji.bean.UserSignPageBean;
import com.quateto.shenguanji.bean.UserSignResultBean;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class HomePageFragment extends BaseFragment implements HomeRouter {

    /**
     * Creates the WX API client lazily; startWxLogin calls this only while wxApi is null.
     */
    private void registerWxApi() {
        this.wxApi = WXAPIFactory.createWXAPI(this.activity, "YOUR_WECHAT_APP_ID", false);
        this.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    /**
     * Reuses one RewardVideoPresenter per fragment, clears its reward listener, sets the position
     * for the given ad type, and shows the video, passing 12000 and false through unchanged.
     */
    private void showRewardVideo(int adType) {

        if (this.rewardVideoPresenter == null) {
            this.rewardVideoPresenter = RewardVideoPresenter.getInstance(this.activity);
        }


        this.rewardVideoPresenter.setPosition(adType, "", "");
        this.rewardVideoPresenter.setRewardListener(null);
        this.rewardVideoPresenter.showRewardVideoWithCallback(12000, this.activity, false);
    }

    /**
     * Refreshes the presenter after a delay of 300, checking isInvalid again when the task runs,
     * since the fragment can change state while the task waits.
     */
    private void refreshAfterDelay() {
        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isInvalid()) {
                    return;
                }
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        }, 300);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        // activity is captured here, so the helpers that read it see null until the view has been
        // created.
        this.activity = this.getActivity();
        FrameLayout frameLayout = (FrameLayout)inflater.inflate(R.layout.fragment_frame_layout, container, false);
        // The presenter builds the page content; a null root view leaves an empty frame instead of
        // failing.
        this.presenter = new HomePageListener(this.activity, this);
        this.presenter.onCreate(savedInstanceState);
        View view = this.presenter.getRootView();
        if (null != view) {
            frameLayout.addView(view);
        }

        // Runs on every view creation; newUserRewardShown limits the new-user dialog to once per
        // fragment instance, and otherwise a delayed refresh is scheduled.
        this.checkNewUserReward();
        return frameLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the fragment's own onDestroy.
        if (this.presenter != null) {
            this.presenter.onDestroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.presenter != null) {
            this.presenter.onResume();
        }

        // needReload is set when a lottery or level task leaves for another screen, so coming back
        // reopens the task dialog once.
        if (this.needReload) {
            this.needReload = false;
            this.showGameTaskDialog();
        }
    }

    /**
     * Like the other dialog helpers, this shows the dialog only when it is not already visible.
     * The listener is reattached on every call and replaces the previous one; confirm and cancel
     * go to ActivityCleaner.
     */
    public void showAppSetDialog(String url) {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.appSetDialog == null) {
                this.appSetDialog = AppSetDialog.newInstance();
                this.appSetDialog.showDialog(this.getChildFragmentManager(), url,"AppSetDialog");
            } else if(!this.appSetDialog.isShowing()){
                this.appSetDialog.showDialog(this.getChildFragmentManager(), url,"AppSetDialog");
            }
            this.appSetDialog.setListener(new AppSetListener() {
                @Override
                public void onConfirm() {
                    ActivityCleaner.getInstance().clean();
                }

                @Override
                public void onCancel() {
                    ActivityCleaner.getInstance().cancel();
                }
            });
        }
    }

    /**
     * The decision to show again uses isActive here rather than isShowing.
     */
    @Override
    public void showTxTaskDialog() {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if(this.txTaskDialog == null){
                this.txTaskDialog = TxTaskDialogFragment.newInstance();
                this.txTaskDialog.show(this.getChildFragmentManager(), "TxTaskDialog");
            }else if(!this.txTaskDialog.isActive()){
                this.txTaskDialog.show(this.getChildFragmentManager(), "TxTaskDialog");
            }
        }
    }

    @Override
    public void showRedPackage(RedPackageBean bean) {
        if(isInvalid()) {
            return;
        }

        showRedPackageDialog(bean);
    }

    @Override
    public void showSignIn(UserSignPageBean bean) {
        if(isInvalid()) {
            return;
        }

        // A bean reporting sign-in finished suppresses the dialog; a null bean still shows it.
        if (bean != null && bean.isSigned_finish()) {
            return;
        }

        //弹签到弹框
        if(AdCacheUtil.isReady()){
            if (this.signInDialog == null) {
                this.signInDialog = SignInDialog.newInstance();
                this.signInDialog.showDialog(this.getChildFragmentManager(), "SignInDialog",bean);
            } else if(!this.signInDialog.isShowing()){
                this.signInDialog.showDialog(this.getChildFragmentManager(), "SignInDialog",bean);
            }
            // After a sign-in result, user info is refreshed and an existing game task dialog
            // reloads its tasks, so both reflect the new sign state.
            this.signInDialog.setListener(new SignResultListener() {
                @Override
                public void onSignResult(UserSignResultBean bean) {
                    if (null != presenter) {
                        presenter.refreshUserInfo();
                    }
                    if (gameTaskDialog != null) {
                        gameTaskDialog.refreshTasks();
                    }
                }
            });
        }

    }

    /**
     * The dialog is created and shown in separate steps, so an instance created earlier but not
     * showing is shown again, tagged with this fragment's TAG. Closing it reloads the page.
     */
    public void showRedPackageDialog(RedPackageBean bean) {

        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.redPackageDialog == null) {
                this.redPackageDialog = RedPackageDialog.newInstance();
            }
            if (!this.redPackageDialog.isShowing()) {
                redPackageDialog.showDialog(this.getChildFragmentManager(), this.TAG, bean);
            }

            this.redPackageDialog.setListener(new OnClosedCallback() {
                @Override
                public void onClosed() {
                    if (null != presenter) {
                        presenter.reloadPage();
                    }
                }
            });
        }
    }

    @Override
    public void showGameTaskDialog() {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.gameTaskDialog == null) {
                this.gameTaskDialog = GameTaskDialog.newInstance();
                this.gameTaskDialog.show(this.getChildFragmentManager(), "GameTaskDialog");
            } else if(!this.gameTaskDialog.isShowing()){
                this.gameTaskDialog.show(this.getChildFragmentManager(), "GameTaskDialog");
            }
            // Task callbacks route to navigation or presenter work; lottery and level tasks set
            // needReload so onResume reopens this dialog afterwards.
            this.gameTaskDialog.setListener(new GameTaskListener() {
                @Override
                public void onClose() {
                    Logger.debug(TAG, "关闭弹框");
                }

                @Override
                public void onLotteryTask(int taskId) {
                    needReload = true;
                    if (activity != null) {
                        Intent intent = new Intent(activity, LotteryActivity.class);
                        activity.startActivity(intent);
                    }
                    Logger.debug(TAG, "大转盘任务 taskId = " + taskId);
                }

                @Override
                public void onSignTask(int taskId) {
                    if (null != presenter) {
                        presenter.loadSignPage(false);
                    }
                    Logger.debug(TAG, "签到任务 taskId = " + taskId);
                }

                @Override
                public void onDownloadTask(int taskId) {
                    Logger.debug(TAG, "下载任务 taskId = " + taskId);
                }

                @Override
                public void onTaskUpdated() {
                    if (null != presenter) {
                        presenter.reloadPage();
                        presenter.refreshUserInfo();
                    }
                }

                @Override
                public void onLevelTask(int taskId) {
                    needReload = true;
                    if (null != presenter) {
                        presenter.startLevelTask();
                    }
                    Logger.debug(TAG, "关卡任务 taskId = " + taskId);
                }
            });
        }
    }

    /**
     * The listener is attached before the dialog is shown, so the confirm handler is already in
     * place when it appears; confirming plays the SHAKE reward video.
     */
    @Override
    public void showLotteryDialog() {

        if(isInvalid()) {
            return;
        }

        if(!AdCacheUtil.isReady()){
            return;
        }

        if (this.luckyDrawDialog == null) {
            this.luckyDrawDialog = LuckyDrawDialog.newInstance();
        }
        this.luckyDrawDialog.setListener(new LuckyDrawDialog.Listener() {
            @Override
            public void onConfirm() {
                showRewardVideo(AdTypeConstants.SHAKE);
            }

            @Override
            public void onCancel() {

            }
        });
        if (!this.luckyDrawDialog.isShowing()) {
            this.luckyDrawDialog.showDialog(this.getChildFragmentManager(), this.TAG, "摇一摇，获得现金红包", true);
        }
    }

    /**
     * Plays the lucky-draw reward video directly, without the AdCacheUtil.isReady() check the
     * dialog helpers use.
     */
    @Override
    public void showLuckyDraw() {
        if(isInvalid()) {
            return;
        }

        showRewardVideo(AdTypeConstants.LUCKY_DRAW);
    }

    @Override
    public void showRulesDialog(String url) {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.rulesDialog == null) {
                this.rulesDialog = RulesH5Dialog.newInstance();
                this.rulesDialog.showDialog(this.getChildFragmentManager(), url, "RulesH5Dialog");
            } else if (!this.rulesDialog.isShowing()) {
                this.rulesDialog.showDialog(this.getChildFragmentManager(), url, "RulesH5Dialog");
            }
        }

    }

    /**
     * Arms the one-time sign page load that onVisible performs.
     */
    public void markNeedRefresh() {
        this.needRefresh = true;
    }

    /**
     * White status and navigation bars with dark status icons; nothing applies until init is
     * called.
     */
    @Override
     public void initStatusBar(){
        // 沉浸式状态栏设置
        ImmersionBar im=ImmersionBar.with(this);
        im.fitsSystemWindows(true);
        im.statusBarColor("#ffffff");
        im.navigationBarColor("#ffffff");
        im.statusBarDarkFont(true,0.2f);
        im.init();
    }

    @Override
    public void showUserInfoDialog(String userInfo, String url) {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.userInfoDialog == null) {
                this.userInfoDialog = UserInfoDialog.newInstance();
                this.userInfoDialog.showDialog(this.getChildFragmentManager(), userInfo, "UserInfoDialog");
            } else if (!this.userInfoDialog.isShowing()) {
                this.userInfoDialog.showDialog(this.getChildFragmentManager(), userInfo, "UserInfoDialog");
            }

            // The listener is rebuilt on each call, so confirm opens the account destruction
            // screen with the url from the latest call.
            this.userInfoDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(activity, AccountDestroyActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /**
     * Needs only an activity; it checks neither isInvalid nor AdCacheUtil readiness.
     */
    @Override
    public void openHbyPage(String url) {
        if(null == activity){
            return;
        }

        Intent intent = new Intent(activity, HbyActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    public void updateWebData(String js) {
        if(presenter != null){
            presenter.updateWebData(js);
        }
    }

    /**
     * Clears the app-wide WX login flag and, after a delay of 900, loads the sign page once if
     * needRefresh is still set. checkNewUserReward clears needRefresh, and markNeedRefresh sets it
     * again.
     */
    @Override
    public void onVisible() {

        AppApplication.getInstance().setWxLoginRequesting(false);

        ActivityCleaner.getInstance().clean();

        DelayUtil.postDelayed(new DelayedTask() {
            @Override
            public void run() {
                if (isInvalid()) {
                    return;
                }
                Logger.info("GUIDE_DEBUG","onVisible -- userSignPage");
                if(needRefresh && null != presenter){
                    needRefresh = false;
                    presenter.loadSignPage(true);
                }
            }
        }, 900);
    }

    /**
     * Closes a visible new-user dialog, reloads the page at once, and also schedules the delayed
     * refresh, so the presenter receives reloadPage followed by refresh.
     */
    public void reloadData(){
        if(isInvalid()){
            return;
        }

        if(newUserRedDialog != null && newUserRedDialog.isShowing()){
            newUserRedDialog.dismissAllowingStateLoss();
        }
        if (this.presenter != null) {
            this.presenter.reloadPage();
        }
        this.refreshAfterDelay();
    }

    public void stopPresenter(){
        if (null != this.presenter) {
            this.presenter.stop();
        }
    }

    public void showBindWxDialog() {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.bindWxDialog == null) {
                this.bindWxDialog = BindWxDialog.newInstance();
                this.bindWxDialog.show(this.getChildFragmentManager(), "BindWxDialog");
            } else {
                if(!this.bindWxDialog.isShowing()){
                    this.bindWxDialog.show(this.getChildFragmentManager(), "BindWxDialog");
                }
            }

            // Confirm starts a WX authorization request for binding the account.
            this.bindWxDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm() {
                    startWxLogin();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void showRankDialog() {
        if(isInvalid()) {
            return;
        }

        if(AdCacheUtil.isReady()){
            if (this.rankDialog == null) {
                this.rankDialog = RankDialog.newInstance();
                this.rankDialog.show(this.getChildFragmentManager(), "RankDialog");
            } else if (!this.rankDialog.isShowing()) {
                this.rankDialog.show(this.getChildFragmentManager(), "RankDialog");
            }
        }
    }

    /**
     * needRefresh is cleared first, so the delayed sign-page load in onVisible is skipped until
     * markNeedRefresh runs. The dialog path needs user data with a nonzero isNew value. If ads are
     * not ready, the reward is still marked shown and no refresh is scheduled. Closing the dialog
     * schedules the refresh instead.
     */
    public void checkNewUserReward() {
        if (this.isInvalid()) {
            return;
        }
        this.needRefresh = false;
        if (!newUserRewardShown && UserStore.instance.getUserData() != null && UserStore.instance.getUserData().getIsNew() != 0) {
            newUserRewardShown = true;
            if(AdCacheUtil.isReady()){
                if (null == this.newUserRedDialog) {
                    this.newUserRedDialog = NewUserRedDialog.newInstance();
                    this.newUserRedDialog.show(this.getChildFragmentManager(), "UserNewRedDialog");
                } else if (!this.newUserRedDialog.isShowing()) {
                    this.newUserRedDialog.show(this.getChildFragmentManager(), "UserNewRedDialog");
                }
                this.newUserRedDialog.setListener(new OnClosedCallback() {
                    @Override
                    public void onClosed() {
                        refreshAfterDelay();
                    }
                });
            }
        } else {
            this.refreshAfterDelay();
        }
    }

    public void startWxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value is built from a fixed prefix and AdTypeConstants.WX_BIND.
        req.state = "wechat_sdk_bind_" + AdTypeConstants.WX_BIND;
        if (this.wxApi == null) {
            this.registerWxApi();
        }

        this.wxApi.sendReq(req);
        ToastUtils.show("正在请求微信登录，请稍等！");
        // Marks the login as in progress app-wide; onVisible clears the flag when the fragment
        // becomes visible again.
        AppApplication.getInstance().setWxLoginRequesting(true);
    }
    public void hidePresenter() {
        if (null != this.presenter) {
            this.presenter.hide();
        }
    }


    private AppSetDialog appSetDialog;
    private RankDialog rankDialog;
    private String TAG = "HomePageFragment";
    private HomePageListener presenter;
    private SignInDialog signInDialog;
    private LuckyDrawDialog luckyDrawDialog;
    private RedPackageDialog redPackageDialog;
    private UserInfoDialog userInfoDialog;
    private FragmentActivity activity;
    private NewUserRedDialog newUserRedDialog;
    private RulesH5Dialog rulesDialog;
    private BindWxDialog bindWxDialog;
    private GameTaskDialog gameTaskDialog;
    private TxTaskDialogFragment txTaskDialog;
    private RewardVideoPresenter rewardVideoPresenter;
    /**
     * Starts true, but checkNewUserReward clears it during onCreateView.
     */
    private boolean needRefresh = true;
    /**
     * Per fragment instance, so a recreated fragment can show the new-user dialog again.
     */
    private boolean newUserRewardShown;
    private boolean needReload;

    private IWXAPI wxApi;
}
