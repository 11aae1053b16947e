/*
 * Tests GameCells and SingleCell without a GL window: the stage is a Mockito mock and every image
 * is an empty drawable, so only the cell rules run. Each test gets a fresh default board and its
 * private arrCells grid, indexed [x][y]. The rules covered are placing squids and notes, erasing,
 * undo and redo, check work, reset and solve, save and restore, and the 500-move history ring.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import org.junit.Before;
import org.junit.Test;
import org.mockito.Mockito;

/** The board rules of GameCells and SingleCell, on GameCells' own default board. */
public class BoardRulesTest {
	// default board: [0][8] is blank (answer 4), [1][8] a given 2, [4][7] blank (answer 9)
	private GameCells cells;
	private SingleCell[][] grid;

	static GameCells placedBoard(GameCells cells) {
		// The stage is a mock, so placing the images needs no window or GL thread.
		cells.vSetStage(Mockito.mock(Stage.class));
		TextureRegionDrawable[] drawables = new TextureRegionDrawable[12];
		for (int i = 0; i < drawables.length; i++) drawables[i] = new TextureRegionDrawable();
		cells.vPlaceImages(drawables);
		return cells;
	}

	static SingleCell[][] grid(GameCells cells) throws Exception {
		// arrCells is private, so it is read by reflection; the tests change cells through
		// GameCells and then check this same grid.
		return (SingleCell[][]) GdxHarness.field(cells, "arrCells");
	}

	@Before
	public void setUp() throws Exception {
		cells = placedBoard(new GameCells());
		grid = grid(cells);
	}

	@Test
	public void squidLandsOnBlankCellOnly() {
		// The count is taken first, so the check below does not depend on how many 5s the default
		// board holds.
		int fives = cells.nCountSquids(5);
		assertTrue(cells.bPlopSquid(0, 8, 5));
		assertEquals(5, grid[0][8].nGetOfficialValue());
		assertTrue(grid[0][8].imageGetOutline().isVisible());
		// [1][8] is a given, so the plop is refused and its 2 stays.
		assertFalse(cells.bPlopSquid(1, 8, 5));
		assertEquals(2, grid[1][8].nGetOfficialValue());
		assertEquals(fives + 1, cells.nCountSquids(5));
	}

	@Test
	public void notesAreARingOfFourAndNeverOnAFilledCell() {
		// Notes 1 to 4 fill the four slots; a fifth new note wraps round and overwrites slot 0,
		// giving 9, 2, 3, 4.
		for (int n = 1; n <= 4; n++) assertTrue(cells.bPlopNote(0, 8, n));
		assertFalse("a note already there is refused", cells.bPlopNote(0, 8, 2));
		assertTrue(cells.bPlopNote(0, 8, 9));
		assertArrayEquals(new int[] {9, 2, 3, 4}, grid[0][8].nGetAllNotes());
		// Each erase clears the newest note: first the 9 in slot 0, then the 4 in slot 3 before
		// it, leaving 0, 2, 3, 0.
		assertTrue(cells.bEraseNote(0, 8, false));
		assertTrue("erasing goes on past the wrapped ring's start", cells.bEraseNote(0, 8, false));
		assertArrayEquals(new int[] {0, 2, 3, 0}, grid[0][8].nGetAllNotes());
		assertFalse("no note on a given", cells.bPlopNote(1, 8, 1));
		cells.bPlopSquid(4, 7, 9);
		assertFalse("no note on a placed squid", cells.bPlopNote(4, 7, 1));
		cells.bPlopSquid(0, 8, 4);
		assertArrayEquals("a squid clears the notes", new int[4], grid[0][8].nGetAllNotes());
	}

	@Test
	public void eraseFallsBackBetweenSquidAndNote() {
		cells.bPlopNote(0, 8, 6);
		// With true, erasing a squid where none is placed erases the note instead.
		assertTrue(cells.bEraseSquid(0, 8, true));
		assertEquals(0, grid[0][8].nGetNote(0));
		cells.bPlopSquid(0, 8, 7);
		// The reverse also holds: erasing a note when there are no notes removes the squid, since
		// the plop cleared them, and a second call finds nothing and returns false.
		assertTrue(cells.bEraseNote(0, 8, true));
		assertEquals(0, grid[0][8].nGetOfficialValue());
		assertFalse(cells.bEraseNote(0, 8, true));
		assertFalse("a given is never erased", cells.bEraseSquid(1, 8, true));
		assertEquals(2, grid[1][8].nGetOfficialValue());
	}

	@Test
	public void undoAndRedoRestoreValueAndNotes() {
		cells.bPlopNote(0, 8, 1);
		cells.bPlopNote(0, 8, 2);
		cells.bPlopSquid(0, 8, 4);
		// Undo returns 1 on success and -1 when nothing is left, and it records the undone cell in
		// nUndidX and nUndidY.
		assertEquals(1, cells.nUndo());
		assertEquals(0, grid[0][8].nGetOfficialValue());
		// Undoing the squid brings back the notes it had cleared.
		assertArrayEquals(new int[] {1, 2, 0, 0}, grid[0][8].nGetAllNotes());
		assertEquals(0, cells.nUndidX);
		assertEquals(8, cells.nUndidY);
		assertEquals(1, cells.nRedo());
		assertEquals(4, grid[0][8].nGetOfficialValue());
		assertArrayEquals(new int[4], grid[0][8].nGetAllNotes());
		assertEquals(-1, cells.nRedo());
		// Three undos take back the squid and both notes; after that undo returns -1 and the cell
		// has no notes.
		for (int i = 0; i < 3; i++) assertEquals(1, cells.nUndo());
		assertEquals(-1, cells.nUndo());
		assertArrayEquals(new int[4], grid[0][8].nGetAllNotes());
	}

	@Test
	public void checkWorkMarksOnlyWrongFilledCells() {
		// 9 is wrong at [0][8], where the answer is 4, and right at [4][7], so exactly one mark
		// shows.
		cells.bPlopSquid(0, 8, 9);
		cells.bPlopSquid(4, 7, 9);
		cells.vCheckWork();
		int marked = 0;
		// The marks are counted over the whole grid, so givens and blanks are shown to get none.
		for (SingleCell[] column : grid) for (SingleCell c : column) if (c.imageGetWrong().isVisible()) marked++;
		assertEquals(1, marked);
		assertTrue(grid[0][8].imageGetWrong().isVisible());
	}

	@Test
	public void resetBringsBackTheGivensAndASolvedBoardIsDone() {
		cells.bPlopSquid(0, 8, 4);
		assertFalse(cells.bPuzzleIsDone());
		cells.vSolvePuzzle();
		assertTrue(cells.bPuzzleIsDone());
		// Reset clears placed squids and their outlines but keeps the givens.
		cells.vResetAllCells();
		assertFalse(cells.bPuzzleIsDone());
		assertEquals(0, grid[0][8].nGetOfficialValue());
		assertEquals(2, grid[1][8].nGetOfficialValue());
		assertFalse(grid[0][8].imageGetOutline().isVisible());
	}

	@Test
	public void savedBoardRestores() throws Exception {
		cells.bPlopSquid(0, 8, 4);
		cells.bPlopNote(4, 7, 5);
		cells.bPlopNote(4, 7, 6);
		String saved = cells.strGetSavedState();
		// The constructor takes the puzzle line, two numbers and the saved string, and the saved
		// state must come back out unchanged.
		GameCells restored = new GameCells(
				"021507000367804010985301647704000569008040300653000402142903756030702894000406120421567938367894215985321647714238569298645371653179482142983756536712894879456123",
				10, 10, saved);
		SingleCell[][] restoredGrid = grid(placedBoard(restored));
		assertEquals(saved, restored.strGetSavedState());
		assertEquals(4, restoredGrid[0][8].nGetOfficialValue());
		assertArrayEquals(new int[] {5, 6, 0, 0}, restoredGrid[4][7].nGetAllNotes());
		assertTrue("a restored given stays a given", restoredGrid[1][8].bAboriginalFilledSquare());
		assertFalse(restored.bPlopSquid(1, 8, 1));
		// Erasing a restored note removes the newest one, 6, so the ring position survives the
		// save.
		assertTrue(restored.bEraseNote(4, 7, false));
		assertArrayEquals(new int[] {5, 0, 0, 0}, restoredGrid[4][7].nGetAllNotes());
		SingleCell given = new SingleCell();
		given.vRestoreSavedState(grid[1][8].strGetSavedState());
		given.vRevert();
		assertEquals("a given restored into a new cell reverts to its value", 2, given.nGetOfficialValue());
	}

	@Test
	public void historyKeepsTheLast500Moves() {
		MoveHistory history = new MoveHistory();
		int[] none = new int[4];
		// 501 moves go into a 500-slot ring: move 0 (nOld 0) is pushed out, and nOld 1 to 500 are
		// kept.
		for (int i = 0; i < 501; i++) history.vAddMove(i % 9, 0, i, i + 1, none, none);
		assertEquals(500, history.nGetNumMoves());
		assertEquals(500, history.moveGetLastMove().nOld);
		assertEquals(499, history.moveGetLastMove().nOld);
		assertEquals("undo wraps past the start of the ring", 498, history.moveGetLastMove().nOld);
		assertEquals(498, history.moveGetNextMove().nOld);
		assertEquals(499, history.moveGetNextMove().nOld);
		assertEquals(500, history.moveGetNextMove().nOld);
		assertNull("redo stops at the newest move", history.moveGetNextMove());
		// After redo back to the newest move, 500 undos walk back to nOld 1, and the next undo
		// gives null because move 0 was dropped.
		for (int i = 500; i > 0; i--) assertEquals(i, history.moveGetLastMove().nOld);
		assertNull("undo stops at the oldest move held", history.moveGetLastMove());
	}

	@Test
	public void newMoveAfterUndoDropsTheUndoneMoves() {
		MoveHistory history = new MoveHistory();
		int[] none = new int[4];
		for (int i = 0; i < 3; i++) history.vAddMove(i, 0, i, i + 1, none, none);
		history.moveGetLastMove();
		history.moveGetLastMove();
		// Adding a move after two undos discards moves 1 and 2, so redo finds nothing and undo
		// finds the new move and then move 0.
		history.vAddMove(8, 8, 7, 9, none, none);
		assertNull(history.moveGetNextMove());
		assertEquals(7, history.moveGetLastMove().nOld);
		assertEquals(0, history.moveGetLastMove().nOld);
		assertNull(history.moveGetLastMove());
	}
}
