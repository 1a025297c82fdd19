package unnamed;

/**
 * Result of a confirm dialog.
 */
public interface ConfirmListener {

    void onConfirm();

    void onCancel();
}
