/*
 * Builds the brag message from the intent's score once in onCreate and keeps it in a field both
 * share buttons read: Twitter gets it through WordMixFragmentActivity.tweetIntent, Facebook as the
 * title of a ShareDialog link post.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quariro.wordmix.activities.WordMixFragmentActivity;
import com.quariro.wordmix.databinding.ActivityShareBinding;

/**
 * The share screen as an Activity, as fragments.ShareDialogFragment shows it: the score of the
 * "score" extra, to tweet or share on Facebook; Cancel closes it.
 */
public class ShareActivity extends Activity {
	private ShareDialog shareDialog;
	private String originalMessage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra reads as 0, so the screen shows "Score: 0".
		long score = getIntent().getLongExtra("score", 0);
		if (score < 0) {
			finish();
		}
		// The dialog exists only where Facebook can be used; below, the Facebook button is hidden
		// otherwise, so shareFacebook is not reached with a null dialog.
		if (Utils.canUseFacebook()) {
			shareDialog = new ShareDialog(this);
		}
		ActivityShareBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_share);
		setTitle("Brag to your friends!");
		binding.shareScore.setText("Score: " + String.valueOf(score));
		originalMessage = "I just scored " + String.valueOf(score) + " points on Word Mix! Can you beat me? #wordmix ";
		binding.shareCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		binding.shareTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(WordMixFragmentActivity.tweetIntent(ShareActivity.this, originalMessage));
			}
		});
		binding.shareFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareFacebook();
			}
		});
		if (!Utils.canUseFacebook()) {
			binding.shareFacebook.setVisibility(View.GONE);
		}
	}

	private void shareFacebook() {
		// Checked on each click; when the link dialog cannot show, an alert asks the user to log
		// into the Facebook app instead.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			shareDialog.show(new ShareLinkContent.Builder()
					.setContentTitle(originalMessage)
					.setContentDescription("Don't have it? Get it here!")
					.setContentUrl(Uri.parse(getString(R.string.market_url)))
					.build());
		} else {
			// Not cancelable, so only the Ok button closes it.
			new AlertDialog.Builder(this)
					.setMessage("To share on Facebook, please login to your account in the Facebook app.")
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					}).show();
		}
	}
}
