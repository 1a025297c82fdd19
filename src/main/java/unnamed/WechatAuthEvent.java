package unnamed;

/**
 * Posted by WXEntryActivity when WeChat grants an auth request: the auth code and the request's
 * state without its "wechat_sdk_bind_" prefix, so each screen picks the answers to its own request.
 */
public class WechatAuthEvent {

    private final String code;
    private final String state;

    public WechatAuthEvent(String code, String state) {
        this.code = code;
        this.state = state;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }
}
