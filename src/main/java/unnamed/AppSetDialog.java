package unnamed;

/**
 * The settings dialog: the customer-service page in a web view; OK confirms, close cancels.
 */
public class AppSetDialog extends RulesH5Dialog {

    public static AppSetDialog newInstance() {
        return new AppSetDialog();
    }
}
