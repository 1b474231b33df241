/*
 * Logs each object of a JSON array at debug level, pretty-printed with four-space indentation, and
 * reads its id, item_title and item_local strings.
 */
package com.britera.helpers;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperLog {

    public static void logPrettyJsonArray(String TAG, JSONArray received) {

        try {

            String toLog = "";

            for (int i = 0; i < received.length(); i++) {

                JSONObject item = (JSONObject)received.get(i);
                Log.d(TAG, "##### JSON: " + item.toString(4));

                // getString throws JSONException for a missing key, which ends the loop at that
                // item and logs the error; a non-object element throws ClassCastException, which
                // this catch does not handle.
                String ID = item.getString("id");
                String TITLE = item.getString("item_title");
                String LOCATION = item.getString("item_local");
                String CONTACT = "";

                toLog = toLog + "ID: " + ID + "\n\n";
                toLog = toLog + "TITLE: " + TITLE + "\n\n";
                toLog = toLog + "LOCATION: " + LOCATION + "\n\n";
                toLog = toLog + "CONTACT: " + CONTACT + "\n\n";

            }

        } catch (JSONException e) {

            e.printStackTrace();
            Log.d(TAG, "##### ERROR: " + e.getMessage());

        }

    }

}
