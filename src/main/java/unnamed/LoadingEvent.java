package unnamed;

/**
 * Tells the answer screen whether something it waits on is still loading (true) or has ended
 * (false).
 */
public class LoadingEvent {
    private boolean loading;

    public LoadingEvent(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }
}
