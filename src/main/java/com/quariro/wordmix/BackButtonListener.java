/*
 * Finishes the profile activity it was built with when clicked; it holds no other state.
 */
package com.quariro.wordmix;

import android.view.View;

/** Leaves the profile screen. */
public class BackButtonListener implements View.OnClickListener {
  private final Profile profile;

  public BackButtonListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    profile.finish();
  }
}
