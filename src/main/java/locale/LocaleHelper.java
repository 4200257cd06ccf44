/*
 * The two getLocale methods read the first locale of a configuration, one through the locale list
 * of API 24 and one through the older field. wrap copies the context's current configuration, so
 * only the locale changes to AppSettings.locale, and returns a new context built on that copy.
 */
package locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import app.gps.AppSettings;

/**
 * Reads the system locale and gives contexts whose resources use AppSettings.locale.
 */
public class LocaleHelper {

    @TargetApi(24)
    public static Locale getLocaleNougat(Configuration config) {
        return config.getLocales().get(0);
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocaleLegacy(Configuration config) {
        return config.locale;
    }

    public static Context wrap(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(AppSettings.locale);
        return context.createConfigurationContext(config);
    }
}
