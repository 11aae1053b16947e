package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Owns the three game fonts, indexed by Glob.FONT_REGULAR, FONT_LARGE and FONT_SMALL.
 */
public class FontManager {
   
   // Constants:
   public final static int NUM_FONTS = 3;

   
   // Private members
   private float ppuX, ppuY;
   private Font[] font;
   private TextureAtlas atlas;           // local copy of pointer to assigned atlas
   private boolean bAtlasSet;
   private boolean bFontsLoaded;
   private float fFontScale;
   private float fFontHeight;
   private float fFontRatio;
   
   private Debug debug;

   
   public FontManager () {
      debug = new Debug ();
      // vInitOnce must come first. vInit only resets font state and is also used when reloading.
      vInitOnce ();
      vInit(); 
   }
   
   /**
    * Returns a BitmapFont - used to inherit a font.
    * @param nWhichFont  -- Glob.FONT_* enumerated type
    * @return font
    */
   public BitmapFont getFont (int nWhichFont) {
      // nWhichFont must be 0 to 2. Returns null before vLoadFonts has run.
      return ((font[nWhichFont] != null) ? font[nWhichFont].font() : null);
   }
   public boolean bFontsAreLoaded () {
      return (bFontsLoaded);
   }
   
   /**
    * Things that should only be done once
    */
   public void vInitOnce () {
      ppuX = ppuY = 0.0f;
      bAtlasSet = false;
   }
   
   /**
    * Things that need to be initialized or re-initialized
    */
   public void vInit () {
      // FONT_SMALL + 1 gives 3 slots, which must match NUM_FONTS for the loop in vReloadFonts.
      font = new Font[Glob.FONT_SMALL+1];
      bFontsLoaded = false;
      fFontScale = fFontRatio = fFontHeight = 0.0f;
   }
   
   public void vSetTextureAtlas (final TextureAtlas atlasTemp) {
      atlas = atlasTemp;
      bAtlasSet = true;
   }
   
   /**
    * Fetch the height of one of the fonts (in pixels)
    * @param nWhichFont
    * @return  -- the height in pixels
    */
   public float fGetFontHeight (int nWhichFont) {
      // Unlike the other getters, this needs the font to exist, so vLoadFonts must already have
      // created it.
      fFontHeight = font[nWhichFont].fGetHeight();
      return (fFontHeight);
   }
   
   /**
    * Get the h-scaling (multiplied against the pixel height -- use the fGetFontRatio function
    * instead to stretch the font to the ppuY height of the canvas.
    * @param nWhichFont
    * @return 
    */
   public float fGetFontScale (int nWhichFont) {
      fFontScale = ((font[nWhichFont] != null) ? font[nWhichFont].fGetScale() : 0.0f);
      return (fFontScale);
   }
   
   /**
    * Get the cap height of a font, in pixels
    * @param nWhichFont
    * @return 
    */
   public float fGetFontCapHeight (int nWhichFont) {
      // As a side effect this also replaces that Font's stored height with its live cap height.
      fFontHeight = ((font[nWhichFont] != null) ? font[nWhichFont].fGetCapHeight() : 0.0f);
      return (fFontHeight);
   }
   
   /**
    * Ratio between the height of a font in pixels (from the image) to the height 
    * compared to the canvas.
    * @param nWhichFont
    * @return value as float
    */
   public float fGetFontRatio (int nWhichFont) {
      fFontRatio = ((font[nWhichFont] != null) ? font[nWhichFont].fGetRatio() : 0.0f);
      return (fFontRatio);
   }   
   
   public void vLoadFonts () {
      // Call vSetTextureAtlas and vSetPointsPerUnit (both at least 1) first. Otherwise this logs
      // an error and leaves the fonts unloaded.
      if (!bAtlasSet) {
         debug.vDebug ("Error: FM1A.");
         return;
      }
      if ((ppuX < 1.0f) ||
               (ppuY < 1.0f)) {
         debug.vDebug ("Error: FM1B");
         return;
      }      
      
      // Once all three fonts are loaded, further calls do nothing.
      if (!bFontsLoaded) {

         // Regular font
         font[Glob.FONT_REGULAR] = new Font (ppuX, ppuY);
         font[Glob.FONT_REGULAR].vSetTextureAtlas(atlas);
         font[Glob.FONT_REGULAR].vLoad("claritylg3d", "claritysm3d"); 
         // This font is sized with the FONT_LARGE ratios, so the 32 px floor of FONT_REGULAR does
         // not apply to it.
         font[Glob.FONT_REGULAR].vSetFontSize(Glob.FONT_LARGE);
         
          // Large Bold font
         font[Glob.FONT_LARGE] = new Font (ppuX, ppuY);
         font[Glob.FONT_LARGE].vSetTextureAtlas(atlas);
         // "organica" is used on wide screens only. Narrow screens fall back to the same small
         // face as the other fonts.
         font[Glob.FONT_LARGE].vLoad("organica", "claritysm3d"); 
         font[Glob.FONT_LARGE].vSetFontSize(Glob.FONT_LARGE);

         // Small font
         font[Glob.FONT_SMALL] = new Font (ppuX, ppuY);
         font[Glob.FONT_SMALL].vSetTextureAtlas(atlas);
         font[Glob.FONT_SMALL].vLoad("claritylg3d", "claritysm3d"); 
         font[Glob.FONT_SMALL].vSetFontSize(Glob.FONT_SMALL);

         // The flag is set only if all three fonts produced a BitmapFont.
         if (font[Glob.FONT_SMALL].font() != null && font[Glob.FONT_REGULAR].font() != null && font[Glob.FONT_LARGE].font() != null) {
            bFontsLoaded = true;
         }
      }
   }
      
   public void vSetPointsPerUnit (float fX, float fY) {
      ppuX = fX;
      ppuY = fY;
   }
   
   /**
    * Unloads, reallocates and reloads using the current ppuX and ppuY. If the checks in vLoadFonts
    * fail, the slots are left empty.
    */
   public void vReloadFonts () {
      bFontsLoaded = false;
      for (int nThisFont=0; nThisFont<NUM_FONTS; nThisFont++) {
         if (font[nThisFont] != null) {
            if (font[nThisFont].bIsLoaded()) {
               font[nThisFont].vUnload();
            }
         }
      }
      vInit();
      vLoadFonts();
   }

}
