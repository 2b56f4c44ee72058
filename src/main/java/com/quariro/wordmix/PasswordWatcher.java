package com.quariro.wordmix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/** Watches the new and confirm password fields: once a confirmation is typed, they must match. */
public class PasswordWatcher implements TextWatcher {
  private final Profile profile;

  public PasswordWatcher(Profile profile) {
    this.profile = profile;
  }

  /**
   * Shows the password error, or hides it; true when there is none. On saving, the new password
   * must be there and the confirmation must match it even while empty.
   */
  static boolean check(Profile p, boolean saving) {
    String password = ((EditText)p.findViewById(R.id.password_new)).getText().toString();
    String confirm = ((EditText)p.findViewById(R.id.password_confirm)).getText().toString();
    // 0 means no error; any other value is the string resource to show.
    int error = 0;
    if (saving && password.isEmpty()) {
      error = R.string.password_missing;
    } else if ((saving || !confirm.isEmpty()) && !password.equals(confirm)) {
      error = R.string.password_mismatch;
    }
    TextView password_error = (TextView)p.findViewById(R.id.password_error);
    // The text is only set for an error; a hidden view keeps its old text.
    if (error != 0) {
      password_error.setText(error);
    }
    password_error.setVisibility(error != 0 ? View.VISIBLE : View.GONE);
    return error == 0;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    check(profile, false);
  }
}
