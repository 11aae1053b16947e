/*
 * Starts the game in an LWJGL3 window sized to the game field and answers the game's platform
 * requests on the desktop. Web pages open through libGDX, toasts and alerts are written to the
 * log, the network always counts as online and sound as enabled, and ad, username, list and
 * purchase calls do nothing. One object serves as both handler interfaces.
 */
package com.callenor.ninesquids.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.callenor.ninesquids.Glob;
import com.callenor.ninesquids.MogaData;
import com.callenor.ninesquids.NineSquids;
import com.callenor.ninesquids.handlers.ActionResolver;
import com.callenor.ninesquids.handlers.UIRequestHandler;

/**
 * The desktop program: one window running the desktop game (no ads, no store). A desktop has no
 * toasts, dialogs or MOGA, so toasts and alerts go to the log and no MOGA is ever connected.
 */
public class DesktopLauncher implements UIRequestHandler, ActionResolver {
	private final MogaData moga = new MogaData();

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Nine Squids");
		config.setWindowedMode(NineSquids.GAMEFIELD_WIDTH, NineSquids.GAMEFIELD_HEIGHT);
		DesktopLauncher launcher = new DesktopLauncher();
		// Lwjgl3Application's constructor runs the game loop and returns only when the window
		// closes.
		new Lwjgl3Application(new NineSquids(launcher, launcher), config);
	}

	@Override
	public void showWebsite(int idWebsiteToDisplay) {
		String strAddress = Glob.strGetWebsite(idWebsiteToDisplay);
		if (strAddress != null) {
			// The address is logged before it is opened, so it can still be seen when no browser
			// opens.
			Gdx.app.log("Website", strAddress);
			openUri(strAddress);
		}
	}

	@Override
	public void openUri(String website) {
		Gdx.net.openURI(website);
	}

	@Override
	public void showShortToast(CharSequence message) {
		Gdx.app.log("Toast", message.toString());
	}

	/**
	 * Short and long toasts look the same here: one log line under the tag Toast.
	 */
	@Override
	public void showLongToast(CharSequence message) {
		Gdx.app.log("Toast", message.toString());
	}

	@Override
	public void showAlertBox(String title, String message, String button) {
		// The button label is dropped and the title becomes the log tag.
		Gdx.app.log(title, message);
	}

	@Override
	public MogaData getMogaData() {
		return moga;
	}

	@Override
	public MogaData getMogaPresence() {
		return moga;
	}

	@Override
	public boolean bIsOnline() {
		// Always true; no connection is checked.
		return true;
	}

	@Override
	public boolean bIsSoundEnabled() {
		return true;
	}

	@Override
	public boolean bIsPremium() {
		return false;
	}

	@Override
	public void showAds(boolean bShow) {
	}

	@Override
	public void setAdMode(int nSetting) {
	}

	@Override
	public void setUsername(String newUsername) {
	}

	@Override
	public void vKillIAP() {
	}

	@Override
	public void showMyList() {
	}
}
