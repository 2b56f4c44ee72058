/*
 * Validates the profile's email field on every edit, and lends the same check to
 * SaveProfileListener, so typing and saving show the same errors.
 */
package com.quariro.wordmix;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

/** Checks the profile's email field as it changes. */
public class EmailWatcher implements TextWatcher {
  private final Profile profile;

  public EmailWatcher(Profile profile) {
    this.profile = profile;
  }

  /**
   * Uses the platform's email pattern; SignupSubmitListener reuses it on its own trimmed field.
   */
  static boolean isValid(String email) {
    return Patterns.EMAIL_ADDRESS.matcher(email).matches();
  }

  /** Shows the field's error, or hides it; true when the field is valid. */
  static boolean check(Profile p) {
    // Trimmed, so spaces alone read as missing and surrounding spaces never make an address
    // invalid.
    String email = ((EditText)p.findViewById(R.id.email_edit)).getText().toString().trim();
    if (email.isEmpty()) {
      Profile.showEmailMissingError(p);
    } else if (!isValid(email)) {
      Profile.showEmailInvalidError(p);
    } else {
      p.findViewById(R.id.email_error).setVisibility(View.GONE);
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
    // Runs after each edit, so the error follows the field as the user types.
    check(profile);
  }
}
