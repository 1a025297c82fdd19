/*
 * Builds the launcher activity under Robolectric and moves the clock a second at a time until it
 * finishes. It then builds whatever activity the splash started, with that intent, and polls until
 * the life counter shows text. Last, it prints the user id and the home counters to standard
 * output. Every read goes through text(), so a missing or hidden view prints as an empty string
 * instead of failing the run.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.HomeSplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The start command (see README), not part of the test run: starts the backend stand-in, runs the
 * app from its launcher until the splash hands over to the home screen, and prints what that
 * screen shows.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        final Activity splash = Robolectric.buildActivity(HomeSplashActivity.class).setup().get();
        waitFor("the splash to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // waitFor on its own only runs tasks already due, so each poll moves the clock
                // 1000 ms to let the splash's delayed steps fire.
                idleFor(1000);
                return splash.isFinishing();
            }
        });
        // Takes the intent the splash started. The shadow gives it out once, so reading it again
        // here would not return it.
        Intent next = shadowOf(app).getNextStartedActivity();
        // The class comes from the intent, not from a fixed class, and the intent itself is passed
        // so its extras reach the new activity.
        final Activity home = Robolectric.buildActivity(activityClass(next), next).setup().get();
        waitFor("the home page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Empty text, or a hidden counter, means the page has not loaded yet.
                return text(home, R.id.lifeSumTv).length() > 0;
            }
        });
        System.out.println("== " + home.getClass().getSimpleName() + " (user " + com.quateto.utils.UserInfoHolder.getInstance().getUserId() + ")");
        System.out.println("lives:           " + text(home, R.id.lifeSumTv) + "  next life in " + text(home, R.id.lifeTimeTv));
        System.out.println("money:           " + text(home, R.id.txMoneyTv));
        System.out.println("withdraw tip:    " + text(home, R.id.tx_tips));
        System.out.println("shake:           " + text(home, R.id.yiy_num));
        System.out.println("red rain:        " + text(home, R.id.hby_num));
        // The countdown and tip texts are joined and trimmed. With the countdown hidden and a tip
        // of "¥0.15" the result is "¥0.15"; with both hidden or blank it is empty and prints
        // "locked".
        String tree = (text(home, R.id.yqs_count_down) + " " + text(home, R.id.tree_tips)).trim();
        System.out.println("money tree:      " + (tree.isEmpty() ? "locked" : tree));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name an explicit component; its class name is loaded and cast
            // without a check.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A view that is absent, INVISIBLE or GONE reads as "", so callers can treat "" as
        // "nothing shown".
        return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText().toString();
    }
}
