package unnamed;

/**
 * Result of binding WeChat: onResult with the server's code (200 = bound) and message, or
 * onError when no reply came.
 */
public interface WechatBindCallback {
    void onError(String msg);

    void onResult(int code, String msg);
}
