/*
 * Stores a Context and the same context cast to OnReqPins. The cast throws if OnReqPins is not
 * implemented.
 */
package com.mellabex.rotas.requests;

import android.content.Context;

public class ReqSatisfacao {
    Context mContext;
    OnReqPins mCB;

    public ReqSatisfacao(Context ctx){
        this.mContext = ctx;
        this.mCB = (OnReqPins) ctx;
    }

    public void request(final int mIdRoute){
    }
}
