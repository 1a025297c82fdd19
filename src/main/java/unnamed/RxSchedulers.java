package unnamed;

import java.util.concurrent.Callable;

/**
 * Sets up the shared RxJava schedulers once, in the static initializer. Each default scheduler
 * sits in its own holder class, so it is built on first use.
 */
public final class RxSchedulers {

    static final io.reactivex.Scheduler ioScheduler;
    static final io.reactivex.Scheduler computationScheduler;

    static {
        // The io and computation schedulers are read from their handlers' results, once each is
        // installed. Keep this order when adding handlers.
        computationScheduler = RxPlugins.setComputationHandler(new ComputationCallable());
        ioScheduler = RxPlugins.setIoHandler(new IoCallable());
        RxPlugins.setNewThreadHandler(new NewThreadCallable());
        RxPlugins.setSingleHandler(new SingleCallable());
    }

    /**
     * Goes through applyIoHandler on every call, so a handler installed later takes effect. The
     * computation scheduler is returned exactly as stored.
     */
    public static io.reactivex.Scheduler getIoScheduler() {
        return RxPlugins.applyIoHandler(ioScheduler);
    }

    public static io.reactivex.Scheduler getComputationScheduler() {
        return computationScheduler;
    }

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
