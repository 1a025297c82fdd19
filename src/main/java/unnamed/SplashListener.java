package unnamed;

/**
 * The splash ad has loaded, or is done (dismissed, skipped, failed or timed out).
 */
public interface SplashListener {
    void onAdLoaded();

    void onAdDismiss();
}
