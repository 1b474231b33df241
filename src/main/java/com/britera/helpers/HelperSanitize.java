/*
 * nE returns true only for an exactly empty string and throws on null.
 */
package com.britera.helpers;

public class HelperSanitize {

    public HelperSanitize() {}

    public boolean clean(String data) {

        boolean ret = true;

        return ret;

    }

    public boolean nE(String check) {

        return check.equals("");

    }

}
