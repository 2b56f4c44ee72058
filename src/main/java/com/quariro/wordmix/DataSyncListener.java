/*
 * Declares one no-argument callback for an implementer to receive notice.
 */
package com.quariro.wordmix;

public interface DataSyncListener {
	public void callback();
}
