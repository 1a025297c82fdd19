/*
 * Plays one sound effect at a time. Each play releases the previous MediaPlayer before creating
 * the next, so at most one player is held. The four cleanup methods all do the same as stop.
 */
package unnamed;

import android.media.MediaPlayer;

import com.quateto.AppApplication;
import com.quateto.shenguanji.R;

/**
 * Plays the app's sound effects (right and wrong answer) and stops them when a screen or an ad
 * takes over.
 */
public class ActivityCleaner {

    /**
     * Held from play until stop releases it; null otherwise.
     */
    private MediaPlayer player;

    public static ActivityCleaner getInstance() {
        return SingletonHolder.instance;
    }

    public void playRight() {
        play(R.raw.answer_right);
    }

    public void playWrong() {
        play(R.raw.answer_wrong);
    }

    private void play(int soundId) {
        stop();
        // MediaPlayer.create returns null when the sound cannot be prepared; the null check then
        // skips start and leaves nothing held.
        player = MediaPlayer.create(AppApplication.getInstance(), soundId);
        if (player != null) {
            player.start();
        }
    }

    /**
     * True from a successful play until stop, even after the sound has finished.
     */
    public boolean isPlaying() {
        return player != null;
    }

    public void stop() {
        if (player != null) {
            player.release();
            // Cleared after release so a second stop does nothing.
            player = null;
        }
    }

    public void clean() {
        stop();
    }

    public void cancel() {
        stop();
    }

    public void clearAll() {
        stop();
    }

    public void cleanup() {
        stop();
    }
}
