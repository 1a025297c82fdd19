package unnamed;

/**
 * Parses an amount sent as text; text that is not a number gives 0.
 */
public class MoneyParser {

    public static float parse(String money) {
        try {
            return Float.parseFloat(money.trim());
        } catch (Exception e) {
            return 0f;
        }
    }
}
