package unnamed;

/**
 * The new-user red packet's video is done: false for callback type 11000 (or no video), true for
 * 11001.
 */
public class VideoStateEvent {
    private boolean state;

    public VideoStateEvent(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }
}
