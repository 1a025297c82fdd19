/*
 * Drives the real AnswerActivity under Robolectric against BackendServer: it signs a user in, then
 * changes that user's fields on the server to set up each case. Each test opens the screen, taps
 * choices or buttons, and waits on view text, toasts or dialogs before checking both the screen
 * and the values the server stored. setUp marks the guide step here as done, starts the SDKs,
 * stores the tool switch, gives every media source an empty description and clears the voice
 * player singleton. Writes to user fields are made while holding the server's monitor, as setUp
 * does.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.msdk.api.TTVideoAdActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.quateto.shenguanji.R;
import com.quateto.shenguanji.activity.AnswerActivity;
import com.quateto.shenguanji.activity.UserWalletActivity;
import com.quateto.utils.UserInfoHolder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import stubserver.BackendServer;

/** The answer screen's jobs, from the app's start against the stand-in server. */
public class AnswerScreenTest extends AppTestBase {

    /**
     * Loaded once from the server's own question file, so choice can match the question on screen
     * to its answer without hard-coding any question.
     */
    private static final List<Map<String, Object>> QUESTIONS = new Gson().fromJson(new InputStreamReader(
            BackendServer.class.getResourceAsStream("/stubserver/questions.json"), StandardCharsets.UTF_8),
            new TypeToken<List<Map<String, Object>>>() { }.getType());

    private BackendServer.User user;
    private AnswerActivity act;

    @Before
    public void setUp() throws Exception {
        user = server.getUser(signIn());
        // The guide's step on this screen is done (HomeScreenTest plays it).
        synchronized (server) {
            user.guide = "1,3";
        }
        // As the splash does: start the SDKs and store the config's tool switch (0: videos play).
        app.initAll();
        Hawk.put("KEY_TO_MAIN_ACTIVITY", 0);
        // Every data source gets an empty MediaInfo, so the app's sounds have media info in
        // Robolectric's media player and can be prepared and played.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        // VoicePlayer keeps its instance in a static field; clearing it by reflection drops the
        // engine and ready flag left by an earlier test, so each test creates a new TextToSpeech.
        Field voice = VoicePlayer.class.getDeclaredField("sInstance");
        voice.setAccessible(true);
        voice.set(null, null);
    }

    /** Starts the screen from the app and waits for its question. */
    private void open() {
        act = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        // Passing null waits for any non-empty question text, because which question appears
        // varies.
        until(R.id.questionTv, null);
    }

    /** Waits until the view's text is the expected one (with null: is not empty). */
    private void until(final int id, final String expected) {
        waitFor(expected, () -> expected == null ? text(id).length() > 0 : expected.equals(text(id)));
    }

    private String text(int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private View v(int id) {
        return act.findViewById(id);
    }

    /** Waits for the toast, then lets the next question's delay pass. */
    private static void toastThenNext(final String msg) {
        waitFor(msg, () -> msg.equals(ShadowToast.getTextOfLatestToast()));
        idleFor(1000);
    }

    /** The right or a wrong choice of the question on screen, by the stand-in's question file. */
    private TextView choice(boolean right) {
        String answer = null;
        // Every question is checked and the last match wins, so answer stays null if the screen
        // text matches none of them.
        for (Map<String, Object> q : QUESTIONS) {
            answer = q.get("question").equals(text(R.id.questionTv)) ? (String) q.get("answer") : answer;
        }
        LinearLayout choices = act.findViewById(R.id.answerLLy);
        // The loop has no bound. With right false, it returns the first child whose text differs
        // from the answer, which is the first choice unless that one is correct.
        for (int i = 0; ; i++) {
            TextView tv = (TextView) choices.getChildAt(i);
            if (tv.getText().toString().equals(answer) == right) {
                return tv;
            }
        }
    }

    /** Waits for a dialog on top and returns it. */
    private static AlertDialog dialog() {
        waitFor("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a button of the dialog on top once it shows. */
    private static void press(int which) {
        AlertDialog dialog = dialog();
        idleFor(600);
        dialog.getButton(which).performClick();
        idleFor(1);
    }

    /** Accepts the dialog's video offer and plays the rewarded video to its end. */
    private void watchVideo() throws Exception {
        press(AlertDialog.BUTTON_POSITIVE);
        playVideo();
    }

    /** Plays the rewarded video that was asked for to its end. */
    private void playVideo() throws Exception {
        final Intent[] video = new Intent[1];
        // Each poll idles 100 ms and then takes the next started activity. The one-element array
        // holds the intent because a lambda can capture only effectively final locals.
        waitFor("video", () -> {
            idleFor(100);
            return (video[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        // The started intent's class is built and set up as an activity, so the video runs; idling
        // for PLAY_MS lets it play to its end.
        Robolectric.buildActivity(Class.forName(video[0].getComponent().getClassName())
                .asSubclass(Activity.class), video[0]).setup();
        idleFor(TTVideoAdActivity.PLAY_MS);
    }

    /** Pulls the page down and lets it go, as a finger does, and waits for the reload. */
    private void pullToRefresh() throws Exception {
        final SwipeRefreshLayout layout = act.findViewById(R.id.pull_refresh_layout);
        // Sends twelve events at y 100 up to 1200: the first is ACTION_DOWN (0), the last is
        // ACTION_UP (1), and the ten in between are ACTION_MOVE (2), so the finger drags 1100 px
        // downward.
        for (int i = 0; i < 12; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? 0 : i == 11 ? 1 : 2, 100, 100 + i * 100, 0));
        }
        // Robolectric draws no frames, so the spinner's animation is ended by hand.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(layout.getChildAt(1));
        waitFor("refresh", () -> !layout.isRefreshing());
    }

    @Test
    public void questionShownAnsweredMarkedAndNext() {
        open();
        // A fresh user starts at level 1 with full lives, so the countdown field shows the full
        // text instead of a time, and with 0 money.
        assertEquals("第1关", text(R.id.levelTv));
        assertEquals("5", text(R.id.lifeSumTv));
        assertEquals("已满", text(R.id.lifeTimeTv));
        assertEquals("0元", text(R.id.txMoneyTv));
        assertEquals(5, ((ProgressBar) v(R.id.luckyPackPb)).getMax());
        assertEquals(10, ((ProgressBar) v(R.id.redPackPb)).getMax());
        assertEquals("再答对10题获得0.5元提现机会", text(R.id.redPackTipsText));
        // The guide flag is set but no MaskView is on top, which matches the guide step marked
        // done in setUp.
        waitFor("guide step read", () -> Hawk.get("KEY_ANSWER_GUIDE_2", false));
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        assertFalse(decor.getChildAt(decor.getChildCount() - 1).getClass().getName().endsWith("MaskView"));
        TextView right = choice(true);
        tap(right);
        waitFor("marked", () -> right.getCurrentTextColor() == Color.WHITE);
        toastThenNext("恭喜通过第1关");
        until(R.id.levelTv, "第2关");
        assertEquals(1, ((ProgressBar) v(R.id.luckyPackPb)).getProgress());
        assertEquals(1, ((ProgressBar) v(R.id.redPackPb)).getProgress());
        TextView wrong = choice(false);
        tap(wrong);
        // A wrong answer plays a sound and disables that choice; the choice is enabled again once
        // the next question is shown.
        waitFor("sound", () -> ActivityCleaner.getInstance().isPlaying());
        assertFalse(wrong.isEnabled());
        toastThenNext("回答错误，扣除1点体力");
        until(R.id.lifeSumTv, "4");
        assertTrue(wrong.isEnabled());
        // Losing a life starts the refill countdown, which reads 04:xx or 05:xx depending on how
        // much time has passed since.
        assertTrue(text(R.id.lifeTimeTv).matches("0[45]:\\d\\d"));
    }

    @Test
    public void answerErrorsRefreshAndNoQuestion() throws Exception {
        open();
        synchronized (server) {
            // Raising answered on the server makes the answer sent for the question on screen out
            // of date, so it is refused and the choice stays enabled.
            user.answered = 1;
        }
        TextView c = choice(true);
        tap(c);
        toastThenNext("题目已更新，请刷新");
        assertTrue(c.isEnabled());
        pullToRefresh();
        assertEquals("第2关", text(R.id.levelTv));
        synchronized (server) {
            // With no lives, tapping a choice opens the no-lives dialog instead of sending an
            // answer.
            user.lives = 0;
        }
        tap(choice(true));
        assertEquals("体力不足", shadowOf(dialog()).getTitle());
        press(AlertDialog.BUTTON_NEGATIVE);
        // With user id 0 the question load fails, so the new screen toasts and finishes.
        UserInfoHolder.getInstance().setUserId("0");
        act = Robolectric.buildActivity(AnswerActivity.class).setup().get();
        toastThenNext("获取题目失败！");
        assertTrue(act.isFinishing());
    }

    @Test
    public void noLivesVideoAddsLivesAndFullStopsCountdown() throws Exception {
        synchronized (server) {
            user.lives = 0;
        }
        open();
        assertEquals("0", text(R.id.lifeSumTv));
        tap(choice(true));
        // The video offered by the no-lives dialog adds 2 lives and answers nothing, so answered
        // stays 0.
        watchVideo();
        until(R.id.lifeSumTv, "2");
        assertEquals("增加体力成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.answered);
        synchronized (server) {
            // With 3 lives, the OK button on the stamina page plays a video that fills lives up to
            // 5, after which the countdown shows the full text.
            user.lives = 3;
        }
        tap(v(R.id.lifeAddIv));
        waitFor("stamina page", () -> act.getSupportFragmentManager().findFragmentByTag("RulesH5Dialog") != null);
        View page = ((RulesH5Dialog) act.getSupportFragmentManager().findFragmentByTag("RulesH5Dialog")).getView();
        assertEquals(server.getBaseUrl() + "h5/tili?uid=" + user.uid,
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(page.findViewById(R.id.dialog_ok));
        playVideo();
        until(R.id.lifeSumTv, "5");
        idleFor(2000);
        assertEquals("已满", text(R.id.lifeTimeTv));
        synchronized (server) {
            // With videoDay at 0 the server refuses video lives, as the final toast shows.
            user.videoDay = 0;
        }
        // Closing the stamina page plays nothing; no lives then offers the video in a dialog.
        tap(v(R.id.lifeAddIv));
        waitFor("stamina page", () -> act.getSupportFragmentManager().findFragmentByTag("RulesH5Dialog") != null);
        tap(((RulesH5Dialog) act.getSupportFragmentManager().findFragmentByTag("RulesH5Dialog")).getView()
                .findViewById(R.id.dialog_close));
        idleFor(100);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        synchronized (server) {
            user.lives = 0;
        }
        tap(choice(true));
        watchVideo();
        toastThenNext("今日视频领取体力次数已用完");
    }

    @Test
    public void countdownEndMergesLivesRedsAndLimit() {
        synchronized (server) {
            user.lives = 4;
            user.money = 1.5;
            // Four lives start the countdown, and one removed red leaves 5 of 6.
            user.removed[0] = true;
        }
        open();
        assertTrue(text(R.id.lifeTimeTv).matches("0[45]:\\d\\d"));
        assertEquals("5", text(R.id.topRedPackageTipsTv));
        synchronized (server) {
            // A second red is taken and money changes on the server. Advancing the server clock
            // and the looper by 300000 ms, five minutes, ends the countdown, and the reload shows
            // 5 lives, 4 reds and 2 money.
            user.removed[1] = true;
            user.money = 2;
        }
        server.advance(300000);
        idleFor(300000);
        until(R.id.lifeSumTv, "5");
        assertEquals("已满", text(R.id.lifeTimeTv));
        assertEquals("4", text(R.id.topRedPackageTipsTv));
        assertEquals("2元", text(R.id.txMoneyTv));
    }

    @Test
    public void tipMarksRightAnswerAndGuideAnswersIt() {
        open();
        // The user starts with 3 tips; using one marks the right choice, and the server count
        // drops to 2.
        assertEquals("3", text(R.id.tipsTipsTv));
        TextView right = choice(true);
        tap(v(R.id.tipsFl));
        waitFor("marked", () -> right.getCurrentTextColor() == Color.WHITE);
        assertEquals(2, user.tips);
        ViewGroup decor = (ViewGroup) act.getWindow().getDecorView();
        // The guide overlay is the decor's last child; an ACTION_UP on it answers with the marked
        // choice.
        View guide = decor.getChildAt(decor.getChildCount() - 1);
        idleFor(600);
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        toastThenNext("恭喜通过第1关");
        until(R.id.levelTv, "第2关");
        assertEquals("2", text(R.id.tipsTipsTv));
    }

    @Test
    public void noTipsVideoGrantsOneAndMarksAnswer() throws Exception {
        open();
        synchronized (server) {
            // With no tips left, the first tap gives the limit toast; after a refresh the screen
            // shows the video icon instead of the count.
            user.tips = 0;
        }
        tap(v(R.id.tipsFl));
        toastThenNext("今日提示次数已用完");
        pullToRefresh();
        assertEquals(View.VISIBLE, v(R.id.tipsTipsIv).getVisibility());
        TextView right = choice(true);
        tap(v(R.id.tipsFl));
        watchVideo();
        waitFor("marked", () -> right.getCurrentTextColor() == Color.WHITE);
        assertEquals(View.GONE, v(R.id.tipsTipsTv).getVisibility());
        // The video grants one tip, which is used at once, so the server count stays 0.
        assertEquals(0, user.tips);
    }

    @Test
    public void voiceReadsSwitchRemembersAndOverlayStops() {
        open();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine's init is fired by hand, and the question text that was waiting is then
        // spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(text(R.id.questionTv), tts.getLastSpokenText());
        tap(v(R.id.deaconSwitchIv));
        assertTrue(tts.isStopped());
        tts.clearLastSpokenText();
        // The switch stays off when the screen is reopened, so the new screen reads nothing until
        // it is switched back on.
        open();
        assertFalse(v(R.id.deaconSwitchIv).isSelected());
        assertEquals(null, tts.getLastSpokenText());
        tap(v(R.id.deaconSwitchIv));
        assertEquals(text(R.id.questionTv), tts.getLastSpokenText());
        // Opening the reds overlay stops reading, and closing it reads again while the switch is
        // on.
        tap(v(R.id.topRedPackageIv));
        waitFor("reds", () -> v(R.id.openRedLay).getVisibility() == View.VISIBLE);
        assertTrue(tts.isStopped());
        tap(v(R.id.openRedLay));
        assertFalse(tts.isStopped());
        // Switched off, closing the overlay reads nothing.
        tap(v(R.id.deaconSwitchIv));
        tts.clearLastSpokenText();
        tap(v(R.id.topRedPackageIv));
        waitFor("reds", () -> v(R.id.openRedLay).getVisibility() == View.VISIBLE);
        tap(v(R.id.openRedLay));
        assertEquals(null, tts.getLastSpokenText());
    }

    @Test
    public void koiRedCreditedOnTakingNotOnClosing() throws Exception {
        synchronized (server) {
            // With answered at 5, the lucky red dialog appears on opening; money is credited only
            // when its positive button is pressed.
            user.answered = 5;
        }
        open();
        AlertDialog red = dialog();
        assertEquals("恭喜获得0.3元", shadowOf(red).getMessage());
        assertEquals(0, user.money, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        until(R.id.addMoneyTv, "+0.3");
        until(R.id.txMoneyTv, "0.3元");
        assertEquals(View.GONE, v(R.id.moneyAnimLay).getVisibility());
        synchronized (server) {
            // With luckyTaken at 0, the dialog returns after a refresh. Closing it credits
            // nothing, but the take is recorded: luckyTaken becomes 1 and luckyDid is cleared.
            user.luckyTaken = 0;
        }
        pullToRefresh();
        press(AlertDialog.BUTTON_NEGATIVE);
        waitFor("closed", () -> user.luckyDid == null);
        assertEquals(0.3, user.money, 0);
        assertEquals(1, user.luckyTaken);
    }

    @Test
    public void todaysRedsOpenOnceAndNoneLeft() throws Exception {
        open();
        assertEquals("6", text(R.id.topRedPackageTipsTv));
        tap(v(R.id.topRedPackageIv));
        GridView grid = act.findViewById(R.id.openRedGv);
        waitFor("reds", () -> grid.getCount() == 6);
        // Opening the first of 6 reds credits 0.05 and leaves 5.
        grid.performItemClick(null, 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("+0.05", text(R.id.addMoneyTv));
        until(R.id.topRedPackageTipsTv, "5");
        synchronized (server) {
            // Un-removing red 0 on the server does not make it opened again: clicking it and then
            // the second red credits only the second red's 0.1, and red 0 stays not removed on the
            // server.
            user.removed[0] = false;
        }
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("+0.1", text(R.id.addMoneyTv));
        assertFalse(user.removed[0]);
        tap(v(R.id.topRedPackageIv));
        assertEquals(View.GONE, v(R.id.openRedLay).getVisibility());
        synchronized (server) {
            // With every red removed, a refresh followed by a tap gives the none-left toast and no
            // overlay.
            java.util.Arrays.fill(user.removed, true);
        }
        pullToRefresh();
        tap(v(R.id.topRedPackageIv));
        assertEquals("今日红包已拆完，请明日再来", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, v(R.id.openRedLay).getVisibility());
    }

    @Test
    public void withdrawTipOncePerLevelWalletAndHome() throws Exception {
        synchronized (server) {
            // With answered at 10 the ten-answer goal is reached, so the withdraw tip opens at
            // once with zero answers left.
            user.answered = 10;
            user.luckyTaken = 2;
        }
        open();
        AlertDialog tip = dialog();
        assertEquals("再答对0题升到答题学徒可提现0.5元", shadowOf(tip).getMessage());
        assertEquals("再答对0题获得0.5元提现机会", text(R.id.redPackTipsText));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(UserWalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        pullToRefresh();
        // After the refresh the latest dialog is still the first tip, so no new tip was shown for
        // this level.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
        tap(v(R.id.toTxIv));
        assertEquals(UserWalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tap(v(R.id.topHomeIv));
        assertTrue(act.isFinishing());
    }
}
