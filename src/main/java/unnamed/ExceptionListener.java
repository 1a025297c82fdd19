/*
 * Callback through which an Exception is delivered to whoever registered it.
 */
package unnamed;

public interface ExceptionListener {

    void onException(final Exception e);

}
