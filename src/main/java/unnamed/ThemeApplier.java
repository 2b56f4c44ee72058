package unnamed;

import android.app.Activity;

import com.quariro.wordmix.Utils;

/** Applies the theme that the themePref setting names, before the screen's views are made. */
public class ThemeApplier {
  public static void apply(Activity activity) {
    Utils.onActivityCreateSetTheme(activity);
  }
}
