package com.callenor.ninesquids;

public class DungeonMaster 
{
	//game engine parameters
	private static final int GAMEWORLD_X = 1280;
	private static final int GAMEWORLD_Y = 864;
	private static final int HUD_WIDTH = 416;
	private static final int SMALL_SCREEN_THRESHOLD_Y = 752;
	private static final int HUD_MARGIN = 20;
	private static final int ICON_SPACING = 6;
	private static final int SCREEN_MARGIN = 64;
	
	//IVs for screen management
	public boolean bDesktop;
	public boolean bPanderToAds;
	private boolean bMogaPresent;
	private boolean bCheating;
	private boolean bDebugMode;
	private boolean bTouchDisabled;
	public boolean bAndroid;
	public boolean bOuya;
	private boolean bLowEnd;
	private boolean bRaspberry;
	
	//IVs for OUYA
	public int nNumControllers; //integer containing number of active controllers
	
	//IVs for screen size
	public int nScreenWidth;
	public int nScreenHeight;
	public float fSafeZonePercent;
	public int nSafeZonePixelsX;
	public int nSafeZonePixelsY;
	public int nIdealSafeZonePixelsX;
	public int nIdealSafeZonePixelsY;
	
	//IVs for scaling
	public float fScreenScaleFactor;
	
	//IVs for screen layout
	public int nScreenMarginX; //blank area to left
	public int nScreenMarginY; //blank area at bottom, south
	public int nHudWidth;
	public int nIconSpacing; //spacing between 64x64 icons
	public int nHudMargin;
	public boolean bSmallScreen;
	public int nOrientation; //portrait or landscape	
	public static final int MODE_LANDSCAPE = 1;
	public static final int MODE_PORTRAIT = 2;
	
	//IVs for safe zone
	public float fAdsSafeZoneX;
	public float fAdsSafeZoneY;
	public float fPercentHeightForAds;
	public float fWidthIncreaseTotal; //ivs computed by FULL estimated width increase required to handle a new safe zone on the right side
	public float fGameBoardWidth;
	public float fGameWorldToSliceOff;
	public float fTrueGameWorldX;
	public float fTrueGameWorldY;
	public float fGameWorldX; //ivs for world dimensions
	public float fGameWorldY;
	
	/**
	 * Order matters: vInitOnce sets the platform flags and turns ads on, then vInit sets the
	 * layout defaults.
	 */
	public DungeonMaster()
	{
		vInitOnce();
		vInit(); //initialize everything but the user's settings
	}
	
	public void vSetDebugMode(boolean bSetting)
	{
		bDebugMode = bSetting;
	}
	
	public boolean bDebugMode()
	{
		return bDebugMode;
	}
	
	public void vSetCheating(boolean bSetting)
	{
		bCheating = bSetting;
	}
	
	public boolean bIsCheating()
	{
		return bCheating;
	}
	
	public boolean bIsSmallScreen()
	{
		return bSmallScreen;
	}
	
	/**
	 * Pixels are recomputed only once a screen size is known; 0.05 on a 1280 x 720 screen gives 64
	 * and 36.
	 */
	public void vSetSafeZonePercent(float fValue)
	{
		fSafeZonePercent = fValue;
		if(nScreenWidth > 0)
		{
			nSafeZonePixelsX = Math.round(fSafeZonePercent * nScreenWidth);
			nSafeZonePixelsY = Math.round(fSafeZonePercent * nScreenHeight);
		}
	}
	
	public void vSetAndroid(boolean bSetting)
	{
		bAndroid = bSetting;
		nOrientation = MODE_PORTRAIT;
	}
	
	public void vSetRaspberry(boolean bSetting)
	{
		bRaspberry = bSetting;
		bLowEnd = bSetting;
		nOrientation = MODE_LANDSCAPE;
	}
	
	/**
	 * A Moga controller also disables touch.
	 */
	public void vSetMoga(boolean bSetting)
	{
		bMogaPresent = bSetting;
		bTouchDisabled = bSetting;
	}
	
	public void vSetDesktop(boolean bSetting)
	{
		bDesktop = bSetting;
		nOrientation = MODE_LANDSCAPE;
		bPanderToAds = false;
	}
	
	public void vSetOuya(boolean bSetting)
	{
		bOuya = bSetting;
		nOrientation = MODE_LANDSCAPE;
		bPanderToAds = false;
	}
	
	/**
	 * Starts from the vInit defaults and needs a nonzero screen height. On a 720-pixel-high
	 * screen, 50/720 of 864 is 60, so the world becomes 1128.5 x 860 and the board 736. A
	 * 1080-high screen gives 40, a world of 1307 x 840 and a board of 864.
	 */
	public void vConfigureForAdDisplay()
	{
		vInit();
		if(nScreenHeight < SMALL_SCREEN_THRESHOLD_Y)
		{
			fGameWorldY = 800;
			fGameWorldX = 1088;
			fTrueGameWorldY = fGameWorldY; //to simplify flow, reset altogether
			fTrueGameWorldX = fGameWorldX; //to simplify flow, reset altogether
			
			//compute ads bar size relative to total screen height
			fPercentHeightForAds = 50.0f/nScreenHeight;
			
			fAdsSafeZoneY = Math.round(fPercentHeightForAds * 864); //equivalent of ~ 50 pixels
			fAdsSafeZoneX = (fAdsSafeZoneY * .675f);
			fGameWorldY += fAdsSafeZoneY; 
			fGameWorldX += fAdsSafeZoneX;
			fWidthIncreaseTotal = fAdsSafeZoneX/fTrueGameWorldX; //percentage of width, e.g., .5 = 50%
			fGameBoardWidth = fGameWorldY - SCREEN_MARGIN - fAdsSafeZoneY;
			
			//these IVs get properly set after testing on relevant device(s)
			nHudWidth = 352;
			nHudMargin = 5;
			nScreenMarginY = 0;
			nScreenMarginX = 0;
			nIconSpacing = 2;
			bSmallScreen = true;
			// In the small layout this overrides any safe zone set by percent.
			nSafeZonePixelsX = 0; //initialize to zero because we are intentionally disabling here
			nSafeZonePixelsY = 0; //initialize to zero because we are intentionally disabling here
		}
		else
		{
			fGameWorldY = 800;
			fTrueGameWorldY = fGameWorldY;
			fTrueGameWorldX = fGameWorldX;
			
			//compute ads bar size relative to total screen height
			fPercentHeightForAds = 50.0f/nScreenHeight;
			
			fAdsSafeZoneY = Math.round(fPercentHeightForAds * 864); //equivalent of ~ 50 pixels
			fAdsSafeZoneX = (fAdsSafeZoneY * .675f);
			fGameWorldY += fAdsSafeZoneY; //we need to leave the HUD unchanged, this width will help with our scaling efforts
			fGameWorldX += fAdsSafeZoneX; //we need to leave the HUD unchanged, this width will help with our scaling efforts
			
			nScreenMarginY = 0; //neutralize
			fWidthIncreaseTotal = fAdsSafeZoneX/fTrueGameWorldX; //percentage of width, e.g., .5 = 50%
			fGameBoardWidth = fGameWorldY + SCREEN_MARGIN - fAdsSafeZoneY;
		}
	}
	
	/**
	 * The ideal safe zone is captured only here. Platform setters must run before this call,
	 * because desktop and OUYA only avoid the ad layout if they are already set when it would
	 * apply.
	 */
	public void vSetScreenDimensions(int nWidth, int nHeight)
	{
		nScreenWidth = nWidth;
		nScreenHeight = nHeight;
		if(fSafeZonePercent > 0)
		{
			nSafeZonePixelsX = Math.round(fSafeZonePercent * nScreenWidth);
			nSafeZonePixelsY = Math.round(fSafeZonePercent * nScreenHeight);
			nIdealSafeZonePixelsX = nSafeZonePixelsX;
			nIdealSafeZonePixelsY = nSafeZonePixelsY;
		}
		if(!bDesktop && !bOuya && bPanderToAds)
			vConfigureForAdDisplay(); //set the parameters appropriately
	}
	
	/**
	 * A 1920-wide screen gives 1.5. The value is also cached in fScreenScaleFactor.
	 */
	public float fGetScreenScaleFactor()
	{
		fScreenScaleFactor = (float)nScreenWidth/GAMEWORLD_X;
		return fScreenScaleFactor;
	}
	
	/**
	 * Turning ads off restores the layout defaults but leaves the platform flags and safe zone
	 * unchanged.
	 */
	public void vSetAdDisplay(boolean bSetting)
	{
		bPanderToAds = bSetting;
		if(bPanderToAds) //ad display is now ON
			vConfigureForAdDisplay();
		else //ad display is now OFF
			vInit(); //set all the default rules
	}
	
	public boolean bIsTouchDisabled()
	{
		return bTouchDisabled;
	}
	
	public void vInitOnce()
	{
		nOrientation = MODE_LANDSCAPE;
		bPanderToAds = true; //always pander to ads by default
		nSafeZonePixelsX = 0;
		nSafeZonePixelsY = 0;
		fSafeZonePercent = 0; //assume zero
		bMogaPresent = false; //assume empty until shown
		bTouchDisabled = false;
		bCheating = false;
		bAndroid = false;
		bDesktop = false;
		bOuya = false;
		bLowEnd = false;
		bRaspberry = false;
		bDebugMode = false;
	}
	
	public void vInit()
	{
		fAdsSafeZoneY = 0;
		fAdsSafeZoneX = 0;
		fWidthIncreaseTotal = 0;
		fGameWorldX = GAMEWORLD_X;
		fGameWorldY = GAMEWORLD_Y;
		fTrueGameWorldY = fGameWorldY; //to simplify flow, reset altogether
		fTrueGameWorldX = fGameWorldX; //to simplify flow, reset altogether
		fGameBoardWidth = fGameWorldY;
		
		bSmallScreen = false;
		nHudWidth = HUD_WIDTH;
		nHudMargin = HUD_MARGIN;
		nScreenMarginX = SCREEN_MARGIN;
		nScreenMarginY = SCREEN_MARGIN;
		nIconSpacing = ICON_SPACING;
	}
}
