package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.orhanobut.hawk.Hawk;
import com.quateto.shenguanji.activity.AnswerActivity;
import com.quateto.shenguanji.bean.GuideBean;
import com.quateto.shenguanji.bean.HomePageBean;
import com.quateto.shenguanji.bean.RedPackageBean;
import com.quateto.shenguanji.bean.RoleUpBean;
import com.quateto.shenguanji.bean.UserSignPageBean;
import com.quateto.shenguanji.bean.WechatBean;
import com.quateto.utils.ToastUtils;
import com.quateto.utils.UserInfoHolder;
import com.zzxy.httplibrary.QdResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * Presenter of the home page: creates HomePageView, loads its data from the server and handles
 * the rewards (shake, money tree, new-user red packet) and WeChat binding that arrive as events.
 */
public class HomePageListener {

    private static final String TAG = "HomePageListener";
    /** Guide step of the answer button (checkguide type). */
    private static final String GUIDE_TYPE = "1";

    private final FragmentActivity activity;
    private final HomeRouter router;
    private HomePageView view;
    private Call<?> pageCall;
    /** A reload was asked for while a load was on its way: load again when it ends. */
    private boolean reloadAgain;
    /** The level task opened the answer screen: reload the page on return. */
    private boolean reloadOnResume;
    /** While hidden, the sign page loaded on becoming visible is not shown. */
    private boolean hidden;

    public HomePageListener(FragmentActivity activity, HomeRouter router) {
        this.activity = activity;
        this.router = router;
    }

    public void onCreate(Bundle savedInstanceState) {
        view = new HomePageView(activity, this, router);
        EventBus.getDefault().register(this);
        router.initStatusBar();
        view.onCreateView(savedInstanceState);
    }

    public View getRootView() {
        return view == null ? null : view.getRootView();
    }

    public void onResume() {
        hidden = false;
        if (view != null) {
            view.onResume();
        }
        if (reloadOnResume) {
            reloadOnResume = false;
            reloadPage();
        }
        router.onVisible();
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stop();
    }

    /** The page went out of view. */
    public void hide() {
        hidden = true;
    }

    /** Cancels the home page load on its way, if any. */
    public void stop() {
        if (pageCall != null) {
            pageCall.cancel();
            pageCall = null;
        }
    }

    /** Loads the home page (userindex) into the view; a load asked for during one follows it. */
    public void refreshHomePage() {
        if (pageCall != null) {
            reloadAgain = true;
            return;
        }
        reloadAgain = false;
        final Call<QdResponse<HomePageBean>> call = ApiClient.service().getHomePage(
                ApiClient.header(), ApiClient.form("user_id", userId()));
        pageCall = call;
        ApiClient.enqueue(call, new DataCallback<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean data, int code) {
                loadEnded(call);
                if (view != null) {
                    view.onPageLoaded(data, code);
                }
                loadAgainIfAsked();
            }

            @Override
            public void onFail(String msg, int code) {
                loadEnded(call);
                if (view != null) {
                    view.onPageError(msg, code);
                }
                loadAgainIfAsked();
            }
        });
    }

    private void loadEnded(Call<?> call) {
        // A load cancelled by stop() may end after the next one started.
        if (pageCall == call) {
            pageCall = null;
        }
    }

    private void loadAgainIfAsked() {
        if (reloadAgain && pageCall == null) {
            refreshHomePage();
        }
    }

    public void reloadPage() {
        refreshHomePage();
    }

    /** Money and level shown on the home page come with it, so this reloads the page. */
    public void refreshUserInfo() {
        refreshHomePage();
    }

    /**
     * The refresh after start (and after the new-user red packet): the page, the guide and, as on
     * becoming visible, the sign page.
     */
    public void refresh() {
        refreshHomePage();
        checkGuide();
        loadSignPage(true);
    }

    /** A web page reported changed data: reload the home page. */
    public void updateWebData(String js) {
        Logger.d(TAG, "updateWebData " + js);
        refreshHomePage();
    }

    /**
     * Loads the sign page and hands it to the view. On becoming visible (auto) this happens only
     * when the sign popup is switched on and the page is in view.
     */
    public void loadSignPage(final boolean auto) {
        if (auto && !UserStore.currentUser.isSign_pop_switch()) {
            return;
        }
        new UserSignPageCallback(new DataCallback<UserSignPageBean>() {
            @Override
            public void onSuccess(UserSignPageBean data, int code) {
                if (view != null && !(auto && hidden)) {
                    view.onSignInfo(data);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                Logger.e(TAG, "signPage " + code + " " + msg);
            }
        }).requestSignPage(userId());
    }

    /** The level task: opens the answer screen. */
    public void startLevelTask() {
        reloadOnResume = true;
        activity.startActivity(new Intent(activity, AnswerActivity.class));
    }

    /** The upgrade button: asks the server to raise the level (roleup). */
    public void showUpgrade() {
        ApiClient.enqueue(ApiClient.service().getRoleUp(ApiClient.header(), ApiClient.form("user_id", userId())),
                new DataCallback<RoleUpBean>() {
                    @Override
                    public void onSuccess(RoleUpBean data, int code) {
                        if (view != null) {
                            view.onRoleUp(data);
                        }
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /** Reads ("get") or marks done ("update") the answer-button guide. */
    public void notifyEvent(final String action) {
        new GuidePresenter(new DataCallback<GuideBean>() {
            @Override
            public void onSuccess(GuideBean bean, int code) {
                if (bean != null && bean.getIs_guide() == 0 && "get".equals(action)) {
                    if (view != null) {
                        view.showGuide();
                    }
                } else {
                    Hawk.put("KEY_ANSWER_GUIDE_1", true);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                Logger.e(TAG, "checkguide " + code + " " + msg);
            }
        }).fetch(userId(), action, GUIDE_TYPE);
    }

    private void checkGuide() {
        String steps = UserStore.currentUser.getIs_guide();
        if (!Hawk.get("KEY_ANSWER_GUIDE_1", false) && !TextUtils.isEmpty(steps) && steps.contains(GUIDE_TYPE)) {
            notifyEvent("get");
        }
    }

    /** A reward video paid out: the shake or money-tree red packet is asked for and shown. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskReward(TaskRewardEvent event) {
        Call<QdResponse<RedPackageBean>> call;
        if (event.getPosition() == AdTypeConstants.SHAKE) {
            call = ApiClient.service().getRedPackage(ApiClient.header(), ApiClient.form("user_id", userId()));
        } else if (event.getPosition() == AdTypeConstants.LUCKY_DRAW) {
            call = ApiClient.service().getInviteRed(ApiClient.header(), ApiClient.form("user_id", userId()));
        } else {
            return;
        }
        ApiClient.enqueue(call, new DataCallback<RedPackageBean>() {
            @Override
            public void onSuccess(RedPackageBean data, int code) {
                router.showRedPackage(data);
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtils.show(msg);
                reloadPage();
            }
        });
    }

    /** The new-user red packet's video is done: the red packet is credited. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserVideo(VideoStateEvent event) {
        new NewUserRedPresenter(new RewardVideoListener() {
            @Override
            public void onRewardGold(float gold, String type) {
            }

            @Override
            public void onReward(float money, String did) {
                ToastUtils.show("恭喜获得新人红包" + money + "元");
                router.reloadData();
                if (view != null) {
                    view.playTopRedAnim();
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
                router.reloadData();
            }
        }).requestNewUserRed();
    }

    /** A withdraw lowered the balance: reload the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawSuccess(WithdrawSuccessEvent event) {
        reloadPage();
    }

    /** WeChat granted the login asked for by the home page: read the user, then bind it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatAuth(WechatAuthEvent event) {
        if (!String.valueOf(AdTypeConstants.WX_BIND).equals(event.getState())) {
            return;
        }
        new WechatInfoPresenter(new WechatInfoCallback() {
            @Override
            public void onSuccess(final WechatBean bean) {
                new WechatBindPresenter(new WechatBindCallback() {
                    @Override
                    public void onError(String msg) {
                        if (view != null) {
                            view.showBindFailed();
                        }
                    }

                    @Override
                    public void onResult(int code, String msg) {
                        if (view == null) {
                            return;
                        }
                        if (code == 200) {
                            view.onWechatBound(bean);
                        } else {
                            view.showBindFailed();
                        }
                    }
                }).bind(userId(), bean);
            }
        }).loadInfo(event.getCode());
    }

    private static String userId() {
        return UserInfoHolder.getInstance().getUserId();
    }
}
