/*
 * Wraps the Http task for JSON REST calls: each method builds a new Http, passes execute() a URL,
 * a mode code from the constants below, a token and a body, and returns the string from get(). On
 * any exception the stack trace is printed and the empty string is returned, so callers cannot
 * tell a failure from an empty reply. Extra request properties go to static methods on Http rather
 * than to one request.
 */
package com.britera.helpers;

import android.util.Log;

import com.britera.framework.http.httpURLConnection.Http;

public class HelperHttp {

    private static final String TAG = HelperHttp.class.getSimpleName();
    /**
     * Mode codes given to Http.execute as its second argument; what each one selects is decided
     * inside Http.
     */
    private static final String HTTP_GET                                          = "1";
    private static final String HTTP_POST                                         = "2";
    private static final String HTTP_GET_BEARER_TOKEN                             = "3";
    private static final String HTTP_POST_JSON_MIME                               = "4";
    private static final String HTTP_PUT_BEARER_TOKEN_JSON_MIME                   = "5";
    private static final String HTTP_PUT_JSON_MIME                                = "6";
    private static final String HTTP_POST_JSON_MIME_BEARER_TOKEN                  = "7";

    public static String token = "";

    public static String putJsonData(String url, String token, String jsonString) {

        String ret = "";

        try {

            Http http = new Http();
            ret = http.execute(url, HTTP_PUT_BEARER_TOKEN_JSON_MIME, token, jsonString).get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }

    /**
     * Same flow as putJsonData, but with the bearer-token JSON post mode.
     */
    public static String postJsonData(String url, String token, String jsonString) {

        String ret = "";

        try {

            Http http = new Http();
            ret = http.execute(url, HTTP_POST_JSON_MIME_BEARER_TOKEN, token, jsonString).get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }

    /**
     * Sends jsonData with an empty token string and the JSON-post mode.
     */
    public static String authenticate(String url, String jsonData) {

        String ret = "";

        try {

            Http http = new Http();
            ret = http.execute(url, HTTP_POST_JSON_MIME, "", jsonData).get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }


    public static String getItems(String url, String token) {

        Log.e(TAG, "##### URL: " + url + " TOKEN: " + token);

        String ret = "";

        try {

            Http http = new Http();
            ret = http.execute(url, HTTP_GET_BEARER_TOKEN, token, "").get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }

    /**
     * Targets the item's own resource by appending "/" and the id, e.g. url "items" and id "7"
     * give "items/7".
     */
    public static String setItem(String url, String token, String id, String jsonString) {


        String ret = "";

        try {

            Http http = new Http();
            ret = http.execute(url + "/" + id, HTTP_PUT_BEARER_TOKEN_JSON_MIME, token, jsonString).get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }

    public static String insertItem(String url, String token, String jsonString) {


        String ret = "";

        try {

            Http http = new Http();
            ret = http.execute(url, HTTP_PUT_BEARER_TOKEN_JSON_MIME, token, jsonString).get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }

    public static void setXtraProperty(String k, String v) {

        Http.setXtraProperty(k, v);

    }

    public static void setXtraPropertyYN(Boolean v) {

        Http.setXtraPropertyYN(v);

    }

}
