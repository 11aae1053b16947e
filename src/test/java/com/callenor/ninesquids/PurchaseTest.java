/*
 * Checks how store answers change the saved licence and the app store. The OUYA resolver installs
 * the store, and the store's answers reach the game's purchase observer. After each step the
 * licence is read back from the encrypted preference "p". An unpaid purchase and an empty restore
 * leave it at 3, buying an owned product makes it 2, and an install error clears the store.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.android.IAP;
import com.callenor.ninesquids.android.OUYAResolver;
import org.junit.Test;

/** The OUYA store as OUYAResolver sets it up, answered through NineSquids' own purchase observer. */
public class PurchaseTest {

	/** The licence in the saved preferences, as vLoadPrefs reads it back. */
	private static int savedLicence() {
		String stored = Gdx.app.getPreferences(NineSquids.CFG_FILE_NAME).getString("p");
		// The decrypted text is deviceId,random,licence, so index 2 is the licence. String.trim
		// also strips NUL characters, not only spaces.
		return Integer.parseInt(new AESenc().strDecryptString(stored).split(",")[2].trim());
	}

	@Test
	public void fullVersionOnlyWhenTheStoreSaysItIsBought() throws Exception {
		GdxHarness.onGl(() -> {
			NineSquids game = GdxHarness.runningGame();
			IAP.setup();   // what gdx-pay's PurchaseSystem calls on Android
			NineSquids.setPlatformResolver(new OUYAResolver(game));
			IAP store = (IAP) PurchaseSystem.getManager();
			assertArrayEquals(new Object[] {"YOUR_OUYA_DEVELOPER_ID", "data/raw/key.der"}, store.storeParams());
			assertTrue(PurchaseSystem.installed());

			game.getPlatformResolver().requestPurchase(NineSquids.productID_SquidSudoku);
			game.vSavePrefs();
			assertEquals("an unpaid purchase keeps the demo licence", 3, savedLicence());
			assertEquals(NineSquids.APPSTORE_OUYA, game.getAppStore());

			game.getPlatformResolver().requestPurchaseRestore();
			game.vSavePrefs();
			assertEquals("nothing owned, nothing restored", 3, savedLicence());
			assertEquals(NineSquids.APPSTORE_OUYA, game.getAppStore());

			// The owned set is static, so this mark lasts for the rest of the JVM run and affects
			// later tests too.
			IAP.vMarkOwned(NineSquids.productID_SquidSudoku);
			game.getPlatformResolver().requestPurchase(NineSquids.productID_SquidSudoku);
			// No vSavePrefs call comes first here, so the purchase handler must save the licence
			// on its own.
			assertEquals("the bought licence is saved", 2, savedLicence());

			// A config with no OUYA store param makes IAP.install report handleInstallError to the
			// observer.
			game.getPlatformResolver().initializeIAP(null, game.purchaseObserver, new PurchaseManagerConfig());
			assertEquals("an install error forgets the store", NineSquids.APPSTORE_UNDEFINED, game.getAppStore());
			return null;
		});
	}
}
