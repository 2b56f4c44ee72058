/*
 * Local checks come first; only then AccountService.login runs asynchronously, and its callback
 * closes the progress dialog, stores the session in UserAccount and returns RESULT_OK, or writes
 * the failure into the login error view.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import signin.AccountService;

/**
 * Checks that both fields are filled, then has the account service check them behind a progress
 * dialog: the account is logged in and the screen finishes, or the refusal shows.
 */
public class LoginButtonListener implements View.OnClickListener {
  private final Login login;

  public LoginButtonListener(Login login) {
    this.login = login;
  }

  @Override
  public void onClick(View v) {
    // Clears the previous attempt's error before checking again.
    Login.hideLoginError(login);
    String username = ((EditText)login.findViewById(R.id.username)).getText().toString().trim();
    // Not trimmed, so spaces count as part of the password.
    String password = ((EditText)login.findViewById(R.id.password)).getText().toString();
    if (username.isEmpty()) {
      Login.showUsernameMissingError(login);
      return;
    }
    if (password.isEmpty()) {
      Login.showPasswordMissingError(login);
      return;
    }
    Login.hideKeyboardFrom(login, v);
    // Kept on the Login screen so the callback below can dismiss it.
    Login.setProgressDialog(login, ProgressDialog.show(login, null, login.getString(R.string.please_wait)));
    AccountService.login(username, password, new AccountService.Callback() {
      @Override
      public void onResult(AccountService.Account account, AccountService.Failure failure) {
        // Dismissed first, on both outcomes.
        Login.getProgressDialog(login).dismiss();
        if (account != null) {
          UserAccount.set(account);
          login.setResult(Activity.RESULT_OK);
          login.finish();
          return;
        }
        TextView loginError = (TextView)login.findViewById(R.id.login_error);
        // Only REFUSED gets its own message; any other failure, including null, shows the generic
        // error.
        loginError.setText(failure == AccountService.Failure.REFUSED ? R.string.login_refused : R.string.unknown_error);
        loginError.setVisibility(View.VISIBLE);
      }
    });
  }
}
