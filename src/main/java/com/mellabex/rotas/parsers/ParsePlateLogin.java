/*
 * Turns a JSON reply into plate login entries, each with an integer id and a plate, optionally
 * filtered by a field search. The constructors parse immediately and parse() returns the stored
 * list, or null after a non-SUCCESS response.
 */
package com.mellabex.rotas.parsers;

import android.util.Log;

import com.britera.helpers.HelperJson;
import com.mellabex.rotas.models.ModelLoginPlate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePlateLogin {

    private List<ModelLoginPlate> mRs = new ArrayList<ModelLoginPlate>();

    public ParsePlateLogin(String jsonData) {
        // With empty field and search text every entry matches.
        mRs = buildDataset(jsonData, "", "");
    }

    public ParsePlateLogin(String jsonData, String FIELD, String toSEARCH) {
        mRs = buildDataset(jsonData, FIELD, toSEARCH);
    }


    public List<ModelLoginPlate> parse() {
        return mRs;
    }


    public List<ModelLoginPlate> buildDataset(String jsonString, String FIELD, String toSEARCH) {
        int ITEM_ID;
        String ITEM_PLATE, ITEM_PIN;
        String jObjResponse = HelperJson.baseObjectMapKeyToString(jsonString, "response");
        // A missing response key is treated like success.
        if (jObjResponse != null && !jObjResponse.equals("SUCCESS")) {
            Log.e("######", "##### NO_DATA: ");
            return null;
        }
        List<ModelLoginPlate> arr = new ArrayList<>();
        JSONObject _d = HelperJson.baseObjectMapKey(jsonString, "_d");
        if (_d == null) {
            return arr;
        }
        try {
            for (Iterator<String> iterator = _d.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                JSONObject innerJObject = _d.getJSONObject(key);
                String TEMP = "";
                if (FIELD != "")
                    TEMP = innerJObject.getString(FIELD);
                // Case-insensitive substring test; when FIELD names a key the entry lacks,
                // getString throws and parsing stops.
                if (TEMP.toLowerCase().contains(toSEARCH.toLowerCase())) {
                    ITEM_ID = innerJObject.getInt("id");
                    ITEM_PLATE = innerJObject.getString("plate");
                    // The PIN is not read from the reply; every entry starts with an empty PIN.
                    ITEM_PIN = "";
                    arr.add(new ModelLoginPlate(
                            ITEM_ID,
                            ITEM_PLATE,
                            ITEM_PIN
                    ));
                }
            }
        } catch (JSONException e) {
            // Entries added before a JSON error remain in the returned list.
            e.printStackTrace();
        }
        return arr;
    }
}
