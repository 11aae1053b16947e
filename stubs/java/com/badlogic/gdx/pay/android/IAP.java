/*
 * A PurchaseManager for tests that answers at once from a static set of owned products.
 */
package com.badlogic.gdx.pay.android;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the OUYA store, whose gdx-pay backend is not served anywhere. On Android gdx-pay's
 * PurchaseSystem finds its store by calling IAP.setup(). It answers unpaid: a purchase is
 * cancelled and a restore returns nothing owned, unless a test's own call to vMarkOwned says so.
 */
public class IAP implements PurchaseManager {
	public static final String STORE_NAME = "OUYA";
	private static final Set<String> owned = new LinkedHashSet<>();
	private PurchaseObserver observer;
	private Object[] storeParams;

	public static void setup() {
		PurchaseSystem.setManager(new IAP());
	}

	/** For tests only: the store answers as if this product had been bought. */
	public static void vMarkOwned(String identifier) {
		owned.add(identifier);
	}

	/** The developer ID and key path handed in with the config, in that order. */
	public Object[] storeParams() {
		return storeParams;
	}

	@Override
	public String storeName() {
		return STORE_NAME;
	}

	@Override
	public void install(PurchaseObserver purchaseObserver, PurchaseManagerConfig config, boolean autoFetchInformation) {
		Object params = config.getStoreParam(STORE_NAME);
		if (!(params instanceof Object[]) || ((Object[]) params).length < 2) {
			purchaseObserver.handleInstallError(new GdxPayException("the OUYA store needs a developer ID and a key path"));
			return;
		}
		storeParams = (Object[]) params;
		observer = purchaseObserver;
		observer.handleInstall();
	}

	@Override
	public boolean installed() {
		return observer != null;
	}

	@Override
	public void dispose() {
		observer = null;
	}

	/**
	 * The answer comes at once: a handled purchase if the product is owned, a cancel if not. There
	 * is no store dialog or payment, unlike the real OUYA store.
	 */
	@Override
	public void purchase(String identifier) {
		if (owned.contains(identifier)) {
			observer.handlePurchase(transaction(identifier));
		} else {
			observer.handlePurchaseCanceled();
		}
	}

	@Override
	public void purchaseRestore() {
		List<Transaction> transactions = new ArrayList<>();
		for (String identifier : owned) transactions.add(transaction(identifier));
		observer.handleRestore(transactions.toArray(new Transaction[0]));
	}

	@Override
	public Information getInformation(String identifier) {
		return Information.UNAVAILABLE;
	}

	private static Transaction transaction(String identifier) {
		Transaction transaction = new Transaction();
		transaction.setIdentifier(identifier);
		transaction.setStoreName(STORE_NAME);
		transaction.setOrderId(STORE_NAME + "-" + identifier);
		transaction.setPurchaseTime(new Date());
		return transaction;
	}
}
