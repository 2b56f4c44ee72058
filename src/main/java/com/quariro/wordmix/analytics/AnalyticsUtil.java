/*
 * Builds Android Bundles of analytics parameters from BuildConfig (flavor, version name, version
 * code and store), and adds string parameters to a given bundle or to a newly built one.
 */
package com.quariro.wordmix.analytics;

import android.os.Bundle;

import com.quariro.wordmix.BuildConfig;

public class AnalyticsUtil {
    public static final String FLAVOR_KEY = "FLAVOR";
    public static final String VERSION_KEY = "VERSION";
    public static final String VERSION_INT_KEY = "VERSION_NUM";
    public static final String STORE_KEY = "STORE";

    public static Bundle generateDefaultBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(FLAVOR_KEY, BuildConfig.FLAVOR);
        bundle.putString(VERSION_KEY, BuildConfig.VERSION_NAME);
        bundle.putInt(VERSION_INT_KEY, BuildConfig.VERSION_CODE);
        bundle.putString(STORE_KEY, BuildConfig.STORE);
        return bundle;
    }

    /**
     * A null bundle becomes the default bundle. Otherwise the given bundle is changed in place and
     * returned, and an existing key is overwritten.
     */
    public static Bundle add(Bundle bundle, String key, String val) {
        if (bundle == null) {
            bundle = generateDefaultBundle();
        }

        bundle.putString(key, val);
        return bundle;
    }
}
