package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class UserInterfaceItem {

	public static final String strSelectedBorderFilename = "cursor";
	
	// Graphics
	private TextureAtlas atlas; // reference to the texture atlas for images, etc.
	private Stage stage; // reference to this UI

	// Graphics variables
	private TextureRegionDrawable trdAction;

	private TextureAtlas.AtlasRegion regionActionBkg; // images for icons
	private TextureRegion textureActionBkg;
	private Image imageActionBkg;
	private TextureAtlas.AtlasRegion regionAction;
	private TextureRegion textureAction;
	private Image imageAction;
	private TextureAtlas.AtlasRegion regionActionAlt;
	private TextureRegion textureActionAlt;
	private Image imageActionAlt;
	private TextureAtlas.AtlasRegion regionActionBorder;
	private TextureRegion textureActionBorder;
	private Image imageActionBorder;
	private TextureAtlas.AtlasRegion regionActionSelectedBorder;
	private TextureRegion textureActionSelectedBorder;
	private Image imageActionSelectedBorder;
	private Sprite spriteAction;

	// Graphics Positioning
	private int nActionIconX, nActionIconY; // where the item is located on the screen
	private int nItemID, nItemAltID; // item ID for base item, and alternate state item if any exists
	
	private boolean bInAlternateState;  // is this item in an alternate state? (if possible)
	private boolean bAlternateStateExists; // is there an alternate state?
	
	private int nIter;
	
	// Debug
	private Debug debug;
	
	// Game
	private DungeonMaster master;
	
	// called to set up atlas reference after loading it
	public void vSetAtlas(TextureAtlas atlasTemp) {
		atlas = atlasTemp;
	}
	
	// set reference to stage
	public void vSetStage(Stage stageTemp) {
		stage = stageTemp;
	}
	
	// set reference to dungeon master
	public void vSetDungeonMaster(DungeonMaster dm) {
		master = dm;
	}
	
	public UserInterfaceItem(DungeonMaster dm, Stage stageTemp, TextureAtlas atlasTemp, int nID, String strTilesetPrefix) {
		nItemID = nID;

		// look up the id of the alternate state
		nItemAltID = Glob.nActionAltID[nID];

		debug = new Debug();
		master = dm;
		stage = stageTemp;
		atlas = atlasTemp;
		
		vInit(strTilesetPrefix);
	}
	
	// get the item id.  If item is in an alternate state, return that id instead.
	public int nGetItemID() {
		// Group lookups by ID therefore match the alternate ID while the item is toggled.
		if (bInAlternateState()) {
			return (nItemAltID);
		} else {
			return (nItemID);
		}
	}
	
	// initialize and reset values to defaults
	public void vInit(String strTilesetPrefix) {
		nActionIconX = 0;
		nActionIconY = 0;
		
		// Call vDispose first on an item already placed, since these assignments drop image
		// references without removing the images from the stage.
		imageAction = null;
		imageActionBkg = null;
		imageActionBorder = null;
		imageActionSelectedBorder = null;
		imageActionAlt = null;

		bInAlternateState = false;
		bAlternateStateExists = false;

		vSetupGraphics(strTilesetPrefix);  // set up icon graphics for this item
	}
	
	public void vSetupGraphics(String strTilesetPrefix) {
		// An empty graphic name loads nothing and leaves every image null. Such an item must not
		// be made active or inactive, because those methods use the images without checks.
		if (Glob.strActionGraphic[nItemID].length() >= 1) {
			String strTemp;
			
			// load icon graphics for this action
			if (nItemID > 14 && nItemID < 25) {  // one of the squid specific actions, append appropriate prefix to filename
				strTemp = strTilesetPrefix + Glob.strActionGraphic[nItemID];
			} else { // simple file
				strTemp = Glob.strActionGraphic[nItemID];
			}

			// load base action
			regionAction = atlas.findRegion(strTemp);
			if (regionAction != null) {
				textureAction =	new TextureRegion(regionAction);
				imageAction = new Image(textureAction);
				// An alpha of 0.6 is the inactive look, matching vSetInactive, so a new item
				// starts out looking inactive.
				imageAction.setColor(1.0f, 1.0f, 1.0f, 0.6f);				
			} else {
				debug.vDebug("UIItem Couldn't load graphics 1...");
			}

			// load alternate state graphic for this action (if it exists)
			if (Glob.strActionGraphicAlt[nItemID].length() > 0) {
				if (nItemID > 14 && nItemID < 25) {  // one of the squid specific actions, append appropriate prefix to filename
					strTemp = strTilesetPrefix + Glob.strActionGraphicAlt[nItemID];
				} else { // simple file
					strTemp = Glob.strActionGraphicAlt[nItemID];
				}
				
				regionActionAlt = atlas.findRegion(strTemp);
				if (regionActionAlt != null) {
					textureActionAlt =	new TextureRegion(regionActionAlt);
					imageActionAlt = new Image(textureActionAlt);
					imageActionAlt.setColor(1.0f, 1.0f, 1.0f, 0.6f);
					// Hidden until vToggleAlternateState switches to it.
					imageActionAlt.setVisible(false);
				} else {
					debug.vDebug("UIItem Couldn't load graphics 2...");
				}
				// Set even when the region was missing. Toggling relies on imageActionAlt having
				// loaded.
				bAlternateStateExists = true;
			}
			
			// load background image for action icon (if it exists)
			if (Glob.strActionBackground[nItemID].length() > 0) {
				regionActionBkg = atlas.findRegion(Glob.strActionBackground[nItemID]);
				if (regionActionBkg != null) {
					textureActionBkg =	new TextureRegion(regionActionBkg);
					imageActionBkg = new Image(textureActionBkg);
					imageActionBkg.setColor(1.0f, 1.0f, 1.0f, 0.3f);	
				} else {
					debug.vDebug("UIItem Couldn't load graphics 3...");
				}
			}

			// border for inactive items
			regionActionBorder = atlas.findRegion("cursor4");
			if (regionActionBorder != null) {
				textureActionBorder =	new TextureRegion(regionActionBorder);
				imageActionBorder = new Image(textureActionBorder);
			} else {
				debug.vDebug("UIItem Couldn't load graphics 4...");
			}

			// border for active items
			regionActionSelectedBorder = atlas.findRegion("cursor5");
			if (regionActionSelectedBorder != null) {
				textureActionSelectedBorder =	new TextureRegion(regionActionSelectedBorder);
				imageActionSelectedBorder = new Image(textureActionSelectedBorder);
				// Hidden at first, so a fresh item shows the inactive border.
				imageActionSelectedBorder.setVisible(false);
			} else {
				debug.vDebug("UIItem Couldn't load graphics 5...");
			}
		}		
	}
	
	// is there an alternate state for this item (which state may the item become)?
	public boolean bAlternateStateExists() {
		return bAlternateStateExists;
	}
	
	// is the item in its alternate state?
	public boolean bInAlternateState() {
		return bInAlternateState;
	}
	
	// dispose of this item's images
	public void vDispose() {
		// Detaches each image from the stage. Afterwards the item must not be made active,
		// inactive or toggled.
		if (imageActionBorder != null) {
			imageActionBorder.remove();
		}

		if (imageActionSelectedBorder != null) {
			imageActionSelectedBorder.remove();
		}

		if (imageActionBkg != null) {
			imageActionBkg.remove();
		}
		
		if (imageAction != null) {			
			imageAction.remove();
		}

		if (imageActionAlt != null) {			
			imageActionAlt.remove();
		}
		
		imageActionSelectedBorder = null;
		imageActionBorder = null;
		imageActionBkg = null;
		imageAction = null;
		imageActionAlt = null;
	}
	
	// set location of the item image, on the screen
	public void vSetLocation(int x, int y) {
		nActionIconX = x;
		nActionIconY = y;
		
		if (imageActionSelectedBorder != null) {
			// The 80 by 80 borders frame the 64 by 64 icon, which is inset by 8 on each side: 8 +
			// 64 + 8 = 80.
			imageActionSelectedBorder.setBounds(nActionIconX, nActionIconY, 80, 80);
		}

		if (imageActionBorder != null) {
			imageActionBorder.setBounds(nActionIconX, nActionIconY, 80, 80);
		}
		
		if (imageActionBkg != null) {
			imageActionBkg.setBounds(nActionIconX + 8, nActionIconY + 8, 64, 64);
		}
		
		if (imageAction != null) {
			imageAction.setBounds(nActionIconX + 8, nActionIconY + 8, 64, 64);
		}

		if (imageActionAlt != null) {
			imageActionAlt.setBounds(nActionIconX + 8, nActionIconY + 8, 64, 64);
		}
	}
	
	// toggle the item between its base and alternate state
	public void vToggleAlternateState() {
		if (bAlternateStateExists()) {
			// Only visibility swaps here. Both images already share the same alpha, set by
			// vSetActive or vSetInactive.
			bInAlternateState = !(bInAlternateState);

			if (bInAlternateState) { // the alternative graphic is in use now
				imageActionAlt.setVisible(true);
				imageAction.setVisible(false);
			} else {
				imageActionAlt.setVisible(false);
				imageAction.setVisible(true);
			}
		} 
	}
	
	// render item's icons for inactive state
	public void vSetInactive() {
		imageActionBorder.setVisible(true);
		imageActionSelectedBorder.setVisible(false);
		
		imageAction.setColor(1.0f, 1.0f, 1.0f, 0.6f);
		if (bAlternateStateExists()) {
			imageActionAlt.setColor(1.0f, 1.0f, 1.0f, 0.6f);
		} 
		if (imageActionBkg != null) {
			imageActionBkg.setColor(1.0f, 1.0f, 1.0f, 0.3f);	
		}
	}

	// render item's icons for active state
	public void vSetActive() {
		// set border
		imageActionBorder.setVisible(false);
		imageActionSelectedBorder.setVisible(true);

		// set images for item
		imageAction.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		if (bAlternateStateExists()) {
			imageActionAlt.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		} 
		if (imageActionBkg != null) {
			// The background brightens from 0.3 to 0.5 while the icons become fully opaque.
			imageActionBkg.setColor(1.0f, 1.0f, 1.0f, 0.5f);	
		}
	}

	// add this item (its icons) to the stage for display
	public void vPlaceImages() {
		// The stage draws actors in the order they are added, so the background goes first, then
		// the icons, with the borders on top.
		if (imageActionBkg != null) {
			stage.addActor(imageActionBkg);
		}
		if (imageAction != null) {
			stage.addActor(imageAction);
		}
		if (imageActionAlt != null) {
			stage.addActor(imageActionAlt);
		}
		if (imageActionBorder != null) {
			stage.addActor(imageActionBorder);
		}
		if (imageActionSelectedBorder != null) {
			stage.addActor(imageActionSelectedBorder);
		}
	}
}
