/*
 * Static, process-wide holder for coordinates, declination, the selected pin, plate and route ids
 * and names, and the current Location. Every field is public and mutable.
 */
package com.mellabex.rotas.singleton;

import android.location.Location;

public class SingletonYX {
    public static float  DEF_Y = 41.17318f;
    public static float  DEF_X = -8.619842f;
    public static float DEF_DECLINATION = 0;

    public static float  y = 0;
    public static float  x = 0;

    public static float  declination = 0;

    public static String PIN_NUMBER = "";
    public static long EXPERIENCE_ID = 0;

    public static int PLATE_ID = 0;
    public static String PLATE_NAME = "";

    public static int ROUTE_ID = 0;
    public static String ROUTE_NAME = "";

    public static int PIN_ID = 0;
    public static String PIN_NAME = "";

    //Current Location obj
    public static Location locationObj;

    /**
     * Only overwrites the shared static y and x. The ints widen to float, so no fractions can be
     * passed.
     */
    public SingletonYX(int y, int x) {

        SingletonYX.y = y;
        SingletonYX.x = x;
    }

    @Override
    public String toString() {
        return "";
    }
}
