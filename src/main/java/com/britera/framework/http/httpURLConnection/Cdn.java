/*
 * Fetches an image off the UI thread: doInBackground opens the URL passed first and, only when the
 * second parameter parses to 1, reads the response and decodes it into a Bitmap, which AsyncTask
 * then hands to onPostExecute. Any other request code, or any exception while connecting or
 * reading, leaves the result null.
 */
package com.britera.framework.http.httpURLConnection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Cdn extends AsyncTask <String, String, Bitmap> {

    private static final int HTTP_GET = 1;
    private static final int HTTP_GET_BEARER_TOKEN = 3;
    private static String EXTRA_PROPERTY_KEY = "";
    private static String EXTRA_PROPERTY_VALUE = "";
    private static Boolean USE_XTRA_PROPERTY = true;

    @Override
    protected void onPostExecute(Bitmap responseOnCompleteAssyncRequest) {
        super.onPostExecute(responseOnCompleteAssyncRequest);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // The second and third parameters are read outside the try, so fewer than three parameters
        // or a non-numeric request code throws instead of returning null.
        int httpRequestTypeOf = Integer.parseInt(params[1]);
        String token = params[2];
        Bitmap myBitmap = null;
        InputStream in = null;
        try {
            URL obj = new URL(params[0]);
            HttpURLConnection con = (HttpURLConnection) obj.openConnection();
            if (httpRequestTypeOf == HTTP_GET) {
                con.setDoInput(true);
                con.connect();
                in = con.getInputStream();
                // decodeStream gives null when the bytes are not an image, so a null result can
                // also follow a successful download.
                myBitmap = BitmapFactory.decodeStream(in);
                in.close();
                con.disconnect();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return myBitmap;
    }

    public static void setXtraProperty(String Key, String Value) {
        EXTRA_PROPERTY_KEY = Key;
        EXTRA_PROPERTY_VALUE = Value;
    }

    private void applyXtraProperty(HttpURLConnection con) {
        con.setRequestProperty(EXTRA_PROPERTY_KEY, EXTRA_PROPERTY_VALUE);
    }

    public static void setXtraPropertyYN(Boolean v) {
        USE_XTRA_PROPERTY = v;
    }
}
