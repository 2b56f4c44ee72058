package com.quariro.wordmix;

import android.content.Intent;
import android.view.View;

/** Opens the signup screen for a result, which Login's onActivityResultLogin handles. */
public class SignupButtonListener implements View.OnClickListener {
  /**
   * Request code the result handler matches to know the result came from signup.
   */
  static final int SIGNUP_REQUEST = 1;
  private final Login login;

  public SignupButtonListener(Login login) {
    this.login = login;
  }

  @Override
  public void onClick(View v) {
    login.startActivityForResult(new Intent(login, Signup.class), SIGNUP_REQUEST);
  }
}
