/*
 * Binds a variant of game_header whose view tree has an extra LinearLayout at binding slot 3. That
 * shifts several text views and the id-mapped views up by one slot compared with
 * GameHeaderBindingImpl. Construction resolves the views once, clears their mapping tags and calls
 * invalidateAll. The first executeBindings pass then hands the five text views to Bindings.setFont
 * with the key "robo". No variables or observed fields exist, so the dirty flag is the only
 * rebinding trigger.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quariro.wordmix.R;
import com.quariro.wordmix.fonts.Bindings;

public class GameHeaderBindingLandImpl extends GameHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Id-mapped views take slots 7 to 9 here, because tagged views occupy slots 0 to 6.
    sViewsWithIds.put(R.id.ads_layout, 7);
    sViewsWithIds.put(R.id.score_layout, 8);
    sViewsWithIds.put(R.id.TableRow01, 9);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  /**
   * Has no public handle; it is held only so its mapping tag can be cleared in the constructor.
   */
  @NonNull
  private final LinearLayout mboundView3;

  public GameHeaderBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 10 slots: seven tagged views, including the root and the LinearLayout at slot 3, plus three
    // id-only views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private GameHeaderBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slot order differs from the default binding: dictionaryView is slot 4, TextView02 slot 5
    // and highscoreView slot 6. These casts must change whenever the layout's tags do.
    super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TableLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
    this.TextView01.setTag(null);
    this.TextView02.setTag(null);
    this.dictionaryView.setTag(null);
    this.highscoreView.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Cast from slot 3, which the default header layout assigns to dictionaryView instead.
    this.mboundView3 = (android.widget.LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.scoreView.setTag(null);
    setRootTag(root);
    // Sets bit 0, replacing the all-ones initial value, and schedules the first pass that applies
    // the fonts.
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
      // Always false, since this variant also declares no layout variables.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and reset atomically, so a concurrent invalidateAll during the font
    // calls triggers a later pass rather than being cleared.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
        Bindings.setFont(this.TextView01, "robo");
        Bindings.setFont(this.TextView02, "robo");
        Bindings.setFont(this.dictionaryView, "robo");
        Bindings.setFont(this.highscoreView, "robo");
        Bindings.setFont(this.scoreView, "robo");
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
