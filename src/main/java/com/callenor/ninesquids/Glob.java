/*
 * Gathers the game's shared constants as static finals: timing delays, screen-width thresholds,
 * integer ids for sounds, fonts, states, actions and websites, and lookup tables indexed by those
 * ids. Font and FontManager read MINIMUM_DECENT_SCREEN_WIDTH and the FONT_* ids, so changing
 * either shifts font choice and sizing. Two static helpers stand alone: one maps a website id to
 * an address or null, the other rounds an integer up a fixed power-of-two ladder.
 */
package com.callenor.ninesquids;

public class Glob {
   // Constants
   final static public int JOYSTICK_BUTTON_DELAY = 220;
   final static public int JOYSTICK_BUTTON_DELAY_MICRO = 10;
   final static public int JOYSTICK_BUTTON_DELAY_MICRO_BROWSE_LEVELS = 50;
   final static public int JOYSTICK_BUTTON_DELAY_SHORT = 80;
   final static public int JOYSTICK_BUTTON_DELAY_CYCLING = 180;
   final static public int JOYSTICK_BUTTON_DELAY_FOR_CONFIG = 500;
   final static public int KEYBOARD_DELAY = 350;                 // milleseconds
   final static public int MENU_KEYBOARD_DELAY = 200;
   final static public int MENU_BUTTON_DELAY = 70;
   final static public int TWO_SECOND_DELAY = 2000;
   /**
    * At -1 it falls outside every id and index range in this class, each of which starts at 0 or
    * above.
    */
   final static public int ERROR = -1;
   final static public int NUM_LEVELS = 13781;
   final static public int NUM_AXES_TOTAL = 8;
   final static public int MINIMUM_SCREEN_WIDTH_FOR_GEM_CURSOR = 720;
   /**
    * Font picks the large font image and the wider-screen scale factors only when the screen is
    * strictly wider than this, so a width of exactly 570 gets the small font; a FONT_LARGE sizing,
    * for example, scales by ppuY * 0.7 / capHeight above 570 and by ppuY * 0.8 / capHeight at or
    * below.
    */
   final static public int MINIMUM_DECENT_SCREEN_WIDTH = 570;
   final static public int MINIMUM_LARGE_SCREEN_WIDTH = 1000;
   
   /**
    * Difficulties run 1 to 6, so each is a valid index into the seven-entry difficulty_boundary
    * and difficulty_max_hints arrays, whose index 0 holds 0.
    */
   final static public int PUZZLE_DIFFICULTY_EASY = 1;
   final static public int PUZZLE_DIFFICULTY_LOW = 2;
   final static public int PUZZLE_DIFFICULTY_MEDIUM = 3;
   final static public int PUZZLE_DIFFICULTY_HARD = 4;
   final static public int PUZZLE_DIFFICULTY_XHARD = 5;
   final static public int PUZZLE_DIFFICULTY_XXHARD = 6;
   
   final static public int MAIN_MENU_RED = 255;
   final static public int MAIN_MENU_GREEN = 255;
   final static public int MAIN_MENU_BLUE = 255;

   
   /**
    * Held as a fraction, so 0.05 is five percent; a 1920-pixel width times it gives 96.
    */
   final static public float SAFE_ZONE_PERCENT = 0.05f;

   // Constants (unchangeable)
   final static public float CURSOR_SPEED_FASTEST = 16.0f;
   final static public float CURSOR_SPEED_FASTER = 14.0f;
   final static public float USER_PLACED_SQUID_TRANSPARENCY = 1.00f;
   final static public int CURSOR_FLY_STEPS = 15;
   final static public float TOUCHPAD_SENSITIVITY_DAMPING_FACTOR = 0.75f;

   final static public int CURSOR_SUCCESS = 0;
   final static public int CURSOR_SUCCESS_PARTIAL = 1;
   final static public int CURSOR_FAILURE_EDGE = 2;
   final static public int CURSOR_FAILURE = 3;
   
   // Gamepad input methods
   final static public byte KEYBOARD = 1;
   final static public byte JOYSTICK = 2;

   // Menu item ID's
   final static public int MENUITEM_BOARD_SELECT = 20;
   final static public int MENUITEM_GAMEPAD_CFG = 60;

   // game difficulty current settings
   final static public byte DIFFICULTY_EASY = 0;
   final static public byte DIFFICULTY_NORMAL = 1;
   final static public byte DIFFICULTY_SUPER_HARD = 2;
   final static public byte DIFFICULTY_MAX = DIFFICULTY_NORMAL;

   final static public int LICENSE_DESKTOP = 0;
   final static public int LICENSE_ANDROID_FREE = 1;
   final static public int LICENSE_PREMIUM = 2;
   final static public int LICENSE_OUYA = 3;

   // SOUND EFFECTS
   final static public byte NUM_SOUNDS = 19;
   /**
    * Sound ids run 0 to 18 with no gaps, so NUM_SOUNDS (19) equals their count; adding a sound
    * means taking id 19 and raising NUM_SOUNDS with it.
    */
   final static public byte SOUND_MENU_CLICK = 0;
   final static public byte SOUND_MENU_BACK = 1;
   final static public byte SOUND_KEYPRESS = 2;
   final static public byte SOUND_CONNECT = 3;
   final static public byte SOUND_BUZZ = 4;
   final static public byte SOUND_HIT = 5;
   final static public byte SOUND_POP1 = 6;
   final static public byte SOUND_POP2 = 7;
   final static public byte SOUND_POP3 = 8;
   final static public byte SOUND_THUMP = 9;
   final static public byte SOUND_ZAP = 10;
   final static public byte SOUND_POP4 = 11;
   final static public byte SOUND_TISSUE = 12;
   final static public byte SOUND_HORNS1 = 13;
   final static public byte SOUND_HORNS2 = 14;
   final static public byte SOUND_REVEAL = 15;
   final static public byte SOUND_ANGELS = 16;
   final static public byte SOUND_FADEAWAY = 17;
   final static public byte SOUND_SAVE = 18;

   
   // Menu items   
   final static public byte NUM_MENU_SOUNDS = 4;
   /**
    * Seven ascending values; the last, 14000, is above NUM_LEVELS (13781), so every level number
    * lies below it.
    */
   final static public int[] difficulty_boundary = { 0, 2700, 5200, 7500, 9000, 9900, 14000 };
   final static public int[] difficulty_max_hints = { 0, 5, 7, 9, 11, 12, 13 };
   
   // websites
   final static public int TSG_COM = 13;
   /**
    * Website ids are 12, 13, 16, 17 and 18, each distinct, and are what strGetWebsite switches on.
    */
   final static public int MRB_COM = 12;
   final static public int MRB_COM_FULLVERSION = 16;
   final static public int MRB_COM_UPGRADE = 17;
   final static public int NO_WEBSITE = 18;

   /**
    * The address behind a website id; placeholders, as the game names none. NO_WEBSITE and any
    * other id give null: nothing is opened.
    */
   public static String strGetWebsite (int nWebsite) {
      // The ids are not consecutive, so each is matched by its own case rather than used as an
      // array index.
      switch (nWebsite) {
         case MRB_COM: return "https://www.example.com/";
         case TSG_COM: return "https://squids.example.com/";
         case MRB_COM_FULLVERSION: return "https://www.example.com/fullversion";
         case MRB_COM_UPGRADE: return "https://www.example.com/upgrade";
         default: return null;
      }
   }
   
   // Enumerated font types
   final static public int FONT_REGULAR = 0;
   final static public int FONT_LARGE = 1;
   /**
    * FontManager sizes its font array as FONT_SMALL + 1, giving 3 slots to match NUM_FONTS, so
    * FONT_SMALL must stay the highest font id and the three must stay distinct within 0 to 2.
    */
   final static public int FONT_SMALL = 2;

   // Enumerated group configurations
   final static public int GROUP_CONFIG_4X3 = 0;
   final static public int GROUP_CONFIG_3X3 = 1;
   
   // Enumerated game states
   final static public int STATE_INIT = 0;
   final static public int STATE_LOADING = 1;
   final static public int STATE_TITLE_SCREEN = 2;
   final static public int STATE_JOYSTICK_CONFIGURING = 3;
   final static public int STATE_READY_TO_PLAY = 4;
   final static public int STATE_PLAYING = 5;
   final static public int STATE_GLOATING = 6;
   final static public int STATE_INPUTTING = 7;  // user inputting a string (username etc)
   
   // Enumerated ad modes
   final static public int ADS_MENU = 21;
   final static public int ADS_GAME = 22;
   
   // Extra graphic files
   final static public String strInactiveBorderFilename = "cursor4";
   final static public String strSelectedBorderFilename = "cursor5";
   
   // Upgrades
   final static public int UPGRADE_GOOGLE_IAP = 0;
   final static public int UPGRADE_WEBSITE_ONLY = 1;
   final static public int UPGRADE_SKIP_ALTOGETHER = 2;
   final static public int UPGRADE_DOES_NOT_APPLY = 3;
   final static public int UPGRADE_OUYA_IAP = 4;
   
   
  
   // Game actions
   final static public int ACTION_PLOP = 1;
   /**
    * Action ids double as indexes into strActionGraphic, strActionGraphicAlt, nActionAltID and
    * strActionBackground: ACTION_PLOP at 1 reads plop, ACTION_UNDO at 3 reads undo.
    */
   final static public int ACTION_NOTES = 2;
   final static public int ACTION_UNDO = 3;
   final static public int ACTION_REDO = 4;
   final static public int ACTION_ERASE = 5;
   final static public int ACTION_PAUSE = 6;
   final static public int ACTION_HINT = 7;
   final static public int ACTION_SAVE = 8;
   final static public int ACTION_CHECK = 9;
   final static public int ACTION_RESTART = 10;
   final static public int ACTION_MENU = 11;
   final static public int ACTION_CYCLE_NEXT_SQUID = 12;
   final static public int ACTION_CYCLE_PREV_SQUID = 13;
   final static public int ACTION_CYCLE_NEXT_ACTION = 14;
   final static public int ACTION_CYCLE_PREV_ACTION = 15;
   final static public int ACTION_UNSAVE = 26;
   final static public int ACTION_NUMBER = 27;
   
   // Game items + controls (the buttons along the bottom right of the screen)
   // These are in the order they need to be displayed in:
   final static public int ACTION_SOUND = 25;
   final static public int ACTION_SWITCH_MODE = 26;
  
   /**
    * Squid selections take the nine consecutive ids 16 to 24, so ACTION_SELECT_SQUID_1 + k is
    * squid k + 1, as nActionAltID spells out.
    */
   final static public int ACTION_SELECT_SQUID_1 = 16;
   final static public int ACTION_SELECT_SQUID_2 = 17; 
   final static public int ACTION_SELECT_SQUID_3 = 18; 
   final static public int ACTION_SELECT_SQUID_4 = 19; 
   final static public int ACTION_SELECT_SQUID_5 = 20; 
   final static public int ACTION_SELECT_SQUID_6 = 21; 
   final static public int ACTION_SELECT_SQUID_7 = 22; 
   final static public int ACTION_SELECT_SQUID_8 = 23; 
   final static public int ACTION_SELECT_SQUID_9 = 24;
   
   /**
    * 27 entries, indexes 0 to 26: 16 to 24 hold the squid digits 1 to 9, 25 holds sound and 26
    * first-squid.
    */
   final static public String[] strActionGraphic = { "", "plop", "", "undo", "redo", "erase", "pause", "hint", "nosave", "check", "restart", "menu", 
      "", "", "", "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "sound", "first-squid" };
   /**
    * The alternate graphic for the same index: index 6 gives play against pause and index 25
    * nosound against sound, while squid indexes 16 to 24 share one name.
    */
   final static public String[] strActionGraphicAlt = { "", "notes", "", "", "", "", "play", "", "save", "", "", "", "", "", "", "", "12", "12", 
      "12", "12", "12", "12", "12", "12", "12", "nosound", "first-grid"

   };
   /**
    * Also 27 entries: index 1 gives ACTION_NOTES (2), indexes 6 and 8 give themselves, 16 to 24
    * give ACTION_SELECT_SQUID_1 plus 0 to 8, 25 and 26 give ACTION_SOUND and ACTION_SWITCH_MODE,
    * and the rest 0.
    */
   final static public int[] nActionAltID = { 0, ACTION_NOTES, 0, 0, 0, 0, ACTION_PAUSE, 0, ACTION_SAVE, 0, 0, 0, 0, 0, 0, 0, 
      ACTION_SELECT_SQUID_1,  ACTION_SELECT_SQUID_1 + 1,  ACTION_SELECT_SQUID_1 + 2,  ACTION_SELECT_SQUID_1 + 3,  ACTION_SELECT_SQUID_1 + 4,
      ACTION_SELECT_SQUID_1 + 5,  ACTION_SELECT_SQUID_1 + 6,  ACTION_SELECT_SQUID_1 + 7,  ACTION_SELECT_SQUID_1 + 8,
      ACTION_SOUND, ACTION_SWITCH_MODE
   };
   
   /**
    * 27 entries, lined up with the three arrays above so each ACTION_* index stays in range for
    * all four.
    */
   final static public String[] strActionBackground = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 
      "", "", "", "", "", "", "", "", "", "", "" };
   
   final static public float fActionBackgroundTransparency = 0.30f;
   final static public float fActionInactiveTransparency = 0.6f;
   
   /**
    * Column of each of 12 slots in two layouts: row 0 walks columns 0 to 3 three times, a 4-wide
    * grid; row 1 walks 0 to 2 four times, a 3-wide grid.
    */
   final static public int[][] action_item_x = { {0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3}, {0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2} };
   /**
    * Row of each slot, paired by index with action_item_x: slot 5 sits at column 1, row 1 in
    * layout 0 and at column 2, row 1 in layout 1.
    */
   final static public int[][] action_item_y = { {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2}, {0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3} };

   // Board iteration stuff
   final static public int CREATURES2 = 0;
   final static public int CREATURES3 = 1;
   
   // Bonus points

   final static public String[] strPower = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
   
   final static public int[] BONUS_POINTS_PER_SECOND = { 30, 40, 50 };
   
   
   /**
    * Function to calculate a power of two at or above the one specified
    * (values of 8 or less give 2). 
    * @param nTemp -- an integer
    * @return a power of two at or above the one specified.
    */
   public static int nNextPowerOfTwo (int nTemp) {
      // Every branch below overwrites this 1, so the result is always 2 or a power from 16 to
      // 2048.
      int nReturnVal = 1;
      
      // The ladder rounds up: 600 is over 512 and gives 1024, an exact 16 fails > 16 but passes >
      // 8 and stays 16, and anything over 1024, even 5000, is capped at 2048.
      if (nTemp > 1024) {
         nReturnVal = 2048;
      } else {
         if (nTemp > 512) {
            nReturnVal = 1024;
         } else {
            if (nTemp > 256) {
               nReturnVal = 512;
            } else {
               if (nTemp > 128) {
                  nReturnVal = 256;
               } else {
                  if (nTemp > 64) {
                     nReturnVal = 128;
                  } else {
                     if (nTemp > 32) {
                        nReturnVal = 64;
                     } else {
                        if (nTemp > 16) {
                           nReturnVal = 32;
                        } else {
                           if (nTemp > 8) {
                              nReturnVal = 16;
                           } else {
                              // Covers 8 and below, including 0 and negatives, all of which return
                              // 2.
                              nReturnVal = 2;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      
      return (nReturnVal);
   }
}
