package unnamed;

/**
 * A queue whose poll may fail with an exception; PollableQueue narrows it to a plain poll.
 */
public interface Queue<T> {
    /**
     * Returns the next element, or null when the queue is empty.
     */
    T poll() throws Exception;
}
