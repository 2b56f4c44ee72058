/*
 * Grants a random reward as soon as the dialog is built. It stores reward_stage in the default
 * SharedPreferences, picks one of three reward kinds and records it through the application's
 * DBAdapter.addReward. It then shows the matching image, a reward text and the close button. All
 * three images are hidden first, so only the picked one ends up visible. The imageClickedListener
 * field repeats the same steps on a click, but reveals the result only after a splash animation on
 * the picked image ends.
 */
package com.quariro.wordmix;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

public class RewardChooserDialog extends Dialog {
	String word;
	int quantity;
	int prev_value;
	Thread thread;
	/**
	 * Holds this dialog so the anonymous close listener can dismiss it.
	 */
	Dialog myself;
	Context context;
	

	/**
	 * extra_data must have at least two entries: index 0 is the reward quantity and index 1 is the
	 * value written as reward_stage; score only feeds the title.
	 */
	public RewardChooserDialog(Context context, int[] extra_data, long score) {
		super(context);
		this.quantity = extra_data[0];
		this.prev_value = extra_data[1];
		this.myself = this;
		this.context = context;
		
	    setContentView(R.layout.reward_chooser_dialog);
	    setTitle("You scored " + String.valueOf(score) + " points!");
	    

        RelativeLayout helpbutton_layout = (RelativeLayout) this.findViewById(R.id.image_layout);
		TextView tv = (TextView) this.findViewById(R.id.textView1);
		// textView1 stays hidden; the reward message goes into reward_text instead.
		tv.setVisibility(View.INVISIBLE);
	    
	    Button no=(Button)findViewById(R.id.close_button);
        // if button is clicked, close the custom dialog
        no.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
            	myself.dismiss();
            }
        } );
	    
        ImageView image;
        image = (ImageView) this.findViewById(R.id.retry_image);
        image.setVisibility(View.INVISIBLE);
        // Each image is hidden and its animation cleared, so after the switch below exactly one of
        // the three is visible.
        image.setAnimation(null);
        image = (ImageView) this.findViewById(R.id.hint_image);
        image.setVisibility(View.INVISIBLE);
        image.setAnimation(null);
        image = (ImageView) this.findViewById(R.id.time_image);
        image.setVisibility(View.INVISIBLE);
        image.setAnimation(null);
        
		// The application context must be a WordMixApplication, or this cast throws
		// ClassCastException.
		final DBAdapter mDbAdapter = ((WordMixApplication) this.getContext().getApplicationContext()).getDB();
        SharedPreferences setprefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = setprefs.edit();
        edit.putInt("reward_stage", this.prev_value);
        // commit writes synchronously, so reward_stage is saved before the reward is added below.
        edit.commit();        

        Random rand = new Random();
        // nextInt(3) returns 0, 1 or 2 with equal chance, one case per reward kind; for example
        // res 1 with quantity 2 stores two hint items and shows You got 2 Super Hint!.
        int res = rand.nextInt(3);
        switch(res){
        case 0:
        	// The reward is stored before any view changes; REWARD_ITEM and NA fill the hash ID
        	// and pay key of the record.
        	mDbAdapter.addReward(new PurchasedItem("REWARD_ITEM", "NA", InAppItems.RETRIES, InAppItems.RETRIES_NAME, this.quantity));        	
        	image = (ImageView) findViewById(R.id.retry_image);
        	image.setVisibility(View.VISIBLE);
        	tv = (TextView) this.findViewById(R.id.reward_text);
        	tv.setText("You got " + String.valueOf(this.quantity) + " Retry!");
        	tv.setVisibility(View.VISIBLE);
            // In every case the close button is made visible as the last step, once the reward
            // text is in place.
            no=(Button)findViewById(R.id.close_button);
            no.setVisibility(View.VISIBLE);
            break;
        case 1:
        	mDbAdapter.addReward(new PurchasedItem("REWARD_ITEM", "NA", InAppItems.HINTS, InAppItems.HINTS_NAME, this.quantity));        	
        	image = (ImageView) this.findViewById(R.id.hint_image);
            image.setVisibility(View.VISIBLE);
        	tv = (TextView) this.findViewById(R.id.reward_text);
        	tv.setText("You got " + String.valueOf(this.quantity) + " Super Hint!");
        	tv.setVisibility(View.VISIBLE);
        	no=(Button)findViewById(R.id.close_button);
            no.setVisibility(View.VISIBLE);
        	break;
        case 2:
        	mDbAdapter.addReward(new PurchasedItem("REWARD_ITEM", "NA", InAppItems.EXTRATIME, InAppItems.EXTRATIME_NAME, this.quantity));        	
        	image = (ImageView) this.findViewById(R.id.time_image);
            image.setVisibility(View.VISIBLE);
        	tv = (TextView) this.findViewById(R.id.reward_text);
        	tv.setText("You got " + String.valueOf(this.quantity) + " Timer Boost!");
        	tv.setVisibility(View.VISIBLE);
        	no=(Button)findViewById(R.id.close_button);
            no.setVisibility(View.VISIBLE);
        	break;
        }        
	}

	/**
	 * Click path: turns off clicks on image_layout, writes reward_stage and hides all three
	 * images. It then picks and stores a reward as the constructor does, but with literal item IDs
	 * 0, 1 and 2 and plural names rather than the InAppItems constants.
	 */
	private View.OnClickListener imageClickedListener = new View.OnClickListener() {
    	public void onClick(View v){
    	
  		DBAdapter mDbAdapter = ((WordMixApplication) v.getContext().getApplicationContext()).getDB();
        RelativeLayout helpbutton_layout = (RelativeLayout) findViewById(R.id.image_layout);
        // Set non-clickable before the reward is drawn, so the layout stops reporting further taps
        // as clicks.
        helpbutton_layout.setClickable(false);

        SharedPreferences setprefs = PreferenceManager.getDefaultSharedPreferences(v.getContext());
        SharedPreferences.Editor edit = setprefs.edit();
        edit.putInt("reward_stage", prev_value);
        edit.commit();        

        ImageView image;
        image = (ImageView) findViewById(R.id.retry_image);
        image.setVisibility(View.INVISIBLE);
        image.setAnimation(null);
        image = (ImageView) findViewById(R.id.hint_image);
        image.setVisibility(View.INVISIBLE);
        image.setAnimation(null);
        image = (ImageView) findViewById(R.id.time_image);
        image.setVisibility(View.INVISIBLE);
        image.setAnimation(null);
        
    	 // load the animation
    	Animation splash = AnimationUtils.loadAnimation(
    		                 v.getContext(),
    		                 R.anim.fast_splash);

        Random rand = new Random();
        int res = rand.nextInt(3);
        switch(res){
        case 0:
        	// As in the constructor, the reward is stored at once; only the image, text and close
        	// button wait for the animation, so dismissing the dialog mid-animation still keeps
        	// the reward.
        	mDbAdapter.addReward(new PurchasedItem("REWARD_ITEM", "NA", 0, "Retries", quantity));        	
        	image = (ImageView) findViewById(R.id.retry_image);
        	// Each case attaches its own listener to the shared splash animation before starting
        	// it, so onAnimationEnd reveals the views for the reward that was picked.
        	splash.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationEnd(Animation animation) 
			{
		        	ImageView image = (ImageView) findViewById(R.id.retry_image);
		        	image.setVisibility(View.VISIBLE);
		        	TextView tv = (TextView) findViewById(R.id.reward_text);
		        	tv.setText("You got " + String.valueOf(quantity) + " Retry!");
		        	tv.setVisibility(View.VISIBLE);
		            Button no=(Button)findViewById(R.id.close_button);
		            no.setVisibility(View.VISIBLE);
		            
			}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationStart(Animation animation) {}
			});

        	// Runs fast_splash on the picked image; onAnimationEnd then makes it visible along
        	// with the text and the button.
        	image.startAnimation(splash);
            
            break;
        case 1:
        	mDbAdapter.addReward(new PurchasedItem("REWARD_ITEM", "NA", 1, "Super Hints", quantity));        	
        	image = (ImageView) findViewById(R.id.hint_image);
        	splash.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationEnd(Animation animation) 
			{
		        	ImageView image = (ImageView) findViewById(R.id.hint_image);
		            image.setVisibility(View.VISIBLE);
		        	TextView tv = (TextView) findViewById(R.id.reward_text);
		        	tv.setText("You got " + String.valueOf(quantity) + " Super Hint!");
		        	tv.setVisibility(View.VISIBLE);
		            Button no=(Button)findViewById(R.id.close_button);
		            no.setVisibility(View.VISIBLE);
		            
			}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationStart(Animation animation) {}
			});

			image.startAnimation(splash);        	
        	break;
        case 2:
        	mDbAdapter.addReward(new PurchasedItem("REWARD_ITEM", "NA", 2, "Timer Boosts", quantity));        	
        	image = (ImageView) findViewById(R.id.time_image);
        	splash.setAnimationListener(new Animation.AnimationListener() {
			
			public void onAnimationEnd(Animation animation) 
			{
		        	ImageView image = (ImageView) findViewById(R.id.time_image);
		            image.setVisibility(View.VISIBLE);

		        	TextView tv = (TextView) findViewById(R.id.reward_text);
		        	tv.setText("You got " + String.valueOf(quantity) + " Timer Boost!");
		        	tv.setVisibility(View.VISIBLE);
		            Button no=(Button)findViewById(R.id.close_button);
		            no.setVisibility(View.VISIBLE);
		            
			}
			
			public void onAnimationRepeat(Animation animation) {}
			
			public void onAnimationStart(Animation animation) {}
			});

        	image.startAnimation(splash);        	
        	break;
        }
    	}
    };

}
