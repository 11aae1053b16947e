/*
 * A scene2d Stage for the title screen, using an ExtendViewport of the given size and the caller's
 * SpriteBatch; it starts unpressed in Glob.STATE_INIT, and vSetPAM supplies its asset manager.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class TitleStage extends Stage
{
	public ProjectAssetManager pam;
	public boolean bPressed;
	
	public int gameState;
	
	public TitleStage(int nWidth, int nHeight,
			boolean bExtend, SpriteBatch sbTemp)
	{
		super(new ExtendViewport(nWidth, nHeight),
				sbTemp);
		
		bPressed = false;
		gameState = Glob.STATE_INIT;
	}
	
	public void vSetPAM(ProjectAssetManager pamTemp)
	{
		pam = pamTemp;
	}
}
