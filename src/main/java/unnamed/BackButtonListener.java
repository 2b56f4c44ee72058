package unnamed;

import android.view.View;

import com.quariro.wordmix.Profile;

/** Leaves the profile screen. */
public class BackButtonListener implements View.OnClickListener {
  private final Profile profile;

  public BackButtonListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    profile.finish();
  }
}
