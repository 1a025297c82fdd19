package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quateto.shenguanji.activity.HomeActivity;
import com.quateto.shenguanji.activity.HomeSplashActivity;
import com.quateto.utils.UserInfoHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

public class AppStartTest extends AppTestBase {

    @Test
    public void launcherLoadsConfigAndReachesHome() {
        final ActivityController<HomeSplashActivity> splash = Robolectric.buildActivity(HomeSplashActivity.class).setup();
        waitFor("the home activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the clock 1 s so the splash's timers fall due.
                idleFor(1000);
                return splash.get().isFinishing();
            }
        });
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // A missing server user here means the app config load did not register this device.
        assertNotNull(server.getUser(UserInfoHolder.getInstance().getUserId()));
    }
}
