package com.britera.framework.template;

public class TemplateUtils {
    /** Replaces every occurrence of {tag} in tpl with the given value. */
    public static String useMustache(String tpl, String tag, String value) {
        // The replacement is literal, not a regex, so the tag needs no escaping. A null value
        // throws.
        tpl = tpl.replace("{"+tag+"}",value);
        return tpl;
    }
}
