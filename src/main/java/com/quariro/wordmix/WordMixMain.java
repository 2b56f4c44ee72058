/*
 * Splash screen that plays a logo animation and runs a four-second countdown, which opens
 * WordMixFragmentActivity when it ends. Tapping the layout cancels the countdown and opens it at
 * once. The game starts with request code 1, and the splash finishes when that activity returns.
 * onPause cancels the timer but keeps the reference, so onResume creates a new timer only if none
 * exists.
 */
package com.quariro.wordmix;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quariro.wordmix.activities.BaseIntroActivity;
import com.quariro.wordmix.activities.WordMixFragmentActivity;

public class WordMixMain extends BaseIntroActivity implements View.OnClickListener {
	MyCount counter;

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Matches the request code used in startGame; the splash closes whatever result code comes
		// back.
		if (requestCode == 1) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		release();
		if (counter != null) {
			counter.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initialize();
		if (counter == null) {
			counter = new MyCount(4000,1000);
			counter.start();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.splash_layout);
		rl.setOnClickListener(this);
		ImageView iv = (ImageView) findViewById(R.id.logo_view);
		iv.setAnimation(null);
		// Run the logo animation
		try {

			Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash);
			iv.startAnimation(anim);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs for 4000 ms with 1000 ms ticks; onTick does nothing, so only onFinish has an
		// effect.
		counter = new MyCount(4000,1000);
		counter.start();
		
		((WordMixApplication)getApplication()).checkForUpdates();
	}

	public void onClick(View v) {

		// Cancelled first so onFinish cannot launch the game a second time.
		counter.cancel();
		startGame();
	}

	private void startGame() {

		Intent myIntent = new Intent(getBaseContext(),WordMixFragmentActivity.class);
		startActivityForResult(myIntent,1);
	}

	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture,long countDownInterval) {
			super(millisInFuture,countDownInterval);
		}

		@Override
		public void onFinish() {
			startGame();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}
}
