/*
 * Builds a context for a language from a copy of the base configuration; a null or empty code
 * returns the base unchanged.
 */
package app.utils2;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/** A context whose resources use the chosen language (e.g. "ar"), for attachBaseContext. */
public class LocaleWrapper {
    public static Context wrap(Context base, String languageCode) {
        if (languageCode == null || languageCode.isEmpty()) return base;
        Locale locale = new Locale(languageCode);
        // Also changes the process-wide default locale, which AppUtils.getMonthName reads.
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        config.setLayoutDirection(locale);
        return base.createConfigurationContext(config);
    }
}
