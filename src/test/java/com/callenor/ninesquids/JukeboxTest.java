/*
 * Swaps Gdx.audio and Gdx.files for mocks so the jukebox runs with no sound device, and puts the
 * real ones back afterwards.
 */
package com.callenor.ninesquids;

import static org.mockito.Mockito.*;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import org.junit.Test;

/** The jukebox's songs, on an audio device that hands out a new stream for each song. */
public class JukeboxTest {
	@Test
	public void songChangeWithMusicOffDisposesTheSongBefore() {
		Audio audio = Gdx.audio;
		Files files = Gdx.files;
		try {
			Gdx.audio = mock(Audio.class);
			Gdx.files = mock(Files.class);
			Music title = mock(Music.class);
			// The first newMusic call returns title and the next one a different mock, so the
			// dispose check below applies to the title song only.
			when(Gdx.audio.newMusic(any())).thenReturn(title, mock(Music.class));
			Jukebox jukebox = new Jukebox();
			jukebox.vSetPlayMusic(false);
			jukebox.vStartTitleMusic();
			jukebox.vStartBackgroundMusic();
			verify(title).dispose();
		} finally {
			Gdx.audio = audio;
			Gdx.files = files;
		}
	}
}
