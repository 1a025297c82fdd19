package unnamed;

/**
 * Reward of callback type 16000: stage 1 comes 10 s after the video shows (scene is the ad's rit
 * id), stage 2 when it pays out.
 */
public class DelayedRewardEvent {
    private int position;
    private int stage;
    private String scene;

    public DelayedRewardEvent(int position, int stage, String scene) {
        this.position = position;
        this.stage = stage;
        this.scene = scene;
    }

    public int getPosition() {
        return position;
    }

    public int getStage() {
        return stage;
    }

    public String getScene() {
        return scene;
    }
}
