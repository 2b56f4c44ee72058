package com.quariro.wordmix;

import android.view.View;
import android.widget.EditText;

/** Puts the account's username and email back in the fields; the watchers then clear their errors. */
public class CancelProfileListener implements View.OnClickListener {
  private final Profile profile;

  public CancelProfileListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    ((EditText)profile.findViewById(R.id.username_edit)).setText(UserAccount.getInstance().getUsername());
    ((EditText)profile.findViewById(R.id.email_edit)).setText(UserAccount.getInstance().getEmail());
    Profile.hideKeyboardFrom(profile, v);
  }
}
