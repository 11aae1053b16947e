/*
 * Declares requests to show websites and ads, set ad mode and username, plus queries of premium,
 * online and sound state and MogaData.
 */
package com.callenor.ninesquids.handlers;

import com.callenor.ninesquids.MogaData;

public interface UIRequestHandler {
	void showWebsite(int idWebsiteToDisplay);
	void showAds(boolean bShow);
	boolean bIsPremium();
	void setAdMode(int nSetting);
	void setUsername(String newUsername);
	boolean bIsOnline();
	boolean bIsSoundEnabled();
	MogaData getMogaData();
	MogaData getMogaPresence();
}
