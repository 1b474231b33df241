/*
 * Turns a JSON reply into ModelLinha records, optionally keeping only entries whose chosen field
 * contains a search text. Each constructor runs buildDataset at once and stores the result, which
 * parse() then returns unchanged; that result can be null when the reply reports a failure.
 */
package com.mellabex.rotas.parsers;

import android.util.Log;

import com.britera.helpers.HelperJson;
import com.mellabex.rotas.models.ModelLinha;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParseLinhas {

    private List<ModelLinha> mRs = new ArrayList<ModelLinha>();

    public ParseLinhas(String jsonData) {
        // Empty field and search text keep every entry, because TEMP stays empty and any string
        // contains the empty string.
        mRs = buildDataset(jsonData, "", "");
    }

    public ParseLinhas(String jsonData, String FIELD, String toSEARCH) {
        mRs = buildDataset(jsonData, FIELD, toSEARCH);
    }


    public List<ModelLinha> parse() {
        return mRs;
    }


    public List<ModelLinha> buildDataset(String jsonString, String FIELD, String toSEARCH) {
        String ITEM_ID, ITEM_CDSCR,ITEM_DATAABERTURA;
        float ITEM_VAL, ITEM_QTDPREVISTA,ITEM_QTDEFECTUADA;
        String jObjResponse = HelperJson.baseObjectMapKeyToString(jsonString, "response");

        // A missing response key is accepted; only a present value other than SUCCESS yields null
        // instead of a list.
        if (jObjResponse != null && !jObjResponse.equals("SUCCESS")) {
            Log.e("######", "##### NO_DATA: ");
            return null;
        }
        List<ModelLinha> arr = new ArrayList<>();
        JSONObject _d = HelperJson.baseObjectMapKey(jsonString, "_d");
        // No _d object gives an empty list, not null.
        if (_d == null) return arr;
        try {
            for (Iterator<String> iterator = _d.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                JSONObject innerJObject = _d.getJSONObject(key);
                String TEMP = "";
                if (FIELD != "")
                    TEMP = innerJObject.getString(FIELD);
                // Case-insensitive substring match: FIELD CDSCR with toSEARCH "ab" keeps an entry
                // whose CDSCR is "Tabela".
                if (TEMP.toLowerCase().contains(toSEARCH.toLowerCase())) {
                    ITEM_ID = innerJObject.getString("HISNOF");
                    ITEM_QTDPREVISTA= (float) innerJObject.getDouble("QTDPREVISTA");
                    ITEM_QTDEFECTUADA= (float) innerJObject.getDouble("QTDEFECTUADA");
                    ITEM_VAL= (float) innerJObject.getDouble("VAL");
                    ITEM_CDSCR = innerJObject.getString("CDSCR");
                    ITEM_DATAABERTURA = innerJObject.getString("DATAABERTURA");
                    arr.add(new ModelLinha(
                            ITEM_ID,
                            ITEM_QTDPREVISTA,
                            ITEM_QTDEFECTUADA,
                            ITEM_VAL,
                            ITEM_CDSCR,
                            ITEM_DATAABERTURA
                    ));
                }
            }
        } catch (JSONException e) {
            // A missing key or non-numeric quantity ends the loop here, and the entries collected
            // so far are still returned.
            e.printStackTrace();
        }
        return arr;
    }
}
