package unnamed;

/**
 * Server addresses. Both read a system property so that the start command and tests can point
 * the app at the local backend stand-in.
 */
public class HttpConfig {

    /** The app's backend base URL: property "app.baseUrl", ends with "/". */
    public static String getBaseUrl() {
        return System.getProperty("app.baseUrl", "http://127.0.0.1:8080/");
    }

    /** WeChat's web API base URL: property "wx.baseUrl", ends with "/". */
    public static String getWxBaseUrl() {
        return System.getProperty("wx.baseUrl", "https://api.weixin.qq.com/");
    }
}
