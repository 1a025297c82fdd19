/*
 * Holds a mutable, process-wide channel identifier string.
 */
package unnamed;

public class Constants {
    public Constants() {
    }

    public static String channelId = "105";
}
