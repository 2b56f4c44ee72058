package com.quariro.wordmix.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces loaded once from the assets and kept under short names ("robo", "robobold", ...) for
 * the bindings' font adapter.
 */
public class FontCache {
    private static FontCache instance;

    private final Context context;
    private final HashMap<String, Typeface> fonts = new HashMap<>();

    private FontCache(Context context) {
        // The application context is kept, so the static instance holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used. Contexts passed later are ignored.
     */
    public static synchronized FontCache getInstance(Context context) {
        if (instance == null) {
            instance = new FontCache(context);
        }
        return instance;
    }

    public void addFont(String name, String assetFile) {
        // The first file added under a name wins, and later files under that name are never
        // loaded.
        if (!fonts.containsKey(name)) {
            fonts.put(name, Typeface.createFromAsset(context.getAssets(), assetFile));
        }
    }

    /** The typeface added under the name, or null when none was. */
    public Typeface get(String name) {
        return fonts.get(name);
    }
}
