package com.quariro.wordmix;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the "No Internet!" alert and leaves the store screen. */
public class NoInternetDismissListener implements DialogInterface.OnClickListener {
  private final Activity screen;

  public NoInternetDismissListener(Activity screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Without a connection the store has nothing to show, so the screen closes too.
    screen.finish();
  }
}
