package unnamed;

import android.view.View;
import android.widget.EditText;

import com.quariro.wordmix.Profile;
import com.quariro.wordmix.R;

/** Empties the password fields; the watcher then clears the password error. */
public class CancelPasswordListener implements View.OnClickListener {
  private final Profile profile;

  public CancelPasswordListener(Profile profile) {
    this.profile = profile;
  }

  @Override
  public void onClick(View v) {
    ((EditText)profile.findViewById(R.id.password_new)).setText("");
    ((EditText)profile.findViewById(R.id.password_confirm)).setText("");
    Profile.hideKeyboardFrom(profile, v);
  }
}
