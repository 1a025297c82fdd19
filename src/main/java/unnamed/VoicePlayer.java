package unnamed;

import android.speech.tts.TextToSpeech;

import com.quateto.AppApplication;

import java.util.Locale;

/**
 * Reads question texts aloud through Android's TextToSpeech. The engine starts on the first play;
 * a text asked for before it is ready is spoken once it is.
 */
public class VoicePlayer implements TextToSpeech.OnInitListener {
    private static VoicePlayer sInstance;
    private TextToSpeech tts;
    private boolean ready;
    private String pendingText;

    public static synchronized VoicePlayer getInstance() {
        if (sInstance == null) {
            sInstance = new VoicePlayer();
        }
        return sInstance;
    }

    /** Speaks the text, replacing whatever is being read. */
    public void play(String text) {
        if (ready) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "question");
            return;
        }
        pendingText = text;
        if (tts == null && AppApplication.getInstance() != null) {
            tts = new TextToSpeech(AppApplication.getInstance(), this);
        }
    }

    /** Stops reading and drops a text still waiting for the engine. */
    public void stop() {
        pendingText = null;
        if (ready) {
            tts.stop();
        }
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            Logger.e("VoicePlayer", "tts init failed: " + status);
            // A later play tries again.
            tts.shutdown();
            tts = null;
            return;
        }
        ready = true;
        tts.setLanguage(Locale.CHINA);
        if (pendingText != null) {
            String text = pendingText;
            pendingText = null;
            play(text);
        }
    }
}
