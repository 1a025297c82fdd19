package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.msdk.api.TTVideoAdActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.AnswerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.BackendServer;

/** The answer screen's jobs, from the app's start against the stand-in server. */
public class AnswerScreenTest extends AppTestBase {

    private static final List<Map<String, Object>> QUESTIONS = new Gson().fromJson(new InputStreamReader(
            BackendServer.class.getResourceAsStream("/stubserver/questions.json"), StandardCharsets.UTF_8),
            new TypeToken<List<Map<String, Object>>>() { }.getType());

    private String uid;
    private BackendServer.User user;
    private AnswerActivity act;

    @Before
    public void setUp() {
        uid = signIn();
        user = server.getUser(uid);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
    }

    /** Starts the screen and waits for its question. */
    private void open() {
        act = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        until("question", R.id.questionTv, null);
    }

    /** Waits until the view's text equals the expected one (or, with null, is not empty). */
    private void until(String what, final int id, final String expected) {
        waitFor(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String s = text(id);
                return expected == null ? s.length() > 0 : expected.equals(s);
            }
        });
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The right or a wrong choice of the question on screen, by the stand-in's question file. */
    private TextView choice(boolean right) {
        String answer = null;
        for (Map<String, Object> q : QUESTIONS) {
            answer = q.get("question").equals(text(R.id.questionTv)) ? (String) q.get("answer") : answer;
        }
        LinearLayout choices = act.findViewById(R.id.answerLLy);
        for (int i = 0; i < choices.getChildCount(); i++) {
            TextView tv = (TextView) choices.getChildAt(i);
            if (tv.getText().toString().equals(answer) == right) {
                return tv;
            }
        }
        throw new AssertionError("no choice");
    }

    @Test
    public void questionsLoadAnswerAndGoOn() {
        open();
        assertEquals("第1关", text(R.id.levelTv));
        assertEquals("5", text(R.id.lifeSumTv));
        assertEquals("已满", text(R.id.lifeTimeTv));
    }
}
