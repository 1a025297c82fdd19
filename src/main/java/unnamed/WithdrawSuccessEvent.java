package unnamed;

/**
 * Posted after a withdraw request was accepted, so other screens can refresh the balance.
 */
public class WithdrawSuccessEvent {
}
