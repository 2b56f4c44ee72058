/*
 * Maps the in-app payment items dialog's eleven views into an eleven-slot array and exposes them
 * as final fields. It follows the library's dirty-flag protocol: invalidateAll marks the binding
 * dirty and requests a rebind, and executeBindings only clears the flag, because this layout has
 * nothing to apply. Instances are built either by DataBindingUtil when a parent is given, or
 * through bind, whose tag check runs before the constructor casts any slot.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quariro.wordmix.R;

public class AmazonInappPaymentItemsDialogBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Every view except the root is found by id. Each number is that view's slot in the array
        // mapBindings returns, so the numbers must be unique and stay below the eleven slots sized
        // in the constructor.
        sViewsWithIds.put(R.id.progress_layout, 1);
        sViewsWithIds.put(R.id.paypal_load_bar, 2);
        sViewsWithIds.put(R.id.textView1, 3);
        sViewsWithIds.put(R.id.scrollView1, 4);
        sViewsWithIds.put(R.id.linearLayout1, 5);
        sViewsWithIds.put(R.id.dynamic_content, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.items_list_layout, 8);
        sViewsWithIds.put(R.id.in_app_cancel_button, 9);
        sViewsWithIds.put(R.id.no_content, 10);
    }
    @NonNull
    public final RelativeLayout dynamicContent;
    @NonNull
    public final Button inAppCancelButton;
    @NonNull
    public final RelativeLayout inappRelLayout;
    @NonNull
    public final LinearLayout itemsListLayout;
    @NonNull
    public final LinearLayout linearLayout1;
    @NonNull
    public final TextView noContent;
    @NonNull
    public final ProgressBar paypalLoadBar;
    @NonNull
    public final LinearLayout progressLayout;
    @NonNull
    public final ScrollView scrollView1;
    @NonNull
    public final TextView textView1;
    @NonNull
    public final TextView textView2;

    /**
     * Begins with every bit set, so hasPendingBindings is true until the first executeBindings
     * clears it.
     */
    private long mDirtyFlags = -1L;

    public AmazonInappPaymentItemsDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root, the only view reached through a binding tag. Slots 1 to 10 follow
        // the id map above; for example, R.id.in_app_cancel_button goes to slot 9 and becomes
        // inAppCancelButton.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.dynamicContent = (RelativeLayout) bindings[6];
        this.inAppCancelButton = (Button) bindings[9];
        this.inappRelLayout = (RelativeLayout) bindings[0];
        // Only the root's layout tag is cleared; setRootTag then stores this binding on the root.
        // The id-mapped children keep whatever tags they have.
        this.inappRelLayout.setTag(null);
        this.itemsListLayout = (LinearLayout) bindings[8];
        this.linearLayout1 = (LinearLayout) bindings[5];
        this.noContent = (TextView) bindings[10];
        this.paypalLoadBar = (ProgressBar) bindings[2];
        this.progressLayout = (LinearLayout) bindings[1];
        this.scrollView1 = (ScrollView) bindings[4];
        this.textView1 = (TextView) bindings[3];
        this.textView2 = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules a later executeBindings pass instead of running it now, so the
        // flag set above is read then.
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
        // This layout has no variables, so every variable id is refused with false.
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
            // The flags are read and zeroed under the lock even though nothing uses them, which
            // keeps hasPendingBindings false after a pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AmazonInappPaymentItemsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AmazonInappPaymentItemsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AmazonInappPaymentItemsDialogBinding>inflate(inflater, R.layout.amazon_inapp_payment_items_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static AmazonInappPaymentItemsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AmazonInappPaymentItemsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflating with a null parent and no attach gives a detached root, which bind then checks
        // and wraps.
        return bind(inflater.inflate(R.layout.amazon_inapp_payment_items_dialog, null, false), bindingComponent);
    }

    @NonNull
    public static AmazonInappPaymentItemsDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AmazonInappPaymentItemsDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or none at all, throws before any view is cast.
        if (!"layout/amazon_inapp_payment_items_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AmazonInappPaymentItemsDialogBinding(bindingComponent, view);
    }

}
