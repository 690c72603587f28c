/*
 * Shared helper for the ad tests. reset restores AdConfig's static fields from a snapshot taken
 * when this class loads, clears AdManager's static state, makes AsyncTask work run inline and
 * starts a single local HTTP server that replies with the answer body. Tests then read requests
 * for every URL that was fetched, and ttInterstitialShown for a logged interstitial.
 */
package com.valmetor.princess.cake.ad;

import com.sun.net.httpserver.HttpServer;
import com.valmetor.princess.cake.ad.provider.AdConfig;

import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Resets the ad layer's static state and stands up the config server that tests reach through the JVM proxy. */
public class AdTestSupport {
    /**
     * Snapshot of every static AdConfig field, filled once by the static block below.
     */
    private static final Map<Field, Object> configDefaults = new HashMap<>();
    private static HttpServer server;
    /** Every url that reached the config server, and the body it answers with. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile because the server's handler thread reads it while test code writes it.
     */
    public static volatile String answer = "{}";

    static {
        // Runs when this class is first used, which in these tests is the first setUp, so the
        // snapshot holds AdConfig's values from that moment.
        for (Field f : AdConfig.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                try {
                    configDefaults.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }

    /** Called before each test: statics back to their first values, background tasks run inline. */
    public static void reset() throws Exception {
        for (Map.Entry<Field, Object> e : configDefaults.entrySet()) {
            e.getKey().set(null, e.getValue());
        }
        AdManager.adProviders.clear();
        AdManager.g_uid = null;
        for (String name : new String[]{"g_tt_init", "g_custom_clicked"}) {
            Field f = AdManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, false);
        }
        // With the inline executor, AsyncTask background work runs on the calling thread, so
        // idling the main looper completes a whole fetch.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        requests.clear();
        answer = "{}";
        // The server starts only once per JVM; later resets keep it running and only clear
        // requests and answer.
        startServer();
    }

    /** Whether the TT interstitial has been shown, read from the project's own log. */
    public static boolean ttInterstitialShown() {
        // Sees only the log since the last ShadowLog clear, and needs an exact message match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cake")) {
            if (item.msg.equals("TT Int show")) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void startServer() throws IOException {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Requests arrive through the proxy, so the recorded URI is the full URL, with scheme
            // and host, which is what tests compare against AdConfig.GetUrl().
            requests.add(exchange.getRequestURI().toString());
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Routes http URLs across the whole JVM through this server, so the code under test
        // reaches it without any change to its URLs.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
