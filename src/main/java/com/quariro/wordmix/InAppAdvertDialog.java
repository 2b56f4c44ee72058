package com.quariro.wordmix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shown once after the first lost level: tells the player what the store's items do.
 */
public class InAppAdvertDialog extends AlertDialog {
	public InAppAdvertDialog(Context context) {
		super(context);
		setTitle("Need a hand?");
		setMessage(InAppItems.RETRIES_NAME + ", " + InAppItems.HINTS_NAME + " and " + InAppItems.EXTRATIME_NAME
				+ " help you through the hard levels. Find them in the Store on the main menu.");
		// A null listener still gives a working button; clicking it just closes the dialog.
		setButton(BUTTON_POSITIVE, "Close", (DialogInterface.OnClickListener) null);
	}
}
