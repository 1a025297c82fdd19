/*
 * Runs HomeSplashActivity and HomeActivity under Robolectric against the backend and the stubbed
 * ad SDK from AppTestBase, then checks where the app goes next. The tests steer the ad through
 * TTMediationAdSdk's static fields platformId, failLoads, failShows and loadDelayMs. launch clears
 * the stored user id and waits until the config response sets it again, which is when the splash
 * asks for its ad. The background test rewinds the application's private lastSplashTime by
 * reflection instead of waiting on the clock.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.orhanobut.hawk.Hawk;
import com.quateto.AppApplication;
import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.shenguanji.activity.HomeSplashActivity;
import com.quateto.utils.UserInfoHolder;
import com.samsung.android.deviceidservice.DeviceIdService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;

/** The launcher's splash ad, the return from the background and what the start sets up. */
public class SplashAdTest extends AppTestBase {
    /**
     * Controller of the latest launch; a test pauses, stops and destroys it before launching
     * again.
     */
    private ActivityController<HomeSplashActivity> splash;

    /** Starts the launcher and waits until it has the config, and so asks for its ad. */
    private HomeSplashActivity launch() {
        UserInfoHolder.getInstance().setUserId(null);
        splash = Robolectric.buildActivity(HomeSplashActivity.class).setup();
        waitFor("app config", () -> UserInfoHolder.getInstance().getUserId() != null);
        return splash.get();
    }

    private View splashView(String tag) {
        return splash.get().getWindow().getDecorView().findViewWithTag(tag);
    }

    private void assertWentHome() {
        assertTrue(splash.get().isFinishing());
        // Going home means the splash is finishing and the next started activity is HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartStoresSwitchesShowsReportedAdAndSkipGoesHome() {
        assertNull(app.getUmengChannel());
        TTMediationAdSdk.platformId = 3;
        launch();
        assertEquals(ChannelHelper.getInstance().getChannel(), app.getUmengChannel());
        // The first start stores KEY_TO_MAIN_ACTIVITY as 0 and the old-user flag as false.
        assertEquals(0, (int) Hawk.get("KEY_TO_MAIN_ACTIVITY", 1));
        assertEquals(Boolean.FALSE, Hawk.get(AdConfig.KEY_OLD_USER));
        idleFor(100);
        splashView("splash_ad").performClick();
        // The second click must not finish the screen. The ad clicks plus the skip leave exactly
        // two reports, sorted because they can arrive in either order.
        splashView("splash_ad").performClick();
        assertFalse(splash.get().isFinishing());
        splashView("splash_skip").performClick();
        assertWentHome();
        waitFor("reports", () -> server.getAdReports().size() >= 2);
        List<String> reports = new ArrayList<>();
        for (Map<String, String> report : server.getAdReports()) {
            reports.add(report.get("aid") + report.get("big_type") + report.get("small_type") + report.get("event_type"));
        }
        Collections.sort(reports);
        assertEquals(Arrays.asList("887100001广点通开屏1", "887100001广点通开屏2"), reports);
    }

    @Test
    public void failingAdLoadOrShowIsRetriedSevenTimesThenGoesHome() {
        // Each failed attempt uses up one of failLoads. With 7, every failure is retried, the
        // count reaches 0 and the ad shows. With 9, the count stops at 1, meaning eight attempts
        // before going home. Shows behave the same way.
        TTMediationAdSdk.failLoads = 7;
        launch();
        idleFor(100);
        assertEquals(0, TTMediationAdSdk.failLoads);
        assertNotNull(splashView("splash_ad"));
        assertFalse(splash.get().isFinishing());
        splash.pause().stop().destroy();
        TTMediationAdSdk.failLoads = 9;
        launch();
        idleFor(100);
        assertEquals(1, TTMediationAdSdk.failLoads);
        assertWentHome();
        splash.pause().stop().destroy();
        TTMediationAdSdk.failLoads = 0;
        TTMediationAdSdk.failShows = 9;
        launch();
        idleFor(1000);
        assertEquals(1, TTMediationAdSdk.failShows);
        assertWentHome();
    }

    @Test
    public void adThatDoesNotLoadIn40SecondsGoesHome() {
        // The load takes 60 s, so at 39.9 s the splash is still up and at 40 s it gives up and
        // goes home.
        TTMediationAdSdk.loadDelayMs = 60000;
        launch();
        idleFor(39900);
        assertFalse(splash.get().isFinishing());
        idleFor(100);
        assertWentHome();
    }

    @Test
    public void dismissAfterBaiduAdClickWaitsForResume() {
        // With platformId 6, a dismiss after an ad click while paused waits: after SHOW_MS the
        // screen has not finished, and only resume sends it home.
        TTMediationAdSdk.platformId = 6;
        launch();
        idleFor(100);
        splashView("splash_ad").performClick();
        splash.pause();
        idleFor(TTSplashAd.SHOW_MS);
        assertFalse(splash.get().isFinishing());
        splash.resume();
        assertWentHome();
    }

    @Test
    public void configFailureGoesHome() {
        // Stopping the server makes the config fail, so a toast appears and the splash goes home.
        server.stop();
        splash = Robolectric.buildActivity(HomeSplashActivity.class).setup();
        waitFor("home", () -> splash.get().isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertWentHome();
    }

    @Test
    public void firstStartSendsTheOaidAsDeviceId() throws Exception {
        // Binds the device id service to a real binder so the start can read the OAID. That id
        // must be sent as the user's device id and stored under KEY_DEVICE_ID.
        IBinder binder = Robolectric.buildService(DeviceIdService.class).create().get().onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.samsung.android.deviceidservice", DeviceIdService.class.getName()), binder);
        launch();
        String oaid = ((IdSupplier) binder).getIdentifier();
        assertEquals(oaid, server.getUser(UserInfoHolder.getInstance().getUserId()).deviceId);
        assertEquals(oaid, Hawk.get("KEY_DEVICE_ID"));
    }

    @Test
    public void laterStartBringsBackSplashAfterTenSecondsAwayUnlessSkipped() throws Exception {
        // Later start: the guide is off, onCreate runs again, and the user is made not new.
        Hawk.put("KEY_SHOW_GUIDE", false);
        app.onCreate();
        assertEquals(ChannelHelper.getInstance().getChannel(), app.getUmengChannel());
        signIn();
        UserStore.instance.getUserData().setIsNew(0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Nine seconds away does not bring back the splash. After setSkipSplash, 11 s away is
        // skipped once; the next 11 s absence finishes home and starts the splash.
        away(home, 9000);
        app.setSkipSplash(true);
        away(home, 11000);
        assertFalse(home.get().isFinishing());
        away(home, 11000);
        assertTrue(home.get().isFinishing());
        assertEquals(HomeSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends the app to the background for this long (on the wall clock it measures with). */
    private void away(ActivityController<?> screen, long millis) throws Exception {
        screen.pause().stop();
        // Moving lastSplashTime back by millis makes the app see that much time away when the
        // screen resumes.
        Field left = AppApplication.class.getDeclaredField("lastSplashTime");
        left.setAccessible(true);
        left.setLong(app, left.getLong(app) - millis);
        screen.restart().resume();
    }
}
