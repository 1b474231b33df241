/*
 * Turns a JSON reply into ModelRota routes, optionally filtered by a field search, with the route
 * name chosen by Constants.LANG_SELECTED. The constructors parse immediately and parse() returns
 * the stored list. Unlike the other parsers here, a missing _d object also yields null, as does a
 * no-results code or a non-SUCCESS response.
 */
package com.mellabex.rotas.parsers;

import android.util.Log;

import com.britera.helpers.HelperJson;
import com.mellabex.rotas.models.ModelRota;
import com.mellabex.rotas.singleton.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseRotas {

    private List<ModelRota> mRs = new ArrayList<ModelRota>();

    public ParseRotas(String jsonData) {
        // Empty field and search text select every route.
        mRs = buildDataset(jsonData, "", "");
    }

    public ParseRotas(String jsonData, String FIELD, String toSEARCH) {
        mRs = buildDataset(jsonData, FIELD, toSEARCH);
    }


    public List<ModelRota> parse() {
        return mRs;
    }


    public List<ModelRota> buildDataset(String jsonString, String FIELD, String toSEARCH) {
        int ITEM_ID;
        String ITEM_PUB, ITEM_NAME, ITEM_DESCR, ITEM_ADDRESS, ITEM_ORIGIN, ITEM_DESTIN, ITEM_WAYPOINTS;
        float ITEM_X, ITEM_Y;
        String jObjResponse = HelperJson.baseObjectMapKeyToString(jsonString, "response");
        // The code value is read as well, to detect a query that succeeded but found nothing.
        String jObjCode = HelperJson.baseObjectMapKeyToString(jsonString, "code");

        List<ModelRota> arr = new ArrayList<>();
        JSONObject _d = HelperJson.baseObjectMapKey(jsonString, "_d");
        // Order matters: _d is tested first, so the code is only compared when data exists; an
        // absent response counts as success.
        if (_d != null && !jObjCode.equals("SUCCESS_QUERY_BUT_NO_RESULTS_FOUNDED") && (jObjResponse == null || jObjResponse.equals("SUCCESS")))

            try {

                for (Iterator<String> iterator = _d.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    JSONObject innerJObject = _d.getJSONObject(key);
                    String TEMP = "";
                    if (FIELD != "")
                        TEMP = innerJObject.getString(FIELD);
                    // For example, FIELD name with toSEARCH "NORTE" keeps a route named "Rota
                    // Norte", ignoring case.
                    if (TEMP.toLowerCase().contains(toSEARCH.toLowerCase())) {
                        ITEM_ID = innerJObject.getInt("id");
                        ITEM_PUB = "";
                        // The public flag is not read from the reply and stays empty.
                        ITEM_Y = 1;
                        ITEM_X = 1;
                        ITEM_NAME = "";
                        // Only pt, en and es read a name key; other languages leave the name
                        // empty, and a null LANG_SELECTED throws NullPointerException.
                        switch (Constants.LANG_SELECTED) {
                            case "pt":
                                ITEM_NAME = innerJObject.getString("name");
                                break;
                            case "en":
                                ITEM_NAME = innerJObject.getString("name_en");
                                break;
                            case "es":
                                ITEM_NAME = innerJObject.getString("name_es");
                            default:
                                break;
                        }
                        ITEM_DESCR = "";
                        ITEM_ADDRESS = "";
                        // A route entry without origin, destin or waypoints throws JSONException
                        // and ends parsing.
                        ITEM_ORIGIN = innerJObject.getString("origin");
                        ITEM_DESTIN = innerJObject.getString("destin");
                        ITEM_WAYPOINTS = innerJObject.getString("waypoints");

                        ModelRota rota = new ModelRota(ITEM_ID,
                                ITEM_Y,
                                ITEM_X,
                                ITEM_NAME,
                                ITEM_DESCR,
                                ITEM_ADDRESS,
                                ITEM_ORIGIN,
                                ITEM_DESTIN,
                                ITEM_WAYPOINTS,
                                ITEM_PUB);
                        arr.add(rota);
                    }
                }
            } catch (JSONException e) {
                // A JSON error ends the loop; routes built so far are still returned.
                e.printStackTrace();
            }

        else {
            // This else belongs to the if above, so any failed condition logs and returns null.
            Log.e("######", "##### NO_DATA: ");
            return null;
        }
        return arr;
    }
}
