/*
 * Shows the definition of a word, passed in the launching intent's "word" extra, by loading a
 * dictionary web page into a WebView. onCreate calls getPrefs to choose the base address, appends
 * the word and loads it with JavaScript on, showing a toast if loading fails. onStop stops any
 * load in progress, and onDestroy destroys the WebView before the superclass teardown. A progress
 * dialog is tied to the thread field: onResume shows it only while that thread is alive, and
 * onPause dismisses it.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WordMixDefinition extends Activity {

	private static final String TAG = "wordmixsdefinition";
	private static final String URL_ITALIAN = "http://dictionary.reverso.net/italian-english/";
	private static final String URL_ENG2 = "http://services.aonaware.com/DictService/Default.aspx?action=define&dict=*&query=";
	private static final String URL_ENG = "http://www.merriam-webster.com/dictionary/";
	private Button close_button;
	private ProgressDialog pd;
	private String word;
	private Thread thread;
	/**
	 * The base address that getPrefs chooses; the word is appended to it at load time, so getPrefs
	 * must run before any loadUrl or the page address is just the word.
	 */
	private String URL = "";

	private View.OnClickListener closeButtonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Loads the page, then dismisses pd on the UI thread; any exception from the load is caught so
	 * the dismissal still runs.
	 */
	private Runnable doBackgroundProc = new Runnable() {
		private String datastring = null;

		public void run() {
			try {
				WebView webview = (WebView) findViewById(R.id.definition_view);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.loadUrl(URL + word);

			} catch (Exception e) {
			}

			// Dialogs belong to the UI thread, so the dismissal is posted there rather than run on
			// the calling thread.
			runOnUiThread(new Runnable() {
				public void run() {
					pd.dismiss();
				} 
			});

		}
	};

	/**
	 * Get the WordMix Prefs
	 */
	private void getPrefs() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// Any stored value other than "italian", including the default "common", selects the
		// English base address.
		String dictionary = prefs.getString("dictionaryPref", "common");
		if (dictionary.equals("italian")) {
			URL = URL_ITALIAN;
		} else {
			URL = URL_ENG;

		}
	}

	/**
	 * Generate a String from an InputStream
	 * @param stream InputStream
	 * @return String
	 */
	private String generateString (InputStream stream){  
		// Joins the lines with no separator, because readLine drops line endings, so "a\nb"
		// becomes "ab"; on an IOException the text read so far is returned, and the stream is
		// closed either way.
		InputStreamReader reader = new InputStreamReader(stream);  
		BufferedReader buffer = new BufferedReader(reader);  
		StringBuilder sb = new StringBuilder();  

		try {  
			String cur; 
			while ((cur = buffer.readLine()) != null) {  
				sb.append(cur);  
			}  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  

		try {  
			stream.close();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  

		return sb.toString();  
	} 

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		WebView webview = (WebView) findViewById(R.id.definition_view);
		// Halts a page load still in progress once the activity is no longer visible.
		webview.stopLoading();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		WebView webview = (WebView) findViewById(R.id.definition_view);
		// Destroyed before super.onDestroy; the WebView must not be used after this point.
		webview.destroy();
		super.onDestroy();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		// pd keeps its reference after dismiss, so onResume shows a new dialog only if pd was
		// never set.
		if (pd != null && thread != null) {
			pd.dismiss();
		}

	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Shows a dialog only while a background thread is still running and no dialog has been
		// created.
		if (thread != null && pd == null && thread.isAlive()) {
			pd = ProgressDialog.show(this, null, "Loading Definition", true);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.onActivityCreateSetTheme(this);
		setContentView(R.layout.definition);
		word = "";

		// Must come before the load below, because it sets the base address.
		getPrefs();
		Button button = (Button) findViewById(R.id.close_button);
		button.setOnClickListener(closeButtonClickListener);

		// Look up the word they want to check
		word = getIntent().getStringExtra("word");

		// Make the webview
		final WordMixDefinition definition = this;
		WebView webview = (WebView) findViewById(R.id.definition_view);

		webview.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(definition, "Oh no! " + description, Toast.LENGTH_SHORT).show();

			}
		});

		WebSettings webkitSettings = webview.getSettings();
		webkitSettings.setJavaScriptEnabled(true);
		// If the intent has no "word" extra, getStringExtra returns null and string concatenation
		// appends the text "null".
		webview.loadUrl(URL + word);


	}



	/**
	 * Loads URL plus the word parameter, which hides the field of the same name, after installing
	 * progress and error callbacks.
	 */
	private void findWord(String word) {
		WebView browser = (WebView) findViewById(R.id.definition_view);
		browser.getSettings().setJavaScriptEnabled(true);

		final WordMixDefinition definition = this;

		// Passes WebView progress, multiplied by 1000, to the activity's window progress
		// indicator.
		browser.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Activities and WebViews measure progress with different scales.
				// The progress meter will automatically disappear when we reach 100%
				definition.setProgress(progress * 1000);
			}
		});
		browser.setWebViewClient(new WebViewClient() {
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Toast.makeText(definition, "Oh no! " + description, Toast.LENGTH_SHORT).show();
			}
		});

		browser.loadUrl(URL+word);

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
