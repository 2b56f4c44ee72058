/*
 * Validates the form in a fixed order and stops at the first problem, so at most one error shows
 * per click; only a fully valid form reaches AccountService.signup, whose callback logs in and
 * returns RESULT_OK or maps the failure to a field error.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;

import signin.AccountService;

/**
 * Checks the form, showing its first error; a valid form has the account service create the
 * account behind a progress dialog, logs it in and finishes the screen.
 */
public class SignupSubmitListener implements View.OnClickListener {
  private final Signup signup;

  public SignupSubmitListener(Signup signup) {
    this.signup = signup;
  }

  @Override
  public void onClick(View v) {
    // Clears the last submit's error first, since each run shows at most one.
    Signup.hideErrors(signup);
    String username = ((EditText)signup.findViewById(R.id.username)).getText().toString().trim();
    String email = ((EditText)signup.findViewById(R.id.email)).getText().toString().trim();
    // Not trimmed; only emptiness is checked, with no length or pattern rule.
    String password = ((EditText)signup.findViewById(R.id.password)).getText().toString();
    if (username.isEmpty()) {
      Signup.showUsernameMissingError(signup);
    } else if (!UsernameWatcher.isValid(username)) {
      Signup.showUsernameError(signup);
    } else if (email.isEmpty()) {
      Signup.showEmailMissingError(signup);
    } else if (!EmailWatcher.isValid(email)) {
      Signup.showEmailInvalidError(signup);
    } else if (password.isEmpty()) {
      Signup.showPasswordMissingError(signup);
    } else {
      Signup.hideKeyboardFrom(signup, v);
      // Kept on the Signup screen so the callback can dismiss it.
      Signup.setProgressDialog(signup, ProgressDialog.show(signup, null, signup.getString(R.string.please_wait)));
      AccountService.signup(username, email, password, new AccountService.Callback() {
        @Override
        public void onResult(AccountService.Account account, AccountService.Failure failure) {
          // Dismissed before branching, on both outcomes.
          Signup.getProgressDialog(signup).dismiss();
          if (account != null) {
            UserAccount.set(account);
            // The result goes back to Login, which started this screen with SIGNUP_REQUEST.
            signup.setResult(Activity.RESULT_OK);
            signup.finish();
          } else if (failure == AccountService.Failure.USERNAME_TAKEN) {
            Signup.showUsernameError(signup);
          } else if (failure == AccountService.Failure.EMAIL_TAKEN) {
            Signup.showEmailTakenError(signup);
          } else {
            // Any other failure, including a null one, shows the generic error.
            Signup.showUnknownError(signup);
          }
        }
      });
    }
  }
}
