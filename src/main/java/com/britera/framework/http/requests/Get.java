/*
 * Starts a request as soon as it is constructed. The constructors that take a URL pass it and the
 * callback to HelperVolley.getStringContent, with the cookie flag when one is given. The
 * callback-only constructor answers at once on the calling thread with an empty string, and
 * jsonStream does the same.
 */
package com.britera.framework.http.requests;

import android.content.Context;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.helpers.HelperVolley;

public class Get {

    public Get(AvailableCallbacks cb) {
        javaStream(cb);
    }

    public Get(Context ctx,String url,AvailableCallbacks cb) {
        httpStream(ctx,url,cb);
    }

    public Get(Context ctx,String url,AvailableCallbacks cb,boolean cookie) {
        httpStream(ctx,url,cb,cookie);
    }

    public void httpStream(Context ctx, String url, AvailableCallbacks cb) {
        new HelperVolley().getStringContent(ctx,url,cb);
    }
    public void httpStream(Context ctx, String url, AvailableCallbacks cb, boolean cookie) {
        new HelperVolley().getStringContent(ctx,url,cb,cookie);
    }
    public void javaStream(AvailableCallbacks cb) {
        cb.onResponse("");
    }
    public void jsonStream(AvailableCallbacks cb) {
        cb.onResponse("");
    }
}
