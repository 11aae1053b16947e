/*
 * Queues the game's startup textures, atlas and sounds in a libGDX AssetManager, then draws the
 * title screen, a buy or premium badge, a "Next Level" panel and a progress bar while they load.
 * The constructor resets the state flags and calls create(), which builds the manager with
 * resolution-aware loaders and queues the files through load(). Each render() call advances
 * loading by one update() step. When a group of files is ready, render() fetches its textures once
 * and sets that group's flag, and it draws only groups whose flags are set. Setters choose which
 * layers are drawn, and dispose() and vUnloadTitleGraphics() release resources.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class ProjectAssetManager implements AssetErrorListener {

	/**
	 * Height of the source region taken from the title texture; render() pairs it with a width of
	 * 1024 and stretches that region over the whole screen.
	 */
	private static final int TITLE_SCREEN_HEIGHT = 576;

	// these vars help us load resources sequentially (sequentially in the title screen renderer, that is)
	Array<String> arrDepend;
	/**
	 * Briefly holds whether the manager had to be rebuilt, then is overwritten by
	 * manager.update(), which is true once the load queue is empty.
	 */
	boolean bResult; // asset status updating
	GlyphLayout bounds;
	
	int nLevel;												  // Current level
	int nTileset;

	int nNewVersionX;
	int nNewVersionY;

	public AssetManager manager;

	// iterated number for loading
	int nIter;

	// draw bar tracking
	float fDone;
	
	// game screen width and height
	int nScreenWidth;
	int nScreenHeight;

	int nAppealX;
	int nAppealY;
	int nAppealMargin;
	
	int nBarMargin;
	int nVerticalPos;

	float fScaleFactorX;
	float fScaleFactorY;
	
	public boolean bLoadingLoaded;
	// font manager loaded and ready to use?
	public boolean bFontManagerSet;

	// is the title screen loaded yet?
	public boolean bTitleLoaded;
	private boolean bDrawTitleScreen;
	private boolean bDrawLoadingBar;
	
	boolean bBarLoaded;

	// global backgound tracking
	public boolean bBackgroundLoaded;

	// are new version graphics loaded?
	public boolean bNewVersionLoaded;

	// is a loading message being displayed (including loading background
	// background graphics)
	boolean bDisplayingLoadMessage;

	// boolean indicating there's a new version available
	boolean bNewVersionExists;

	// boolean indicating we'll advertise the full version
	boolean bAdvertiseFullVersion;

	/**
	 * Full bar width in pixels; stays 0 until the four bar textures arrive, and the bar is drawn
	 * only after that.
	 */
	int nFullBar;

	private String strBuyGraphic;

	// title screen graphics
	private Texture textureTitle;
	
	private Texture textureNewVersion;
	
	private Texture textureLoading;

	private Texture textureAppeal;
	private Texture texturePremium;
	private Texture textureAppealBkg;

	private Texture textureBarLeft;
	private Texture textureBarRight;
	private Texture textureBarMiddle;
	private Texture textureBarFill;

	MenuNinePatch nine;

	/**
	 * Size of the source region read from textureLoading when it is stretched over the screen.
	 */
	int nLoadingGrX;
	int nLoadingGrY;

	SpriteBatch batch;

	String strVersion;

	/**
	 * Setting true calls load() again. Because nOldLevel stays -1 in this class, that re-queues
	 * the startup files. The flag also lets render() set bAllLoaded and lets unload() drop the
	 * extra sounds.
	 */
	public void vSetLoadLevels(boolean bSetting) {
		bLoadLevels = bSetting;
		if (bLoadLevels)
			load();
	}

	/**
	 * render() skips fetching the badge textures in modes 2 and 3, and skips drawing them in mode
	 * 2.
	 */
	public void vSetUpgradeMode(int nTemp) {
		nUpgradeMode = nTemp;
	}

	public void vSetNewVersionStatus(boolean bStatus) {
		bNewVersionExists = bStatus;
	}

	/**
	 * Stores the inverse: true turns the full-version advert off, so render() draws the premium
	 * graphic instead of the buy graphic and its background.
	 */
	public void vSetFullVersionStatus(boolean bStatus) {
		bAdvertiseFullVersion = !bStatus;
	}

	/**
	 * A null batch makes create() allocate its own. The flags are reset before create() because
	 * create() queues assets and render() relies on every loaded flag starting false.
	 */
	public ProjectAssetManager(SpriteBatch sbTemp, String strTemp,
			boolean bIsLowend, boolean bIsOuya) {
		
		bRaspberry = bIsLowend;
		bOuya = bIsOuya;

		bAppealLoaded = false;
		
		bLoadLevels = false;

		bSomeLoaded = false;
		bAllLoaded = false;
		bLoadingLoaded = false;
		bFontManagerSet = false;
		bTitleLoaded = false;
		bDrawTitleScreen = true;
		bDrawLoadingBar = true;
		
		bBarLoaded = false;
		bBackgroundLoaded = false;
		bNewVersionLoaded = false;
		bDisplayingLoadMessage = false;

		bNewVersionExists = false;

		bAdvertiseFullVersion = false;
		
		nFullBar = 0;
		
		strBuyGraphic = new String();

		textureTitle = null;
		textureNewVersion = null;
		
		textureLoading = null;

		textureAppeal = null;
		texturePremium = null;
		textureAppealBkg = null;

		textureBarLeft = null;
		textureBarRight = null;
		textureBarMiddle = null;
		textureBarFill = null;

		nine = null;

		nLoadingGrX = 512;
		nLoadingGrY = 358;

		// Low-end mode reads a source region half as large on each side: 512x358 becomes 256x179.
		if (bRaspberry) {
			nLoadingGrX = 256;
			nLoadingGrY = 179;
		}
		
		batch = sbTemp;

		strVersion = new String(strTemp);
		create();
	}

	/**
	 * Also re-entered by bVerifyAssetManagerExistence() after dispose(). The loaders and error
	 * listener are set before load() so every queued path goes through them.
	 */
	public void create() {

		// Math.random() * 6 rounds to 0..6, so nRand is 1..7 and picks bkg1.png to bkg7.png. The
		// values 1 and 7 each come from a half-width interval, so they are half as likely as the
		// others.
		nRand = (int)Math.round(Math.random() * 6) + 1;
		
		// create an asset manager with resolution specific file handlers
		Resolution[] resolutions = new Resolution[] { new Resolution(320, 480,
				".320480"), new Resolution(480, 800, ".480800"),
				new Resolution(480, 854, ".480854") };

		// Chooses one of the three listed resolutions from the screen size and looks for a
		// matching variant of each requested path, falling back to the plain path when no variant
		// exists.
		ResolutionFileResolver resolver = new ResolutionFileResolver(
				new InternalFileHandleResolver(), resolutions);

		manager = new AssetManager();
		manager.setLoader(Texture.class, new TextureLoader(resolver));
		manager.setLoader(TextureAtlas.class,
				new TextureAtlasLoader(resolver));
		
		// Sounds get no custom loader here, so they resolve through the manager's default
		// internal-file handling.
		manager.setLoader(Textfile.class, new TextfileLoader(resolver));
		
		manager.setErrorListener(this);
		// Lets libGDX reload managed textures through this manager when the GL context is
		// recreated.
		Texture.setAssetManager(manager);

		load();

		// the loading screen busy renderer, unless the caller handed one in
		if (batch == null) batch = new SpriteBatch();

		bounds = new GlyphLayout();

		nScreenWidth = Gdx.graphics.getWidth();
		nScreenHeight = Gdx.graphics.getHeight();
		
		// Scale against a 512-pixel reference. On a 1024x768 screen X is 2 and Y is 1.5, so the
		// badge is round(156) by round(150) and the margin is round(3.072) = 3.
		fScaleFactorY = nScreenHeight / 512f;
		fScaleFactorX = nScreenWidth / 512f;

		nAppealX = Math.round(78 * fScaleFactorX);
		nAppealY = Math.round(100 * fScaleFactorY);
		nAppealMargin = Math.round(.003f * nScreenWidth);
		
		strLevelFile = new String();
		strLevelConfigFile = new String();
	}

	boolean bRaspberry;
	boolean bOuya;

	private int nRand;

	// should we run the level loading stage?
	private boolean bLoadLevels;

	// have some assets been loaded?
	public boolean bSomeLoaded;

	// are all assets loaded?
	public boolean bAllLoaded;

	private int nUpgradeMode = 0;

	// old level tracking
	int nOldLevel = -1;
	int nOldTileset = -1;

	// current level tracking
	String strLevelFile;
	String strLevelConfigFile;
	
	// are the buy/premium graphics loaded?
	boolean bAppealLoaded;

	/**
	 * Only queues files; the loading itself happens step by step in manager.update() from
	 * render(). Both blocks run only while nOldLevel is -1.
	 */
	private void load() {
		
		debug.vDebug("LLL01 %s, %s", String.valueOf(nOldLevel), String.valueOf(nLevel));

		if (nOldLevel == -1) {

			manager.load("data/images/bar_left.png", Texture.class);
			manager.load("data/images/bar_right.png", Texture.class);
			manager.load("data/images/bar_middle.png", Texture.class);
			manager.load("data/images/bar_fill.png", Texture.class);

			manager.load("data/fonts/menuskin32.png", Texture.class);
			manager.load("data/fonts/popup2.png", Texture.class);

			// title screen image
			manager.load("data/images/title.png", Texture.class);

			// we also need to load the OpenGl graphics for the ingame world
			manager.load("data/images/graphics1pack.txt", TextureAtlas.class);

			// background
			manager.load("data/images/bkg" + nRand + ".png", Texture.class);

	   		 // The chosen name is kept in strBuyGraphic so that render() and unload() build the
	   		 // same path.
	   		 if (bOuya) strBuyGraphic = "buy-ouya.png";
	   		 else {
	   			 if (Gdx.app.getType() == ApplicationType.Desktop)
	   				 strBuyGraphic = "buy-desktop.png";
	   			 else
	   				 strBuyGraphic = "buy.png";
	   		 }

			manager.load("data/images/" + strBuyGraphic, Texture.class);

			manager.load("data/images/newversion.png", Texture.class);

			manager.load("data/images/p.png", Texture.class);
			
			// scale sound effects
			manager.load("data/sound/s0.ogg", Sound.class);
			manager.load("data/sound/s1.ogg", Sound.class);
			manager.load("data/sound/s2.ogg", Sound.class);
			manager.load("data/sound/s3.ogg", Sound.class);

		}
		
			// Adds the sounds numbered from Glob.NUM_MENU_SOUNDS up to Glob.NUM_SOUNDS - 1 on top
			// of the four queued above.
			if (nOldLevel == -1) {
				// load up the rest of the scale sounds
				for (nIter = Glob.NUM_MENU_SOUNDS; nIter < Glob.NUM_SOUNDS; nIter++)
					manager.load("data/sound/s" + nIter + ".ogg", Sound.class);
			}
	}

	public void vSetLevels (int nIncoming, int nIncomingTileset) {
	}

	/**
	 * Releases the startup paths by name and clears bSomeLoaded so callers stop treating the first
	 * stage as ready.
	 */
	private void unload() {

		manager.unload("data/images/bar_left.png");
		manager.unload("data/images/bar_right.png");
		manager.unload("data/images/bar_middle.png");
		manager.unload("data/images/bar_fill.png");

		manager.unload("data/fonts/menuskin32.png");
		manager.unload("data/fonts/popup2.png");

		// title screen image
		manager.unload("data/images/title.png");

		// the OpenGl graphics for the ingame world
		manager.unload("data/images/graphics1.png");

		manager.unload("data/images/bkg" + nRand + ".png");

		manager.unload("data/images/" + strBuyGraphic);

		// new version
		manager.unload("data/images/newversion.png");
		
		manager.unload("data/images/p.png");

		manager.unload("data/sound/s0.ogg");
		manager.unload("data/sound/s1.ogg");
		manager.unload("data/sound/s2.ogg");
		manager.unload("data/sound/s3.ogg");

		bSomeLoaded = false;

		// The extra sound range is released, and bAllLoaded cleared, only when the level stage was
		// requested.
		if (bLoadLevels) {
			
			if (nOldLevel == -1) {

				// unload the rest of the scale sounds
				for (nIter = 2; nIter < 19; nIter++)
					manager.unload("data/sound/s" + nIter + ".ogg");
			}
			bAllLoaded = false;
		}

	}

	public void vSetTitleScreenDraw(boolean bSetting) {
		bDrawTitleScreen = bSetting;
	}

	public void vSetDisplayLoadMessage(boolean bSetting) {

		bDisplayingLoadMessage = bSetting;
	}

	public void vSetLoadingBarDraw(boolean bSetting) {

		bDrawLoadingBar = bSetting;

	}

	// a failsafe method for making sure that the asset manager exists.
	public boolean bVerifyAssetManagerExistence() {

		boolean bCreated = false;

		// render() calls this every frame, so a manager cleared by dispose() is rebuilt before
		// update() runs. The rebuild re-queues everything, which is why both loaded flags are
		// cleared first.
		if (manager == null) {

			debug.vDebug("VAME01");

			bAllLoaded = false;
			bSomeLoaded = false;

			create();

			bCreated = true;
		}

		return bCreated;
	}

	public void vSetBackgroundBuffer(TextureRegion tr) {
	}

	FontManager fm;

	/**
	 * The font manager must be set before render() draws the loading panel; bFontManagerSet is
	 * checked before fm is used.
	 */
	public void vSetFontManager(FontManager fmTemp) {
		fm = fmTemp;

		bFontManagerSet = true;
	}

	/**
	 * Disposes the fetched textures directly. Every texture except textureLoading must already
	 * have been fetched by render(), otherwise dispose() is called on null. The group flags such
	 * as bTitleLoaded and bBarLoaded stay set, so render() will not fetch these textures again.
	 */
	public void vUnloadTitleGraphics() {

		textureTitle.dispose();
		
		textureNewVersion.dispose();
		
		if (textureLoading != null)
			textureLoading.dispose();

		textureAppeal.dispose();
		texturePremium.dispose();
		textureAppealBkg.dispose();

		textureBarLeft.dispose();
		textureBarRight.dispose();
		textureBarMiddle.dispose();
		textureBarFill.dispose();
		
		textureTitle = null;
		textureNewVersion = null;
		
		textureLoading = null;

		textureAppeal = null;
		texturePremium = null;
		textureAppealBkg = null;	

		textureBarLeft = null;
		textureBarRight = null;
		textureBarMiddle = null;
		textureBarFill = null;

		nine = null;

	}

	private float fPosX;
	private float fPosY;
	
	private float fFontHeight;
	float fDrawStartX;
	float fDrawStartY;
	float fDrawWidth;
	float fDrawHeight;
	
	int frame = 0;
	int reloads = 0;

	Debug debug = new Debug();

	public void render () {
		
		// clear the background
		if (bDrawTitleScreen) {
	        // The screen is cleared only when the title screen is drawn; otherwise this frame
	        // draws over what the caller already rendered.
	        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	        Gdx.gl.glClearColor(0, 0, 0, 0);
		}

        batch.begin();

        if (!bDrawTitleScreen) {
        }

		bResult = bVerifyAssetManagerExistence();

		bResult = manager.update();

		// update() returns true once the queue is empty. bAllLoaded is set only when the level
		// stage was requested.
		if (bResult) {
			if (!bLoadLevels) {
				bSomeLoaded = true;
			} else {
				bSomeLoaded = true;
				bAllLoaded = true;
			}
		}

		// Each block below fetches its textures once, guarded by a null check, and sets a flag so
		// later frames skip the isLoaded() checks.
		if (!bTitleLoaded) {
			if (manager.isLoaded("data/images/title.png")) {
				
				// title screen graphics
					if (textureTitle == null) {
						textureTitle = manager.get("data/images/title.png",
								Texture.class);
						textureTitle.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					}
				bTitleLoaded = true;
			}
		}

		if (!bBackgroundLoaded) {
			if (manager.isLoaded("data/fonts/menuskin32.png")) {
				// build the menu background from the loaded skin
				if (nine == null) {
					// Built once, after the menu skin texture is available; it is needed later to
					// draw the loading panel.
					nine = new MenuNinePatch(this);
				}

				bBackgroundLoaded = true;
			}
		}

		if (!bNewVersionLoaded) {
			if (manager.isLoaded("data/images/newversion.png")) {
				// retrieve the loaded asset
				if (textureNewVersion == null) {
					textureNewVersion = manager.get("data/images/newversion.png",
							Texture.class);
					textureNewVersion.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				}

				bNewVersionLoaded = true;
			}
		}

		// Modes 2 and 3 never fetch the badge textures, so bAppealLoaded stays false and nothing
		// below draws them.
		if (nUpgradeMode != 2 && nUpgradeMode != 3) {
			if (!bAppealLoaded) {
				if (manager.isLoaded("data/images/" + strBuyGraphic)
						&& manager.isLoaded("data/images/bkg" + nRand + ".png")
						&& manager.isLoaded("data/images/p.png")) {

					// retrieve the loaded asset
					if (textureAppeal == null) {
						textureAppeal = manager.get("data/images/" + strBuyGraphic,
								Texture.class);
						textureAppeal.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					}

					// global backgound texture

					if (textureAppealBkg == null) {
						textureAppealBkg = manager.get("data/images/bkg" + nRand
								+ ".png", Texture.class);
						textureAppealBkg.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					}

					if (texturePremium == null) {
						texturePremium = manager.get("data/images/p.png",
								Texture.class);
						texturePremium.setFilter(TextureFilter.Linear, TextureFilter.Linear);
					}

					bAppealLoaded = true;
				}

			}
		}

		if (!bBarLoaded) {
			if (manager.isLoaded("data/images/bar_left.png")
					&& manager.isLoaded("data/images/bar_right.png")
					&& manager.isLoaded("data/images/bar_middle.png")
					&& manager.isLoaded("data/images/bar_fill.png")) {

				// retrieve the loaded assets
				if (textureBarLeft == null) {
					textureBarLeft = manager.get("data/images/bar_left.png",
							Texture.class);
					textureBarLeft.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				}

				if (textureBarRight == null) {
					textureBarRight = manager.get("data/images/bar_right.png",
							Texture.class);
					textureBarRight.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				}

				if (textureBarMiddle == null) {
					textureBarMiddle = manager.get("data/images/bar_middle.png",
							Texture.class);
					textureBarMiddle.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				}

				if (textureBarFill == null) {
					textureBarFill = manager.get("data/images/bar_fill.png",
							Texture.class);
					textureBarFill.setFilter(TextureFilter.Linear, TextureFilter.Linear);
				}

				bBarLoaded = true;

				// The bar is half the screen wide and centred, 10% of the height up. For 800x480:
				// nFullBar 400, nBarMargin 200, nVerticalPos 48. Integer division means a width of
				// 801 gives 400 and 200.
				nFullBar = Math.round(nScreenWidth / 2);
				nBarMargin = Math.round((nScreenWidth - nFullBar) / 2);

				nVerticalPos = Math.round(nScreenHeight * .1f);
			}
		}

		if (bDrawTitleScreen) {

			if (bTitleLoaded) {
			
				// Draws the 1024x576 region from the texture's origin, stretched to the full
				// screen size.
				batch.draw(textureTitle, 0, 0, 0, 0, nScreenWidth,
						nScreenHeight, 1, 1, 0f, 0, 0, 1024,
						TITLE_SCREEN_HEIGHT, false, false);
			}

			if (nUpgradeMode != 2) {
		
				if (bAppealLoaded) {
				
					if (bAdvertiseFullVersion) {
						// The badge is anchored to the top-right corner. At 1024x768 it sits at x
						// = 1024 - 159 = 865 and y = 768 - 153 = 615, and its background is drawn
						// first so the buy graphic lands on top. Both use a 128x128 source.
						batch.draw(textureAppealBkg,
								nScreenWidth - (nAppealX + nAppealMargin),
								nScreenHeight - (nAppealY + nAppealMargin), 0, 0,
								nAppealX, nAppealY, 1, 1, 0, 0, 0, 128, 128, false,
								false);
					
						batch.draw(textureAppeal,
								nScreenWidth - (nAppealX + nAppealMargin),
								nScreenHeight - (nAppealY + nAppealMargin), 0, 0,
								nAppealX, nAppealY, 1, 1, 0, 0, 0, 128, 128, false,
								false);
					} else {
						batch.draw(texturePremium,
								nScreenWidth - (nAppealX + nAppealMargin),
								nScreenHeight - (nAppealY + nAppealMargin), 0, 0,
								nAppealX, nAppealY, 1, 1, 0, 0, 0, 128, 128, false,
								false);						
					}
				}	// bAppealLoaded
			} // nUpgradeMode != 2
	
			
			// The new-version banner sits top-left at half the badge height, drawn from a 128x64
			// source.
			if (bNewVersionExists && bNewVersionLoaded)
				batch.draw(textureNewVersion, nAppealMargin,
						nScreenHeight - (nAppealY / 2 + nAppealMargin), 0, 0, nAppealX, nAppealY / 2, 1, 1, 0,
						0, 0, 128, 64, false, false);

		} //bDrawTitleScreen

		// display the loading background now
		if (bBackgroundLoaded && bDisplayingLoadMessage) {
			
			// The panel is as wide as the "Next Level" text plus one font height on each side, and
			// three font heights tall, centred on screen and clipped at the right and top edges.
			// For an 800-wide screen, 200-wide text and 20-high font: x = 280 and width = 240.
			if (bFontManagerSet && fm.bFontsAreLoaded()) {

				if (textureLoading != null)
					batch.draw(textureLoading, 0, 0, 0, 0, nScreenWidth,
							nScreenHeight, 1, 1, 0f, 0, 0, nLoadingGrX, nLoadingGrY, false, false);

				fFontHeight = fm.fGetFontHeight(2);

				bounds.setText(fm.getFont(2), "Next Level");

				fDrawStartX = (nScreenWidth - bounds.width) / 2f - fFontHeight;
		        fDrawStartY = (nScreenHeight - 3f * fFontHeight) / 2f;

		        
				fDrawWidth = (bounds.width + 2f * fFontHeight);
		        if (fDrawStartX + fDrawWidth > nScreenWidth) { fDrawWidth = nScreenWidth - fDrawStartX; }
		       	
		        fDrawHeight = (3f * fFontHeight);			
		        if (fDrawStartY + fDrawHeight > nScreenHeight) { fDrawHeight = nScreenHeight - fDrawStartY; }
		        		

					nine.draw(batch,
							fDrawStartX,
							fDrawStartY,
							fDrawWidth,
							fDrawHeight);

					fPosX = (nScreenWidth - bounds.width) / 2f;
					fPosY = (nScreenHeight + 2.6f * fFontHeight) / 2f;

					fm.getFont(2).draw(batch, " ",
						fPosX, fPosY);
											
					bounds.setText(fm.getFont(2), "Next Level");
	
					fPosX = (nScreenWidth - bounds.width) / 2f;
					fPosY = (nScreenHeight - 0.3f * fFontHeight) / 2f;
	
					fm.getFont(2).draw(batch, "Next Level",
						fPosX, fPosY);
				}
			}

		// now draw the loading bar
		fDone = manager.getProgress() * (nFullBar - 4);

			// The fill width is progress times (nFullBar - 4): a 400-pixel bar at 50% gives 198.
			// The bar stays visible while loading is unfinished even if bDrawLoadingBar is false.
			if (bDrawLoadingBar || manager.getProgress() < 1f) {
				if (bBarLoaded) {
					batch.draw(textureBarLeft, nBarMargin, nVerticalPos);
					batch.draw(textureBarRight, nScreenWidth - (nBarMargin + 2),
							nVerticalPos);
					// The middle piece stretches a 32-pixel-tall region to nFullBar - 2 pixels
					// wide between the two end caps.
					batch.draw(textureBarMiddle, (nBarMargin + 2), nVerticalPos,
							0, 0, nFullBar - 2, 32, 1, 1, 0, 0, 0, 0, 32, false,
							false);
					// The fill is inset 3 pixels from the bar's corner and is 26 pixels tall, so
					// it sits inside the 32-pixel frame.
					batch.draw(textureBarFill, nBarMargin + 3, nVerticalPos + 3, 0, 0, fDone, 26, 1,
							1, 0, 0, 0, 0, 26, false, false);
				}
				if (manager.getProgress() < .95f) {
				 } 
			}

        // Pairs with batch.begin() above; every path through render() reaches it.
        batch.end();
        
	} // render

	/**
	 * After this the manager is null, and the next render() rebuilds it through
	 * bVerifyAssetManagerExistence() and re-queues every asset.
	 */
	public void dispose () {
		if (manager != null) {
			manager.dispose();
			manager = null;
		}
	}
	
	/**
	 * Invoked by the manager for each asset that fails to load, because create() registered this
	 * object as its error listener; it logs the failing file name.
	 */
	@Override public void error (AssetDescriptor asset, Throwable throwable) {
		Gdx.app.error("PAMR01", "PAMR02 '" + asset.fileName + "'", (Exception) throwable);
	}
}
