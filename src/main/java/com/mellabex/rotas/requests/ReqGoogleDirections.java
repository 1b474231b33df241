package com.mellabex.rotas.requests;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.britera.framework.http.httpURLConnection.Http;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.mellabex.rotas.singleton.Constants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the Directions web service for the route from origin through the waypoints to destin, and
 * hands its line to the context's OnReqGoogleDirections. A failed request or a status other than
 * OK hands on nothing. The execute params are not used.
 */
public class ReqGoogleDirections extends AsyncTask<String, Void, PolylineOptions> {

    private final OnReqGoogleDirections mCB;
    private final String mUrl;

    public ReqGoogleDirections(Context ctx, String origin, String destin, String[] wayPoints, String mode) {
        mCB = (OnReqGoogleDirections) ctx;

        List<String> points = new ArrayList<>();
        for (String p : wayPoints) {
            if (!p.equals("")) points.add(p);
        }

        Uri.Builder b = Uri.parse(Constants.HOST_DIRECTIONS + "/maps/api/directions/json").buildUpon()
                .appendQueryParameter("origin", origin)
                .appendQueryParameter("destination", destin);
        if (!points.isEmpty()) b.appendQueryParameter("waypoints", TextUtils.join("|", points));
        mUrl = b.appendQueryParameter("mode", mode).build().toString();
    }

    @Override
    protected PolylineOptions doInBackground(String... params) {
        try {
            // Http is an AsyncTask too: run on the pool, as the serial executor is busy with this
            // task. "1" is Http's plain GET.
            String json = new Http().executeOnExecutor(THREAD_POOL_EXECUTOR, mUrl, "1", "", "").get();
            JSONObject answer = new JSONObject(json);
            if (!answer.getString("status").equals("OK")) return null;

            String encoded = answer.getJSONArray("routes").getJSONObject(0)
                    .getJSONObject("overview_polyline").getString("points");

            return new PolylineOptions().add(decodePolyline(encoded).toArray(new LatLng[0]))
                    .width(12)
                    .color(Color.RED);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(PolylineOptions options) {
        if (options != null) mCB.onReqGoogleDirectionsSuccess(options);
    }

    /**
     * The encoded polyline format: per point the latitude and longitude deltas in 1e-5 degrees,
     * zigzag signed, in 5-bit chunks plus 63, 0x20 marking that another chunk follows.
     */
    static List<LatLng> decodePolyline(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int result = 0, shift = 0, chunk;
                do {
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
