/*
 * Static registry keeping one shared NineSquids game, UIRequestHandler and SpriteBatch, each read
 * back by its getter exactly as its setter last stored it.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.callenor.ninesquids.handlers.UIRequestHandler;

public class Locator {

	/**
	 * All three start null, so each getter returns null until its matching setter has run.
	 */
	private static NineSquids mGameMain;
	private static UIRequestHandler mRequestHandler;
	private static SpriteBatch mBatch;
	
	public static void setUIRequestHandler(final UIRequestHandler requestHandler) {
		mRequestHandler = requestHandler;
	}
	
	public static UIRequestHandler getUIRequestHandler() {
		return mRequestHandler;
	}
	
	public static void setSpriteBatch(final SpriteBatch spriteBatch) {
		mBatch = spriteBatch;
	}
	
	public static SpriteBatch getSpriteBatch() {
		return mBatch;
	}
	
	public static void setGameMain(final NineSquids gameMain) {
		mGameMain = gameMain;
	}
	
	public static NineSquids getGameMain() {
		return mGameMain;
	}
}
