// Stand-in for the Google Maps API class Polyline (Play services is not available here).
// It draws nothing; it keeps what it is given so a run can read it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<LatLng> points;
    private final List<Polyline> owner;

    // owner is the map's list of polylines; remove() takes this one out of it.
    public Polyline(PolylineOptions options, List<Polyline> owner) {
        this.points = new ArrayList<LatLng>(options.getPoints());
        this.owner = owner;
    }

    public void remove() {
        owner.remove(this);
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
