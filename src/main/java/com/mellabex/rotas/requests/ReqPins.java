/*
 * Fetches the pins of one route with an HTTP GET and passes them to the Context that created the
 * request object. The URL joins Constants.HOST_PINS, a fixed path and the route id. The response
 * text goes through ParsePinos, and the callback receives either the parsed list or an empty one.
 */
package com.mellabex.rotas.requests;

import android.content.Context;

import com.britera.framework.callbacks.AvailableCallbacks;
import com.britera.framework.http.requests.Get;
import com.mellabex.rotas.models.ModelPino;
import com.mellabex.rotas.parsers.ParsePinos;
import com.mellabex.rotas.singleton.Constants;

import java.util.ArrayList;
import java.util.List;

public class ReqPins {
    Context mContext;
    OnReqPins mCB;

    public ReqPins(Context ctx){
        this.mContext = ctx;
        // The cast throws ClassCastException if the context does not implement OnReqPins.
        this.mCB = (OnReqPins) ctx;
    }

    public void request(final int mIdRoute){
        new Get(this.mContext, Constants.HOST_PINS + "/api2/mockup/PinsForBuildExperiences/gtPins/" + mIdRoute, new AvailableCallbacks() {
            @Override
            public void beforeRequest() {

            }

            @Override
            public void onResponse(String response) {
                List<ModelPino> dTS = new ParsePinos(response).parse();

                // The parsed list goes to the context callback. A rejected answer and a failed
                // request give it an empty list.
                mCB.onReqPins(dTS != null ? dTS : new ArrayList<ModelPino>());
            }

            @Override
            public void onError(String error) {
                mCB.onReqPins(new ArrayList<ModelPino>());
            }

            @Override
            public void onAbsoluteFinishErrorOrNot() {

            }
        });
    }
}
