/*
 * Profile screen with two forms: one edits the username and email, the other sets a new password
 * with confirmation. onCreate runs ThemeApplier, loads the current username and email from the
 * UserAccount singleton, and attaches text watchers and save, cancel, back, logout and policy
 * listeners, each built with this activity. Static helpers let those listeners show one field
 * error at a time, hide all errors, keep the progress dialog and hide the keyboard. Each start
 * registers with LifecycleHelper and hides the keyboard, and each stop unregisters.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Profile extends Activity {
  /**
   * Stored and read only through the static accessors; it is null until a listener sets it.
   */
  private ProgressDialog progressDialog;
  /**
   * A single watcher instance observes both password fields, so it receives edits from either one.
   */
  private TextWatcher passwordWatcher = new PasswordWatcher(this);
  private View.OnClickListener cancelProfileClickListener = new CancelProfileListener(
      this);
  private View.OnClickListener saveProfileClickListener = new SaveProfileListener(
      this);
  private View.OnClickListener cancelPasswordClickListener = new CancelPasswordListener(
      this);
  private View.OnClickListener savePasswordClickListener = new SavePasswordListener(
      this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
@Override
  public void onCreate(Bundle savedInstanceState) {
    onCreateProfile(savedInstanceState);
  }
public void onCreateProfile(Bundle savedInstanceState) {
    // This runs before super.onCreate and setContentView, so anything it changes on the activity
    // is in place before the layout is inflated.
    ThemeApplier.apply(this);
    
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.profile);
    
    ((Button)findViewById(R.id.back_button)).setOnClickListener(new BackButtonListener(this));
    
    ((TextView)findViewById(R.id.policy)).setOnClickListener(new ProfilePolicyListener(this));
    
    ((Button)findViewById(R.id.logout_button)).setOnClickListener(new LogoutClickListener(this));
    
    EditText username_edit = (EditText)findViewById(R.id.username_edit);
    // This assumes an account exists: unlike the purchase dialog, there is no null check on
    // getInstance() here.
    username_edit.setText(UserAccount.getInstance().getUsername());
    // The watcher is added after setText, so filling the field with the stored value does not
    // trigger it.
    username_edit.addTextChangedListener(new UsernameWatcher(this));
    
    EditText email_edit = (EditText)findViewById(R.id.email_edit);
    email_edit.setText(UserAccount.getInstance().getEmail());
    email_edit.addTextChangedListener(new EmailWatcher(this));
    
    Button cancel_button = (Button)findViewById(R.id.cancel_button);
    Button save_button = (Button)findViewById(R.id.save_button);
    Button cancel_password_button = (Button)findViewById(R.id.cancel_password_button);
    Button save_password_button = (Button)findViewById(R.id.save_password_button);
    cancel_button.setOnClickListener(cancelProfileClickListener);
    save_button.setOnClickListener(saveProfileClickListener);
    cancel_password_button.setOnClickListener(cancelPasswordClickListener);
    save_password_button.setOnClickListener(savePasswordClickListener);
    
    EditText password_new_edit = (EditText)findViewById(R.id.password_new);
    EditText password_confirm_edit = (EditText)findViewById(R.id.password_confirm);
    // The same watcher goes on both fields, so an edit to either one reaches it.
    password_new_edit.addTextChangedListener(passwordWatcher);
    password_confirm_edit.addTextChangedListener(passwordWatcher);
    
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
    onPauseProfile();
  }
public void onPauseProfile() {
    super.onPause();
  }
  @Override
  public void onResume() {
    onResumeProfile();
  }
public void onResumeProfile() {
    super.onResume();
  }
  @Override
  public void onStart() {
    onStartProfile();
  }
public void onStartProfile() {
    super.onStart();
    // Register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.register(this);
    }
    
    // Uses the username field's window token to close any keyboard that opened as the screen came
    // up; this runs on every start.
    EditText finishedFirstEdit=(EditText)findViewById(R.id.username_edit);
    hideKeyboard(finishedFirstEdit);
  }
  @Override
  public void onStop() {
    onStopProfile();
  }
public void onStopProfile() {
    super.onStop();
    
    // Un-register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.unregister(this);
    }
  }

  /**
   * Static accessors let the listener classes keep a progress dialog on the given Profile; setting
   * one replaces the earlier reference.
   */
  public static void setProgressDialog(Profile s, ProgressDialog pd) {
    s.progressDialog = pd;
  }
  
  public static ProgressDialog getProgressDialog(Profile s) {
    return s.progressDialog;
  }
  
  /**
   * Each username error hides the email error, sets its message from a string resource and focuses
   * the username field; it does not touch the password error.
   */
  public static void showUsernameMissingError(Profile p) {
    final TextView username_error = (TextView)p.findViewById(R.id.username_error);
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    email_error.setVisibility(View.GONE);
    final EditText username_edit = (EditText)p.findViewById(R.id.username_edit);
    username_error.setText(p.getResources().getString(R.string.username_missing_error));
    username_error.setVisibility(View.VISIBLE);
    username_edit.requestFocus();
  }
  
  public static void showUsernameError(Profile p) {
    final TextView username_error = (TextView)p.findViewById(R.id.username_error);
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    email_error.setVisibility(View.GONE);
    final EditText username_edit = (EditText)p.findViewById(R.id.username_edit);
    username_error.setText(p.getResources().getString(R.string.username_error));
    username_error.setVisibility(View.VISIBLE);
    username_edit.requestFocus();
  }
  
  /**
   * Each email error hides the username error, sets its message and moves focus to the email
   * field, with the password error left as it is.
   */
  public static void showEmailTakenError(Profile p) {
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    final TextView username_error = (TextView)p.findViewById(R.id.username_error);
    username_error.setVisibility(View.GONE);
    final EditText email_edit = (EditText)p.findViewById(R.id.email_edit);
    email_error.setText(p.getResources().getString(R.string.email_taken));
    email_error.setVisibility(View.VISIBLE);
    email_edit.requestFocus();
  }
  
  public static void showEmailInvalidError(Profile p) {
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    final TextView username_error = (TextView)p.findViewById(R.id.username_error);
    username_error.setVisibility(View.GONE);
    final EditText email_edit = (EditText)p.findViewById(R.id.email_edit);
    email_error.setText(p.getResources().getString(R.string.email_invalid));
    email_error.setVisibility(View.VISIBLE);
    email_edit.requestFocus();
  }
  
  
  public static void showEmailMissingError(Profile p) {
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    final TextView username_error = (TextView)p.findViewById(R.id.username_error);
    username_error.setVisibility(View.GONE);
    final EditText email_edit = (EditText)p.findViewById(R.id.email_edit);
    email_error.setText(p.getResources().getString(R.string.email_missing));
    email_error.setVisibility(View.VISIBLE);
    email_edit.requestFocus();
  }
  
  /**
   * Hides all three error views at once, which is the one helper that clears the password error
   * together with the others.
   */
  public static void hideErrors(Profile p) {
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    final TextView username_error = (TextView)p.findViewById(R.id.username_error);
    final TextView password_error = (TextView)p.findViewById(R.id.password_error);
    username_error.setVisibility(View.GONE);
    email_error.setVisibility(View.GONE);
    password_error.setVisibility(View.GONE);
  }
  
  /**
   * Unlike the other email errors, this one uses fixed text and changes neither the other error
   * views nor the focus.
   */
  public static void showEmailUnknownError(Profile p) {
    final TextView email_error = (TextView)p.findViewById(R.id.email_error);
    email_error.setText("An unknown error occurred.");
    email_error.setVisibility(View.VISIBLE);
  }
  
  /**
   * Only the password error view changes, so any username or email error stays visible beside it.
   */
  public static void showPasswordUnknownError(Profile p) {
    final TextView password_error = (TextView)p.findViewById(R.id.password_error);
    password_error.setText("An unknown error occurred.");
    password_error.setVisibility(View.VISIBLE);
  }
  
  /**
   * A static entry point to the private hideKeyboard, so listener classes can dismiss the keyboard
   * for a given view.
   */
  public static void hideKeyboardFrom(Profile p, View v) {
    p.hideKeyboard(v);
  }
  
  private void hideKeyboard(View v) {
    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
}
}
