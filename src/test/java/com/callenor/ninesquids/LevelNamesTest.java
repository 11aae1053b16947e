/*
 * Checks how a level number maps to a difficulty band and to a name counted within that band, at
 * the first and last level of several bands.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.callenor.ninesquids.desktop.DesktopLauncher;
import org.junit.Test;

/** Board names and difficulty as the board select screen and the hint limit read them. */
public class LevelNamesTest {
	@Test
	public void namesAndDifficultyFollowTheBoundaries() {
		DesktopLauncher launcher = new DesktopLauncher();
		NineSquids game = new NineSquids(launcher, launcher);
		assertEquals("Easy #1", game.strGetLevelName(1));
		assertEquals(1, game.nGetDifficultyLevel(1));
		assertEquals("Easy #2700", game.strGetLevelName(2700));
		assertEquals(1, game.nGetDifficultyLevel(2700));
		assertEquals("Low #1", game.strGetLevelName(2701));
		assertEquals(2, game.nGetDifficultyLevel(2701));
		assertEquals("Med #1", game.strGetLevelName(5201));
		assertEquals("Hard #1500", game.strGetLevelName(9000));
		assertEquals("XHard #900", game.strGetLevelName(9900));
		assertEquals("XXHard #1", game.strGetLevelName(9901));
		assertEquals(6, game.nGetDifficultyLevel(NineSquids.MAX_LEVELS_HARD));
		// If this holds, MAX_LEVELS_HARD is 9900 + 3880 = 13780. That is because XXHard #1 is
		// level 9901.
		assertEquals("XXHard #3880", game.strGetLevelName(NineSquids.MAX_LEVELS_HARD));
	}
}
