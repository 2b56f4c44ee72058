package com.quariro.wordmix;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: sound, dictionary, time, theme, leaderboard name and account restore, kept
 * in the default shared preferences that the game reads.
 */
public class Preferences extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These preferences write to the default shared preferences, where Utils reads themePref.
		addPreferencesFromResource(R.xml.preferences);
	}
}
