/*
 * Concrete store dialog that shows the base class's item list inside a data-bound layout. onCreate
 * sets a plain Holo dialog style and loads the user's items from the database. onCreateView
 * inflates the layout with the dynamic content hidden. Each onResume starts billing setup on the
 * items list layout, or, when offline, shows an alert whose button closes this dialog.
 * updateItemsDisplay fills the list through the base updateItems, hides the progress view and
 * reveals the content.
 */
package com.quariro.wordmix.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.MyItems;
import com.quariro.wordmix.R;
import com.quariro.wordmix.WordMixApplication;
import com.quariro.wordmix.databinding.AmazonInappPaymentItemsDialogBinding;

public class IAPDialogFragment extends BaseIAPDialogFragment
{
    private boolean restoring = false;
    private MyItems items;
    private AmazonInappPaymentItemsDialogBinding mLayoutBinding;

    public static IAPDialogFragment newInstance(int num)
    {
        IAPDialogFragment f = new IAPDialogFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    /**
     * Cancel button closes the whole dialog fragment.
     */
    private View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            dismiss();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog);

        DBAdapter db = ((WordMixApplication)getActivity().getApplication()).getDB();
        items = db.getMyItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mLayoutBinding = DataBindingUtil.inflate(inflater,
                R.layout.amazon_inapp_payment_items_dialog, container, false);

        // Close the dialog when cancel is clicked
        mLayoutBinding.inAppCancelButton.setOnClickListener(cancelClickListener);

        // Content stays hidden until updateItemsDisplay has filled it.
        mLayoutBinding.dynamicContent.setVisibility(View.INVISIBLE);
        return mLayoutBinding.getRoot();
    }

    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so coming back to the dialog starts a fresh setup and query.
        if (isOnline())
            this.setup(mLayoutBinding.itemsListLayout);
        else
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

            alert.setTitle("No Internet!");
            alert.setMessage("Internet connectivity is required.");
            // The alert's button dismisses this dialog fragment, not only the alert.
            alert.setPositiveButton("Close", new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int which)
                {
                    // Dismiss self
                    dismiss();
                }
            });

            alert.show();
        }
    }

    /**
     * True when the active network is connected or connecting; having no active network counts as
     * offline.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    private void hideProgress()
    {
        mLayoutBinding.progressLayout.setVisibility(View.GONE);
    }

    private void showListView()
    {
        restoring = true;
        mLayoutBinding.dynamicContent.setVisibility(View.VISIBLE);
        restoring = false;
    }

    @Override
    public void updateItemsDisplay(Object inventory)
    {
        // Draws rows into the same items list layout that onResume passed to setup.
        super.updateItems(inventory, mLayoutBinding.itemsListLayout);

        this.hideProgress();


        this.showListView();
    }

}
