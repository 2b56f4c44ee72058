/*
 * PasswordWatcher.check in saving mode gates the request; AccountService.changePassword then runs
 * for the session's username, and its callback reports back on the profile.
 */
package com.quariro.wordmix;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import signin.AccountService;

/**
 * Checks that the new password is there and confirmed, then has the account service save it
 * behind a progress dialog and empties the fields.
 */
public class SavePasswordListener implements View.OnClickListener {
  private final Profile profile;

  public SavePasswordListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    // Saving mode also rejects an empty new password and an empty confirmation, which live typing
    // lets pass.
    if (!PasswordWatcher.check(profile, true)) {
      return;
    }
    Profile.hideKeyboardFrom(profile, v);
    Profile.setProgressDialog(profile, ProgressDialog.show(profile, null, profile.getString(R.string.please_wait)));
    // Final so the callback can empty it after success.
    final EditText password_new = (EditText)profile.findViewById(R.id.password_new);
    AccountService.changePassword(UserAccount.getInstance().getUsername(), password_new.getText().toString(),
        new AccountService.Callback() {
          @Override
          public void onResult(AccountService.Account account, AccountService.Failure failure) {
            Profile.getProgressDialog(profile).dismiss();
            if (account != null) {
              // Emptying both fields fires PasswordWatcher, which hides the error since two empty
              // fields match.
              password_new.setText("");
              ((EditText)profile.findViewById(R.id.password_confirm)).setText("");
            } else {
              // The failure kind is ignored; every failure shows the same message.
              Profile.showPasswordUnknownError(profile);
            }
          }
        });
  }
}
