package unnamed;

import static org.junit.Assert.*;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;

public class RxSchedulersTest {
    @After
    public void resetHooks() {
        RxJavaPlugins.reset();
    }

    @Test
    public void handsOutIoAndComputationSchedulers() {
        assertTrue(RxSchedulers.getIoScheduler() instanceof IoScheduler);
        assertSame(RxSchedulers.getIoScheduler(), RxSchedulers.getIoScheduler());
        assertSame(TrampolineScheduler.instance(), RxSchedulers.getComputationScheduler());
    }

    @Test
    public void ioHookInstalledLaterApplies() {
        final Scheduler other = Schedulers.single();
        RxJavaPlugins.setIoSchedulerHandler(s -> other);
        assertSame(other, RxSchedulers.getIoScheduler());
    }
}
