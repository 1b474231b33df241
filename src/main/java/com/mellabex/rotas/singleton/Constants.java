package com.mellabex.rotas.singleton;

public class Constants {

    public static final String LANG_EN = "en";
    public static final String LANG_PT = "pt";
    public static final String LANG_ES = "es";
    /**
     * Mutable and process-wide; holds whichever language code was last assigned.
     */
    public static String LANG_SELECTED = "";

    /**
     * Server settings: the hosts every backend and directions URL is built from. A run points
     * them at another server (the stand-in in stubs/) before the first request.
     */
    public static String HOST_PINS = "https://pins.example";
    public static String HOST_ROTAS = "https://rotas.example";
    public static String HOST_DIRECTIONS = "https://maps.googleapis.com";

}
