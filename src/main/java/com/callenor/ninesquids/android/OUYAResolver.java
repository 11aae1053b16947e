/*
 * Adds OUYA store parameters to the game's shared purchase config, then starts in-app purchasing
 * through the inherited resolver.
 */
package com.callenor.ninesquids.android;

import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.callenor.ninesquids.NineSquids;
import com.callenor.ninesquids.handlers.PlatformResolver;

public class OUYAResolver extends PlatformResolver {
	static final String OUYA_DEVELOPER_ID = "YOUR_OUYA_DEVELOPER_ID";
	private static final String KEYPATH = "data/raw/key.der";
	
	public OUYAResolver(NineSquids game) {
		super(game);
		PurchaseManagerConfig config = game.purchaseManagerConfig;
		config.addStoreParam("OUYA", new Object[]{OUYA_DEVELOPER_ID, KEYPATH});
		// Called after addStoreParam so the config passed in already holds the OUYA entry.
		this.initializeIAP(null, game.purchaseObserver, config);
	}

}
