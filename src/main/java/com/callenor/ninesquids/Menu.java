/*
 * Builds a libGDX scene2d menu panel from the compact strings in menu_definitions: MenuScreen
 * parses one string into options, and vDrawCurrentMenu turns them into one Label per option over a
 * nine-patch background, with an optional highlight cursor and a full-field click catcher, all on
 * stageMenu. Each vUpdate reads keys, then either fully rebuilds the actors (when bRendered is
 * false) or only refreshes opacity and cursor position, then advances the fade and cursor-slide
 * animation. A click or key press goes through vClick, which copies the chosen option's flags from
 * ms and starts a fade-out. When opacity drops below zero, vMenuComplete loads the menu holding
 * the destination item or sets bFinished for the caller. vSetFontManager must run before the first
 * vUpdate, and vSetSoundManager before the first click; loops share the nIter field.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class Menu
  {
  /**
   * Each pixel constant has a _PERCENT twin; the constructor sizes everything from the fractions
   * times the window end coordinates, so spacing follows screen size.
   */
  public final static byte		MENU_PADDING_X=30;
  public final static float		MENU_PADDING_X_PERCENT=0.05f;
  public final static byte		MENU_PADDING_Y=46;
  public final static float		MENU_PADDING_Y_PERCENT=0.0767f;
    public final static byte		SPACE_BETWEEN_MENU_ITEMS=17;
    public final static float		SPACE_BETWEEN_MENU_ITEMS_PERCENT=0.02833f;    
    public final static byte		LESSER_SPACE_BETWEEN_MENU_ITEMS=10;
    public final static float		LESSER_SPACE_BETWEEN_MENU_ITEMS_PERCENT=0.0166f;    
    public final static byte	GREATER_SPACE_BETWEEN_MENU_ITEMS=20;
    public final static float	GREATER_SPACE_BETWEEN_MENU_ITEMS_PERCENT=0.03333f;    
  public final static byte	MEDIUM_SPACE_BETWEEN_MENU_ITEMS=15;
  public final static float	MEDIUM_SPACE_BETWEEN_MENU_ITEMS_PERCENT=0.025f;

  /**
   * Components are 0..1 floats built from 0..255 values; small screens override them with white in
   * the constructor.
   */
  public final static float	FONT_COLOR_RED=0x00/255.0f;
  public final static float	FONT_COLOR_GREEN=0x00/255.0f;
  public final static float	FONT_COLOR_BLUE=0x00/255.0f;

  public final static float	CURSOR_RED=0xFF/255.0f;
  public final static float	CURSOR_GREEN=0xFF/255.0f;
  public final static float	CURSOR_BLUE=0.7f;		// a softer blue

  public final static float	MENU_PADDING_CURSOR_PERCENT=0.061f;
  public final static byte	MENU_PADDING_CURSOR=18;
  public final static byte	CURSOR_SCROLL_BY=4;
  public final static float	CURSOR_SCROLL_BY_PERCENT=0.0066f;
  public final static byte	CURSOR_BACK_UP=5;
  public final static float	CURSOR_BACK_UP_PERCENT=0.0085f;
  public final static byte	MENU_SCROLLUP_BY=15;
  public final static float	MENU_SCROLLUP_BY_PERCENT=0.025f;
  public final static byte	MENU_SCROLLDOWN_BY=12;
  public final static float	MENU_SCROLLDOWN_BY_PERCENT=0.02f;

  /**
   * MENU_FADE_BY is the opacity added or removed per update. At 0.0425, a fade-in needs 24 updates
   * (23 reach only 0.9775). MENU_FADE_MS_IDEAL is the target time the first fade-in is calibrated
   * against.
   */
  public final static float	MENU_FADE_BY=0.0425f;
  public final static float	MENU_FADE_MS_IDEAL=300.0f;

  public final static float	MENU_FADE_COMPLETE=1.0f;
  /**
   * IDLE must stay -1, because vInit writes -1 into nMode and vPressEnter/vPressEsc test for -1
   * directly.
   */
  public final static byte	IDLE=-1;
  public final static byte	FADING_IN=2;
  public final static byte	FADING_OUT=3;
  public final static byte	SCROLLING_UP=1;
  public final static byte	SCROLLING_DOWN=0;
  public final static byte	LEFT=0;
  public final static byte	CENTER=1;
  public final static byte	RIGHT=2;
  public final static byte	UPPER=3;
  public final static byte	LOWER=4;
  /**
   * Menu numbers are indexes into menu_definitions; index 2 is the board select string.
   */
  public final static byte	MENU_MAIN=0;
  public final static byte	MENU_LEVEL_SELECT=2;

  private FontManager		fm;
  private SoundManager		sm;
  private float				fScaleFactor;

  public int				nSlot;
  private short				nScreenWidth, nScreenHeight;
  /**
   * Holds IDLE, FADING_IN or FADING_OUT and drives vMoveMenuFadeInOut.
   */
  private byte				nMode;
  private long				lNow;
  /**
   * Time of the last accepted click; vClick drops any click that comes less than CLICK_DELAY (70
   * ms) after it.
   */
  private long				lLastClick;
  public static final int	CLICK_DELAY=70;

  public Stage				stageMenu;
  /**
   * Capacity 15 matches tbCACHE, fCACHE_Y and nDisplaying, so a menu can show at most 15 options.
   */
  private Label[]			labelMenu;
  private Image				imageCursor;
  private Image				imageBackground;
  /**
   * style, fFontHeight and fm fonts are all indexed by font slot 0..2, which is the value stored
   * in ms.nOptionFontUsed.
   */
  private Label.LabelStyle[]	style=new Label.LabelStyle[3];
  private float[]			fFontHeight=new float[3];
  /**
   * Option ids (the three-digit numbers in the definition) of the menu on screen, by row; unused
   * rows are zeroed in vCompileMenu.
   */
  private int[]				nDisplaying=new int[15];
  private int				nAmountBetweenItems;
  private float				fStep;
  /**
   * Glyph layouts per row, used only to measure text width for each label's bounds.
   */
  private GlyphLayout		tbCACHE[]=new GlyphLayout[15],glayTemp;

  private float[]			fCACHE_Y=new float[15];
  public Image				imageClick;
  private boolean			bStringInputMode=false;

  private Debug				debug;

  /**
   * Counts forward clicks only; the back/return sound does not increment it.
   */
  public int				nNumClicks=0;

  // to change the default cursor scroll speed ...
  public float				fCursorScrollByPct=CURSOR_SCROLL_BY_PERCENT;
  private boolean			bRaspberry, bGettingStringInput, bOuya;

  /**
   * Parsed form of the current definition string; replaced on every vSetMenu or vUpdateMenuScreen.
   */
  public MenuScreen			ms;
  private int				nWindowStartX, nWindowStartY, nWindowEndX, nWindowEndY;
  /**
   * When above 0, the last row the cursor may reach and the last row drawn; 0 means every option.
   */
  private int				nCursorIndexLimit;
  /**
   * nPastCursorIndex trails nCursorIndex and catches up once the cursor slide ends.
   */
  public int				nPastCursorIndex, nDestinationItem;
  /**
   * nCursorToScroll is a pixel offset added to the cursor's Y so it glides from its old row; it
   * counts toward 0 each update.
   */
  public int				nCursorIndex,nCursorToScroll;
  /**
   * Row index derived from the last pointer click, or -1 when none or when the click was rejected.
   */
  public short				nRawIndex;
  /**
   * bRendered false forces a full actor rebuild on the next vUpdate.
   */
  private boolean			bRendered, bHideCursor;
  /**
   * Outcome flags read by the caller after a click: bFinished ends the menu, bNextLevel/bPrevLevel
   * come from left/right input on the board select menu, and the bRequesting flags come from
   * corner clicks.
   */
  public boolean			bFinished,bDoneScrollingUp,bTransferring,bVisiting, bExiting, bPeeking, bNextLevel, bPrevLevel,bRequestingBrowser,bRequestingFullVersion,bRequestingUpgrade;
  private int				nNextMenu, nDefaultFont, nCurrentMenu;
  public int				nNextMenuScreen;
  private boolean			bUsesCursor, bMenuCaptured, bAndroid, bMoga;
  /**
   * Drops to 0.8 on windows narrower than 570 pixels, shrinking every item gap.
   */
  private float				fSpacingCorrectionFactor=1.0f;
  /**
   * lLastKeypressTime debounces Enter, Esc, Back and Q; it is separate from lLastClick.
   */
  private long				lLastKeypressTime, lMenuAppeared;

  /**
   * nChosenScreen holds a row index after vClick and a menu index after a menu switch.
   */
  public int				nChosenScreen,nSelectedItem;
  private SpriteBatch		batch;

  private float				fMenuPaddingAmount;
  private int				nMenuPaddingX, nMenuPaddingY;
  private int				nCursorPadding;
  private float				fCursorPaddingAmount;
  private int				nSpaceBetweenItems, nGreaterSpaceBetweenItems, nMediumSpaceBetweenItems, nLesserSpaceBetweenItems;
  private int				nCursorScrollBy;
  private int				nMenuScrollUpBy, nMenuScrollDownBy;
  private int				nCursorBackUpBy;
  private int				nCursorWidthCorrectionFactor;
  /**
   * nStartBorder/nEndBorder hold the panel rectangle in stage coordinates; they are zero until the
   * first full draw, so clicks outside any drawn panel fall outside them.
   */
  private short				nScrollY, nDestScrollY, nR, nG, nB, nStartBorderX, nStartBorderY, nEndBorderX, nEndBorderY, nStartFieldX, nStartFieldY, nEndFieldX, nEndFieldY, nIndex, nRelY;
  /**
   * fCalibratedFadeBy is the per-update fade step actually used; it starts at MENU_FADE_BY.
   */
  private float				fCurrentOpacity, fScaleFactorX, fScaleFactorY, fCalibratedFadeBy=MENU_FADE_BY;
  /**
   * Set once, after the first fade-in has been timed, so the timer is never restarted afterwards.
   */
  private boolean			bCalibratedFading=false;
  private long				lFadingTimerStart=0;
  private long				lTimeToFade;

  /**
   * Corner hot-spot thresholds in click coordinates, recomputed in vSetup from the window size.
   */
  private float				fSquidThresholdX,fSquidThresholdY,fAppealThresholdX,fAppealThresholdY,fAppealX,fAppealY,fNewVersionThresholdY;
  private  TextureAtlas		atlas;
  private MenuNinePatch		nine, nineCursor;
  private String			strMenuDef;
  /**
   * Working colours start from the constants and may be switched to white for narrow screens.
   */
  private float				fCursorRed=CURSOR_RED, fCursorGreen=CURSOR_GREEN, fCursorBlue=CURSOR_BLUE;
  private float				fFontColorRed=FONT_COLOR_RED, fFontColorGreen=FONT_COLOR_GREEN, fFontColorBlue=FONT_COLOR_BLUE;

  /**
   * Each string is a comma header ending at "/", then comma-separated items of the form
   * id:action-char, three-digit destination, dot, text, with an optional {fontN} tag.
   * vAlterMenuItem depends on this layout: the id is three digits, and the action and destination
   * take exactly five characters including the dot.
   */
  public String				menu_definitions[] =
                                         {
										 // main menu
                                         "Y,1,7,C,C,2,72,100/001:>020.{font1}Play Game,002:>010.Options,003:>060.Gamepad Cfg,004:>090.High Scores,005:>080.About Us,006:>120.Help,007:X002.Quit Game",
										 // options
                                         "Y,1,5,C,C,2,90,78/010:P010.{font1}Music: ON,011:P011.Sound Effects: ON,012:P012.Squid Tiles,013:P013.Show Remaining: ON,016:>001.        [Return]",
										 // board select screen
                                         "Y,1,7,C,C,2,99,100/020:P020.{font1}Start! Easy 1,021:P021.Next Board,022:P022.Prev Board,023:P023.Ahead 100 Boards,024:P024.Back 100 Boards,025:P025.Personal High:,026:>001.        [Return]",
										 // about us
                                         "Y,5,7,C,C,2,99,100/040:P040.{font1}Executive Producer &,041:P040.Programmer,042:P040.    The One Squid,043:P040.Graphics,044:P040.    The Other Squid,045:P040.    ,046:>080.         [Return],047:P040. ,048:P040. ,049:>001.            ,050:P040.            ,051:>080.            ",
                                         // gamepad config
                                         "Y,6,6,C,C,2,99,90/060:P060.{font1}Gamepad Config,061:P060.         (Player 1),062:P060.   ,063:P060.Press ACTION btn 3X,064:P060. ,065:P061.         [Return]",
										 // help
                                         "Y,6,7,C,C,2,99,100/070:P070.",
										 // credits
                                         "Y,4,4,C,C,2,80,64/080:>040.{font1}Game Credits,081:P081.Our Website,082:P022.,083:>001.       [Return],084:P084.,085:P085.",
										 // player 1 name edit
                                         "Y,7,7,C,C,2,90,100/090:P090.{font1}Rename Player 1,091:P091.,092:P092.View High Scores-,093:P093.click Personal High,094:P094.in Board Select,095:P095.screen to toggle,096:>001.       [Return],097:P097.",
										 // gamepad button mapping
                                         "Y,1,4,C,C,2,96,64/100:>060.{font1}Config MOGA Btns,101:>110.See MOGA Defaults,102:P102.,103:>001.        [Return]",
										 // MOGA button mapping defaults
                                         "Y,7,7,C,C,2,100,100/110:P110.{font1}A - Do Action,111:P111.B - Cancel - Cycle,112:P112.X or Sel - Jump Areas,113:P113.Y or Start - Pause,114:P114.L1 - Prev Squid,115:P115.R1 - Next Squid,116:>100.       [Return]",
										 // help extended
                                         "Y,6,7,C,C,2,99,100/120:P120.There are 6 buttons,121:P121.ACTION- Do Action,122:P122.CANCEL- Cycle Next,123:P123.AUX- Jump Areas,124:P124.PAUSE- Pause Game,125:P125.,126:>001.       [Return]",
                                         };

  /**
   * Highest row vMove lets the cursor reach.
   */
  private int				nMaxCursorPosition;
  private int				nIter,nCACHE_NumItems;
  private float				fCACHE_StartX,fCACHE_HeightY,fCACHE_CursorHeight, fCACHE_StartY,fCACHE_CursorY;

  /**
   * While set, vProcessKeys ignores every key, so text entry cannot move or trigger the menu.
   */
  public void vSetGettingStringInput(boolean bSetting) { bGettingStringInput=bSetting; }

  /**
   * Scales the base step; it is overwritten when the first fade-in finishes calibrating, unless
   * called after that point.
   */
  public void vSetFadeRate(float fFactor)
    {
    fCalibratedFadeBy=MENU_FADE_BY*fFactor;
    }

  /**
   * Builds label styles and caches each slot's cap height; row spacing and the click-to-row math
   * divide by fFontHeight[0], so it must run before drawing or clicking.
   */
  public void vSetFontManager(FontManager fmTemp)
    {
    fm=fmTemp;
    vCreateStyles();
    for (nIter=0; nIter<3; nIter++) fFontHeight[nIter]=fm.fGetFontCapHeight(nIter);
    }

  public void vSetSoundManager(SoundManager smTemp)
    {
    sm=smTemp;
    }

  /**
   * nSX..nEY are the window corners; all spacing is derived from nWindowEndY, and padding X from
   * nWindowEndX. Example with nEX=800, nEY=600: item gap round(0.02833*600)=17, padding Y
   * ceil(0.0767*600)=47, cursor padding ceil(0.061*600)=37. With nEX under 570, the gap becomes
   * round(13.6)=14.
   */
  public Menu(TextureAtlas atlasTemp, int nSX, int nSY, int nEX, int nEY, String strBackground, int nNineDepth, String strCursor, int nNineDepthCursor, boolean bLowEndDevice, int nTempR, int nTempG, int nTempB, int nStartWithMenu, SpriteBatch sbTemp)
    {
    batch=sbTemp;
    debug=new Debug();

    bRaspberry=bLowEndDevice;
    bOuya=false;
    bGettingStringInput=false;
    nWindowStartX=nSX;
    nWindowStartY=nSY;
    nWindowEndX=nEX;
    nWindowEndY=nEY;

    nCursorIndexLimit=0;
    nRawIndex=-1;
    nDestinationItem=-1;
    lLastKeypressTime=0;
    nNextMenu=0;

    bHideCursor=true;
    bRequestingBrowser=false;
    bRequestingFullVersion=false;
    bRequestingUpgrade=false;
    nDefaultFont=1;
    nCurrentMenu=0;

    bMenuCaptured=false;
    bAndroid=true;
    bMoga=false;

    fSpacingCorrectionFactor=1.0f;

    fCursorRed=CURSOR_RED;
    fCursorGreen=CURSOR_GREEN;
    fCursorBlue=CURSOR_BLUE;
    fFontColorRed=FONT_COLOR_RED;
    fFontColorGreen=FONT_COLOR_GREEN;
    fFontColorBlue=FONT_COLOR_BLUE;

    // for narrow screens, shrink the space between items
    if (nEX<570)
      {
      fSpacingCorrectionFactor=0.8f;
      }

    fCursorPaddingAmount=MENU_PADDING_CURSOR_PERCENT;
    // The low-end flag speeds the cursor slide; at height 600 the step grows from ceil(3.96)=4 to
    // ceil(5.148)=6 pixels per update.
    if (bRaspberry) fCursorScrollByPct*=1.3;

    nChosenScreen=nStartWithMenu;

    fMenuPaddingAmount=MENU_PADDING_X_PERCENT;
    // Windows narrower than 720 use 3% for both horizontal and cursor padding, and 3.33% vertical
    // padding (ceil(19.98)=20 at height 600).
    if (nEX<720) { fMenuPaddingAmount=0.03f; fCursorPaddingAmount=0.03f; }
    nMenuPaddingX=(int)Math.ceil(fMenuPaddingAmount*nWindowEndX);
    fMenuPaddingAmount=MENU_PADDING_Y_PERCENT;
    if (nEX<720) fMenuPaddingAmount=0.0333f;
    nMenuPaddingY=(int)Math.ceil(fMenuPaddingAmount*nWindowEndY);
    nCursorPadding=(int)Math.ceil(fCursorPaddingAmount*nWindowEndY);

    nSpaceBetweenItems=Math.round(SPACE_BETWEEN_MENU_ITEMS_PERCENT*nWindowEndY*fSpacingCorrectionFactor);
    nLesserSpaceBetweenItems=Math.round(LESSER_SPACE_BETWEEN_MENU_ITEMS_PERCENT*nWindowEndY*fSpacingCorrectionFactor);
    nGreaterSpaceBetweenItems=Math.round(GREATER_SPACE_BETWEEN_MENU_ITEMS_PERCENT*nWindowEndY*fSpacingCorrectionFactor);
    nMediumSpaceBetweenItems=Math.round(MEDIUM_SPACE_BETWEEN_MENU_ITEMS_PERCENT*nWindowEndY*fSpacingCorrectionFactor);

    // Pixels the cursor offset closes per update; smaller values give a slower glide.
    nCursorScrollBy=(int)Math.ceil(fCursorScrollByPct*nWindowEndY);
    nMenuScrollUpBy=(int)Math.ceil(MENU_SCROLLUP_BY_PERCENT*nWindowEndY);
    nMenuScrollDownBy=(int)Math.ceil(MENU_SCROLLDOWN_BY_PERCENT*nWindowEndY);
    nCursorBackUpBy=(int)Math.ceil(CURSOR_BACK_UP_PERCENT*nWindowEndY);

    // The cursor is narrower than the panel by three greater gaps (3*round(19.998)=60 at height
    // 600), or by one gap on narrow screens.
    nCursorWidthCorrectionFactor=nGreaterSpaceBetweenItems*3;
    // smaller screens draw the background with the cursor patch and use white text
    if (nEX<720)
      {
      // The cursor patch and depth replace the background parameters before the background
      // nine-patch is built, so the swap takes effect.
      strBackground=strCursor;
      nNineDepth=nNineDepthCursor;
      fCursorRed=1.0f;fCursorGreen=1.0f;fCursorBlue=1.0f;
      fFontColorRed=1.0f;fFontColorGreen=1.0f;fFontColorBlue=1.0f;
      nCursorWidthCorrectionFactor=nGreaterSpaceBetweenItems;
      }
    // The background tint comes from 0..255 components, divided by 255 for the Color.
    nR=(short)nTempR;
    nG=(short)nTempG;
    nB=(short)nTempB;
    atlas=atlasTemp;
    nine=new MenuNinePatch(atlas, strBackground, nNineDepth);
    nine.setColor(new Color(nR/255.0f,nG/255.0f,nB/255.0f,1));
    nineCursor=new MenuNinePatch(atlas, strCursor, nNineDepthCursor);
    nineCursor.setColor(new Color(fCursorRed, fCursorGreen, fCursorBlue, 0.7f));

    strMenuDef=new String();
    lMenuAppeared=System.currentTimeMillis();

    // Builds the stage and loads menu nStartWithMenu, so a new Menu starts fading in at opacity 0.
    vSetup();
    }

  /**
   * Rebuilds the stage, background, cursor and click catcher from the window fields, then
   * reinitialises state and reloads nChosenScreen as a menu index.
   */
  public void vSetup()
    {
    // The old stage's actors are detached and the stage disposed before a new one replaces it.
    if (stageMenu!=null)
      {
      stageMenu.getActors().removeIndex(0);
      stageMenu.getActors().removeIndex(1);
      stageMenu.dispose();
      }
    if (imageClick!=null)
      {
      imageClick.clear();
      imageClick=null;
      }
    if (imageBackground!=null) imageBackground=null;
    System.gc();
    nStartFieldX=(short)nWindowStartX;
    nStartFieldY=(short)nWindowStartY;
    nEndFieldX=(short)nWindowEndX;
    nEndFieldY=(short)nWindowEndY;
    // Scale factors are relative to a 512-pixel reference; for a 600-high window fScaleFactorY is
    // 1.171875.
    fScaleFactorY=nWindowEndY/512.0f;
    fScaleFactorX=nWindowEndX/512.0f;
    // corner hot spots
    fSquidThresholdX=nWindowEndX*0.1875f;
    // Example for 800x600: squid corner x<150, y<168.75; fAppealX=round(121.875)=122 and
    // fAppealY=round(117.1875)=117, so the upper-right corner starts past x=676 and y=481.
    fSquidThresholdY=nWindowEndY*0.28125f;
    fAppealX=Math.round(78.0f*fScaleFactorX);
    fAppealY=Math.round(100.0f*fScaleFactorY);
    fAppealThresholdX=nWindowEndX-(fAppealX+2.0f);
    fAppealThresholdY=nWindowEndY-(fAppealY+2.0f);
    fNewVersionThresholdY=nWindowEndY-(fAppealY*1.1f+fAppealY/2.0f);
    // Narrow windows build the cursor patch from the atlas-only constructor instead of the named
    // region.
    if (nWindowEndX<720) nineCursor=new MenuNinePatch(atlas);
    imageBackground=new Image(nine);
    imageCursor=new Image(nineCursor);
    imageCursor.setVisible(false);
    labelMenu=new Label[15];
    // The viewport's world size is the window end coordinates, and the stage draws with the shared
    // batch.
    stageMenu=new Stage(new ExtendViewport(nWindowEndX, nWindowEndY), batch);
    stageMenu.addActor(imageBackground);
    imageBackground.setVisible(false);
    TextureAtlas.AtlasRegion rgBlank=atlas.findRegion("blank");
    imageClick=new Image(rgBlank);
    // The blank image spans the whole field and catches every click; vDrawCurrentMenu keeps it
    // frontmost.
    imageClick.setBounds(nStartFieldX, nStartFieldY, nEndFieldX-nStartFieldX, nEndFieldY-nStartFieldY);
    imageClick.addListener(new ClickListener()
      {
      @Override
      public void clicked(InputEvent event, float x, float y)
        {
        // x and y are local to imageClick with y growing upward, so a low y is the bottom-left
        // corner and a high y the top-left; these corner flags are set even when the row test
        // below also fires.
        if (x<fSquidThresholdX)
          {
          if (y<fSquidThresholdY) bRequestingBrowser=true;
          else if (y>fAppealThresholdY) bRequestingUpgrade=true;
          }
        if (x>fAppealThresholdX && y>fAppealThresholdY) bRequestingFullVersion=true;
        // Flips y into a distance measured down from the top of the window.
        nRelY=(short)(nWindowEndY-y);
        if (x>=nStartBorderX && x<=nEndBorderX && y>=nStartBorderY && y<=nEndBorderY)
          {
          // map the click position to a menu row
          nRelY=(short)(nRelY-(nStartBorderY+(short)ms.nMargin+Math.round(nMenuPaddingY*0.75f)));
          // Worked example: y=400 in a 600 window gives nRelY 200; with nStartBorderY 100, margin
          // 10 and padding round(35.25)=35, that leaves 55; divided by a 37-pixel row (20 font +
          // 17 gap) gives 1.48, truncated to row 1.
          nIndex=(short)(nRelY/(fFontHeight[0]+nSpaceBetweenItems));
          nRawIndex=nIndex;
          // Clicks below the last row are capped at the last row, which is the back/return item.
          if (nRawIndex>ms.nGetNumMenuItems()-1) nRawIndex=(short)(ms.nGetNumMenuItems()-1);
          vClick(nRawIndex);
          }
        }
      });
    // vInit clears the borders and flags before vSetMenu parses and compiles the menu.
    vInit();
    vSetMenu((byte)nChosenScreen);
    }

  /**
   * bAndroid stops vCompileMenu from toggling the cursor and makes Back hide it.
   */
  public void vSetAndroid(boolean bSetting)
    {
    bAndroid=bSetting;
    }
  /**
   * Enabling shows the cursor and runs a full vUpdate at once, so fonts and ms must already be set
   * up.
   */
  public void vSetMoga(boolean bSetting)
    {
    bMoga=bSetting;
    if (bMoga)
      {
      vSetCursorHidden(false);
      vUpdate();
      }
    }
  /**
   * With bOuya set, the cursor cannot be hidden, and item 82 in the credits string gets new text.
   */
  public void vSetOUYA(boolean bOuyaTemp)
    {
    bOuya=bOuyaTemp;
    if (bOuya)
      {
      vSetCursorHidden(false);
      vAlterMenuItem(82,"OUYA Edition");
      }
    }
  public void vClickNoise()
    {
    nNumClicks++;
    sm.vPlaySoundAbsolutely(Glob.SOUND_MENU_CLICK);
    }
  public void vBackNoise()
    {
    sm.vPlaySoundAbsolutely(Glob.SOUND_MENU_BACK);
    }

  /**
   * Only a change in state forces a rebuild, because the cursor actor is added to the stage only
   * during a full draw; a non-clickable menu always hides it, whatever the argument.
   */
  public void vSetCursorHidden(boolean bSetting)
    {
    // the cursor always shows on OUYA
    if (bOuya) { bSetting=false; }

    if (ms.bClickable)
      {
      if (bHideCursor!=bSetting)
        {
        bHideCursor=bSetting;
        vUpdateMenuItems();
        if (bHideCursor) imageCursor.setVisible(false); else imageCursor.setVisible(true);
        }
      }
    else
      {
      bHideCursor=true;
      imageCursor.setVisible(false);
      }
    }

  /**
   * Stamps the debounce time so that a vClick within the next 70 ms is ignored.
   */
  public void vRegisterClick()
    {
    lNow=System.currentTimeMillis();
    lLastClick=lNow;
    }

  /**
   * Takes a row index, not an item id. On a non-clickable menu every click becomes a peek: the
   * destination and id are recorded for the caller, with no sound and no fade. On a clickable
   * menu, an option marked unclickable resets nChosenScreen and nRawIndex to -1. Otherwise the
   * option's visit/peek/exit/transfer flags are copied, and a non-peek plays a sound and requests
   * the fade-out.
   */
  public void vClick(int nWhichItem)
    {
    lNow=System.currentTimeMillis();
    // Example: clicks at 1000 ms and 1050 ms; the second is dropped because 1050 < 1070.
    if (lNow>=lLastClick+CLICK_DELAY)
      {
      nChosenScreen=nWhichItem;
      lLastClick=lNow;
      if (!ms.bClickable)
        {
        bExiting=false;
        bPeeking=true;
        bTransferring=false;
        bVisiting=false;
        nDestinationItem=ms.nOptionDest[nChosenScreen];
        nSelectedItem=ms.nOptionIndex[nChosenScreen];
        }
      if (ms.bClickable)
        {
        if (!ms.bOptionClickable[nChosenScreen])
          {
          debug.vDebug("menu.vClick - Option not clickable; exiting.");
          nChosenScreen=-1;
          nRawIndex=-1;
          return;
          }

        nDestinationItem=ms.nOptionDest[nChosenScreen];
        nSelectedItem=ms.nOptionIndex[nChosenScreen];
        bVisiting=ms.bOptionVisit[nChosenScreen];
        bPeeking=ms.bOptionPeek[nChosenScreen];
        bExiting=ms.bOptionExit[nChosenScreen];
        bTransferring=ms.bOptionTransfer[nChosenScreen];
        }

      // Comparing against the last row assumes the return item is always defined last, as in every
      // string of menu_definitions.
      if (!bPeeking)
        {
        // the last item is the back/return item
        if (nWhichItem==ms.nGetNumMenuItems()-1)
          {
          vBackNoise();
          }
        else
          {
          vClickNoise();
          }
        bDoneScrollingUp=false;
        // Does nothing until the fade-in has completed, so a click during fade-in sets the flags
        // but does not leave the menu.
        vSetToScrollUp();
        }
      }
    }


  /**
   * Resets mode to IDLE and clears borders, cursor and navigation flags; the request and level
   * flags keep their values.
   */
  public void vInit()
    {
    bRendered=false;
    bDoneScrollingUp=false;
    nMode=-1;
    bFinished=false;
    bTransferring=false;
    bVisiting=false;
    bPeeking=false;
    nStartBorderX=0;
    nStartBorderY=0;
    nEndBorderX=0;
    nEndBorderY=0;
    nCursorIndex=0;
    nPastCursorIndex=0;
    nCursorIndexLimit=0;
    nCursorToScroll=0;
    bUsesCursor=false;
    bMenuCaptured=false;
    }

  /**
   * Pads the id to three digits plus a colon, finds the first definition containing it, keeps the
   * five-character action and destination, and replaces only the text up to the next comma.
   * Example: 82 gives "082:", found in the credits string, keeping "P022." and the following
   * ",083:...". If the item is currently displayed, ms.strOption changes too, but labels show it
   * only after the next full redraw.
   */
  public void vAlterMenuItem(int nMenuItemID, String strNewItem)
    {
    int nContainsString=-1, nIter, nPos=0, nEndPos=-1;
    String strSearch=String.valueOf(nMenuItemID);

    while (strSearch.length()<3) { strSearch="0"+strSearch; }
    strSearch=strSearch+":";

    for (nIter=0;nIter<menu_definitions.length;nIter++)
      {
      nPos=menu_definitions[nIter].indexOf(strSearch);
      if (nPos!=-1) { nContainsString=nIter; break; }
      }
    if (nContainsString!=-1)
      {
      if (nPos!=-1)
        {
        String strBeforeItem=menu_definitions[nContainsString].substring(0,nPos);
        String strDestination=menu_definitions[nContainsString].substring(nPos+4,nPos+9);
        String strAfterItem;
        String strNewString;
        nEndPos=menu_definitions[nContainsString].indexOf(",",nPos);
        // The last item has no trailing comma, so nothing follows the new text.
        if (nEndPos==-1) strAfterItem=""; else strAfterItem=menu_definitions[nContainsString].substring(nEndPos);

        strNewString=strBeforeItem+strSearch+strDestination+strNewItem+strAfterItem;
        menu_definitions[nContainsString]=strNewString;

        // if displayed, alter that too!
        if (bIsDisplayed(nMenuItemID))
          {
          int n=nGetDisplayIndexForMenuItem(nMenuItemID);
          ms.strOption[n]=strNewItem;
          }
        }
      }
    }

  /**
   * Like vAlterMenuItem, but strDestination replaces the action character and three-digit
   * destination (for example "P022"), and the dot is appended here. A displayed item also updates
   * ms through vUpdateDestination.
   */
  public void vAlterMenuItemAndDestination(int nMenuItemID, String strNewItem, String strDestination)
    {
    int nContainsString=-1, nIter, nPos=0, nEndPos=-1;
    String strSearch=String.valueOf(nMenuItemID);

    while (strSearch.length()<3) { strSearch="0"+strSearch; }
    strSearch=strSearch+":";

    for (nIter=0;nIter<menu_definitions.length;nIter++)
      {
      nPos=menu_definitions[nIter].indexOf(strSearch);
      if (nPos!=-1) { nContainsString=nIter; break; }
      }

    if (nContainsString!=-1)
      {
      String strBeforeItem=menu_definitions[nContainsString].substring(0,nPos);
      String strAfterItem;
      String strNewString;
      nEndPos=menu_definitions[nContainsString].indexOf(",",nPos);
      if (nEndPos==-1) nEndPos=menu_definitions[nContainsString].length();	// the last item has no comma after it
      if (nEndPos!=-1)
        {
        strAfterItem=menu_definitions[nContainsString].substring(nEndPos);

        strNewString=strBeforeItem+strSearch+strDestination+"."+strNewItem+strAfterItem;
        menu_definitions[nContainsString]=strNewString;

        // if displayed, alter that too!
        if (bIsDisplayed(nMenuItemID))
          {
          int n=nGetDisplayIndexForMenuItem(nMenuItemID);
          ms.strOption[n]=strNewItem;
          ms.vUpdateDestination(n, strDestination);
          }
        }
      }
    }

  /**
   * Returns the index of the first definition containing the padded id, which is the menu number
   * vSetMenu expects, or -1. Example: 10 gives "010:", found in index 1 (options); 1 gives index
   * 0.
   */
  public short nGetMenuContainingItem(short nWhich)
    {
    String strSearch=String.valueOf(nWhich);
    short nContainsString=-1;
    short nIter;
    while (strSearch.length()<3) { strSearch="0"+strSearch; }
    strSearch=strSearch+":";
    for (nIter=0;nIter<menu_definitions.length;nIter++) { if (menu_definitions[nIter].indexOf(strSearch)!=-1) { nContainsString=nIter; break; } }
    return nContainsString;
    }

  public int nGetMenuSelection()
    {
    return nChosenScreen;
    }

  public void vSetToScrollUp()
    {
    // only start fading out once fully faded in
    if (fCurrentOpacity>=1)
      {
      nMode=FADING_OUT;
      }
    }

  /**
   * Parses and compiles a new MenuScreen and restarts the fade-in from opacity 0; vSetup and every
   * menu switch go through here.
   */
  public void vSetMenu(byte nWhich)
    {
    nCurrentMenu=nWhich;
    strMenuDef=menu_definitions[nCurrentMenu];
    ms=new MenuScreen(strMenuDef);
    vCompileMenu();
    vResetFading();
    }

  /**
   * Replaces any definition, but reparses only the current menu, and without resetting the fade.
   */
  public void vSetMenuDefinition(int nWhich, String strCode)
    {
    menu_definitions[nWhich]=strCode;
    vUpdateMenuScreen();
    }

  public void vUpdateMenuScreen()
    {
    strMenuDef=menu_definitions[nCurrentMenu];
    ms=new MenuScreen(strMenuDef);
    vCompileMenu();
    }

  public void vSetScaleFactor(float fFactor)
    {
    fScaleFactor=fFactor;
    }

  /**
   * Uses the public nSlot field as the loop counter, so it is left at 3 afterwards.
   */
  public void vCreateStyles()
    {
    for (nSlot=0;nSlot<3; nSlot++) style[nSlot]=new Label.LabelStyle(fm.getFont(nSlot), null);
    }

  public void vSetSpriteBatch(SpriteBatch sbTemp)
    {
    batch=sbTemp;
    }

  /**
   * Linear scan over the current menu's rows only, so stale entries past the item count are never
   * matched.
   */
  public boolean bIsDisplayed(int nMenuItemID)
    {
    boolean bReturn=false;
    for (nIter=0; nIter<ms.nGetNumMenuItems();nIter++)
      {
      if (nDisplaying[nIter]==nMenuItemID) { bReturn=true; break; }
      }
    return bReturn;
    }

  public int nGetDisplayIndexForMenuItem(int nMenuItemID)
    {
    int nReturn=-1;
    for (nIter=0; nIter<ms.nGetNumMenuItems();nIter++)
      {
      if (nDisplaying[nIter]==nMenuItemID) { nReturn=nIter; break; }
      }
    return nReturn;
    }

  /**
   * Zeroes the click borders until the next full draw, compiles the layout against the real screen
   * size, rebuilds the row-to-id table, and moves the cursor to the menu's default row.
   */
  public void vCompileMenu()
    {
    nStartBorderX=0;
    nStartBorderY=0;
    nEndBorderX=0;
    nEndBorderY=0;
    nScreenWidth=(short)Gdx.graphics.getWidth();
    nScreenHeight=(short)Gdx.graphics.getHeight();
    ms.vCompile(nScreenWidth, nScreenHeight, nDefaultFont);
    nCursorIndexLimit=ms.nMaxCursorPos;

    // reset displaying
    for (nIter=0; nIter<15; nIter++) nDisplaying[nIter]=0;

    // nOptionIndex holds each row's three-digit id, which bIsDisplayed and vAlterMenuItem look up.
    for (nIter=0; nIter<ms.nGetNumMenuItems(); nIter++) nDisplaying[nIter]=ms.nOptionIndex[nIter];

    // show the cursor only on clickable menus
    if (!bAndroid) vSetCursorHidden((ms.bClickable)?false:true);

    nPastCursorIndex=ms.nDefaultCursorPos;
    nCursorIndex=ms.nDefaultCursorPos;
    }

  /**
   * The fade timer restarts only until calibration is done, so only the first fade-in is timed.
   */
  public void vResetFading()
    {
    fCurrentOpacity=0;
    bRendered=false;
    nMode=FADING_IN;
    if (!bCalibratedFading) { lFadingTimerStart=System.currentTimeMillis(); }
    }

  /**
   * Advances two animations per update: the cursor glide and the menu fade. Example for the glide:
   * a 37-pixel offset moving by 4 takes 10 updates (37, 33, ..., 1, then clamps to 0), and only
   * then does nPastCursorIndex match nCursorIndex.
   */
  public void vMoveMenuFadeInOut()
    {
    if (nCursorToScroll!=0)
      {
      if (nCursorToScroll>0)
        {
        nCursorToScroll-=nCursorScrollBy;
        if (nCursorToScroll<=0)
          {
          nCursorToScroll=0;
          nPastCursorIndex=nCursorIndex;
          }
        }
      if (nCursorToScroll<0)
        {
        nCursorToScroll+=nCursorScrollBy;
        if (nCursorToScroll>=0)
          {
          nCursorToScroll=0;
          nPastCursorIndex=nCursorIndex;
          }
        }
      }

    if (nMode==FADING_IN)
      {
      if (fCurrentOpacity<MENU_FADE_COMPLETE)
        {
        fCurrentOpacity+=fCalibratedFadeBy;
        }
      if (fCurrentOpacity>=MENU_FADE_COMPLETE)
        {
        nMode=IDLE;
        fCurrentOpacity=MENU_FADE_COMPLETE;
        // calibrate the fade speed from the first fade-in
        if (!bCalibratedFading)
          {
          lTimeToFade=System.currentTimeMillis()-lFadingTimerStart;
          // Example: the first 24-update fade-in took 600 ms, so the ratio is 2 and later fades
          // step 0.085 (about 12 updates); the ratio is capped at 4.
          float fRatio=lTimeToFade/MENU_FADE_MS_IDEAL;
          // cap it at 4x
          if (fRatio>4.0f) fRatio=4.0f;
          fCalibratedFadeBy=MENU_FADE_BY*fRatio;
          bCalibratedFading=true;
          }
        }
      }
    else
      {
      if (nMode==FADING_OUT)
        {
        // The step is applied while opacity is above 0; completion needs a value strictly below 0,
        // which is then clamped.
        if (fCurrentOpacity>0) fCurrentOpacity-=fCalibratedFadeBy;
        // From 1.0 at 0.0425 per step, the 24th step reaches -0.02 and ends the fade-out, which
        // hands control to vMenuComplete.
        if (fCurrentOpacity<0)
          {
          fCurrentOpacity=0;
          bDoneScrollingUp=true;
          nMode=IDLE;
          vMenuComplete();
          }
        }
      }
    }

  /**
   * Switches straight to the menu holding the item, with no fade-out; an id found in no definition
   * sets bFinished instead.
   */
  public void vTransferToMenuItem(int nWhich)
    {
    // get menu containing nWhich and set it to current and we're done!
    nNextMenu=nGetMenuContainingItem((short)nWhich);
    vInit();

    if (nNextMenu!=-1)
      {
      nChosenScreen=nNextMenu;
      vSetMenu((byte)nChosenScreen);
      }
    else bFinished=true;
    }

  /**
   * Runs once the fade-out ends. A destination id of 0 or less leaves the menu faded out and idle.
   * An exit finishes. A visit or transfer loads the menu containing the destination, or finishes
   * if no menu has it. Any other case reloads nChosenScreen as the menu index.
   */
  public void vMenuComplete()
    {
    bMenuCaptured=false;
    if (nDestinationItem>0)
      {
      nNextMenu=nGetMenuContainingItem((short)nDestinationItem);
      if (bExiting) bFinished=true;
      else
        {
        if ((bVisiting) || (bTransferring))
          {
          if (nNextMenu!=-1) nChosenScreen=nNextMenu;
          else
            {
            // safety check: if going to another screen from this one through that option is impossible,
            // just exit!
            bFinished=true;
            return;
            }
          }

        vInit();
        vSetMenu((byte)nChosenScreen);
        }
      }
    }

  public void vMove(int nDir)
    {
    // Row pitch for the cursor, for example round(20+17)=37 pixels.
    nAmountBetweenItems=Math.round(fFontHeight[0]+nSpaceBetweenItems);
    nMaxCursorPosition=ms.nGetNumMenuItems()-1;
    // A positive cursor limit overrides the item count as the lowest reachable row.
    if (nCursorIndexLimit>0) nMaxCursorPosition=nCursorIndexLimit;

    // note: down's subtracted
    switch (nDir)
      {
      // Moving up lowers the index, which raises the cursor by one pitch; the positive offset
      // cancels that jump so the cursor starts at its old row and glides. A new move is accepted
      // only when the previous glide has ended.
      case 1: // up
        if ((nCursorToScroll==0) && (nCursorIndex>0))
          {
          nCursorIndex--;
          nCursorToScroll=nAmountBetweenItems*1;
          }
        break;
      case 2: // down
        if ((nCursorToScroll==0) && (nCursorIndex<nMaxCursorPosition))
          {
          nCursorIndex++;
          nCursorToScroll=nAmountBetweenItems*-1;
          }
        break;
      // Left/right inputs (3 and 4) only raise level flags, and only while the board select item
      // is shown.
      case 3:
        if (bIsDisplayed(Glob.MENUITEM_BOARD_SELECT)) bPrevLevel=true;
        break;
      case 4:
        if (bIsDisplayed(Glob.MENUITEM_BOARD_SELECT)) bNextLevel=true;
        break;
      default:
        break;
      }
    }

  /**
   * Acts only when IDLE, so input during a fade is ignored; it clicks the cursor row, 70 ms
   * debounced.
   */
  public void vPressEnter()
    {
    // Esc below clicks the last row, which is the return item in every definition.
    if (nMode==-1) if (System.currentTimeMillis()>(lLastKeypressTime+70)) { vClick(nCursorIndex); lLastKeypressTime=System.currentTimeMillis(); }
    }

  public void vPressEsc()
    {
    if (nMode==-1) if (System.currentTimeMillis()>(lLastKeypressTime+70)) { vClick(ms.nGetNumMenuItems()-1); lLastKeypressTime=System.currentTimeMillis(); }
    }

  /**
   * Keys are polled as held, not as events, so Up/Down repeat while held but are paced by the
   * cursor glide; Enter, Esc and Q are limited to once per 200 ms.
   */
  public void vProcessKeys()
    {
    if (!bGettingStringInput)
      {
      if (Gdx.input.isKeyPressed(Input.Keys.UP))
        {
        vSetCursorHidden(false);
        vMove(1);
        }
      if (Gdx.input.isKeyPressed(Input.Keys.DOWN))
        {
        vSetCursorHidden(false);
        vMove(2);
        }
      if (Gdx.input.isKeyPressed(Input.Keys.ENTER))
        {
        if (System.currentTimeMillis()>(lLastKeypressTime+200))
          {
          vSetCursorHidden(false);
          vPressEnter();
          lLastKeypressTime=System.currentTimeMillis();
          }
        }
      if (Gdx.input.isKeyPressed(Input.Keys.ESCAPE))
        {
        if (System.currentTimeMillis()>(lLastKeypressTime+200))
          {
          vSetCursorHidden(false);
          vPressEsc();
          lLastKeypressTime=System.currentTimeMillis();
          }
        }
      // Back has no 200 ms gate here; only the 70 ms check inside vPressEsc limits repeats.
      if (Gdx.input.isKeyPressed(Input.Keys.BACK))
        {
        // no cursor for Android guys!
        vSetCursorHidden((bAndroid && !bMoga)?true:false);
        vPressEsc();
        }
      if (Gdx.input.isKeyPressed(Input.Keys.Q))
        {
        if (System.currentTimeMillis()>(lLastKeypressTime+200))
          {
          vPressEsc();
          lLastKeypressTime=System.currentTimeMillis();
          }
        }
      }
    }

  /**
   * Order matters: input may mark the menu for rebuild, drawing uses the current opacity, then the
   * fade and glide advance for the next update.
   */
  public void vUpdate()
    {
    vProcessKeys();
    if (!bRendered) vDrawCurrentMenu();
    else vDrawCurrentMenuFast();
    vMoveMenuFadeInOut();
    }

  /**
   * Shows labels 0..nValue and hides the rest, then forces a rebuild, which recomputes the drawn
   * row count as nValue+1.
   */
  public void vSetCursorIndexLimit(int nValue)
    {
    nCursorIndexLimit=nValue;
    if (nCursorIndexLimit>0) nCACHE_NumItems=nCursorIndexLimit;
    for (nIter=0; nIter<=nCursorIndexLimit; nIter++) { if (labelMenu[nIter]!=null) labelMenu[nIter].setVisible(true); }
    for (nIter=nCursorIndexLimit+1; nIter<15; nIter++) { if (labelMenu[nIter]!=null) labelMenu[nIter].setVisible(false); }
    bRendered=false;
    }



  /**
   * Full rebuild: sets the click borders from ms, replaces every label, places the background and
   * cursor, and re-adds the click catcher. Label Y example: nStartY 100, height 400, padding 47
   * gives a top of 353; row 2 with 20-pixel font and 17 gap sits at 100+353-(37*2+20)=359.
   */
  public void vDrawCurrentMenu()
    {
    nStartBorderX=ms.nStartX;
    nStartBorderY=ms.nStartY;
    nEndBorderX=(short)(ms.nStartX+ms.nWidth);
    nEndBorderY=(short)(ms.nStartY+ms.nHeight);

    imageBackground.setBounds(ms.nStartX, ms.nStartY+nScrollY, ms.nWidth, ms.nHeight);
    imageBackground.invalidateHierarchy();

    // Labels are inset by the horizontal padding; the top row sits one padding below the panel
    // top.
    fCACHE_StartX=ms.nStartX+nMenuPaddingX;
    fCACHE_HeightY=ms.nHeight-nMenuPaddingY;

    // don't display past the cursor limit
    if (nCursorIndexLimit>0 && nCursorIndexLimit<ms.strOption.length) nCACHE_NumItems=nCursorIndexLimit+1;
    else nCACHE_NumItems=ms.strOption.length;

    // The cursor is 1.425 times the slot-0 cap height, for example 28.5 pixels for a 20-pixel
    // font.
    fCACHE_CursorHeight=(float)(fFontHeight[0]*1.425);
    for (nIter=0; nIter<nCACHE_NumItems; nIter++)
      {
      // Each label is as wide as its measured text plus the lesser gap (10 pixels at height 600).
      tbCACHE[nIter]=new GlyphLayout();
      tbCACHE[nIter].setText(fm.getFont(ms.nOptionFontUsed[nIter]), ms.strOption[nIter]);

      // removing old one
      if (labelMenu[nIter]!=null)
        {
        labelMenu[nIter].setText("   ");
        labelMenu[nIter].setVisible(false);

        labelMenu[nIter].remove();
        labelMenu[nIter]=null;
        }
      labelMenu[nIter]=new Label(ms.strOption[nIter], style[ms.nOptionFontUsed[nIter]]);
      // Each row uses its own font's height for its offset, while the cursor and click math use
      // slot 0's height, so mixed fonts shift rows relative to the cursor.
      labelMenu[nIter].setBounds(fCACHE_StartX,ms.nStartY+nScrollY+fCACHE_HeightY-((fFontHeight[ms.nOptionFontUsed[nIter]]+nSpaceBetweenItems)*nIter+fFontHeight[ms.nOptionFontUsed[nIter]]),tbCACHE[nIter].width+nLesserSpaceBetweenItems,fFontHeight[ms.nOptionFontUsed[nIter]]);
      fCACHE_Y[nIter]=labelMenu[nIter].getY()-nScrollY;

      // Text alpha runs 0.2 ahead of the background, so labels become readable early in the fade.
      labelMenu[nIter].setColor(fFontColorRed, fFontColorGreen, fFontColorBlue, fCurrentOpacity+0.2f);
      labelMenu[nIter].invalidate();
      stageMenu.addActor(labelMenu[nIter]);
      }
    // Labels beyond the drawn count are removed from the stage, so a shorter menu leaves no
    // leftovers.
    for (nIter=nCACHE_NumItems; nIter<15; nIter++)
      {
      // removing old one
      if (labelMenu[nIter]!=null)
        {
        labelMenu[nIter].setText("   ");
        labelMenu[nIter].setVisible(false);
        labelMenu[nIter].remove();
        labelMenu[nIter]=null;
        }
      }

    imageBackground.setColor(1.0f, 1.0f, 1.0f, fCurrentOpacity);
    imageBackground.setVisible(true);

    if (!bHideCursor)
      {
      // Same row formula as the labels, moved down by the medium gap and offset by
      // nCursorToScroll, which drives the glide.
      imageCursor.setBounds(ms.nStartX+nCursorPadding-nCursorBackUpBy,ms.nStartY-nMediumSpaceBetweenItems+ nScrollY+fCACHE_HeightY-((fFontHeight[0]+nSpaceBetweenItems)*nCursorIndex+fFontHeight[0]+nCursorToScroll),ms.nWidth-nCursorWidthCorrectionFactor,fCACHE_CursorHeight);
      imageCursor.setColor(fCursorRed, fCursorGreen, fCursorBlue, fCurrentOpacity+0.2f);
      fCACHE_CursorY=imageCursor.getY()-nScrollY;

      // after moving the cursor to its new position, refresh!
      imageCursor.invalidateHierarchy();

      stageMenu.addActor(imageCursor);
      imageCursor.toFront();
      }
    bRendered=true;
    // Re-adding the click catcher moves it to the end of the stage's actors, above labels and
    // cursor, so it keeps receiving every click.
    stageMenu.addActor(imageClick);
    imageClick.toFront();
    }

  /**
   * Hides input actors for text entry; labels 0..nCACHE_NumItems-1 must exist, so it needs a prior
   * full draw.
   */
  public void vDisableMenu()
    {
    imageClick.setVisible(false);
    for (nIter=0; nIter<nCACHE_NumItems; nIter++) labelMenu[nIter].setVisible(false);
    imageCursor.setVisible(false);
    bStringInputMode=true;
    }

  /**
   * Shows the cursor even if bHideCursor is set; the next vSetCursorHidden change or rebuild
   * restores its state.
   */
  public void vEnableMenu()
    {
    imageClick.setVisible(true);
    for (nIter=0; nIter<nCACHE_NumItems; nIter++) labelMenu[nIter].setVisible(true);
    imageCursor.setVisible(true);
    bStringInputMode=false;
    }

  /**
   * Only flags a rebuild; vUpdate performs it on its next call.
   */
  public void vUpdateMenuItems()
    {
    bRendered=false;
    }

  /**
   * Per-update refresh without rebuilding: label positions stay fixed, while colours follow the
   * fade and the cursor follows its index and glide offset.
   */
  public void vDrawCurrentMenuFast()
    {
    // Adds fStep on top of the fade applied in vMoveMenuFadeInOut.
    fCurrentOpacity+=fStep;
    imageBackground.setColor(1.0f, 1.0f, 1.0f, fCurrentOpacity);
    for (nIter=0; nIter<nCACHE_NumItems; nIter++)
      {
      labelMenu[nIter].setColor(fFontColorRed, fFontColorGreen, fFontColorBlue, fCurrentOpacity+0.2f);
      }
    if (!bHideCursor)
      {
      imageCursor.setColor(fCursorRed, fCursorGreen, fCursorBlue, fCurrentOpacity+0.2f);
      imageCursor.setBounds(ms.nStartX+nCursorPadding-nCursorBackUpBy,ms.nStartY-nMediumSpaceBetweenItems+nScrollY+fCACHE_HeightY-((fFontHeight[0]+nSpaceBetweenItems)*nCursorIndex+fFontHeight[0]+nCursorToScroll),ms.nWidth-nCursorWidthCorrectionFactor,fCACHE_CursorHeight);
      }
    }

  }
