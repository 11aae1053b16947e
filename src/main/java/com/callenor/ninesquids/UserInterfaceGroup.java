package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;

// This shows a group of icons on the HUD that represent the player's current actions
public class UserInterfaceGroup {
	private static final int MAX_ITEMS = 12; // number of items ever in this group
	/**
	 * Squid-specific item IDs are this offset plus a squid number from 1 to 9, so they run from 16
	 * to 24. For example, squid 3's item is 18.
	 */
	private static final int DELTA_SQUID_ACTION_SQUID_NUMBER = 15;  // the difference between the item id and the number of the squid for squid-specific items
	
	// Graphics
	private TextureAtlas atlas; // texture atlas for images, icons
	private Stage stage; // reference to UI stage, to place elements

	// Graphics Variables	
	private UserInterfaceItem[] uiItems; // icons for this group of items
	private int nIter; // tool
	private int nIndex;  // how many items are in the group
	private int nStartLocationY; // where this group of icons is located on the screen
	private int nStartLocationX;
	private int nSpacingBetweenIcons;  // how far apart are icons in this group?
	private int nCurrentActiveItem;  // index of the current active item in this group
	private int nOldSquid; // tool
	private int nIconConfiguration;
	
	// Debug
	private Debug debug = new Debug();

	// Game
	private DungeonMaster master; // access to dungeon master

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
	
	// constructor
	public UserInterfaceGroup(DungeonMaster dm, Stage stageTemp, TextureAtlas atlasTemp, int nSpacingTemp, int nIconConfigTemp) {
		master = dm;
		stage = stageTemp;
		atlas = atlasTemp;
		
		nSpacingBetweenIcons = nSpacingTemp;
		nIconConfiguration = nIconConfigTemp;
		
		vInit();
	}
	
	// initialize values
	public void vInit() {
		uiItems = new UserInterfaceItem[MAX_ITEMS];
		
		nIndex = 0;
		nStartLocationY = 0;
		nStartLocationX = 0;
		
		nCurrentActiveItem = 0;
	}
	
	// set Y location of the group
	public void vSetLocationY(int nTemp) {
		nStartLocationY = nTemp;
	}

	public void vSetLocationX(int nTemp) {
		nStartLocationX = nTemp;
	}

	// add a null icon, for spacing (will not set item active)
	public void vSkipItem() {
		// A skipped slot stays null but still takes a layout position, so later icons leave a gap.
		// The count is capped at MAX_ITEMS.
		nIndex++;
		if (nIndex > MAX_ITEMS) {
			nIndex = MAX_ITEMS;
		}
	}
	
	// get the index of the current active item in this group
	public int nGetCurrentActiveItem() {
		return nCurrentActiveItem;
	}

	// get the item ID number of the current active item
	public int nGetCurrentActiveItemID() {
		return nGetItemID(nCurrentActiveItem);
	}
	
	// make the next squid's item in this group active
	public void vSetNextItemActive() {
		// The active slot must hold an item. Its ID comes from nGetItemID, so an item in its
		// alternate state yields its alternate ID. Example: ID 24 is squid 9, and 10 wraps to 1,
		// giving ID 16.
		nOldSquid = uiItems[nCurrentActiveItem].nGetItemID();
		nOldSquid -= DELTA_SQUID_ACTION_SQUID_NUMBER;
		nOldSquid += 1;
		
		// warp
		if (nOldSquid > 9) {
			nOldSquid = 1;
		}
		
		nOldSquid += DELTA_SQUID_ACTION_SQUID_NUMBER;
		vSetItemIDActive(nOldSquid);
	}

	// make the previous squid's item in this group active
	public void vSetPrevItemActive() {
		// Example: ID 16 is squid 1, and 0 wraps to 9, giving ID 24.
		nOldSquid = uiItems[nCurrentActiveItem].nGetItemID();
		nOldSquid -= DELTA_SQUID_ACTION_SQUID_NUMBER;
		nOldSquid -= 1;
		
		// warp
		if (nOldSquid < 1) {
			nOldSquid = 9;
		}
		
		nOldSquid += DELTA_SQUID_ACTION_SQUID_NUMBER;
		vSetItemIDActive(nOldSquid);		
	}
	
	// set an item in this group active by index, all others inactive
	public void vSetItemActive(int nWhich) {
		// Only slots below nIndex are touched. If nWhich is out of range or names an empty slot,
		// every item goes inactive and nCurrentActiveItem keeps its old value.
		for (nIter = 0; nIter < nIndex; nIter++) {
			if (nIter == nWhich) {
				if (uiItems[nIter] != null) {
					uiItems[nIter].vSetActive();
					nCurrentActiveItem = nIter;
				}
			} else {
				if (uiItems[nIter] != null) {
					uiItems[nIter].vSetInactive();
				}
			}
		}	
	}

	// set an item in this group active by ID
	public void vSetItemIDActive(int nID) {
		// If no item has nID, all items go inactive and the current index is unchanged. If several
		// match, all of them light up and the last one becomes current.
		for (nIter = 0; nIter < nIndex; nIter++) {
			if (uiItems[nIter] != null) {
				if (uiItems[nIter].nGetItemID() == nID) {
					uiItems[nIter].vSetActive();
					nCurrentActiveItem = nIter;
				} else {
					uiItems[nIter].vSetInactive();
				}
			}
		}	
	}

	// return the pointer to an item in this group by index in the group
	public UserInterfaceItem itemGetItemByPosition(int nWhich) {
		return (uiItems[nWhich]);
	}

	// return the pointer to an item in this group by item ID
	public UserInterfaceItem itemGetItemById(int nWhich) {
		// Scans every slot, not just those below nIndex. Returns the first match, or null if there
		// is none.
		for (int nIter = 0; nIter < MAX_ITEMS; nIter++) {
			if (uiItems[nIter] != null) {
				if (uiItems[nIter].nGetItemID() == nWhich) {
					return uiItems[nIter];
				}
			}
		}
		return null;
	}
	
	// if this item at this index in the group has an alternate state, toggle it
	public void vToggleActiveItem(int nWhich) {
		if (uiItems[nWhich] != null) {
			uiItems[nWhich].vToggleAlternateState();
		}
	}

	// get the item ID at this index in the group
	public int nGetItemID(int nWhich) {
		// Returns -1 for an empty slot or an index of MAX_ITEMS or more. A negative index throws.
		if (nWhich < MAX_ITEMS) {
			if (uiItems[nWhich] != null) {
				return uiItems[nWhich].nGetItemID();
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}
	
	// add an item to this group by ID and type (which squid is it?)
	public void vAddItemUI(int nID, String strTilesetPrefix) {
		// Set the group location before adding, because the position uses the slot index. For
		// example, start X 100, grid column 2 and spacing 90 give X 280. No more than MAX_ITEMS
		// slots may be used, skipped ones included, or the array is overrun.
		uiItems[nIndex] = new UserInterfaceItem(master, stage, atlas, nID, strTilesetPrefix);
		uiItems[nIndex].vSetLocation(nStartLocationX + (Glob.action_item_x[nIconConfiguration][nIndex] * nSpacingBetweenIcons),
																nStartLocationY + (Glob.action_item_y[nIconConfiguration][nIndex] * nSpacingBetweenIcons));
		uiItems[nIndex].vPlaceImages();

		nIndex++;
	}

	// replace one item for another
	public void vReplaceItemUI(int nOldID, int nNewID, boolean bStartAsActive, String strTilesetPrefix) {
		// Every slot holding nOldID is replaced. The new item takes that slot's position and
		// starts outside its alternate state.
		for (nIter = 0; nIter < nIndex; nIter++) {	
			if (uiItems[nIter] != null && uiItems[nIter].nGetItemID() == nOldID) {
				uiItems[nIter].vDispose();
				uiItems[nIter] = new UserInterfaceItem(master, stage, atlas, nNewID, strTilesetPrefix);
				uiItems[nIter].vSetLocation(nStartLocationX + (Glob.action_item_x[nIconConfiguration][nIter] * nSpacingBetweenIcons),
																		nStartLocationY + (Glob.action_item_y[nIconConfiguration][nIter] * nSpacingBetweenIcons));
				// This only changes the look; other items and nCurrentActiveItem are left as they
				// were.
				if (bStartAsActive) {
					uiItems[nIter].vSetActive();
				}
				uiItems[nIter].vPlaceImages();
			}
		}
	}
}
