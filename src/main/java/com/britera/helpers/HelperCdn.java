/*
 * Fetches a Bitmap by appending the image path to the base URL and running a Cdn task with the
 * method and token, returning null if any exception occurs.
 */
package com.britera.helpers;

import android.graphics.Bitmap;

import com.britera.framework.http.httpURLConnection.Cdn;

public class HelperCdn {

    public static Bitmap fetchContent(String url, String method, String token, String image) {

        Bitmap ret = null;

        try {

            Cdn cdn = new Cdn();
            ret = cdn.execute(url + image, method, token, "").get();

        } catch (Exception e) {

            e.printStackTrace();

        }

        return ret;

    }

}
