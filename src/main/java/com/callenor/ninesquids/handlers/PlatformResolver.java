/*
 * Keeps the game for a platform subclass and sends in-app purchases through gdx-pay's static
 * PurchaseSystem. initializeIAP must run before any request. Until a store is installed, purchase
 * and restore requests are logged and dropped.
 */
package com.callenor.ninesquids.handlers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.callenor.ninesquids.NineSquids;

/**
 * In-app purchase setup for one platform, built with the game. With no manager given, gdx-pay's
 * PurchaseSystem finds the platform's store itself.
 */
public abstract class PlatformResolver {
	protected NineSquids game;

	public PlatformResolver(NineSquids game) {
		this.game = game;
	}

	public void initializeIAP(PurchaseManager mgr, PurchaseObserver purchaseObserver, PurchaseManagerConfig config) {
		// A manager that is given is set first, so that install uses it.
		if (mgr != null) {
			PurchaseSystem.setManager(mgr);
		}
		PurchaseSystem.install(purchaseObserver, config);
	}

	public void requestPurchase(String productId) {
		// installed() is checked on every request, since install may have failed or not run yet.
		if (PurchaseSystem.installed()) {
			PurchaseSystem.purchase(productId);
		} else {
			Gdx.app.log("IAP", "no store installed: purchase of " + productId + " dropped");
		}
	}

	public void requestPurchaseRestore() {
		if (PurchaseSystem.installed()) {
			PurchaseSystem.purchaseRestore();
		} else {
			Gdx.app.log("IAP", "no store installed: restore dropped");
		}
	}
}
