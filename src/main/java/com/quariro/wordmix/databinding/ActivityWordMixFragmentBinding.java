/*
 * Wraps the inflated activity layout so its container can be reached as a field. The constructor
 * collects the views with mapBindings, tags the root with this binding and marks it dirty.
 * invalidateAll, hasPendingBindings and executeBindings run the usual ViewDataBinding dirty-flag
 * cycle even though no value is bound. bind wraps an already inflated view only after checking its
 * layout tag.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.quariro.wordmix.R;

/**
 * Binding for the activity's layout: slot 0 is the root and slot 1 the fragment container, found
 * by id. The layout has no bound expressions, so executeBindings has nothing to do.
 */
public class ActivityWordMixFragmentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps a view id to the slot mapBindings stores that view in, for views found by id instead of
   * by a binding tag.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Puts the FrameLayout with this id at bindings[1], which the constructor reads as the
    // fragment container.
    sViewsWithIds.put(R.id.activity_word_mix_fragment, 1);
  }

  // views
  @NonNull
  public final FrameLayout activityWordMixFragment;

  @NonNull
  private final View mboundView0;

  public ActivityWordMixFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Two slots, the root at 0 and the id-mapped container at 1; sIncludes is null because no
    // other layout is included.
    final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
    this.activityWordMixFragment = (FrameLayout) bindings[1];
    this.mboundView0 = (View) bindings[0];
    // Clears the layout tag that bind() checks, so calling bind() again on the same root throws
    // instead of wrapping it twice.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets bit 0 and requests a rebind, so hasPendingBindings reports true until the first
    // executeBindings runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag and means "rebind everything".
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
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is what makes hasPendingBindings return false after a rebind.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;

  @NonNull
  public static ActivityWordMixFragmentBinding bind(@NonNull View view) {
    // Passes whatever component was set with DataBindingUtil.setDefaultComponent, possibly null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityWordMixFragmentBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // A view whose tag is anything else, including null after an earlier bind, is refused with an
    // exception naming that tag.
    if (!"layout/activity_word_mix_fragment_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityWordMixFragmentBinding(bindingComponent, view);
  }
}
