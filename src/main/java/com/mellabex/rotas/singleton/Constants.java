package com.mellabex.rotas.singleton;

public class Constants {

    public static final String LANG_EN = "en";
    public static final String LANG_PT = "pt";
    public static final String LANG_ES = "es";
    /**
     * Mutable and process-wide; holds whichever language code was last assigned.
     */
    public static String LANG_SELECTED = "";

}
