package com.callenor.ninesquids;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.callenor.ninesquids.handlers.ActionResolver;
import com.callenor.ninesquids.handlers.PlatformResolver;
import com.callenor.ninesquids.handlers.UIRequestHandler;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * One instance is both the libgdx listener and the game's central state; both main constructors
 * register it with Locator as the game main, so other classes reach its public methods through
 * Locator.
 */
public class NineSquids implements ApplicationListener  {			// Implement the libgdx ApplicationListener to create all the necessary libgdx-compatible methods

	// APP INFO
	private final static String version = "OUYA 1.2.1";
	private UIRequestHandler myRequestHandler;
	private ActionResolver actionResolver;
	private static final boolean bRaspberry = false;
	/**
	 * Name of the single libgdx Preferences store; every setting, the joystick button maps, the
	 * license string, the high-score backup and the saved game are kept there under short keys.
	 */
	public static final String CFG_FILE_NAME = "ninesquids";
	/**
	 * Static and recreated by every vInitOnce call; it encrypts the stored license string, the
	 * high-score backup and every server payload, and decrypts the first two on load.
	 */
	private static AESenc aes;

	/**
	 * The only offer added to purchaseManagerConfig; checkTransaction grants the full license only
	 * when a transaction carries exactly this identifier.
	 */
	public static final String productID_SquidSudoku = "101";
	public static final String PHONE_HOME_TARGET = "b.php";
	public static final String POST_SCORES_TARGET = "leadersquid.php";
	public static final String TOPSCORE_LOOKUP_TARGET = "d.php";
	/**
	 * Base for all three server targets, which are appended as file names; the system property
	 * overrides the built-in default.
	 */
	private static final String SERVER_URL = System.getProperty("ninesquids.server", "http://scores.example/");

	public final static int APPSTORE_UNDEFINED = 0;
	public final static int APPSTORE_GOOGLE = 1;
	public final static int APPSTORE_OUYA = 2;
	public final static int APPSTORE_AMAZON = 3;
	public final static int APPSTORE_DESKTOP = 4;
	/**
	 * Passed to setAppStore by the five-argument constructor, so that build reports APPSTORE_OUYA;
	 * isAppStore goes back to APPSTORE_UNDEFINED whenever vForgetAboutIAP runs, which stops
	 * purchase restores in vCheckInternetConnectivity.
	 */
	private static final int SELECTED_APPSTORE = 2;
	private static int isAppStore = APPSTORE_UNDEFINED;
	private static boolean bForgetAboutIAP = false;
	static PlatformResolver m_platformResolver;

	// Joystick definitions
	private static final int GAMEPAD_CFG_ITEMS = 8;
	/**
	 * Indexes into the two-slot lLastUsedController and strPlayerName arrays; WORLD shares slot 1
	 * with the second player's debounce timer.
	 */
	private static final int PLAYER = 0;
	private static final int WORLD = 1;
	private static final int UPGRADE_TYPE = 4;
	/**
	 * Sizes bJoystickPresent, controller and the two name arrays; vInitializeJoysticks fills them
	 * in the order Controllers reports.
	 */
	private static final int MAX_JOYSTICKS = 5;

	/**
	 * Offsets added to nButtonOffset (0 or 8) to find the slot holding the axis number for
	 * horizontal and vertical movement.
	 */
	private static final int AXIS_X = 6;
	private static final int AXIS_Y = 7;
	/**
	 * Values stored in controller_dpad, not slot offsets: DPAD_POV reads direction from getPov(0),
	 * DPAD_BUTTONS from the GamepadMap d-pad buttons, and the default -1 makes menus and play
	 * ignore the d-pad.
	 */
	private static final int DPAD_POV = 98;
	private static final int DPAD_BUTTONS = 99;
	private static final int BUTTON_ACTION = 0;
	private static final int BUTTON_CANCEL = 1;
	private static final int BUTTON_AUX = 2;
	private static final int BUTTON_PAUSE = 3;
	private static final int BUTTON_L1 = 4;
	private static final int BUTTON_R1 = 5;

	// second joystick config
	private static final int P2_AXIS_X = 14;
	private static final int P2_AXIS_Y = 15;
	private static final int P2_BUTTON_1 = 8;
	private static final int P2_BUTTON_2 = 9;
	private static final int P2_BUTTON_3 = 10;
	private static final int P2_BUTTON_4 = 11;
	private static final int P2_BUTTON_5 = 12;
	private static final int P2_BUTTON_6 = 13;
	private static final int BUTTON_1 = 0;
	private static final int BUTTON_2 = 1;
	private static final int BUTTON_3 = 2;
	private static final int BUTTON_4 = 3;
	private static final int BUTTON_5 = 4;
	private static final int BUTTON_6 = 5;

	// move directions, used as indexes into bMoveIntent
	private static final int UP = 1;
	private static final int DOWN = 2;
	private static final int LEFT = 3;
	private static final int RIGHT = 4;

	/**
	 * Axis readings past these bounds count as a push; create() keeps 0.29 and switches to 0.31
	 * when master.bOuya is set.
	 */
	private static final float DEADZONE = 0.29f;
	private static final float DEADZONE_NEGATIVE = -0.29f;
	/**
	 * With license 0 or 3, nMaxLevelsSoft is capped to this value, so vChangeLevel cannot move
	 * past level 100.
	 */
	public static final int NUM_PUZZLES_FOR_DEMO = 100;

	private static final boolean DEFAULT_DEBUG_MODE = false;
	/**
	 * Starting nLicense; vLoadPrefs bakes it into the default license string when the store has
	 * none, so a first run decrypts to a license of 3.
	 */
	private static final int	DEFAULT_LICENSE = 3;
	private static final int	DEFAULT_LEVEL = 1;
	private static final boolean DEFAULT_PLAY_SOUNDS = true;
	private static final boolean DEFAULT_PLAY_MUSIC = true;
	private static final boolean DEFAULT_SQUID_ASSIST = true;
	private static final int DEFAULT_SKIN = 0;
	private static final int DEFAULT_SCORE_MODE = 2;		// 1 = local, 2 = global
	/**
	 * Highest level with the full license; both high-score tables get two extra entries so level
	 * numbers can index them directly.
	 */
	public static final int  MAX_LEVELS_HARD = 13780;

	/**
	 * Same values as nScoreDisplayMode; vUpdateHighScoreInfo subtracts one to index dbHighScores,
	 * so 1 reads the local table and 2 the global one.
	 */
	private static final int MODE_LOCAL = 1;
	private static final int MODE_INTERNET = 2;

	/**
	 * Base gap between connectivity checks; create() multiplies it by 10 (60 s) or, when
	 * master.bOuya is set, by 25 (150 s). Responses are polled every CHECK_RESPONSE_HEARTBEAT_MS.
	 */
	private static final int INTERNET_HEARTBEAT_MS = 6000;
	private static final int CHECK_RESPONSE_HEARTBEAT_MS = 2000;
	private static final int MOGA_POLL_HEARTBEAT = 40;	// check the MOGA every ... ms

	public static final int GAMEFIELD_WIDTH = 1280;
	public static final int GAMEFIELD_HEIGHT = 864;

	private static final float CAMERA_WIDTH = 10;
	private static final float CAMERA_HEIGHT = 8;

	/**
	 * Target frame length for play: when a frame finished in 10 ms, render sleeps the remaining 17
	 * ms.
	 */
	private static final int IDEAL_RENDER_FRAME_MS = 27;
	/**
	 * vMainRender updates the pause-confirm labels only once every 23 calls, when nGear passes
	 * this value.
	 */
	private static final int MAIN_RENDER_FREQ = 22;

	private static final String PRESS_CANCEL_TO_EXIT = "CANCEL to Exit";
	private static final String PRESS_PAUSE_TO_RESUME = "PAUSE to Resume";
	private static final String MAIN_MENU_LINE_1 = "CANCEL = Quit Game";
	private static final String MAIN_MENU_LINE_2 = "PAUSE = Nevermind";
	private static final String JOYSTICK_DISCONNECTED = "Wireless Joystick Disconnected!";
	private static final String RECONNECT_AND_PRESS_ENTER = "Reconnect it, or Click to Continue";
	private static final String STR_PLAY_GAME = "Start! ";

	/**
	 * Indexed by the difficulty bucket found in strGetLevelName; slot 0 is empty.
	 */
	private static final String[] difficulty_desc = {
		"",
		"Easy",
		"Low",
		"Med",
		"Hard",
		"XHard",
		"XXHard"};

	private String[] arrTemp;
	TextureAtlas atlas;
	private boolean bAnnounceAppstoreDisabled;
	private volatile boolean bAttemptedForcedRename;
	boolean bConfirming;
	private volatile boolean bEnteredNewName;
	private boolean bForcingGamepadCfg;			// forcing the player through gamepad config before play
	private boolean bFoundMogaOnce;				// the MOGA was found at least once this session
	private boolean bGamepadConfigRun;
	private boolean bGettingStringInput;
	private boolean bGreyOutSquids;				// shows how many of each squid type have been used
	private boolean bInitializedOnce;
	private boolean bInputLock;
	/**
	 * Set true per slot by vInitializeJoysticks and only reset to false in vInitOnce.
	 */
	boolean[] bJoystickPresent;
	boolean bMenuCreated;
	private boolean bMogaPresent;
	private boolean[] bMoveIntent;
	private boolean bNeedToResume;
	private boolean bNeedToStartPaused;
	private boolean bNewVersionExists;			// was an upgrade found?
	boolean bNoticedPlaying;
	private boolean bOfferShowing;
	/**
	 * True maps player 1 to joystick 0 and player 2 to joystick 1 in vLoadPrefs; false swaps them
	 * through nJoystickNumber.
	 */
	private boolean bOnlyChild;					// is the first joystick the primary joystick for player 1?
	private boolean bPlaySounds;
	private boolean bPuzzleDatabaseLoaded;
	private boolean bQuitGame;
	private boolean bRestoredPurchases;
	private boolean bResult;
	/**
	 * Set by the rename callbacks, which may run from UI or input handlers, and consumed by
	 * vProcessTitleScreen, which hides the rename widgets and clears it.
	 */
	private volatile boolean bStringInputFinished;		// used when the user is done renaming a player
	private boolean bTemp;
	boolean bVictoryScreenCreated;
	private volatile boolean bWeAreForcingPlayerToRename;
	private GlyphLayout bounds;
	public StringBuilder buffer;
	private TextButton buttonCancel;
	private TextButton buttonOK;
	public OrthographicCamera camera;
	/**
	 * Filled in Controllers order; vInitializeJoysticks compares new controllers against these
	 * entries to avoid adding a second listener.
	 */
	private Controller[] controller;
	/**
	 * Each slot holds an input code: below 500 a pad button, 500 to 999 a moga button, 1000 and up
	 * a key code plus 1000; axis slots hold a pad axis (below 100) or a moga axis (100 and up), or
	 * -1 when a d-pad replaces the axes.
	 */
	private int[] controller_buttons;
	private int[] controller_dpad;
	private GamepadMap[] controller_map;
	/**
	 * Index 0 holds local best times and is backed up in preferences; index 1 holds global best
	 * times filled from server answers.
	 */
	private TextDB[] dbHighScores;
	private Debug debug;
	private float fBgBlue;				// background color for playing area
	private float fButtonScaleFactor;
	private float fDeadZone;
	private float fDeadZoneNegative;
	private float fFontHeight;
	private float fFontScale;
	private float fBgGreen;
	private float fMenuScaleFactor;
	private float fBgRed;
	private float fScaleFactor;
	private float fTempPPU;
	private FontManager fm;
	private GameBoard gameBoard;
	private int height;
	private Image imageConfirmBkg;
	private Image imageReconnectBkg;
	Image imageTitle;
	private Jukebox jukebox;
	private long[] lButtonTimes;
	private long lCheckResponseTS;
	private long lInternetTS;
	private long lLastMOGACheck;
	private long lLastPhoneCall;
	private long lLastSaidPlayGame;
	long lLastTimeThrown1;
	long lLastTimeThrown2;
	/**
	 * Per-player time of last accepted input, used as a debounce: input is taken only when now
	 * exceeds it by the gap; writing now plus 300 or 500 blocks input for longer.
	 */
	private long[] lLastUsedController;
	private long lStartGamepadCfg;
	private long lVictoryScreenAppeared;
	private Label labelConfirm;
	private Label labelConfirm2;
	private Label labelConfirm3;
	private Label labelConfirm4;
	private Label labelPrompt;
	private Label labelReconnect;
	private Label labelReconnect2;
	private long lastRender;					// time when last render took place
	private DungeonMaster master;
	private Menu menu;
	private Menu menuVictory;
	private MogaData moga;
	private int nAxisLoop;
	private int nAxisUsed;
	private int nButtonCycle;
	int nButtonOffset;
	int nButtonPressed;
	/**
	 * The last three inputs seen during gamepad configuration; an input is accepted only when all
	 * three match.
	 */
	private int[] nButtonsPressed;
	/**
	 * Counts connectivity checks; vCheckInternetConnectivity phones home when it passes 11.
	 */
	private int nCheckInternetConnectivityCounter;
	private int nCheckResponseHeartbeatMS;
	private int nCompare;
	/**
	 * Configuration step 0 to 15, indexing both strConfigMessage and controller_buttons;
	 * nConfigSubStage counts matching repeats from 0 to 2.
	 */
	private int nConfigStage;
	private int nConfigStageMax;
	private int nConfigSubStage;
	int nCtrl;
	private int nCurrentCreditsScreen;
	private int nCurrentHelpScreen;
	private int nCurrentLevel;
	private int nCurrentSkin;
	private int nDelayBeforeGameStart;
	private int nDelta;
	private int nDice;
	private byte nDifficulty;
	byte nFinalMusicChoice;
	private int nGear;
	private int nHUDSetting;
	private int nInternetHeartbeatMS;
	private int nCounter;
	/**
	 * Maps player index to controller index, set in vLoadPrefs from bOnlyChild.
	 */
	private short[] nJoystickNumber;
	/**
	 * Slot offsets into controller_buttons for each joystick, fixed at 0 and 8 by vInitOnce.
	 */
	private int[] nJoystickOffset;
	private int nJumpAmount;
	private int nJumpFloor;
	/**
	 * Counts keys typed into the inline rename box; while it is 0 the next key replaces the whole
	 * text.
	 */
	private volatile int nKeyNumber;
	private int nLastButtonChosen;
	private int nLatest;
	private int nLevelsToJump;
	private int nLicense;
	int nMaxJoysticksFound;
	/**
	 * Highest level vChangeLevel allows; MAX_LEVELS_HARD for full licenses and
	 * NUM_PUZZLES_FOR_DEMO for license 0 or 3.
	 */
	private int nMaxLevelsSoft;
	private int nMenuB;
	private int nMenuG;
	private int nMenuR;
	private int nNextXmit;
	private int nNumAxes;
	int nNumJoysticksPresent;
	private int nNumPlays;
	private short nPlayer;
	private int nPlayerBeingRenamed;
	private int nScoreDisplayMode;		// 1=local for this device, 2=global
	int nScoreLoop;
	private int nSeconds;
	private int nServerResponse;
	private int nSkipAxis;
	private int nStartMenu;
	private int nThisLevelHighScore;
	int nTile1;
	int nTile2;
	int nTile3;
	private int nTimesLeft;
	private int nTopScore; 				// score the top player holds on this level
	public MenuNinePatch nine;
	public MenuNinePatch nineDark;
	private long now;
	/**
	 * Asset manager; vCreatePAM, create() and resume() build it, and every screen waits on its
	 * bSomeLoaded or bAllLoaded flags.
	 */
	private ProjectAssetManager pam;
	private PovDirection povDir;
	/**
	 * Shared by every HTTP request; senders call vExpectResponse before sending and
	 * vCheckForServerResponse reads and resets it on the heartbeat.
	 */
	private SquidResponseListener responseListener;
	private SoundManager sm;
	private SpriteBatch spriteBatch;
	/**
	 * Its gameState field is the state that render() dispatches on each frame.
	 */
	private TitleStage stage;
	private Stage stageMain;
	String strCreatures;
	private String strDeviceID;
	String[] strJoystick;
	String[] strJoystickNick;
	private String strJoystickNickname;
	private String strLicenseString;
	private String strMySavedGame;
	private volatile String strNewPlayerName;
	String[] strParts;
	private volatile String[] strPlayerName;
	private String strPreviousLocalHighName;
	private String strServerResponse;
	private String strTemp;
	private String strTilesetPrefix;					// s for squid, n for numeric
	private String strTopScorer;
	private Label.LabelStyle style;
	private Label.LabelStyle styleSmall;
	Table tableInput;
	private Texture textureTitle;
	private TextField tfInput;
	private Skin skin;					// the rename box's skin, made anew with each menu
	private TextField.TextFieldStyle tfStyle;
	private int width;
	private int nUpgradeType = UPGRADE_TYPE;
	boolean bTalk = false;
	boolean bQuit = false;
	boolean bCreateObject = false;
	boolean bInspect = false;
	int nSelectedLayer = 0;
	int nFirstType = 0;
	float fGreater = 0.0f;
	int nSecondType = 0;
	/**
	 * Filled one line per puzzle by vLoadPuzzleData and handed to the board as its puzzle bank.
	 */
	String[] strPuzzles = new String[15000];
	/**
	 * One prompt per configuration stage; entries 8 to 15 repeat the first eight for the second
	 * pad, and stages 6, 7, 14 and 15 ask for an axis.
	 */
	private String[] strConfigMessage = {"Press ACTION btn", "Press CANCEL btn", "Press AUX button", "Press PAUSE btn", "Press L1 button", "Press R1 button", "LEFT or RIGHT", "UP or DOWN", "Press ACTION btn", "Press CANCEL btn", "Press AUX button", "Press PAUSE btn", "Press L1 button", "Press R1 button", "LEFT or RIGHT", "UP or DOWN"};

	/**
	 * Callbacks from the purchase manager; every error path calls vForgetAboutIAP, after which
	 * purchases and restores are ignored for the rest of the run.
	 */
	public PurchaseObserver purchaseObserver = new PurchaseObserver() {
		@Override
		public void handleRestore (Transaction[] transactions) {
			if (bForgetAboutIAP) {
				debug.vDebug("FORGIAP03");
			} else {
				// Stops at the first transaction checkTransaction recognizes, so one matching
				// entitlement is enough to unlock.
				for (int i = 0; i < transactions.length; i++) {
					if (checkTransaction(transactions[i].getIdentifier(), true)) break;
				}
			}
		}

		@Override
		public void handleRestoreError (Throwable e) {
			Gdx.app.log("ERROR", "PurchaseObserver: handleRestoreError!: " + e.getMessage());
			vForgetAboutIAP();
		}

		@Override
		public void handleInstall() {
		}

		@Override
		public void handleInstallError(Throwable e) {
			Gdx.app.log("ERROR", "PurchaseObserver: handleInstallError!: " + e.getMessage());
			vForgetAboutIAP();
		}

		@Override
		public void handlePurchase(Transaction transaction) {
			if (!bForgetAboutIAP) {
				checkTransaction(transaction.getIdentifier(), false);
			}
		}

		@Override
		public void handlePurchaseError(Throwable e) {
			Gdx.app.log("ERROR", "handlePurchaseError: " + e.getMessage());
			vForgetAboutIAP();
		}

		@Override
		public void handlePurchaseCanceled () {
		}
	};

	private long lStartedApp;
	private boolean bOffline;
	private short screenWidth;
	private short screenHeight;
	public PurchaseManagerConfig purchaseManagerConfig;

	/**
	 * Builds without setting an app store or purchaseManagerConfig, so isAppStore stays
	 * APPSTORE_UNDEFINED and no purchase restore is attempted; vInit needs myRequestHandler,
	 * because it calls setAdMode.
	 */
	public NineSquids(UIRequestHandler handler, ActionResolver resolver) {
		lStartedApp = System.currentTimeMillis();
		myRequestHandler = handler;
		actionResolver = resolver;
		// vInitOnce must come first: it creates debug, master and the arrays that vInit and the
		// later calls use.
		vInitOnce();
		master.vSetAdDisplay(false);
		debug.vDebug("AAA1 %s, t %s", version, String.valueOf(nLicense));

		vInit();
		Locator.setUIRequestHandler(handler);
		Locator.setGameMain(this);
		bOffline = false;
	}

	/**
	 * Main constructor: also reads online status from the handler, keeps the requested screen size
	 * and registers the single entitlement offer.
	 */
	public NineSquids(UIRequestHandler handler, ActionResolver resolver, int requestedWidth, int requestedHeight, int buttonRowHeightPlusPadding) {
		myRequestHandler = handler;
		actionResolver = resolver;
		vInitOnce();
		// Starts offline when the handler reports no connection; later request failures and
		// timeouts set it again, and a successful answer clears it.
		bOffline = !myRequestHandler.bIsOnline();
		if (!bOffline) {
			debug.vDebug("Online");
		} else {
			debug.vDebug("Offline");
		}
		// Stored as short; create() reads Gdx.graphics only while these still hold the -1 set by
		// vInitOnce.
		screenWidth = (short) requestedWidth;
		screenHeight = (short) requestedHeight;

		debug.vDebug("AAAB1: %s, t %s", version, String.valueOf(nLicense));

		vInit();
		Locator.setUIRequestHandler(handler);
		Locator.setGameMain(this);
		setAppStore(SELECTED_APPSTORE);

		// One ENTITLEMENT offer for productID_SquidSudoku; the config is public for the launcher
		// to hand to its purchase manager.
		purchaseManagerConfig = new PurchaseManagerConfig();
		purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(productID_SquidSudoku));

		debug.vDebug("AAAP1: " + String.valueOf(isAppStore));
		// Measured after setup; vCheckInternetConnectivity waits 2 s past this before requesting a
		// purchase restore.
		lStartedApp = System.currentTimeMillis();
	}

	/**
	 * Creates helpers and arrays and sets defaults that survive later vInit calls; both main
	 * constructors call it before anything else.
	 */
	public void vInitOnce() {
		// Instantiate the globals that are not re-initialized by vInit()
		debug = new Debug();
		aes = new AESenc();
		jukebox = new Jukebox();
		master = new DungeonMaster();
		bJoystickPresent = new boolean[MAX_JOYSTICKS];
		nButtonsPressed = new int[3];
		nJoystickOffset = new int[2];
			nJoystickOffset[0] = 0;
			// Fixes the second joystick's block at slot 8, so the pads own slots 0 to 7 and 8 to
			// 15.
			nJoystickOffset[1] = 8;

		controller = new Controller[MAX_JOYSTICKS];
		controller_buttons = new int[16];
		controller_dpad = new int[5];
		controller_map = new GamepadMap[5];
		dbHighScores = new TextDB[2];
		// Level numbers run up to MAX_LEVELS_HARD and index these tables directly, hence the two
		// spare entries.
		dbHighScores[0] = new TextDB(MAX_LEVELS_HARD + 2);		// local
		dbHighScores[1] = new TextDB(MAX_LEVELS_HARD + 2);		// global

		nJoystickNumber = new short[5];
		strJoystick = new String[MAX_JOYSTICKS];
		strJoystickNick = new String[MAX_JOYSTICKS];
		strJoystickNickname = new String();
		strNewPlayerName = new String();
		strPlayerName = new String[2];
		strPlayerName[0] = new String("Player 1");
		strPreviousLocalHighName = new String();
		nCounter = 0;

		// Fills every name slot with an empty string so later key building and length checks never
		// see null.
		while (nCounter < MAX_JOYSTICKS) {
			bJoystickPresent[nCounter] = false;
			strJoystickNick[nCounter] = new String();
			strJoystick[nCounter] = new String();
			nCounter++;
		}

		bAnnounceAppstoreDisabled = false;
		bAttemptedForcedRename = false;
		bConfirming = false;
		bForcingGamepadCfg = false;
		bGreyOutSquids = true;
		bInputLock = false;
		bMogaPresent = false;
		bNeedToResume = false;
		bNeedToStartPaused = false;
		bNewVersionExists = false;
		bOfferShowing = false;
		bPuzzleDatabaseLoaded = false;			// data file for puzzles & solutions
		bQuitGame = false;
		bRestoredPurchases = false;
		bWeAreForcingPlayerToRename = false;

		fMenuScaleFactor = 0;
		lCheckResponseTS = 0;
		lInternetTS = 0;
		lLastPhoneCall = 0;
		nButtonsPressed[0] = -1;
		nButtonsPressed[1] = -1;
		nButtonsPressed[2] = -1;
		// Starts at 7 so the first phone-home comes early: checks raise it to 8, 9, 10, 11, 12,
		// and the fifth check passes 11 and calls vPhoneHome.
		nCheckInternetConnectivityCounter = 7;
		nCheckResponseHeartbeatMS = CHECK_RESPONSE_HEARTBEAT_MS;
		nGear = 0;
		nLastButtonChosen = -1;
		nLicense = DEFAULT_LICENSE;
		nMaxLevelsSoft = MAX_LEVELS_HARD;
		nServerResponse = 0;
		nScoreDisplayMode = DEFAULT_SCORE_MODE;
		nStartMenu = 0;
		nTopScore = 0;
		// -1 marks an unknown screen size; create() replaces it with the Gdx.graphics size.
		screenHeight = -1;
		screenWidth = -1;
		strTilesetPrefix = "s";
		strTopScorer = new String("");
	}

	/**
	 * Grants the full version when the transaction is the offered product: nLicense becomes 2, the
	 * level cap is lifted, prefs are saved and ads are turned off. Returns true only in that case,
	 * which stops handleRestore's loop.
	 */
	protected boolean checkTransaction(String transactionId, boolean isRestore) {
		boolean handled = false;
		if (bForgetAboutIAP) {
			debug.vDebug("FORGIAP01");
		} else {
			boolean found = false;
			if (productID_SquidSudoku.equals(transactionId)) {
				Gdx.app.log("checkTransaction", "full version found!");
				nLicense = 2;
				nMaxLevelsSoft = MAX_LEVELS_HARD;

				// Saved before the asset manager is updated, so the re-encrypted license string
				// reaches storage even if a later step throws.
				vSavePrefs();		// write new license to disk

				pam.vSetFullVersionStatus(nLicense == 2);
				pam.vSetUpgradeMode(nUpgradeType);
				myRequestHandler.showAds(false);
				master.vSetAdDisplay(false);
				found = true;
			}
			handled = found;
		}
		return handled;
	}

	public PlatformResolver getPlatformResolver() {
		return m_platformResolver;
	}

	public static void setPlatformResolver(PlatformResolver platformResolver) {
		m_platformResolver = platformResolver;
	}

	/**
	 * Static so the observer and error paths can call it; after it, purchaseObserver skips all
	 * transactions and vCheckInternetConnectivity sees an undefined store and requests no restore.
	 * Only setAppStore raises isAppStore again.
	 */
	public static void vForgetAboutIAP() {
		bForgetAboutIAP = true;
		isAppStore = APPSTORE_UNDEFINED;
	}

	public int getAppStore() {
		return isAppStore;
	}

	public void setAppStore(int in) { isAppStore = in; }

	/**
	 * Delegates to the five-argument constructor with null for the handler and resolver.
	 */
	public NineSquids(int screenWidth, int screenHeight) {
		this(null, null, screenWidth, screenHeight, 320);
	}

	/**
	 * Resets per-session state: ad mode, a fresh response listener, rename flags, debounce timers,
	 * menu and victory flags, credits and help pages, and configuration progress.
	 */
	public void vInit() {
		myRequestHandler.setAdMode(Glob.ADS_MENU);
		responseListener = new SquidResponseListener();
		strLicenseString = new String();
		strServerResponse = new String();
		buffer = new StringBuilder(200);
		nInternetHeartbeatMS = INTERNET_HEARTBEAT_MS;
		strMySavedGame = new String();
		bGettingStringInput = false;
		bStringInputFinished = false;
		bEnteredNewName = false;
		strCreatures = new String();
		bNoticedPlaying = false;
		bMoveIntent = new boolean[5];
		lLastUsedController = new long[2];
		lButtonTimes = new long[2];
		lLastSaidPlayGame = 0;
		bInitializedOnce = false;

		lLastUsedController[0] = 0;	// 2 controllers
		lLastUsedController[1] = 0;

		lButtonTimes[0] = 0;
		lButtonTimes[1] = 0;

		bMenuCreated = false;
		bVictoryScreenCreated = false;
		nCurrentCreditsScreen = 0;
		nCurrentHelpScreen = 0;
		nDelayBeforeGameStart = 0;
		lStartGamepadCfg = 0;
		nConfigStage = 0;
		nConfigSubStage = 0;
		bFoundMogaOnce = false;
	}

	/**
	 * Called by libgdx with the new window size; master gets the size first because the camera
	 * reads its game-world extents.
	 */
	@Override
	public void resize(int width, int height) {
		master.vSetScreenDimensions(width, height);

		camera = new OrthographicCamera(width, height);
		camera.position.set(width/2, height/2, 0);
		// The camera's viewport is then set to master.fGameWorldX by fGameWorldY, so gameplay
		// actors use game-world units rather than pixels.
		camera.setToOrtho(false, master.fGameWorldX, master.fGameWorldY);		// overall game-world scaling
		if (stage != null) {
			stage.setViewport(new ExtendViewport(width, height));
		}

		setSize(width, height);
		this.width = width;
		this.height = height;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Needs spriteBatch and master.bOuya to be set; sends the title stage back to the title state
	 * so the menu is rebuilt once assets report loaded.
	 */
	public void vCreatePAM() {
		pam = new ProjectAssetManager(spriteBatch, version, false, master.bOuya);
		pam.vSetLoadLevels(false);
		stage.gameState = Glob.STATE_TITLE_SCREEN;
	}

	/**
	 * Acts only when presence changes; both directions play the connect sound, and losing the
	 * controller during play shows the reconnect message, which also pauses the board.
	 */
	public void vSetMOGApresent(boolean bSetting) {
		if (bSetting != bMogaPresent) {
			if (!bSetting) {
				if (menu != null) {
					menu.vSetMoga(false);
					menu.vSetCursorHidden(master.bAndroid);
				}
				if (bNoticedPlaying) {
					sm.vPlaySoundAbsolutely(Glob.SOUND_CONNECT);
					vShowReconnectMessage(true);
				}
			} else if (bSetting) {				// controller connected
				if (menu != null) {
					menu.vSetMoga(true);
					menu.vSetCursorHidden(false);
				}
				if (bNoticedPlaying) {
					vShowReconnectMessage(false);
				}
				sm.vPlaySoundAbsolutely(Glob.SOUND_CONNECT);
			}

			bMogaPresent = bSetting;
		}
	}

	/**
	 * Returns true only when the asset manager was missing and had to be rebuilt.
	 */
	public boolean bVerifyPAMExistence() {
		boolean bResult = false;
		if (pam == null) {
			debug.vDebug("BVPE01");
			vCreatePAM();
			bResult = true;
		}
		return bResult;
	}

	/**
	 * Rescans all controllers, fills name, nickname, model map and presence per slot, and adds a
	 * connect/disconnect listener once per controller object. Also called from that listener when
	 * a controller connects.
	 */
	public void vInitializeJoysticks() {
		int nJoy;
		nJoy = 0;

		debug.vDebug("CTR1: " + Controllers.getControllers().size);
		nNumJoysticksPresent = 0;

		// initialize the controllers
		for (Controller m_controller : Controllers.getControllers()) {
			bJoystickPresent[nJoy] = true;
			strJoystick[nJoy] = m_controller.getName().toLowerCase();
			// The lowered name becomes part of preference keys through the nickname, so a slash is
			// swapped for a dash.
			strJoystick[nJoy] = strJoystick[nJoy].replace('/', '-');	// a forward slash would break the preference keys
			strJoystickNick[nJoy] = strJoystick[nJoy];

			// Nickname is the key prefix for saved mappings: "Generic X-Box Pad" becomes "generic
			// x-box pad", then "genericx-boxpad" (15 characters, so the cut to 15 keeps it whole).
			strJoystickNick[nJoy] = strJoystickNick[nJoy].replaceAll("\\s+","");		// strip spaces
			if (strJoystickNick[nJoy].length() > 15) {	strJoystickNick[nJoy] = strJoystickNick[nJoy].substring(0, 15); }

			// Compares against the controller array from earlier scans, so a rescan triggered by
			// the connected callback does not stack a second listener on the same controller.
			boolean bListening = false;		// a controller seen by an earlier call has its listener already
			for (Controller known : controller) { if (known == m_controller) { bListening = true; } }
			controller[nJoy] = m_controller;

			// The GamepadMap model is chosen by substring of the lowered name; names matching none
			// of the checks get the same default model as "x-box" and "dual".
			if (strJoystick[nJoy].indexOf("sfc") != -1) {
				controller_map[nJoy] = new GamepadMap(GamepadMap.Model.SNES);			// SNES
			} else if(strJoystick[nJoy].indexOf("x-box") != -1) {
				controller_map[nJoy] = new GamepadMap(GamepadMap.Model.Xbox);			// Xbox 360 Gamepad
			} else if(strJoystick[nJoy].indexOf("dual") != -1) {
				controller_map[nJoy] = new GamepadMap(GamepadMap.Model.Xbox);			// treated as an Xbox controller
			} else if(strJoystick[nJoy].indexOf("ouya") != -1) {
				controller_map[nJoy] = new GamepadMap(GamepadMap.Model.Ouya);			// OUYA controller
			} else {
				controller_map[nJoy] = new GamepadMap(GamepadMap.Model.Xbox);
			}

			nNumJoysticksPresent = nJoy+1;

			if (!bListening) this.controller[nJoy].addListener(new ControllerAdapter() {

				@Override
				public void connected(Controller controller) {
					vInitializeJoysticks();
					vLoadJoystickPrefs();
					if (gameBoard == null) { return; }		// no game world yet, so no message or board
					imageReconnectBkg.setVisible(false);
					labelReconnect.setVisible(false);
					labelReconnect2.setVisible(false);
					gameBoard.vSetPause(false);
				}

				@Override
				public void disconnected(Controller controller) {
					// Shows the reconnect message, pauses the board and hides the pause-confirm
					// labels; before a world exists nothing is shown.
					if (gameBoard == null) { return; }		// no game world yet, so no message or board
					imageReconnectBkg.setVisible(true);
					labelReconnect.setVisible(true);
					labelReconnect2.setVisible(true);
					gameBoard.vSetPause(true);
					vDisplayConfirm(false);
				}
			});

			nJoy++;
		}

		if(Controllers.getControllers().size == 0) {
			// no controllers detected
			debug.vDebug("JY01");
		}

		debug.vDebug("JY02: %s", String.valueOf(nNumJoysticksPresent));
		// A new record count of pads clears bGamepadConfigRun, so the next vProcessLoading forces
		// the gamepad configuration screen.
		if (nNumJoysticksPresent > nMaxJoysticksFound) {
			nMaxJoysticksFound = nNumJoysticksPresent;
			bGamepadConfigRun = false;	// new gamepad found, configure again
		}
	}

	/**
	 * Acts on single-letter codes from the server; other strings are ignored. "B" marks a newer
	 * version, "E" turns on debug output, and "C" resets the license for the platform.
	 */
	public void vProcessMessageFromBase(String strBaseMessage) {
		/*
		 A= device valid
		 B= a newer version exists
		 C= get a new license
		 E= registered as a developer
		 */
		if (strBaseMessage.contentEquals("A")) {
			debug.vDebug("DF");
		} else if (strBaseMessage.contentEquals("B")) {
			pam.vSetNewVersionStatus(true);
			bNewVersionExists = true;
		} else if (strBaseMessage.contentEquals("E")) {
			debug.vDebug("Rcgn: Jordan");
			master.vSetDebugMode(true);
			Debug.bOutputDebug = true;
		} else if (strBaseMessage.contentEquals("C")) {
			debug.vDebug("VPMFB01");

			// License 3 when master.bOuya is set, 1 on other non-desktop platforms, 0 on desktop;
			// licenses 0 and 3 get the demo cap on the next load.
			if (master.bAndroid) {
				if (master.bOuya) {
					nLicense = 3;
				} else {
					nLicense = 1;
				}
			} else {
				nLicense = 0;
			}
			// A new device ID is paired with a license string that vSavePrefs re-encrypts with
			// this same ID, so vLoadPrefs' ID check still matches on the next start.
			strDeviceID = Utils.strGetRandomString(32);

			pam.vSetFullVersionStatus(nLicense == 2);
			pam.vSetUpgradeMode(nUpgradeType);

			vSavePrefs();
		}
	}

	/**
	 * While any local score is still unsent it uploads the next one instead; otherwise it sends
	 * the encrypted device report and notes the time for the 3 s timeout in
	 * vCheckForServerResponse.
	 */
	public void vPhoneHome() {
		// results are interpreted later by vCheckForServerResponse()
		String strPackage;
		nNextXmit = dbHighScores[0].nGetNextIndexThatNeedsTransmitting();

		if (nNextXmit != -1) {
			// send scores waiting to be uploaded
			debug.vDebug("SendNext01");
			bSendNextScore();
		} else {
			debug.vDebug("PHH");
			// Fields are joined with commas behind a random string and then encrypted as one
			// value, so a name containing a comma adds a field.
			strPackage = aes.strEncryptString(Utils.strGetRandomString() + "," + strDeviceID + "," + version + "," + strPlayerName[PLAYER]  + "," + nNumPlays + "," + nLicense);
			Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.GET);
			httpPost.setUrl(SERVER_URL + PHONE_HOME_TARGET);
			httpPost.setContent("postresult=" + strPackage);
			responseListener.vExpectResponse();
			Gdx.net.sendHttpRequest(httpPost, responseListener);
			if (responseListener.bFailed()) {
				debug.vDebug("VPH001");
				bOffline = true;
			}
			// Set only on the phone-home path; score uploads do not start the 3 s timeout.
			lLastPhoneCall = System.currentTimeMillis();
		}
	}

	/**
	 * Requests the global best time for a level; the answer arrives later as "player,score,level"
	 * and is routed by vProcessServerResponse to vSetTopScorer.
	 */
	public void vAskServerForBestPlayer(int nPuzzleLevel) {
		debug.vDebug("SERV: " + nPuzzleLevel);
		String strPackage;
		strPackage = aes.strEncryptString(Utils.strGetRandomString() + "," + String.valueOf(nPuzzleLevel));
		Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.GET);
		httpPost.setUrl(SERVER_URL + TOPSCORE_LOOKUP_TARGET);
		httpPost.setContent("postresult=" + strPackage);
		responseListener.vExpectResponse();		// before sending, or a quick answer is wiped
		Gdx.net.sendHttpRequest(httpPost, responseListener);
		if (responseListener.bFailed()) {
			debug.vDebug("VASK001");
			bOffline = true;
		}
	}

	// Load/Save properties
	public void vLoadPrefs() {
		// Must run after master has its screen size and platform flags, since the ad decision
		// below reads them; create() keeps that order.
		debug.vDebug("LPRFS01");
		Preferences prefs = Gdx.app.getPreferences(CFG_FILE_NAME);
		// A missing ID gets a new random one here; it is written only by the next vSavePrefs.
		strDeviceID 		= prefs.getString("o", Utils.strGetRandomString(32));
		bAttemptedForcedRename  = prefs.getBoolean("a", false);
		master.vSetDebugMode(prefs.getBoolean("b", DEFAULT_DEBUG_MODE));
		nCurrentLevel 		= prefs.getInteger("c", DEFAULT_LEVEL);
		bPlaySounds 			= prefs.getBoolean("d", DEFAULT_PLAY_SOUNDS);
		jukebox.vSetPlayMusic(prefs.getBoolean("e", DEFAULT_PLAY_MUSIC));
		nDifficulty				= (byte) prefs.getInteger("f", 0);

		nMaxJoysticksFound = prefs.getInteger("j", 0);
		nNumPlays			= prefs.getInteger("k", 0);
		bOnlyChild			= prefs.getBoolean("l", DEFAULT_SQUID_ASSIST);
		nHUDSetting 		= prefs.getInteger("g", 0);
		Debug.bOutputDebug 		= master.bDebugMode();
		// Android here means any non-desktop application type.
		master.bAndroid = (Gdx.app.getType() != Application.ApplicationType.Desktop);
		master.bDesktop = (Gdx.app.getType() == Application.ApplicationType.Desktop);

		nCurrentSkin 			= prefs.getInteger("h", DEFAULT_SKIN);
		bGamepadConfigRun  	= prefs.getBoolean("i", true);
		strPlayerName[PLAYER] 	= prefs.getString("m", strPlayerName[PLAYER]);
		// The default license string is built from the current nLicense, so a store without key
		// "p" still decrypts to a valid three-part string.
		strLicenseString 		= aes.strEncryptString(strDeviceID + "," + Utils.strGetRandomString() + "," + nLicense);
		strLicenseString 		= prefs.getString("p", strLicenseString);
		strTemp = aes.strDecryptString(strLicenseString);

		arrTemp = strTemp.split(",");			// device ID, random, license
		// The stored string must decrypt to exactly three comma-separated fields (device ID,
		// random text, license) with an ID matching key "o"; otherwise exit is requested.
		if (arrTemp.length != 3) { debug.vDebug("PIR01A");  Gdx.app.exit(); }
		if (!arrTemp[0].equals(strDeviceID)) { debug.vDebug("PIR01B");  Gdx.app.exit(); }

		nLicense = Integer.parseInt(arrTemp[2].trim());
		debug.vDebug("LICTYP: " + nLicense);

		// License 1 stored on a bOuya device is read as 3, which also gets the demo cap below.
		if ((nLicense == 1) && (master.bOuya)) { nLicense = 3; }

		nUpgradeType = UPGRADE_TYPE;
		if (master.bOuya) {
			nUpgradeType = UPGRADE_TYPE;
		}

		// Ads are asked for only with license 1 off bOuya on screens at least 320 tall, and not on
		// screens master calls small; every other case hides them.
		if (!master.bOuya && nLicense == 1) {
			debug.vDebug("Shei: %s", String.valueOf(master.nScreenHeight));
			if (master.nScreenHeight >= 320) {
				debug.vDebug("FRADSMENU");
				if (master.bIsSmallScreen()) {
					myRequestHandler.showAds(false);
				} else {
					myRequestHandler.showAds(true);
					master.vSetAdDisplay(true);
				}
			} else {
				myRequestHandler.showAds(false);
				master.vSetAdDisplay(false);
			}
		} else {
			myRequestHandler.showAds(false);
			master.vSetAdDisplay(false);
		}
		// Demo licenses 0 and 3 are capped at NUM_PUZZLES_FOR_DEMO levels.
		if (nLicense == 0 || nLicense == 3) {
			nMaxLevelsSoft = NUM_PUZZLES_FOR_DEMO;
			master.vSetAdDisplay(false);
		}

		// Counted per load and sent in the phone-home package; stored on the next save.
		nNumPlays++;

		strTemp = prefs.getString("q", "");
		strTemp = aes.strDecryptString(strTemp);
		// An absent backup is read as the empty string before decryption and restore.
		dbHighScores[0].vRestoreBackupString(strTemp);
		strMySavedGame = prefs.getString("r", "");
		strTilesetPrefix = prefs.getString("s", "s");

		// Decides which physical joystick each player uses during play.
		if (bOnlyChild) {
			nJoystickNumber[0] = 0;
			nJoystickNumber[1] = 1;
		} else {
			nJoystickNumber[0] = 1;
			nJoystickNumber[1] = 0;
		}

		bGreyOutSquids = prefs.getBoolean("t", true);

		debug.vDebug("ISPSTR: " + isAppStore);

		// Starts the global-best lookup for the stored level at once, so the menu can show it
		// later.
		vAskServerForBestPlayer(nCurrentLevel);
	}

	/**
	 * Reads saved button, axis and d-pad choices for up to two pads under the nickname key prefix;
	 * missing keys fall back to the pad's GamepadMap defaults, axes 0 and 1, and d-pad -1.
	 */
	public void vLoadJoystickPrefs() {
		Preferences prefs = Gdx.app.getPreferences(CFG_FILE_NAME);

		// no joystick on Android: set up a virtual controller so the keyboard works
		if ((!bJoystickPresent[0] && (!bJoystickPresent[1])) && master.bAndroid) {
			// With no pad on a non-desktop platform, slot 0 becomes a keyboard entry with a
			// default map, so the mapping code below has a map and key prefix to use.
			strJoystick[0] = "VirtKeyboard";
			strJoystickNick[0] = "VirtKeyboard";
			controller_map[0] = new GamepadMap(GamepadMap.Model.Xbox);
			nNumJoysticksPresent = 1;
		}

		// first joystick
		if ((bJoystickPresent[0] || master.bAndroid)) {
			// Key is nickname plus a suffix: a pad with nickname "genericx-boxpad" stores ACTION
			// under "genericx-boxpad_1".
			controller_buttons[0] = prefs.getInteger(strJoystickNick[0] + "_1", controller_map[0].BUTTON_O);
			controller_buttons[1] = prefs.getInteger(strJoystickNick[0] + "_2", controller_map[0].BUTTON_A);
			controller_buttons[2] = prefs.getInteger(strJoystickNick[0] + "_3", controller_map[0].BUTTON_U);
			controller_buttons[3] = prefs.getInteger(strJoystickNick[0] + "_4", controller_map[0].BUTTON_Y);
			controller_buttons[4] = prefs.getInteger(strJoystickNick[0] + "_5", controller_map[0].BUTTON_L1);
			controller_buttons[5] = prefs.getInteger(strJoystickNick[0] + "_6", controller_map[0].BUTTON_R1);
			controller_buttons[6] = prefs.getInteger(strJoystickNick[0] + "_x", 0);
			controller_buttons[7] = prefs.getInteger(strJoystickNick[0] + "_y", 1);
			controller_dpad[0] = prefs.getInteger(strJoystickNick[0] + "_dpad", -1);
		}

		// second joystick
		if (bJoystickPresent[1]) {
			// The second pad uses suffixes 7 to 12, "_x2", "_y2" and "_dpad2", so two pads of the
			// same model keep separate keys.
			controller_buttons[8]  = prefs.getInteger(strJoystickNick[1] + "_7", controller_map[1].BUTTON_O);
			controller_buttons[9]  = prefs.getInteger(strJoystickNick[1] + "_8", controller_map[1].BUTTON_A);
			controller_buttons[10] = prefs.getInteger(strJoystickNick[1] + "_9", controller_map[1].BUTTON_U);
			controller_buttons[11] = prefs.getInteger(strJoystickNick[1] + "_10", controller_map[1].BUTTON_Y);
			controller_buttons[12]  = prefs.getInteger(strJoystickNick[1] + "_11", controller_map[1].BUTTON_L1);
			controller_buttons[13]  = prefs.getInteger(strJoystickNick[1] + "_12", controller_map[1].BUTTON_R1);
			controller_buttons[14] = prefs.getInteger(strJoystickNick[1] + "_x2", 0);
			controller_buttons[15] = prefs.getInteger(strJoystickNick[1] + "_y2", 1);
			controller_dpad[1] = prefs.getInteger(strJoystickNick[1] + "_dpad2", -1);
		}
	}

	@Override
	public void create() {
		master.bOuya = GamepadMap.OS.bRunningOnOuya;
		master.bAndroid = (Gdx.app.getType() != Application.ApplicationType.Desktop);
		master.bDesktop = (Gdx.app.getType() == Application.ApplicationType.Desktop);

		// Connectivity check interval: 6000 ms times 10 is 60 s; with bOuya, 6000 ms times 25 is
		// 150 s.
		if (!master.bOuya) {
			nInternetHeartbeatMS = nInternetHeartbeatMS * 10;
		} else {
			nInternetHeartbeatMS = nInternetHeartbeatMS * 25;
		}

		// Deadzone and the number of pad axes scanned during configuration depend on bOuya: 0.29
		// and 8 axes, or 0.31 and 6.
		if (!master.bOuya) {
			fDeadZone = DEADZONE;
			fDeadZoneNegative = DEADZONE_NEGATIVE;
			nNumAxes = 8;
		} else {
			fDeadZone = 0.31f;
			fDeadZoneNegative = -0.31f;
			nNumAxes = 6;
		}

		debug.vDebug("AAA2");

		// Only constructors that received a size skip this; the others take the current window
		// size.
		if (screenWidth == -1) {
			screenWidth = (short) Gdx.graphics.getWidth();
			screenHeight = (short) Gdx.graphics.getHeight();
		}

		// Applies the demo cap for the license set so far; vLoadPrefs applies it again for the
		// stored license.
		if (nLicense == 0 || nLicense == 3) {
			nMaxLevelsSoft = NUM_PUZZLES_FOR_DEMO;
			master.vSetAdDisplay(false);
		}

		master.vSetSafeZonePercent(Glob.SAFE_ZONE_PERCENT);

		// Order matters: screen size first for vLoadPrefs' ad check, then prefs, then the
		// controller scan, then mappings, which need both nicknames and presence.
		master.vSetScreenDimensions(screenWidth, screenHeight);
		vLoadPrefs();
		vInitializeJoysticks();
		vLoadJoystickPrefs();

		// One batch shared by the title stage, asset manager, menus and the play stage.
		spriteBatch = new SpriteBatch(1200);

		stage = new TitleStage(screenWidth, screenHeight, false, spriteBatch);
		debug.vDebug("Creating PAM");
		vCreatePAM();
		stage.vSetPAM(pam);
		pam.vSetFullVersionStatus(nLicense == 2);
		pam.vSetUpgradeMode(nUpgradeType);
		// The title stage takes input until the menu replaces it in vProcessTitleScreen.
		Gdx.input.setInputProcessor(stage);

		debug.vDebug("Setup01");
		textureTitle = new Texture(Gdx.files.internal("data/images/blank.png"));
		TextureRegion tempTexture = new TextureRegion(textureTitle);
		debug.vDebug("Setup02");
		tempTexture.setRegion(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	/**
	 * Loads the puzzle bank once, from the title-screen loop, splitting the file at each newline;
	 * each byte becomes one char, so the file is read as single-byte text.
	 */
	private void vLoadPuzzleData() {
		int i;

		i = 0;
		debug.vDebug("LoPuDa01");

		// one puzzle per line
		InputStream in = new BufferedInputStream( Gdx.files.internal("data/data/puzzles.txt").read() );
		try {
				// Reads 10 KiB at a time; a puzzle may span two reads because the pending line
				// stays in out between reads.
				final byte[] buffer = new byte[10*1024];

				final StringBuilder out = new StringBuilder();
				while(true) {
						final int read = in.read(buffer);
						if( read == -1 ) break;
						for( int nByte = 0; nByte < read; nByte++ ) {
								final char c = (char) buffer[nByte];
								// A line is stored only when its '\n' is read, so text after the
								// final newline is dropped; a '\r' before it stays in the string.
								if( c == '\n' ) {
										String strTemp = out.toString(); out.setLength(0);
										strPuzzles[i++] = strTemp;
								} else {
									out.append(c);
								}
						}
				}
		}
		catch( final Exception e ) {
				// keep whatever was read so far
		} finally {
				try { in.close(); } catch( final Exception ignored ) {}
		}

		// Set even after a read error, so the title loop does not try again; whatever lines were
		// read stay in strPuzzles.
		bPuzzleDatabaseLoaded = true;
	}

	/**
	 * Creates the sound and font managers and sets the font scale from screen units; vInitMenu
	 * calls it before building the menu.
	 */
	private void vInitGeneral() {
		bNoticedPlaying = false;
		sm = new SoundManager(pam);
		fm = new FontManager();
		pam.vSetFontManager(fm);
		// Initialize the fontManager
		float fPPUX = master.nScreenWidth / 10f;
		float fPPUY = master.nScreenHeight / 8f;
		if (width < 720) {
			fPPUY = height / 7.5f;		// smaller text for small screens
		}
		fTempPPU = fPPUY;

		fm.vSetPointsPerUnit(fPPUX, fTempPPU);
	}

	/**
	 * Builds the victory menu for the finished board, updates the local best, uploads the time,
	 * then moves nCurrentLevel on so the title menu offers the next board.
	 */
	private void vCreateVictoryScreen() {
		boolean		   bMadeLocalHighScore = false;
		boolean		   bMadeGlobalHighScore = false;
		String        strPreviousHigh = "-";
		nMenuR = 220;
		nMenuG = 255;
		nMenuB = 255;
		// Menu tint by screen width; vInitMenu uses the same 720 split.
		if (master.nScreenWidth < 720) {
			nMenuR = 0;
			nMenuG = 133;
			nMenuB = 255;
		}

		fScaleFactor = Gdx.graphics.getWidth() / 720f;
		menuVictory = new Menu(atlas, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), "gem_white", 32, "gem_white", 32, false, nMenuR, nMenuG,nMenuB, 0, spriteBatch);
		menuVictory.vSetOUYA(master.bOuya);
		menuVictory.vSetScaleFactor(fScaleFactor);
		menuVictory.vSetSpriteBatch(spriteBatch);

		menuVictory.vSetFadeRate(0.45f);

		// Solve time in whole seconds, truncated: 95 999 ms is 95.
		nSeconds = (int)((gameBoard.lGetEndTime() - gameBoard.lGetStartTime()) / 1000);
		int		   nPreviousHigh = dbHighScores[0].nGetValue(nCurrentLevel);

		strPreviousLocalHighName = dbHighScores[0].strGetName(nCurrentLevel);
		if (strPreviousLocalHighName.length() < 1) {
			strPreviousLocalHighName = "-none-";
		}
		// A time of 0 means no local best yet. Previous 120 and now 95 records 95 and shows "120";
		// with no previous best "-" is shown.
		if ((nPreviousHigh > nSeconds) || (nPreviousHigh == 0)) {
			dbHighScores[0].vSetValue(strPlayerName[PLAYER], nCurrentLevel, nSeconds);
			bMadeLocalHighScore = true;
			if (nPreviousHigh > 0) {
				strPreviousHigh = String.valueOf(nPreviousHigh);
			}
		}

		// The global best is claimed only when nTopScore is above the time; a nTopScore of 0, as
		// set by vChangeLevel, never qualifies.
		if (nSeconds < nTopScore) {
			bMadeGlobalHighScore = true;
			strPreviousHigh = String.valueOf(nTopScore);
		}

		// Three layouts that differ only in the second line and the comparison line; the menu
		// strings are parsed by Menu.
		if (bMadeGlobalHighScore == true) {
			menuVictory.vSetMenuDefinition(0,"Y,7,7,C,C,2,100,100/001:P001.{font1}   Congratulations!," +
					"002:P020. GLOBAL HIGH SCORE,003:P010.,004:P030.Board " + String.valueOf(nCurrentLevel) + ": " + String.valueOf(nSeconds)+",005:P040.Number of Hints: " + String.valueOf(gameBoard.nGetHintsReceived()) + ",006:P010." + strTopScorer + ": " + strPreviousHigh + ",007:P002.        Continue");
		} else if (bMadeLocalHighScore == true) {
			menuVictory.vSetMenuDefinition(0,"Y,7,7,C,C,2,100,100/001:P001.{font1}   Congratulations!," +
					"002:P020. LOCAL HIGH SCORE,003:P010.,004:P030.Board " + String.valueOf(nCurrentLevel) + ": " + String.valueOf(nSeconds)+",005:P040.Number of Hints: " + String.valueOf(gameBoard.nGetHintsReceived()) + ",006:P010." + Utils.strGetNickname(strPreviousLocalHighName) + " Local: " + strPreviousHigh + ",007:P002.        Continue");
		} else {
			menuVictory.vSetMenuDefinition(0,"Y,7,7,C,C,2,100,100/001:P001.{font1}   Congratulations!," +
					"002:P020. You beat Level " + String.valueOf(nCurrentLevel) + ",003:P010.,004:P030.Board " + String.valueOf(nCurrentLevel) + ": " + String.valueOf(nSeconds)+",005:P040.Number of Hints: " + String.valueOf(gameBoard.nGetHintsReceived()) + ",006:P010." + Utils.strGetNickname(strPreviousLocalHighName) + " Local: " + strPreviousHigh + ",007:P002.        Continue");
		}

		debug.vDebug("CVCTS02");

		// Uploaded whenever the player has renamed; default names are skipped inside vSendScore.
		vSendScore(PLAYER, nCurrentLevel, nSeconds);

		if (strPlayerName[PLAYER].contentEquals("Player 1")) {
			// the player has not renamed himself yet
			nDice = (int) Math.round(Math.random() * 3);
			if (nDice == 0) {
				menuVictory.vAlterMenuItem(1, "{font1}Choose a name");
				menuVictory.vAlterMenuItem(2, "to have scores saved!");
			}
		}

		menuVictory.vSetFontManager(fm);
		menuVictory.vSetSoundManager(sm);
		menuVictory.vUpdateMenuScreen();

		menuVictory.ms.vSetClickable(true);
		if (bMogaPresent) { menuVictory.vSetCursorHidden(false); } else { menuVictory.vSetCursorHidden(master.bAndroid); }
		menuVictory.vSetAndroid(master.bAndroid);
		menuVictory.vUpdate();
		bVictoryScreenCreated = true;

		// Full licenses move ahead by a random jump: up to level 3000 by 50 to 250, above 3000 by
		// 20 to 70, above 5000 by 10 to 30; past 9900 by one. Demo licenses always move by one.
		nJumpAmount = 200;
		nJumpFloor = 50;
		if (nLicense != 3 && nLicense != 0) {
			if (nCurrentLevel > 9900) {
				vChangeLevel(1);
			} else {
				if (nCurrentLevel > 3000) {
					nJumpAmount = 50;
					nJumpFloor = 20;
				}
				if (nCurrentLevel > 5000) {
					nJumpAmount = 20;
					nJumpFloor = 10;
				}
				// Math.round of random times 200 gives 0 to 200, plus the floor of 50, for 50 to
				// 250; vChangeLevel then clamps to the level range.
				nLevelsToJump = (int) (Math.round(Math.random() * nJumpAmount) + nJumpFloor);
				vChangeLevel(nLevelsToJump);
			}
		} else {
			vChangeLevel(1);
		}
	}

	/**
	 * Builds the title menu and the inline rename widgets once the first assets are loaded;
	 * vProcessTitleScreen calls it while bMenuCreated is false.
	 */
	private void vInitMenu() {
		myRequestHandler.setAdMode(Glob.ADS_MENU);
		vInitGeneral();

		fScaleFactor = Gdx.graphics.getWidth() / 720f;

		sm.vLoadMenuSounds();

		debug.vDebug("InMenu");
		debug.vDebug("SF: %s", String.valueOf(fScaleFactor));

		if (skin != null) { skin.dispose(); }		// the menu built before goes with it
		skin = new Skin(Gdx.files.internal("data/images/uiskin.json"));

		// The atlas stays as it was when the graphics pack is not loaded yet; the menu and fonts
		// are built from whatever atlas is held.
		if (pam.manager.isLoaded("data/images/graphics1pack.txt")) {
			atlas = pam.manager.get("data/images/graphics1pack.txt", TextureAtlas.class);
		}

		nMenuR = 255;
		nMenuG = 255;
		nMenuB = 255;
		if (master.nScreenWidth < 720) {
			nMenuR = 0;
			nMenuG = 73;
			nMenuB = 255;
		}
		// nStartMenu chooses the opening page; vLevelIsComplete sets it to 2 before the return
		// from a victory.
		menu = new Menu(atlas, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), "squidmenu2", 82, "gem_white", 32, false, nMenuR, nMenuG,nMenuB, nStartMenu, spriteBatch);
		menu.vSetOUYA(master.bOuya);

		fMenuScaleFactor = fScaleFactor;

		menu.vSetScaleFactor(fMenuScaleFactor);
		menu.vSetSpriteBatch(spriteBatch);

		if (bMogaPresent) { menu.vSetCursorHidden(false); } else { menu.vSetCursorHidden(master.bAndroid); }
		menu.vSetAndroid(master.bAndroid);
		fm.vSetTextureAtlas(atlas);
		fm.vLoadFonts();

		if (menu != null) {
			menu.vSetFontManager(fm);
			menu.vSetSoundManager(sm);
		}
		menu.vUpdate();

		String strPrompt = new String(strPlayerName[PLAYER]);

		int nInputBoxWidth = 190;
		int nOKButtonWidth = 110;
		int nCancelButtonWidth = 110;
		// Row width is the input box, both buttons and 10 pixels of gaps: 190 + 110 + 110 + 10 =
		// 410.
		int nTotalWidth = nInputBoxWidth+nOKButtonWidth+nCancelButtonWidth + 10;

		tfStyle = new TextField.TextFieldStyle();
		tfStyle.fontColor = new Color(1, 1, 1, 1);

		// Starts hidden and disabled; vGetNameFromPlayer shows it, and vProcessTitleScreen hides
		// it again once bStringInputFinished is set.
		tfInput = new TextField(strPrompt, skin);
		tfInput.setFillParent(false);
		tfInput.setVisible(false);
		tfInput.setDisabled(true);
		tfInput.setSize(nInputBoxWidth, 34);
		tfInput.setWidth(nInputBoxWidth);
		tfInput.setCursorPosition(tfInput.getText().length());

		tfInput.setTextFieldListener(new TextField.TextFieldListener() {
			@Override
			public void keyTyped(TextField textField, char key) {
				// The typed char is stored in the shared nCounter, so its value after typing is a
				// char code, not a loop index.
				nCounter = key;
				if (nCounter == 13 || nCounter == 10) {	// Enter (carriage return or line feed) finishes the name
					textField.getOnscreenKeyboard().show(false);
					strNewPlayerName = textField.getText();
					debug.vDebug("EP User entered: %s", strNewPlayerName);
					strPlayerName[PLAYER] = Utils.strRectifyName(strNewPlayerName);

					bStringInputFinished = true;
					bAttemptedForcedRename = true;
					nKeyNumber = 0;
					bEnteredNewName = true;

					// Typing this exact name turns on debug output and cheat mode and saves at
					// once; the cheat flag gives the board 40 hints in vInitWorld.
					if (strNewPlayerName.equals("SQUID1976chant")) {
						// direct enabling of debug mode pre-saves prefs
						master.vSetDebugMode(true);
						master.vSetCheating(true);
						Debug.bOutputDebug = true;
						debug.vDebug("DEBUG mode enabled!");
						vSavePrefs();
					}

					// A forced rename blocks the start of play; finishing it sends the game back
					// to loading, which then continues.
					if (bWeAreForcingPlayerToRename) { stage.gameState = Glob.STATE_LOADING; }
					bWeAreForcingPlayerToRename = false;

					menu.vRegisterClick();
					menu.vClickNoise();
					vSavePrefs();
				} else {
					if (nKeyNumber == 0) {
						// first key replaces the old name
						labelPrompt.setVisible(false);
						textField.setText(String.valueOf(key));
						textField.setCursorPosition(1);
						labelPrompt.setText("Enter new name:");
						labelPrompt.setVisible(true);
					}
					nKeyNumber++;
					sm.vPlaySoundAbsolutely(Glob.SOUND_KEYPRESS);
					debug.vDebug("Key: %s (#%s)", String.valueOf(key), String.valueOf(nCounter));
				}
			}
		});

		labelPrompt = new Label("Enter new name:", skin);
		if (master.nScreenWidth > 720) {
			labelPrompt.setColor(0,0,0, 1);
		} else {
			labelPrompt.setColor(1,1,1,1);
		}

		labelPrompt.setVisible(false);
		GlyphLayout tb = labelPrompt.getGlyphLayout();

		tableInput = new Table();
		tableInput.setSize(nTotalWidth, 90);
		tableInput.align(Align.center);
		tableInput.setY((master.nScreenHeight / 2) - (master.nScreenHeight * 0.10f));

		buttonOK = new TextButton("OK", skin);
		buttonOK.setVisible(false);

		buttonOK.setWidth(nOKButtonWidth);
		// OK takes the text as typed, with no first-key replacement, and finishes like Enter;
		// returning false lets the event continue to other listeners.
		buttonOK.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				tfInput.getOnscreenKeyboard().show(false);
				strNewPlayerName = tfInput.getText();
				debug.vDebug("BTNOK User entered: %s", strNewPlayerName);
				strPlayerName[PLAYER] = Utils.strRectifyName(strNewPlayerName);
				debug.vDebug("BTNOK Now: %s", strPlayerName[PLAYER]);

				if (strNewPlayerName.equals("SQUID1976chant")) {
					// direct enabling of debug mode pre-saves prefs
					master.vSetDebugMode(true);
					master.vSetCheating(true);
					Debug.bOutputDebug = true;
					debug.vDebug("DEBUG mode enabled!");
					vSavePrefs();
				}

				nKeyNumber = 0;
				bStringInputFinished = true;
				bAttemptedForcedRename = true;
				bEnteredNewName = true;
				if (bWeAreForcingPlayerToRename) { stage.gameState = Glob.STATE_LOADING; }
				bWeAreForcingPlayerToRename = false;

				menu.vRegisterClick();
				menu.vClickNoise();
				vSavePrefs();
				return false;
			}
		});

		buttonCancel = new TextButton("Cancel", skin);
		buttonCancel.setVisible(false);
		buttonCancel.setWidth(nCancelButtonWidth);
		buttonCancel.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// a pooled event keeps the key code of the last key pressed, so read it only from key events
				int nKeyCode = event.getType() == InputEvent.Type.keyDown ? event.getKeyCode() : 0;
				if (nKeyCode > 0) {
					// ignore key events, only taps and clicks cancel
					debug.vDebug("Keypress thrown out.");
				} else {
					tfInput.getOnscreenKeyboard().show(false);
					debug.vDebug("Rename: Cancel pressed.");
					nKeyNumber = 0;
					bStringInputFinished = true;
					bAttemptedForcedRename = true;
					bEnteredNewName = false;
					bWeAreForcingPlayerToRename = false;
					menu.vRegisterClick();
					menu.vBackNoise();
				}
				return false;
			}
		});

		// Paddings centre the prompt and row on the screen width, with fixed nudges of 62 + 16 and
		// 40 pixels to the left.
		tableInput.add(labelPrompt).padLeft(((master.nScreenWidth - tb.width) / 2) - 62 - 16);
		tableInput.row();
		tableInput.add(tfInput).width(nInputBoxWidth).padLeft(((master.nScreenWidth - (nInputBoxWidth + nOKButtonWidth + nCancelButtonWidth + 10)) / 2) - 40).padBottom(5).padRight(0);
		tableInput.add(buttonOK).width(nOKButtonWidth).padLeft(-40f);
		tableInput.add(buttonCancel).width(nCancelButtonWidth).padLeft(5f);
		tableInput.row();
		tableInput.pack();

		// The rename table lives on the menu's stage, so it is drawn and receives input only while
		// the menu stage is active.
		menu.stageMenu.addActor(tableInput);

		bMenuCreated = true;
	}

	/**
	 * Builds the play stage, game board and the pause and reconnect overlays; vProcessLoading runs
	 * it once, after all assets load, while bInitializedOnce is false.
	 */
	private void vInitWorld() {
		debug.vDebug("ITW01");
		stageMain = new Stage(new ExtendViewport(master.nScreenWidth, master.nScreenHeight), spriteBatch);
		// Uses the game-world camera from resize, so overlay positions below are in game-world
		// units.
		stageMain.getViewport().setCamera(camera);

		sm.vLoadSounds();
		gameBoard = new GameBoard(master, actionResolver, stageMain, atlas, fm, jukebox, sm);
		gameBoard.vSetTilesetPrefix(strTilesetPrefix);
		gameBoard.vLoadPuzzleBank(strPuzzles);

		// Levels are 1-based and the bank is 0-based; a non-empty saved game string is passed so
		// the board can restore its state.
		gameBoard.vLoadPuzzle(nCurrentLevel - 1, strMySavedGame);
		if (!master.bIsCheating()) {
			// Hint limit comes from the level's difficulty bucket; cheat mode raises it to 40.
			gameBoard.vSetMaxHints(Glob.difficulty_max_hints[nGetDifficultyLevel(nCurrentLevel)]);
		} else {
			gameBoard.vSetMaxHints(40);
		}

		gameBoard.vSetGreyOutSquids(bGreyOutSquids);

		gameBoard.vSetupGraphics();

		fm.fGetFontRatio(0);
		// Button scale is width over 940 with a floor of 0.55: 1280 gives about 1.36, while 400
		// would give 0.43 and is raised to 0.55.
		fButtonScaleFactor = master.nScreenWidth / 940f;
		if (fButtonScaleFactor < 0.55f) { fButtonScaleFactor = 0.55f; }

		fFontHeight = fm.fGetFontHeight(2);

		nine = new MenuNinePatch(atlas);
		nineDark = new MenuNinePatch(pam,"popup2");
		styleSmall = new Label.LabelStyle(fm.getFont(2), null);
		fFontScale = fm.fGetFontScale(2);
		fm.fGetFontRatio(2);

		fFontHeight = fm.fGetFontHeight(2);

		GlyphLayout tb = new GlyphLayout();
		tb.setText(fm.getFont(2), PRESS_PAUSE_TO_RESUME);

		imageConfirmBkg = new Image(nine);
		style = new Label.LabelStyle(fm.getFont(2), null);

		labelConfirm = new Label(PRESS_CANCEL_TO_EXIT, style);		// gets moved below
		labelConfirm.setEllipsis(false);
		labelConfirm.setColor(0.95f,0.95f,0.0f,1.0f);			// yellow
		labelConfirm.setFontScale(fFontScale);

		// Background is the label width divided by 0.7, about 43 percent wider: a 350-unit label
		// gets a 500-unit box, centred, and 3.75 font heights tall.
		imageConfirmBkg.setBounds(((master.fGameWorldX - labelConfirm.getWidth() / .7f) / 2), ((master.fGameWorldY -(3.5f * fFontHeight)) / 2), labelConfirm.getWidth() / .7f, 3.75f * fFontHeight);
		stageMain.addActor(imageConfirmBkg);
		imageConfirmBkg.setVisible(false);
		imageConfirmBkg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Clicking the box flips pause, which through vMainRender also hides or shows
				// these labels.
				gameBoard.vSetPause(!gameBoard.bIsPaused());
			}
		});

		fFontHeight = fm.fGetFontHeight(2);

		// The shared StringBuilder is cleared before each use; bounds is measured from it.
		buffer.delete(0,buffer.length());
		buffer.append("50000");
		bounds = new GlyphLayout(); bounds.setText(fm.getFont(2), buffer);
		buffer.delete(0,buffer.length());
		buffer.append("00:00");
		bounds.setText(fm.getFont(0), buffer);

		style = new Label.LabelStyle(fm.getFont(2), null);
		buffer.delete(0,buffer.length());
		buffer.append("00");
		fFontHeight = fm.fGetFontHeight(2);

		// Yellow quit line sits above centre, green resume line below; labels 1 and 2 serve the
		// ordinary pause and 3 and 4 the menu-type pause in vDisplayConfirm.
		labelConfirm.setPosition(((master.fGameWorldX - labelConfirm.getWidth()) / 2), (master.fGameWorldY / 2) + ((0.25f * fFontHeight) + 4));
		stageMain.addActor(labelConfirm);
		labelConfirm.setVisible(false);

		labelConfirm2 = new Label(PRESS_PAUSE_TO_RESUME, style);
		labelConfirm2.setEllipsis(false);
		labelConfirm2.setColor(0.0f,1.0f,0.0f,1.0f);			// green
		labelConfirm2.getGlyphLayout();

		labelConfirm2.setFontScale(fFontScale);

		labelConfirm2.setPosition(((master.fGameWorldX - labelConfirm2.getWidth()) / 2), ((master.fGameWorldY - (2.3f * fFontHeight)) / 2) + 4);
		stageMain.addActor(labelConfirm2);
		labelConfirm2.setVisible(false);

		// Clicks on the quit and resume lines act only when no moga controller is present.
		labelConfirm.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!bMogaPresent) {
					bQuit = true;
				}
			}
		});

		labelConfirm2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!bMogaPresent) {
					gameBoard.vSetPause(gameBoard.bIsPaused() ? false : true);
				}
			}
		});

		labelConfirm3 = new Label(MAIN_MENU_LINE_1, styleSmall);		// gets moved below
		labelConfirm3.setColor(0.95f,0.95f,0.0f,1.0f);			// yellow
		labelConfirm3.getGlyphLayout();
		labelConfirm3.setFontScale(fFontScale);

		labelConfirm3.setPosition(((master.fGameWorldX - labelConfirm3.getWidth()) / 2), master.fGameWorldY / 2 + ((0.25f * fFontHeight) + 4));
		labelConfirm3.setEllipsis(false);
		stageMain.addActor(labelConfirm3);
		labelConfirm3.setVisible(false);

		labelConfirm4 = new Label(MAIN_MENU_LINE_2, styleSmall);
		labelConfirm4.setColor(0.0f,1.0f,0.0f,1.0f);			// green
		labelConfirm4.setFontScale(fFontScale);
		labelConfirm4.setPosition(((master.fGameWorldX - labelConfirm4.getWidth()) / 2), ((master.fGameWorldY - (2.3f * fFontHeight)) / 2) + 4);
		labelConfirm4.setEllipsis(false);
		stageMain.addActor(labelConfirm4);
		labelConfirm4.setVisible(false);

		labelConfirm3.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!bMogaPresent) {
					bQuit = true;
				}
			}
		});

		labelConfirm4.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				if (!bMogaPresent) {
					gameBoard.vSetPause(gameBoard.bIsPaused() ? false : true);
				}
			}
		});

		fFontHeight = fm.fGetFontHeight(2);			// used below

		imageReconnectBkg = new Image(nineDark);

		// Reconnect box is inset by 32 percent of the safe-zone margin on each side and is four
		// font heights tall.
		imageReconnectBkg.setBounds((float) (master.nSafeZonePixelsX*0.32), ((master.fGameWorldY -(4*fFontHeight)) / 2), master.fGameWorldX - (float) (master.nSafeZonePixelsX*0.32*2), 4*fFontHeight);
		stageMain.addActor(imageReconnectBkg);
		imageReconnectBkg.setVisible(false);
		imageReconnectBkg.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				vShowReconnectMessage(false);
			}
		});

		labelReconnect = new Label(JOYSTICK_DISCONNECTED, styleSmall);		// gets moved below
		labelReconnect.setColor(0.0f,1.0f,0.0f,1.0f);
		labelReconnect.setFontScale(fFontScale*0.58f);
		// Labels are scaled by 0.58, so their measured widths are scaled the same way when
		// centring.
		labelReconnect.setX((master.fGameWorldX - (labelReconnect.getWidth() * 0.58f)) / 2);
		labelReconnect.setY((master.fGameWorldY - (fFontHeight * 0.1f)) / 2);
		labelReconnect.setEllipsis(false);
		stageMain.addActor(labelReconnect);
		labelReconnect.setVisible(false);
		labelReconnect.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				vShowReconnectMessage(false);
			}
		});

		labelReconnect2 = new Label(RECONNECT_AND_PRESS_ENTER, styleSmall);		// gets moved below
		labelReconnect2.setColor(0.0f,1.0f,0.0f,1.0f);
		labelReconnect2.getGlyphLayout();
		labelReconnect2.setFontScale(fFontScale*0.58f);
		labelReconnect2.setX((master.fGameWorldX - (labelReconnect2.getWidth() * 0.58f)) / 2);
		labelReconnect2.setY((master.fGameWorldY - (2.6f * fFontHeight)) / 2);
		labelReconnect2.setEllipsis(false);
		stageMain.addActor(labelReconnect2);
		labelReconnect2.setVisible(false);
		labelReconnect2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				vShowReconnectMessage(false);
			}
		});

		fFontHeight = fm.fGetFontHeight(2);
		buffer.delete(0,buffer.length());
		buffer.append("00:00");
		bounds.setText(fm.getFont(2), buffer);

		sm.vSetPlaySounds(bPlaySounds);
		lastRender = System.currentTimeMillis();

		// Marks the world as built; pause(), resume() and vUnload clear it again, so the next
		// loading pass builds a new one.
		bInitializedOnce = true;

		if (master.bOuya) {
			if (menu != null) {
				menu.vSetMoga(false);
				menu.vSetCursorHidden(false);
			}
		}
	}

	/**
	 * Shows or hides the reconnect overlay and keeps pause in step: hiding unpauses a paused
	 * board, showing pauses a running board and hides the pause-confirm labels.
	 */
	public void vShowReconnectMessage(boolean bSetting) {
		if (!bSetting) {
			imageReconnectBkg.setVisible(false);
			labelReconnect.setVisible(false);
			labelReconnect2.setVisible(false);
			if (gameBoard.bIsPaused()) {
				gameBoard.vSetPause(gameBoard.bIsPaused() ? false : true);
			}
		} else if (bSetting) {
			imageReconnectBkg.setVisible(true);
			labelReconnect.setVisible(true);
			labelReconnect2.setVisible(true);
			if (!gameBoard.bIsPaused()) {
				gameBoard.vSetPause(gameBoard.bIsPaused() ? false : true);
				vDisplayConfirm(false);
			}
		}
	}

	/**
	 * Writes every setting under the same short keys vLoadPrefs reads, then flushes; pad mappings
	 * are written only for pads that are present, so other pads' saved maps are kept.
	 */
	public void vSavePrefs() {
		Preferences prefs = Gdx.app.getPreferences(CFG_FILE_NAME);
		prefs.putBoolean("a", bAttemptedForcedRename);
		prefs.putBoolean("b", master.bDebugMode());
		prefs.putInteger("c", nCurrentLevel);			// level number
		prefs.putBoolean("d", sm.bShouldPlaySounds());		// play sounds?
		prefs.putBoolean("e", jukebox.bShouldPlayMusic());				// play music?
		prefs.putInteger("f", nDifficulty);
		prefs.putInteger("g", nHUDSetting);
		prefs.putInteger("h", nCurrentSkin);			// which graphic set to use
		prefs.putBoolean("i", bGamepadConfigRun);		// gamepad has been configured at least once

		prefs.putInteger("j", nMaxJoysticksFound);		// greatest # of joysticks found at one time
		prefs.putInteger("k", nNumPlays);
		prefs.putBoolean("l", bOnlyChild);

		// The first pad's map is also saved on every non-desktop platform, where a keyboard entry
		// may stand in for it.
		if (bJoystickPresent[0] || master.bAndroid) {
			prefs.putInteger(strJoystickNick[0] + "_1", controller_buttons[0]);
			prefs.putInteger(strJoystickNick[0] + "_2", controller_buttons[1]);
			prefs.putInteger(strJoystickNick[0] + "_3", controller_buttons[2]);
			prefs.putInteger(strJoystickNick[0] + "_4", controller_buttons[3]);
			prefs.putInteger(strJoystickNick[0] + "_5", controller_buttons[4]);
			prefs.putInteger(strJoystickNick[0] + "_6", controller_buttons[5]);
			prefs.putInteger(strJoystickNick[0] + "_x", controller_buttons[6]);
			prefs.putInteger(strJoystickNick[0] + "_y", controller_buttons[7]);
			prefs.putInteger(strJoystickNick[0] + "_dpad", controller_dpad[0]);
		}
		if (bJoystickPresent[1]) {
			prefs.putInteger(strJoystickNick[1] + "_7", controller_buttons[8]);
			prefs.putInteger(strJoystickNick[1] + "_8", controller_buttons[9]);
			prefs.putInteger(strJoystickNick[1] + "_9", controller_buttons[10]);
			prefs.putInteger(strJoystickNick[1] + "_10", controller_buttons[11]);
			prefs.putInteger(strJoystickNick[1] + "_11", controller_buttons[12]);
			prefs.putInteger(strJoystickNick[1] + "_12", controller_buttons[13]);
			prefs.putInteger(strJoystickNick[1] + "_x2", controller_buttons[14]);
			prefs.putInteger(strJoystickNick[1] + "_y2", controller_buttons[15]);
			prefs.putInteger(strJoystickNick[1] + "_dpad2", controller_dpad[1]);
		}

		prefs.putString("m", strPlayerName[PLAYER]);
		prefs.putString("o", strDeviceID);
		// A fresh random middle field each save means the stored ciphertext changes every time,
		// while it still decrypts to device ID, random, license.
		strLicenseString = aes.strEncryptString(strDeviceID + "," + Utils.strGetRandomString() + "," + nLicense);
		prefs.putString("p", strLicenseString);
		prefs.putString("q", aes.strEncryptString(dbHighScores[0].strGetBackupString()));
		prefs.putString("r", strMySavedGame);
		prefs.putString("s", strTilesetPrefix);

		prefs.putBoolean("t", bGreyOutSquids);

		// Nothing reaches storage before flush.
		prefs.flush();
	}

	/**
	 * Returns from play to the title screen, or to ready-to-play when a saved game is pending.
	 */
	public void vLoadNextLevel() {
		bNoticedPlaying = false;
		jukebox.vStopBackgroundMusic();
		pam.vSetTitleScreenDraw(false);
		pam.vSetDisplayLoadMessage(false);

		if (strMySavedGame.length() > 0) {
			// resume the saved game
			stage.gameState = Glob.STATE_READY_TO_PLAY;
		} else {
			stage.gameState = Glob.STATE_TITLE_SCREEN;
		}
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void resume() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			now = System.currentTimeMillis();
			bInputLock = false;
			if (menu != null) {
				menu.bPeeking = false;
				menu.nSelectedItem = 0;
			}
			myRequestHandler.showWebsite(Glob.NO_WEBSITE);
		} else {
			if (pam == null) {
				pam = new ProjectAssetManager(spriteBatch, version, false, master.bOuya);
				pam.bVerifyAssetManagerExistence();
				stage.vSetPAM(pam);
			}
			bInitializedOnce = false;			// allows vInitWorld() to run again
			pam.bAllLoaded = false;
			pam.bSomeLoaded = false;
			bNoticedPlaying = false;

			debug.vDebug("RSM01");
			stage.gameState = Glob.STATE_TITLE_SCREEN;
			// Play was running when the app paused: loading restarts at once, and the board starts
			// paused through bNeedToStartPaused in vLastSetupBeforeGameplayBegins.
			if (bNeedToResume) {
				bNeedToStartPaused = true;
				pam.vSetLoadLevels(true);
				pam.vSetDisplayLoadMessage(false);
				pam.vSetLoadingBarDraw(true);
				jukebox.vStartBackgroundMusic();
				stage.gameState = Glob.STATE_LOADING;
				bNeedToResume = false;
			} else {
				jukebox.vStartTitleMusic();
			}
		}
	}

	/**
	 * Unpauses any board and clears the flags that force the world and menu to be rebuilt and the
	 * quit confirmation to start over.
	 */
	public void vUnload() {
		debug.vDebug("ULD01");
		if (gameBoard != null) {
			gameBoard.vSetPausedStatus(false);
		}

		bInitializedOnce = false;
		bMenuCreated = false;
		bConfirming = false;
		bQuit = false;
	}

	@Override
	public void pause() {
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (menu != null) {
				menu.bPeeking = false;
			}
			bInputLock = true;
		} else {
			debug.vDebug("PSG01");
			vUnload();
			jukebox.vPauseBackgroundMusic();
			// Only an active board is saved; in every other state the resume flag is cleared.
			if (stage.gameState == Glob.STATE_PLAYING) {
				// save the running game so it can be resumed
				strMySavedGame = gameBoard.strGetSerializedBoardState();
				vSavePrefs();
				bNeedToResume = true;
				bInitializedOnce = false;
			} else {
				bNeedToResume = false;
			}
			if (!bQuitGame) {
				if (stage != null) {
					debug.vDebug("PSG02");
					stage.gameState = Glob.STATE_LOADING;
				}
			}
		}
	}

	@Override
	public void dispose() {
		debug.vDebug("DSP01");
		if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
			if (stage != null) { stage.dispose(); }
			if (pam != null) { pam.dispose(); }

			jukebox.vStopBackgroundMusic();
			bInitializedOnce = false;
			bMenuCreated = false;
		}
	}

	/**
	 * Upload answers look like "OK&level&score&name"; the entry is marked sent and saved, then the
	 * next pending score goes out, so the queue drains one answer at a time.
	 */
	void vNoteScoreUploaded(String strData) {
		String[] strParts = strData.split("&");
		if (strParts[0].equals("OK")) {
			dbHighScores[0].vNoteWeUploaded(Integer.valueOf(strParts[1]), Integer.valueOf(strParts[2]), strParts[3]);
			debug.vDebug("Remaining: " + String.valueOf(dbHighScores[0].nGetNumberToTransmit()));
			vSavePrefs();
			bSendNextScore();
		}
	}

	/**
	 * Sends the oldest pending local score and returns true, or returns false when none is
	 * waiting.
	 */
	public boolean bSendNextScore() {
		// transmit the next pending score
		String strData;
		boolean bSent;
		int nLevel;

		bSent = false;
		nLevel = dbHighScores[0].nGetNextIndexThatNeedsTransmitting();
		if (nLevel != -1) {
			strData = aes.strEncryptString(dbHighScores[0].strGetScorePackage(nLevel) + "," + strDeviceID + "," + version);
			Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.GET);
			httpPost.setUrl(SERVER_URL + POST_SCORES_TARGET);
			httpPost.setContent("postresult=" + strData);
			responseListener.vExpectResponse();
			Gdx.net.sendHttpRequest(httpPost, responseListener);

			debug.vDebug("Xmit...");
			if (responseListener.bFailed()) {
				debug.vDebug("SSCR01");
				bOffline = true;
			}
			bSent = true;
		}
		return bSent;
	}

	/**
	 * Default names "Player 1" and "Player 2" are never uploaded.
	 */
	public void vSendScore(int nWhichPlayer, int nLevel, int nScore) {
		// does not check the network before sending
		String strData;

		if (strPlayerName[nWhichPlayer].equals("Player 1")) {
			debug.vDebug("Goodbye Player 1...");
		} else if (strPlayerName[nWhichPlayer].equals("Player 2")) {
			// default names are not uploaded
		} else {
			strData = aes.strEncryptString(String.valueOf(nLevel) + "," + String.valueOf(nScore) + "," +  strPlayerName[nWhichPlayer] + "," + strDeviceID + "," + version);
			Net.HttpRequest httpPost = new Net.HttpRequest(Net.HttpMethods.GET);
			httpPost.setUrl(SERVER_URL + POST_SCORES_TARGET);
			httpPost.setContent("postresult=" + strData);
			responseListener.vExpectResponse();
			Gdx.net.sendHttpRequest(httpPost, responseListener);
			debug.vDebug("Sent score...");
			if (responseListener.bFailed()) {
				debug.vDebug("SSCR01");
				bOffline = true;
			}
		}
	}

	/**
	 * Opens the platform text dialog for a rename; the callbacks update the name, the menu label
	 * and the saved prefs, and the cancel path also ends a forced rename.
	 */
	public void getStringFromUser(String strMessage, String strDefault, final int nUser) {

		Input.TextInputListener nameReader = new Input.TextInputListener() {
				@Override
				public void input(String text) {
					strPlayerName[nUser] = Utils.strRectifyName(text);
					// Menu items 90 and 91 carry the rename labels for the two players.
					if (nUser == 0) {
						menu.vAlterMenuItem(90, "Rename " + Utils.strGetNickname(strPlayerName[0]));
					}
					if (nUser == 1) {
						menu.vAlterMenuItem(91, "Rename " + Utils.strGetNickname(strPlayerName[1]));
					}
					menu.vUpdateMenuItems();
					Gdx.input.setOnscreenKeyboardVisible(false);
					bAttemptedForcedRename = true;
					strNewPlayerName = strPlayerName[nUser];
					debug.vDebug("GSFU: entered %s", text);
					debug.vDebug("Became %s", strPlayerName[nUser]);
					nKeyNumber = 0;
					bStringInputFinished = true;
					bEnteredNewName = true;
					actionResolver.showLongToast("Renamed player to " + strNewPlayerName);
					if (strNewPlayerName.equals("SQUID1976chant")) {
						master.vSetDebugMode(true);
						master.vSetCheating(true);
						Debug.bOutputDebug = true;
						debug.vDebug("DEBUG mode enabled!");
						vSavePrefs();
					}
					if (bWeAreForcingPlayerToRename) { stage.gameState = Glob.STATE_LOADING; }
					bWeAreForcingPlayerToRename = false;
					pam.vSetDisplayLoadMessage(false);

					menu.vRegisterClick();
					menu.vClickNoise();

					vSavePrefs();
				}

				@Override
				public void canceled() {
					debug.vDebug("Cancel rename...");
					Gdx.input.setOnscreenKeyboardVisible(false);
					bAttemptedForcedRename = true;
					if (bWeAreForcingPlayerToRename) { stage.gameState = Glob.STATE_LOADING; }
					bWeAreForcingPlayerToRename = false;
					pam.vSetDisplayLoadMessage(false);
				}
		};

		// The strDefault argument is not passed on; the dialog always opens with empty text.
		Gdx.input.getTextInput(nameReader, strMessage, "", "Type a new name");
		Gdx.input.setOnscreenKeyboardVisible(true);
	}

	// Button numbers below 500 are gamepad buttons, 500-999 MOGA buttons, 1000 and up keyboard keys
	boolean bGetInput(int nWhose, int nTempButton) {
		// Key codes are offset by 1000, so 1019 asks Gdx.input about key 19; moga buttons count as
		// pressed when their value is 0, so 503 reads moga.buttons[3]. nWhose of -1 always returns
		// false.
		boolean bPressed = false;
		if (nWhose != -1) {
			if (nTempButton < 500) {
				if (bJoystickPresent[nWhose]) {
					bPressed = controller[nWhose].getButton(nTempButton);
				}
			} else if (nTempButton < 1000) {
				if (bMogaPresent && moga.nConnection == 1 && moga.buttons[nTempButton - 500] == 0) {
					debug.vDebug("GIMP01");
					bPressed = true;
				}
			} else {
				bPressed = Gdx.input.isKeyPressed(nTempButton - 1000);
			}
		}
		return bPressed;
	}

	// Axis numbers below 100 are gamepad axes, 100 and up MOGA axes
	public float fGetAxis(int nWhose, int nWhichAxis) {
		// Reads the pad axis from controller[nCtrl], the shared field, not from nWhose; every
		// caller sets nCtrl to the same value before calling, and that must stay so. Axis 100 and
		// up read moga.axis.
		float fAxis = 0.0f;
		if (nWhose != -1) {
			if (nWhichAxis < 100) {
				if (bJoystickPresent[nWhose]) {
					fAxis = controller[nCtrl].getAxis(nWhichAxis);
				}
			} else if (bMogaPresent && moga.nConnection == 1) {
				fAxis = moga.axis[nWhichAxis - 100];
			}
		}
		return fAxis;
	}

	/**
	 * Polled from render; the first time the controller appears with a menu built, slot 0 is
	 * remapped to it and its saved buttons are loaded under the "moga" or "mogapro" prefix.
	 */
	void vCheckForMOGA() {
		// set up the MOGA as the first gamepad when one appears
		if (master.bAndroid) {
			if (!bMogaPresent) {
				if (moga.nConnection == 1) {
					// moga appeared
					if (!bFoundMogaOnce) {
						// Without a menu the appearance is not recorded, so the check repeats on
						// later polls until the menu exists.
						if (menu != null) {
							menu.vAlterMenuItemAndDestination(3, "MOGA Config", ">100");
							menu.vUpdateMenuScreen();
							menu.vUpdateMenuItems();
							Preferences prefs = Gdx.app.getPreferences(CFG_FILE_NAME);
							controller_map[0] = new GamepadMap(GamepadMap.Model.MOGA);

							nNumJoysticksPresent = 1;
							if (moga.bGotVersion) {
								if (moga.nControllerVersion == 1) {
									strJoystick[0] = "mogapro";
									strJoystickNick[0] = "mogapro";
								} else {
									strJoystick[0] = "moga";
									strJoystickNick[0] = "moga";
								}
							} else  {
								strJoystick[0] = "moga";
								strJoystickNick[0] = "moga";
							}

							debug.vDebug("VCFM01");
							debug.vDebug("VCFM02 %s", strJoystickNick[0]);
							controller_buttons[0]  = prefs.getInteger(strJoystickNick[0] + "_1", controller_map[0].BUTTON_O);
							controller_buttons[1]  = prefs.getInteger(strJoystickNick[0] + "_2", controller_map[0].BUTTON_A);
							controller_buttons[2]  = prefs.getInteger(strJoystickNick[0] + "_3", controller_map[0].BUTTON_U);
							controller_buttons[3]  = prefs.getInteger(strJoystickNick[0] + "_4", controller_map[0].BUTTON_Y);
							controller_buttons[4]  = prefs.getInteger(strJoystickNick[0] + "_5", controller_map[0].BUTTON_L1);
							controller_buttons[5]  = prefs.getInteger(strJoystickNick[0] + "_6", controller_map[0].BUTTON_R1);
							controller_buttons[6] = prefs.getInteger(strJoystickNick[0] + "_x", controller_map[0].AXIS_LEFT_X);
							controller_buttons[7] = prefs.getInteger(strJoystickNick[0] + "_y", controller_map[0].AXIS_LEFT_Y);

							controller_dpad[0] = prefs.getInteger(strJoystickNick[0] + "_dpad", -1);

							vSetMOGApresent(true);
							bFoundMogaOnce = true;
						}
					} else {
						if (menu != null) {
							menu.vAlterMenuItemAndDestination(3, "MOGA Config", ">100");
							menu.vUpdateMenuScreen();
							menu.vUpdateMenuItems();
						}
						vSetMOGApresent(true);
					}
				}
			} else {
				// Losing the connection restores the normal gamepad-config entry at menu item 3.
				if (moga.nConnection == 0) {
					// moga disappeared
					vSetMOGApresent(false);
					menu.vAlterMenuItemAndDestination(3, "Gamepad Cfg", ">060");
					menu.vUpdateMenuScreen();
					menu.vUpdateMenuItems();
				}
			}
		}
	}

	/**
	 * Non-desktop platforms use the platform dialog; desktop shows the inline rename row, guarded
	 * so it is not reopened while input is pending or unconsumed.
	 */
	private void vGetNameFromPlayer(int nWhichPlayer) {
		if (master.bAndroid) {
			getStringFromUser("Enter new name for " + strPlayerName[nWhichPlayer] + ":", "", 0);
		} else {
			if (!bStringInputFinished && !bGettingStringInput) {
				menu.vDisableMenu();
				tfInput.setText("");
				tfInput.setCursorPosition(0);
				tfInput.setVisible(true);
				tfInput.setDisabled(false);
				buttonOK.setVisible(true);
				buttonCancel.setVisible(true);
				labelPrompt.setVisible(true);
				tableInput.setVisible(true);
				menu.stageMenu.setKeyboardFocus(tfInput);
				nKeyNumber = 0;
				nPlayerBeingRenamed = nWhichPlayer;
				bGettingStringInput = true;
				menu.vSetGettingStringInput(true);		// prevent arrow keys and button taps from moving the menu cursor
			}
		}
	}

	/**
	 * Every answer fills the global table; only the current level's answer sets the value the
	 * victory screen compares against.
	 */
	public void vSetTopScorer(String strWho, int nMyScore, int nLevel) {
		dbHighScores[1].vSetValue(strWho, nLevel, nMyScore);
		if (nLevel == nCurrentLevel) {
			// the victory screen compares the player's time with this level's global best
			nTopScore = nMyScore;
			strTopScorer = strWho;
		}
		vUpdateHighScoreInfo();
	}

	/**
	 * Comma answers are "player,score,level"; "&" answers acknowledge uploads; any other text
	 * except "NONE" is a base message, followed by a new best-player request.
	 */
	public void vProcessServerResponse(String strVictim) {
		if (strVictim.indexOf(",") != -1) {			// score response, format is "player,score,level"
			strParts = strVictim.split(",");
			if (strParts.length == 3) {
				vSetTopScorer(strParts[0], Integer.parseInt(strParts[1]), Integer.parseInt(strParts[2]));
			} else if (strVictim.length() == 1) {
				vProcessMessageFromBase(strVictim);
				vAskServerForBestPlayer(nCurrentLevel);
			}
		} else if (strVictim.indexOf("&") != -1) {
			// successful score upload response
			vNoteScoreUploaded(strVictim);
		} else if (!strVictim.equals("NONE")) {
			vProcessMessageFromBase(strVictim);
			vAskServerForBestPlayer(nCurrentLevel);
		}
	}

	/**
	 * Shows the current level's best in the chosen table on menu item 25; names shorter than two
	 * characters are replaced by a loading or no-score placeholder.
	 */
	public void vUpdateHighScoreInfo() {
		nThisLevelHighScore = dbHighScores[(nScoreDisplayMode - 1)].nGetValue(nCurrentLevel);
		strPreviousLocalHighName = dbHighScores[(nScoreDisplayMode - 1)].strGetName(nCurrentLevel);
		if (nScoreDisplayMode == 2) {
			if (strPreviousLocalHighName == null || strPreviousLocalHighName.length() < 2) {
				strPreviousLocalHighName = "Loading...";
			}
		} else {
			if (strPreviousLocalHighName == null || strPreviousLocalHighName.length() < 2) {
				strPreviousLocalHighName = "No Local Score";
			}
		}

		if (nThisLevelHighScore > 0) {
			if (menu != null) {
				menu.vAlterMenuItem(25, strPreviousLocalHighName + ": " + String.valueOf(nThisLevelHighScore));
			}
		} else {
			if (menu != null) {
				menu.vAlterMenuItem(25, strPreviousLocalHighName);
			}
		}
		if (menu != null) {
			menu.vUpdateMenuItems();
		}
	}

	/**
	 * Title-screen frame: the first frame after some assets load builds and labels the menu; later
	 * frames draw it and act on selections, renames, saved games, gamepad configuration and pad,
	 * key and moga browsing.
	 */
	public void vProcessTitleScreen() {
		pam.render();
		// Runs once per menu build, since vInitMenu sets bMenuCreated; vUnload and dispose clear
		// it so a return to the title rebuilds the menu.
		if (pam.bSomeLoaded && !bMenuCreated) {
			nConfigStage = 0;
			nConfigSubStage = 0;
			// Reset to 6 here; the configuration steps below replace it with the pad count times 8
			// before they use it.
			nConfigStageMax = GAMEPAD_CFG_ITEMS - 2;
			vInitMenu();
			vAskServerForBestPlayer(nCurrentLevel);
			vUpdateHighScoreInfo();
			jukebox.vStartTitleMusic();
			sm.vSetPlaySounds(bPlaySounds);
			pam.vSetLoadingBarDraw(false);

			if (bJoystickPresent[0]) {
				strJoystickNickname = strJoystick[0];
				if (strJoystickNickname.length() > 19) { strJoystickNickname = strJoystick[0].substring(0,19); }
				menu.vAlterMenuItem(61, strJoystickNickname);
			}
			if (bMogaPresent && moga.nConnection == 1) {
				menu.vAlterMenuItemAndDestination(3, "MOGA Config", ">100");
			}
			// Demo licenses get an unlock entry in place of item 5 and different destinations for
			// items 72 and 83.
			if (nLicense == 0 || nLicense == 3) {
				menu.vAlterMenuItemAndDestination(5, "More Levels!", "P130");
				menu.vAlterMenuItemAndDestination(72, "About Us", ">080");
				menu.vAlterMenuItemAndDestination(83, "       [Return]", ">070");
			}

			menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));

			if (bOnlyChild) {
				menu.vAlterMenuItem(15, "1st Joystick: P1");
			} else {
				menu.vAlterMenuItem(15, "1st Joystick: P2");
			}

			if (strTilesetPrefix.equals("s")) {
				menu.vAlterMenuItem(12, "Squid Tiles");
			} else {
				menu.vAlterMenuItem(12, "Number Tiles");
			}

			if (jukebox.bShouldPlayMusic()) {
				menu.vAlterMenuItem(10, "Music: ON");
			} else {
				menu.vAlterMenuItem(10, "Music: OFF");
			}

			if (bPlaySounds) {
				menu.vAlterMenuItem(11, "Sound Effects: ON");
			} else {
				menu.vAlterMenuItem(11, "Sound Effects: OFF");
			}

			if (bGreyOutSquids) {
				menu.vAlterMenuItem(13, "Show Remaining: ON");
			} else {
				menu.vAlterMenuItem(13, "Show Remaining: OFF");
			}

			menu.vAlterMenuItem(90, "Rename " + Utils.strGetNickname(strPlayerName[0]));

			menu.vUpdateMenuItems();

			menu.vUpdateMenuScreen();
			Gdx.input.setInputProcessor(menu.stageMenu);

		} else if (pam.bSomeLoaded) {
			// ********************************************** MENU RENDER ********************************** //
			if (!bOfferShowing) {
				// Skipped while a purchase offer is showing, so the menu does not draw over it.
				menu.vUpdate();
				menu.stageMenu.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f));
				menu.stageMenu.draw();
			}
			// The bank loads on the first menu frame; this frame stalls until the whole file is
			// read.
			if (!bPuzzleDatabaseLoaded) { vLoadPuzzleData(); }

			if (menu.bFinished) {
				// Item 7 quits: the board is saved only when it reports saving, the prefs are
				// flushed, and the app exits.
				if (menu.nSelectedItem == 7) {
					// Quit
					bQuit = true;
					bQuitGame = true;
					if (gameBoard != null) {
						if (!gameBoard.bIsSaving()) {
							strMySavedGame = "";
						} else {
							strMySavedGame = gameBoard.strGetSerializedBoardState();
						}
					} else {
						strMySavedGame = "";
					}
					vSavePrefs();
					Gdx.app.exit();
				} else if (!bQuit) {
					vSavePrefs();
					pam.vSetLoadLevels(true);
					stage.gameState = Glob.STATE_LOADING;
				}
			} else {
				if (menu.bRequestingBrowser) {
					vSavePrefs();
					menu.bRequestingBrowser = false;
					debug.vDebug("WEBL10");
					myRequestHandler.showWebsite(Glob.TSG_COM);
				}
				// Full-version requests are handled only when the license is not already 2 and
				// nUpgradeType is not 2.
				if (menu.bRequestingFullVersion && (nUpgradeType != 2) && nLicense != 2) {
					vProcessFullVersionRequest();
				}
				if (menu.bRequestingUpgrade && bNewVersionExists) {
					vSavePrefs();
					menu.bRequestingUpgrade = false;
					debug.vDebug("WEBL12");
					myRequestHandler.showWebsite(Glob.MRB_COM_UPGRADE);
				}
				if (menu.bVisiting) {
					debug.vDebug("VST01 %s", String.valueOf(menu.nSelectedItem));
					if (menu.nSelectedItem == Glob.MENUITEM_BOARD_SELECT) {
						menu.vAlterMenuItem(menu.nDestinationItem, "Level");
					}
					menu.bVisiting = false;
				}

				// Consumes a finished rename: hides the inline row, re-enables the menu, and
				// returns input and keyboard focus to the menu stage.
				if (bStringInputFinished) {
					if (bEnteredNewName) {
						menu.vAlterMenuItem(90+nPlayerBeingRenamed, "Rename " + Utils.strGetNickname(strPlayerName[nPlayerBeingRenamed]));
						menu.vUpdateMenuItems();
					}
					Gdx.input.setOnscreenKeyboardVisible(false);
					tfInput.setVisible(false);
					tfInput.setDisabled(true);
					buttonOK.setVisible(false);
					buttonCancel.setVisible(false);
					labelPrompt.setVisible(false);
					tableInput.setVisible(false);
					nKeyNumber = 0;
					menu.nSelectedItem = 0;
					menu.vEnableMenu();
					menu.vPressEsc();
					bStringInputFinished = false;
					bGettingStringInput = false;
					menu.vSetGettingStringInput(false);
					bAttemptedForcedRename = true;
					bEnteredNewName = false;

					Gdx.input.setInputProcessor(menu.stageMenu);
					menu.stageMenu.setKeyboardFocus(menu.imageClick);
				}

				// A pending saved game starts loading at once, without waiting for a menu choice.
				if (strMySavedGame.length() > 0) {
					// start game because we have a saved game to resume
					if (!bQuit) {
						debug.vDebug("MNUG01");
						pam.vSetLoadLevels(true);
					}
					pam.vSetDisplayLoadMessage(false);
					debug.vDebug("MNU03");
					stage.gameState = Glob.STATE_LOADING;
					lLastSaidPlayGame = now;
					lLastUsedController[PLAYER] = now;
					if (menu != null) {
						menu.bFinished = true;
						menu.vPressEnter();
					}
				} else {
					// A peeked item acts once per debounce gap: toggles wait 220 ms, level steps
					// 80 ms, so holding a level arrow moves about 12 levels a second.
					if (menu.bPeeking) {
						debug.vDebug("P %s", String.valueOf(menu.nSelectedItem));
						if (menu.nSelectedItem == 5) {			// unlock all
							if (now > (lLastUsedController[PLAYER] + 220)) 	{
								vProcessFullVersionRequest();
								lLastUsedController[PLAYER] = now;
							}
						} else if (menu.nSelectedItem == 90) {			// rename player
							if (now > (lLastUsedController[PLAYER] + 220)) 	{
								vGetNameFromPlayer(PLAYER);
								lLastUsedController[PLAYER] = now;
							}
						} else if (menu.nSelectedItem == 10) {			// Play Music
							if (now > (lLastUsedController[PLAYER] + 220)) 	{
								jukebox.vTogglePlayMusic();
								if (jukebox.bShouldPlayMusic()) {
									menu.vAlterMenuItem(10, "Music: ON");
								} else {
									menu.vAlterMenuItem(10, "Music: OFF");
								}
								menu.vUpdateMenuItems();
								lLastUsedController[PLAYER] = now;
							}
						} else if (menu.nSelectedItem == 11) {		// Sound Effects
							if (now > (lLastUsedController[PLAYER] + 220)) 	{
								bPlaySounds = !bPlaySounds;
								sm.vSetPlaySounds(bPlaySounds);
								if (bPlaySounds) {
									menu.vAlterMenuItem(11, "Sound Effects: ON");
									sm.vPlaySound(Glob.SOUND_MENU_CLICK);
								} else {
									menu.vAlterMenuItem(11, "Sound Effects: OFF");
								}
								menu.vUpdateMenuItems();
								lLastUsedController[PLAYER] = now;
							}
						} else if (menu.nSelectedItem == 12) {		// Tileset  (s=squid, n=number)
							if (now > (lLastUsedController[PLAYER] + 220)) 	{
								if (strTilesetPrefix.equals("s")) {
									strTilesetPrefix = "n";
								} else {
									strTilesetPrefix = "s";
								}
								if (strTilesetPrefix.equals("s")) {
									menu.vAlterMenuItem(12, "Squid Tiles");
									sm.vPlaySound(Glob.SOUND_MENU_CLICK);
								} else {
									menu.vAlterMenuItem(12, "Number Tiles");
								}
								vSavePrefs();
								menu.vUpdateMenuItems();
								lLastUsedController[PLAYER] = now;
							}
						} else if (menu.nSelectedItem == 13) {		// Greyout Squids
							if (now > (lLastUsedController[PLAYER] + 220)) 	{
								bGreyOutSquids = !bGreyOutSquids;
								if (bGreyOutSquids) {
									menu.vAlterMenuItem(13, "Show Remaining: ON");
									sm.vPlaySound(Glob.SOUND_MENU_CLICK);
								} else {
									menu.vAlterMenuItem(13, "Show Remaining: OFF");
									sm.vPlaySound(Glob.SOUND_MENU_CLICK);
								}
								vSavePrefs();
								menu.vUpdateMenuItems();
								lLastUsedController[PLAYER] = now;
							}
						} else if (menu.nSelectedItem == 21) {			// level up
							// Each level step clamps through vChangeLevel, asks the server for
							// that level's best and refreshes the labels.
							if (now > (lLastUsedController[PLAYER] + 80)) 	{
								vChangeLevel(1);
								menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));
								vAskServerForBestPlayer(nCurrentLevel);
								vUpdateHighScoreInfo();
								lLastUsedController[PLAYER] = now;
								menu.vUpdateMenuItems();
							}
						} else if (menu.nSelectedItem == 22) {			// level down
							if (now > (lLastUsedController[PLAYER] + 80)) 	{
								vChangeLevel(-1);
								vAskServerForBestPlayer(nCurrentLevel);
								vUpdateHighScoreInfo();
								menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));
								lLastUsedController[PLAYER] = now;
								menu.vUpdateMenuItems();
							}
						} else if (menu.nSelectedItem == 23) {			// large adjust level up
							if (now > (lLastUsedController[PLAYER] + 80)) 	{
								vChangeLevel(100);
								vAskServerForBestPlayer(nCurrentLevel);
								vUpdateHighScoreInfo();
								menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));
								lLastUsedController[PLAYER] = now;
								menu.vUpdateMenuItems();
							}
						} else if (menu.nSelectedItem == 24) {			// large adjust level down
							if (now > (lLastUsedController[PLAYER] + 80)) 	{
								vChangeLevel(-100);
								vAskServerForBestPlayer(nCurrentLevel);
								vUpdateHighScoreInfo();
								menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));
								lLastUsedController[PLAYER] = now;
								menu.vUpdateMenuItems();
							}
						} else if (menu.nSelectedItem == 25) {			// toggle LOCAL vs GLOBAL mode
							if (now > (lLastUsedController[PLAYER] + 80)) 	{
								if (nScoreDisplayMode == 1) {
									nScoreDisplayMode = 2;
									vAskServerForBestPlayer(nCurrentLevel);
									debug.vDebug("Switching to Global Score mode.");
									vUpdateHighScoreInfo();
								} else {
									nScoreDisplayMode = 1;
									debug.vDebug("Switching to Local Score mode.");
									vUpdateHighScoreInfo();
								}
								lLastUsedController[PLAYER] = now;
								menu.vUpdateMenuItems();
							}
						} else if (menu.nSelectedItem == Glob.MENUITEM_BOARD_SELECT) {			// start game
							// Starting play also needs 800 ms since the last start request, so a
							// held button does not restart loading every frame.
							if (now > (lLastUsedController[PLAYER] + 220) && (lLastSaidPlayGame == 0 || (now > lLastSaidPlayGame + 800))) 	{
								if (!bQuit) {
									debug.vDebug("MNU01");
									pam.vSetLoadLevels(true);
								}
								pam.vSetDisplayLoadMessage(false);
								debug.vDebug("MNU03");
								stage.gameState = Glob.STATE_LOADING;
								lLastSaidPlayGame = now;
								return;
							}
						} else if (menu.nSelectedItem >= 40 && menu.nSelectedItem <= 50) {			// credits section, cycles through three pages
							// Three credits pages cycle on each selection; page 3 rewrites menu
							// 3's definition so the next visit opens on page 1 again.
							switch (nCurrentCreditsScreen) {
								case 0:
									String strCredits[] = {"Background Music", "    Kevin MacLeod", "    Incompetech.com", "Additional Art", "    VisualPharm.com", "    Casey Brook  "};
									for (int nCredits = 0; nCredits < 6; nCredits++) {
										menu.vAlterMenuItem(nCredits + 40, strCredits[nCredits]);
									}
									nCurrentCreditsScreen++;
									menu.vUpdateMenuItems();
									break;
								case 1:
									String strCreditsPage2[] = {"{font2}Song Titles Used", "   Cupids Revenge", "   Take a Chance", "   Deliberate Thought", "                  ", "                         ", "           ", "                         ", "               ", "           ", "", ""};
									for (int nCredits = 0; nCredits < 11; nCredits++) {
										menu.vAlterMenuItemAndDestination(nCredits + 40, strCreditsPage2[nCredits], "P040");
									}
									nCurrentCreditsScreen++;
									menu.vUpdateMenuScreen();

									menu.ms.vSetClickable(false);
									menu.vSetCursorHidden(true);
									menu.vUpdateMenuItems();
									menu.vSetCursorIndexLimit(11);
									break;
								case 2:
									String strCreditsPage3[] = {"{font1}Sounds Effects", "    The One Squid", "    Taira Komori", "", "Squid Sudoku Version", version, "         [Return]", "", "", "", ""};
									for (int nCredits = 0; nCredits < 11; nCredits++) {
										menu.vAlterMenuItemAndDestination(nCredits + 40, strCreditsPage3[nCredits], ">080");
									}
									nCurrentCreditsScreen = 0;
									menu.vUpdateMenuScreen();

									menu.ms.vSetClickable(true);
									if (bMogaPresent) { menu.vSetCursorHidden(false); } else { menu.vSetCursorHidden(master.bAndroid); }
									menu.vUpdateMenuItems();
									menu.vSetCursorIndexLimit(6);
									// restore the first credits page
									menu.menu_definitions[3] = "Y,5,7,C,C,2,100,100/040:P040.{font1}Executive Producer,041:P040.    Jordan,042:P040.Programming,043:P040.    Jordan,044:P040.Graphics,045:P040.    The Other Squid,046:>080.         [Return],047:P040. ,048:P040. ,049:>001.            ,050:P040.            ,051:>080.            ";
									break;
								default:
									break;
							}
						} else if (menu.nSelectedItem >= 120 && menu.nSelectedItem <= 131) {			// HOW TO PLAY section
							// Three help pages cycle the same way; page 2 rewrites menu 10's
							// definition with extra blank items, and page 3 restores the shorter
							// one.
							switch (nCurrentHelpScreen) {
								case 0:
									String strHelpPage1[] = {"{font1}L1 - Cycle Prev", "R1 - Cycle Next", "               ", "               ", "               ", "      Continue ", "               "};
									for (int nCredits = 0; nCredits < 7; nCredits++) {
										menu.vAlterMenuItem(nCredits + 120, strHelpPage1[nCredits]);
									}
									nCurrentHelpScreen++;
									menu.vUpdateMenuScreen();
									menu.vUpdateMenuItems();
									menu.vSetCursorIndexLimit(6);
									break;
								case 1:
									menu.menu_definitions[10] = "Y,6,7,C,C,2,99,100/120:P120.There are 6 buttons,121:P121.ACTION- Do Action,122:P122.CANCEL- Cycle Next,123:P123.AUX- Jump Areas,124:P124.PAUSE- Pause Game,125:P125.,126:>001.       [Return],127:P127.             ,128:P128.             ,129:P129.            ,130:P130.            ,131:>001.            ";

									String strHelpPage2[] = {"{font2}Sudoku - originally called", "Number Place - is a logic-", "based number placement puzzle.", "The objective is to fill a", "9x9 grid with digits so that", "each column - each row and", "each of the nine 3x3 sub-grids", "that compose the grid (also", "called boxes - blocks - regions", "", ""};
									for (int nCredits = 0; nCredits < 10; nCredits++) {
										menu.vAlterMenuItem(nCredits + 120, strHelpPage2[nCredits]);
									}
									nCurrentHelpScreen++;
									menu.vUpdateMenuScreen();

									menu.ms.vSetClickable(false);
									menu.vSetCursorHidden(true);
									menu.vUpdateMenuItems();
									menu.vSetCursorIndexLimit(11);
									break;
								case 2:
									for (int nCredits = 0; nCredits < 10; nCredits++) {
										menu.vAlterMenuItem(nCredits + 120, "               ");
									}
									menu.vSetCursorIndexLimit(6);
									menu.vUpdateMenuScreen();
									menu.vUpdateMenuItems();
									String strHelpPage3[] = {"{font2}or sub-squares) contains all", "of the digits from 1 to 9.", "The puzzle setter provides a", "partially completed grid ", "which normally has a unique", "solution.", "", "", "", ""};
									for (int nCredits = 0; nCredits < 10; nCredits++) {
										menu.vAlterMenuItemAndDestination(nCredits + 120, strHelpPage3[nCredits], ">001");
									}
									nCurrentHelpScreen = 0;
									menu.vUpdateMenuScreen();
									menu.ms.vSetClickable(true);
									if (bMogaPresent) { menu.vSetCursorHidden(false); } else { menu.vSetCursorHidden(master.bAndroid); }
									menu.vUpdateMenuItems();
									menu.vSetCursorIndexLimit(6);
									menu.menu_definitions[10] = "Y,6,7,C,C,2,99,100/120:P120.There are 6 buttons,121:P121.ACTION- Do Action,122:P122.CANCEL- Cycle Next,123:P123.AUX- Jump Areas,124:P124.PAUSE- Pause Game,125:P125.,126:>001.       [Return]";
									break;
								default:
									break;
							}
						} else if (menu.nSelectedItem == 65) {			// start gamepad config
							// Starting configuration resets progress and the prompt, then scrolls
							// to menu item 1 and returns for this frame.
							nConfigStage = 0;
							nConfigSubStage = 0;
							menu.vSetMenuDefinition(4,"Y,6,7,C,C,2,99,90/060:P060.{font1}Gamepad Config,061:P060.         (Player 1)," +
									",063:P060.Press ACTION btn,,065:P061.         [Return]");
							menu.nDestinationItem = 1;
							menu.nSelectedItem = 65;
							menu.bPeeking = false;
							menu.bVisiting = false;
							menu.bExiting = false;
							menu.bTransferring = true;

							menu.vClickNoise();
							menu.bDoneScrollingUp = false;
							menu.vSetToScrollUp();
							return;
						} else if (menu.nSelectedItem == 81 && (!bInputLock)) {
							if (now > (lLastUsedController[PLAYER] + 660)) 	{
								debug.vDebug("WEBL13");
								menu.bPeeking = false;
								menu.nSelectedItem = 0;
								vSavePrefs();
								myRequestHandler.showWebsite(Glob.MRB_COM);
								lLastUsedController[PLAYER] = now;
								lLastUsedController[WORLD] = now;
								myRequestHandler.showWebsite(Glob.NO_WEBSITE);
							}
						}
						menu.bPeeking = false;
					}

					// Configuration step: every input must be pressed three times in a row.
					// Example: stage 0 shows "Press ACTION btn 3X"; pressing button 2 shows "2X",
					// then "1X", and a third press stores 2 in slot 0 and moves to stage 1. A
					// different button resets the count.
					if (menu.bIsDisplayed(Glob.MENUITEM_GAMEPAD_CFG) && !menu.bTransferring) {
						// gamepad config: each input must be pressed three times in a row
						nButtonPressed = -1;
						nAxisUsed = -1;
						nSkipAxis = -1;

						// Off non-desktop platforms, no pad means configuration ends at once and
						// counts as done.
						if ((nNumJoysticksPresent < 1) && (!master.bAndroid)) {
							debug.vDebug("CNCLJY01");
							nConfigStage = 0;
							nConfigSubStage = 0;
							menu.vSetMenuDefinition(4,"Y,6,7,C,C,2,99,90/060:P060.{font1}Gamepad Config,061:P060.         (Player 1)," +
									"062:P060.   ,063:P060.Press ACTION btn,,065:>001.           [Return]");
							menu.vTransferToMenuItem(1);
							menu.vBackNoise();
							bGamepadConfigRun = true;
							vSavePrefs();
							return;
						}

						// Counts from the first configuration frame; inputs are taken only 1300 ms
						// after it.
						if (lStartGamepadCfg == 0) { lStartGamepadCfg = now; }

						// Stages 0 to 7 read the first pad and 8 to 15 the second.
						if (nConfigStage < GAMEPAD_CFG_ITEMS) {
							nCtrl = 0;
						} else {
							nCtrl = 1;
						}
						// keyboard keys map to 1000-1254
						nButtonCycle = 0;
						// Scans key codes 0 to 254; the highest pressed code wins and is stored
						// plus 1000, so key 29 becomes 1029.
						while (nButtonCycle < 0xFF) {
							if (Gdx.input.isKeyPressed(nButtonCycle)) { nButtonPressed = nButtonCycle+1000; }
							nButtonCycle++;
						}

						// MOGA buttons map to 500-515, MOGA axes to 100-105
						if ((nButtonPressed == -1) && bMogaPresent && moga.nConnection == 1) {
							// Moga buttons are read only when no key is down: pressed buttons
							// (value 0) become 500 plus index, and the first axis past the
							// deadzone becomes 100 plus index.
							nButtonCycle = 0;
							while (nButtonCycle < 16) {
								if (moga.buttons[nButtonCycle] == 0) { nButtonPressed = nButtonCycle + 500; }
								nButtonCycle++;
							}

							nAxisLoop = 0;
							while (nAxisLoop < 6) {
								if (Math.abs(moga.axis[nAxisLoop]) > fDeadZone) { nAxisUsed = nAxisLoop + 100; break; }
								nAxisLoop++;
							}
						}

						// gamepad buttons and axes keep their own numbers
						if (nButtonPressed == -1 && bJoystickPresent[nCtrl]) {
							// Pad buttons 0 to 124 are scanned with the highest pressed winning;
							// the first axis past the deadzone wins. With no axis, the d-pad is
							// noted in nSkipAxis.
							nButtonCycle = 0;
							while (nButtonCycle < 125) {
								if (controller[nCtrl].getButton(nButtonCycle)) { nButtonPressed = nButtonCycle; }
								nButtonCycle++;
							}
							nAxisLoop = 0;
							while (nAxisLoop < nNumAxes) {
								if (Math.abs(controller[nCtrl].getAxis(nAxisLoop)) > fDeadZone) {
									debug.vDebug("****** Axis %s shows activity on Controller %s", String.valueOf(nAxisLoop), String.valueOf(nCtrl));
									nAxisUsed = nAxisLoop;
									break;
								}
								nAxisLoop++;
							}
							if (nAxisUsed == -1) {
								povDir = controller[nCtrl].getPov(0);

								if (povDir != PovDirection.center) {
									nSkipAxis = DPAD_POV;
								}

								if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_UP)) {
									nSkipAxis = DPAD_BUTTONS;
								}

								if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_DOWN)) {
									nSkipAxis = DPAD_BUTTONS;
								}

								if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_LEFT)) {
									nSkipAxis = DPAD_BUTTONS;
								}

								if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_RIGHT)) {
									nSkipAxis = DPAD_BUTTONS;
								}
							}
						}

						// An input counts only 500 ms after the last accepted one and 1300 ms
						// after configuration began.
						if (now > lLastUsedController[PLAYER] + 500 && now > (lStartGamepadCfg + 1300) && lStartGamepadCfg > 0) {
							if (nButtonPressed <= -1 && nAxisUsed <= -1) {
								// Only a d-pad press with no button or axis lands here.
								if (nSkipAxis > -1) {
									// a d-pad was used where an axis was asked for: use the d-pad instead of axes
									nConfigStageMax = ((nNumJoysticksPresent > 0) ? nNumJoysticksPresent : 1) * GAMEPAD_CFG_ITEMS;
									// The d-pad is accepted only at the axis stages 6 and 7, or 14
									// and 15; it stores -1 in both axis slots, records the d-pad
									// type, and skips to the next pad's first stage.
									if (((nConfigStage > GAMEPAD_CFG_ITEMS - 3) && (nConfigStage < GAMEPAD_CFG_ITEMS)) || ((nConfigStage > (GAMEPAD_CFG_ITEMS * 2) - 3) && (nConfigStage < GAMEPAD_CFG_ITEMS * 2))) {
										if (nConfigStage < GAMEPAD_CFG_ITEMS) {
											controller_buttons[6] = -1;
											controller_buttons[7] = -1;
											controller_dpad[0] = nSkipAxis;
											nConfigStage = GAMEPAD_CFG_ITEMS;
										} else {
											controller_buttons[14] = -1;
											controller_buttons[15] = -1;
											controller_dpad[1] = nSkipAxis;
											nConfigStage = GAMEPAD_CFG_ITEMS * 2;
										}
										// With one pad, nConfigStageMax is 8, so skipping to stage
										// 8 ends configuration.
										if (nConfigStage < nConfigStageMax) {
											menu.vAlterMenuItem(63, strConfigMessage[nConfigStage] + " 3X");
											menu.vUpdateMenuItems();
										} else if (nConfigStage == nConfigStageMax) {
											nConfigStage = 0;
											menu.vSetMenuDefinition(4,"Y,6,7,C,C,2,99,90/060:P060.{font1}Gamepad Config,061:P060.         (Player 1)," +
													",063:P060.Press ACTION btn,,065:P061.           [Return]");
											bGamepadConfigRun = true;
											vSavePrefs();
											menu.vPressEsc();
											if (bForcingGamepadCfg) {
												bForcingGamepadCfg = false;
												menu.vTransferToMenuItem(Glob.MENUITEM_BOARD_SELECT);
												lLastUsedController[PLAYER] = now + 500;
												return;
											}
										}
										if (nConfigStage == GAMEPAD_CFG_ITEMS && nConfigStageMax > GAMEPAD_CFG_ITEMS) {
											menu.vAlterMenuItem(61, "P1: " + strJoystick[1]);
											menu.vUpdateMenuItems();
										}
										lLastUsedController[PLAYER] = now;
									}
								}
							} else {
								// One pad gives 8 stages, two give 16; no pad counts as one.
								nConfigStageMax = ((nNumJoysticksPresent > 0) ? nNumJoysticksPresent : 1) * GAMEPAD_CFG_ITEMS;

								// Third matching press: all three stored inputs must equal the
								// latest, otherwise the count restarts at 0 and the "3X" prompt
								// returns.
								if (nConfigSubStage == 2) {
									if (nButtonPressed > -1) { nButtonsPressed[nConfigSubStage] = nButtonPressed; } else { if (nAxisUsed > -1) { nButtonsPressed[nConfigSubStage] = nAxisUsed; } }
									nLatest = nButtonsPressed[nConfigSubStage];
									nCompare = nConfigSubStage;
									while (nCompare >= 0) {
										if (nButtonsPressed[nCompare] != nLatest) {
											nConfigSubStage = 0;
											menu.vAlterMenuItem(63, strConfigMessage[nConfigStage] + " 3X");
											menu.vUpdateMenuItems();
											lLastUsedController[PLAYER] = now;
											return;
										}
										nCompare--;
									}

									// Axis stages store the axis number, all others the button or
									// key code.
									if (((nConfigStage > GAMEPAD_CFG_ITEMS - 3) && (nConfigStage < GAMEPAD_CFG_ITEMS)) || ((nConfigStage > (GAMEPAD_CFG_ITEMS * 2) - 3) && (nConfigStage < GAMEPAD_CFG_ITEMS * 2))) {
										// this is an axis action
										controller_buttons[nConfigStage] = nAxisUsed;
									} else {
										controller_buttons[nConfigStage] = nButtonPressed;
									}

									// the same input can't be used for two consecutive actions
									if (controller_buttons[nConfigStage] == nLastButtonChosen) {
										menu.vAlterMenuItem(63, strConfigMessage[nConfigStage] + " 3X");
										menu.vUpdateMenuItems();
										nConfigSubStage = 0;
										lLastUsedController[PLAYER] = now + 500;
										return;
									}
									nLastButtonChosen = controller_buttons[nConfigStage];

									// Configuring without a pad marks a keyboard entry as pad 0,
									// so the saved map gets a key prefix.
									if (nNumJoysticksPresent == 0) {
										nNumJoysticksPresent = 1;
										nMaxJoysticksFound = 1;
										bGamepadConfigRun = true;

										strJoystick[0] = "VirtKeyboard";
										strJoystickNick[0] = "VirtKeyboard";
									}

									// The next stage starts its own three-press count.
									nConfigStage++;
									nConfigSubStage = 0;
									if (nConfigStage < nConfigStageMax) {
										menu.vAlterMenuItem(63, strConfigMessage[nConfigStage] + " 3X");
										menu.vUpdateMenuItems();
									} else if (nConfigStage == nConfigStageMax) {
										// all configured, back to menu
										nConfigStage = 0;
										menu.vSetMenuDefinition(4,
												"Y,6,7,C,C,2,99,90/060:P060.{font1}Gamepad Config,061:P060.         (Player 1)," +
												"062:P060.   ,063:P060.Press ACTION btn,,065:>001.           [Return]");
										bGamepadConfigRun = true;
										vSavePrefs();

										menu.vPressEsc();
										if (bForcingGamepadCfg) {
											bForcingGamepadCfg = false;
											menu.vTransferToMenuItem(Glob.MENUITEM_BOARD_SELECT);
											lLastUsedController[PLAYER] = now + 500;
											return;
										}
									}
									// Reaching stage 8 with a second pad puts that pad's name in
									// the heading.
									if (nConfigStage == GAMEPAD_CFG_ITEMS && nConfigStageMax > GAMEPAD_CFG_ITEMS) {
										strJoystickNickname = strJoystick[1];
										if (strJoystickNickname.length() > 19) { strJoystickNickname = strJoystick[1].substring(0,19); }
										menu.vAlterMenuItem(61, strJoystickNickname);
										menu.vUpdateMenuItems();
									}
									lLastUsedController[PLAYER] = now;
								} else {
									// First or second press: stored at the current count, then
									// every earlier press is compared, and any mismatch resets the
									// count to 0.
									if (nButtonPressed > -1) { nButtonsPressed[nConfigSubStage] = nButtonPressed; } else { if (nAxisUsed > -1) { nButtonsPressed[nConfigSubStage] = nAxisUsed; } }
									nLatest = nButtonsPressed[nConfigSubStage];
									nConfigSubStage++;

									nCompare = nConfigSubStage-1;
									while (nCompare >= 0) {
										if (nButtonsPressed[nCompare] != nLatest) {
											nConfigSubStage = 0;
										}
										nCompare--;
									}

									// Prompt shows presses left: after one matching press, 3 - 1 =
									// 2 gives "2X".
									nTimesLeft = 3 - nConfigSubStage;
									menu.vAlterMenuItem(63, strConfigMessage[nConfigStage] + " " + nTimesLeft + "X");
									menu.vUpdateMenuItems();
									lLastUsedController[PLAYER] = now;
								}
							}
						}
					}

					// Moga button 11 starts play from the board-select page; otherwise menus are
					// browsed when neither configuration nor a rename is active.
					if (menu.bIsDisplayed(Glob.MENUITEM_BOARD_SELECT) && bMogaPresent && moga.nConnection == 1 && moga.buttons[11] == 0 && now - lLastUsedController[PLAYER] > 220) {
						if (!bQuit) {
							debug.vDebug("RNDMOG01");
							pam.vSetLoadLevels(true);
						}
						stage.gameState = Glob.STATE_LOADING;
						lLastUsedController[PLAYER] = now;
					} else if (!menu.bIsDisplayed(Glob.MENUITEM_GAMEPAD_CFG) && !bGettingStringInput) {
						// up & down for browsing, with auto-repeat
						for (nCtrl = 0; nCtrl < nNumJoysticksPresent; nCtrl++) {
							// D-pad browsing repeats every 80 ms per pad; the left and right
							// checks on board select only refresh labels.
							nButtonOffset = nJoystickOffset[nCtrl];
							if (bJoystickPresent[nCtrl] && now - lLastUsedController[nCtrl] > 80) {
								if (controller_dpad[nCtrl] == DPAD_POV) {
									povDir = controller[nCtrl].getPov(0);
									if (povDir == PovDirection.north) {
										menu.vSetCursorHidden(false);
										menu.vMove(1);
									}
									if (povDir == PovDirection.south) {
										menu.vSetCursorHidden(false);
										menu.vMove(2);
									}

									if (menu.bIsDisplayed(Glob.MENUITEM_BOARD_SELECT)) {
										if (povDir == PovDirection.west && now - lLastUsedController[nCtrl] > 220) {
											if (bResult) {
												menu.vUpdateMenuItems();
											}
											lLastUsedController[nCtrl] = now;
										}

										if (povDir == PovDirection.east && now - lLastUsedController[nCtrl] > 220) {
											if (bResult) {
												menu.vUpdateMenuItems();
											}
											lLastUsedController[nCtrl] = now;
										}
									}
								} else if (controller_dpad[nCtrl] == DPAD_BUTTONS) {

									if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_UP)) {
										menu.vSetCursorHidden(false);
										menu.vMove(1);
									}

									if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_DOWN)) {
										menu.vSetCursorHidden(false);
										menu.vMove(2);
									}

									if (menu.bIsDisplayed(Glob.MENUITEM_BOARD_SELECT)) {
										if ((controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_LEFT)) && (now - lLastUsedController[nCtrl] > 220)) {
											if (bResult) {
												menu.vUpdateMenuItems();
											}
											lLastUsedController[nCtrl] = now;
										}
										if ((controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_RIGHT)) && (now - lLastUsedController[nCtrl] > 220)) {
											if (bResult) {
												menu.vUpdateMenuItems();
											}
											lLastUsedController[nCtrl] = now;
										}
									}
								}
							}
						}

						// ************* Check 2 joysticks
						for(nCtrl = 0; nCtrl < 2; nCtrl++) {

							// Both player slots are checked even when only one pad exists;
							// fGetAxis and bGetInput return nothing for absent pads, but key and
							// moga codes in slot maps still respond.
							if (now - lLastUsedController[nCtrl] > 80) {
								nButtonOffset = nJoystickOffset[nCtrl];

								// check for axis
								if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_Y]) < fDeadZoneNegative) {
									menu.vSetCursorHidden(false);
									menu.vMove(1); lLastUsedController[nCtrl] = now;
								}
								if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_Y]) > fDeadZone) {
									menu.vSetCursorHidden(false);
									menu.vMove(2); lLastUsedController[nCtrl] = now;
								}

								if (menu.bIsDisplayed(Glob.MENUITEM_BOARD_SELECT)) {
									if ((fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_X]) < -.3f) && (now - lLastUsedController[nCtrl] > 220)) {
										if (bResult) {
											menu.vUpdateMenuItems();
										}
										lLastUsedController[nCtrl] = now;
									}

									if ((fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_X]) > .3f) && (now - lLastUsedController[nCtrl] > 220)) {
										if (bResult) {
											menu.vUpdateMenuItems();
										}
										lLastUsedController[nCtrl] = now;
									}
								}

								// L1 and R1 step the level down and up on any menu page.
								if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_L1]) == true) {
									vChangeLevel(-1);
									vAskServerForBestPlayer(nCurrentLevel);
									vUpdateHighScoreInfo();
									menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));
									menu.vUpdateMenuItems();
									lLastUsedController[PLAYER] = now;
								}
								if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_R1]) == true) {
									vChangeLevel(1);
									vAskServerForBestPlayer(nCurrentLevel);
									vUpdateHighScoreInfo();
									menu.vAlterMenuItem(Glob.MENUITEM_BOARD_SELECT, STR_PLAY_GAME + " " + strGetLevelName(nCurrentLevel));
									menu.vUpdateMenuItems();
									lLastUsedController[PLAYER] = now;
								}
								if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_CANCEL]) == true) {
									menu.vSetCursorHidden(false);
									menu.vPressEsc();
								}
								if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_ACTION]) == true) {
									menu.vSetCursorHidden(false);
									menu.vPressEnter();
								}
							}
						}
						// Moga buttons 11 to 15 drive the menu directly: select, up, down, and two
						// label refreshes.
						if (bMogaPresent && moga.nConnection == 1) {
							if (moga.buttons[11] == 0) {
								debug.vDebug("Selmogamenu");
								menu.vSetCursorHidden(false);
								menu.vPressEnter();
							}
							if (moga.buttons[12] == 0) {
								menu.vSetCursorHidden(false);
								menu.vMove(1);
							}
							if (moga.buttons[13] == 0) {
								menu.vSetCursorHidden(false);
								menu.vMove(2);
							}
							if (menu.bIsDisplayed(Glob.MENUITEM_BOARD_SELECT)) {
								if (moga.buttons[14] == 0 && (now - lLastUsedController[PLAYER] > 220)) {
									if (bResult) {
										menu.vUpdateMenuItems();
									}
									lLastUsedController[PLAYER] = now;
								}
								if (moga.buttons[15] == 0 && (now - lLastUsedController[PLAYER] > 220)) {
									if (bResult) {
										menu.vUpdateMenuItems();
									}
									lLastUsedController[PLAYER] = now;
								}
							}
						}

						// ************* Check keys
						if (Gdx.input.isKeyPressed(130)) {
							menu.vPressEnter();
						}

						if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) && (now - lLastUsedController[PLAYER] > 220)) {
							if (bResult) {
								menu.vUpdateMenuItems();
							}
							lLastUsedController[PLAYER] = now;
						}

						if (Gdx.input.isKeyPressed(Input.Keys.LEFT) && (now - lLastUsedController[PLAYER] > 220)) {
							if (bResult) {
								menu.vUpdateMenuItems();
							}
							lLastUsedController[PLAYER] = now;
						}
					}
				}
			}
		}
	}

	/**
	 * Adds nDelta and clamps to 1 through nMaxLevelsSoft: with a cap of 100, level 95 plus 100
	 * gives 100 and level 50 minus 100 gives 1. Then asks the server for the new level's best and
	 * clears the shown top scorer until it answers.
	 */
	private void vChangeLevel(int nDelta) {
		nCurrentLevel += nDelta;
		if (nCurrentLevel < 1) { nCurrentLevel = 1; }
		if (nCurrentLevel > nMaxLevelsSoft) { nCurrentLevel = nMaxLevelsSoft; }
		vAskServerForBestPlayer(nCurrentLevel);
		strTopScorer = "LOADING";
		nTopScore = 0;
	}

	public void vProcessLoading() {
		// Before loading assets, an unconfigured pad (except with bOuya) forces the configuration
		// menu, then a default name forces a rename; only after both does loading progress.
		if (!bGamepadConfigRun && !master.bOuya) {
			// gamepad not configured yet: force the gamepad config screen
			debug.vDebug("GCFGR01");
			stage.gameState = Glob.STATE_TITLE_SCREEN;
			pam.vSetDisplayLoadMessage(false);
			menu.bExiting = false;
			menu.bFinished = false;

			bForcingGamepadCfg = true;
			menu.vTransferToMenuItem(Glob.MENUITEM_GAMEPAD_CFG);
			Gdx.input.setInputProcessor(menu.stageMenu);
		} else if ((!bAttemptedForcedRename && (strPlayerName[PLAYER].contentEquals("Player 1")))) {
			// player still has the default name: ask for a new one
			debug.vDebug("FCRNP101");
			stage.gameState = Glob.STATE_TITLE_SCREEN;
			pam.vSetDisplayLoadMessage(false);
			bWeAreForcingPlayerToRename = true;
			vGetNameFromPlayer(PLAYER);
			bStringInputFinished = false;
			menu.bExiting = false;
			menu.bPeeking = false;
			menu.bFinished = false;
		} else {
			// progress loading assets
			pam.render();

			// The world is built the first time all assets are loaded; later passes only check the
			// asset manager and go straight to ready.
			if (pam.bAllLoaded) {
				if (!bInitializedOnce) {
					pam.vSetLoadingBarDraw(true);
					vInitWorld();
					jukebox.vStartBackgroundMusic();
					nDelayBeforeGameStart = 0;
					stage.gameState = Glob.STATE_READY_TO_PLAY;
				} else {
					// bResult is also read by the menu's left and right handlers.
					bResult = bVerifyPAMExistence();
					stage.vSetPAM(pam);
					System.gc();
					nDelayBeforeGameStart = 0;
					stage.gameState = Glob.STATE_READY_TO_PLAY;
				}
			}
		}
	}

	/**
	 * Victory frame: the first frame after assets load builds the victory menu; later frames draw
	 * the board and the menu and, 2500 ms after it appeared, take input.
	 */
	public void vProcessVictoryScreen() {
		pam.render();

		if (pam.bSomeLoaded && (!bVictoryScreenCreated)) {
			vCreateVictoryScreen();
			menuVictory.vUpdateMenuItems();
			jukebox.vStartVictoryMusic();
			lVictoryScreenAppeared = now;
			Gdx.input.setInputProcessor(menuVictory.stageMenu);
		} else if (pam.bSomeLoaded) {
			stageMain.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
			stageMain.draw();

			menuVictory.vUpdate();
			menuVictory.stageMenu.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 60f));
			menuVictory.stageMenu.draw();

			// Earlier input is ignored, so a button still held from the last move does not dismiss
			// the screen.
			if (now >= lVictoryScreenAppeared + 2500) {
				// activate user controls
				if (menuVictory.bPeeking) { menuVictory.bFinished = true; }
				if (menuVictory.bFinished) {
					// back to the title menu
					vReturnToMenu();
					stage.gameState = Glob.STATE_TITLE_SCREEN;
					menuVictory.bFinished = false;
					menuVictory.bPeeking = false;
				} else {
					for(nCtrl = 0; nCtrl < nNumJoysticksPresent; nCtrl++) {
						nButtonOffset = nJoystickOffset[nCtrl];
						if (bJoystickPresent[nCtrl] == true) {
							if (controller_dpad[nCtrl] == DPAD_POV) {
								povDir = controller[nCtrl].getPov(0);
								if (povDir == PovDirection.north) { menuVictory.vSetCursorHidden(false); menuVictory.vMove(1); }
								if (povDir == PovDirection.south) { menuVictory.vSetCursorHidden(false); menuVictory.vMove(2); }
							} else if (controller_dpad[nCtrl] == DPAD_BUTTONS) {
								if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_UP)) { menuVictory.vSetCursorHidden(false); menuVictory.vMove(1); }
								if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_DOWN)) { menuVictory.vSetCursorHidden(false); menuVictory.vMove(2); }
							}
						}
					}

					if ((bMogaPresent && moga.nConnection == 1 && moga.buttons[10] == 0)) {
						menuVictory.vSetCursorHidden(false);
						menuVictory.vPressEnter();
					}
					// Axis and buttons use the slot maps; slots 1 and 0 of each pad's block are
					// CANCEL and ACTION.
					for(nCtrl = 0; nCtrl < 2; nCtrl++) {
						nButtonOffset = nJoystickOffset[nCtrl];
						if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_Y]) < fDeadZoneNegative) { menuVictory.vSetCursorHidden(false); menuVictory.vMove(1); }
						if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_Y]) > fDeadZone) { menuVictory.vSetCursorHidden(false); menuVictory.vMove(2); }
						if (bGetInput(nCtrl, controller_buttons[nButtonOffset + 1]) == true) { menuVictory.vSetCursorHidden(false); menuVictory.vPressEsc(); }
						if (bGetInput(nCtrl, controller_buttons[nButtonOffset + 0]) == true) { menuVictory.vSetCursorHidden(false); menuVictory.vPressEnter(); }
					}
				}
			}
		}
	}

	/**
	 * Runs on the first play frame: hands input to the play stage, starts music, sets ads by
	 * license and blocks pad input for 300 ms so the start press does not act on the board.
	 */
	public void vLastSetupBeforeGameplayBegins() {
		now = System.currentTimeMillis();
		lastRender = now;
		bNoticedPlaying = true;
		stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
		stage.draw();
		Gdx.input.setInputProcessor(stageMain);
		jukebox.vStartBackgroundMusic();
		debug.vDebug("RND1: %s", String.valueOf(pam.manager.getLoadedAssets()));
		if (bNeedToStartPaused) {
			bNeedToStartPaused = false;
			debug.vDebug("PBFRG01");
			gameBoard.vSetPause(true);
		}
		if (!master.bOuya && nLicense == 1) {
			if (master.nScreenHeight >= 320) {
				debug.vDebug("FRADS");
				myRequestHandler.showAds(true);
				master.vSetAdDisplay(true);
			} else {
				myRequestHandler.showAds(false);
				master.vSetAdDisplay(false);
			}
		} else {
			myRequestHandler.showAds(false);
			master.vSetAdDisplay(false);
		}
		// Both debounce slots are pushed 300 ms ahead.
		lLastUsedController[PLAYER] = now + 300;
		lLastUsedController[WORLD] = now + 300;
		gameBoard.vPretendWeJustPressedButton();
	}

	/**
	 * Pauses the board and switches to the victory state; the victory screen is built on its next
	 * frame.
	 */
	public void vLevelIsComplete() {
		debug.vDebug("LLN01");

		gameBoard.vSetPausedStatus(true);
		myRequestHandler.showAds(false);
		bVictoryScreenCreated = false;

		pam.vSetTitleScreenDraw(false);
		stage.gameState = Glob.STATE_GLOATING;
		nStartMenu = 2;
	}

	/**
	 * A first quit request only pauses; vMainRender then shows the confirm labels and sets
	 * bConfirming, and a second request while confirming returns to the title screen.
	 */
	public void vProcessQuitRequest() {
		// quitting needs a confirmation from the pause screen first
		if (!bConfirming) {
			gameBoard.vSetPause(true);
			bQuit = false;
		} else {
			debug.vDebug("QUIT");

			jukebox.vPauseBackgroundMusic();
			vSavePrefs();
			menu.bFinished = false;
			menu.bExiting = false;
			pam.vSetTitleScreenDraw(true);
			vUnload();
			myRequestHandler.showAds(false);
			stage.gameState = Glob.STATE_TITLE_SCREEN;
			bQuit = false;
			vDisplayConfirm(false);
		}
	}

	/**
	 * Saves, unloads the world flags and goes back to the title screen, where the menu is rebuilt.
	 */
	public void vReturnToMenu() {
		debug.vDebug("ReturnToMenu1");
		jukebox.vPauseBackgroundMusic();
		vSavePrefs();
		menu.bFinished = false;
		menu.bExiting = false;
		pam.vSetTitleScreenDraw(true);
		vUnload();
		stage.gameState = Glob.STATE_TITLE_SCREEN;
		bQuit = false;
		vDisplayConfirm(false);
	}

	/**
	 * Each frame polls the moga data at most every 40 ms, then either runs a connectivity check
	 * alone or polls server answers and runs the current state.
	 */
	@Override
	public void render() {
		now = System.currentTimeMillis();

		// Full data is fetched while connected, only presence otherwise, and vCheckForMOGA reacts
		// to the change.
		if (now > lLastMOGACheck) {
			if (bMogaPresent) {
				moga = myRequestHandler.getMogaData();
			} else {
				moga = myRequestHandler.getMogaPresence();
			}
			vCheckForMOGA();
			lLastMOGACheck = now + MOGA_POLL_HEARTBEAT;
		}

		if (now > lInternetTS)	{
			// internet check takes this frame
			lInternetTS = now + nInternetHeartbeatMS;
			vCheckInternetConnectivity();
		} else {
			if (now > lCheckResponseTS + nCheckResponseHeartbeatMS) {
				lCheckResponseTS = now;
				vCheckForServerResponse();
			}

			// States change only by writing stage.gameState; the new handler runs on the next
			// frame.
			switch(stage.gameState) {
				case Glob.STATE_LOADING: {
					vProcessLoading();
					break;
				}
				case Glob.STATE_TITLE_SCREEN: {
					vProcessTitleScreen();
					break;
				}
				case Glob.STATE_READY_TO_PLAY: {
					// Always above 0 after the increment, so the ready state lasts one frame and
					// clears the saved game before play starts.
					nDelayBeforeGameStart++;
					if (nDelayBeforeGameStart > 0) {
						pam.vSetDisplayLoadMessage(false);
						pam.vSetTitleScreenDraw(false);
						pam.vSetLoadingBarDraw(false);
						nDelayBeforeGameStart = 0;
						strMySavedGame = "";
						stage.gameState = Glob.STATE_PLAYING;
						gameBoard.vSetPausedStatus(false);

						if (nLicense == 1) {
							myRequestHandler.setAdMode(Glob.ADS_GAME);
						}
					}
					break;
				}
				case Glob.STATE_GLOATING: {
					vProcessVictoryScreen();
					break;
				}
				default: {
					// gameplay
					if (!bNoticedPlaying) {
						// That first play frame only does setup and draws no board.
						vLastSetupBeforeGameplayBegins();
						break;
					}
					if (gameBoard.bIsTimeToShowVictory()) {
						vLevelIsComplete();
						break;
					}

					if (!gameBoard.bIsPaused()) {
						// Key movement sets the intent array; letter keys pick squids with a 350
						// ms debounce, and B and P alternate between two squids on repeat presses.
						for (nCounter = 1; nCounter < 5; nCounter++) {
							bMoveIntent[nCounter] = false;
						}

						if (Gdx.input.isKeyPressed(Input.Keys.UP)) { bMoveIntent[UP] = true; }
						if (Gdx.input.isKeyPressed(Input.Keys.DOWN)) { bMoveIntent[DOWN] = true; }
						if (Gdx.input.isKeyPressed(Input.Keys.RIGHT)) { bMoveIntent[RIGHT] = true; }
						if (Gdx.input.isKeyPressed(Input.Keys.LEFT)) { bMoveIntent[LEFT] = true;}

						// letter keys pick a squid directly
						if (Gdx.input.isKeyPressed(Input.Keys.R)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								gameBoard.vCycleToSquid(1);
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.O)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								gameBoard.vCycleToSquid(2);
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.Y)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								gameBoard.vCycleToSquid(3);
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.G)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								gameBoard.vCycleToSquid(4);
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.B)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								if (gameBoard.nGetCurrentSquid() != 5) {
									gameBoard.vCycleToSquid(5);
								} else {
									gameBoard.vCycleToSquid(8);
								}
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.V)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								gameBoard.vCycleToSquid(6);
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.P)) {
							if ((now - lLastUsedController[PLAYER] > 350)) {
								if (gameBoard.nGetCurrentSquid() != 7) {
									gameBoard.vCycleToSquid(7);
								} else {
									gameBoard.vCycleToSquid(6);
								}
								lLastUsedController[PLAYER] = now;
							}
						} else if (Gdx.input.isKeyPressed(Input.Keys.T) && (now - lLastUsedController[PLAYER] > 350)) {
							gameBoard.vCycleToSquid(9);
							lLastUsedController[PLAYER] = now;
						}

						// Shift, Enter, Tab, Insert and Forward Delete cycle squids or areas with
						// a 200 ms gap.
						if (now - lLastUsedController[PLAYER] > 200) {
							if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_RIGHT)) {
								gameBoard.vCycleToNextSquid();
								lLastUsedController[PLAYER] = now;
							} else if (Gdx.input.isKeyPressed(Input.Keys.SHIFT_LEFT)) {
								gameBoard.vCycleToPrevSquid();
								lLastUsedController[PLAYER] = now;
							} else if (Gdx.input.isKeyPressed(Input.Keys.ENTER)) {
								gameBoard.vToggleGoingToActionArea();
								lLastUsedController[PLAYER] = now;
							} else if (Gdx.input.isKeyPressed(Input.Keys.TAB)) {
								gameBoard.vCycleToNextArea();
								lLastUsedController[PLAYER] = now;
							} else if (Gdx.input.isKeyPressed(Input.Keys.INSERT)) {
								gameBoard.vCycleToPrevSquid();
								lLastUsedController[PLAYER] = now;
							} else if (Gdx.input.isKeyPressed(Input.Keys.FORWARD_DEL)) {
								gameBoard.vCycleToNextSquid();
								lLastUsedController[PLAYER] = now;
							}
						}

						// Moga buttons 4, 5 and 11 mirror L1, R1 and the area toggle with a 220 ms
						// gap.
						if (bMogaPresent && moga.nConnection == 1 && now - lLastUsedController[PLAYER] > 220) {
							if (moga.buttons[4] == 0) {
								gameBoard.vCycleToPrevSquid();
								lLastUsedController[PLAYER] = now;
							} else if (moga.buttons[5] == 0) {
								gameBoard.vCycleToNextSquid();
								lLastUsedController[PLAYER] = now;
							} else if (moga.buttons[11] == 0) {
								gameBoard.vToggleGoingToActionArea();
								lLastUsedController[PLAYER] = now;
							}
						}

						for(nPlayer = 0; nPlayer < nNumJoysticksPresent; nPlayer++) {

							// Each player reads the joystick chosen in vLoadPrefs, using that
							// joystick's block of slots.
							nCtrl = nJoystickNumber[nPlayer];		// which joystick this player uses

							nButtonOffset = nJoystickOffset[nCtrl];
							if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_ACTION]) == true) {
								gameBoard.vActionButton();
							}

							if (now - lLastUsedController[nPlayer] > 220) {
								if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_CANCEL]) == true) {
									gameBoard.vCycleToNextSquid();
									lLastUsedController[nPlayer] = now;
								} else if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_AUX]) == true) {
									gameBoard.vToggleGoingToActionArea();
									lLastUsedController[nPlayer] = now;
								}
							}

							if (now - lLastUsedController[nPlayer] > 180) {
								if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_L1]) == true) {
									gameBoard.vCycleToPrevSquid();
									lLastUsedController[nPlayer] = now;
								} else if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_R1]) == true) {
									gameBoard.vCycleToNextSquid();
									lLastUsedController[nPlayer] = now;
								}
							}

							// Axes set movement intent without a debounce, so the board's own move
							// handling decides the repeat rate.
							if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_Y]) < fDeadZoneNegative) { bMoveIntent[UP] = true; }
							if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_Y]) > fDeadZone) { bMoveIntent[DOWN] = true; }
							if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_X]) < fDeadZoneNegative) { bMoveIntent[LEFT] = true; }
							if (fGetAxis(nCtrl, controller_buttons[nButtonOffset + AXIS_X]) > fDeadZone) { bMoveIntent[RIGHT] = true; }

							if (bJoystickPresent[nCtrl] == true) {
								if (controller_dpad[nCtrl] == DPAD_POV) {
									povDir = controller[nCtrl].getPov(0);
									if (povDir == PovDirection.east) { bMoveIntent[RIGHT] = true; }
									if (povDir == PovDirection.west) { bMoveIntent[LEFT] = true; }

									if (povDir == PovDirection.northEast) { bMoveIntent[UP] = true; bMoveIntent[RIGHT] = true; }
									if (povDir == PovDirection.northWest) { bMoveIntent[UP] = true; bMoveIntent[LEFT] = true; }

									if (povDir == PovDirection.north) { bMoveIntent[UP] = true; }
									if (povDir == PovDirection.south) { bMoveIntent[DOWN] = true; }

									if (povDir == PovDirection.southEast) { bMoveIntent[DOWN] = true; bMoveIntent[RIGHT] = true; }
									if (povDir == PovDirection.southWest) { bMoveIntent[DOWN] = true; bMoveIntent[LEFT] = true; }
								} else if (controller_dpad[nCtrl] == DPAD_BUTTONS) {
									if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_UP)) {
										bMoveIntent[UP] = true;
									}
									if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_DOWN)) {
										bMoveIntent[DOWN] = true;
									}

									if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_LEFT)) {
										bMoveIntent[LEFT] = true;
									}

									if (controller[nCtrl].getButton(controller_map[nCtrl].BUTTON_DPAD_RIGHT)) {
										bMoveIntent[RIGHT] = true;
									}
								}
							}
						}
					}
					// Movement is skipped while paused, but the board is still rendered.
					if (!gameBoard.bIsPaused()) {
						gameBoard.vMove(bMoveIntent);
					}

					gameBoard.vRender();

					// Updates the pause-confirm labels before the stage is cleared and drawn.
					vMainRender();

					Gdx.gl.glClearColor(fBgRed, fBgGreen, fBgBlue, 1);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

					stageMain.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 30f));
					stageMain.draw();

					// Moga button 10 toggles pause and holds off the next input for 620 ms.
					if (bMogaPresent && moga.nConnection == 1 && moga.buttons[10] == 0 && (now - lLastUsedController[PLAYER] > 220)) {
						gameBoard.vSetPause(!gameBoard.bIsPaused());
						lLastUsedController[PLAYER] = now + 400;
					}

					if (Gdx.input.isKeyPressed(130)) {
						gameBoard.vActionButton();
					}

					if (Gdx.input.isKeyPressed(Input.Keys.SPACE) && (now - lLastUsedController[PLAYER] > 350)) {
						gameBoard.vSetPause(!gameBoard.bIsPaused());
						lLastUsedController[PLAYER] = now;
					}

					if (Gdx.input.isKeyPressed(Input.Keys.BACK) && (now - lLastUsedController[PLAYER] > 350)) {
						bQuit = true;
						lLastUsedController[PLAYER] = now;
					}

					// While paused, Escape and the board's own quit intent raise bQuit; unpaused,
					// Escape undoes a move.
					if (gameBoard.bIsPaused()) {
						if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) && (now - lLastUsedController[PLAYER] > 350)) {
							bQuit = true;
							lLastUsedController[PLAYER] = now;
						}
						if (Gdx.input.isKeyPressed(130)) {
							gameBoard.vActionButton();
						}
						if (gameBoard.bIntendsToQuit()) {
							bQuit = true;
							lLastUsedController[PLAYER] = now;
						}
					}

					if (Gdx.input.isKeyPressed(Input.Keys.Q) && (now - lLastUsedController[PLAYER] > 350)) {
						bQuit = true;
						lLastUsedController[PLAYER] = now;
					}

					if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE) && (now - lLastUsedController[PLAYER] > 350)) {
						gameBoard.vUndo();
						lLastUsedController[PLAYER] = now;
					}

					for(nPlayer = 0; nPlayer < nNumJoysticksPresent; nPlayer++) {

						nCtrl = nJoystickNumber[nPlayer];

						// Offset is computed as pad times 8 here, the same values nJoystickOffset
						// holds.
						nButtonOffset = nCtrl * GAMEPAD_CFG_ITEMS;
						if (nButtonOffset < 0) { nButtonOffset = 0; }

						// An accepted ACTION press returns at once, so the rest of this frame,
						// including quit handling and frame pacing, is skipped.
						if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_ACTION]) == true && now - lLastUsedController[nPlayer] > 220) {
							gameBoard.vActionButton();
							lLastUsedController[nPlayer] = now;
							return;
						}
						if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_PAUSE]) == true && now - lLastUsedController[nPlayer] > 220) {
							lLastUsedController[nPlayer] = now + 400;
							debug.vDebug("PAUSE button pressed...");
							bTemp = gameBoard.bIsPaused();
							if (bTemp) {
								debug.vDebug("Currently Paused");
							} else {
								debug.vDebug("Currently Un-Paused");
							}
							gameBoard.vSetPause(!bTemp);
						}

						// While the quit confirmation shows, CANCEL confirms the quit; otherwise
						// it cycles to the next squid.
						if (bGetInput(nCtrl, controller_buttons[nButtonOffset + BUTTON_CANCEL]) == true && now - lLastUsedController[nPlayer] > 220) {
							debug.vDebug("CANCEL button pressed...");
							if (bConfirming) {
								bQuit = true;
								lLastUsedController[nPlayer] = now;
								return;
							}
							gameBoard.vCycleToNextSquid();
						}
					}

					// vProcessQuitRequest runs only when bQuit is set, so the frame ends without
					// pacing or a lastRender update.
					if (bQuit) {
						vProcessQuitRequest();
						break;
					}

					// Pacing: frames under 27 ms first use the spare time to poll the moga, then
					// sleep the rest; a 10 ms frame sleeps up to 17 ms.
					if (stage.gameState == Glob.STATE_PLAYING) {
						// keep a fixed frame rate
						now = System.currentTimeMillis();
						nDelta = (int) (now - lastRender);
						if (nDelta < IDEAL_RENDER_FRAME_MS) {
							if (bMogaPresent) {
								moga = myRequestHandler.getMogaData();
							} else {
								moga = myRequestHandler.getMogaPresence();
							}
							vCheckForMOGA();
							lLastMOGACheck = now + MOGA_POLL_HEARTBEAT;
							now = System.currentTimeMillis();
							nDelta = (int) (now - lastRender);
							if (nDelta < IDEAL_RENDER_FRAME_MS) {
								try {
									Thread.sleep(IDEAL_RENDER_FRAME_MS - nDelta);
								} catch (InterruptedException e) { }
							}
						}
					}

					lastRender = now;
					break;
				}
			}
		}
	}

	/**
	 * Every 23rd call the confirm labels are brought in line with pause: shown when paused and
	 * hidden when running.
	 */
	public void vMainRender() {
		nGear++;
		if (nGear > MAIN_RENDER_FREQ) {
			// show the confirm labels while paused, hide them otherwise
			if (gameBoard.bIsPaused()) {
				if (!bConfirming) {
					vDisplayConfirm(true);
				}
			} else {
				if (bConfirming) {
					vDisplayConfirm(false);
				}
			}
			nGear = 0;
		}
	}

	/**
	 * Saves first, then sends the player to a purchase route chosen by platform and nUpgradeType;
	 * nothing happens offline or with license 2.
	 */
	public void vProcessFullVersionRequest() {
		vSavePrefs();
		menu.bRequestingFullVersion = false;
		if (nLicense == 2)  {
			debug.vDebug("WEBCAN1");
		} else {
			debug.vDebug("WEBL11");
			if (!bOffline) {
				if (!master.bAndroid) {
					myRequestHandler.showWebsite(16);
				} else {
					if (nUpgradeType == 0) {
						getPlatformResolver().requestPurchase(productID_SquidSudoku);
					} else if (nUpgradeType == 1) {
						myRequestHandler.showWebsite(16);
					} else if (nUpgradeType == 4) {
						getPlatformResolver().requestPurchase(productID_SquidSudoku);
					}
				}
			}
		}
	}

	/**
	 * A menu-type pause uses the second pair of labels; bConfirming follows whichever pair is
	 * shown.
	 */
	public void vDisplayConfirm(boolean bNewConfirm) {
		if (gameBoard.bIsMenuTypePause()) {
			vDisplayMenuConfirm(bNewConfirm);
		} else {
			imageConfirmBkg.setVisible(bNewConfirm);
			labelConfirm.setVisible(bNewConfirm);
			labelConfirm2.setVisible(bNewConfirm);
			bConfirming = bNewConfirm;
		}
	}

	/**
	 * Hiding this pair also clears the board's menu-type pause, so the next pause uses the first
	 * pair.
	 */
	public void vDisplayMenuConfirm(boolean bNewConfirm) {
		imageConfirmBkg.setVisible(bNewConfirm);
		labelConfirm3.setVisible(bNewConfirm);
		labelConfirm4.setVisible(bNewConfirm);
		bConfirming = bNewConfirm;
		if (!bNewConfirm) {
			gameBoard.vSetMenuTypePause(false);
		}
	}

	// Phones home on every 12th call; also restores purchases once, shortly after start
	public void vCheckInternetConnectivity() {
		// With the 60 s interval, the first phone-home comes on the fifth check, about 4 minutes
		// after start, then every 12 checks, every 12 minutes; with 150 s it is every 30 minutes.
		nCheckInternetConnectivityCounter++;

		if (master.bAndroid) {
			if (isAppStore != APPSTORE_DESKTOP && isAppStore != APPSTORE_UNDEFINED) {
				// A purchase restore is requested once, 2 s after start, only with a known app
				// store and while online; vForgetAboutIAP blocks it by clearing the store.
				if (!bRestoredPurchases && (System.currentTimeMillis() > lStartedApp + 2000)) {
					debug.vDebug("RESPU01");
					if (!bOffline) {
						bRestoredPurchases = true;
						getPlatformResolver().requestPurchaseRestore();
					}
				}
			} else if (!bAnnounceAppstoreDisabled) {
				debug.vDebug("APDIS01");
				bAnnounceAppstoreDisabled = true;
			}
		}
		if (nCheckInternetConnectivityCounter > 11) {
			nCheckInternetConnectivityCounter = 0;
			vPhoneHome();
		}
	}

	/**
	 * While a request waits, a non-empty answer is routed and marks the game online; a phone-home
	 * with no answer after 3 s is marked failed and offline.
	 */
	public void vCheckForServerResponse() {
		if (responseListener.bWaiting) {
			strServerResponse = responseListener.getLastResponse();

			if (strServerResponse != null && strServerResponse.length() > 0) {
				responseListener.vReset();
				vProcessServerResponse(strServerResponse);
				bOffline = false;
			}

			// no answer within 3 seconds of phoning home: consider ourselves offline
			if (lLastPhoneCall > 0 && (System.currentTimeMillis() > (lLastPhoneCall + 3000))) {
				responseListener.vConsiderToHaveFailed();
				bOffline = true;
				lLastPhoneCall = 0;
			}
		} else {
			// Counts idle polls; the sixth one asks for the current level's best once.
			nServerResponse++;
			if (nServerResponse == 6) {
				vAskServerForBestPlayer(nCurrentLevel);
			}
		}
	}

	/**
	 * Finds the first difficulty boundary at or above the level; the label is that bucket's name
	 * and the level's position past the previous boundary. A level 12 past boundary B shows
	 * "<name> #12".
	 */
	public String strGetLevelName(int nLevelNumber) {
		String strTemp;
		int nDif;

		for (nDif = 0; nDif < Glob.difficulty_boundary.length; nDif++) {
			if (Glob.difficulty_boundary[nDif] >= nLevelNumber)
			{
				break;
			}
		}
		strTemp = difficulty_desc[nDif] + " #";
		return strTemp + String.valueOf(nLevelNumber - Glob.difficulty_boundary[nDif - 1]);
	}

	/**
	 * Same search as strGetLevelName, returning the bucket index that vInitWorld uses for the hint
	 * limit.
	 */
	public int nGetDifficultyLevel(int nLevel) {
		int nDif;

		for (nDif = 0; nDif < Glob.difficulty_boundary.length; nDif++) {
			if (Glob.difficulty_boundary[nDif] >= nLevel)
			{
				break;
			}
		}
		return nDif;
	}
}
