/*
 * Binds the views of the my_items_dialog layout to typed public fields so callers can reach them
 * without findViewById. A static or inflate method inflates the layout or takes an inflated view,
 * checks its layout tag, and then runs the constructor, which maps every tagged view into an array
 * and copies each slot into its field. The layout binds no variables, so setVariable accepts none.
 * The dirty-flag methods then only track whether a rebind is pending. mDirtyFlags is read and
 * written under the instance lock.
 */
package com.quariro.wordmix.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quariro.wordmix.R;

public class MyItemsDialogBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts, so mapBindings gets no include table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is kept for the
     * root view, so ids use slots 1 to 18.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // For example, R.id.close_myitems_button is put at slot 18, and the constructor later
        // reads bindings[18] into closeMyitemsButton. A slot number changed here must also change
        // in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.textView3, 1);
        sViewsWithIds.put(R.id.scrollView1, 2);
        sViewsWithIds.put(R.id.linearLayout1, 3);
        sViewsWithIds.put(R.id.dynamic_content, 4);
        sViewsWithIds.put(R.id.items_list_layout, 5);
        sViewsWithIds.put(R.id.textView1, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.items_list_layout_retries, 8);
        sViewsWithIds.put(R.id.retries_name, 9);
        sViewsWithIds.put(R.id.retries_quant, 10);
        sViewsWithIds.put(R.id.items_list_layout_hints, 11);
        sViewsWithIds.put(R.id.hints_name, 12);
        sViewsWithIds.put(R.id.hints_quant, 13);
        sViewsWithIds.put(R.id.items_list_layout_extratime, 14);
        sViewsWithIds.put(R.id.extratime_name, 15);
        sViewsWithIds.put(R.id.extratime_quant, 16);
        sViewsWithIds.put(R.id.purchase_items_button, 17);
        sViewsWithIds.put(R.id.close_myitems_button, 18);
    }
    @NonNull
    public final android.widget.Button closeMyitemsButton;
    @NonNull
    public final android.widget.LinearLayout dynamicContent;
    @NonNull
    public final android.widget.TextView extratimeName;
    @NonNull
    public final android.widget.TextView extratimeQuant;
    @NonNull
    public final android.widget.TextView hintsName;
    @NonNull
    public final android.widget.TextView hintsQuant;
    @NonNull
    public final android.widget.RelativeLayout inappRelLayout;
    @NonNull
    public final android.widget.LinearLayout itemsListLayout;
    @NonNull
    public final android.widget.LinearLayout itemsListLayoutExtratime;
    @NonNull
    public final android.widget.LinearLayout itemsListLayoutHints;
    @NonNull
    public final android.widget.LinearLayout itemsListLayoutRetries;
    @NonNull
    public final android.widget.LinearLayout linearLayout1;
    @NonNull
    public final android.widget.Button purchaseItemsButton;
    @NonNull
    public final android.widget.TextView retriesName;
    @NonNull
    public final android.widget.TextView retriesQuant;
    @NonNull
    public final android.widget.ScrollView scrollView1;
    @NonNull
    public final android.widget.TextView textView1;
    @NonNull
    public final android.widget.TextView textView2;
    @NonNull
    public final android.widget.TextView textView3;
    /**
     * Starts with every bit set, so a binding counts as pending from the moment it exists until
     * executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public MyItemsDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 19 is the 18 id slots plus the root at slot 0; a smaller size would leave no
        // room for the highest slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.closeMyitemsButton = (android.widget.Button) bindings[18];
        this.dynamicContent = (android.widget.LinearLayout) bindings[4];
        this.extratimeName = (android.widget.TextView) bindings[15];
        this.extratimeQuant = (android.widget.TextView) bindings[16];
        this.hintsName = (android.widget.TextView) bindings[12];
        this.hintsQuant = (android.widget.TextView) bindings[13];
        this.inappRelLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's plain layout tag once mapping is done, so a later bind on this same
        // view fails the tag check and throws rather than making a second binding.
        this.inappRelLayout.setTag(null);
        this.itemsListLayout = (android.widget.LinearLayout) bindings[5];
        this.itemsListLayoutExtratime = (android.widget.LinearLayout) bindings[14];
        this.itemsListLayoutHints = (android.widget.LinearLayout) bindings[11];
        this.itemsListLayoutRetries = (android.widget.LinearLayout) bindings[8];
        this.linearLayout1 = (android.widget.LinearLayout) bindings[3];
        this.purchaseItemsButton = (android.widget.Button) bindings[17];
        this.retriesName = (android.widget.TextView) bindings[9];
        this.retriesQuant = (android.widget.TextView) bindings[10];
        this.scrollView1 = (android.widget.ScrollView) bindings[2];
        this.textView1 = (android.widget.TextView) bindings[6];
        this.textView2 = (android.widget.TextView) bindings[7];
        this.textView3 = (android.widget.TextView) bindings[1];
        // Stores this binding on the root view so the data binding library can find it again from
        // the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting bit 0 under the lock marks a full rebind as due; requestRebind then schedules
        // executeBindings rather than running it here.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or invalidateAll until executeBindings resets the flags to
            // zero.
            return mDirtyFlags != 0;
        }
    }
    /**
     * The layout declares no variables, so this returns false for any id and stores nothing.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound, so no field change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so an invalidate that arrives later sets
        // them again. No view values are written because nothing is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static MyItemsDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MyItemsDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<MyItemsDialogBinding>inflate(inflater, R.layout.my_items_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MyItemsDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MyItemsDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root's layout parameters are not resolved against a
        // container before bind checks the tag.
        return bind(inflater.inflate(R.layout.my_items_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static MyItemsDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static MyItemsDialogBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one this class has already bound (its tag is then null),
        // fails here, for example with the message "view tag isn't correct on view:null".
        if (!"layout/my_items_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyItemsDialogBinding(bindingComponent, view);
    }
}
