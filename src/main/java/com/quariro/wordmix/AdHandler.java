/*
 * Hides any given ad view; loading, destroying and test mode are no-ops.
 */
package com.quariro.wordmix;

import android.view.View;

public class AdHandler implements IAdHandler
{
	public void setAdView ( View adView )
	{
		if ( null == adView )
			return;
		adView.setVisibility( View.GONE );
	}

	public void loadAd() 
	{
	}
	
	public void destroy()
	{
	}
	
	public void setTesting ( boolean val )
	{
	}
	
}
