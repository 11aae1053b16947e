/*
 * Declares five callbacks: ad visibility and mode, website ids, a username, and MogaData.
 */
package com.callenor.ninesquids;

public interface IActivityRequestHandler {		
	public void showAds(final boolean show);
	public void setAdMode (final int nMode);
	public void showWebsite (final int nWebsite);
	public void setUsername (final String strUsername);
   public MogaData getMogaData();
}
