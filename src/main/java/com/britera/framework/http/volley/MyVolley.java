package com.britera.framework.http.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the one Volley RequestQueue of the app, made on first use from the application context.
 */
public class MyVolley {

    private static MyVolley mInstance;
    private RequestQueue mRequestQueue;

    private MyVolley() {
    }

    public static void initialize(Context ctx) {
        getInstance().newRequestQueue(ctx);
    }

    public static synchronized MyVolley getInstance() {
        if (mInstance == null) {
            mInstance = new MyVolley();
        }
        return mInstance;
    }

    /**
     * Despite the name, every call returns the same queue; only the first one makes it. It is put
     * together here rather than by Volley.newRequestQueue, whose class refers to the Apache HTTP
     * client that current Android no longer ships.
     */
    public synchronized RequestQueue newRequestQueue(Context ctx) {
        if (mRequestQueue == null) {
            File cacheDir = new File(ctx.getApplicationContext().getCacheDir(), "volley");
            mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            mRequestQueue.start();
        }
        return mRequestQueue;
    }
}
