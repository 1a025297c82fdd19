package unnamed;

/**
 * Lottie's logger, under the member names LottieLogcatLogger overrides: Ȼ and Ϫ debug, ڦ and ڳ
 * warning.
 */
public interface LottieLogger {
    /** Debug message with a throwable. */
    void Ȼ(String message, Throwable t);

    /** Debug message. */
    void Ϫ(String message);

    /** Warning with a throwable. */
    void ڦ(String message, Throwable t);

    /** Warning. */
    void ڳ(String message);
}
