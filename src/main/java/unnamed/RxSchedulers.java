/*
 * Builds RxJava's four standard schedulers once, in the static initializer, by handing
 * RxJavaPlugins callables that read lazily created holder instances. Only the io and computation
 * results are kept. The new-thread and single schedulers also go through their init calls, but
 * their results are discarded. A holder's scheduler is constructed only when RxJavaPlugins
 * actually invokes its callable, which an installed init hook may skip.
 */
package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.plugins.RxJavaPlugins;

public final class RxSchedulers {

    static final io.reactivex.Scheduler ioScheduler;
    static final io.reactivex.Scheduler computationScheduler;

    static {
        // The io and computation schedulers are the ones RxJavaPlugins' init calls return, which
        // an installed init hook can replace. Keep this order when adding schedulers.
        computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationCallable());
        ioScheduler = RxJavaPlugins.initIoScheduler(new IoCallable());
        RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());
        RxJavaPlugins.initSingleScheduler(new SingleCallable());
    }

    /**
     * Goes through onIoScheduler on every call, so an io hook installed later takes effect. The
     * computation scheduler is returned exactly as stored.
     */
    public static io.reactivex.Scheduler getIoScheduler() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    public static io.reactivex.Scheduler getComputationScheduler() {
        return computationScheduler;
    }

    /**
     * Each callable only reads its holder's field; that first read initializes the holder class
     * and so constructs the scheduler.
     */
    static final class IoCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    static final class ComputationCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    static final class SingleCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    static final class NewThreadCallable implements Callable<io.reactivex.Scheduler> {
        @Override
        public io.reactivex.Scheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    /**
     * Keeping each scheduler in its own holder class means it is built on first use of that class,
     * not when RxSchedulers loads.
     */
    static final class SingleHolder {
        static final io.reactivex.Scheduler instance = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    static final class NewThreadHolder {
        static final io.reactivex.Scheduler instance = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    static final class IoHolder {
        static final io.reactivex.Scheduler instance = new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class ComputationHolder {
        static final io.reactivex.Scheduler instance = new io.reactivex.internal.schedulers.ComputationScheduler();
    }
}
