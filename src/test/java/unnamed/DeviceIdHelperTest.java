/*
 * Tests DeviceIdHelper by mapping the Samsung device-id service component to a chosen binder with
 * Robolectric's bindService shadow. A listener records either the identifier or "failure". The
 * cases are a real service binder, an unbindable component, and a stub returning an empty id. A
 * further test forces SDK_INT below P and checks that DeviceIdProvider then reports only the empty
 * supplier.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;

import com.samsung.android.deviceidservice.DeviceIdService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
    /**
     * The shadow matches bind requests by this exact component, so it must be the package and
     * class the helper binds to.
     */
    private static final ComponentName SERVICE = new ComponentName("com.samsung.android.deviceidservice",
            DeviceIdService.class.getName());
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds each listener callback in order, so a duplicate or extra callback shows up as a longer
     * list.
     */
    private final List<String> results = new ArrayList<>();
    private final DeviceIdListener listener = new DeviceIdListener() {
        @Override
        public void onSuccess(String identifier) {
            results.add(identifier);
        }

        @Override
        public void onFailure() {
            results.add("failure");
        }
    };

    /** bind waits for the connection, so it runs on a worker while the main looper delivers it. */
    private void bindTo(IBinder binder) throws InterruptedException {
        shadowOf(app).setComponentNameAndServiceForBindService(SERVICE, binder);
        Thread worker = new Thread(() -> new DeviceIdHelper().bind(app, listener));
        worker.start();
        // The connection callback is posted to the main looper, which only this thread can run.
        // The loop idles it and joins the worker in 10 ms slices, ending only when bind has
        // returned.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }

    @Test
    public void readsIdThroughBoundServiceBinder() throws Exception {
        // Uses the service's own binder from onBind, so the expected id is whatever that binder
        // reports.
        IBinder binder = Robolectric.buildService(DeviceIdService.class).create().get().onBind(new Intent());
        bindTo(binder);
        // Exactly one success, carrying the same identifier the binder gives out.
        assertEquals(Arrays.asList(((IdSupplier) binder).getIdentifier()), results);
    }

    @Test
    public void failsWhenServiceCannotBeBound() {
        shadowOf(app).declareComponentUnbindable(SERVICE);
        // No worker is needed here: with the component unbindable, the failure arrives before bind
        // returns, as the assertion right after shows.
        new DeviceIdHelper().bind(app, listener);
        assertEquals(Arrays.asList("failure"), results);
    }

    @Test
    public void providerBelowAndroidPGivesOnlyTheEmptySupplier() {
        shadowOf(app).declareComponentUnbindable(SERVICE);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT becomes 27 only for this call; the finally block puts the real value back so
        // later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        List<DeviceIdSupplier> got = new ArrayList<>();
        try {
            new DeviceIdProvider(app).fetchIds((supported, supplier) -> got.add(supplier));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // One callback only, and its supplier is the empty one, so no bound service was tried to
        // be read.
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof EmptyDeviceIdSupplier);
    }

    @Test
    public void failsOnEmptyId() throws Exception {
        bindTo(new DeviceIdServiceStub() {
            {
                // attachInterface makes queryLocalInterface with this descriptor return the stub
                // itself, so the helper calls getIdentifier on it directly rather than through a
                // proxy.
                attachInterface(this, DeviceIdServiceProxy.DESCRIPTOR);
            }

            @Override
            public String getIdentifier() {
                return "";
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        // An empty identifier counts as failure, not as a success with "".
        assertEquals(Arrays.asList("failure"), results);
    }
}
