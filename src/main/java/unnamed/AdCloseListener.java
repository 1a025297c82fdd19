package unnamed;

/**
 * Told when a full-screen video shown for it closes (or is given up).
 */
public interface AdCloseListener {
    void onFullScreenAdClosed();
}
