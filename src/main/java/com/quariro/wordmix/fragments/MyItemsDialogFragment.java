/*
 * Builds the inventory dialog from the my_items_dialog layout. onCreate chooses a titleless Holo
 * dialog style. onCreateView inflates the layout through data binding, reads a MyItems from the
 * application's getDB() and fills the retries, hints and extra-time rows through showItem. The
 * purchase button is hidden and the close button dismisses the dialog. Each name's click opens a
 * separate AlertDialog built from InAppItems.
 */
package com.quariro.wordmix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quariro.wordmix.InAppItems;
import com.quariro.wordmix.MyItems;
import com.quariro.wordmix.R;
import com.quariro.wordmix.WordMixApplication;
import com.quariro.wordmix.databinding.MyItemsDialogBinding;

/**
 * Dialog for displaying a user's current inventory items. Tapping on one of the item names will
 * show a description of that item.
 */
public class MyItemsDialogFragment extends DialogFragment {
    private MyItemsDialogBinding mLayoutBinding;

    public static MyItemsDialogFragment newInstance(int num) {
        MyItemsDialogFragment f = new MyItemsDialogFragment();

        Bundle args = new Bundle();
        // Arguments go into a bundle instead of fields so they survive the fragment being
        // recreated by the fragment manager.
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the DialogFragment places the returned root into its
        // dialog itself.
        mLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.my_items_dialog, container, false);

        // The activity is attached while onCreateView runs. The cast requires the app's
        // Application class to be WordMixApplication, or this throws a ClassCastException.
        MyItems items = ((WordMixApplication) getActivity().getApplication()).getDB().getMyItems();

        // Each row pairs an InAppItems id with its count; the extra-time row shows getTime().
        showItem(mLayoutBinding.retriesName, mLayoutBinding.retriesQuant, InAppItems.RETRIES, items.getRetries());
        showItem(mLayoutBinding.hintsName, mLayoutBinding.hintsQuant, InAppItems.HINTS, items.getHints());
        showItem(mLayoutBinding.extratimeName, mLayoutBinding.extratimeQuant, InAppItems.EXTRATIME, items.getTime());

        // Buying is done from the menu's store
        mLayoutBinding.purchaseItemsButton.setVisibility(View.GONE);
        // Dismissing removes the dialog fragment, and with it the dialog.
        mLayoutBinding.closeMyitemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return mLayoutBinding.getRoot();
    }

    // Shows the item's name and count; tapping the name pops its description
    private void showItem(TextView nameView, TextView quantView, final int item, int count) {
        // item is final so the click listener below can read it later.
        nameView.setText(InAppItems.getItemName(item));
        nameView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The description dialog is built on the activity and opens on top of this one,
                // which stays open behind it.
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle(InAppItems.getItemName(item));
                alert.setMessage(InAppItems.getDescription(item));
                alert.setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
        // Converted to text because setText(int) would treat the count as a string resource id and
        // fail.
        quantView.setText(String.valueOf(count));
    }
}
