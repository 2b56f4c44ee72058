/*
 * Makes blocking HTTP GET requests to a fixed set of endpoints and returns each response body as
 * text, or null when the request fails or the status is not successful. Each public method only
 * builds a URL and calls getUrlData. The definition lookup substitutes the word into a token. The
 * purchase, pricing and restore calls join a fixed prefix and fields with | and pass the result
 * through Base64Coder.encodeString into the t query parameter.
 */
package com.quariro.wordmix;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WebInteraction {

	private static final String URL2 = "http://www.merriam-webster.com/dictionary/WORDGOESHERE";
	private static final String URL = "http://services.aonaware.com/DictService/Default.aspx?action=define&dict=*&query=WORDGOESHERE";
	private static final String NOTE_URL = "http://www.puzzle-backend.example/word_mix_lite_update.html";
	private static final String NOTE_CHECK = "http://www.puzzle-backend.example/word_mix_lite_num.txt";
	private static final String POST_PURCHASE = "http://www.puzzle-backend.example/wm/purchase_device_to_server.php?t=";
	private static final String ITEM_SHEET = "http://www.puzzle-backend.example/wm/getpricing.php?t=";
	private static final String RESTORE_URL = "http://www.puzzle-backend.example/wm/restore.php?t=";
	private static String KEY = "API_KEY_PLACEHOLDER";
	
	public static String pullDefinition(Context mcontext, String word) {
        // replace swaps every occurrence of the WORDGOESHERE token for the word.
        String temp_url = URL.replace("WORDGOESHERE", word);
		return getUrlData(mcontext, temp_url);
	}
	
	public static String pullNotification(Context mcontext) {
		return getUrlData(mcontext, NOTE_URL);
	}

	public static String isNewNotification(Context mcontext) {
		return getUrlData(mcontext, NOTE_CHECK);
	}

	public static String checkRestoreScore(Context mcontext, String device_id) {
		String item_string = "RESTORE_SECRET_PLACEHOLDER";
		item_string = item_string
				+ "|" + device_id;
		item_string = Base64Coder.encodeString(item_string);
		String url = RESTORE_URL + item_string;
		return getUrlData(mcontext, url);
	}
	
	public static String postPurchases(Context mcontext, PurchasedItem pitem) {
		String item_string = "PURCHASE_SECRET_PLACEHOLDER";
		// For example, an item with hash h1, pay key p1, ID 3, name Hints and quantity 5 gives the
		// prefix followed by |h1|p1|3|Hints|5; a null hash or name appears as the text null.
		item_string = item_string
				+ "|" + pitem.getHashId()
				+ "|" + pitem.getPayKey()
				+ "|" + String.valueOf(pitem.getItemId())
				+ "|" + pitem.getItemName()
				+ "|" + String.valueOf(pitem.getQuantity());
		item_string = Base64Coder.encodeString(item_string);
		String url = POST_PURCHASE + item_string;
		return getUrlData(mcontext, url);
	}

	public static String getItemSheet(Context mcontext) {
		String item_string = "PURCHASE_SECRET_PLACEHOLDER";
		item_string = Base64Coder.encodeString(item_string);
		String url = ITEM_SHEET + item_string;
		return getUrlData(mcontext, url);
	}

	private static String getUrlData(Context mcontext, String url) {

    	OkHttpClient client;
    	Request request;
    	String websiteData = null;
    	int timeout = 10000;
		// A new client is built for each call, with only the connect timeout set, to 10000 ms (10
		// seconds).
		client = new OkHttpClient.Builder()
				.connectTimeout(timeout, TimeUnit.MILLISECONDS)
				.build();

    	request = new Request.Builder()
    	        .url(url)
    	        .get()
    	        .build();
    	
        try {
			// execute blocks the calling thread, so these methods belong off the Android main
			// thread.
			Response response = client.newCall(request).execute();
			if (response.isSuccessful()) {
				websiteData = response.body().string();
			}

		} catch (IOException e ) {
            e.printStackTrace();
		}
        
        return websiteData;
    }

}
