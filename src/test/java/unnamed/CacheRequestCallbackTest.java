/*
 * Feeds CacheRequestCallback a cache entry holding "cached" through onCacheSuccess, then lets it
 * make the real call to a loopback HttpServer. Every callback is recorded in order as a string,
 * and each test compares the whole sequence: cache hit then success, cache hit then a server
 * error, or an immediate error for a URL that cannot be called.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CacheRequestCallbackTest {
    private HttpServer server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 takes a free port; run() reads it back from the server address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The length of 5 matches the five bytes of "fresh". Only "/ok" gets 200; any other
            // path gets 500, which the tests expect to reach onError as an IOException.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, 5);
            exchange.getResponseBody().write("fresh".getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void record(String event) {
        // A callback delivered off the main looper throws here before adding its event, so the
        // expected list is not matched.
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        events.add(event);
    }

    /** Runs a request with "cached" in the cache; returns the callbacks once `count` arrived. */
    private List<String> run(String path, int count) throws InterruptedException {
        CacheEntity<String> cached = new CacheEntity<>();
        cached.setData("cached");
        // Paths starting with "/" go to the local server; anything else is used as the URL as it
        // is, which is how "no url" reaches the client unchanged.
        String url = path.startsWith("/") ? "http://127.0.0.1:" + server.getAddress().getPort() + path : path;
        Request<String, Request> request = new Request<String, Request>(url) {
            @Override
            public String convertResponse(okhttp3.Response response) throws IOException {
                return response.body().string();
            }
        };
        new CacheRequestCallback<>(request).onCacheSuccess(cached, new CacheResponse<String>() {
            public void onStart(Request<String, ? extends Request> r) {
                record("start");
            }

            public void onCacheHit(Response<String> r) {
                record("cache " + r.body() + " " + r.isFromCache());
            }

            public void onSuccess(Response<String> r) {
                record("success " + r.body());
            }

            public void onError(Response<String> r) {
                record("error " + r.getException().getClass().getSimpleName());
            }

            public void onFinish() {
                record("finish");
            }
        });
        // Polls at most 500 times, 10 ms apart, about 5 s in all, idling the main looper so posted
        // callbacks run. It stops early once count events arrived, and otherwise returns whatever
        // came, so the test sees the mismatch.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    @Test
    public void deliversCachedThenNetworkResult() throws Exception {
        assertEquals(Arrays.asList("start", "cache cached true", "success fresh", "finish"), run("/ok", 4));
    }

    @Test
    public void deliversServerErrorThenFinish() throws Exception {
        assertEquals(Arrays.asList("start", "cache cached true", "error IOException", "finish"), run("/bad", 4));
    }

    @Test
    public void callThatCannotBeMadeGoesToOnError() throws Exception {
        // Only two events are expected: no cache hit and no finish follow an error on a call that
        // could not be made.
        assertEquals(Arrays.asList("start", "error IllegalArgumentException"), run("no url", 2));
    }
}
