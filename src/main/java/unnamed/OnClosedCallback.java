package unnamed;

/**
 * Told when a dialog closes.
 */
public interface OnClosedCallback {

    void onClosed();
}
