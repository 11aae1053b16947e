package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.callenor.ninesquids.handlers.ActionResolver;

public class GameBoard {
	private ActionResolver ar;
	private DungeonMaster master;
	private SoundManager sm;
	private FontManager fm;
	private GameCells gameCells;
	private UserInterfaceGroup group[];
	private Jukebox jukebox;
	private Debug debug;
	private Stage stage;
	private TextureAtlas atlas;
	private long now;
	
	private StringBuilder buffer;
	private Sprite[] spriteNumbers;
	private TextureRegionDrawable[] trdNumbers;
	private TextureRegion[] textureNumbers;
	private AtlasRegion[] regionNumbers;
	private Label labelTimer;
	private Label.LabelStyle style;
	private float fFontScale;
	private float fScreenScaleFactor;
	private AtlasRegion regionUIBackground;
	private Image imageUIBackground;
	private Image imageBoard;
	private Image imageTint;
	private Image imageTouchscreen;
	private int nDistanceBetweenIcons;
	private int nStartOfHudIcons;
	
	public Cursor cursor[];
	private int nCursorIndex; 
	private int nActiveCursor;
	private int nSelectedAction;
	private int nSelectedSquid;
	private int nPreviousSelection;
	private long lCheckIfDone;
	private long lLastButtonPress;
	private long lCountSquidTS;
	private long lPauseStart;
	private long lPauseDuration;
	private int[] nSquidsUsed;
	private long lEndTime; // when the timer stopped
	private int nMaxHints; // max number of times the user can reveal an empty cell from the solution
	private int nHintsReceived; // how many times the user has revealed an empty cell
	private boolean bPlayingTrumpets; // this is so we know when the game is done
	private boolean bQuitIntent;
	private boolean bReturn; // quick, temporary boolean result returned by functions
	private boolean bSelectSquidFirst; // whether to select the squid first and then plop it on the board, or select a spot on the board first, and then select a squid
	private boolean bMenuTypePause;
	private boolean bPaused; // is the game in a paused state?
	private boolean bSaving; // whether to save the game or not when we exit
	private boolean bTimeToShowVictory; 
	private static int nPuzzlesDoneToday = 0; // number of puzzles completed since game opened
	private int nIter; // looping variable
	int nFadeA; // fade value used at the end of the game to black out the board
	
	int nResult; // interim variable for storing values
	int nOriginX;
	int nOriginY;
	int nLandingX;
	int nLandingY;
	private int nPlopType; // what to do after selecting a squid: 1 = plop a squid, 2 = plop a note
	
	private static final int NUM_NUMBERS = 13;
	private static final int NUM_AREAS = 3; // how many "areas" or docks there are in the game
	private static final int ERROR = -1;
	private static final int SUCCESS = 1;
	private static final int DELTA_SQUID_ACTION_SQUID_NUMBER = 15;
	private static final int MAX_CHECK_WORK_ALLOWED = 3;
	private int nMaxCheckWork; // max number of times user can "check work"
	private int nCheckWorkReceived; // How many times the user has checked work
	private int nLastSeconds;
	private int nLastMinutes;
	private boolean bGreyOutSquids;
	
	// Various descriptive names for our cursors
	public static final int GAMEBOARD = 0;
	public static final int ACTIONS = 1;
	public static final int SQUIDS = 2;
	
	// Index positions of icons we will want to reference via a constant
	final static private int POSITION_SOUND_ICON = 0; 
	final static private int POSITION_SAVE_ICON = 7;
	final static private int POSITION_PLOP_ICON = 8;
	final static private int POSITION_PAUSE_ICON = 11;
	final static private int POSITION_MODE_ICON = 10;
	
	private String strTilesetPrefix;
	
	private boolean bPuzzleFinished;
	
	protected final static int HINT_PENALTY = 300000;
	// 5 minutes penalty (in milliseconds) for using a hint
	
	private String[] strPuzzleBank;
	
	/**
	 * @return the nHintsReceived
	 */
	public int nGetHintsReceived() {
		return nHintsReceived;
	}

	/**
	 * @param nNumber the nMaxHints to set
	 */
	public void vSetMaxHints(int nNumber) {
		nMaxHints = nNumber;
	}

	/**
	 * @return the lStartTime
	 */
	public long lGetStartTime() {
		return lStartTime;
	}

	/**
	 * @return the lEndTime
	 */
	public long lGetEndTime() {
		return lEndTime;
	}

	/**
	 * @return the bPaused
	 */
	public boolean bIsPaused() {
		return bPaused;
	}

	/**
	 * @return the bMenuTypePause
	 */
	public boolean bIsMenuTypePause() {
		return bMenuTypePause;
	}

	/**
	 * @param bSetting the bMenuTypePause to set
	 */
	public void vSetMenuTypePause(boolean bSetting) {
		bMenuTypePause = bSetting;
	}

	/**
	 * @param bTemp the bPaused to set
	 */
	public void vSetPausedStatus(boolean bTemp) {
		// Unlike vSetPause, this changes neither the clock, the pause icon nor squid visibility.
		bPaused = bTemp;
		bMenuTypePause = false;
	}	
	
	public void vSetAtlas(TextureAtlas atlasTemp) {
		atlas = atlasTemp;
	}
	
	public void vSetStage(Stage stageTemp) {
		stage = stageTemp;
	}
	
	public void vSetDungeonMaster(DungeonMaster dm) {
		master = dm;
	}
	
	public void vSetTilesetPrefix(String strTemp) {
		strTilesetPrefix = strTemp;
	}
	
	/**
	 * @param strBank the strPuzzleBank to set
	 */
	public void vLoadPuzzleBank(String[] strBank) {
		strPuzzleBank = strBank;
	}	
	
	/**
	 * Builds 12 flags, one per action icon position 0 to 11, with the first one having no leading
	 * comma. For example, with sound muted and save on: "1,0,0,0,0,0,0,1,0,0,0,0".
	 */
	public String strGetStateOfActionButtons() {
		String strTemp = ""; // outbound string passed back to caller to indicate which buttons happen to be in an alternate state at the moment (Save, etc...)
		
		if (group[ACTIONS].itemGetItemByPosition(0).bInAlternateState())
			strTemp = strTemp.concat("1");
		else
			strTemp = strTemp.concat("0");
			
		for (int i=1; i<12; i++) {
			if (group[ACTIONS].itemGetItemByPosition(i).bInAlternateState())
				strTemp = strTemp.concat(",1");
			else
				strTemp = strTemp.concat(",0");
		}
		
		return strTemp;
	}
	
	// used to activate other buttons besides save according to last saved state
	public void vRestoreAlternateStates() {
		// Flags only switch icons on, never off, so this relies on the icons starting in their
		// default state. Must run after vSetupActionIcons and after any restore has filled
		// nAltStates.
		for (int index=0; index<12; index++) {
			if (nAltStates[index] == 1) {
				if (!group[ACTIONS].itemGetItemByPosition(index).bInAlternateState()) {
					group[ACTIONS].vToggleActiveItem(index);
				}
			}
		}
		
		// Lastly, we have to turn off sounds/music if necessary
		if ((sm.bShouldPlaySounds())||(jukebox.bShouldPlayMusic())) { // something is on
			if (group[ACTIONS].itemGetItemByPosition(POSITION_SOUND_ICON).bInAlternateState()) { // volume setting on
				group[ACTIONS].vToggleActiveItem(POSITION_SOUND_ICON);								
			}
		}
		else {
			if (!group[ACTIONS].itemGetItemByPosition(POSITION_SOUND_ICON).bInAlternateState()) { // volume setting off, turn on
				group[ACTIONS].vToggleActiveItem(POSITION_SOUND_ICON);								
			}			
		}
	}
	
	// this function returns a serialized string, joined by commas and a '%' separator, representing
	// the elements of our game that have to be saved
	public String strGetSerializedBoardState () {
		String strCurrentState; // returned to caller, containing the serialized game state
		String strSelectSquidFirst;
		lSecondsElapsedSoFar = System.currentTimeMillis() - lStartTime;
		
		// we store the elapsed seconds so that when we reopen the saved game, we can restore the correct value against the current time
		
		if (bSelectSquidFirst) {
			strSelectSquidFirst = "Y";
		}
		else
			strSelectSquidFirst = "N";
		
		// Field order here must match the indexes read back in strRestoreSerializedBoardState: 11
		// values, then the 12 button flags, so the header holds 23 comma-separated values. The
		// value stored as "seconds" is the elapsed time in milliseconds.
		strCurrentState = String.valueOf(nCheckWorkReceived) +  "," + String.valueOf(nMaxCheckWork) + "," + String.valueOf(nHintsReceived) + "," + String.valueOf(nMaxHints) + "," + String.valueOf(nActiveCursor) + "," + String.valueOf(nSelectedAction) + "," + String.valueOf(nSelectedSquid) + "," + String.valueOf(nCursorIndex)+ "," + String.valueOf(nPreviousSelection)+ "," + String.valueOf(lSecondsElapsedSoFar)+ ","+  strSelectSquidFirst  + "," +  strGetStateOfActionButtons();
		
		return strCurrentState + "%" + gameCells.strGetSavedState(); // return board state as string passed to us by the game cells object
	}	
	
	// used to set the board state with what we retrieved from saved games
	private String strRestoreSerializedBoardState(String strRestore) {
		// Only strParts[1] is kept as the cell state, so the cell string from GameCells must not
		// contain '%'. The header must hold at least 23 fields or the parsing below throws.
		String[] strParts = strRestore.split("%"); // split it into header and footer, which is the cell state

		String strRestoreString = strParts[1];
		String[] strVariables = strParts[0].split(",");

		nCheckWorkReceived = Integer.parseInt(strVariables[0]);
		nMaxCheckWork = Integer.parseInt(strVariables[1]);		
		nHintsReceived = Integer.parseInt(strVariables[2]);
		nMaxHints = Integer.parseInt(strVariables[3]);
		nActiveCursor = Integer.parseInt(strVariables[4]);
		nSelectedAction = Integer.parseInt(strVariables[5]);
		nSelectedSquid = Integer.parseInt(strVariables[6]);
		nCursorIndex = Integer.parseInt(strVariables[7]);
		nPreviousSelection = Integer.parseInt(strVariables[8]);
		lSecondsElapsedSoFar = Long.parseLong(strVariables[9]);
		String strSelectSquidFirst = strVariables[10];
		// The button flags sit at indexes 11 to 22. They are only stored here;
		// vRestoreAlternateStates applies them later, after the icons exist.
		for (int i=0; i<12; i++)
			nAltStates[i] = Integer.parseInt(strVariables[i+11]);

		// The timer resumes from the saved elapsed time. For example, 754000 ms saved makes the
		// clock start 754 s before now, so it shows 12:34.
		lStartTime = System.currentTimeMillis() - lSecondsElapsedSoFar; // restore timer
		
		// Any value other than "Y" or "y" falls back to board-first selection.
		if (strSelectSquidFirst.equalsIgnoreCase("Y"))
			bSelectSquidFirst = true;
		else
			bSelectSquidFirst = false;		
		
		return strRestoreString;
	}	
	
	private long lStartTime; // when the timer started
	private int nTimerCount;
	// tally of how many ticks have elapsed between timer updates
	// we don't update with EVERY tick because that would be redundant
	private long lSecondsElapsedSoFar;
	private int nCheatCount; 
	private int nSeconds;
	private int nMinutes;
	private static final int TICKS_PER_TIMER_UPDATE = 6;
	private int[] nAltStates; // used to store alternate state values so we know how "buttons" look if we save

	/**
	 * group has 3 slots but only ACTIONS and SQUIDS are filled, so group[GAMEBOARD] stays null.
	 * vSetup must run before vInitVars' callers use the cursors.
	 */
	public GameBoard(DungeonMaster dm, ActionResolver arTemp, Stage stageTemp, TextureAtlas atlasTemp, FontManager fmTemp, Jukebox jukeTemp, SoundManager smTemp) {
		master = dm;
		stage = stageTemp;
		atlas = atlasTemp;
		fm = fmTemp;
		jukebox = jukeTemp;
		sm = smTemp;
		ar = arTemp;
		
		// Icons are 80 px plus the configured spacing.
		nDistanceBetweenIcons = master.nIconSpacing + 80;
		nStartOfHudIcons = Math.round(master.fGameWorldX - master.nHudWidth) + master.nHudMargin;
		nSquidsUsed = new int[10];
		
		group = new UserInterfaceGroup[3];
		group[ACTIONS] = new UserInterfaceGroup(master, stage, atlas, master.nIconSpacing + 80, 0); // controls and info
		group[ACTIONS].vSetLocationY(master.nScreenMarginY + 6);
		group[ACTIONS].vSetLocationX(nStartOfHudIcons);

		group[SQUIDS] = new UserInterfaceGroup(master, stage, atlas, master.nIconSpacing + 80, 1); // squids and numbers
		group[SQUIDS].vSetLocationY(master.nScreenMarginY + 336);
		group[SQUIDS].vSetLocationX(nStartOfHudIcons);
		
		vSetup();
		vInitVars();
	}
	
	/**
	 * @return the bQuitIntent
	 */
	public boolean bIntendsToQuit() {
		return bQuitIntent;
	}
	
	/**
	 * @return the bSaving
	 */
	public boolean bIsSaving() {
		return bSaving;
	}	

	/**
	 * This method allows us to enable/disable the feature by which the squids graphics we are not using are visually greyed out
	 * 
	 * @param bSetting
	 */
	public void vSetGreyOutSquids(boolean bSetting) {
		bGreyOutSquids = bSetting;
	}
	
	/**
	 * nLastSeconds and nLastMinutes start at -1 so the first timer update always redraws the
	 * label.
	 */
	public void vInitVars() {
		nPreviousSelection = 0;
		lLastButtonPress = 0;
		nSelectedAction = 0;
		nSelectedSquid = 0;
		lCheckIfDone = 0;
		nTimerCount = 0;
		bPaused = false;
		bSaving = false; // whether we should save state when quitting, generally false until very end
		bMenuTypePause = false;
		bTimeToShowVictory = false;
		bSelectSquidFirst = true;
		nHintsReceived = 0;
		nMaxHints = 10;
		bPlayingTrumpets = false;
		lEndTime = 0;
		nMaxCheckWork = MAX_CHECK_WORK_ALLOWED; // How many times user is allowed to use Check Work feature
		nCheckWorkReceived = 0; // how many times they've actually checked work
		bQuitIntent = false;
		bGreyOutSquids = false;
		nCheatCount = 0;
		nLastSeconds = -1;
		nLastMinutes = -1;
		nActiveCursor = GAMEBOARD;
		lStartTime = System.currentTimeMillis();
	}
	
	public void vSetup() {
		debug = new Debug();
		cursor = new Cursor[NUM_AREAS];
		
		// Cursor 0 will be the game board cursor
		cursor[GAMEBOARD] = new Cursor(atlas, 80, 
				master.nScreenMarginX + 16, 
				master.nScreenMarginY + 16,
				8, 8, 
				64, 96,  
				1, // initial state enabled 
				false, // bPulsing 
				true); // show last active cursor 
		
		// Actions cursor
		cursor[ACTIONS] = new Cursor(atlas, nDistanceBetweenIcons, 
				Math.round(master.fGameWorldX - master.nHudWidth) + master.nHudMargin,
				master.nScreenMarginY + 6,
				3, 2, 
				80, 96,
				2, // initial state disabled 
				true, // bPulsing 
				false); // show last active cursor 
		
		// Squids cursor
		cursor[SQUIDS] = new Cursor(atlas, nDistanceBetweenIcons, 
				Math.round(master.fGameWorldX - master.nHudWidth) + master.nHudMargin,
				master.nScreenMarginY + 330 + 6,
				2, 2, 
				80, 96,
				3, // initial state is disabled
				true, // pulsing
				false); // show last active cursor initially 
		
		buffer = new StringBuilder(200);
		textureNumbers = new TextureRegion[NUM_NUMBERS];
		regionNumbers = new AtlasRegion[NUM_NUMBERS];
		spriteNumbers = new Sprite[NUM_NUMBERS];
		trdNumbers = new TextureRegionDrawable[NUM_NUMBERS];
		nAltStates = new int[12]; // one per action button
	}
	
	// see if they have too many of any given squid and grey those out if necessary
	public void vCountSquidsUsed() {
		// Throttled to once a second using the frame time from vRender. Slot 0 of nSquidsUsed is
		// unused. More than 8 of one squid greys its icon, and dropping back to 8 or fewer
		// restores it.
		if (bGreyOutSquids) {
			if (now > lCountSquidTS) {
				lCountSquidTS = now + 1000;
				for (nIter=1; nIter<=9; nIter++) {
					nSquidsUsed[nIter] = gameCells.nCountSquids (nIter);
					if (nSquidsUsed[nIter] > 8) {
						if (!group[SQUIDS].itemGetItemById(nIter+DELTA_SQUID_ACTION_SQUID_NUMBER).bInAlternateState())
							group[SQUIDS].itemGetItemById(nIter+DELTA_SQUID_ACTION_SQUID_NUMBER).vToggleAlternateState();
					}
					else {
						if (group[SQUIDS].itemGetItemById(nIter+DELTA_SQUID_ACTION_SQUID_NUMBER).bInAlternateState())
							group[SQUIDS].itemGetItemById(nIter+DELTA_SQUID_ACTION_SQUID_NUMBER).vToggleAlternateState();
					}
				}
			}
		}
		
	}

	
	// lets us know if puzzle complete
	public void vCheckIfPuzzleIsDone() {
		// Runs once a second in two phases. First it spots completion, records lEndTime and starts
		// the fanfare. On a later pass, once the fanfare has stopped, it marks the puzzle
		// finished.
		jukebox.render(); // add this so that music fades
		vCountSquidsUsed(); // see if we need to "grey out" squid icons we're not using
		
		if (now > lCheckIfDone) {
			lCheckIfDone = now + 1000; // check every second
		
			if (!bPlayingTrumpets) {
				if (gameCells.bPuzzleIsDone()) { // see if everything is in its proper place
					// save time so we can stop the clock
					lEndTime = System.currentTimeMillis();				

					// fade out background music
					jukebox.vSetFade(true);
					
					// now trigger Victory trumpets, one of two fanfares
					sm.vPlaySoundAbsolutely((byte) (Glob.SOUND_HORNS1 + (lStartTime % 2)),8);

					// this is used to tell us that on next pass, we should check for sound is no longer playing
					bPlayingTrumpets = true;
				}
			}
			else {
				// once the trumpets are finished,
				if (!sm.bIsSoundPlaying()) {
					// we indicate that the current game is finished
					nPuzzlesDoneToday++;
					
					vSetPuzzleFinished(true);
				}
			}
		}
	}
	
	/**
	 * imageTouchscreen is null until vSetupGraphics. Hiding it once finished stops all board and
	 * menu touches.
	 */
	public void vSetPuzzleFinished(boolean bSetting) {
		bPuzzleFinished = bSetting;
		
		if (bSetting) {
			if (imageTouchscreen != null)
				imageTouchscreen.setVisible(false); // turn off touch if image exists (should always once boot up is past (stage-less) initialization
		}
		else {
			if (imageTouchscreen != null)
				imageTouchscreen.setVisible(true); // turn on touch if image exists (should always once boot up is past (stage-less) initialization
		}
	}

	public boolean bPuzzleIsDone() {
		return bPuzzleFinished;
	}
	
	/**
	 * vLoadPuzzleBank must have been called, and nWhich must be a valid index into it. An empty
	 * restore string starts a fresh puzzle with the vInitVars defaults.
	 */
	public void vLoadPuzzle(int nWhich, String strRestoreString) {
		String strRestoreStringToPass = ""; // initialize
		
		if (strRestoreString.length()>0) {
			strRestoreStringToPass = strRestoreSerializedBoardState(strRestoreString);
		}
		
		
		// The header is parsed first so only the cell part reaches GameCells. Each call replaces
		// the previous GameCells.
		gameCells = new GameCells(strPuzzleBank[nWhich], master.nScreenMarginX + 16, master.nScreenMarginY + 16, strRestoreStringToPass);
		// Make sure we pass the ScreenMargin to GameCells because when GameCells starts giving locations to images for hit detection, it will use that
		
		gameCells.vSetStage(stage);
		
		// this is a new puzzle, so it is not finished yet
		vSetPuzzleFinished(false);
		
		vSwitchToArea(GAMEBOARD);
	}
	
	// draw foreground graphics: we seem to need to do it this way with TextureRegionDrawables
	public void vRender() {
		// Cursors auto-activate by calling vActionButton, which is still subject to the 220 ms
		// debounce.
		now = System.currentTimeMillis();
		for (nIter=0; nIter<NUM_AREAS; nIter++) {
			cursor[nIter].vRender();
			if (cursor[nIter].bNeedToAutoActivate()) {
				cursor[nIter].vSetNeedToAutoActivate(false);
				vActionButton(); // auto push button
			}
		}
		vUpdateTimer();
		
		vCheckIfPuzzleIsDone();
		
		if (bPuzzleIsDone()) {
			vRenderFadeOut();
		}
	}
	
	/**
	 * Adds 10 per frame and clamps at 255. From 0 it takes 26 frames, after which the victory
	 * screen may show. nFadeA is not reset by vInitVars.
	 */
	public void vRenderFadeOut() {
		if (nFadeA < 0) nFadeA = 0;
		if (nFadeA < 255) {
			nFadeA += 10;
			if (nFadeA > 255)
				nFadeA = 255;
		}
		
		imageTint.setColor(0, 0, 0, nFadeA / 255f);
		
		if (nFadeA == 255)
			bTimeToShowVictory = true;
	}
	
	public boolean bIsTimeToShowVictory() {
		return bTimeToShowVictory;
	}
	
	/**
	 * The order of these calls fixes each icon's position, and the POSITION_ constants depend on
	 * it: 0 sound, 7 save, 8 plop, 10 mode, 11 pause. Exactly 12 action icons must exist because
	 * the save and restore loops run over 12 positions.
	 */
	public void vSetupActionIcons() {
		group[ACTIONS].vAddItemUI(Glob.ACTION_SOUND,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_CHECK,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_RESTART,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_MENU,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_UNDO,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_REDO,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_HINT,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_SAVE,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_PLOP,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_ERASE,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_SWITCH_MODE,strTilesetPrefix);
		group[ACTIONS].vAddItemUI(Glob.ACTION_PAUSE,strTilesetPrefix);
		// Makes the plop icon (position 8) the starting action.
		group[ACTIONS].vSetItemActive(POSITION_PLOP_ICON);
		
		// Squid icon IDs minus 15 give the squid number, so positions 0 to 8 hold squids
		// 7,8,9,4,5,6,1,2,3.
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_7,strTilesetPrefix);
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_8,strTilesetPrefix);
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_9,strTilesetPrefix);
		
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_4,strTilesetPrefix);
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_5,strTilesetPrefix);
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_6,strTilesetPrefix);

		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_1,strTilesetPrefix);
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_2,strTilesetPrefix);
		group[SQUIDS].vAddItemUI(Glob.ACTION_SELECT_SQUID_3,strTilesetPrefix);

		group[SQUIDS].vSetItemActive(0);
	}
	
	public void vMove(boolean[] bMoveFlags) {
		nResult = cursor[nActiveCursor].nMove(bMoveFlags);
		
		// An edge result is treated as the cursor leaving its area. LEFT and RIGHT cross between
		// the board and the icons, UP goes from actions to the squids above them, and DOWN from
		// squids to actions.
		if (nResult == Glob.CURSOR_FAILURE_EDGE) {
			// code for switching between menus
			if (bMoveFlags[Cursor.LEFT]) {
				// so if they're on a working area and they move left
				if (nActiveCursor==NUM_AREAS-1) { // the higest area is this many minus 1
					// then switch back to the game board
					
					// latch onto current cursor location
					nOriginY = cursor[NUM_AREAS-1].nGetY();
					
					// Squid rows 0 to 2 return to board rows 4 to 6 in column 8. This roughly
					// mirrors the row mapping used when moving right below.
					cursor[GAMEBOARD].vSetCursorLocation(8, nOriginY+4); // needs to be right edge of game board

					vSwitchToArea(GAMEBOARD);
					
				}
				else if (nActiveCursor==ACTIONS) {
					// latch onto current cursor location
					nOriginY = cursor[ACTIONS].nGetY();
					
					cursor[GAMEBOARD].vSetCursorLocation(8, nOriginY); // needs to be right edge of game board
					
					vSwitchToArea(GAMEBOARD);
				}
			}
			else if (bMoveFlags[Cursor.RIGHT]) {
				// code for switching to another working area
				if (nActiveCursor==GAMEBOARD) {
					// then we know we have to switch to action menu and pick icon existing at
					// same y location as cursor 2's former position
					nOriginX = cursor[GAMEBOARD].nGetX();
					nOriginY = cursor[GAMEBOARD].nGetY();
					
					// Board rows 0 to 2 go to the actions menu on the same row. Rows 3 and 4 go to
					// squid row 0, row 5 to row 1, and rows 6 to 8 to row 2.
					if (nOriginY<3) {
						cursor[ACTIONS].vSetCursorLocation(0, nOriginY); // left edge of the menu
						vSwitchToArea(ACTIONS);
					}
					else if (nOriginY>2) {
						if (nOriginY<5) {
							nLandingY = 0;
						} else if (nOriginY==5) {
							nLandingY = 1;
						} else if (nOriginY>5) {
							nLandingY = 2;
						}				
						
						cursor[SQUIDS].vSetCursorLocation(0, nLandingY); // left edge of the menu
						vSwitchToArea(SQUIDS);
					}
				}
				
				
			}
			else if (bMoveFlags[Cursor.UP]) {
				if (nActiveCursor==ACTIONS) {
					// then we know we have to switch to the squids menu and pick the icon existing at
					// same x location as the actions cursor's former position
					nOriginX = cursor[ACTIONS].nGetX();
					// top row of the new menu
					cursor[SQUIDS].vSetCursorLocation(nOriginX, 0); 
					vSwitchToArea(SQUIDS);
				}				
				
			}
			else if (bMoveFlags[Cursor.DOWN]) {
				if (nActiveCursor==SQUIDS) {
					// then we know we have to switch to action menu and pick icon existing at
					// same x location as the squids cursor's former position
					nOriginX = cursor[SQUIDS].nGetX();
					cursor[ACTIONS].vSetCursorLocation(nOriginX, 2);
					vSwitchToArea(ACTIONS);
				}
			}
		}
	}

	/**
	 * Clears the hint and check work counts and restarts the clock. The pause state and cheat
	 * count are left as they are.
	 */
	public void vResetBoard() {
		gameCells.vResetAllCells();
		
		lStartTime = System.currentTimeMillis();
		
		nHintsReceived = 0;
		nCheckWorkReceived = 0;
	}
	
	public void vUpdateTimer() {
		// The clock stops once the fanfare starts and keeps showing its last value.
		if ((!bPaused)&&(!bPlayingTrumpets)) {
			nTimerCount++;
			
			// The elapsed time is only recomputed every 6 rendered frames.
			if (nTimerCount>=TICKS_PER_TIMER_UPDATE) {
				nTimerCount = 0;
				// Elapsed time excludes pauses because vSetPause shifts lStartTime forward, and
				// includes hint penalties because hints shift it back.
				nSeconds = (int) ((System.currentTimeMillis() - lStartTime)/1000);
			
				nMinutes = nSeconds/60;
				nSeconds = nSeconds - nMinutes*60;
				
				// The label is rebuilt only when the shown value changes. For example, 754 s gives
				// "12:34", and from 100 minutes the minutes show three digits.
				if ((nSeconds != nLastSeconds)||(nMinutes != nLastMinutes)) {
					nLastSeconds = nSeconds;
					nLastMinutes = nMinutes;
					
					buffer.delete(0, buffer.length());
					if (nMinutes<10)
						buffer.append("0");
					
					buffer.append(nMinutes);
					buffer.append(":");
					
					if (nSeconds<10)
						buffer.append("0");
					
					buffer.append(nSeconds);
					
					labelTimer.setText(buffer);
				}
			}
		}
	}
	
	
	
	/**
	 * The cursor is moved and auto-activated only when switching to a different area. This reuses
	 * the field nIter, so it must not be called from inside another loop over nIter.
	 */
	private void vEnableCursor(int nNewX, int nNewY, int nWhich) {
		// only juggle and move active cursors if we're selecting another object
		
		for (nIter=0; nIter<NUM_AREAS; nIter++) {
			// if we're looking at the area we want to enable, then do that
			if (nIter==nWhich) {
				
				cursor[nIter].vEnable();
				
				if (nActiveCursor!=nWhich) {
					cursor[nIter].vSetCursorLocation(nNewX, nNewY);
					
					cursor[nIter].vSetNeedToAutoActivate(true);
				}
				
				// set if we've selected new active cursor
				nActiveCursor = nIter;
			}
			else {
				// all other cursors are disabled
				cursor[nIter].vDisable();
			}
		}
	}
	
	public void vSetPause(boolean bTemp)
	{
		// Unpausing measures from lPauseStart, so a false call is only meaningful after a matching
		// true call.
		bPaused = bTemp;
		
		// turn on Pause button if it isn't on
		if (bPaused) {
			if (!group[ACTIONS].itemGetItemByPosition(POSITION_PAUSE_ICON).bInAlternateState())
				group[ACTIONS].vToggleActiveItem(POSITION_PAUSE_ICON);
		}
		else { // turn off Pause button if it is on
			if (group[ACTIONS].itemGetItemByPosition(POSITION_PAUSE_ICON).bInAlternateState())
				group[ACTIONS].vToggleActiveItem(POSITION_PAUSE_ICON);
		}
		
		// Squids are hidden while the clock is stopped, so the board cannot be studied for free.
		if (bTemp) {
			sm.vPlaySound(Glob.SOUND_POP1);
			lPauseStart = System.currentTimeMillis();
			gameCells.vHideAllSquids();
			vHideGameCursor();
			jukebox.vNotePaused(true);
		}
		else {
			lPauseDuration = (System.currentTimeMillis() - lPauseStart);
			
			lStartTime += lPauseDuration; // adjust clock so we subtract out pause time, then mark that we can continue running timer
			gameCells.vUnhideAllSquids();
			vShowGameCursor();
			jukebox.vNotePaused(false);
		}
	}
	
	public void vHideGameCursor() {
		cursor[GAMEBOARD].vHide();
	}
	
	public void vShowGameCursor() {
		cursor[GAMEBOARD].vShow();
	}
	
	public void vToggleGoingToActionArea() {
		if (nActiveCursor == ACTIONS) {
			vSwitchToArea(GAMEBOARD);
		}
		else {
			vSwitchToArea(ACTIONS);
		}
	}
	
	/**
	 * Plays the swoosh even when the new area is the current one.
	 */
	public void vSwitchToArea(int nNewArea) {
		// hide the current cursor, make the new one visible
		cursor[nActiveCursor].vHide();
		cursor[nActiveCursor].vDisable();
		
		nActiveCursor = nNewArea;
		
		cursor[nActiveCursor].vShow();
		cursor[nActiveCursor].vEnable();
		// play swoosh
		sm.vPlaySound(Glob.SOUND_MENU_CLICK);
	}
	
	// switch areas in order
	public void vCycleToPrevArea() {
		// hide the current cursor, make the new one visible
		cursor[nActiveCursor].vHide();
		cursor[nActiveCursor].vDisable();

		// Wraps from 0 to the last area.
		nActiveCursor--;
		if (nActiveCursor<0)
			nActiveCursor = NUM_AREAS-1;
		
		cursor[nActiveCursor].vShow();
		cursor[nActiveCursor].vEnable();
		
		// play swoosh
		sm.vPlaySound(Glob.SOUND_MENU_CLICK);
	}
	
	public void vCycleToNextArea() {
		// hide the current cursor, make the new one visible
		cursor[nActiveCursor].vHide();
		cursor[nActiveCursor].vDisable();

		nActiveCursor++;
		// Wraps from the last area to 0.
		if (nActiveCursor>NUM_AREAS-1)
			nActiveCursor = 0;
		
		cursor[nActiveCursor].vShow();
		cursor[nActiveCursor].vEnable();
		
		// play swoosh
		sm.vPlaySound(Glob.SOUND_MENU_CLICK);
	}	
	
	// switches which squid you use, ending back at the plop icon
	public void vCycleToNextSquid() {
		if (!bPaused) {
			group[ACTIONS].vSetItemActive(POSITION_PLOP_ICON);
			group[SQUIDS].vSetNextItemActive();
		}
	}
	
	// need this for hints
	public int nGetCurrentSquid() {
		// Returns 1 to 9 for the squid icons.
		return group[SQUIDS].nGetCurrentActiveItemID() - DELTA_SQUID_ACTION_SQUID_NUMBER;
	}
	
	// switches which squid you use, ending back at the plop icon
	public void vCycleToSquid(int nWhich) {
		// nWhich is a squid number 1 to 9, turned into an icon ID by adding 15.
		if (!bPaused) {
			group[ACTIONS].vSetItemActive(POSITION_PLOP_ICON);
			group[SQUIDS].vSetItemIDActive(nWhich + DELTA_SQUID_ACTION_SQUID_NUMBER);
		}
	}	
	
	public void vCycleToPrevSquid() {
		if (!bPaused) { 
			group[ACTIONS].vSetItemActive(POSITION_PLOP_ICON);
			group[SQUIDS].vSetPrevItemActive();
		}
	}
	
	/**
	 * bSaving is flipped on its own, so it stays in step with the save icon only if both start out
	 * matching. nCursor must be a filled group, which in practice means ACTIONS.
	 */
	public void vToggleSave(int nCursor) {
		group[nCursor].vToggleActiveItem(POSITION_SAVE_ICON);
		// Store whether we should be saving or not
		bSaving = !bSaving;
		
		if (bSaving) {
			// selected save
			sm.vPlaySound(Glob.SOUND_SAVE);
			ar.showLongToast("Game will be saved when you exit.");
		}
		else {
			// selected not to save
			sm.vPlaySound(Glob.SOUND_MENU_BACK);
			ar.showLongToast("Game will NOT be saved.");
		}
	}	
	
	public void vActionButton() {
		
		// We have 220 milliseconds in which we will allow the actions button to be pushed.
		// We have to check this because we include OUYA support here and if you hold it down
		// we would get multiple presses on the same button of it for a second or more, which
		// would be harmful to gameplay.
		if (System.currentTimeMillis() > lLastButtonPress + 220) {
			// ERROR means the cursor is not on a valid item. The button press is then ignored
			// without updating the debounce time.
			nCursorIndex = cursor[nActiveCursor].nGetCursorIndex();
			
			if (nCursorIndex!=ERROR) {
				// we're not going to do things if the puzzle is complete then they should hit the back arrow...
				if (!bPuzzleIsDone() && !bPlayingTrumpets) {
					
					if (nActiveCursor==ACTIONS) {
						// remember what it was before
						nPreviousSelection = group[nActiveCursor].nGetCurrentActiveItem();
						
						// Leaving here also skips the lLastButtonPress update, so the next press
						// is not debounced.
						if (nPreviousSelection==ERROR)
							return;
						
						// click on new icon
						group[nActiveCursor].vSetItemActive(nCursorIndex);
						nSelectedAction = group[nActiveCursor].nGetItemID(nCursorIndex);
					}
					else if (nActiveCursor==SQUIDS) {
						// this puts us back to plop on squids menu rather than erasing, etc...
						// when you select a new squid
						
						if (bPaused) {
							vSetPause(false);
							lLastButtonPress = System.currentTimeMillis();
							return;
						}
						else {
							// remember what it was before
							nPreviousSelection = group[nActiveCursor].nGetCurrentActiveItem();	
							
							
							// click on new icon
							group[ACTIONS].vSetItemActive(POSITION_PLOP_ICON);
							
							group[nActiveCursor].vSetItemActive(nCursorIndex);
							nSelectedAction = group[nActiveCursor].nGetItemID(nCursorIndex);
							
							// Lastly, if the spot on the board was selected first, then clicking on a
							// squid should actually SET the CELL under the game board cursor
							if (!bSelectSquidFirst) {
								// In board-first mode, picking a squid places it at once under the
								// board cursor. A note is placed instead when the plop icon is in
								// its alternate state.
								nSelectedSquid = group[SQUIDS].nGetCurrentActiveItemID();
								nSelectedSquid -= DELTA_SQUID_ACTION_SQUID_NUMBER;
								
								if (group[ACTIONS].itemGetItemByPosition(POSITION_PLOP_ICON).bInAlternateState())
									nPlopType = 2; // note
								else
									nPlopType = 1; // squid
								
								if (nPlopType == 1)
									bReturn = gameCells.bPlopSquid(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY(),nSelectedSquid);
								else
									bReturn = gameCells.bPlopNote(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY(),nSelectedSquid);
								if (bReturn)
									sm.vPlaySound(Glob.SOUND_POP4);
							}
						}
					}
					
					// Comparing the active item with nPreviousSelection separates a second tap on
					// the already-selected icon from a move to a new one. Check work, reset and
					// the plop/note toggle only act on that second tap.
					if (nActiveCursor==ACTIONS) {
						// if user is pressing the button now in a visually different way which indicates
						// paused, then we have to unpause it
						if (group[nActiveCursor].nGetCurrentActiveItem()==nPreviousSelection) {

							// While paused, tapping the selected icon again only unpauses and then
							// stops. Pause and quit are exempt so they can still toggle
							// or confirm.
							if (bPaused) {
								// When the game is paused, any mouse click should unpause
								if ((nSelectedAction != Glob.ACTION_PAUSE)&&(nSelectedAction != Glob.ACTION_MENU)) {
									
									// we only unpause if they didn't hit either the pause or quit button 
									vSetPause(false); 
									
									lLastButtonPress = System.currentTimeMillis();
									return;
								}
							}
							
							switch (nSelectedAction) {
								case Glob.ACTION_PLOP: // "Note" is no longer its own feature, we now shift the "Plop" action to NOTE mode and let you Plop a note
									group[nActiveCursor].vToggleActiveItem(POSITION_PLOP_ICON);
									break;
								case Glob.ACTION_NOTES:
									group[nActiveCursor].vToggleActiveItem(POSITION_PLOP_ICON);
									break;
								case Glob.ACTION_UNDO:
									vUndo();
									break;
								case Glob.ACTION_REDO:
									nResult = gameCells.nRedo();
									if (nResult==SUCCESS)
									{
										sm.vPlaySound(Glob.SOUND_POP4);
										cursor[GAMEBOARD].vSetCursorLocation(gameCells.nUndidX, gameCells.nUndidY);
									}
									else
										sm.vPlaySound(Glob.SOUND_BUZZ);
									break;
								case Glob.ACTION_PAUSE: // toggle pause
									if (!bPaused) {
										vSetPause(true);
									}
									else {
										vSetPause(false);
									}
									break;
								case Glob.ACTION_SAVE: // toggle save
									vToggleSave(nActiveCursor);
									break;
								case Glob.ACTION_CHECK:
									if (!bPaused)
									{
										if (nCheckWorkReceived < nMaxCheckWork)
										{
											// this sound notifies you that yes, check work was used
											sm.vPlaySound(Glob.SOUND_ANGELS);
											
											gameCells.vCheckWork();
											nCheckWorkReceived++;
										}
										else
											sm.vPlaySound(Glob.SOUND_BUZZ);

									}
									break;
								case Glob.ACTION_RESTART: // reset
									sm.vPlaySound(Glob.SOUND_FADEAWAY);
									cursor[GAMEBOARD].vSetCursorLocation(4, 4); // nice middle, will never be off grid, can't crash
									vResetBoard();
									break;
								// The first quit pauses the game with a menu-type pause. Quitting
								// again while paused sets the quit intent.
								case Glob.ACTION_MENU: // quit
									if (!bPaused) {
										bMenuTypePause = true;
										vSetPause(true);
									}
									else {
										// We fall into this if they're paused and they really actually hit quit
										// intentionally.
										bQuitIntent = true;
									}
									break;
								// The sound icon's alternate state means muted, so the swoosh only
								// plays when turning sound back on.
								case Glob.ACTION_SOUND: 
									group[nActiveCursor].vToggleActiveItem(POSITION_SOUND_ICON);
									
									if (group[nActiveCursor].itemGetItemByPosition(POSITION_SOUND_ICON).bInAlternateState()) {
										jukebox.vSetPlayMusic(false);
										sm.vSetPlaySounds(false);
									}
									else {
										jukebox.vSetPlayMusic(true);
										sm.vSetPlaySounds(true);
										sm.vPlaySound(Glob.SOUND_MENU_CLICK);
									}
									break;
								case Glob.ACTION_SWITCH_MODE:
									group[nActiveCursor].vToggleActiveItem(POSITION_MODE_ICON);
									sm.vPlaySound(Glob.SOUND_MENU_CLICK);
									
									// Based on what state the icon changed into, toggle our approach for how we
									// pick squids to be placed and when
									if (group[nActiveCursor].itemGetItemByPosition(POSITION_MODE_ICON).bInAlternateState()) {
										// select the spot on the board first, then the squid
										bSelectSquidFirst = false;
									}
									else {
										// select the squid first, then the spot on the board
										bSelectSquidFirst = true;
									}
									break;
							}
						}
						else { // switching to a different button does a subset of the same, skipping the "already clicked" cases
							// This list leaves out plop, notes, check and restart, so those actions never fire
							// just from moving onto their icon.
							switch (nSelectedAction) {
								case Glob.ACTION_UNDO:
									vUndo();
									break;
								case Glob.ACTION_REDO:
									nResult = gameCells.nRedo();
									if (nResult==SUCCESS)
									{
										sm.vPlaySound(Glob.SOUND_POP4);
										cursor[GAMEBOARD].vSetCursorLocation(gameCells.nUndidX, gameCells.nUndidY);
									}
									else
										sm.vPlaySound(Glob.SOUND_BUZZ);
									break;
								case Glob.ACTION_PAUSE: // toggle pause icon
									if (!bPaused) {
										vSetPause(true);
									}
									else {
										vSetPause(false);
									}									
									break;
								case Glob.ACTION_SAVE:
									vToggleSave(nActiveCursor);
									break;
								case Glob.ACTION_MENU: // quit icon
									if (!bPaused) {
										bMenuTypePause = true;
										vSetPause(true);
									}
									else
										bQuitIntent = true;
									break;
								case Glob.ACTION_SOUND: 
									group[nActiveCursor].vToggleActiveItem(POSITION_SOUND_ICON);
									
									if (group[nActiveCursor].itemGetItemByPosition(POSITION_SOUND_ICON).bInAlternateState()) {
										jukebox.vSetPlayMusic(false);
										sm.vSetPlaySounds(false);
									}
									else {
										jukebox.vSetPlayMusic(true);
										sm.vSetPlaySounds(true);
										sm.vPlaySound(Glob.SOUND_MENU_CLICK);
									}
									break;
								case Glob.ACTION_SWITCH_MODE: // mode select icon
									group[nActiveCursor].vToggleActiveItem(POSITION_MODE_ICON);
									sm.vPlaySound(Glob.SOUND_MENU_CLICK);
									
									if (group[nActiveCursor].itemGetItemByPosition(POSITION_MODE_ICON).bInAlternateState()) {
										// select the spot on the board first, then the squid
										bSelectSquidFirst = false;
									}
									else {
										// select the squid first, then the spot on the board
										bSelectSquidFirst = true;
									}										
									break;
							}
						}
					} // end if nActiveCursor==ACTIONS
					else if (nActiveCursor==GAMEBOARD) {
						// do a particular action based on whatever the selected item is
						if (bPaused)
						{
							vSetPause(false);
							lLastButtonPress = System.currentTimeMillis();
							return;
						}
						else {
							// Both values are read from the icon state on every press, so the
							// selected action and squid carry nothing over between presses.
							nSelectedAction = group[ACTIONS].nGetCurrentActiveItemID();
							nSelectedSquid = group[SQUIDS].nGetCurrentActiveItemID();
							// Squid icon IDs are 16 to 24, so subtracting 15 gives squids 1 to 9.
							nSelectedSquid -= DELTA_SQUID_ACTION_SQUID_NUMBER;
							switch (nSelectedAction) {
								case Glob.ACTION_NOTES:
									bReturn = gameCells.bPlopNote(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY(), nSelectedSquid);
									if (bReturn)
										sm.vPlaySound(Glob.SOUND_POP4);
									else
										sm.vPlaySound(Glob.SOUND_BUZZ);									
									break;
								case Glob.ACTION_ERASE: // eraser
									
									// The plop icon swaps its item ID between ACTION_PLOP (squid) and ACTION_NOTES
									// (note), and the eraser follows whichever mode is shown.
									if (group[ACTIONS].nGetItemID(POSITION_PLOP_ICON) == Glob.ACTION_PLOP) { // the Plop button is Squid
										bReturn = gameCells.bEraseSquid(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY(), true); // erase and push onto undo stack
										if (bReturn)
											sm.vPlaySound(Glob.SOUND_TISSUE);
										else
											sm.vPlaySound(Glob.SOUND_BUZZ);										
									}
									else { // note mode
										bReturn = gameCells.bEraseNote(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY(), true);
										if (bReturn)
											sm.vPlaySound(Glob.SOUND_TISSUE);
										else
											sm.vPlaySound(Glob.SOUND_BUZZ);											
									}
									break;
								// In cheat mode, a hint solves the whole puzzle, then still goes
								// through the normal reveal below.
								case Glob.ACTION_HINT: // this reveals without clobbering anything
									if (master.bIsCheating())
										gameCells.vSolvePuzzle();
									
									// The 300000 ms (5 minute) penalty is taken before the reveal,
									// so it applies even when bRevealSquid returns false. The hint
									// count only rises on success.
									if (nHintsReceived < nMaxHints) {
										if (!master.bIsCheating())
											lStartTime -= HINT_PENALTY; // time penalty for using a hint
										
										bReturn = gameCells.bRevealSquid(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY());
										if (bReturn) {
											sm.vPlaySound(Glob.SOUND_REVEAL);
											nHintsReceived++;
										}
										else
											sm.vPlaySound(Glob.SOUND_BUZZ);											
									}
									else
										sm.vPlaySound(Glob.SOUND_BUZZ);
									break;
								default:
									// Reached when the active action is 1 (squid plop) or any
									// other ID not listed. A squid is placed only in squid-first
									// mode.
									if (bSelectSquidFirst) {
										bReturn = gameCells.bPlopSquid(cursor[GAMEBOARD].nGetX(), cursor[GAMEBOARD].nGetY(), nSelectedSquid);
										if (bReturn)
											sm.vPlaySound(Glob.SOUND_POP4);
										else {
											// let's see if they're trying to activate the cheat
											// at the top-left corner of the board 
											if ((cursor[GAMEBOARD].nGetX() == 0)&&
													(cursor[GAMEBOARD].nGetY() == 0)) {
												// Failed plops at the top-left corner count up to a
												// cap of 6. The count is never cleared by other
												// moves.
												nCheatCount++;
												
												if (nCheatCount > 6)
													nCheatCount = 6;
											}
											
											// bottom-right corner: second part of the combo
											if ((cursor[GAMEBOARD].nGetX() == 8)&&
													(cursor[GAMEBOARD].nGetY() == 8)) {
												// only counts once the top-left corner has been hit enough times
												if (nCheatCount > 5)
												{
													// After those 6, six more failed plops at the
													// bottom-right corner bring the count to 12 and turn
													// on the cheat.
													nCheatCount++;
													if (nCheatCount > 11) {
														// activate the cheat!
														nCheatCount = 0; // reset count
														master.vSetCheating(true);
														master.vSetDebugMode(true);
														
														Debug.bOutputDebug = true;
														nMaxHints = 50;
														sm.vPlaySoundAbsolutely(Glob.SOUND_ANGELS);
														// This return also skips updating the debounce time.
														return; // so we don't overwrite the absolute sound w/ the bad move sound
													}
												}
											}
											
											sm.vPlaySound(Glob.SOUND_BUZZ);
										}
									}
									break;
							}
						}
					} // end if nActiveCursor==GAMEBOARD
					
					// Only renew lLastButtonPress if we didn't already dismiss button because we were paused
					lLastButtonPress = System.currentTimeMillis();
				}
			}
		} // end if enough time has elapsed since button was last pressed
	}
	
	/**
	 * Sets the last press 400 ms into the future, so presses are blocked for 620 ms from now.
	 */
	public void vPretendWeJustPressedButton() {
		lLastButtonPress = System.currentTimeMillis() + 400; 
	}
	
	/**
	 * On success, the board cursor jumps to the cell that was undone.
	 */
	public void vUndo() {
		nResult = gameCells.nUndo();
		
		// warp to last-touched cell
		if (nResult==SUCCESS)
		{
			sm.vPlaySound(Glob.SOUND_ZAP);
			cursor[GAMEBOARD].vSetCursorLocation(gameCells.nUndidX, gameCells.nUndidY);
		}
		else
			sm.vPlaySound(Glob.SOUND_BUZZ);		
	}

	/**
	 * Needs gameCells from vLoadPuzzle and the tileset prefix to be set first. The order of
	 * addActor is the drawing order: tint and then the touch layer go on top.
	 */
	public void vSetupGraphics() {
		
		// BACKGROUND GRAPHICS
		regionUIBackground = atlas.findRegion("aluminum");
		imageUIBackground = new Image(regionUIBackground);
		imageUIBackground.setBounds(master.fGameBoardWidth - master.fAdsSafeZoneX + 1, 0, master.fGameWorldX - master.fAdsSafeZoneX, master.fGameWorldY - master.fAdsSafeZoneY);
		stage.addActor(imageUIBackground);
		imageUIBackground.setVisible(true);		
		vSetupActionIcons(); // Flip through array of two group objects from here
		
		vRestoreAlternateStates(); // used to activate other buttons besides save according to last saved state
		

		fm.fGetFontHeight(2);
		fm.fGetFontRatio(2);
		fFontScale = fm.fGetFontScale(2);

		// provide special offset for screen scale
		fScreenScaleFactor = master.fGetScreenScaleFactor();
		
		style = new Label.LabelStyle(fm.getFont(2), null);
		
		buffer.delete(0, buffer.length());
		
		int nTimerPositionCorrectionPixelsX;
		int nTimerPositionCorrectionPixelsY;
		
		if (master.bSmallScreen) {
			fFontScale = fFontScale * 1.2f;
			
			// The placeholder is wider than any real time so the measured label size leaves room
			// for the clock.
			buffer.append("44:44444"); // need this extra length now that we must measure the length of the box
			
			nTimerPositionCorrectionPixelsX = Math.round((master.nScreenWidth * 0.07f));
			nTimerPositionCorrectionPixelsY = nTimerPositionCorrectionPixelsX - 5;
		}
		else {
			buffer.append("44:44444"); // need this extra length now that we must measure the length of the box
			nTimerPositionCorrectionPixelsX = 10;
			nTimerPositionCorrectionPixelsY = 10;
		}
		labelTimer = new Label(buffer, style);
		
		// this is not standard formula, but is how we scale the slightly larger text back to same spot
		labelTimer.setFontScale(fFontScale * 1.20f); // 
		
		// reset glyph layout with currently set label text
		GlyphLayout tb = labelTimer.getGlyphLayout();
		tb.setText(fm.getFont(2), buffer);
		// The 0.75 factors match the 1.2 times 1.2 font scaling used on small screens.
		labelTimer.setPosition(master.fGameWorldX - (labelTimer.getWidth()*0.75f + master.nIdealSafeZonePixelsX + nTimerPositionCorrectionPixelsX), master.fGameWorldY - labelTimer.getHeight()*0.75f - master.nIdealSafeZonePixelsY - nTimerPositionCorrectionPixelsY - master.fAdsSafeZoneY);
		labelTimer.setEllipsis(false);
		labelTimer.setVisible(true);
		
		stage.addActor(labelTimer);

		AtlasRegion rgBoard = atlas.findRegion("board");
		
		// 864x800
		// 736x800
		
		if (master.bSmallScreen) {
			// setRegion changes the region object held by the atlas itself, so every later
			// findRegion("board") sees this crop.
			rgBoard.setRegion(64, 0, 736, 800);
		}
		else if ((!master.bDesktop)&&(!master.bOuya)) {
			if (master.bPanderToAds)
				rgBoard.setRegion(0,0, 864, 800);
		}
		
		imageBoard = new Image(rgBoard);
		imageBoard.setBounds(0,0, master.fGameBoardWidth, master.fGameWorldY - master.fAdsSafeZoneY);
		stage.addActor(imageBoard);
		imageBoard.setVisible(true);
		
		// Loads regions named prefix plus 0 to 12. A missing one leaves null entries in the array
		// handed to GameCells.
		for (nIter=0; nIter<NUM_NUMBERS; nIter++) {
			String filename = strTilesetPrefix;
			filename = filename.concat(String.valueOf(nIter));
			
			// setup up the number i.e. number0, number1, etc...
			regionNumbers[nIter] = atlas.findRegion(filename);

			// if the number region is real, and not null
			if (regionNumbers[nIter] != null) {
				// make a new texture with same data and filter
				textureNumbers[nIter] = new TextureRegion(regionNumbers[nIter]);
				// The filter is set on the whole texture page, not just this region.
				textureNumbers[nIter].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
				
				// create Sprite from the number
				spriteNumbers[nIter] = new Sprite(regionNumbers[nIter]);
				
				// create the texture region drawable
				trdNumbers[nIter] = new TextureRegionDrawable(textureNumbers[nIter]);
			}
			else
				debug.vDebug("vSetupGraphics Couldn't load graphics...");				
		}
		
		// pass these TextureRegionDrawables to our GameCells instance so they know how to get the numbers
		gameCells.vPlaceImages(trdNumbers);
		
		// add cursor to the stage
		for (nIter=0; nIter<NUM_AREAS; nIter++) {
			stage.addActor(cursor[nIter].imageGetCursor());
		}
		
		// A full-screen black image starting fully transparent. vRenderFadeOut raises its alpha.
		AtlasRegion rgTint = atlas.findRegion("white");
		imageTint = new Image(rgTint);
		imageTint.setBounds(0,0, master.fGameWorldX, master.fGameWorldY);
		imageTint.setColor(0,0,0,0);
		stage.addActor(imageTint);
		imageTint.setVisible(true);
		
		// A transparent full-screen layer added last, so it receives every touch.
		AtlasRegion rgTouchscreen = atlas.findRegion("blank");
		imageTouchscreen = new Image(rgTouchscreen);
		imageTouchscreen.setBounds(0,0, master.fGameWorldX, master.fGameWorldY);
		stage.addActor(imageTouchscreen);
		imageTouchscreen.setVisible(true);

		imageTouchscreen.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// we don't do anything if we're not supposed to have touch up and enabled
				if (master.bIsTouchDisabled()) {
				} else {
					// Touches right of five icon widths into the menu are ignored.
					if (x>(nStartOfHudIcons + (nDistanceBetweenIcons * 5))) {
						// do nothing, they clicked beyond the menu icons
					}
					else if ((x > master.nScreenMarginX+16) && (x < master.nScreenMarginX+704+16) && (y > master.nScreenMarginY+16) && (y < master.nScreenMarginY+704+16)) {
						// activity was detected in the play area on the left (the drop zone)
						if (!bPaused) {
							// Cells are 80 px starting 16 px inside the margin. For example, x =
							// margin + 16 + 250 gives column 3. Board and squid taps are ignored
							// while paused, but action taps still work so pause and quit stay
							// reachable.
							vEnableCursor((int) Math.floor((x - (master.nScreenMarginX+16))/80),
									(int) Math.floor((y - (master.nScreenMarginY+16))/80), GAMEBOARD);
							cursor[GAMEBOARD].vSetDestination((int) Math.floor((x - (master.nScreenMarginX+16))/80),
									(int) Math.floor((y - (master.nScreenMarginY+16))/80));
						}
					}
					// pushed within the menu
					else if (x>nStartOfHudIcons && y>(master.nScreenMarginY+16) && y<(master.nScreenMarginY+16+(nDistanceBetweenIcons*3))) {
						// clicked within the menu
						// enable the menu
						vEnableCursor((int) Math.floor((x-nStartOfHudIcons)/nDistanceBetweenIcons),
								(int) Math.floor((y-(master.nScreenMarginY+16))/nDistanceBetweenIcons), ACTIONS);
						cursor[ACTIONS].vSetDestination((int) Math.floor((x-nStartOfHudIcons)/nDistanceBetweenIcons),
								(int) Math.floor((y-(master.nScreenMarginY+16))/nDistanceBetweenIcons) );
					}
					else if (x>nStartOfHudIcons && y>(master.nScreenMarginY+336) && y<(master.nScreenMarginY+336+(nDistanceBetweenIcons*3))) {
						if (!bPaused) {
							vEnableCursor((int) Math.floor((x-nStartOfHudIcons)/nDistanceBetweenIcons),
									(int) Math.floor((y-(master.nScreenMarginY+336))/nDistanceBetweenIcons), SQUIDS);
							cursor[SQUIDS].vSetDestination((int) Math.floor((x-nStartOfHudIcons)/nDistanceBetweenIcons),
									(int) Math.floor((y-(master.nScreenMarginY+336))/nDistanceBetweenIcons) );
						}
					}
				}
				// Returning true makes the stage send the following touchUp for this pointer to
				// this listener.
				return true;
			}
			
			@Override
			public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
				if (master.bIsTouchDisabled()) {
				}
			}
		});
	
		
		
	}
}
