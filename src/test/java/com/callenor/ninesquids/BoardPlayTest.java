/*
 * Plays a full GameBoard on the GL thread the way a player would: the cursor is placed, a squid is
 * chosen and vActionButton is pressed, and icons are reached through the action area. Results are
 * read back from the serialized board state. That state has a header of comma fields before '%',
 * and cells after '&' separated by '='. The first newBoard call builds the asset manager, fonts
 * and puzzle lines once for all tests. Each board gets its own stage, sounds and DungeonMaster.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.callenor.ninesquids.desktop.DesktopLauncher;
import org.junit.Test;

/** A board built the way NineSquids.vInitWorld builds it, played through GameBoard.vActionButton. */
public class BoardPlayTest {
	private static ProjectAssetManager pam;
	private static FontManager fm;
	private static String[] puzzles;
	private GameBoard board;

	static GameBoard newBoard(String saved) {
		// The statics are filled on the first call only, so later boards reuse the loaded assets
		// and puzzles; the SpriteBatch means this must run on the GL thread.
		if (pam == null) {
			pam = new ProjectAssetManager(new SpriteBatch(), "test", false, false);
			pam.vSetLoadLevels(true);
			pam.manager.finishLoading();
			fm = new FontManager();
			fm.vSetTextureAtlas(atlas());
			fm.vSetPointsPerUnit(NineSquids.GAMEFIELD_WIDTH / 10f, NineSquids.GAMEFIELD_HEIGHT / 8f);
			fm.vLoadFonts();
			puzzles = Gdx.files.internal("data/data/puzzles.txt").readString().split("\n");
		}
		DungeonMaster master = new DungeonMaster();
		master.vSetSafeZonePercent(0.05f);
		master.vSetScreenDimensions(NineSquids.GAMEFIELD_WIDTH, NineSquids.GAMEFIELD_HEIGHT);
		SoundManager sm = new SoundManager(pam);
		sm.vLoadSounds();
		Stage stage = new Stage(new ExtendViewport(master.nScreenWidth, master.nScreenHeight), new SpriteBatch());
		GameBoard board = new GameBoard(master, new DesktopLauncher(), stage, atlas(), fm, new Jukebox(), sm);
		board.vSetTilesetPrefix("s");
		board.vLoadPuzzleBank(puzzles);
		// Puzzle 0 with an empty string starts fresh, and a saved string restores that board.
		board.vLoadPuzzle(0, saved);
		board.vSetMaxHints(Glob.difficulty_max_hints[1]);
		board.vSetGreyOutSquids(true);
		board.vSetupGraphics();
		return board;
	}

	private static TextureAtlas atlas() {
		return pam.manager.get("data/images/graphics1pack.txt", TextureAtlas.class);
	}

	/** Blank cells of board 1 as {x, y, answer}, x and y as the board cursor counts them. */
	static int[][] blanks(int count) {
		int[][] found = new int[count][];
		int n = 0;
		for (int i = 0; i < 81 && n < count; i++) {
			// y counts from the bottom: i = 10 gives x 1 and y 8 - 1 = 7, and the answer is the
			// solution char at 81 + i, read as a number.
			if (puzzles[0].charAt(i) == '0') found[n++] = new int[] {i % 9, 8 - i / 9, puzzles[0].charAt(81 + i) - '0'};
		}
		return found;
	}

	static String[] header(GameBoard board) {
		return board.strGetSerializedBoardState().split("%")[0].split(",");
	}

	/** A cell's saved fields: correct, official, blank, x, y, row, column, notes, next note, four notes. */
	static String[] cell(GameBoard board, int x, int y) {
		// Cells are stored row by row from y 0, so (x, y) is entry y * 9 + x of the '='-separated
		// list after the first '&'.
		return board.strGetSerializedBoardState().split("&")[1].split("=")[y * 9 + x].split(",");
	}

	private void press() throws InterruptedException {
		Thread.sleep(240);
		board.vActionButton();
	}

	/** Moves to the action icons, presses the one at (x, y) the given number of times, and comes back. */
	private void action(int x, int y, int presses) throws InterruptedException {
		board.vToggleGoingToActionArea();
		board.cursor[GameBoard.ACTIONS].vSetCursorLocation(x, y);
		for (int i = 0; i < presses; i++) press();
		board.vToggleGoingToActionArea();
	}

	private void at(int[] cell) {
		board.cursor[GameBoard.GAMEBOARD].vSetCursorLocation(cell[0], cell[1]);
	}

	@Test
	public void boardTakesThePlayersActions() throws Exception {
		GdxHarness.onGl(() -> {
			board = newBoard("");
			int[][] blank = blanks(2);
			// wrong is never the answer: answer 9 gives 1, and answer 4 gives 5.
			int wrong = blank[0][2] % 9 + 1;

			at(blank[0]);
			board.vCycleToSquid(wrong);
			press();
			// Field 1 of a cell is its official value.
			assertEquals(String.valueOf(wrong), cell(board, blank[0][0], blank[0][1])[1]);

			action(1, 0, 5);   // check work: select, then four taps
			assertEquals("check work is limited to 3", "3", header(board)[0]);

			action(1, 2, 1);   // eraser
			at(blank[0]);
			press();
			assertEquals("0", cell(board, blank[0][0], blank[0][1])[1]);
			action(0, 1, 1);   // moving onto undo undoes the erase
			assertEquals(String.valueOf(wrong), cell(board, blank[0][0], blank[0][1])[1]);

			action(0, 2, 2);   // the plop icon, tapped again, switches to notes
			at(blank[1]);
			board.vCycleToSquid(6);
			press();
			// Field 9 is the first of the four notes; the value stays 0 because only a note was
			// placed.
			assertEquals("6", cell(board, blank[1][0], blank[1][1])[9]);
			assertEquals("0", cell(board, blank[1][0], blank[1][1])[1]);

			action(2, 1, 1);   // hint
			// The cursor is still on the second blank, so this press uses the hint there and fills
			// in its answer.
			press();
			assertEquals(String.valueOf(blank[1][2]), cell(board, blank[1][0], blank[1][1])[1]);
			assertEquals("1", header(board)[2]);
			// Header field 2 counts the hints used, and field 9 holds the timer, which must
			// include the penalty.
			assertTrue("a hint costs five minutes", Long.parseLong(header(board)[9]) >= GameBoard.HINT_PENALTY);
			return null;
		});
	}

	@Test
	public void savedBoardRestores() throws Exception {
		GdxHarness.onGl(() -> {
			board = newBoard("");
			int[][] blank = blanks(2);
			at(blank[0]);
			board.vCycleToSquid(3);
			press();
			action(2, 1, 1);   // hint on the second blank
			at(blank[1]);
			press();
			action(3, 1, 1);   // save on
			assertTrue(board.bIsSaving());
			String saved = board.strGetSerializedBoardState();

			GameBoard restored = newBoard(saved);
			String again = restored.strGetSerializedBoardState();
			// The cell part after '%' must match exactly; the timer, header field 9, is the only
			// header field allowed to differ.
			assertEquals(saved.split("%")[1], again.split("%")[1]);
			String[] before = saved.split("%")[0].split(","), after = header(restored);
			for (int i = 0; i < before.length; i++) {
				if (i != 9) assertEquals("field " + i, before[i], after[i]);
			}
			long elapsed = Long.parseLong(after[9]) - Long.parseLong(before[9]);
			// The restored timer may only have moved forward, and by less than 5000, since the
			// save.
			assertTrue("the timer goes on from the saved time", elapsed >= 0 && elapsed < 5000);
			assertEquals("1", after[2]);
			// Header index 18 holds the save icon's state.
			assertEquals("the save icon is on again", "1", after[11 + 7]);
			return null;
		});
	}
}
