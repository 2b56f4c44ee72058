/*
 * Shows a dialog titled Help, whose web view loads a help page bundled in the app assets, with a
 * close button that dismisses it.
 */
package com.quariro.wordmix;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

public class HelpDialog extends Dialog {
	/**
	 * Lets the anonymous click listener reach the dialog to dismiss it.
	 */
	Dialog myself = this;
	public HelpDialog(Context context) {
		super(context);
		
		this.setContentView(R.layout.help_dialog);
		this.setTitle("Help");
		
		Button button = (Button)this.findViewById(R.id.close_dialog);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				myself.dismiss();
			}
			
		});
		
		String screen = "file:///android_asset/webdoc/";
		screen += "help.html";
		
		WebView webview = (WebView)this.findViewById(R.id.help_webview);
		webview.loadUrl(screen);
			
		
	}
}
