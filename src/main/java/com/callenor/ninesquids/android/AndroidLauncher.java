/*
 * Hosts the game on Android. onCreate builds NineSquids with the screen's pixel size, hands it to
 * libGDX and then attaches an OUYAResolver for purchases. The same object serves as both the UI
 * handler and the action resolver the game calls back into. UI work that comes from the game
 * thread is posted to the Android UI thread. Username, list and purchase shutdown calls do nothing
 * here, and both MOGA queries get one empty MogaData.
 */
package com.callenor.ninesquids.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.callenor.ninesquids.Glob;
import com.callenor.ninesquids.MogaData;
import com.callenor.ninesquids.NineSquids;
import com.callenor.ninesquids.handlers.ActionResolver;
import com.callenor.ninesquids.handlers.UIRequestHandler;

/**
 * The OUYA (Android) program: starts the game with the OUYA store. This build has no ad network,
 * so ad requests are only logged; no MOGA is connected, as the MOGA service is not part of it.
 */
public class AndroidLauncher extends AndroidApplication implements UIRequestHandler, ActionResolver {
	private static final String TAG = "NineSquids";
	private final MogaData moga = new MogaData();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The game gets the display's pixel width and height, and this one instance goes both to
		// initialize and to the resolver.
		NineSquids game = new NineSquids(this, this, metrics.widthPixels, metrics.heightPixels, 0);
		initialize(game);
		NineSquids.setPlatformResolver(new OUYAResolver(game));
	}

	@Override
	public void showWebsite(int idWebsiteToDisplay) {
		String strAddress = Glob.strGetWebsite(idWebsiteToDisplay);
		// An id with no address gives null and is ignored rather than opened.
		if (strAddress != null) {
			openUri(strAddress);
		}
	}

	@Override
	public void openUri(String website) {
		// Hands the address to whatever app handles ACTION_VIEW; startActivity throws
		// ActivityNotFoundException when no app can show it.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
	}

	/**
	 * Toasts must be shown on the Android UI thread, while the game calls from its render thread,
	 * so the work is posted with runOnUiThread.
	 */
	private void vToast(final CharSequence message, final int nLength) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AndroidLauncher.this, message, nLength).show();
			}
		});
	}

	@Override
	public void showShortToast(CharSequence message) {
		vToast(message, Toast.LENGTH_SHORT);
	}

	@Override
	public void showLongToast(CharSequence message) {
		vToast(message, Toast.LENGTH_LONG);
	}

	@Override
	public void showAlertBox(final String title, final String message, final String button) {
		// Posted to the UI thread like the toasts; the button has a null listener, so pressing it
		// only closes the dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(AndroidLauncher.this).setTitle(title).setMessage(message)
						.setPositiveButton(button, null).show();
			}
		});
	}

	@Override
	public boolean bIsOnline() {
		// getActiveNetworkInfo returns null when there is no network, and that counts as offline.
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	@Override
	public MogaData getMogaData() {
		return moga;
	}

	/**
	 * Same object as getMogaData, so both calls always see one state.
	 */
	@Override
	public MogaData getMogaPresence() {
		return moga;
	}

	@Override
	public void showAds(boolean bShow) {
		Log.i(TAG, "no ad network: showAds " + bShow);
	}

	@Override
	public void setAdMode(int nSetting) {
		Log.i(TAG, "no ad network: setAdMode " + nSetting);
	}

	@Override
	public boolean bIsPremium() {
		return false;
	}

	@Override
	public boolean bIsSoundEnabled() {
		return true;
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
