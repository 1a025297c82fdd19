package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.TTMediationAdSdk;
import com.quateto.AppApplication;
import com.quateto.shenguanji.bean.AppConfigBean;
import com.quateto.utils.AdCacheUtil;
import com.quateto.utils.ClickUtils;
import com.quateto.utils.UserInfoHolder;
import com.umeng.umverify.UMVerifyHelper;
import com.zzxy.httplibrary.HttpLibrary;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/**
 * Runs each test against a fresh backend stand-in on a free loopback port, with the app's base
 * URLs pointed at it and the app's process-wide state as on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static int devices;

    protected BackendServer server;
    protected AppApplication app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        System.setProperty("app.baseUrl", server.getBaseUrl());
        System.setProperty("wx.baseUrl", server.getWechatBaseUrl());
        app = AppApplication.getInstance();
        HttpLibrary.init(app, HttpConfig.getBaseUrl(), false);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(RewardVideoPresenter.class, "sInstance", null);
        setStatic(FullScreenVideoPresenter.class, "instance", null);
        setStatic(DeviceIdManager.class, "instance", null);
        setStatic(SecondarySdkInitializer.class, "waiting", null);
        setStatic(ClickUtils.class, "lastTime", 0L);
        Field guards = AdCacheUtil.class.getDeclaredField("lastTimes");
        guards.setAccessible(true);
        Arrays.fill((long[]) guards.get(null), 0L);
        TTMediationAdSdk.platformId = 1;
        TTMediationAdSdk.failLoads = 0;
        TTMediationAdSdk.failShows = 0;
        TTMediationAdSdk.loadDelayMs = 0;
        UMVerifyHelper.setFailCode(null);
        UserStore.currentUser = new AppConfigBean();
        UserInfoHolder.getInstance().setUserId(null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Loads the app config for a new device, as the splash does, and returns the user id. */
    protected String signIn() {
        UserStore.instance.loadConfig("device-" + (++devices), new DataCallback<AppConfigBean>() {
            @Override
            public void onSuccess(AppConfigBean data, int code) {
            }

            @Override
            public void onFail(String msg, int code) {
            }
        });
        waitFor("app config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserInfoHolder.getInstance().getUserId() != null;
            }
        });
        return UserInfoHolder.getInstance().getUserId();
    }

    /** Runs the main looper until the condition holds, while replies come in from the server. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Moves the clock on, running what falls due on the main looper. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap after the fast-tap guard's interval. */
    protected static void tap(View view) {
        idleFor(600);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
