/*
 * Sends messages to the libGDX log under one tag, and only while the static flag shared by every
 * instance is set.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.Gdx;

/**
 * Debug output. Nothing is written unless bOutputDebug has been switched on (debug preference,
 * server message E, the developer name, the board cheat); then messages go to the libGDX log.
 */
public class Debug {
	public static boolean bOutputDebug = false;

	public void vDebug(String strFormat, Object... args) {
		if (bOutputDebug) {
			// With no args the text is logged as it is, so a bare '%' in a plain message never
			// reaches String.format.
			Gdx.app.log("NineSquids", args.length == 0 ? strFormat : String.format(strFormat, args));
		}
	}
}
