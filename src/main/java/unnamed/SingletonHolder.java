/*
 * Holds one ActivityCleaner, created on this class's first use.
 */
package unnamed;

final class SingletonHolder {
    static ActivityCleaner instance = new ActivityCleaner();
}
