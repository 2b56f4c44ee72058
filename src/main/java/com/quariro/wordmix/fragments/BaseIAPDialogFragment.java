/*
 * Builds a store list of in-app items on top of IabHelper and the app database. setup creates the
 * helper and starts its asynchronous setup. When setup succeeds it creates IabListeners and calls
 * getItems, which queries purchases and details for every SKU in InAppItems; the answer comes back
 * through iabListeners.mQueryFinishedListener. updateItems then rebuilds the given layout with one
 * row per SKU that has details. Each row gets a details popup and a buy button, handles owned
 * purchases whose developer payload matches a stored purchase key, and shows owned quantities from
 * DBAdapter. The last inventory and layout are kept so updateQuantity can redraw, and
 * onDestroyView disposes the helper.
 */
package com.quariro.wordmix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.IabListeners;
import com.quariro.wordmix.InAppItem;
import com.quariro.wordmix.InAppItems;
import com.quariro.wordmix.R;
import com.quariro.wordmix.WordMixApplication;
import com.quariro.wordmix.interfaces.IAPDialogInterface;
import com.quariro.wordmix.interfaces.ItemsInteractionInterface;
import com.quariro.wordmix.util.IabHelper;
import com.quariro.wordmix.util.IabResult;
import com.quariro.wordmix.util.Inventory;
import com.quariro.wordmix.util.Purchase;
import com.quariro.wordmix.util.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BaseIAPDialogFragment extends DialogFragment implements IAPDialogInterface,
        ItemsInteractionInterface
{
    /**
     * Container the rows are drawn into. It is set by setup(ViewGroup) and reused by setup() and
     * updateQuantity.
     */
    private ViewGroup mLayout;
    /**
     * Billing helper. It is created in setup, used by getItems and by the buy and consume steps,
     * and disposed and nulled in onDestroyView.
     */
    private IabHelper mHelper;
    /**
     * Assigned only after setup reports success; getItems and the buy button read its listeners,
     * so they depend on a finished setup.
     */
    private IabListeners iabListeners;
    /**
     * Last inventory passed to updateItems, kept so updateQuantity can redraw without a new query;
     * null until the first update.
     */
    private Inventory global_items;
    private boolean restoring = false;

    @Override
    public void setup()
    {
        // Passes the layout stored by an earlier setup(ViewGroup) call, or null if no such call
        // was made.
        this.setup(mLayout);

    }

    @Override
    public void setup(ViewGroup layout)
    {
        mLayout = layout;

        // Each call builds a new helper bound to the current activity.
        mHelper = new IabHelper(getActivity(), "YOUR_BASE64_ENCODED_PUBLIC_KEY");

        // Setup completes asynchronously and reports through the listener
        if (mHelper != null)
        {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
            {
                public void onIabSetupFinished(IabResult result)
                {
                    // On failure nothing more happens: iabListeners stays unset and no query is
                    // made.
                    if (result.isSuccess())
                    {
                        iabListeners = new IabListeners(getActivity(),
                                mHelper);
                        // Hooray, IAB is fully set up!

                            try
                            {
                                // Query the store for the item details
                                getItems();
                            } catch (IllegalStateException e)
                            {
                                // An IllegalStateException from starting the query is logged and
                                // not rethrown.
                                Log.e("BaseIAP", "Illegal state exception getItems(): " + e.getMessage());
                            }
                    }
                }
            });
        }
    }

    @Override
    public void getItems()
    {
        // Copies the SKU set into a list because queryInventoryAsync takes a List; the order
        // follows the set's iterator.
        List<String> additionalSkuList = new ArrayList<String>();

        // Get all SKUs from InAppItems Class
        Set<String> skus = InAppItems.getSkus();
        Iterator<String> skuIterator = skus.iterator();
        while (skuIterator.hasNext())
        {
            String sku = skuIterator.next();
            additionalSkuList.add(sku);
        }

        // true asks for item details as well as owned purchases, and the result arrives later on
        // the query-finished listener.
        mHelper.queryInventoryAsync(true, additionalSkuList,
                iabListeners.mQueryFinishedListener);
    }

    @Override
    public void updateQuantity()
    {
        // Redraws the cached inventory into the stored layout, for example after a consume changes
        // a remaining count.
        this.updateItems(global_items, mLayout);
    }

    @Override
    public void updateItems(Object inventory, ViewGroup layout)
    {
        final Inventory items = (Inventory) inventory;
        this.global_items = items;

        final DBAdapter db = ((WordMixApplication)getActivity().getApplication()).getDB();

        Log.e("BaseIAP", "Updating items?");
        // Clears earlier rows first, so repeated updates don't stack duplicate rows.
        layout.removeAllViewsInLayout();
        Set<String> skuList = InAppItems.getSkus();
        Iterator<String> skuIterator = skuList.iterator();

        // Cycle through all SKUs and obtain metadata
        while (skuIterator.hasNext())
        {
            // A SKU with no details in this inventory gets no row.
            String mySku = skuIterator.next();

            // Get attributes
            if (items.hasDetails(mySku))
            {
                final SkuDetails details = items.getSkuDetails(mySku);
                // Inflated with attachToRoot false so the row takes its layout params from the
                // list but is added only once it is fully set up, by addView at the end.
                RelativeLayout rowLayout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.amazon_in_app_item_view, layout, false);



                LinearLayout ll = (LinearLayout)rowLayout.findViewById(R.id.item_text_layout);

                // Popup with the item details when the item text is tapped
                ll.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {

                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());

                        alert.setTitle(details.getTitle());
                        alert.setMessage(details.getDescription());
                        alert.setPositiveButton("Close", new DialogInterface.OnClickListener()
                        {
                            public void onClick(final DialogInterface dialog, final int which)
                            {
                                dialog.dismiss();
                            }
                        });

                        alert.show();
                    }

                });

                // Set the icon
                ImageView iv = (ImageView)rowLayout.findViewById(R.id.item_icon);
                // Icon is chosen by exact SKU match; any other SKU leaves the icon as inflated.
                if (details.getSku().equals("com.quariro.wordmix.retries20"))
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.retry_200x200));
                else if (details.getSku().equals("com.quariro.wordmix.extratime35"))
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.time_200x200));
                else if (details.getSku().equals("com.quariro.wordmix.hints35"))
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.hint_200x200));
                else if (details.getSku().equals("com.quariro.wordmix.noads"))
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.noads));
                else if (details.getSku().equals("com.quariro.wordmix.package1"))
                    iv.setImageDrawable(getResources().getDrawable(R.drawable.package1));



                // Set the name
                TextView tv = (TextView)rowLayout.findViewById(R.id.item_name_view);
                // Shows the title cut at its first "(".
                tv.setText(parseTitle(details.getTitle()));

                // Button handlers
                Button button = (Button)rowLayout.findViewById(R.id.buy_button);
                button.setText("Buy");
                button.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // Create purchase key for security from someone spoofing purchases
                        String uuid = UUID.randomUUID().toString();
                        // A fresh random UUID is stored as a purchase key and sent as the
                        // developer payload. A purchase is acted on later only if its payload
                        // matches a stored key.
                        DBAdapter db = ((WordMixApplication)getActivity().getApplication()).getDB();
                        db.addPurchaseKey(uuid);

                        mHelper.launchPurchaseFlow(getActivity(), details.getSku(), 1001,
                                iabListeners.purchaseListener, uuid);
                    }
                });

                // In case we've just purchased, we should consume it
                TextView tv1 = (TextView) rowLayout.findViewById(R.id.inapp_remaining_view);

                // Items named noads are not consumed. When one is owned but not yet in the local
                // inventory and its payload key is valid, the key is used up and the item is
                // inserted into the database directly.
                if (InAppItems.skuToItem(details.getSku()).getName().equals("com.quariro.wordmix.noads")
                        &&
                        items.hasPurchase(details.getSku()))
                {
                    if (db.isItemAlreadyInInventory(InAppItems.skuToItem(details.getSku()).getId()) != true)
                    {
                        Log.d("IAP", "Consuming purchase AD");

                        Purchase purchase = items.getPurchase(details.getSku());
                        if (db.validPurchaseKey(purchase.getDeveloperPayload()))
                        {
                            db.consumePurchaseKey(purchase.getDeveloperPayload());

                            InAppItem myitem = InAppItems.skuToItem(details.getSku());


                            if (myitem != null)
                            {
                                db.insertPurchasedItem(myitem);


                            }
                        }
                    }
                }
                // Consume non-noads
                else
                {
                    // Every other owned purchase with a valid payload key has that key consumed
                    // before consumeAsync starts; the result is reported through
                    // mConsumeFinishedListener.
                    if (items.hasPurchase(details.getSku()))
                    {

                        Purchase purchase = items.getPurchase(details.getSku());
                        // We need to get and check our dev payload
                        // This way we know it is not spoofed
                        if (db.validPurchaseKey(purchase.getDeveloperPayload()))
                        {
                            Log.d("IAP", "Consuming purchase");
                            // We need to consume it and add it in the iAP
                            db.consumePurchaseKey(purchase.getDeveloperPayload());
                            mHelper.consumeAsync(purchase, iabListeners.mConsumeFinishedListener);
                        }
                    }
                }

                // Show the remaining quantity of owned items
                if (db.isItemAlreadyInInventory(InAppItems.skuToItem(details.getSku()).getId()))
                {
                   if (InAppItems.skuToItem(details.getSku()).getName().equals("com.quariro.wordmix.noads"))
                        tv1.setVisibility(View.INVISIBLE);
                   else
                        tv1.setText(String.valueOf(db.getTotalItemRemaining(InAppItems.skuToItem(details.getSku()).getId())));
                }

                // Packages have no quantity to show
                if (details.getSku().contains("package"))
                {
                    // Package SKUs hide both the remaining view and the current-quantity view.
                    tv1.setVisibility(View.GONE);
                    tv1 = (TextView) rowLayout.findViewById(R.id.current_quant_view);
                    tv1.setVisibility(View.GONE);
                }
                // Ad hiding
                if (details.getSku().contains("noads"))
                {
                    // No need to show ad button if we purchased it
                    if (db.isItemAlreadyInInventory(InAppItems.skuToItem(details.getSku()).getId()))
                    {
                        // An owned noads row is disabled and relabelled so it cannot be bought
                        // again, and both quantity views are hidden.
                        button.setEnabled(false);
                        button.setText("Purchased");
                        tv1.setVisibility(View.GONE);
                        tv1 = (TextView) rowLayout.findViewById(R.id.current_quant_view);
                        tv1.setVisibility(View.GONE);
                    }
                }

                // Add this to the view
                layout.addView(rowLayout);

            }
        }
            // Show everything after its all been added
            layout.setVisibility(View.VISIBLE);
    }


    /**
     * Empty here; IAPDialogFragment overrides it to draw the list.
     */
    @Override
    public void updateItemsDisplay(Object inventory)
    {
    }


    /**
     * Expects a "(" in the title and returns the text before the first one, so "Hints (Word Mix)"
     * gives "Hints ".
     */
    protected String parseTitle(String title)
    {
        int index = title.indexOf("(");
        return title.substring(0, index);
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the billing helper together with the view and drops the reference.
        if (mHelper != null)
            mHelper.dispose();
        mHelper = null;
    }


}
