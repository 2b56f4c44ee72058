/*
 * Shows the purchasable items in a list, each with an icon, a title, a Buy button and a
 * remaining-count label. On create it hides the list area and shows a "No Internet!" alert when
 * there is no active network. Each start registers a new PurchaseObserver that holds this
 * activity. showItems rebuilds the rows from a map of Item objects and stores that map, so
 * refreshItems can later redraw from it. showError instead shows the no-content text and an error
 * alert. Each lifecycle override hands off to a public method named after the callback, and the
 * start and stop methods register and unregister with LifecycleHelper as a pair.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;

import java.util.Iterator;
import java.util.Map;

public class AmazonInAppPurchaseItemsDialog extends Activity {
  /**
   * The map from the last showItems call, which refreshItems redraws from; it stays null until
   * showItems has run once.
   */
  private Map skuItems;
  /**
   * Built at field initialisation with this activity and attached to the cancel button in
   * onCreate.
   */
  private View.OnClickListener cancelClickListener = new CancelPurchaseListener(
      this);

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results go to the local handler; super.onActivityResult is never called.
    onActivityResultAmazonInAppPurchaseItemsDialog(requestCode, resultCode, data);
  }
/**
 * The body is empty, so every activity result is dropped.
 */
public void onActivityResultAmazonInAppPurchaseItemsDialog(int requestCode, int resultCode, Intent data) {
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    onCreateAmazonInAppPurchaseItemsDialog(savedInstanceState);
  }
/**
 * Does the work for onCreate: it inflates the layout, wires the cancel button, hides the item area
 * and checks the network.
 */
public void onCreateAmazonInAppPurchaseItemsDialog(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.amazon_inapp_payment_items_dialog);
    
    ((Button)findViewById(R.id.in_app_cancel_button)).setOnClickListener(cancelClickListener);
    
    // only show content if we get items
    RelativeLayout c = (RelativeLayout)findViewById(R.id.dynamic_content);
    // INVISIBLE keeps the space in the layout; only showItems makes this area visible again.
    c.setVisibility(View.INVISIBLE);
    
    //user must have internet connectivity
    ConnectivityManager cm = 
      (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
    NetworkInfo info = cm.getActiveNetworkInfo(); 
    // getActiveNetworkInfo gives null when no network is active, and a network that is still
    // connecting counts as connected.
    boolean hasConnectivity = (info != null && info.isConnectedOrConnecting()); 
    
    if (!hasConnectivity) {
      
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("No Internet!");
      builder.setMessage("Internet connectivity is required.");
      // The alert's close handler gets this activity; the dialog itself stays open on screen
      // whatever the network state.
      builder.setPositiveButton("Close", new NoInternetDismissListener(this));
      builder.show();

    }
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
  }
  @Override
  public Dialog onCreateDialog(int id) {
    return super.onCreateDialog(id);
  }
  @Override
  public Dialog onCreateDialog(int id, Bundle args) {
    return super.onCreateDialog(id, args);
  }
  @Override
  public void onPause() {
    onPauseAmazonInAppPurchaseItemsDialog();
  }
public void onPauseAmazonInAppPurchaseItemsDialog() {
    super.onPause();
  }
  @Override
  public void onResume() {
    onResumeAmazonInAppPurchaseItemsDialog();
  }
public void onResumeAmazonInAppPurchaseItemsDialog() {
    super.onResume();
  }
  @Override
  public void onStart() {
    onStartAmazonInAppPurchaseItemsDialog();
  }
public void onStartAmazonInAppPurchaseItemsDialog() {
    super.onStart();
    
    // initialize observer to respond to callbacks
    PurchasingManager.registerObserver(new PurchaseObserver(this));
    
    // Register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.register(this);
    }
  }
  @Override
  public void onStop() {
    onStopAmazonInAppPurchaseItemsDialog();
  }
public void onStopAmazonInAppPurchaseItemsDialog() {
    super.onStop();
    
    // Un-register for lifecycle events
    if (Integer.parseInt(Build.VERSION.SDK) > 6) {
      LifecycleHelper lifecycleHelper = LifecycleHelper.getInstance();
      lifecycleHelper.unregister(this);
    }
  }
/**
 * Shows the no-content text and hides the spinner, but leaves the item area as it was, then raises
 * a "Close" alert.
 */
public final void showError() {
    TextView noContent = ((TextView)findViewById(R.id.no_content));
    noContent.setVisibility(View.VISIBLE);
    
    hideProgress();

    AlertDialog.Builder no_purchases_alert = new AlertDialog.Builder(this);
    no_purchases_alert.setTitle("Error");
    no_purchases_alert.setMessage("There was a problem accessing the Amazon Appstore.  Please try again later.");
    no_purchases_alert.setPositiveButton("Close", new ErrorDismissListener(this));
    no_purchases_alert.show();

  }
/**
 * Redraws the items from the stored map, so it only works after showItems has run at least once.
 */
public final void refreshItems() {
    showItems(skuItems);
  }
  
/**
 * Rebuilds the list from scratch: one row per map value, in the map's key order, then reveals the
 * area and hides the spinner. The icon, the count and the Buy state are each chosen from the
 * item's SKU string.
 */
public final void showItems(Map items) {
    TextView noContent = ((TextView)findViewById(R.id.no_content));
    noContent.setVisibility(View.GONE);
    
    skuItems = items;
    
    PurchaseStore pStore = ((WordMixApplication)getApplication()).getPurchaseStore();
    // removing views
    LinearLayout cl = (LinearLayout)findViewById(R.id.items_list_layout);
    // Clearing the old rows first means repeated calls, such as those from refreshItems, replace
    // the rows instead of adding duplicates.
    cl.removeAllViewsInLayout();

    for (Iterator i = items.keySet().iterator(); i.hasNext();) {
      
      Item item = (Item) items.get(i.next());
      
      // The row is inflated with the list as parent so it gets the list's layout params, but it is
      // not attached until addView at the end of the loop.
      RelativeLayout itemCont = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.amazon_in_app_item_view, cl, false);
      LinearLayout content = (LinearLayout)itemCont.findViewById(R.id.item_text_layout);
      content.setOnClickListener(new ItemClickListener(this, item));

      ImageView icon = (ImageView)itemCont.findViewById(R.id.item_icon);
      // The match is an exact string comparison; a SKU outside these five keeps whatever icon the
      // row layout declares.
      if (item.getSku().equals("com.quariro.wordmix.retries20")) {
        Drawable img = getResources().getDrawable(R.drawable.retry_200x200);
        icon.setImageDrawable(img);
      } else if (item.getSku().equals("com.quariro.wordmix.extratime35")) {
        Drawable img = getResources().getDrawable(R.drawable.time_200x200);
        icon.setImageDrawable(img);
      } else if (item.getSku().equals("com.quariro.wordmix.hints35")) {
        Drawable img = getResources().getDrawable(R.drawable.hint_200x200);
        icon.setImageDrawable(img);
      } else if (item.getSku().equals("com.quariro.wordmix.noads")) {
        Drawable img = getResources().getDrawable(R.drawable.noads);
        icon.setImageDrawable(img);
      } else if (item.getSku().equals("com.quariro.wordmix.package1")) {
        Drawable img = getResources().getDrawable(R.drawable.package1);
        icon.setImageDrawable(img);
      }
      
      TextView nameView = (TextView)itemCont.findViewById(R.id.item_name_view);
      nameView.setText(item.getTitle());
        
      Button buy = (Button)itemCont.findViewById(R.id.buy_button);
      buy.setText("Buy");
      buy.setOnClickListener(new BuyClickListener(this, item));
      
      TextView remainingText = (TextView) itemCont.findViewById(R.id.inapp_remaining_view);
      // When an account exists, the count comes from it by SkuInfo label. For example, an item
      // labelled "Retries" shows getQuantity("retries"). Any other label leaves the text as it was
      // inflated.
      if( UserAccount.getInstance() != null ) {
        String label = SkuInfo.forSku(item.getSku()).label;
        if (label.equals("Retries") ) {
          int quantity = UserAccount.getInstance().getQuantity("retries");
          remainingText.setText(String.valueOf(quantity));
        } else if (label.equals("Super Hints") ) {
          int quantity = UserAccount.getInstance().getQuantity("superhints");
          remainingText.setText(String.valueOf(quantity));
        } else if (label.equals("Timer Boosts") ) {
          int quantity = UserAccount.getInstance().getQuantity("timerboosts");
          remainingText.setText(String.valueOf(quantity));
        }
      } else {
        // Without an account, the local purchase store supplies the count, and only for keys it
        // reports as purchased.
        if (pStore.isPurchased(SkuInfo.forSku(item.getSku()).key))
          remainingText.setText(String.valueOf(pStore.getPurchaseCount(SkuInfo.forSku(item.getSku()).key)));
      }
      
      // This is a substring test, so any SKU containing "package" hides both the count and its
      // caption.
      if( item.getSku().contains("package") ) {
        remainingText.setVisibility(View.GONE);
        TextView currentRemainingText = (TextView) itemCont.findViewById(R.id.current_quant_view);
        currentRemainingText.setVisibility(View.GONE);
      }
        
      // A no-ads item that is already purchased gets a disabled button reading "Purchased"; before
      // purchase it stays a normal Buy button.
      if( item.getSku().contains("noads" ) ) {
        if (pStore.isPurchased(SkuInfo.forSku(item.getSku()).key)) {
          buy.setEnabled(false);
          buy.setText("Purchased");
        }

      }
      cl.addView(itemCont);
    }
    
    // The area is revealed only after every row has been added, and the spinner is hidden last.
    RelativeLayout c = (RelativeLayout)findViewById(R.id.dynamic_content);
    c.setVisibility(View.VISIBLE);
    hideProgress();
  }
  
  private void hideProgress() {
    ((LinearLayout) findViewById(R.id.progress_layout)).setVisibility(View.GONE);
  }
}
