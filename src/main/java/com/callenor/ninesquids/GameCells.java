package com.callenor.ninesquids;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Holds the 9 by 9 board as arrCells[x][y], plus the rows, columns and 3 by 3 grids that share
 * those cells, and the move history. Every plop and erase is recorded so that nUndo and nRedo can
 * step through them.
 */
public class GameCells
{
	private final static int MAX_NOTES = 4;
	private final static int ERROR = -1;
	private final static int SUCCESS = 1;
	private final static int OUTLINE = 10;
	private final static int WRONG = 11;
	private int nNumSquids;
	private SingleMove moveLast;
	private TextureRegionDrawable [] trdNumbers;
	private int nNotePosition;
	private int i;
	private int j;
	private int nCurrentValue;
	private Stage stage;
	private int nWhichRow;
	/**
	 * Loop counters and temporaries are fields shared by every method. A method called from inside
	 * one of these loops must not step the same counter.
	 */
	private int nIter;
	private int nNotes;
	private SingleGroup arrRows [];
	private SingleGroup arrColumns [];
	private SingleGroup arrGrids [];
	private SingleCell arrCells [][];
	private MoveHistory moves;
	private int nTempOldValue;
	private int nTempNewValue;
	private int nOldNotes [];
	private int nNewNotes [];
	private boolean bReturn;
	private int nScreenMarginX;
	private int nScreenMarginY;
	public int nUndidX;
	public int nUndidY;
	private Debug debug = new Debug();

	public void vInit()
	{
		// vInit must run before anything else, because the constructor depends on these arrays
		// existing.
		arrCells = new SingleCell[9][9];
		arrRows = new SingleGroup[9];
		arrColumns = new SingleGroup[9];
		arrGrids = new SingleGroup[9];
		nNewNotes = new int[MAX_NOTES];
		nOldNotes = new int[MAX_NOTES];
		moves = new MoveHistory();

		for (nIter = 0; nIter < 9; nIter++)
		{
			arrRows[nIter] = new SingleGroup(nIter);
			arrColumns[nIter] = new SingleGroup(nIter);
			arrGrids[nIter] = new SingleGroup(nIter);
		}// for (int nIter = 0 ; nIter < 9 ; nIter++)

		nUndidX = 0;
		nUndidY = 0;
		nIter = 0;
		nWhichRow = 0;
		nCurrentValue = 0;
		bReturn = false;
		nNotePosition = 0;
		nTempOldValue = 0;
		nTempNewValue = 0;
		moveLast = null;
		nNotes = 0;
	}// public void vInit()

	public GameCells(String strBoardData, int nMarginX, int nMarginY, String strSaveGameCellsData)
	{
		vInit();

		nScreenMarginX = nMarginX;
		nScreenMarginY = nMarginY;
		vLoadData(arrCells, strBoardData);

		// An empty save string keeps the freshly loaded board. Otherwise vRestore overwrites the
		// cells and the margins passed in. This must follow vLoadData, since restoring writes into
		// the cells it creates.
		if (strSaveGameCellsData.length() > 0)
		{
			vRestore(strSaveGameCellsData);
		}// if (strSaveGameCellsData.length() > 0)

		for (int nWhichGroup = 0; nWhichGroup < 9; nWhichGroup++)
		{
			for (int nOrdinal = 0; nOrdinal < 9; nOrdinal++)
			{
				// Rows are indexed by y and columns by x. A cell's ordinal is its x within a row
				// and its y within a column.
				arrRows[nWhichGroup].vSetCell(nOrdinal, arrCells[nOrdinal][nWhichGroup]);
				arrCells[nOrdinal][nWhichGroup].vSetMyRow(arrRows[nWhichGroup]);

				arrColumns[nWhichGroup].vSetCell(nOrdinal, arrCells[nWhichGroup][nOrdinal]);
				arrCells[nWhichGroup][nOrdinal].vSetMyColumn(arrColumns[nWhichGroup]);
			}// for (int nOrdinal... ...)
		}// for (int nWhichGroup = 0 ; nWhichGroup < 9 ; nWhichGroup++)

		for (int nWhichGroup = 0; nWhichGroup < 3; nWhichGroup++)
		{
			for (int nWhichCol = 0; nWhichCol < 3; nWhichCol++)
			{
				// Grids 0 to 2 take y 0 to 2, grids 3 to 5 take y 3 to 5, and grids 6 to 8 take y
				// 6 to 8. Within a band, grid g takes x from (g mod 3) * 3. The ordinal is the x
				// offset plus 3 times the y offset, so cell [4][5] is ordinal 7 of grid 4.
				arrGrids[nWhichGroup].vSetCell(nWhichCol, arrCells[nWhichGroup * 3 + nWhichCol][0]);
				arrCells[nWhichGroup * 3 + nWhichCol][0].vSetMyGrid(arrGrids[nWhichGroup]);
				arrGrids[nWhichGroup].vSetCell(nWhichCol + 3, arrCells[nWhichGroup * 3 + nWhichCol][1]);
				arrCells[nWhichGroup * 3 + nWhichCol][1].vSetMyGrid(arrGrids[nWhichGroup]);
				arrGrids[nWhichGroup].vSetCell(nWhichCol + 6, arrCells[nWhichGroup * 3 + nWhichCol][2]);
				arrCells[nWhichGroup * 3 + nWhichCol][2].vSetMyGrid(arrGrids[nWhichGroup]);
			}// for (int nWhichCol... ...)
		}// for (int nWhichGroup... ...)

		for (int nWhichGroup = 3; nWhichGroup < 6; nWhichGroup++)
		{
			for (int nWhichCol = 0; nWhichCol < 3; nWhichCol++)
			{
				arrGrids[nWhichGroup].vSetCell(nWhichCol, arrCells[(nWhichGroup - 3) * 3 + nWhichCol][3]);
				arrCells[(nWhichGroup - 3) * 3 + nWhichCol][3].vSetMyGrid(arrGrids[nWhichGroup]);
				arrGrids[nWhichGroup].vSetCell(nWhichCol + 3, arrCells[(nWhichGroup - 3) * 3 + nWhichCol][4]);
				arrCells[(nWhichGroup - 3) * 3 + nWhichCol][4].vSetMyGrid(arrGrids[nWhichGroup]);
				arrGrids[nWhichGroup].vSetCell(nWhichCol + 6, arrCells[(nWhichGroup - 3) * 3 + nWhichCol][5]);
				arrCells[(nWhichGroup - 3) * 3 + nWhichCol][5].vSetMyGrid(arrGrids[nWhichGroup]);
			}// for (int nWhichCol... ...)
		}// for (int nWhichGroup... ...)

		for (int nWhichGroup = 6; nWhichGroup < 9; nWhichGroup++)
		{
			for (int nWhichCol = 0; nWhichCol < 3; nWhichCol++)
			{
				arrGrids[nWhichGroup].vSetCell(nWhichCol, arrCells[(nWhichGroup - 6) * 3 + nWhichCol][6]);
				arrCells[(nWhichGroup - 6) * 3 + nWhichCol][6].vSetMyGrid(arrGrids[nWhichGroup]);
				arrGrids[nWhichGroup].vSetCell(nWhichCol + 3, arrCells[(nWhichGroup - 6) * 3 + nWhichCol][7]);
				arrCells[(nWhichGroup - 6) * 3 + nWhichCol][7].vSetMyGrid(arrGrids[nWhichGroup]);
				arrGrids[nWhichGroup].vSetCell(nWhichCol + 6, arrCells[(nWhichGroup - 6) * 3 + nWhichCol][8]);
				arrCells[(nWhichGroup - 6) * 3 + nWhichCol][8].vSetMyGrid(arrGrids[nWhichGroup]);
			}// for (int nWhichCol... ...)
		}// for (int nWhichGroup... ...)
	}// public GameCells(String, int, int, String)

	public int nCountSquids(int nColor)
	{
		// A colour of 0 counts the empty cells.
		nNumSquids = 0;
		for (i = 0; i < 9; i++)
		{
			for (j = 0; j < 9; j++)
			{
				if (arrCells[i][j].nGetOfficialValue() == nColor)
				{
					nNumSquids++;
				} // if (arrCells[i][j].nGetOfficialValue()==nColor)
			} // for(int j = 0 ; j < 9 ; j++)
		} // for(int i = 0 ; i < 9 ; i++)

		return nNumSquids;
	} // public int nCountSquids(int nColor)

	public boolean bEraseSquid(int nWhereX, int nWhereY, boolean bTryOtherSizeSquid)
	{
		// A move is recorded even when nothing was removed; in that case its old and new values
		// match.
		vNoteOldValues(nWhereX, nWhereY);
		bReturn = arrCells[nWhereX][nWhereY].bRemoveOfficial();
		if (bReturn)
		{
			arrCells[nWhereX][nWhereY].imageGetMain().setDrawable(trdNumbers[0]);
			arrCells[nWhereX][nWhereY].imageGetWrong().setVisible(false);
			arrCells[nWhereX][nWhereY].imageGetOutline().setVisible(false);
		} // if (bReturn)
		vNoteNewValues(nWhereX, nWhereY);
		moves.vAddMove(nWhereX, nWhereY, nTempOldValue, nTempNewValue, nOldNotes, nNewNotes);
		// Passing false stops bEraseSquid and bEraseNote from calling each other back and forth.
		// The fallback records a second move, so one nUndo undoes only the note erase.
		if (bTryOtherSizeSquid && (!bReturn))
		{
			bReturn = bEraseNote(nWhereX, nWhereY, false);
		} // if ( bTryOtherSizeSquid && (! bReturn) )
		return bReturn;
	} // public boolean bEraseSquid(int nWhereX, int nWhereY, boolean bTryOtherSizeSquid)

	public boolean bRevealSquid(int nWhereX, int nWhereY)
	{
		vNoteOldValues(nWhereX, nWhereY);
		bReturn = arrCells[nWhereX][nWhereY].bRevealAnswer();
		if (bReturn)
		{
			arrCells[nWhereX][nWhereY].imageGetMain().setDrawable(
					trdNumbers[arrCells[nWhereX][nWhereY].nGetOfficialValue()]);
			arrCells[nWhereX][nWhereY].imageGetWrong().setVisible(false);
			arrCells[nWhereX][nWhereY].imageGetOutline().setVisible(true);
		}
		vNoteNewValues(nWhereX, nWhereY);
		moves.vAddMove(nWhereX, nWhereY, nTempOldValue, nTempNewValue, nOldNotes, nNewNotes);
		return bReturn;
	}// public boolean bRevealSquid(int nWhereX, int nWhereY)

	public boolean bEraseNote(int nWhereX, int nWhereY, boolean bTryOtherSizeSquid)
	{
		vNoteOldValues(nWhereX, nWhereY);
		nNotePosition = arrCells[nWhereX][nWhereY].nRemoveLastNote();
		if (nNotePosition != ERROR)
		{
			arrCells[nWhereX][nWhereY].imageGetNote(nNotePosition).setDrawable(trdNumbers[0]);
		} // if (nNotePosition != ERROR)

		vNoteNewValues(nWhereX, nWhereY);
		moves.vAddMove(nWhereX, nWhereY, nTempOldValue, nTempNewValue, nOldNotes, nNewNotes);
		// This local hides the field bReturn, which this method leaves unchanged.
		boolean bReturn = (nNotePosition != ERROR);
		if (bTryOtherSizeSquid && (!bReturn))
		{
			bReturn = bEraseSquid(nWhereX, nWhereY, false);
		} // if ( bTryOtherSizeSquid && ( ! bReturn) )
		return bReturn;
	} // public boolean bEraseNote(int nWhereX, int nWhereY, boolean
		// bTryOtherSizeSquid)

	public void vNoteOldValues(int nWhereX, int nWhereY)
	{
		nTempOldValue = arrCells[nWhereX][nWhereY].nGetOfficialValue();
		for (nIter = 0; nIter < MAX_NOTES; nIter++)
		{
			nOldNotes[nIter] = arrCells[nWhereX][nWhereY].nGetNote(nIter);
		}// for (int nIter = 0 ; nIter < MAX_NOTES ; nIter++)
	}// vNoteOldValues(int nWhereX, int nWhereY)

	public void vNoteNewValues(int nWhereX, int nWhereY)
	{
		nTempNewValue = arrCells[nWhereX][nWhereY].nGetOfficialValue();
		for (nIter = 0; nIter < MAX_NOTES; nIter++)
		{
			nNewNotes[nIter] = arrCells[nWhereX][nWhereY].nGetNote(nIter);
		}// for (int nIter = 0 ; nIter < MAX_NOTES ; nIter++)
	}// vNoteNewValues(int nWhereX, int nWhereY)

	public boolean bPlopSquid(int nWhereX, int nWhereY, int nValue)
	{
		// The snapshots before and after bracket the change. Both land in the shared nOldNotes and
		// nNewNotes arrays that every move passes to vAddMove.
		vNoteOldValues(nWhereX, nWhereY);
		bReturn = arrCells[nWhereX][nWhereY].bSetOfficialValue(nValue);
		if (bReturn)
		{
			arrCells[nWhereX][nWhereY].imageGetMain().setDrawable(trdNumbers[nValue]);
			arrCells[nWhereX][nWhereY].imageGetWrong().setVisible(false);
			arrCells[nWhereX][nWhereY].imageGetOutline().setVisible(true);
			// Placing an official value empties all notes and blanks their four images.
			arrCells[nWhereX][nWhereY].vClearAllNotes();
			for (nIter = 0; nIter < MAX_NOTES; nIter++)
			{
				arrCells[nWhereX][nWhereY].imageGetNote(nIter).setDrawable(trdNumbers[0]);
			}// for (int nIter = 0 ; nIter < MAX_NOTES ;nIter++)
		} // if (bReturn)
		vNoteNewValues(nWhereX, nWhereY);
		moves.vAddMove(nWhereX, nWhereY, nTempOldValue, nTempNewValue, nOldNotes, nNewNotes);
		return bReturn;
	}// bPlopSquid(int nWhereX, int nWhereY, int nValue)

	public boolean bPlopNote(int nWhereX, int nWhereY, int nValue)
	{
		vNoteOldValues(nWhereX, nWhereY);
		nNotePosition = arrCells[nWhereX][nWhereY].nAddNote(nValue);
		if (nNotePosition != ERROR)
		{
			arrCells[nWhereX][nWhereY].imageGetNote(nNotePosition).setDrawable(trdNumbers[nValue]);
		}// if (nNotePosition!=ERROR)
		vNoteNewValues(nWhereX, nWhereY);
		moves.vAddMove(nWhereX, nWhereY, nTempOldValue, nTempNewValue, nOldNotes, nNewNotes);
		return nNotePosition != ERROR;
	}// public boolean bPlopNote(int nWhereX, int nWhereY, int nValue)

	public int nUndo()
	{
		int i = ERROR;
		moveLast = moves.moveGetLastMove();
		if ((moveLast != null) && moveLast.bIsValid())
		{
			// After both calls, the note images are redrawn from what the cell actually holds.
			arrCells[moveLast.x][moveLast.y].vSetNotes(moveLast.nOldNotes);
			arrCells[moveLast.x][moveLast.y].bSetOfficialValue(moveLast.nOld);
			arrCells[moveLast.x][moveLast.y].imageGetMain().setDrawable(trdNumbers[moveLast.nOld]);

			for (nIter = 0; nIter < MAX_NOTES; nIter++)
			{
				arrCells[moveLast.x][moveLast.y].imageGetNote(nIter).setDrawable(
						trdNumbers[arrCells[moveLast.x][moveLast.y].nGetNote(nIter)]);
			}// for (int nIter = 0 ; nIter < MAX_NOTES ; nIter++)

			// If the undone move involved a number that's not original, show
			// outline
			if ((moveLast.nOld > 0) && (!arrCells[moveLast.x][moveLast.y].bAboriginalFilledSquare()))
			{
				arrCells[moveLast.x][moveLast.y].imageGetOutline().setVisible(true);
			}// if ((moveLast.nOld > 0) && ( ! arrCells[moveLast.x][moveLast.y].bAboriginalFilledSquare() ))
			else
			{
				arrCells[moveLast.x][moveLast.y].imageGetOutline().setVisible(false);
			}// else

			// nUndidX and nUndidY keep the cell touched by the last undo or redo, and they change
			// only on SUCCESS.
			nUndidX = moveLast.x;
			nUndidY = moveLast.y;
			i = SUCCESS;
		}// if ((moveLast != null) && moveLast.bIsValid())
		// Returns SUCCESS (1) when a move was undone, or ERROR (-1) when the history gave nothing
		// valid.
		return i;
	}// public int nUndo()

	public int nRedo()
	{
		int i = ERROR;
		moveLast = moves.moveGetNextMove();
		if (moveLast == null)
		{
			i = ERROR;
		}// if (moveLast == null)
		else
		{
			arrCells[moveLast.x][moveLast.y].vSetNotes(moveLast.nNewNotes);

			arrCells[moveLast.x][moveLast.y].bSetOfficialValue(moveLast.nNew);
			arrCells[moveLast.x][moveLast.y].imageGetMain().setDrawable(trdNumbers[moveLast.nNew]);
			// If the redone move involved a number that's not original, show
			// outline
			for (nIter = 0; nIter < MAX_NOTES; nIter++)
			{
				arrCells[moveLast.x][moveLast.y].imageGetNote(nIter).setDrawable(
						trdNumbers[arrCells[moveLast.x][moveLast.y].nGetNote(nIter)]);
			}// for (int nIter = 0 ; nIter < MAX_NOTES ; nIter++)

			if ((moveLast.nNew > 0) && (!arrCells[moveLast.x][moveLast.y].bAboriginalFilledSquare()))
			{
				arrCells[moveLast.x][moveLast.y].imageGetOutline().setVisible(true);
			}// if ((moveLast.nNew > 0) &&
				// ( ! arrCells[moveLast.x][moveLast.y].bAboriginalFilledSquare()
				// ))
			else
			{
				arrCells[moveLast.x][moveLast.y].imageGetOutline().setVisible(false);
			}// else
			nUndidX = moveLast.x;
			nUndidY = moveLast.y;
			i = SUCCESS;
		}// else
		return i;
	}// public int nRedo()

	public void vCheckWork()
	{
		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				// Only filled cells can be marked wrong. An empty cell (value 0) always has its
				// mark cleared, as does any correct cell.
				if ((arrRows[nWhichRow].cellGetCell(nIter).nGetOfficialValue() > 0)
						&& (arrRows[nWhichRow].cellGetCell(nIter).nGetCorrectValue() != arrRows[nWhichRow].cellGetCell(
								nIter).nGetOfficialValue()))
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setVisible(true);
				}// if (incorrect)
				else
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setVisible(false);
				}
			}// for (nIter... ...)
		}// for (nWhichRow... ...)
	}// public void vCheckWork()

	public void vResetAllCells()
	{
		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				// After the revert, every outline and wrong mark is hidden and every note image is
				// blanked. The move history is left as it is.
				arrRows[nWhichRow].cellGetCell(nIter).vRevert();
				arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setVisible(false);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setVisible(false);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setDrawable(
						trdNumbers[arrRows[nWhichRow].cellGetCell(nIter).nGetOfficialValue()]);
				for (nNotes = 0; nNotes < MAX_NOTES; nNotes++)
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetNote(nNotes).setDrawable(trdNumbers[0]);
				}// for (nNotes... ...)
			}// for (nIter = 0 ; nIter < 9 ; nIter++)
		}// for (nWhichRow...)
	}// public void vResetAllCells()

	public boolean bPuzzleIsDone()
	{
		boolean bIsDone = false;

		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				// Returns false at the first cell that is not correct, and true only after all 81
				// pass.
				if (!arrRows[nWhichRow].cellGetCell(nIter).bIsCorrect())
				{// If we find a single crappy square, puzzle can't be done
					return (bIsDone);
				}// if
			}// for (nIter...)
		}// for (nWhichRow...)
		bIsDone = true;
		return (bIsDone);
	}// public boolean bPuzzleIsDone()

	public void vSolvePuzzle()
	{
		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				// Only cell values change here: no image is redrawn and no move is recorded.
				if (arrRows[nWhichRow].cellGetCell(nIter).nGetCorrectValue() != arrRows[nWhichRow].cellGetCell(nIter)
						.nGetOfficialValue())
				{
					arrRows[nWhichRow].cellGetCell(nIter).bAddOfficialValue(
							arrRows[nWhichRow].cellGetCell(nIter).nGetCorrectValue());
				}// if
					// ( arrRows[nWhichRow].cellGetCell(nIter).nGetCorrectValue()
					// != arrRows[nWhichRow].cellGetCell(nIter).nGetOfficialValue()
					// )
			}// for (nIter = 0 ; nIter < 9 ; nIter++)
		}// for (nWhichRow...)
	}// public void vSolvePuzzle()

	public void vPlaceImages(TextureRegionDrawable[] trdNumbersTemp)
	{
		// trdNumbers is set only here, so this must run before any plop, erase, undo or redo, and
		// vSetStage must have been called first. A cell or note value indexes it directly, index 0
		// draws empty cells and note slots, and OUTLINE (10) and WRONG (11) are read too, so the
		// array needs at least 12 entries.
		trdNumbers = trdNumbersTemp;
		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				Image[] imageTemp = arrRows[nWhichRow].cellGetCell(nIter).imagesGetNotes();
				nCurrentValue = arrRows[nWhichRow].cellGetCell(nIter).nGetNote(0);

				// Cells sit on an 80 pixel pitch with a 64 by 64 main image, and the 28 by 28
				// notes sit at offsets 2 or 34 inside it. With y growing upward, note 0 is top
				// right, 1 bottom right, 2 top left and 3 bottom left. Cell [1][0] with margins of
				// 80 has its main image at (160, 80) and note 0 at (194, 114).
				imageTemp[0].setBounds(nScreenMarginX + nIter * 80 + 34, nScreenMarginY + nWhichRow * 80 + 34, 28, 28);
				imageTemp[0].setDrawable(trdNumbers[nCurrentValue]);
				imageTemp[0].setVisible(true);

				nCurrentValue = arrRows[nWhichRow].cellGetCell(nIter).nGetNote(1);
				imageTemp[1].setBounds(nScreenMarginX + nIter * 80 + 34, nScreenMarginY + nWhichRow * 80 + 2, 28, 28);
				imageTemp[1].setDrawable(trdNumbers[nCurrentValue]);
				imageTemp[1].setVisible(true);

				nCurrentValue = arrRows[nWhichRow].cellGetCell(nIter).nGetNote(2);
				imageTemp[2].setBounds(nScreenMarginX + nIter * 80 + 2, nScreenMarginY + nWhichRow * 80 + 34, 28, 28);
				imageTemp[2].setDrawable(trdNumbers[nCurrentValue]);
				imageTemp[2].setVisible(true);

				nCurrentValue = arrRows[nWhichRow].cellGetCell(nIter).nGetNote(3);
				imageTemp[3].setBounds(nScreenMarginX + nIter * 80 + 2, nScreenMarginY + nWhichRow * 80 + 2, 28, 28);
				imageTemp[3].setDrawable(trdNumbers[nCurrentValue]);
				imageTemp[3].setVisible(true);

				// The stage draws actors in the order added, so the main, outline and wrong images
				// added below are drawn over these notes, and the wrong mark is drawn over the
				// outline.
				stage.addActor(imageTemp[0]);
				stage.addActor(imageTemp[1]);
				stage.addActor(imageTemp[2]);
				stage.addActor(imageTemp[3]);
			}// for(int nIter = 0 ; nIter< 9 ; nIter++)
		}// for(int nWhichRow = 0 ; nWhichRow < 9 ; nWhichRow++)

		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setBounds(nScreenMarginX + nIter * 80,
						nScreenMarginY + nWhichRow * 80, 64, 64);
				nCurrentValue = arrRows[nWhichRow].cellGetCell(nIter).nGetOfficialValue();
				arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setDrawable(trdNumbers[nCurrentValue]);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setVisible(true);
				if (nCurrentValue == 0)
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setColor(1.0f, 1.0f, 1.0f, 1.0f);
				}// if
					// (arrRows[nWhichRow].cellGetCell(nIter).nGetOfficialValue()
					// == 0)
				else
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setColor(1.0f, 1.0f, 1.0f, 1.0f);
				}// else
				stage.addActor(arrRows[nWhichRow].cellGetCell(nIter).imageGetMain());

				arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setDrawable(trdNumbers[OUTLINE]);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setBounds(nScreenMarginX + nIter * 80,
						nScreenMarginY + nWhichRow * 80, 64, 64);
				// If the cell is not done yet showing the outline, but it has
				// an official value, show the outline
				if ((nCurrentValue > 0) && (!arrRows[nWhichRow].cellGetCell(nIter).bAboriginalFilledSquare()))
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setVisible(true);
				}// if (has a value and is not an original square)
					// Else If the outline would be visible for any other
					// reason,
					// make the bastard go away.
				else
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setVisible(false);
				}// distracting else
				stage.addActor(arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline());

				arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setDrawable(trdNumbers[WRONG]);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setBounds(nScreenMarginX + nIter * 80,
						nScreenMarginY + nWhichRow * 80, 64, 64);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setVisible(false);
				stage.addActor(arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong());
			}// for(int nIter = 0 ; nIter < 9 ; nIter++)
		}// for(int nWhichRow = 0 ; nWhichRow < 9 ; nWhichRow++)
	}// public void vPlaceImages();

	public void vUnhideAllSquids()
	{
		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				Image[] imageTemp = arrRows[nWhichRow].cellGetCell(nIter).imagesGetNotes();
				imageTemp[0].setVisible(true);
				imageTemp[1].setVisible(true);
				imageTemp[2].setVisible(true);
				imageTemp[3].setVisible(true);
			}// for(int nIter = 0 ; nIter< 9 ; nIter++)
		}// for(int nWhichRow = 0 ; nWhichRow < 9 ; nWhichRow++)

		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				nCurrentValue = arrRows[nWhichRow].cellGetCell(nIter).nGetOfficialValue();
				arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setVisible(true);
				// If the cell is not done yet showing the outline, but it has
				// an official value, show the outline
				if ((nCurrentValue > 0) && (!arrRows[nWhichRow].cellGetCell(nIter).bAboriginalFilledSquare()))
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setVisible(true);
				}// if (has a value and is not an original square)
					// Else If the outline would be visible for any other reason,
					// make the bastard go away.
				else
				{
					arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setVisible(false);
				}// distracting else
				// Wrong marks are always hidden here, so vCheckWork must run again to show them.
				arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setVisible(false);
			}// for(int nIter = 0 ; nIter < 9 ; nIter++)
		}// for(int nWhichRow = 0 ; nWhichRow < 9 ; nWhichRow++)
	}// public void vUnhideAllSquids();

	public void vHideAllSquids()
	{
		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				Image[] imageTemp = arrRows[nWhichRow].cellGetCell(nIter).imagesGetNotes();
				imageTemp[0].setVisible(false);
				imageTemp[1].setVisible(false);
				imageTemp[2].setVisible(false);
				imageTemp[3].setVisible(false);
			}// for(int nIter = 0 ; nIter < 9 ; nIter++)
		}// for(int nWhichRow = 0 ; nWhichRow < 9 ; nWhichRow++)

		for (nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (nIter = 0; nIter < 9; nIter++)
			{
				// Note images are hidden but keep their drawables, so vUnhideAllSquids shows the
				// same notes again.
				arrRows[nWhichRow].cellGetCell(nIter).imageGetMain().setVisible(false);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetOutline().setVisible(false);
				arrRows[nWhichRow].cellGetCell(nIter).imageGetWrong().setVisible(false);
			}// for(int nIter = 0 ; nIter < 9 ; nIter++)
		}// for(int nWhichRow = 0 ; nWhichRow < 9 ; nWhichRow++)
	}// public void vHideAllSquids();

	public void vSetStage(Stage stageTemp)
	{
		stage = stageTemp;
	}// vSetStage()

	public void vLoadData(SingleCell[][] arrCells, String strBoardData)
	{
		// First 81 characters are the starting board, next 81 the solution
		for (int nRow = 8; nRow >= 0; nRow--)
		{
			for (int nColumn = 0; nColumn < 9; nColumn++)
			{
				// String row r fills y = 8 - r, so the first nine characters land on y = 8, which
				// is drawn highest on screen. For the default board, cell [0][8] gets start 0 from
				// index 0 and answer 4 from index 81. Each character minus '0' becomes the value,
				// so the string must be at least 162 digits long.
				arrCells[nColumn][nRow] = new SingleCell(0, 0, nColumn, nRow,
						(strBoardData.charAt((8 - nRow) * 9 + nColumn)) - '0',
						(strBoardData.charAt((8 - nRow) * 9 + 81 + nColumn)) - '0');
			}// for (int nColumn = 0 ; nColumn < 9 ;nColumn++)
		}// for (int nRow = 8 ; nRow >= 0 ;nRow--)
	}// vLoadData(SingleCell [][] arrCells, String strBoardData)

	public String strGetSavedState()
	{
		StringBuilder buffer = new StringBuilder();

		for (int nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (int nOrdinal = 0; nOrdinal < 9; nOrdinal++)
			{
				String strOneCell = arrCells[nOrdinal][nWhichRow].strGetSavedState();
				buffer.append(strOneCell);
				buffer.append("=");
			}// for (int nOrdinal... ...)
		}// for (int nWhichRow... ...)

		// The format is "marginX,marginY&" followed by 81 cell strings, each ending in "=", taken
		// y from 0 to 8 and x from 0 to 8 within each y. With margins of 80 it starts "80,80&". A
		// cell string must not contain "=" or "&", or vRestore will split it apart.
		return String.valueOf(nScreenMarginX) + "," + String.valueOf(nScreenMarginY) + "&" + buffer.toString();

	}// strGetSavedState()

	public void vRestoreSavedState(String strState)
	{
		// split drops the trailing empty field after the last "=", leaving 81 fields; fewer throws
		// ArrayIndexOutOfBoundsException. The loop order must match strGetSavedState.
		String[] strSpecificFields = strState.split("=");
		int nCellNumber = 0;

		for (int nWhichRow = 0; nWhichRow < 9; nWhichRow++)
		{
			for (int nOrdinal = 0; nOrdinal < 9; nOrdinal++)
			{
				SingleCell cell = arrCells[nOrdinal][nWhichRow];
				cell.vRestoreSavedState(strSpecificFields[nCellNumber++]);
			}// for (int nOrdinal... ...)
		}// for (int nWhichRow... ...)
	}// vRestoreSavedState()

	public void vRestore(String strGameCellsRestore)
	{
		// Boom, restore everything
		String[] strGlobalFields = strGameCellsRestore.split("&");
		String[] strGlobalVars = strGlobalFields[0].split(",");
		String strGameCellsData = strGlobalFields[1];

		// Margins from the save override the ones passed to the constructor.
		nScreenMarginX = Integer.parseInt(strGlobalVars[0]);
		nScreenMarginY = Integer.parseInt(strGlobalVars[1]);

		debug.vDebug("vRestore()");
		vRestoreSavedState(strGameCellsData);
	}// vRestore()

	// This junk is only for when you don't have a saved game.
	public GameCells()
	{
		this(
				"021507000367804010985301647704000569008040300653000402142903756030702894000406120421567938367894215985321647714238569298645371653179482142983756536712894879456123",
				80, 80, "");
	}// GameCells()

}// public class GameCells
