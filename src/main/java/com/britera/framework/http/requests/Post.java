/*
 * Starts a request as soon as it is constructed, handing the URL and callback to a new
 * HelperVolley. A single string of data goes through putSingleParam and a map of named values
 * through putMultiParams. The public methods can also be called directly on an existing instance.
 */
package com.britera.framework.http.requests;

import android.content.Context;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.helpers.HelperVolley;

import java.util.Map;

public class Post {

    public Post(Context ctx, String url, String data, AvailableCallbacks cb) {
        putSingleParam(ctx,url,data,cb);
    }
    public Post(Context ctx, String url, Map<String, String> params, AvailableCallbacks cb) {
        putMultiParams(ctx,url,params,cb);
    }

    public void putSingleParam(Context ctx, String url, String data, AvailableCallbacks cb) {
        new HelperVolley().putSingleParam(ctx,url,data,cb);
    }

    public void putMultiParams(Context ctx, String url, final Map<String, String> params, AvailableCallbacks cb) {
        new HelperVolley().putMultiParams(ctx,url,params,cb);
    }
}
