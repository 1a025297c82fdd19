package unnamed;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Hands RxSchedulers' default schedulers to RxJava 2's RxJavaPlugins, so installed hooks apply.
 */
final class RxPlugins {
    private RxPlugins() {
    }

    /** The computation scheduler: the init hook's, or the callable's. */
    static Scheduler setComputationHandler(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initComputationScheduler(defaultScheduler);
    }

    /** The io scheduler: the init hook's, or the callable's. */
    static Scheduler setIoHandler(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initIoScheduler(defaultScheduler);
    }

    static Scheduler setNewThreadHandler(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initNewThreadScheduler(defaultScheduler);
    }

    static Scheduler setSingleHandler(Callable<Scheduler> defaultScheduler) {
        return RxJavaPlugins.initSingleScheduler(defaultScheduler);
    }

    /** The io scheduler after the current io hook, if any. */
    static Scheduler applyIoHandler(Scheduler scheduler) {
        return RxJavaPlugins.onIoScheduler(scheduler);
    }
}
