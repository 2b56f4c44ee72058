package com.quariro.wordmix.fonts;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The font adapter the layouts' bindings call: a view keeps its typeface when no font was added
 * under the name.
 */
public class Bindings {
    public static void setFont(TextView textView, String fontName) {
        // Nothing is loaded here. The font must already have been added to FontCache, or the view
        // stays unchanged.
        Typeface typeface = FontCache.getInstance(textView.getContext()).get(fontName);
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }
}
