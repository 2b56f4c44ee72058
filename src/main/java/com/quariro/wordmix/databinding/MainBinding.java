/*
 * Binds the main menu layout in one concrete class. It resolves nineteen views, clears the mapping
 * tags on the five tagged ones, and applies fonts on the first pass through Bindings.setFont:
 * "robo" for mainMenuLiteText and "robobold" for the sign-in, start-game and start-puzzle buttons.
 * Construction ends with invalidateAll, which marks bit 0 dirty and schedules that pass. Entry
 * points either inflate R.layout.main or bind an existing view, and bind rejects any view whose
 * tag is not "layout/main_0".
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariro.wordmix.R;
import com.quariro.wordmix.fonts.Bindings;

public class MainBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots 5 to 18 are filled by id lookup. Slots 0 to 4 come from tagged views, and slot 0 is
    // the root RelativeLayout.
    sViewsWithIds.put(R.id.TableLayout01, 5);
    sViewsWithIds.put(R.id.start_game_buttons_layout, 6);
    sViewsWithIds.put(R.id.extra_buttons_layout, 7);
    sViewsWithIds.put(R.id.items_button, 8);
    sViewsWithIds.put(R.id.store_button, 9);
    sViewsWithIds.put(R.id.leader_button, 10);
    sViewsWithIds.put(R.id.settings_button, 11);
    sViewsWithIds.put(R.id.help_button, 12);
    sViewsWithIds.put(R.id.social_layout, 13);
    sViewsWithIds.put(R.id.facebook_button, 14);
    sViewsWithIds.put(R.id.twitter_button, 15);
    sViewsWithIds.put(R.id.website_button, 16);
    sViewsWithIds.put(R.id.more_apps_button, 17);
    sViewsWithIds.put(R.id.menu_instructions, 18);
  }

  // views
  @NonNull
  public final RelativeLayout RelativeLayout01;

  @NonNull
  public final ImageView TableLayout01;

  @NonNull
  public final LinearLayout extraButtonsLayout;

  @NonNull
  public final Button facebookButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ImageButton itemsButton;

  @NonNull
  public final ImageButton leaderButton;

  @NonNull
  public final TextView mainMenuLiteText;

  @NonNull
  public final TextView menuInstructions;

  @NonNull
  public final ImageButton moreAppsButton;

  @NonNull
  public final Button serviceSigninButton;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final LinearLayout socialLayout;

  @NonNull
  public final Button startGameButton;

  @NonNull
  public final LinearLayout startGameButtonsLayout;

  @NonNull
  public final Button startPuzzleButton;

  @NonNull
  public final ImageButton storeButton;

  @NonNull
  public final Button twitterButton;

  @NonNull
  public final Button websiteButton;

  public MainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Unlike the header bindings, this class calls the base constructor first and maps the views
    // afterwards in its own body, with 0 observed fields.
    super(bindingComponent, root, 0);
    // 19 is one past the highest slot used, menuInstructions at 18.
    final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
    this.RelativeLayout01 = (android.widget.RelativeLayout) bindings[0];
    // Only the tagged views in slots 0 to 4 get setTag(null); id-mapped views keep any tag they
    // already have.
    this.RelativeLayout01.setTag(null);
    this.TableLayout01 = (ImageView) bindings[5];
    this.extraButtonsLayout = (android.widget.LinearLayout) bindings[7];
    this.facebookButton = (Button) bindings[14];
    this.helpButton = (ImageButton) bindings[12];
    this.itemsButton = (ImageButton) bindings[8];
    this.leaderButton = (ImageButton) bindings[10];
    this.mainMenuLiteText = (TextView) bindings[1];
    this.mainMenuLiteText.setTag(null);
    this.menuInstructions = (TextView) bindings[18];
    this.moreAppsButton = (ImageButton) bindings[17];
    this.serviceSigninButton = (Button) bindings[4];
    this.serviceSigninButton.setTag(null);
    this.settingsButton = (ImageButton) bindings[11];
    this.socialLayout = (android.widget.LinearLayout) bindings[13];
    this.startGameButton = (Button) bindings[2];
    this.startGameButton.setTag(null);
    this.startGameButtonsLayout = (android.widget.LinearLayout) bindings[6];
    this.startPuzzleButton = (Button) bindings[3];
    this.startPuzzleButton.setTag(null);
    this.storeButton = (ImageButton) bindings[9];
    this.twitterButton = (Button) bindings[15];
    this.websiteButton = (Button) bindings[16];
    setRootTag(root);
    // Replaces the all-ones initial flag value with bit 0 and requests a rebind, so the font pass
    // runs once without any variable being set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = false;
      // False for every id, because this layout declares no variables.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        // The copy-and-clear under the lock makes each invalidation produce exactly one later
        // application of the fonts, even if invalidateAll runs during a pass.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        Bindings.setFont(this.mainMenuLiteText, "robo");
        Bindings.setFont(this.serviceSigninButton, "robobold");
        Bindings.setFont(this.startGameButton, "robobold");
        Bindings.setFont(this.startPuzzleButton, "robobold");
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Goes through DataBindingUtil, which selects the binding by layout id instead of calling this
    // class's bind check directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (MainBinding)DataBindingUtil.inflate(inflater, R.layout.main, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with the plain LayoutInflater, detached from any parent. The tag check in bind then
    // validates the result before it is wrapped.
    return bind(inflater.inflate(R.layout.main, null, false), bindingComponent);
  }
  @NonNull
  public static MainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static MainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The root must carry exactly the tag "layout/main_0". A view with no tag makes equals(null)
    // false, so bind throws with a message ending in "null".
    if (!"layout/main_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    // Each successful call constructs a new MainBinding, so binding the same view twice yields two
    // separate objects that both clear tags and apply fonts.
    return new MainBinding(bindingComponent, view);
  }
}
