package com.quariro.wordmix;

import android.view.View;

/** Ends the session and leaves the profile screen. */
public class LogoutClickListener implements View.OnClickListener {
  private final Profile profile;

  public LogoutClickListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    // Cleared before finishing, so the screen returned to sees nobody logged in.
    UserAccount.clear();
    profile.finish();
  }
}
