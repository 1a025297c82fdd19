package unnamed;

/**
 * Result of a server request: the data with the response code, or an error message with its code.
 */
public interface DataCallback<T> {

    void onSuccess(T data, int code);

    void onFail(String msg, int code);
}
