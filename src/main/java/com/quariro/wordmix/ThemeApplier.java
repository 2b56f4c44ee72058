package com.quariro.wordmix;

import android.app.Activity;

/** Applies the theme that the themePref setting names, before the screen's views are made. */
public class ThemeApplier {
  public static void apply(Activity activity) {
    // Call before setContentView; views already inflated keep the old theme.
    Utils.onActivityCreateSetTheme(activity);
  }
}
