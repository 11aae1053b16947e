package com.callenor.ninesquids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;

/**
 * Plays one looping Music stream at a time, loaded from "data/sound/<song number>.ogg".
 */
public class Jukebox {
   private final static String AUDIO_FILE_PATH = "data/sound/";
   private final static int NUM_TICKS_PER_VERIFY = 100;
   private final static int FADE_STEPS_MS = 60;
   private final static float MAX_VOLUME = 0.65f;  // volume can range from 0.0 to 1.0
   private boolean bSettingPlayMusic;
   private boolean bFadingOut;
   private boolean bPaused;                        // for when the app is in the background
   private int nCounter;
   private float fFadeLevel;
   private long lFadeStamp;
   private Music music;
   private byte nSongLoaded;
   private long now;
   
   public Jukebox () {
      vInitOnce ();
   }
   
   /**
    * One-time initialisation
    */
   public void vInitOnce () {
      nSongLoaded = -1;
      bFadingOut = bPaused = false;
      fFadeLevel = MAX_VOLUME;
      fFadeLevel = 0.0f;
      lFadeStamp = 0;
      nCounter = 0;
   }
   
   /**
    * Sets whether music should play, and plays or pauses it accordingly
    * @param bValue 
    */
   public void vSetPlayMusic (boolean bValue) {
      // bSettingPlayMusic is the user's choice and bPaused tracks the app being in the background.
      // render() only keeps music playing when both allow it.
      bSettingPlayMusic = bValue;
      if (bSettingPlayMusic) {
         vCOMMAND_Play ();
      } else {
         vCOMMAND_Pause ();
      }
   }
   
   public void vNotePaused (boolean bSetting) {
      // Acts only on a change, so repeated calls with the same value do nothing.
      if (bSetting != bPaused) {
         bPaused = bSetting;
         if (bPaused) {
            vPauseBackgroundMusic();
         } else {
            vRestartBackgroundMusic ();
         }
      }
   }
   
   /**
    * Toggles whether music should play, and plays or pauses the current song accordingly.
    */
   public void vTogglePlayMusic () {
      bSettingPlayMusic = !bSettingPlayMusic;
      if (bSettingPlayMusic) {
         vCOMMAND_Play ();
      } else {
         vCOMMAND_Pause();
      }
   }

   public void vStartTitleMusic () {
      vLoadAndPlayMusic (0);
   }
   
   public void vStartVictoryMusic () {
      vLoadAndPlayMusic (100);
   }
   
   /**
    * Called by app to initiate a fade out of the song. 
    * @param bSetting 
    */
   public void vSetFade (boolean bSetting) {
      // Starting a fade always begins from MAX_VOLUME, timed from now.
      if (bSetting) {
         bFadingOut = true;
         fFadeLevel = MAX_VOLUME;
         lFadeStamp = System.currentTimeMillis();
      }
      if (!bSetting) {
         bFadingOut = false;
         fFadeLevel = MAX_VOLUME;
      }
   }
   
   /**
    * Called ONCE per frame to verify music is playing (if it should be), and the proper song (if it should 
    * currently be playing). Also does any fading in or out required. 
    */
   public void render () {
      // A fade calls music.setVolume without a null check, so a song must be loaded before
      // vSetFade(true).
      if (bFadingOut) {
         vProcessFade();
      }
      
      // Check to make sure we've got the music playing if we should:
      nCounter++;
      
      // Every 100 frames, playback is brought back in line with the settings. At 60 fps that is
      // roughly every 1.7 s.
      if (nCounter == NUM_TICKS_PER_VERIFY) {
         nCounter = 0;
         if (!bPaused && bSettingPlayMusic) {
            if (!bPlayingMusic ()) {
               vCOMMAND_Play();
            }
         } else {
            if (bPlayingMusic ()) {
               vCOMMAND_Pause();
            }
         }
      }
   }
   
   /**
    * Called if/when we're fading the volume of the music out
    */
   public void vProcessFade () {
      now = System.currentTimeMillis();
      // Volume falls by 0.01 every 60 ms. From 0.65 that takes about 65 steps, or about 3.9 s. The
      // stream keeps playing at the final low volume until the next play call restores MAX_VOLUME.
      if (now > lFadeStamp + FADE_STEPS_MS) {
        lFadeStamp = now;
        fFadeLevel -= 0.01;
        music.setVolume (fFadeLevel);
        if (fFadeLevel < 0.01) {
           bFadingOut = false;
           fFadeLevel = 0.75f;
        }
      }
   }
   
   /**
    * Lets app know whether music should be playing
    * @return 
    */
   public boolean bShouldPlayMusic () {
      return (bSettingPlayMusic);
   }

   public void vPauseBackgroundMusic () {
      vCOMMAND_Pause();
   }
   
   public void vStopBackgroundMusic () {
      vCOMMAND_Stop();
   }
   
   public void vRestartBackgroundMusic () {
      if (!bPlayingMusic()) {
         vCOMMAND_Play();
      }
   }
   
   public void vStartBackgroundMusic () {
      vLoadAndPlayMusic (1);
   }
   
   /**
    * Loads and plays a new song
    * @param nSong 
    */
   public void vLoadAndPlayMusic (int nSong) {
      vSetFade (false);
      
      // With music switched off, the song is only loaded, reusing it if it is already the same
      // one, and not played; a song loaded before is disposed first.
      if (!bSettingPlayMusic) {
         if (music == null || nSongLoaded != nSong) {
            vCOMMAND_Dispose ();
            music = Gdx.audio.newMusic (Gdx.files.internal (AUDIO_FILE_PATH + String.valueOf (nSong) + ".ogg"));
            // nSongLoaded is a byte, so song numbers above 127 would wrap and never match nSong.
            // 0, 1 and 100 all fit.
            nSongLoaded = (byte) nSong;
         }
      } else {
         if (nSong == nSongLoaded) {
            if (!bPlayingMusic ()) {
               vCOMMAND_Play();
            }
         } else {
            // The old stream is stopped and disposed before it is replaced.
            vCOMMAND_Stop();
            vCOMMAND_Dispose ();
            music = Gdx.audio.newMusic (Gdx.files.internal (AUDIO_FILE_PATH + String.valueOf (nSong) + ".ogg"));
            if (music != null) {
               nSongLoaded = (byte) nSong;
               vCOMMAND_Play();
            }
         }
      }
   }
   
   
   //----------------------
   // Private functions
   //----------------------
   

   private void vCOMMAND_Stop () {
      if (music != null) {
         music.stop();
      }
   }

   private void vCOMMAND_Dispose () {
      if (music != null) {
         music.dispose();
      }      
   }

   private void vCOMMAND_Pause () {
      if (music != null) {
         music.pause();
      }
   }
   
   /**
    * Starts playing the song. The song (or audio stream) has to 
    * be loaded before doing this.
    */
   private void vCOMMAND_Play () {
      if (music != null) {
         // Every play cancels any fade and restores full volume.
         vSetFade (false);
         music.setLooping(true);
         music.setVolume (MAX_VOLUME);
         // bPaused is not checked here, only the user setting.
         if (bSettingPlayMusic) {
            music.play();
         }
      }
   }

   /**
    * Returns TRUE if we think the music is actually playing
    * @return 
    */
   private boolean bPlayingMusic () {
      return (music != null && music.isPlaying());
   }
   
}
