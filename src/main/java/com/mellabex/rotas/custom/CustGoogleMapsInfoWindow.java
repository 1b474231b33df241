/*
 * The map asks getInfoWindow first; because that returns null, it keeps its default frame and asks
 * getInfoContents for the body, which inflates a new view on every call.
 */
package com.mellabex.rotas.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.mellabex.rotas.R;
import com.mellabex.rotas.models.ModelGoogleMapsInfoWin;

/**
 * Shows the name and description of the marker's ModelGoogleMapsInfoWin tag inside the default
 * info window frame.
 */
public class CustGoogleMapsInfoWindow implements GoogleMap.InfoWindowAdapter {

    private Context mCtx;

    public CustGoogleMapsInfoWindow(Context ctx) {
        mCtx = ctx;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.info_window, null);
        // Every marker that uses this adapter needs a ModelGoogleMapsInfoWin tag: with no tag
        // getName throws a NullPointerException, and a tag of another type fails at the cast.
        ModelGoogleMapsInfoWin infoWin = (ModelGoogleMapsInfoWin) marker.getTag();

        ((TextView) view.findViewById(R.id.tx_info_name)).setText(infoWin.getName());
        ((TextView) view.findViewById(R.id.tx_info_descr)).setText(infoWin.getDescr());

        return view;
    }
}
