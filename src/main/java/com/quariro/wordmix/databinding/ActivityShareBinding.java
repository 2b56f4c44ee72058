/*
 * Looks up the share screen's views once, exposes them as final fields, and sets their fonts
 * through Bindings.setFont. Instances come from inflate or bind, which check the root's layout
 * tag; the constructor then maps the views into a seven-slot array. The constructor ends with
 * invalidateAll, which sets a dirty bit and requests a rebind. executeBindings later reads and
 * clears that bit under the lock and applies the fonts. The layout declares no variables, so only
 * invalidateAll marks this binding dirty after construction.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariro.wordmix.R;
import com.quariro.wordmix.fonts.Bindings;

public class ActivityShareBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 6 holds the button row, which is found by its id rather than by a binding tag, so
        // mapBindings places it after the tagged views in slots 1 to 5.
        sViewsWithIds.put(R.id.share_button_layout, 6);
    }
    @NonNull
    public final LinearLayout shareButtonLayout;
    @NonNull
    public final Button shareCancel;
    @NonNull
    public final Button shareFacebook;
    @NonNull
    public final TextView shareScore;
    @NonNull
    public final TextView shareScoreMessage;
    @NonNull
    public final Button shareTwitter;

    /**
     * Starts with every bit set, so a pending check before the first pass reports work.
     * invalidateAll narrows this to bit 0x1, the only bit executeBindings tests.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityShareBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 is the root, 1 to 5 are views tagged in the layout, and 6 is the button
        // row mapped by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Views found by binding tag (slots 0 to 5) have that tag cleared once mapped.
        // shareButtonLayout was found by id, so its tag is left as it is.
        this.mboundView0.setTag(null);
        this.shareButtonLayout = (LinearLayout) bindings[6];
        this.shareCancel = (Button) bindings[5];
        this.shareCancel.setTag(null);
        this.shareFacebook = (Button) bindings[3];
        this.shareFacebook.setTag(null);
        this.shareScore = (TextView) bindings[2];
        this.shareScore.setTag(null);
        this.shareScoreMessage = (TextView) bindings[1];
        this.shareScoreMessage.setTag(null);
        this.shareTwitter = (Button) bindings[4];
        this.shareTwitter.setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and zeroing the flags in one locked step means an invalidateAll that arrives
            // during the pass sets a fresh bit for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    Bindings.setFont(this.shareCancel, "robobold");
                    Bindings.setFont(this.shareFacebook, "robobold");
                    Bindings.setFont(this.shareScore, "robo");
                    Bindings.setFont(this.shareScoreMessage, "robo");
                    Bindings.setFont(this.shareTwitter, "robobold");
        }
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ActivityShareBinding>inflate(inflater, R.layout.activity_share, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Without a parent the root is inflated detached and then sent through bind's tag check.
        return bind(inflater.inflate(R.layout.activity_share, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityShareBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's, including an untagged view, before any
        // slot is cast.
        if (!"layout/activity_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShareBinding(bindingComponent, view);
    }

}
