/*
 * Queue subtype that redeclares poll so it returns the element type.
 */
package unnamed;

public interface PollableQueue<T> extends Queue<T> {
    @Override
    T poll();
}
