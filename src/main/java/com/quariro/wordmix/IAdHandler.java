/*
 * Contract for an ad handler: load, attach a view, destroy, toggle testing.
 */
package com.quariro.wordmix;

import android.view.View;

public interface IAdHandler {
	public void loadAd();
	public void setAdView(View ad);
	public void destroy();
	public void setTesting(boolean istesting);
}
