package com.ts.proxy.framework.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The language of the SDK's screens: set from the config (LANGUAGE) or by the game; until then the
 * device's language.
 */
public class LanguageUtil {
    private static String sdkLanguage = "";

    public static void setSdkLanguage(String language) {
        sdkLanguage = language;
    }

    public static String getSdkLanguage() {
        return sdkLanguage.isEmpty() ? Locale.getDefault().getLanguage() : sdkLanguage;
    }

    /**
     * Switches the context's resources to the language; "default" means the SDK language.
     */
    public static void setSdkActivityLanguage(Context context, String language) {
        String lang = "default".equals(language) ? getSdkLanguage() : language;
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(lang));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
