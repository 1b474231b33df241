/*
 * Callback interface that hands a finished PolylineOptions to its implementer.
 */
package com.mellabex.rotas.requests;

import com.google.android.gms.maps.model.PolylineOptions;

public interface OnReqGoogleDirections{
    void onReqGoogleDirectionsSuccess(PolylineOptions lineOptions);
}
