package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.SingleRequest;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoAdActivity;
import com.orhanobut.hawk.Hawk;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.*;
import com.quateto.shenguanji.wxapi.WXEntryActivity;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.UserInfoHolder;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** The home screen's jobs, from the start through its real views against the backend stand-in. */
public class HomeScreenTest extends AppTestBase {
    /**
     * Replaced by launch, so helpers always act on the latest home screen.
     */
    private ActivityController<HomeActivity> ctl;
    private BackendServer.User user;
    /**
     * Passed to start in place of a switch value, it marks the user as having taken the new-user
     * red and makes loaded treat the user as returning.
     */
    private static final int OLD = -1;

    /**
     * Signs in, starts the SDKs and keeps the tool switch as the splash does, then starts the home
     * screen and waits for its page. A new user gets the new-user red with this switch on the
     * server; an OLD user has had it. The config is loaded again to take the server's state.
     */
    private void start(int redSwitch) throws Exception {
        user = server.getUser(signIn());
        set(() -> {
            user.newUserRedTaken = redSwitch == OLD;
            user.nuserRedSwitch = redSwitch;
        });
        // loadConfig replaces UserStore.currentUser with a new object, so comparing by identity
        // against this reference shows when the reload has landed.
        Object first = UserStore.currentUser;
        UserStore.instance.loadConfig(user.deviceId, null);
        waitFor("config", () -> UserStore.currentUser != first);
        // Done before the home screen is built, as the splash would.
        app.initAll();
        Hawk.put("KEY_TO_MAIN_ACTIVITY", UserStore.currentUser.getToolSwitch());
        ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        loaded(redSwitch == OLD);
    }

    /** Starts the app again from its launcher, as this returning user, up to its home screen. */
    private void launch() throws Exception {
        // launch relies on this stored id to start as the same server user.
        Hawk.put("KEY_DEVICE_ID", user.deviceId);
        ActivityController<HomeSplashActivity> splash = Robolectric.buildActivity(HomeSplashActivity.class).setup();
        // The splash's steps are timed, so each poll moves the clock 1 s.
        waitFor("splash", () -> {
            idleFor(1000);
            return splash.get().isFinishing();
        });
        // next also checks that the splash started HomeActivity; its intent is passed on.
        ctl = Robolectric.buildActivity(HomeActivity.class, next("HomeActivity")).setup();
        loaded(true);
    }

    /**
     * Waits for the home page and the reload the start queues. A returning user not signed today
     * meets the sign popup on start: it is closed.
     */
    private void loaded(boolean returning) throws Exception {
        waitFor("home page", () -> text(R.id.lifeSumTv).length() > 0);
        // The start's refresh comes 300 ms on, and a reload asked for during a load follows it;
        // wait for them so they race nothing.
        idleFor(300);
        // The presenter is read by reflection from the fragment tagged "home". Its pageCall is
        // non-null while a page request is in flight, so waiting for null waits out both the start
        // load and any queued reload.
        Object presenter = field(HomePageFragment.class, "presenter").get(
                ctl.get().getSupportFragmentManager().findFragmentByTag("home"));
        Field pageCall = field(HomePageListener.class, "pageCall");
        waitFor("page loads", () -> {
            idleFor(50);
            return pageCall.get(presenter) == null;
        });
        // New users skip this even with the switch on; the popup is only expected for returning
        // users.
        if (returning && UserStore.currentUser.isSign_pop_switch()) {
            waitFor("sign popup", () -> {
                idleFor(100);
                return shown(SignInDialog.class);
            });
            tapId(R.id.sign_close);
        }
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The showing dialogs of an activity and of its fragments. */
    private static List<DialogFragment> dialogs(FragmentActivity a) {
        // A breadth-first walk: child fragments are appended while indexing, so they are visited
        // too. An index loop is used because adding during a for-each would throw
        // ConcurrentModificationException.
        List<Fragment> all = new ArrayList<>(a.getSupportFragmentManager().getFragments());
        List<DialogFragment> shown = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
            Dialog d = all.get(i) instanceof DialogFragment ? ((DialogFragment) all.get(i)).getDialog() : null;
            if (d != null && d.isShowing()) {
                shown.add((DialogFragment) all.get(i));
            }
        }
        return shown;
    }

    /** The view with this id in the activity's showing dialogs, else in the activity. */
    private static View find(FragmentActivity a, int id) {
        View v = a.findViewById(id);
        for (DialogFragment d : dialogs(a)) {
            // A match in a later showing dialog replaces the activity's view and any earlier
            // dialog's. So when both the activity and a dialog have dialog_ok, the dialog's button
            // is found.
            v = d.getDialog().findViewById(id) != null ? d.getDialog().findViewById(id) : v;
        }
        return v;
    }

    /** Whether a dialog of this class shows on the home screen. */
    private boolean shown(Class<?> c) {
        for (DialogFragment d : dialogs(ctl.get())) {
            if (c.isInstance(d)) {
                return true;
            }
        }
        return false;
    }

    /** The text of the view with this id, "" when there is none. */
    private String text(int id) {
        View v = find(ctl.get(), id);
        // A view with this id is taken to be a TextView.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    private void tapId(int id) {
        tap(find(ctl.get(), id));
    }

    private static void toast(String text) {
        // Only the most recent toast counts; one replaced before a poll is not seen.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the view's text starts with this. */
    private void shows(int id, String text) {
        // A prefix match, so trailing text such as decimals or a countdown does not matter.
        waitFor(text, () -> text(id).startsWith(text));
    }

    /**
     * Pulls the page down: the refresh layout shows its spinner and tells its listener (the
     * gesture's own end waits for a view animation that Robolectric does not draw).
     */
    private void pull() throws Exception {
        SwipeRefreshLayout v = (SwipeRefreshLayout) find(ctl.get(), R.id.pull_refresh_layout);
        // setRefreshing does not call the listener, so the listener is taken from the private
        // mListener field and called directly.
        v.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener").get(v)).onRefresh();
    }

    /** The next activity started, checked by the end of its class name. */
    private Intent next(String cls) {
        // A one-element array lets the lambda hand the intent out.
        Intent[] in = new Intent[1];
        waitFor("an activity", () -> {
            idleFor(100);
            // Each poll moves the clock 100 ms. getNextStartedActivity hands out each intent once,
            // so a later next() sees only newer starts.
            return (in[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // An end-of-name match, so next("") accepts any activity.
        assertTrue(in[0].getComponent().getClassName().endsWith(cls));
        return in[0];
    }

    /** Plays the rewarded video the app started to its end. */
    private void playVideo() throws Exception {
        Intent in = next("");
        // Builds whatever activity the app started, which must be a TTVideoAdActivity, then runs
        // the clock for its full play time so the video ends and its reward callback fires.
        Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(TTVideoAdActivity.class), in).setup();
        idleFor(TTVideoAdActivity.PLAY_MS);
    }

    /** Leaves the home screen and comes back to it. */
    private void back() {
        // The full pause to resume cycle runs the home screen's return path (sign popup, reload),
        // and the extra second lets its delayed work run.
        ctl.pause().stop().restart().resume();
        idleFor(1000);
    }

    /** Changes the user's state on the server, under its lock. */
    private void set(Runnable change) {
        synchronized (server) {
            change.run();
        }
    }

    private int grade() {
        // getCreatedFromResId gives the resource the drawable was made from, or -1 for one not
        // made from a resource, such as a downloaded icon.
        return shadowOf(((ImageView) find(ctl.get(), R.id.grade_img)).getDrawable()).getCreatedFromResId();
    }

    private String loaded(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    @Test
    public void homePageLoadsRefreshesAndKeepsPageOnError() throws Exception {
        // The default OLD user: 5 lives full, level 1, 10 answers short of the 0.5 withdrawal.
        start(OLD);
        assertEquals("5", text(R.id.lifeSumTv));
        assertEquals("已满", text(R.id.lifeTimeTv));
        assertEquals("剩余5次", text(R.id.yiy_num));
        assertEquals("再答对10题可提现0.5元", text(R.id.tx_tips));
        assertEquals(R.mipmap.view_home_grade_1, grade());
        idleFor(500);
        set(() -> {
            // Changed on the server only; the page shows it after the pull below.
            user.lives = 3;
            user.money = 2.5;
        });
        pull();
        shows(R.id.lifeSumTv, "3");
        assertEquals("¥2.5", text(R.id.txMoneyTv));
        // With 3 lives the next-life countdown reads 04:xx or 05:xx, depending on how far it has
        // ticked.
        assertTrue(text(R.id.lifeTimeTv).matches("0[45]:\\d\\d"));
        // The server's clock jumps 5 minutes while the app's moves 295 s. The last seconds are
        // then stepped one at a time until the countdown's reload shows 4 lives.
        server.advance(300000);
        idleFor(295000);
        waitFor("a life after the countdown", () -> {
            idleFor(1000);
            return text(R.id.lifeSumTv).equals("4");
        });
        // Under user id "0" the refresh is expected to fail. The spinner must still stop, and the
        // page keeps the 4 it showed.
        UserInfoHolder.getInstance().setUserId("0");
        pull();
        waitFor("spinner stops", () -> !((SwipeRefreshLayout) find(ctl.get(), R.id.pull_refresh_layout)).isRefreshing());
        assertEquals("4", text(R.id.lifeSumTv));
    }

    @Test
    public void signPageShowsOnStartAndReturnUntilSigned() throws Exception {
        start(OLD);
        // loaded already closed the start popup, so only a return brings it back while the user is
        // unsigned.
        assertFalse(shown(SignInDialog.class));
        back();
        waitFor("sign dialog", () -> shown(SignInDialog.class));
        tapId(R.id.sign_btn);
        toast("签到成功，获得0.1元");
        shows(R.id.txMoneyTv, "¥0.1");
        assertFalse(shown(SignInDialog.class));
        back();
        idleFor(1000);
        assertFalse(shown(SignInDialog.class));
        // After signing, neither a return nor a fresh launch shows the popup again that day.
        launch();
        idleFor(2000);
        assertFalse(shown(SignInDialog.class));
    }

    @Test
    public void newUserRedCountsDownPlaysVideoAndPays() throws Exception {
        // A new user with the switch on: the dialog shows 1.5 and a 5-second countdown on its
        // button.
        start(1);
        assertEquals("1.5", text(R.id.coin_tv));
        assertEquals("领取红包(5)", text(R.id.watch_video));
        // Once the 5 s run out, the video starts without a tap; playVideo takes that started
        // activity.
        idleFor(5000);
        playVideo();
        toast("恭喜获得新人红包1.5元");
        shows(R.id.txMoneyTv, "¥1.5");
        assertFalse(shown(NewUserRedDialog.class));
    }

    @Test
    public void newUserRedWithSwitchOffWaitsForTapAndCloseReloads() throws Exception {
        start(0);
        // With the switch off, the countdown ends on a plain button and no video starts.
        idleFor(6000);
        assertEquals("领取红包", text(R.id.watch_video));
        assertNull(shadowOf(app).getNextStartedActivity());
        set(() -> user.money = 2);
        tapId(R.id.closeIv);
        idleFor(300);
        shows(R.id.txMoneyTv, "¥2.0");
    }

    @Test
    public void newUserRedRefusedByServerToastsAndReloads() throws Exception {
        start(0);
        set(() -> user.newUserRedTaken = true);
        tapId(R.id.watch_video);
        playVideo();
        toast("新人红包已领取");
        assertFalse(shown(NewUserRedDialog.class));
    }

    @Test
    public void shakePaysRedAfterVideoAndRefusesWhileCountingOrUsedUp() throws Exception {
        start(OLD);
        // Refused by the server after the video: its message shows and the page reloads.
        tapId(R.id.yao);
        set(() -> user.shakes = 0);
        tapId(R.id.dialog_ok);
        playVideo();
        toast("今日摇一摇次数已用完，请明日再来~");
        shows(R.id.yiy_num, "已领完");
        set(() -> user.shakes = 5);
        pull();
        shows(R.id.yiy_num, "剩余5次");
        tapId(R.id.yao);
        assertEquals("摇一摇，获得现金红包", text(R.id.dialog_text));
        tapId(R.id.dialog_ok);
        playVideo();
        shows(R.id.dialog_text, "恭喜获得现金红包");
        tapId(R.id.dialog_ok);
        // Shown as a countdown containing ":" while the next shake is not yet allowed.
        waitFor("countdown", () -> text(R.id.yiy_num).contains(":"));
        tapId(R.id.yao);
        toast("还不能领取，稍等一下~");
        set(() -> user.shakes = 0);
        pull();
        shows(R.id.yiy_num, "已领完");
        tapId(R.id.yao);
        toast("今日摇一摇次数已用完，请明日再来~");
        assertFalse(shown(LuckyDrawDialog.class));
    }

    @Test
    public void adsOffPayShakeWithoutVideo() throws Exception {
        user = server.getUser(signIn());
        set(() -> {
            user.newUserRedTaken = true;
            user.adSwitch = 0;
        });
        launch();
        tapId(R.id.yao);
        tapId(R.id.dialog_ok);
        waitFor("red", () -> shown(RedPackageDialog.class));
        shows(R.id.dialog_text, "恭喜获得现金红包");
        // The server counted one shake (5 to 4) and no activity, video or otherwise, was started.
        assertEquals(4, user.shakes);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Plays the video while it covers home (paused, its state saved, stopped) until the red is paid, then returns. */
    private void coveredByVideo() throws Exception {
        // Leaves home the way a covering activity would, with its state saved before stop, so the
        // red arrives while the fragment manager has saved its state.
        ctl.pause().saveInstanceState(new Bundle()).stop();
        playVideo();
        Fragment home = ctl.get().getSupportFragmentManager().findFragmentByTag("home");
        // The red's fragment must be added under the "home" fragment before home comes back, and
        // its dialog must show after the resume.
        waitFor("red added", () -> home.getChildFragmentManager().findFragmentByTag("HomePageFragment") != null);
        ctl.restart().resume();
        waitFor("red", () -> shown(RedPackageDialog.class));
    }

    @Test
    public void redsPaidWhileVideoCoversHomeShowOnReturn() throws Exception {
        TTMediationAdSdk.platformId = 7;
        start(OLD);
        set(() -> user.answered = 10);
        pull();
        // The tree's amount shows once the refresh has loaded the unlocked state.
        shows(R.id.tree_tips, "¥0.15");
        tapId(R.id.yao);
        tapId(R.id.dialog_ok);
        coveredByVideo();
        tapId(R.id.dialog_ok);
        tapId(R.id.tree);
        coveredByVideo();
        shows(R.id.dialog_text, "恭喜获得现金红包\n0.15元");
    }

    @Test
    public void moneyTreeRefusesLockedOrCountingAndPaysWhenReady() throws Exception {
        start(OLD);
        tapId(R.id.tree);
        toast("答题升级解锁摇钱树可领取现金~");
        set(() -> user.answered = 10);
        pull();
        shows(R.id.tree_tips, "¥0.15");
        // The same ten answers also meet the withdrawal target, so 0 remain.
        assertEquals("再答对0题可提现0.5元", text(R.id.tx_tips));
        tapId(R.id.tree);
        playVideo();
        shows(R.id.dialog_text, "恭喜获得现金红包\n0.15元");
        tapId(R.id.dialog_ok);
        waitFor("countdown", () -> find(ctl.get(), R.id.yqs_count_down).isShown());
        tapId(R.id.tree);
        toast("还不能领取，稍等一下~");
        // The countdown's end shows the amount again.
        idleFor(BackendServer.TREE_WAIT * 1000L);
        assertFalse(find(ctl.get(), R.id.yqs_count_down).isShown());
        assertTrue(find(ctl.get(), R.id.tree_tips).isShown());
    }

    @Test
    public void redRainOpensPageThatPaysAndRefusesWhileCountingOrUsedUp() throws Exception {
        start(OLD);
        tapId(R.id.yu);
        Intent in = next("HbyActivity");
        HbyActivity hby = Robolectric.buildActivity(HbyActivity.class, in).setup().get();
        // The red rain page's first WebView child loads the server's page with this user's uid.
        assertEquals(server.getBaseUrl() + "h5/hby?uid=" + user.uid, loaded((WebView) ((ViewGroup) hby.findViewById(android.R.id.content)).getChildAt(0)));
        // Called directly as the page's end-of-rain callback, which asks the server to pay.
        hby.rainEnd();
        waitFor("red", () -> dialogs(hby).size() == 1);
        tap(find(hby, R.id.dialog_ok));
        assertTrue(hby.isFinishing());
        back();
        waitFor("countdown", () -> text(R.id.hby_num).contains(":"));
        tapId(R.id.yu);
        toast("还不能领取，稍等一下~");
        set(() -> user.rains = 0);
        pull();
        shows(R.id.hby_num, "已领完");
        tapId(R.id.yu);
        toast("今日红包雨次数已用完，请明日再来~");
        // Opens the page again with the earlier intent after the rains are used up; the server's
        // refusal closes it without a dialog.
        HbyActivity refused = Robolectric.buildActivity(HbyActivity.class, in).setup().get();
        refused.rainEnd();
        waitFor("page closes", refused::isFinishing);
        assertTrue(dialogs(refused).isEmpty());
    }

    @Test
    public void lotteryDrawsAndReturnReloadsHome() throws Exception {
        start(OLD);
        tapId(R.id.zhuan);
        LotteryActivity lottery = Robolectric.buildActivity(LotteryActivity.class, next("LotteryActivity")).setup().get();
        TextView page = lottery.findViewById(R.id.dialog_text);
        // Each draw lowers the count the page shows from 5 to 4.
        waitFor("lottery page", () -> page.getText().toString().contains("今日剩余5次"));
        tap(lottery.findViewById(R.id.dialog_ok));
        waitFor("draw", () -> page.getText().toString().contains("今日剩余4次"));
        set(() -> user.draws = 0);
        tap(lottery.findViewById(R.id.dialog_ok));
        toast("今日抽奖次数已用完，请明日再来~");
        set(() -> user.money = 3);
        // Coming back from the lottery reloads home, which picks up the money set on the server.
        back();
        shows(R.id.txMoneyTv, "¥3.0");
    }

    @Test
    public void rankWithdrawTasksSettingsAndStaminaOpenTheirDialogs() throws Exception {
        start(OLD);
        tapId(R.id.rank);
        // The only seeded user ranks first, so the list has one row.
        shows(R.id.dialog_text, "排行榜  我的排名：1");
        assertEquals(1, ((ViewGroup) find(ctl.get(), R.id.dialog_list)).getChildCount());
        tapId(R.id.dialog_close);
        tapId(R.id.setting);
        assertEquals(server.getBaseUrl() + "h5/waiter", loaded((WebView) find(ctl.get(), R.id.web_view)));
        tapId(R.id.dialog_close);
        tapId(R.id.lifeAddIv);
        assertEquals(server.getBaseUrl() + "h5/tili?uid=" + user.uid, loaded((WebView) find(ctl.get(), R.id.web_view)));
        tapId(R.id.dialog_close);
        set(() -> {
            user.money = 1;
            user.openid = "wx_a";
        });
        pull();
        shows(R.id.txMoneyTv, "¥1.0");
        tapId(R.id.tx_right_now);
        assertTrue(shown(TxTaskDialogFragment.class));
        waitFor("wallet", () -> text(R.id.userGoldTv).length() > 0);
        // Withdrawing takes 0.3 off the balance, from 1.0 to 0.7.
        tap(find(ctl.get(), R.id.bottomLay).findViewById(R.id.txTargetTv));
        shows(R.id.txMoneyTv, "¥0.7");
    }

    /** The button of the task dialog's row for this task id, null while there is none. */
    private TextView task(int id) {
        ViewGroup list = (ViewGroup) find(ctl.get(), R.id.dialog_list);
        // Rows count from 1, so task 1 is child 0. The result is null while the list is missing or
        // has fewer rows than id.
        return list == null || list.getChildCount() < id ? null : list.getChildAt(id - 1).findViewById(R.id.task_btn);
    }

    /** Waits until the task's button shows this text. */
    private void task(int id, String text) {
        waitFor(text, () -> shown(GameTaskDialog.class) && task(id) != null && task(id).getText().equals(text));
    }

    @Test
    public void tasksRouteAndPayTheirRewards() throws Exception {
        start(OLD);
        tapId(R.id.task);
        task(1, "去完成");
        tap(task(1));
        waitFor("sign dialog", () -> shown(SignInDialog.class));
        tapId(R.id.sign_close);
        tapId(R.id.task);
        task(2, "去完成");
        tap(task(2));
        next("AnswerActivity");
        back();
        // Returning from the answer screen shows the sign popup on top of the still-open task
        // dialog.
        waitFor("sign dialog over tasks", () -> shown(SignInDialog.class) && shown(GameTaskDialog.class));
        tapId(R.id.sign_btn);
        task(1, "领取");
        tap(task(1));
        toast("领取成功，获得0.1元");
        task(1, "已领取");
        tap(task(1));
        toast("奖励已领取");
        // Only task 1 is recorded as taken, though it was tapped twice.
        assertEquals("[1]", user.tasksTaken.toString());
        tap(task(3));
        next("LotteryActivity");
        back();
        assertTrue(shown(GameTaskDialog.class));
    }

    @Test
    public void upgradeRaisesLevelAndRefusesEarly() throws Exception {
        start(OLD);
        set(() -> user.answered = 10);
        pull();
        // Also waits for the spinner to stop, so the tap does not race the refresh.
        waitFor("upgrade", () -> find(ctl.get(), R.id.upgrade).isShown()
                && !((SwipeRefreshLayout) find(ctl.get(), R.id.pull_refresh_layout)).isRefreshing());
        tapId(R.id.upgrade);
        toast("恭喜升级成功");
        assertEquals(R.mipmap.view_home_grade_2, grade());
        assertFalse(find(ctl.get(), R.id.upgrade).isShown());
        tapId(R.id.upgrade);
        toast("答对20题后才能升级");
    }

    /** The URL Glide has loaded into the view, waiting for the load to complete. */
    private String glided(int id) throws Exception {
        View v = find(ctl.get(), id);
        int tag = com.bumptech.glide.R.id.glide_custom_view_target_tag;
        // Glide keeps its request in this view tag. Waiting for it to complete ensures the model
        // read next is the final load.
        waitFor("image", () -> v.getTag(tag) instanceof Request && ((Request) v.getTag(tag)).isComplete());
        // The request's private model field holds the URL that was loaded.
        return (String) field(SingleRequest.class, "model").get(v.getTag(tag));
    }

    @Test
    public void serverGradeIconsAndSwitchesOff() throws Exception {
        start(OLD);
        set(() -> {
            user.gradeIcons = true;
            user.homeSwitches = false;
            user.answered = 10;
        });
        pull();
        assertEquals(server.getBaseUrl() + "img/renwu_1.png", glided(R.id.grade_img));
        assertEquals(server.getBaseUrl() + "img/lv_1.png", glided(R.id.grade_dec));
        // The icon came from the server, not from a bundled resource, so there is no resource id.
        assertEquals("not a bundled image", -1, grade());
        for (int id : new int[]{R.id.login, R.id.rank, R.id.task, R.id.zhuan, R.id.hby_view, R.id.yiy_view}) {
            assertEquals(View.GONE, find(ctl.get(), id).getVisibility());
        }
        // The open money tree shows with its switch off.
        assertEquals(View.VISIBLE, find(ctl.get(), R.id.tree_view).getVisibility());
        tapId(R.id.upgrade);
        toast("恭喜升级成功");
        waitFor("new icon", () -> glided(R.id.grade_img).endsWith("renwu_2.png"));
        assertEquals(server.getBaseUrl() + "img/lv_2.png", glided(R.id.grade_dec));
    }

    /** Answers in WeChat's place: starts WXEntryActivity with the granted auth as the served SDK delivers it. */
    private void wechat(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        // The state marks the reply as a bind, so WXEntryActivity handles it as one.
        resp.state = "wechat_sdk_bind_" + AdTypeConstants.WX_BIND;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        resp.toBundle(args.bundle);
        // The SDK delivers the bundle by starting WXEntryActivity, which is built from that
        // intent.
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXEntryActivity.class, next("WXEntryActivity")).setup();
    }

    @Test
    public void wechatLoginBindsAndFailedBindToasts() throws Exception {
        // Another user holds "wx_taken"; clearing the id makes start sign in a new user.
        String other = signIn();
        set(() -> server.getUser(other).openid = "wx_taken");
        UserInfoHolder.getInstance().setUserId(null);
        start(OLD);
        tapId(R.id.login);
        assertEquals("绑定微信，红包提现秒到账", text(R.id.dialog_text));
        tapId(R.id.dialog_ok);
        toast("正在请求微信登录，请稍等！");
        next("com.tencent.mm.plugin.base.stub.WXEntryActivity");
        // Code c1 binds openid wx_c1; code "taken" maps to wx_taken, already held by the other
        // user, so the bind fails.
        wechat("taken");
        toast("绑定失败，请稍后再试！");
        wechat("c1");
        toast("绑定成功！");
        assertEquals("wx_c1", user.openid);
        // The login button opens the account dialog only after the reload has the bound state, so
        // the tap is repeated on each poll.
        waitFor("bound page", () -> {
            tapId(R.id.login);
            return shown(UserInfoDialog.class);
        });
    }

    @Test
    public void accountPageDeletesAccountAfterConfirm() throws Exception {
        start(OLD);
        set(() -> user.openid = "wx_a");
        pull();
        waitFor("bound page", () -> !((SwipeRefreshLayout) find(ctl.get(), R.id.pull_refresh_layout)).isRefreshing());
        tapId(R.id.login);
        assertEquals("当前账号：用户" + user.uid, text(R.id.dialog_text));
        tapId(R.id.dialog_ok);
        AccountDestroyActivity a = Robolectric.buildActivity(AccountDestroyActivity.class, next("AccountDestroyActivity")).setup().get();
        assertEquals(server.getBaseUrl() + "h5/zhuxiao?uid=" + user.uid, loaded(a.findViewById(R.id.web_view)));
        // The first confirm is cancelled, the next is closed with the close button; neither may
        // delete the account.
        tap(a.findViewById(R.id.dialog_ok));
        tap(find(a, R.id.destroy_cancel));
        tap(find(a, R.id.dialog_ok));
        tap(find(a, R.id.close_btn));
        assertTrue(dialogs(a).isEmpty());
        assertNotNull(server.getUser("" + user.uid));
        // Only confirming in the second step deletes the account and sends the app back to the
        // splash.
        tap(a.findViewById(R.id.dialog_ok));
        tap(find(a, R.id.destroy_ok));
        toast("账号已注销");
        next("HomeSplashActivity");
        assertTrue(a.isFinishing());
        assertNull(server.getUser("" + user.uid));
    }

    /** Whether the guide overlay is on top of the activity. */
    private static boolean guide(FragmentActivity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The guide is added as the decor view's last child, a view whose class name ends in
        // MaskView.
        return decor.getChildAt(decor.getChildCount() - 1).getClass().getName().endsWith("MaskView");
    }

    /** Waits for the guide overlay and taps it, which closes it. */
    private static void tapGuide(FragmentActivity a) {
        waitFor("guide", () -> {
            idleFor(100);
            return guide(a);
        });
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        View mask = decor.getChildAt(decor.getChildCount() - 1);
        // A down and an up at the same point make a tap on the overlay.
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        idleFor(1000);
    }

    @Test
    public void answerGuideAndAnswerButtonOpenTheAnswerScreen() throws Exception {
        start(OLD);
        tapGuide(ctl.get());
        ShadowActivity.IntentForResult answer = shadowOf(ctl.get()).getNextStartedActivityForResult();
        // The guide opens the answer screen for a result with request code 10000, and that result
        // is later fed back to home.
        assertEquals(10000, answer.requestCode);
        next("AnswerActivity");
        // Step 1 is done once the server's guide progress reads "2,3".
        waitFor("guide done", () -> "2,3".equals(user.guide));
        // Step 2 on the answer screen: the guide over the right answer; closing it answers it.
        AnswerActivity a = Robolectric.buildActivity(AnswerActivity.class, answer.intent).setup().get();
        tapGuide(a);
        waitFor("step 2 done", () -> "3".equals(user.guide) && user.answered == 1);
        waitFor("next question", () -> {
            idleFor(100);
            return "第2关".equals(((TextView) a.findViewById(R.id.levelTv)).getText().toString());
        });
        idleFor(1000);
        assertFalse(guide(a));
        // Back from that answer screen, the home page reloads.
        set(() -> user.money = 2);
        // Result code 0 is a cancel; the return alone makes home reload.
        shadowOf(ctl.get()).receiveResult(answer.intent, 0, null);
        shows(R.id.txMoneyTv, "¥2.0");
        tapId(R.id.da_ti);
        // Waits out the button's animation before the answer screen starts.
        idleFor(700);
        next("AnswerActivity");
        // Without the animation (its guard just passed), the button opens the answer screen at once.
        idleFor(600);
        AdCacheUtil.isAnimEnabled();
        find(ctl.get(), R.id.da_ti).performClick();
        next("AnswerActivity");
    }
}
