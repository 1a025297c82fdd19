package unnamed;

/**
 * A piece of work that DelayUtil runs on the main looper.
 */
public abstract class DelayedTask implements Runnable {

    @Override
    public abstract void run();
}
