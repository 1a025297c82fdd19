package unnamed;

/**
 * Result of the settings dialog: confirm (OK button) or cancel (close button).
 */
public interface AppSetListener extends ConfirmListener {
}
