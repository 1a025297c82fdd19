/*
 * Checks that RxSchedulers hands out RxJava's IO and computation schedulers, and that it reads the
 * IO scheduler through RxJavaPlugins at call time, so a hook installed later still applies.
 */
package unnamed;

import static org.junit.Assert.*;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;

public class RxSchedulersTest {
    /**
     * Clearing the hooks keeps the IO handler set in one test from leaking into the others.
     */
    @After
    public void resetHooks() {
        RxJavaPlugins.reset();
    }

    @Test
    public void handsOutIoAndComputationSchedulers() {
        assertTrue(RxSchedulers.getIoScheduler() instanceof IoScheduler);
        // Two calls must return the same IO scheduler instance.
        assertSame(RxSchedulers.getIoScheduler(), RxSchedulers.getIoScheduler());
        assertTrue(RxSchedulers.getComputationScheduler() instanceof ComputationScheduler);
        // Work given to the computation scheduler runs off the caller's thread.
        Thread ran = Single.fromCallable(Thread::currentThread)
                .subscribeOn(RxSchedulers.getComputationScheduler()).blockingGet();
        assertNotSame(Thread.currentThread(), ran);
    }

    @Test
    public void ioHookInstalledLaterApplies() {
        final Scheduler other = Schedulers.single();
        RxJavaPlugins.setIoSchedulerHandler(s -> other);
        // The handler is installed after RxSchedulers was first used, yet its scheduler is what
        // comes back.
        assertSame(other, RxSchedulers.getIoScheduler());
    }
}
