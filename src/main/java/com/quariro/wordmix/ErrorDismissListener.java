package com.quariro.wordmix;

import android.app.Activity;
import android.content.DialogInterface;

/** Closes the store's error alert and leaves the store screen. */
public class ErrorDismissListener implements DialogInterface.OnClickListener {
  private final Activity screen;

  public ErrorDismissListener(Activity screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Dismissed before finishing, so the dialog does not outlive the activity's window.
    screen.finish();
  }
}
