package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends AppTestBase {
    private String uid;
    private ActivityController<HomeActivity> ctl;

    private void start(boolean newUser) {
        uid = signIn();
        if (!newUser) {
            UserStore.instance.getUserData().setIsNew(0);
        }
        ctl = Robolectric.buildActivity(HomeActivity.class).setup();
        waitFor("home page", () -> text(R.id.lifeSumTv).length() > 0);
    }

    private View view(int id) {
        return ctl.get().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void homePageShowsUser() {
        start(false);
        System.out.println("lives=" + text(R.id.lifeSumTv) + " time=" + text(R.id.lifeTimeTv) + " money=" + text(R.id.txMoneyTv)
            + " yiy=" + text(R.id.yiy_num) + " hby=" + text(R.id.hby_num));
    }
}
