package com.quariro.wordmix;

import android.view.View;
import android.widget.EditText;

/** Empties the password fields; the watcher then clears the password error. */
public class CancelPasswordListener implements View.OnClickListener {
  private final Profile profile;

  public CancelPasswordListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    ((EditText)profile.findViewById(R.id.password_new)).setText("");
    ((EditText)profile.findViewById(R.id.password_confirm)).setText("");
    // With both fields empty, PasswordWatcher's non-saving check finds no error and hides it.
    Profile.hideKeyboardFrom(profile, v);
  }
}
