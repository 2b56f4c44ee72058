/*
 * A plain Activity holding a start flag and empty lifecycle hooks.
 */
package com.quariro.wordmix.activities;

import android.app.Activity;

public class BaseIntroActivity extends Activity {
	
	boolean canStart = false;
	
	public void initialize() {
		
	}
	
	public void release() {
		
	}

}
