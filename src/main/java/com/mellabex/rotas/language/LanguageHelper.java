/*
 * Changes the app's resource locale at runtime: copies the current configuration, sets its locale
 * from a language code and applies it to the given Resources.
 */
package com.mellabex.rotas.language;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {
    public static void changeLocale(Resources res, String lang) {

        Configuration config = new Configuration(res.getConfiguration());
        // Codes other than pt, en, es, fi and fr leave the copied locale as is, so the update
        // below reapplies the current settings.
        switch (lang) {
            case "pt":
                config.locale = new Locale("pt");
                break;
            case "en":
                config.locale = new Locale("en");
                break;
            case "es":
                config.locale = new Locale("es");
                break;
            case "fi":
                config.locale = new Locale("fi");
                break;
            case "fr":
                config.locale = Locale.FRENCH;
                break;
            default:
                break;
        }
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

}
