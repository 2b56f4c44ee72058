package com.quariro.wordmix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Dialog for displaying a user's current inventory items.  Tapping on one of the item names 
 * will show a description of that item.
 */
public class MyItemsActivity extends Activity{
	
	/**
	 * Request code for starting a purchase screen. onActivityResult does not check it, so any
	 * child result reaches the same handling.
	 */
	private static final int PURCHASE_ACTIVITY = 101;
	
	//onclick listener for the purchase button, currently does nothing
	private View.OnClickListener purchaseClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}      
	  };
	  
	//onclick listener for returning from activity with no item usage
	private View.OnClickListener cancelClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			MyItemsActivity.this.finish();
		}      
	  };
	  
	  @Override
	  public void onActivityResult(int requestCode,int resultCode, Intent data){
		  // Only RESULT_OK triggers a reload; cancelled or other results leave the shown
		  // quantities unchanged.
		  switch(resultCode){
		  	case(RESULT_OK):{
		  		this.refreshData();
		  		break;
		  	}
		  }
	  }
	  
	  /**
	   * Re-reads the counts from the database so the screen shows the stored values, not copies
	   * kept from onCreate.
	   */
	  private void refreshData(){
			DBAdapter db=((WordMixApplication)getApplication()).getDB();
			//get current item quantities from local db
			MyItems items= db.getMyItems();
			//change text view to show item quantity
			TextView retriesQuant=(TextView)findViewById(R.id.retries_quant);
			retriesQuant.setText(String.valueOf(items.getRetries()));
			//change text view to show item quantity
			TextView hintsQuant=(TextView)findViewById(R.id.hints_quant);
			hintsQuant.setText(String.valueOf(items.getHints()));
			//change text view to show item quantity
			TextView extratimeQuant=(TextView)findViewById(R.id.extratime_quant);
			extratimeQuant.setText(String.valueOf(items.getTime()));
	  }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before any findViewById call, which otherwise returns null. Every id used
		// below must exist in my_items_dialog.
		setContentView(R.layout.my_items_dialog);
		
		DBAdapter db=((WordMixApplication)getApplication()).getDB();
		
        Button button=(Button)findViewById(R.id.close_myitems_button);
        button.setOnClickListener(cancelClickListener);
        MyItems items= db.getMyItems();
		//initialize items text
		TextView retriesName=(TextView)findViewById(R.id.retries_name);
		retriesName.setText(InAppItems.RETRIES_NAME);
		//title button press
        retriesName.setOnClickListener(new Button.OnClickListener(){
 			public void onClick(View v) {
				// Pop the dialog
				AlertDialog.Builder alert=new AlertDialog.Builder(MyItemsActivity.this);
				alert.setTitle(InAppItems.RETRIES_NAME);
				alert.setMessage(InAppItems.RETRIES_DESC);
				alert.setPositiveButton("Close", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.dismiss();
					}
				});
				alert.show();
 			}
 		});

		//initialize quanitity text
		TextView retriesQuant=(TextView)findViewById(R.id.retries_quant);
		retriesQuant.setText(String.valueOf(items.getRetries()));
		//initialize items text
		TextView hintsName=(TextView)findViewById(R.id.hints_name);
		hintsName.setText(InAppItems.HINTS_NAME);
		//title button press
        hintsName.setOnClickListener(new Button.OnClickListener(){
 			public void onClick(View v) {
				// Pop the dialog
				AlertDialog.Builder alert=new AlertDialog.Builder(MyItemsActivity.this);
				alert.setTitle(InAppItems.HINTS_NAME);
				alert.setMessage(InAppItems.HINTS_DESC);
				alert.setPositiveButton("Close", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.dismiss();
					}
				});
				alert.show();
 			}
 		});
		//initialize quanitity text
		TextView hintsQuant=(TextView)findViewById(R.id.hints_quant);
		hintsQuant.setText(String.valueOf(items.getHints()));
		//initialize items text
		TextView extratimeName=(TextView)findViewById(R.id.extratime_name);
		extratimeName.setText(InAppItems.EXTRATIME_NAME);
		//title button press
        extratimeName.setOnClickListener(new Button.OnClickListener(){
 			public void onClick(View v) {
				// Pop the dialog
				AlertDialog.Builder alert=new AlertDialog.Builder(MyItemsActivity.this);
				alert.setTitle(InAppItems.EXTRATIME_NAME);
				alert.setMessage(InAppItems.EXTRATIME_DESC);
				alert.setPositiveButton("Close", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.dismiss();
					}
				});
				alert.show();
 			}
 		});
		//initialize quanitity text
		TextView extratimeQuant=(TextView)findViewById(R.id.extratime_quant);
		extratimeQuant.setText(String.valueOf(items.getTime()));
	
		Button purchaseButton = (Button)findViewById(R.id.purchase_items_button);
		// The button is made visible here even though its listener, set just below, takes no
		// action.
		purchaseButton.setVisibility(View.VISIBLE);
		purchaseButton.setOnClickListener(purchaseClickListener);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private void showListView(){
		((RelativeLayout)findViewById(R.id.dynamic_content)).setVisibility(View.VISIBLE);
	}

}
