/*
 * Signup screen that wires the submit button and policy text to listener objects, each built with
 * this activity. Static helpers let those listeners keep a progress dialog, hide the keyboard, and
 * report errors across the username, email and password error views. Each show helper hides the
 * other two error views, so exactly one is visible afterwards. The start and stop methods register
 * and unregister with LifecycleHelper in pairs.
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
import android.widget.EditText;
import android.widget.TextView;

public class Signup extends Activity {
  /**
   * Stored and read only through the static accessors; it is null until setProgressDialog is
   * called.
   */
  private ProgressDialog progressDialog;
  /**
   * Built at field initialisation with this activity and attached to the signup button in
   * onCreateSignup.
   */
  private View.OnClickListener signupClickListener = new SignupSubmitListener(this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
@Override
  public void onCreate(Bundle savedInstanceState) {
    onCreateSignup(savedInstanceState);
  }
/**
 * Inflates the signup layout and attaches the submit and policy listeners; the error views start
 * in whatever state the layout declares.
 */
public void onCreateSignup(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.signup);
    ((Button)findViewById(R.id.signup_button)).setOnClickListener(signupClickListener);
    
    ((TextView)findViewById(R.id.policy)).setOnClickListener(new SignupPolicyListener(this));
    
    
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
    onPauseSignup();
  }
public void onPauseSignup() {
    super.onPause();
  }
  @Override
  public void onResume() {
    onResumeSignup();
  }
public void onResumeSignup() {
    super.onResume();
  }
  @Override
  public void onStart() {
    onStartSignup();
  }
public void onStartSignup() {
    super.onStart();
    // Register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.register(this);
    }
  }
  @Override
  public void onStop() {
    onStopSignup();
  }
public void onStopSignup() {
    super.onStop();
    
    // Un-register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.unregister(this);
    }
  }
  
  /**
   * Static accessors let the listener classes keep a progress dialog on the given Signup; setting
   * one replaces the earlier reference.
   */
  public static void setProgressDialog(Signup s, ProgressDialog pd) {
    s.progressDialog = pd;
  }
  
  public static ProgressDialog getProgressDialog(Signup s) {
    return s.progressDialog;
  }
  
  /**
   * Username and email errors take their messages from string resources and move focus to the
   * field at fault.
   */
  public static void showUsernameMissingError(Signup s) {
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    email_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
    final EditText username = (EditText)s.findViewById(R.id.username);
    username_error.setText(s.getResources().getString(R.string.username_missing_error));
    username_error.setVisibility(View.VISIBLE);
    username.requestFocus();
  }
  
  public static void showUsernameError(Signup s) {
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    email_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
    final EditText username = (EditText)s.findViewById(R.id.username);
    username_error.setText(s.getResources().getString(R.string.username_error));
    username_error.setVisibility(View.VISIBLE);
    username.requestFocus();
  }
  
  public static void showEmailTakenError(Signup s) {
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    username_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
    final EditText email = (EditText)s.findViewById(R.id.email);
    email_error.setText(s.getResources().getString(R.string.email_taken));
    email_error.setVisibility(View.VISIBLE);
    email.requestFocus();
  }
  
  public static void showEmailInvalidError(Signup s) {
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    username_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
    final EditText email = (EditText)s.findViewById(R.id.email);
    email_error.setText(s.getResources().getString(R.string.email_invalid));
    email_error.setVisibility(View.VISIBLE);
    email.requestFocus();
  }
  
  /**
   * Unlike the username and email errors, this uses fixed text and moves no focus.
   */
  public static void showPasswordMissingError(Signup s) {
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    email_error.setVisibility(View.GONE);
    username_error.setVisibility(View.GONE);
    password_error.setText("Password is missing.");
    password_error.setVisibility(View.VISIBLE);
  }
  
  /**
   * The order differs from the other helpers, showing the email error before hiding the rest, but
   * the end state is the same: only the email error is visible.
   */
  public static void showEmailMissingError(Signup s) {
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    
    email_error.setText("Email address is required.");
    email_error.setVisibility(View.VISIBLE);
    username_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
    
  }
  
  /**
   * A general failure is shown in the email error view, so it replaces any email message already
   * there.
   */
  public static void showUnknownError(Signup s) {
    final TextView password_error = (TextView)s.findViewById(R.id.password_error);
    final TextView email_error = (TextView)s.findViewById(R.id.email_error);
    final TextView username_error = (TextView)s.findViewById(R.id.username_error);
    username_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
    email_error.setText("An unknown error occurred.");
    email_error.setVisibility(View.VISIBLE);
  }
  
  /**
   * Clears all three error views; none of the show helpers is needed afterwards for the form to
   * show no errors.
   */
  public static void hideErrors(Signup s) {
    ((TextView)s.findViewById(R.id.email_error)).setVisibility(View.GONE);
    ((TextView)s.findViewById(R.id.username_error)).setVisibility(View.GONE);
    ((TextView)s.findViewById(R.id.password_error)).setVisibility(View.GONE);
  }
  /**
   * Hides the soft keyboard for the window that holds v, using v's window token.
   */
  public static void hideKeyboardFrom(Signup s, View v) {
    InputMethodManager imm = (InputMethodManager)s.getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
}
  
}
