/*
 * Stores a user's profile fields and token as strings in the HSharedPreferences store named
 * USER_DATA, opened in private mode, with one get/set pair per field. The picture can also be kept
 * as Base64 text, converted through HelperImage on write and on read.
 */
package com.britera.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.britera.framework.data.HSharedPreferences;

public class SharedPreferencesUser extends HSharedPreferences {

    private static final String SESSION_USER = "USER_DATA";
    private final String USER_BASE64_PIC ="USER_BASE64_PIC";
    private final String USER_DEVICEID ="USER_DEVICE";
    private final String USER_ID ="USER_ID";
    private final String USER_NAME ="USER_NAME";
    private final String USER_EMAIL ="USER_EMAIL";
    private final String USER_PICTURE ="USER_PICTURE";
    private final String TOKEN ="TOKEN";

    public SharedPreferencesUser(Context context) { super(context, SESSION_USER, Context.MODE_PRIVATE); }
    /**
     * Encodes with HelperImage.bitmapToBase64, passing the argument 70, and overwrites any earlier
     * stored picture.
     */
    public void setPicToBase64(Bitmap thePic) { String base64 = HelperImage.bitmapToBase64(thePic, 70); setData(USER_BASE64_PIC, base64); }
    public Bitmap getPicFromBase64() { return HelperImage.base64ToBitmap(getData(USER_BASE64_PIC));  }
    public void setToken(String value) { setData(TOKEN, value); }
    public String getToken() { return getData(TOKEN); }
    public void setId(String value) { setData(USER_ID, value); }
    /**
     * Treats null, empty and whitespace-only tokens as invalid, e.g. "  " gives false and "abc"
     * gives true.
     */
    public boolean validToken() { String ret = this.getToken(); return (ret != null && !ret.trim().equals("")); }
    public void clearData() { this.clearWorkspace(); }
    public String getId() { return getData(USER_ID); }
    public void setPicture(String picture) { setData(USER_PICTURE, picture); }
    public String getPicture() { return getData(USER_PICTURE); }
    public void setName(String name) { setData(USER_NAME, name); }
    /**
     * Falls back to the literal "nome" when no name is stored; an empty stored name is returned as
     * it is.
     */
    public String getName() { String name = getData(USER_NAME); return (name != null) ? name : "nome";  }
    public void setEmail(String userEmail) { setData(USER_EMAIL, userEmail); }
    public String getEmail() { return getData(USER_EMAIL); }
    public void setInstanceID(String userInstanceID) { setData(USER_DEVICEID, userInstanceID); }
    public String getInstanceID() { return getData(USER_DEVICEID); }
}
