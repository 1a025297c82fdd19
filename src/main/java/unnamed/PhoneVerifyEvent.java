package unnamed;

/**
 * Posted by MessageAuthActivity once the phone is bound; type is the position of the screen that
 * opened it (AdTypeConstants.MESSAGE_AUTH for the wallet, TYPE_WITHDRAW for the withdraw dialog).
 */
public class PhoneVerifyEvent {

    private final int type;

    public PhoneVerifyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
