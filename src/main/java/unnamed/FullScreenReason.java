package unnamed;

/**
 * Why a full-screen video is shown. REASON_NORMAL closes through the AdCloseListener, which is how
 * a reward video played this way pays out.
 */
public class FullScreenReason {
    public static final int REASON_NORMAL = AdCloseEvent.TYPE_DEFAULT;
}
