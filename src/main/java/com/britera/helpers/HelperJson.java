/*
 * Reads values out of JSON text with org.json. Most methods parse the string anew on each call and
 * fall back to a default on JSONException: null for objects and arrays, 0 for ints, "" for
 * strings. objectToList instead rethrows any failure unchecked, and jArrayToList is the
 * null-tolerant converter it uses.
 */
package com.britera.helpers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelperJson {

    public static JSONObject baseObjectMapKey(String jsonString, String baseKey) {

        JSONObject jObject = null;

        try {

            jObject = new JSONObject(jsonString).getJSONObject(baseKey);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return jObject;

    }

    /**
     * A real zero also returns 0, so the result alone does not signal failure; getInt also accepts
     * numeric strings such as "5".
     */
    public static int baseObjectMapKeyToInt(String jsonString, String baseKey) {

        int jInt = 0;

        try {

            jInt = new JSONObject(jsonString).getInt(baseKey);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return jInt;

    }

    public static String baseObjectMapKeyToString(String jsonString, String baseKey) {

        String jString = "";

        try {

            jString = new JSONObject(jsonString).getString(baseKey);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return jString;

    }


    /**
     * A missing key or a non-array value gives an empty list through optJSONArray; any exception
     * from parsing is rethrown wrapped in RuntimeException.
     */
    @NonNull
    public static List<String> objectToList(@Nullable String jsonString, String key) {

        final List<String> arr = new ArrayList<>();

        try {

            final JSONObject jsonObject = new JSONObject(jsonString);

            final List<String> list = jArrayToList(jsonObject.optJSONArray(key));

            for (String str : list) {
                arr.add(str);
            }

            return arr;

        } catch (Exception e) {

            throw new RuntimeException(e);

        }

    }

    @NonNull
    public static List<String> jArrayToList(@Nullable JSONArray jsonArray) {

        if(jsonArray == null) {

            return new ArrayList<>();

        }

        // Entries for which optString returns null are skipped, so the result can be shorter than
        // the array; numbers come back in string form, e.g. [1,"a"] gives ["1","a"].
        final List<String> result = new ArrayList<>(jsonArray.length());

        for(int i = 0; i < jsonArray.length(); i++) {

            String currentString = jsonArray.optString(i, null);

            if(currentString != null) {

                result.add(currentString);

            }

        }

        return result;

    }

    public static JSONArray stringToJArray(String jsonData) {

        JSONArray jArray = null;

        try {

            jArray = new JSONArray(jsonData);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return jArray;

    }

    /**
     * Parses one object from its string form; optString yields "" when the key is absent.
     */
    public static String baseObjectByKey(String baseKey, String eachStringFromJsonArray) {
    
        String ret = "";
    
        try {
    
            JSONObject jsonObject = new JSONObject(eachStringFromJsonArray);
            ret = jsonObject.optString(baseKey);
    
        } catch (JSONException e) {
    
            e.printStackTrace();
    
        }
    
        return ret;
    
    }

    public static String baseChildObjectByKey(String baseKey, String baseChildKey, String jsonString) {

        String ret = "";

        try {

            JSONObject jsonObjectParent = new JSONObject(jsonString);
            // getJSONObject throws when the parent key is missing or not an object, which ends in
            // the "" default; a missing child key also gives "" through optString.
            JSONObject jsonObjectChild = jsonObjectParent.getJSONObject(baseKey);
            ret = jsonObjectChild.optString(baseChildKey);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return ret;

    }

    public static long sizeOfStringJsonArray(String jsonData) {

        JSONArray jArray = null;

        try {

            jArray = new JSONArray(jsonData);

        } catch (JSONException e) {

            e.printStackTrace();

        }

        // Counts by stepping through the array, which gives the same value as length(); "[1,2]"
        // yields 2 and unparsable text yields 0.
        long ret = 0;

        if(jArray != null) {

            for (int i = 0; i < jArray.length(); i++) {

                ret++;

            }

        }

        return ret;

    }
}
