/*
 * A click listener that finishes whichever activity it was given; nothing is bought or saved on
 * the way out.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.view.View;

/** Leaves the store screen. */
public class CancelPurchaseListener implements View.OnClickListener {
  private final Activity screen;

  public CancelPurchaseListener(Activity screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.finish();
  }
}
