package com.mellabex.rotas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.stub.BackendStub;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its start does: the backend stand-in of stubs/ with the app's server settings
 * pointed at it, and launcher activities found through the manifest.
 */
public class AppRun {

    public static BackendStub start() throws Exception {
        return point(new BackendStub(new File("stubs/backend/data.json")));
    }

    public static BackendStub start(String data) throws Exception {
        return point(new BackendStub(new JSONObject(data)));
    }

    private static BackendStub point(BackendStub stub) throws Exception {
        // A device creates the manifest's providers at start; Robolectric leaves that to the run.
        Robolectric.setupContentProvider(PicassoProvider.class);
        stub.start();
        Constants.HOST_PINS = stub.url();
        Constants.HOST_ROTAS = stub.url();
        Constants.HOST_DIRECTIONS = stub.url();
        return stub;
    }

    /** A server on this machine that answers every request with {"response":"ERROR"}. */
    public static HttpServer rejecting() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "{\"response\":\"ERROR\"}".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /** Launches the manifest's launcher activity of that name. */
    public static Activity launch(String className) throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.mellabex.rotas");
        for (ResolveInfo ri : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (ri.activityInfo.name.equals(className)) {
                Class<? extends Activity> cls = Class.forName(className).asSubclass(Activity.class);
                return Robolectric.buildActivity(cls, main.setClassName(ri.activityInfo.packageName, className)).setup().get();
            }
        }
        throw new AssertionError("no launcher activity " + className);
    }

    /**
     * Runs the main looper, its clock following real time, until the condition holds, for at most
     * ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
