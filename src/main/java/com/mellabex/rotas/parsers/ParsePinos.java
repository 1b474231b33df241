/*
 * Turns a JSON reply into ModelPino map pins, filtered by an optional field search and localized
 * by the global Constants.LANG_SELECTED. Each constructor parses immediately into mRs, and parse()
 * hands back that list, or null when the reply reports a failure. For each entry under _d,
 * buildDataset reads the id, public flag, coordinates, address and image string, and picks the
 * name and description keys matching the selected language.
 */
package com.mellabex.rotas.parsers;

import android.util.Log;

import com.britera.helpers.HelperJson;
import com.mellabex.rotas.models.ModelPino;
import com.mellabex.rotas.singleton.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePinos {

    private List<ModelPino> mRs = new ArrayList<ModelPino>();

    public ParsePinos(String jsonData) {
        // Empty field and search text keep every pin, since the empty TEMP contains the empty
        // search string.
        mRs = buildDataset(jsonData, "", "");
    }

    public ParsePinos(String jsonData, String FIELD, String toSEARCH) {
        mRs = buildDataset(jsonData, FIELD, toSEARCH);
    }


    public List<ModelPino> parse() {
        return mRs;
    }


    public List<ModelPino> buildDataset(String jsonString, String FIELD, String toSEARCH) {
        String ITEM_ID,ITEM_PUB, ITEM_NAME, ITEM_DESCR, ITEM_ADDRESS, ITEM_CONCAT_IMG;
        float ITEM_X, ITEM_Y;
        String jObjResponse = HelperJson.baseObjectMapKeyToString(jsonString, "response");
        // An absent response key passes; a present non-SUCCESS value returns null.
        if (jObjResponse != null && !jObjResponse.equals("SUCCESS")) {
            Log.e("######", "##### NO_DATA: ");
            return null;
        }
        List<ModelPino> arr = new ArrayList<>();
        JSONObject _d = HelperJson.baseObjectMapKey(jsonString, "_d");
        // Without a _d object the try is skipped and an empty list is returned.
        if (_d != null)

            try {

                for (Iterator<String> iterator = _d.keys(); iterator.hasNext(); ) {
                    String key = iterator.next();
                    JSONObject innerJObject = _d.getJSONObject(key);
                    String TEMP = "";
                    if (FIELD != "")
                        TEMP = innerJObject.getString(FIELD);
                    // Match ignores case and looks for a substring, so searching "Cas" in field
                    // PIN_NAME keeps a pin named "casa azul".
                    if (TEMP.toLowerCase().contains(toSEARCH.toLowerCase())) {
                        ITEM_ID = innerJObject.getString("PIN_ID");
                        ITEM_PUB= innerJObject.getString("PIN_PUB");
                        // Coordinates are read as doubles and narrowed to float.
                        ITEM_Y= (float) innerJObject.getDouble("PIN_Y");
                        ITEM_X= (float) innerJObject.getDouble("PIN_X");
                        ITEM_NAME = "";
                        ITEM_DESCR = "";
                        // Switching on a null String throws NullPointerException, so LANG_SELECTED
                        // must be set before parsing.
                        switch (Constants.LANG_SELECTED) {
                            case "pt":
                                ITEM_NAME = innerJObject.getString("PIN_NAME");
                                ITEM_DESCR = innerJObject.getString("PIN_DESCR");
                                // Blank localized text is replaced by a fixed placeholder, so for
                                // these three languages name and description are never empty.
                                if (ITEM_NAME.equals("")) {
                                    ITEM_NAME = "ACRESCENTAR NOME EM PORTUGUÊS";
                                }
                                if (ITEM_DESCR.equals("")) {
                                    ITEM_DESCR = "ACRESCENTAR DESCRIÇÃO EM PORTUGUÊS";
                                }
                                break;
                            case "en":
                                ITEM_NAME = innerJObject.getString("PIN_NAME_EN");
                                ITEM_DESCR = innerJObject.getString("PIN_DESCR_EN");
                                if (ITEM_NAME.equals("")) {
                                    ITEM_NAME = "ACRESCENTAR NOME EM INGLÊS";
                                }
                                if (ITEM_DESCR.equals("")) {
                                    ITEM_DESCR = "ACRESCENTAR DESCRIÇÃO EM INGLÊS";
                                }
                                break;
                            case "es":
                                ITEM_NAME = innerJObject.getString("PIN_NAME_ES");
                                ITEM_DESCR = innerJObject.getString("PIN_DESCR_ES");
                                if (ITEM_NAME.equals("")) {
                                    ITEM_NAME = "ACRESCENTAR NOME EM ESPANHOL";
                                }
                                if (ITEM_DESCR.equals("")) {
                                    ITEM_DESCR = "ACRESCENTAR DESCRIÇÃO EM ESPANHOL";
                                }
                            // Any language other than pt, en or es leaves name and description as
                            // empty strings.
                            default:
                                break;
                        }

                        ITEM_ADDRESS = innerJObject.getString("PIN_ADD");

                        ITEM_CONCAT_IMG = innerJObject.getString("CONCAT_IMG");


                        // Arguments pass Y then X, matching the ModelPino constructor.
                        arr.add(new ModelPino(
                                ITEM_ID,
                                ITEM_Y,
                                ITEM_X,
                                ITEM_NAME,
                                ITEM_DESCR,
                                ITEM_ADDRESS,
                                ITEM_PUB,
                                ITEM_CONCAT_IMG
                        ));
                    }
                }
            } catch (JSONException e) {
                // A missing key, such as a pin without CONCAT_IMG, stops the loop and returns the
                // pins already gathered.
                e.printStackTrace();
            }
        return arr;
    }
}
