package com.mellabex.rotas;

import android.os.Looper;

import com.mellabex.rotas.singleton.Constants;
import com.mellabex.rotas.stub.BackendStub;

import org.json.JSONObject;

import java.io.File;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in of stubs/ and points the app's server settings at it.
 */
public class Backend {

    public static BackendStub start() throws Exception {
        return point(new BackendStub(new File("stubs/backend/data.json")));
    }

    public static BackendStub start(String data) throws Exception {
        return point(new BackendStub(new JSONObject(data)));
    }

    private static BackendStub point(BackendStub stub) throws Exception {
        stub.start();
        Constants.HOST_PINS = stub.url();
        Constants.HOST_ROTAS = stub.url();
        Constants.HOST_DIRECTIONS = stub.url();
        return stub;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
