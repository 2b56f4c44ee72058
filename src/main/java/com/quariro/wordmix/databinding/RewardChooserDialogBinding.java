/*
 * Binds the views of the reward_chooser_dialog layout (a title, three images inside an image
 * layout, a text and a close button) to typed public fields. It follows the same path as the other
 * binding class: an inflate or bind method checks the root's layout tag, and the constructor maps
 * tagged views into an array and copies each slot into a field. No variables are bound, so the
 * dirty flags only record whether a rebind is pending.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariro.wordmix.R;

public class RewardChooserDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table for mapBindings; slot 0 is the root, and the seven ids take slots 1 to 7,
     * matching the indexes the constructor reads.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.reward_title, 1);
        sViewsWithIds.put(R.id.image_layout, 2);
        sViewsWithIds.put(R.id.retry_image, 3);
        sViewsWithIds.put(R.id.hint_image, 4);
        sViewsWithIds.put(R.id.time_image, 5);
        sViewsWithIds.put(R.id.reward_text, 6);
        sViewsWithIds.put(R.id.close_button, 7);
    }
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.ImageView hintImage;
    @NonNull
    public final android.widget.RelativeLayout imageLayout;
    @NonNull
    public final android.widget.RelativeLayout inappRelLayout;
    @NonNull
    public final android.widget.ImageView retryImage;
    @NonNull
    public final android.widget.TextView rewardText;
    @NonNull
    public final android.widget.TextView rewardTitle;
    @NonNull
    public final android.widget.ImageView timeImage;
    /**
     * All bits set at start, so hasPendingBindings reports true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RewardChooserDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 8 is seven id slots plus the root, for example close_button at slot 7 goes to
        // closeButton.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.closeButton = (android.widget.Button) bindings[7];
        this.hintImage = (android.widget.ImageView) bindings[4];
        this.imageLayout = (android.widget.RelativeLayout) bindings[2];
        this.inappRelLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the root's layout tag after mapping, so binding this view a second time through
        // bind throws.
        this.inappRelLayout.setTag(null);
        this.retryImage = (android.widget.ImageView) bindings[3];
        this.rewardText = (android.widget.TextView) bindings[6];
        this.rewardTitle = (android.widget.TextView) bindings[1];
        this.timeImage = (android.widget.ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks a rebind as due under the lock, then requestRebind schedules
                // executeBindings for later.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * This layout has no variables, so every id is rejected with false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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
        // Reads and zeroes the flags in one locked step; there are no bound values to apply
        // afterwards.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static RewardChooserDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardChooserDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RewardChooserDialogBinding>inflate(inflater, R.layout.reward_chooser_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static RewardChooserDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardChooserDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The view is inflated without a parent and then passed through the same tag check as
        // bind.
        return bind(inflater.inflate(R.layout.reward_chooser_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static RewardChooserDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RewardChooserDialogBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for a view that was not inflated from this layout or whose tag was already
        // cleared by an earlier bind.
        if (!"layout/reward_chooser_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new RewardChooserDialogBinding(bindingComponent, view);
    }
}
