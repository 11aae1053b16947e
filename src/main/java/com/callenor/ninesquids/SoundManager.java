package com.callenor.ninesquids;

import com.badlogic.gdx.audio.Sound;

/**
 * Slots 0 to 3 hold menu sounds and 4 to 18 hold board sounds. The time of the last play is used
 * to space out requests.
 */
public class SoundManager {
	private long lLastSound;
	public Sound[] sounds;
	ProjectAssetManager pam;
	private boolean bPlaySounds, bMenuSoundsLoaded; // by default, play no sounds
	private int nIter;
	private int nLastSoundPlayed;
	
	// milliseconds the last sound is expected to keep playing
	private int nExpectedDowntime;
	
	private long lID;
	
	public SoundManager(ProjectAssetManager pamTemp) {
		pam = pamTemp;
		sounds = new Sound[Glob.NUM_SOUNDS];
		
		bPlaySounds = false;
		lLastSound = 0L;
		lID = 0L;
		bMenuSoundsLoaded = false;
		nExpectedDowntime = 0;
	}

	public void vSetPlaySounds(boolean bTemp)
	{
		bPlaySounds = bTemp;
	}

	public boolean bShouldPlaySounds()
	{
		return bPlaySounds;
	}

	public void vLoadMenuSounds()
	{
		// Only sounds the manager has already loaded are fetched, and the rest stay null. The flag
		// is set anyway, so this does not run again.
		if (!bMenuSoundsLoaded)
		{
			for (nIter=0; nIter<Glob.NUM_MENU_SOUNDS; nIter++)
			{
				if (pam.manager.isLoaded("data/sound/s"+nIter+".ogg"))
				{
					sounds[nIter] = pam.manager.get("data/sound/s"+nIter+".ogg", Sound.class);
				}
			}
			bMenuSoundsLoaded = true;
		}
	}
	
	public void vLoadSounds()
	{
		// load all board sounds
		for (nIter=Glob.NUM_MENU_SOUNDS; nIter<Glob.NUM_SOUNDS; nIter++)
		{
			// Each file must already be loaded in the manager before this call.
			sounds[nIter] = pam.manager.get("data/sound/s"+nIter+".ogg", Sound.class);
		}
	}
	
	public boolean bIsSoundPlaying()
	{
		// True within nExpectedDowntime ms of the last play. Only the overloads that take seconds
		// change the downtime.
		if (System.currentTimeMillis() < lLastSound + nExpectedDowntime)
			return true;
		else
			return false;
	}
	
	// byte parameter is an index into the sound array
	// DELAY in milliseconds, where 5000 milliseconds would be five seconds.
	public void vPlaySoundWithDelay(byte nWhich, int nDelay, float fVolume)
	{
		if (bPlaySounds)
		{
			// A request inside nDelay ms of the last sound is dropped, not queued.
			if (System.currentTimeMillis() > lLastSound + nDelay)
			{
				lID = sounds[nWhich].play();
				// setting the volume takes the sound ID returned by play()
				sounds[nWhich].setVolume(lID, fVolume);
				
				lLastSound = System.currentTimeMillis();
				
				nLastSoundPlayed = nWhich;
			}
		}
	}
	
	public void vPlaySound(byte nWhich)
	{
		if (bPlaySounds)
		{
			// A request within 100 ms of the last sound is dropped.
			if (System.currentTimeMillis() > lLastSound + 100)
			{
				sounds[nWhich].play();
				lLastSound = System.currentTimeMillis();
				nLastSoundPlayed = nWhich;
			}
		}
	}
	
	public void vPlaySound(byte nWhich, int nExpectedSeconds)
	{
		if (bPlaySounds)
		{
			if (System.currentTimeMillis() > lLastSound + 100)
			{
				sounds[nWhich].play();
				lLastSound = System.currentTimeMillis();
				nLastSoundPlayed = nWhich;
				// Converts seconds to ms, so 3 becomes 3000.
				nExpectedDowntime = nExpectedSeconds * 1000;
			}
		}
	}
	
	// like vPlaySound, but with a much shorter minimum gap between sounds
	public void vPlaySoundAbsolutely(byte nWhich)
	{
		if (bPlaySounds)
		{
			// Same dropping rule, with a 25 ms gap.
			if (System.currentTimeMillis() > lLastSound + 25)
			{
				sounds[nWhich].play();
				lLastSound = System.currentTimeMillis();
				nLastSoundPlayed = nWhich;
			}
		}
	}
	
	public void vPlaySoundAbsolutely(byte nWhich, int nExpectedSeconds)
	{
		if (bPlaySounds)
		{
			// Skips the gap check and plays whenever sounds are on.
			sounds[nWhich].play();
			lLastSound = System.currentTimeMillis();
			nLastSoundPlayed = nWhich;
			nExpectedDowntime = nExpectedSeconds * 1000;
		}
	}
	
}
