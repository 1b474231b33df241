/*
 * Drawing helpers bound to one GoogleMap and to the MapsActivity that owns it, built in
 * onMapReady. The directions line is swapped through the activity's public googleDirPoly field,
 * and the position trail is drawn as a blue line. Each pin becomes a marker with a rasterised
 * vector icon and a ModelGoogleMapsInfoWin tag, which onInfoWindowClick reads back.
 * frameBetweenBounds animates the camera to fit the pins, and every coordinate is read as
 * LatLng(Y, X).
 */
package com.mellabex.rotas.mellabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.mellabex.rotas.R;
import com.mellabex.rotas.custom.CustGoogleMapsInfoWindow;
import com.mellabex.rotas.models.ModelGoogleMapsInfoWin;
import com.mellabex.rotas.models.ModelPino;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class MapsActivityMethods
{
    private Context mCtx;
    private MapsActivity mAct;
    private GoogleMap mMap;

    public MapsActivityMethods(Context ctx, MapsActivity act, GoogleMap map)
    {
        this.mCtx = ctx;
        this.mAct = act;
        this.mMap = map;
    }

    public void drawPolyFromDirections(PolylineOptions options)
    {
        // The old line is removed before the new one is stored, so repeated directions responses
        // do not stack lines.
        if(mAct.googleDirPoly != null) mAct.googleDirPoly.remove();
        mAct.googleDirPoly = mMap.addPolyline(options);
    }

    public void drawPolyFromMyLocation(List<ModelPino> dts)
    {
        if(dts.size() < 1) return;

        PolylineOptions plo = new PolylineOptions();

        if(dts != null)
        {
            for (ModelPino mP : dts)
            {
                LatLng ll = new LatLng(mP.Y, mP.X);
                plo.add(ll);
            }
        }

        plo.width(10)
        .color(Color.BLUE);

        mMap.addPolyline(plo);
    }

    /**
     * Rasterises the drawable onto an ARGB_8888 bitmap of its intrinsic size, because
     * BitmapDescriptorFactory takes bitmaps rather than vector drawables.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId)
    {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());

        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public void placeMarkers(List<ModelPino> dts)
    {
        if(dts.size() < 1) return;

        for (ModelPino mP : dts)
        {
            LatLng ll = new LatLng(mP.Y, mP.X);

            MarkerOptions mrko = new MarkerOptions().position(ll).title(mP.NAME).icon(bitmapDescriptorFromVector(mCtx, R.drawable.pin_map));

            ModelGoogleMapsInfoWin mo = new ModelGoogleMapsInfoWin();

            CustGoogleMapsInfoWindow customInfoWindow = new CustGoogleMapsInfoWindow(mCtx);

            mo.setName(mP.NAME);
            String descr = mP.DESCR;
            // Long descriptions are cut for the info window: 250 characters become the first 200
            // plus "...", 203 in all, and 200 or fewer stay unchanged.
            mo.setDescr(descr.length() > 200 ? descr.substring(0, 200) + "..." : descr);
            mo.setId(mP.ID);

            // The same kind of adapter is set again for each pin, and the map keeps the last one
            // set.
            mMap.setInfoWindowAdapter(customInfoWindow);

            Marker m = mMap.addMarker(mrko);
            // onInfoWindowClick in MapsActivity reads this tag to find the pin's id.
            m.setTag(mo);
        }
    }

    /**
     * Builds the bounds around every pin and animates the camera to them with 150 pixels of
     * padding; a single pin gives zero-size bounds centred on it.
     */
    public void frameBetweenBounds(List<ModelPino> dts)
    {
        if(dts.size() < 1) return;

        List<LatLng> pins = latLngFromDts(dts);

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng ll : pins)
        {
            builder.include(ll);
        }

        LatLngBounds bounds = builder.build();
        int padding = 150; // offset from edges of the map in pixels
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mMap.animateCamera(cu);
    }

    public List<LatLng>  latLngFromDts(List<ModelPino> dts)
    {
        List<LatLng> pins = new ArrayList<>();
        for (ModelPino mP : dts)
        {
            LatLng ll = new LatLng(mP.Y, mP.X);
            pins.add(ll);
        }

        return pins;
    }
}
