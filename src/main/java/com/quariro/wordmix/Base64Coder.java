package com.quariro.wordmix;

import java.nio.charset.StandardCharsets;

import android.util.Base64;

/**
 * Base64 for the request parameters the game's server takes.
 */
public class Base64Coder {
	public static String encodeString(String s) {
		// NO_WRAP keeps the result on one line, with no trailing newline.
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
