package com.callenor.ninesquids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Wraps one BitmapFont taken from an assigned atlas and scales it relative to ppuY, the screen
 * height of one world unit in pixels.
 */
public class Font {
   private float fFontScaled;
   private boolean bLoaded;
   private boolean bAtlasSet;
   private float fFontHeight; // pixel value
   private float fFontRatio;  // ratio between pixels and ppuY (eg: (1.5 * ppuY) / fFontHeight)
   private float ppuX, ppuY;
   private boolean bFontSizeSet;
   private BitmapFont bfont;
   private TextureAtlas atlas; // assigned to us
   private TextureRegion trFont;
   
   
   
   //**** Constructor *****
   public Font (float nX, float nY) {
      // vInit zeroes ppuX and ppuY, so it has to run before they are assigned here or the passed
      // values would be lost.
      vInit ();
      ppuX = nX;
      ppuY = nY;
   }
   /**
    * Clears the load and size flags so that vLoad and vSetFontSize take effect again. It does not
    * touch the atlas or the last scale.
    */
   public void vInit () {
      bLoaded = false;
      bAtlasSet = false;
      fFontHeight = 0.0f;
      fFontRatio = 0.0f;
      ppuX = ppuY = 0.0f;
      bfont = null;
      bFontSizeSet = false;
   }
   /**
    * Null until vLoad has succeeded.
    */
   public BitmapFont font () {
      return (bfont);
   }
   
   
   public void vSetPointsPerUnit (float fX, float fY) {
      ppuX = fX;
      ppuY = fY;
   }
   
   
   public void vSetTextureAtlas (TextureAtlas atlasTemp) {
      atlas = atlasTemp;
      bAtlasSet = true;
   }
   
   /**
    * Loads either the large or the small font, determined by the
    * current width of the screen in pixels
    * @param strFontNameLarge  - string for large size font
    * @param strFontNameSmall  - string for small size font
    */
   public void vLoad (final String strFontNameLarge, final String strFontNameSmall) {
      // With no atlas assigned this does nothing and bLoaded stays false.
      if (bAtlasSet && atlas != null) {
         // Above MINIMUM_DECENT_SCREEN_WIDTH (570 px) the large font is used. The atlas region and
         // "data/fonts/<name>.fnt" must share the same name.
         if (Gdx.graphics.getWidth() > Glob.MINIMUM_DECENT_SCREEN_WIDTH) {
            TextureAtlas.AtlasRegion rgFont = atlas.findRegion (strFontNameLarge);
            trFont = new TextureRegion (rgFont);
            bfont = new BitmapFont (Gdx.files.internal("data/fonts/" + strFontNameLarge + ".fnt"), trFont, false);
         } else {
            TextureAtlas.AtlasRegion rgFont = atlas.findRegion (strFontNameSmall);
            trFont = new TextureRegion (rgFont);
            bfont = new BitmapFont (Gdx.files.internal("data/fonts/" + strFontNameSmall + ".fnt"), trFont, false);
         }
         if (bfont != null) {
            // Linear filtering and fractional positions keep glyphs smooth, because vSetFontSize
            // scales by a non-integer ratio.
            bfont.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear); 
            bfont.setUseIntegerPositions (false);
            bLoaded = true;
         }
      }
   }
   
   
   /**
    * release or destroy the resources that relate to this font
    */
   public void vUnload () {
      // bfont is null before a successful vLoad, so check bIsLoaded first.
      bfont.dispose();
      bLoaded = false;
   }
   
   
   /**
    * Interprets the fontsize per the enumerated Glob font types (small, large, regular).
    * This happens after the font is loaded, to account for post-load font scaling.
    * @param nSize 
    */
   public void vSetFontSize (int nSize) {
      // Only the first call after loading has any effect. fFontHeight starts from the unscaled cap
      // height, so the ratio maps that height onto a share of ppuY.
      if (bLoaded && !bFontSizeSet) {
         fFontHeight = bfont.getCapHeight();
         // A size that matches no case leaves the scale unchanged but still marks the size as set.
         switch (nSize) {
            
         case Glob.FONT_REGULAR:
            
            if (Gdx.graphics.getWidth() > Glob.MINIMUM_DECENT_SCREEN_WIDTH) {
               // Example: ppuY 64 and cap height 32 give 64 * 0.75 / 32 = 1.5, so the scaled cap
               // height is about 48 px.
               fFontRatio = ppuY * 0.75f / fFontHeight; 
            } else {
               fFontRatio = ppuY / fFontHeight; 
            }
            
            bfont.getData().setScale (fFontRatio);
            fFontHeight = bfont.getCapHeight ();
            fFontScaled = fFontRatio;
            
            // The stored height has a floor of 32 px for placement, even when the real cap height
            // is smaller. Only FONT_REGULAR applies this floor.
            if (fFontHeight < 32.0f) {
               fFontHeight = 32.0f;
            }
         break;
         
         case Glob.FONT_LARGE:
            if (Gdx.graphics.getWidth() > Glob.MINIMUM_DECENT_SCREEN_WIDTH) {
               fFontRatio = ppuY * 0.7f / fFontHeight; 
            } else {
               fFontRatio = ppuY * 0.8f / fFontHeight; 
            }
            bfont.getData().setScale (fFontRatio);
            fFontScaled = fFontRatio;
            fFontHeight = bfont.getCapHeight ();
         break;
         
         case Glob.FONT_SMALL:
            if (Gdx.graphics.getWidth() > Glob.MINIMUM_DECENT_SCREEN_WIDTH) {
               fFontRatio = ppuY * 0.45f / fFontHeight; 
            } else {
               fFontRatio = ppuY * 0.55f / fFontHeight; 
            }
            bfont.getData().setScale (fFontRatio);
            fFontScaled = fFontRatio;
            fFontHeight = bfont.getCapHeight ();
         break;
         }
         bFontSizeSet = true;
      }
   }
   
   
   /**
    * Note that this fetches the stored font height, for use in text placement, measurement calculations. 
    * If you want the current cap height, use fGetCapHeight (). 
    * @return the value of the field of the same name
    */
   public float fGetHeight () {
      return (fFontHeight);
   }
   
   
   /**
    * Note, for use in text placement, measurement and calculations, use the fGetHeight () function
    * instead of this one. 
    * @return the cap height of the bitmap font used
    */
   public float fGetCapHeight () {
      // This overwrites the stored height with the live cap height, which drops the 32 px floor
      // set by vSetFontSize.
      fFontHeight = bfont.getCapHeight();
      return (fFontHeight);
   }

   
   /**
    * Note: to obtain the ratio -- float value that will scale the font to fit to the width ppuY of the 
    * canvas's height,  use the fGetRatio function instead of this one. 
    * @return the value of the field of the same name
    */
   public float fGetScale () {
      // Equal to fFontRatio once vSetFontSize has run, and 0 before that.
      return (fFontScaled);
   }
   
   
   /**
    * The ratio between the value for ppuY - pixels per Y - and the height of the font in pixels
    * of the bitmap font.
    * @return float, the value of the ratio for this font 
    */
   public float fGetRatio () {
      return (fFontRatio);
   }
   
   
   public boolean bIsLoaded () {
      return (bLoaded);
   }
}
