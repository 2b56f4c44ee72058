package com.quariro.wordmix;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import android.widget.EditText;

/** Checks the profile's username field as it changes. */
public class UsernameWatcher implements TextWatcher {
  private final Profile profile;

  public UsernameWatcher(Profile profile) {
    this.profile = profile;
  }

  /** A username is 3 to 20 letters, digits or underscores. */
  static boolean isValid(String username) {
    // matches needs the whole string: "ab" fails on length, "a b" on the space, 21 characters as
    // too long.
    return username.matches("[A-Za-z0-9_]{3,20}");
  }

  /** Shows the field's error, or hides it; true when the field is valid. */
  static boolean check(Profile p) {
    // Trimmed first, so leading or trailing spaces are neither counted nor rejected.
    String username = ((EditText)p.findViewById(R.id.username_edit)).getText().toString().trim();
    if (username.isEmpty()) {
      Profile.showUsernameMissingError(p);
    } else if (!isValid(username)) {
      Profile.showUsernameError(p);
    } else {
      p.findViewById(R.id.username_error).setVisibility(View.GONE);
      return true;
    }
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    check(profile);
  }
}
