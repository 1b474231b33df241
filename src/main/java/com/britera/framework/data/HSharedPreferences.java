/*
 * Wraps one named SharedPreferences file. The constructor opens the file by workspace name and
 * mode, and the other methods read, write or clear string values in it, with each write committed
 * synchronously.
 */
package com.britera.framework.data;

import android.content.Context;
import android.content.SharedPreferences;

public class HSharedPreferences {
    protected SharedPreferences.Editor editor;
    protected SharedPreferences shared;
    protected String WORKSPACE;

    public HSharedPreferences(final Context c, final String workspace, final int mode){
        this.setWorkspace(workspace);
        shared = c.getSharedPreferences(WORKSPACE, mode);
    }

    public void setData(final String key, final String value){
        editor = shared.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getData(final String key){
        // A key that is not present returns null.
        return shared.getString(key, null);
    }

    /**
     * Changing the name after construction does not reopen shared, which stays bound to the file
     * opened first.
     */
    public void setWorkspace(final String w){
        WORKSPACE = w;
    }

    public void clearWorkspace(){
        editor = shared.edit();
        editor.clear();
        editor.commit();
    }
}
