/*
 * Hands the policy_url string resource to whatever app handles ACTION_VIEW, opened from the
 * profile screen.
 */
package com.quariro.wordmix;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the privacy policy page. */
public class ProfilePolicyListener implements View.OnClickListener {
  private final Profile screen;

  public ProfilePolicyListener(Profile screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    screen.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.policy_url))));
  }
}
