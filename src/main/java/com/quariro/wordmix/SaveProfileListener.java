/*
 * The username and email watchers' checks gate the request; AccountService.updateProfile then gets
 * the session username plus the edited, trimmed values, and its callback replaces the session or
 * marks the field at fault.
 */
package com.quariro.wordmix;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import signin.AccountService;

/**
 * Checks the username and email fields, then has the account service save them behind a progress
 * dialog; the session then holds the changed account.
 */
public class SaveProfileListener implements View.OnClickListener {
  private final Profile profile;

  public SaveProfileListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    // The || stops at the first invalid field, so with both bad only the username error shows.
    if (!UsernameWatcher.check(profile) || !EmailWatcher.check(profile)) {
      return;
    }
    Profile.hideKeyboardFrom(profile, v);
    Profile.setProgressDialog(profile, ProgressDialog.show(profile, null, profile.getString(R.string.please_wait)));
    // The current session username goes first, the edited username second.
    AccountService.updateProfile(UserAccount.getInstance().getUsername(),
        ((EditText)profile.findViewById(R.id.username_edit)).getText().toString().trim(),
        ((EditText)profile.findViewById(R.id.email_edit)).getText().toString().trim(),
        new AccountService.Callback() {
          @Override
          public void onResult(AccountService.Account account, AccountService.Failure failure) {
            Profile.getProgressDialog(profile).dismiss();
            if (account != null) {
              // Replacing the session makes later getUsername and getEmail calls return the saved
              // values.
              UserAccount.set(account);
            } else if (failure == AccountService.Failure.USERNAME_TAKEN) {
              Profile.showUsernameError(profile);
            } else if (failure == AccountService.Failure.EMAIL_TAKEN) {
              Profile.showEmailTakenError(profile);
            } else {
              // Any other failure, including a null one, is shown at the email field.
              Profile.showEmailUnknownError(profile);
            }
          }
        });
  }
}
