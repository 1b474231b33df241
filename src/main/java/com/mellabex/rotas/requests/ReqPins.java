package com.mellabex.rotas.requests;

import android.content.Context;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.http.requests.Get;
import com.mellabex.rotas.models.ModelPino;
import com.mellabex.rotas.parsers.ParsePinos;
import com.mellabex.rotas.singleton.Constants;

import java.util.List;

public class ReqPins {
    Context mContext;
    OnReqPins mCB;

    /**
     * The context must implement OnReqPins, or this cast throws ClassCastException when the object
     * is built.
     */
    public ReqPins(Context ctx){
        this.mContext = ctx;
        this.mCB = (OnReqPins) ctx;
    }

    public void request(final int mIdRoute){
        // The route id is appended as the last path segment of the URL.
        new Get(this.mContext, Constants.HOST_PINS + "/api2/mockup/PinsForBuildExperiences/gtPins/" + mIdRoute, new AvailableCallbacks() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void onResponse(String response) {
                List<ModelPino> dTS = new ParsePinos(response).parse();

                // The parsed list goes to the context callback. onError does nothing, so on
                // failure the callback is never called.
                mCB.onReqPins(dTS);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onAbsoluteFinishErrorOrNot() {

            }
        });
    }
}
