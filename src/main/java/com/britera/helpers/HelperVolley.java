/*
 * Issues Volley requests whose results reach an AvailableCallbacks listener rather than the return
 * value: each request method calls beforeRequest first, and on completion calls
 * onAbsoluteFinishErrorOrNot followed by onResponse or onError. A null callback is allowed and
 * receives nothing. Requests other than requestJsonArray get a 10-second timeout with no retries.
 * Some variants carry a session cookie: addSessionCookie copies a stored __cfduid value from the
 * APP_PREFS preferences into the outgoing Cookie header, and checkSessionCookie, run while a
 * response is parsed, saves the value from a matching Set-Cookie header, so a later request sends
 * what an earlier one received.
 */
package com.britera.helpers;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.data.HSharedPreferences;
import com.britera.framework.http.volley.MyVolley;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class HelperVolley {

    private String         TAG                           = HelperVolley.class.getSimpleName();
    /**
     * Cookie name matched against Set-Cookie responses and prefixed onto the outgoing Cookie
     * header; also its key in APP_PREFS.
     */
    private static final String SESSION_COOKIE = "__cfduid";
    private static final String SESSION_COOKIE_PHPSESSID = "PHPSESSID";
    private static final String COOKIE_KEY = "Cookie";
    private static final String SET_COOKIE_KEY = "Set-Cookie";

    /**
     * Holds, as text, the last array that requestJsonArray received on this instance; each
     * response overwrites it.
     */
    private String mJsonResponse;

    /**
     * Returns "" at once; the array arrives later through callback.
     */
    public String requestJsonArray(@Nullable final AvailableCallbacks callback, Activity act, String targetUrl) {

        if (callback != null) callback.beforeRequest();
        // Volley's JsonArrayRequest with only a URL issues a GET and parses the body as a
        // JSONArray before onResponse runs; it keeps Volley's default retry policy, unlike the
        // other request methods here.
        JsonArrayRequest req = new JsonArrayRequest(targetUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        mJsonResponse = response.toString();

                        Log.i(TAG, "##### (requestJsonArray) String response received");
                        if (callback != null) {
                            callback.onAbsoluteFinishErrorOrNot();
                            callback.onResponse(mJsonResponse);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG,"##### (requestJsonArray) ERROR: " + error.getMessage());
                if (callback != null) {
                    callback.onAbsoluteFinishErrorOrNot();
                    callback.onError(error.toString());
                }

            }
        });

        // Adding request to request queue
        MyVolley.getInstance().newRequestQueue(act).add(req);

        return "";
    }

    /**
     * Plain GET with no extra headers; the body is delivered to onResponse as a string.
     */
    public String getStringContent(Context ctx, final String targetUrl, @Nullable final AvailableCallbacks callback) {

        if (callback != null) callback.beforeRequest();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"##### (getStringContent) String response received to URL: " + targetUrl);
                        if (callback != null) {
                            callback.onAbsoluteFinishErrorOrNot();
                            callback.onResponse(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i(TAG,"##### (getStringContent) That didn't getWorkDone!" + error.toString());
                if (callback != null) {
                    callback.onAbsoluteFinishErrorOrNot();
                    callback.onError(error.toString());
                }

            }
        });

        // DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier): a 10000 ms timeout, zero
        // retries and no backoff, so a slow server gets one attempt and then onError with a
        // timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));

        MyVolley.getInstance().newRequestQueue(ctx).add(stringRequest);

        return "";

    }

    /**
     * Same GET as the three-argument overload, but getHeaders adds the stored session cookie to
     * each request.
     */
    public String getStringContent(final Context ctx, final String targetUrl, @Nullable final AvailableCallbacks callback, final boolean cokies) {

        if (callback != null) callback.beforeRequest();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"##### (getStringContent) String response received to URL: " + targetUrl);
                        if (callback != null) {
                            callback.onAbsoluteFinishErrorOrNot();
                            callback.onResponse(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i(TAG,"##### (getStringContent) That didn't getWorkDone!" + error.toString());
                if (callback != null) {
                    callback.onAbsoluteFinishErrorOrNot();
                    callback.onError(error.toString());
                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley's base getHeaders returns an immutable empty map, so it is replaced by a
                // HashMap before addSessionCookie puts into it; without this, put would throw
                // UnsupportedOperationException.
                Map<String, String> headers = super.getHeaders();

                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }

                addSessionCookie(ctx, headers);

                return headers;
            }
        };

        // Same single-attempt, 10-second policy as the plain overload.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));

        MyVolley.getInstance().newRequestQueue(ctx).add(stringRequest);

        return "";

    }

    /**
     * Sends a POST whose form-encoded body has one field, data, holding jsonString as given.
     */
    public String putSingleParam(Context ctx, final String targetUrl, final String jsonString, @Nullable final AvailableCallbacks callback) {

        if (callback != null) callback.beforeRequest();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"##### (putSingleParam) String response received to URL: " + targetUrl);
                        if (callback != null) {
                            callback.onAbsoluteFinishErrorOrNot();
                            callback.onResponse(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i(TAG,"##### (putSingleParam) That didn't getWorkDone!" + error.toString());
                if (callback != null) {
                    callback.onAbsoluteFinishErrorOrNot();
                    callback.onError(error.toString());
                }

            }
        }) {
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("data", jsonString);
                return params;
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));

        MyVolley.getInstance().newRequestQueue(ctx).add(stringRequest);

        return "";

    }

    /**
     * POST with caller-supplied form fields that both sends and captures the session cookie:
     * getHeaders adds the stored __cfduid, and parseNetworkResponse stores a new one before the
     * body reaches onResponse.
     */
    public String putMultiParams(final Context ctx, final String targetUrl, final Map<String, String> params, @Nullable final AvailableCallbacks callback) {

        if (callback != null) callback.beforeRequest();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG,"##### (putMultiParams) String response received to URL: " + targetUrl);
                        if (callback != null) {
                            callback.onAbsoluteFinishErrorOrNot();
                            callback.onResponse(response);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.i(TAG,"##### (putMultiParams) That didn't getWorkDone!" + error.toString());
                if (callback != null) {
                    callback.onAbsoluteFinishErrorOrNot();
                    callback.onError(error.toString());
                }

            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Set-Cookie is looked up by its exact name in Volley's header map; the value is
                // only logged here, and checkSessionCookie reads it again.
                String cookie = response.headers.get(SET_COOKIE_KEY);

                Log.i("#####", "##### headers full: " + response.headers.toString());

                Log.i("#####", "##### cookie: " + cookie);

                // Runs before super parses the body, so the cookie is saved before onResponse is
                // called; Volley calls this off the main thread.
                checkSessionCookie(ctx, response.headers);

                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = super.getHeaders();

                if (headers == null || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }

                addSessionCookie(ctx, headers);

                return headers;
            }

            @Override
            protected Map<String,String> getParams() {

                // Returns the caller's map itself, so changes made to it before Volley builds the
                // body are sent.
                return params;

            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                0));

        MyVolley.getInstance().newRequestQueue(ctx).add(stringRequest);

        return "";

    }

    /**
     * Writes __cfduid=<stored value> into headers, prefixing any Cookie value already there; when
     * the stored value is missing or empty, headers are left unchanged. For example, stored "abc"
     * and an existing Cookie "x=1" give "__cfduid=abc; x=1".
     */
    public final void addSessionCookie(Context ctx, Map<String, String> headers) {

        // Reads from the APP_PREFS preferences on each call, so the next request picks up the
        // value saved by checkSessionCookie.
        HSharedPreferences app = new HSharedPreferences(ctx, "APP_PREFS", Context.MODE_PRIVATE);

        String __cfduid = app.getData(SESSION_COOKIE);
        String __PHPSESSID = app.getData(SESSION_COOKIE_PHPSESSID);

        // Absent entries are stored as "" and then read again, so the length() check below works
        // on the stored text instead of null.
        if (__cfduid == null) {

            app.setData(SESSION_COOKIE, "");

        }

        if (__PHPSESSID == null) {

            app.setData(SESSION_COOKIE_PHPSESSID, "");

        }

        __cfduid = app.getData(SESSION_COOKIE);
        __PHPSESSID = app.getData(SESSION_COOKIE_PHPSESSID);

        // Adding the cookies to header
        if (__cfduid.length() > 0) {

            StringBuilder builder = new StringBuilder();

            builder.append(SESSION_COOKIE);
            builder.append("=");
            builder.append(__cfduid);

            if (headers.containsKey(COOKIE_KEY)) {

                builder.append("; ");
                builder.append(headers.get(COOKIE_KEY));

            }

            headers.put(COOKIE_KEY, builder.toString());

        }

    }

    /**
     * Saves the __cfduid value from a response's Set-Cookie header into APP_PREFS, the store
     * addSessionCookie reads; a header value that does not start with __cfduid leaves the stored
     * value as it is.
     */
    public final void checkSessionCookie(Context ctx, Map<String, String> headers) {

        HSharedPreferences app = new HSharedPreferences(ctx, "APP_PREFS", Context.MODE_PRIVATE);
        // Makes sure a Cookie entry exists in APP_PREFS, storing "" when it is absent.
        String cookieKey = app.getData(COOKIE_KEY);

        if (cookieKey == null) {

            app.setData(COOKIE_KEY, "");

        }

        // containsKey guards the get, so startsWith is never called on a missing header.
        if (headers.containsKey(SET_COOKIE_KEY)
                && headers.get(SET_COOKIE_KEY).startsWith(SESSION_COOKIE)) {

            String cookie = headers.get(SET_COOKIE_KEY);

            if (cookie.length() > 0) {

                // Keeps the first name=value pair, then the text between its first and second '='.
                // "__cfduid=a=b" stores "a"; "__cfduid=" with nothing after stores "".
                String[] splitCookie = cookie.split(";");
                cookie = splitCookie[0];

                String[] c = cookie.split("=", -1);
                cookie = c[1];

                app.setData(SESSION_COOKIE, cookie);

            }

        }
    }
}
