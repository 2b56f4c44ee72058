/*
 * Contract with one initialize method taking an Android Context.
 */
package com.quariro.wordmix;

import android.content.Context;

public interface IIAPHelper {
	public void initialize(Context context);
}
