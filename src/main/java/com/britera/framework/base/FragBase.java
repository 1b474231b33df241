/*
 * Base support fragment that logs, at info level, the concrete subclass name each time an instance
 * is constructed.
 */
package com.britera.framework.base;

import android.support.v4.app.Fragment;
import android.util.Log;

public class FragBase extends Fragment
{
    private static final String TAG = FragBase.class.getSimpleName();

    public FragBase()
    {
        Log.i(TAG, "#####! ------------------ " +
                "Load frag SUPPORT V4: [ \"" + this.getClass().getSimpleName() + "\" ]" +
                " ------------------");

    }
}
