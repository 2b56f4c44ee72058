/*
 * Shows a titled dialog whose WebView renders the HTML string passed to the constructor, plus a
 * button that dismisses it. A Runnable field holds a second path: it fetches text through
 * WebInteraction.pullDefinition, falls back to a fixed message when that returns null, and sends
 * link taps in the WebView to an external ACTION_VIEW intent instead of loading them in place.
 */
package com.quariro.wordmix;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class NotificationDialog extends Dialog {
	String word;
	Context context;
	/**
	 * Kept so the anonymous click listener can reach the dialog, because this inside the listener
	 * refers to the listener itself.
	 */
	Dialog myself = this;
	Thread thread;
	

	public NotificationDialog(Context context, String webcontent) {
		super(context);
		this.context = context;
		this.word = webcontent;
		
	    setContentView(R.layout.notification_dialog);
	    setTitle("Word Mix");

	    Button no=(Button)findViewById(R.id.close_dialog);
        // if button is clicked, close the custom dialog
        no.setOnClickListener( new View.OnClickListener() {
            public void onClick( View v ) {
            	myself.dismiss();
            }
        } );
	    
        WebView webview = (WebView) findViewById(R.id.notification_webview);
        // The HTML is loaded as data with an empty base URL; word holds the constructor's
        // webcontent, not a single word.
        webview.loadDataWithBaseURL("", this.word, "text/html", "UTF-8", "");
	}
	
    private Runnable doBackgroundProc = new Runnable() {
    	private String results = null;

		public void run() {
			try {
				this.results = WebInteraction.pullDefinition(context, word);
				if (this.results == null) this.results = "Definition not available.";

 		        WebView webview = (WebView) findViewById(R.id.notification_webview);
		    	
		    	webview.setWebViewClient(new WebViewClient() {
				    @Override
				    public boolean shouldOverrideUrlLoading(WebView view, String url)
				    {
				        Intent market_intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
				        view.getContext().startActivity(market_intent);
				        return true; //Indicates WebView to NOT load the url;
				    }
				});
		        webview.loadDataWithBaseURL("", this.results, "text/html", "UTF-8", "");
		        
			} catch (Exception e) {
			}
		}
	};

}
