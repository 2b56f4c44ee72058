package com.quariro.wordmix;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * This class makes the view client to load the web view in our application
 */
public class LeadersWebViewClient extends WebViewClient { 
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
          // Returning true after loading keeps link navigation inside this WebView instead of
          // passing it to another app.
          view.loadUrl(url); 
          return true; 
     } 
}
