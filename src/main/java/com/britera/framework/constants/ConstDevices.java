package com.britera.framework.constants;

public class ConstDevices {

    public static final Boolean NO_WIFI = true,
            NO_NETWORK = true,
            IS_PHONE = true,
            IS_TABLET = true,
            HAS_CAMERA = true;
    public static final Integer BACK_CAMERA = 0,
            FRONT_CAMERA = 1;
    /**
     * Set when the class loads. getActiveCamera always returns FRONT_CAMERA, so this starts at 1;
     * it is not final and can be reassigned.
     */
    public static Integer SELECTED_CAMERA = getActiveCamera();

    public static final Boolean HAS_EXTERNAL_SDCARD = true;

    /**
     * Returns the camera to use by default.
     * @return back or front camera id
     */
    public static Integer getActiveCamera() {
        return FRONT_CAMERA;
    }
}
