/*
 * Validates email and person-name text by full-string regex match, returning 0 on success or a
 * per-check error code; null input throws.
 */
package com.britera.helpers;

public class HelperValidate {

    private static int VALIDATED = 0;
    private static int ERROR_CODE_SAN = 1;
    private static int ERROR_CODE_EMAIL = 2;
    private static int ERROR_CODE_NAME = 3;

    public static int email(String data) {

        String dataPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";

        if(data.matches(dataPattern) && data.length() > 0) return VALIDATED;
        else return ERROR_CODE_EMAIL;

    }

    public static int personName(String data) {

        // \p{L} admits letters of any script, so "José Silva" returns 0 while "J0" returns 3.
        String dataPattern = "[a-zA-Z \\p{L}]+";

        if(data.matches(dataPattern) && data.length() > 0) return VALIDATED;
        else return ERROR_CODE_NAME;

    }
}
