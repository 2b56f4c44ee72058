/*
 * Login screen that wires the login button, signup button and policy text to listener objects,
 * each built with this activity. Static helpers take the Login instance so those listeners can
 * store the progress dialog, show or hide the single error line, and dismiss the keyboard. When a
 * started activity returns RESULT_OK, Login finishes itself with RESULT_OK and extras marking a
 * signup made from the login screen. The start and stop methods register and unregister with
 * LifecycleHelper in pairs.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

public class Login extends Activity {
  /**
   * Set and read only through the static accessors; it is null until setProgressDialog is called.
   */
  private ProgressDialog progressDialog;
  private View.OnClickListener signupClickListener = new SignupButtonListener(this);
  private View.OnClickListener loginClickListener = new LoginButtonListener(this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to onActivityResultLogin; super.onActivityResult is never called.
    onActivityResultLogin(requestCode, resultCode, data);
  }
/**
 * The request code is not checked, so any child that returns RESULT_OK finishes Login; any other
 * result, such as RESULT_CANCELED, leaves Login open.
 */
public void onActivityResultLogin(int requestCode, int resultCode, Intent data) {
    switch (resultCode) {
    case RESULT_OK:
      Intent intent = new Intent();
      // These extras tell whoever started Login that a signup took place and that it came through
      // the login screen.
      intent.putExtra("signup", true);
      intent.putExtra("parent", "login");
      setResult(RESULT_OK, intent);
      finish();
      break;
    }
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    onCreateLogin(savedInstanceState);
  }
public void onCreateLogin(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.login);
    
    ((Button)findViewById(R.id.login_button)).setOnClickListener(loginClickListener);
    
    ((Button)findViewById(R.id.signup_button)).setOnClickListener(signupClickListener);
    
    ((TextView)findViewById(R.id.policy)).setOnClickListener(new LoginPolicyListener(this));
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  @Override
  public Dialog onCreateDialog(int id) {
    return super.onCreateDialog(id);
  }
  @Override
  public Dialog onCreateDialog(int id, Bundle args) {
    return super.onCreateDialog(id, args);
  }
  @Override
  public void onPause() {
    onPauseLogin();
  }
public void onPauseLogin() {
    super.onPause();
  }
  @Override
  public void onResume() {
    onResumeLogin();
  }
public void onResumeLogin() {
    super.onResume();
  }
  @Override
  public void onStart() {
    onStartLogin();
  }
public void onStartLogin() {
    super.onStart();

    // Register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.register(this);
    }
  }
  @Override
  public void onStop() {
    onStopLogin();
  }
public void onStopLogin() {
    super.onStop();
    
    // Un-register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.unregister(this);
    }
  }
  
  /**
   * Static so the listener classes can hand a dialog to a given Login instance; it replaces any
   * earlier one without dismissing it.
   */
  public static void setProgressDialog(Login l, ProgressDialog pd) {
    l.progressDialog = pd;
  }
  
  public static ProgressDialog getProgressDialog(Login l) {
    return l.progressDialog;
  }
  
  public static void hideLoginError(Login l) {
    TextView loginError = (TextView)l.findViewById(R.id.login_error);
    loginError.setVisibility(View.GONE);
  }
  
  /**
   * Both missing-field messages share the one login_error view, so the last call decides the text.
   */
  public static void showUsernameMissingError(Login l) {
    TextView loginError = (TextView)l.findViewById(R.id.login_error);
    loginError.setText("Username missing.");
    loginError.setVisibility(View.VISIBLE);
  }
  
  public static void showPasswordMissingError(Login l) {
    TextView loginError = (TextView)l.findViewById(R.id.login_error);
    loginError.setText("Password missing.");
    loginError.setVisibility(View.VISIBLE);
  }
  
  /**
   * Hides the soft keyboard for the window that holds v, using v's window token.
   */
  public static void hideKeyboardFrom(Login l, View v) {
    InputMethodManager imm = (InputMethodManager)l.getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }
}
