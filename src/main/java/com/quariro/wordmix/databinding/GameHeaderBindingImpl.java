/*
 * Binds the default game_header layout. The constructor resolves the header's views from the
 * inflated tree and clears their mapping tags. The first binding pass then passes each of the five
 * text views to Bindings.setFont with the key "robo". The layout declares no variables, so the
 * only trigger for a pass is the bit-0 dirty flag set by invalidateAll.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.quariro.wordmix.R;
import com.quariro.wordmix.fonts.Bindings;

public class GameHeaderBindingImpl extends GameHeaderBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Views found by id fill slots 6 to 8 of the mapped array. Slots 0 to 5 come from views
    // carrying binding tags, and slot 0 is the root RelativeLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ads_layout, 6);
    sViewsWithIds.put(R.id.score_layout, 7);
    sViewsWithIds.put(R.id.TableRow01, 8);
  }

  // views
  @NonNull
  private final RelativeLayout mboundView0;

  public GameHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the array size: six tagged views (slots 0–5) plus three id-only views (slots 6–8).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private GameHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts must follow the layout's slot numbering: TextView01 is slot 1, scoreView 2,
    // dictionaryView 3, TextView02 4 and highscoreView 5.
    super(bindingComponent, root, 0
            , (android.widget.TableRow) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TableLayout) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
    // Tags used during mapping are cleared so they are not left on the views afterwards.
    this.TextView01.setTag(null);
    this.TextView02.setTag(null);
    this.dictionaryView.setTag(null);
    this.highscoreView.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.scoreView.setTag(null);
    setRootTag(root);
    // Replaces the all-ones initial flag value with bit 0, the only bit executeBindings tests, and
    // schedules a pass so the fonts get applied even though no variable is ever set.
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
      // Returns false for every id, because this layout has no variables to accept.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Flags are copied and cleared under the lock, then applied outside it. An invalidateAll that
    // arrives during a pass sets the bit again and causes one more pass instead of being lost.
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
