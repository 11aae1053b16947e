/*
 * Builds nine-patch panels whose four borders are each 8 pixels wide, from the "menuskin32" image
 * or a named one, taken either as a loaded texture or as an atlas region.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MenuNinePatch extends NinePatch
	{
	public MenuNinePatch(ProjectAssetManager pam) 
		{
		super(pam.manager.get("data/fonts/menuskin32.png", Texture.class), 8, 8, 8, 8);
		}
	public MenuNinePatch(ProjectAssetManager pam, String strPatch)
		{
		super(pam.manager.get("data/fonts/"+strPatch+".png", Texture.class), 8, 8, 8, 8);
		}	
	public MenuNinePatch(TextureAtlas atlas) 
		{
		super(atlas.findRegion("menuskin32"), 8, 8, 8, 8);
		}
	/**
	 * The single nValue sets all four border widths.
	 */
	public MenuNinePatch(TextureAtlas atlas, String strName, int nValue)
		{
		super(atlas.findRegion(strName), nValue, nValue, nValue, nValue);
		}
	}
