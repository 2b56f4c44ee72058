/*
 * Wraps an inflated game_play_buttons layout. The constructor collects six slots, passes slots 1
 * to 5 to the superclass's fields in a fixed order and keeps the root LinearLayout itself. The
 * first executeBindings, triggered by invalidateAll in the constructor, sets the bold font on the
 * shuffle, guess-word and last-word buttons. Later passes redo this only after another
 * invalidateAll.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.quariro.wordmix.fonts.Bindings;

/**
 * Portrait variant of game_play_buttons: the root is slot 0 and the views are tagged binding_1 to
 * binding_5 in the order of GamePlayButtonsBinding's constructor.
 */
public class GamePlayButtonsBindingImpl extends GamePlayButtonsBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public GamePlayButtonsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root at 0 plus five tagged views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private GamePlayButtonsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts fix each slot's type: slot 1 must be a RelativeLayout, slot 2 a LinearLayout and
    // slots 3 to 5 Buttons. Changing a view's type in the layout without changing its cast here
    // fails with a ClassCastException at construction.
    super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.Button) bindings[3]
            );
    // Clears the binding tags mapBindings used to place each view, once every view has its slot.
    this.playButtonsLayout.setTag(null);
    this.LinearLayout01.setTag(null);
    this.shuffleButton.setTag(null);
    this.guessWordButton.setTag(null);
    this.lastWordButton.setTag(null);
    // The root must be a LinearLayout for this cast to succeed.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Bit 0 is set here so the fonts are applied on the first pending rebind.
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
    // No variable ids exist for this layout, so every call reports false.
    boolean variableSet = false;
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
        // Copying then clearing the flags inside the lock means a rebind requested during this
        // pass sets its own bit and is still done.
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Only bit 0 exists, so the fonts are set on the first pass and after each invalidateAll, and
    // skipped otherwise.
    if ((dirtyFlags & 0x1L) != 0) {
        // Has effect only once "robobold" has been added to FontCache. Until then the buttons keep
        // their typeface.
        Bindings.setFont(this.shuffleButton, "robobold");
        Bindings.setFont(this.guessWordButton, "robobold");
        Bindings.setFont(this.lastWordButton, "robobold");
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
