/*
 * Drives reward and full-screen video ads through the app under Robolectric, steering the ad SDK
 * stubs through static fields on TTMediationAdSdk: platformId picks the network, failLoads counts
 * the loads that should fail and loadDelayMs slows loads. startApp brings the app from the splash
 * to the home screen and only then registers on EventBus, so events posted during startup are not
 * collected. Each test triggers an ad, opens the ad screen the app started with play, and lets its
 * PLAY_MS run out. It then checks the events the app posted (posted), the tip on the ad screen
 * (tip) and the ad reports the stub server received (reports).
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTVideoAdActivity;
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity;
import com.kwad.sdk.api.proxy.app.FeedDownloadActivity;
import com.kwad.sdk.api.proxy.app.KsRewardVideoActivity;
import com.orhanobut.hawk.Hawk;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.ads.RewardvideoPortraitADActivity;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.shenguanji.activity.HomeSplashActivity;
import com.quateto.utils.UserInfoHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import stubserver.BackendServer;

/** Reward and full-screen videos as the home screen plays them, with their tips and reports. */
public class VideoAdTest extends AppTestBase {
    /**
     * Every event posted on the default bus after startApp, in arrival order; posted filters it by
     * type.
     */
    private final List<Object> events = new ArrayList<>();
    private HomeActivity home;
    private String uid;

    /**
     * An Object parameter makes EventBus deliver events of every type here, because it matches
     * subscribers by the event's class and its supertypes.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    /** Starts the app from its launcher and opens the home of an old user who can use the money tree (sign popup off). */
    private void startApp() {
        // Polls once a second until the splash is finishing, which is how the test knows it has
        // started the home screen.
        ActivityController<HomeSplashActivity> splash = Robolectric.buildActivity(HomeSplashActivity.class).setup();
        waitFor("home", () -> {
            idleFor(1000);
            return splash.get().isFinishing();
        });
        uid = UserInfoHolder.getInstance().getUserId();
        // User fields are changed under the server's monitor, the same lock WalletTest.set takes.
        synchronized (server) {
            server.getUser(uid).answered = BackendServer.LEVEL_STEP;
            server.getUser(uid).newUserRedTaken = true;
        }
        // These local flags must be set before HomeActivity is built on the next line, because the
        // home screen reads them while it loads.
        UserStore.instance.getUserData().setIsNew(0);
        UserStore.currentUser.setSign_pop_switch(false);
        // Builds home from the intent the splash started, so it gets the same extras the splash
        // put in.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Takes the splash through the rest of its lifecycle, so it does not stay alive under the
        // home screen.
        splash.pause().stop().destroy();
        EventBus.getDefault().register(this);
    }

    /** Opens the ad screen the app started and returns it. */
    @SuppressWarnings("unchecked")
    private Activity play() throws Exception {
        // Runs the pending main-looper tasks first, so the ad's startActivity has already happened
        // when the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no ad screen", intent);
        // The cast is unchecked, which is why the method carries SuppressWarnings; a class name
        // that cannot be loaded throws ClassNotFoundException and fails the test.
        Class<Activity> screen = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(screen, intent).setup().get();
        // A short idle lets the ad screen add its tip view before the caller reads it.
        idleFor(10);
        return ad;
    }

    /**
     * The ad screens put their tip as the last child of the content frame; if that child is not a
     * TextView, the cast throws.
     */
    private static String tip(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
    }

    private <T> List<T> posted(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                list.add(type.cast(event));
            }
        }
        return list;
    }

    /** The reports of one ad kind as "network + event type", sorted. */
    private List<String> reports(String kind) {
        List<String> list = new ArrayList<>();
        for (Map<String, String> report : server.getAdReports()) {
            if (kind.equals(report.get("small_type"))) {
                list.add(report.get("big_type") + report.get("event_type"));
            }
        }
        Collections.sort(list);
        return list;
    }

    private RewardVideoPresenter request(int callbackType) {
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(home);
        // Gives the presenter 600 ms of looper time after getInstance before the show request is
        // made.
        idleFor(600);
        presenter.showRewardVideoWithCallback(callbackType, home, false);
        idleFor(10);
        return presenter;
    }

    @Test
    public void moneyTreeVideoLoadsPlaysWithTipAndPaysOut() throws Exception {
        startApp();
        tap(home.findViewById(R.id.tree));
        Activity ad = play();
        // The tip must mention a cash reward (现金奖励), the text that reward type 0 shows in
        // adScreensShowTheTipOfTheRewardType.
        assertTrue(tip(ad), tip(ad).contains("现金奖励"));
        ViewGroup content = ad.findViewById(android.R.id.content);
        tap(content.getChildAt(0));
        tap(content.getChildAt(0));
        // Once PLAY_MS has passed, the ad screen must finish by itself. The tree's payout then
        // shows up on the server, exactly one TaskRewardEvent is posted, and three reward-video
        // reports (激励视频) arrive from one network.
        idleFor(TTVideoAdActivity.PLAY_MS);
        assertTrue(ad.isFinishing());
        waitFor("the tree's red packet", () -> server.getUser(uid).money > 0);
        assertEquals(1, posted(TaskRewardEvent.class).size());
        waitFor("reports", () -> reports("激励视频").size() == 3);
        assertEquals(Arrays.asList("穿山甲1", "穿山甲2", "穿山甲3"), reports("激励视频"));
    }

    @Test
    public void kuaishouVideoRewardsOnceOnVerifyOrOnShowTimeout() throws Exception {
        TTMediationAdSdk.platformId = 7;
        startApp();
        request(8000);
        assertTrue(play() instanceof KsRewardVideoActivity);
        idleFor(TTVideoAdActivity.PLAY_MS);
        assertEquals(1, posted(PositionEvent.class).size());
        // The second request is not played: after 20 s the reward has already been posted by the
        // timeout. Playing the ad to the end afterwards must not post a third PositionEvent.
        request(8000);
        idleFor(20000);
        assertEquals(2, posted(PositionEvent.class).size());
        play();
        idleFor(TTVideoAdActivity.PLAY_MS);
        assertEquals(2, posted(PositionEvent.class).size());
    }

    @Test
    public void videoThatFailsToLoadGivesUpWithoutReward() throws Exception {
        startApp();
        // The test sets seven failing loads and expects one left after the request, so the request
        // makes six load attempts. After 20 s the app gives up with the "status not ready, try
        // later" toast, pays nothing and opens no screen.
        TTMediationAdSdk.failLoads = 7;
        request(8000);
        assertEquals(1, TTMediationAdSdk.failLoads);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idleFor(20000);
        assertEquals("状态准备未就绪，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(0, posted(PositionEvent.class).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void toolSwitchPaysThroughFullScreenFlowWithoutAdOnThisApi() {
        startApp();
        // With KEY_TO_MAIN_ACTIVITY at 1, the request must post its reward within 800 ms without
        // starting any ad screen.
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 1);
        request(8000);
        idleFor(800);
        assertEquals(1, posted(PositionEvent.class).size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void type2000DoublesTheGoldOnce() throws Exception {
        startApp();
        synchronized (server) {
            // The 0.5 reward is stored under "x1", the key setPosition passes as its third
            // argument.
            server.getUser(uid).rewards.put("x1", 0.5);
        }
        final List<String> got = new ArrayList<>();
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(home);
        presenter.setRewardListener(new RewardVideoListener() {
            @Override
            public void onRewardGold(float gold, String type) {
                // The float and the type join into one string: 0.5f and "double" give "0.5double",
                // the first entry asserted at the end.
                got.add(gold + type);
            }

            @Override
            public void onReward(float money, String did) {
            }

            @Override
            public void onError(String msg) {
                got.add(msg);
            }
        });
        presenter.setPosition(0, "", "x1");
        request(2000);
        play();
        idleFor(TTVideoAdActivity.PLAY_MS);
        waitFor("gold", () -> got.size() == 1);
        // The second request must reach onError with "reward already doubled or does not exist",
        // so the same reward is doubled at most once.
        app.setGuideShown(true);
        request(2000);
        waitFor("second answer", () -> got.size() == 2);
        assertEquals(Arrays.asList("0.5double", "奖励已翻倍或不存在"), got);
    }

    @Test
    public void fullScreenVideoClosesToListenerOrTimesOutToEvent() throws Exception {
        TTMediationAdSdk.platformId = 3;
        startApp();
        FullScreenVideoPresenter presenter = FullScreenVideoPresenter.getInstance(home);
        final int[] closed = {0};
        presenter.setListener(() -> closed[0]++);
        presenter.showFullScreenVideo(home, FullScreenReason.REASON_NORMAL);
        TTMediationAdSdk.failLoads = 6;
        assertTrue(play() instanceof PortraitADActivity);
        idleFor(TTVideoAdActivity.PLAY_MS);
        assertEquals(1, closed[0]);
        presenter.showFullScreenVideo(home, 5);
        idleFor(10);
        assertEquals(0, TTMediationAdSdk.failLoads);
        // The second show never plays. After 21 s the close listener has not been called again,
        // and an AdCloseEvent carrying reason 5 is posted instead. The two full-screen reports
        // (全屏视频) end in event types 1 and 3.
        idleFor(21000);
        assertEquals(1, closed[0]);
        assertEquals(5, posted(AdCloseEvent.class).get(0).getType());
        waitFor("reports", () -> reports("全屏视频").size() == 2);
        assertEquals(Arrays.asList("广点通1", "广点通3"), reports("全屏视频"));
    }

    @Test
    public void fullScreenVideoCachedAfterItsScreenClosedIsNotShownThere() {
        startApp();
        TTMediationAdSdk.failLoads = 3;
        FullScreenVideoPresenter presenter = FullScreenVideoPresenter.getInstance(home);
        idleFor(10);
        // Loads take 1 s, and home is finished right after the show request, so the video can only
        // become ready after its screen has closed.
        TTMediationAdSdk.loadDelayMs = 1000;
        presenter.showFullScreenVideo(home, 5);
        home.finish();
        idleFor(21000);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(5, posted(AdCloseEvent.class).get(0).getType());
    }

    @Test
    public void adScreensShowTheTipOfTheRewardType() {
        startApp();
        String[] tips = {"现金奖励", "体力奖励", "答案提示", "复活答题", "现金奖励"};
        Class<?>[] screens = {Stub_Standard_Portrait_Activity.class, PortraitADActivity.class,
                KsRewardVideoActivity.class, RewardvideoPortraitADActivity.class, FeedDownloadActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Type i % 4 reuses type 0 for the fifth screen, which is why both index 0 and index 4
            // expect the cash-reward tip.
            app.setRewardType(i % 4);
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
            idleFor(10);
            assertTrue(tip(screen), tip(screen).contains(tips[i]));
        }
        // The home screen's content frame must still hold only its own child, so the tips went
        // into the ad screens and not into home.
        assertEquals(1, ((ViewGroup) home.findViewById(android.R.id.content)).getChildCount());
    }
}
