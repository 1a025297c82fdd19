package unnamed;

/**
 * Posted when a reward video of callback type 17000 has paid out.
 */
public class CloseEvent {
}
