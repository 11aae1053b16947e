package com.callenor.ninesquids;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One board square: the solution value, the current value, the starting value, up to four pencil
 * notes kept as a ring, and the images that draw them.
 */
public class SingleCell
{
	// data
	private static final int MAX_NOTES = 4;
	
	private int nCorrectValue; // the value in this square according to the solution
	private int nOfficialValue; // the current official starting/ending value for this square
	private int nStartingValue;
	private boolean bOriginallyBlank;
	private int[] arrNotes;
	private SingleGroup myRow, myColumn, myGrid;

	private int nNumNotes;
	private int nNextNoteIndex;
	private int nUsedNoteIndex;
	
	private float fPosX, fPosY;
	private int nCol, nRow;
	private int nIter;
	private Image imageMain;
	private Image imageOutline;
	private Image imageWrong;
	private Image[] imageNotes;
	
	private StringBuilder buffer;
	
	// functions
	
	/**
	 * Fires off a StringBuilder to turn a collection of dissimilar data into a formatted String
	 * that we can use to restore this SingleCell later.
	 * 
	 * @return The current state of this Cell as a string
	 */
	public String strGetSavedState()
	{
		// The builder is reused on every call, so it is emptied first to keep an earlier state out
		// of the result.
		buffer.delete(0, buffer.length());

		// The field order here is the save format that vRestoreSavedState reads back, 13 fields in
		// all: correct, official, Y/N blank flag, x, y, row, column, note count, next note index,
		// then four notes. Example: "5,0,Y,12.0,40.0,2,3,2,2,7,4,0,0".
		buffer.append(String.valueOf(nCorrectValue)+"," + String.valueOf(nOfficialValue));
		buffer.append(",");
		if (bOriginallyBlank) buffer.append("Y"); else buffer.append("N");
		buffer.append(",");
		buffer.append(String.valueOf(fPosX)); buffer.append(",");
		buffer.append(String.valueOf(fPosY)); buffer.append(",");
		buffer.append(String.valueOf(nRow)); buffer.append(",");
		buffer.append(String.valueOf(nCol)); buffer.append(",");
		buffer.append(String.valueOf(nNumNotes)); buffer.append(",");
		buffer.append(String.valueOf(nNextNoteIndex)); buffer.append(",");
		
		// join the notes with commas, no trailing comma
		
		for (nIter=0; nIter<MAX_NOTES-1; nIter++)
		{
			buffer.append(arrNotes[nIter]);
		
			buffer.append(",");
		}
		buffer.append(arrNotes[MAX_NOTES-1]);
		
		return buffer.toString();
	}

	// restore the fields written by strGetSavedState
	public void vRestoreSavedState(String strState)
	{
		// Needs all 13 fields in the order strGetSavedState writes them. Too few fields throws
		// ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException. Any flag
		// other than "Y" marks a given square.
		String[] strFields = strState.split(",");
		nCorrectValue = Integer.parseInt(strFields[0]);
		nOfficialValue = Integer.parseInt(strFields[1]);
		
		if (strFields[2].equals("Y"))
			bOriginallyBlank = true;
		else
			bOriginallyBlank = false;
		// vRevert goes back to this: a given square's value, 0 for a blank one
		nStartingValue = bOriginallyBlank ? 0 : nOfficialValue;
		
		fPosX = Float.parseFloat(strFields[3]);
		fPosY = Float.parseFloat(strFields[4]);
		nRow = Integer.parseInt(strFields[5]);
		nCol = Integer.parseInt(strFields[6]);
		nNumNotes = Integer.parseInt(strFields[7]);
		nNextNoteIndex = Integer.parseInt(strFields[8]);
		
		// The four notes start at field 9.
		for (nIter=0; nIter<MAX_NOTES; nIter++)
			arrNotes[nIter] = Integer.parseInt(strFields[nIter+9]);
	}
	
	public SingleCell(float fX, float fY, int nThisColumn, int nThisRow, int nOriginalNumber,
			int nCorrectNumber)
	{		
		// vInit must run first because it allocates the note and image arrays that the loop below
		// fills.
		vInit();

		buffer = new StringBuilder();
		
		nCorrectValue = nCorrectNumber;
		nOfficialValue = nOriginalNumber;
		nStartingValue = nOriginalNumber;
		
		// A starting value of 0 means the player fills this square; any other value is a given.
		if (nOfficialValue == 0)
			bOriginallyBlank = true;
		else
			bOriginallyBlank = false;
		
		nNextNoteIndex = 0;
		
		fPosX = fX;
		fPosY = fY;
		nCol = nThisColumn;
		nRow = nThisRow;
		
		for (nIter=0; nIter<MAX_NOTES; nIter++)
			imageNotes[nIter] = new Image();
		
		imageMain = new Image();
		imageOutline = new Image();
		imageWrong = new Image();
	}
	
	public SingleCell()
	{
		// Builds a blank square at the origin whose correct value is also 0.
		this(0, 0, 0, 0, 0, 0);
	}
	
	public void vInit()
	{
		// Calling this again replaces both arrays; the new image array holds nulls until it is
		// filled.
		arrNotes = new int[MAX_NOTES];
		imageNotes = new Image[MAX_NOTES];
		nNumNotes = 0;
	}
	
	/**
	 * Searches all four slots, empty ones included, so looking for 0 returns true whenever any
	 * slot is empty.
	 */
	private boolean bNoteExistsInCell(int nNeedle)
	{
		boolean bReturnme = true;
		int nTemp;
		for (nTemp=0; nTemp<MAX_NOTES; nTemp++)
		{
			if (arrNotes[nTemp] == nNeedle)
				return bReturnme;
		}
		bReturnme = false;
		return bReturnme;
	}
	
	public void vClearAllNotes()
	{
		int nTemp;
		for (nTemp=0; nTemp<MAX_NOTES; nTemp++)
			arrNotes[nTemp] = 0;
		nNumNotes = 0;
		nNextNoteIndex = 0;
	}

	// an aboriginal filled square is one that was given at the start of the puzzle
	public boolean bAboriginalFilledSquare()
	{
		return (!bOriginallyBlank);
	}
	
	public void vSetMyRow(SingleGroup sgTemp)
	{
		myRow = sgTemp;
	}
	public void vSetMyColumn(SingleGroup sgTemp)
	{
		myColumn = sgTemp;
	}
	public void vSetMyGrid(SingleGroup sgTemp)
	{
		myGrid = sgTemp;
	}
	/**
	 * Returns the live array, so changes the caller makes write straight into this cell's notes.
	 */
	public int[] nGetAllNotes()
	{
		return arrNotes;
	}
	public int nGetNote(int which)
	{
		return arrNotes[which];
	}
	
	// return the index of a successful add, or a -1 for failure
	public int nAddNote(int nNewNote)
	{
		int nReturnIndex = -1;
		// don't allow duplicate note entry
		if (bNoteExistsInCell(nNewNote)) {
			return nReturnIndex;
		}
		if (bAboriginalFilledSquare()) {
			return nReturnIndex;
		}
		if (nOfficialValue > 0) {
			return nReturnIndex;
		}
		nUsedNoteIndex = nNextNoteIndex;
		arrNotes[nNextNoteIndex++] = nNewNote;
		nNumNotes++;
		if (nNumNotes > MAX_NOTES)
			nNumNotes = MAX_NOTES;
		// wrap the next note index around so the oldest note gets overwritten
		if (nNextNoteIndex == MAX_NOTES)
			nNextNoteIndex = 0;
		
		nReturnIndex = nUsedNoteIndex;
		return nReturnIndex;		
	}
	
	// replace all notes in this cell with these new notes
	public void vSetNotes(int[] nTemp)
	{
		// The array passed in needs at least four entries. The next index equals the number of
		// non-zero notes, so [3,8,0,0] gives a next index of 2, and four notes wrap it to 0.
		nNumNotes = 0;
		nNextNoteIndex = 0;
		for (nIter=0; nIter<MAX_NOTES; nIter++) {
			arrNotes[nIter] = nTemp[nIter];
			if (nTemp[nIter] > 0)
			{
				nNumNotes++;
				nNextNoteIndex++;
			}
		}

		// wrap around when all notes are in use
		if (nNextNoteIndex == MAX_NOTES)
			nNextNoteIndex = 0;
	}
	
	// return the index of the removed note, or -1 if there was none to remove
	public int nRemoveLastNote()
	{
		int nReturnIndex;
		// With no notes this returns -1. An index of 0 with notes held means the ring has wrapped,
		// so the last note added sits in the last slot.
		if (nNumNotes == 0)
		{
			nReturnIndex = -1;
			return nReturnIndex;
		}
		if (nNextNoteIndex == 0)
			nNextNoteIndex = MAX_NOTES;
		nNextNoteIndex--;
		nUsedNoteIndex = nNextNoteIndex;
		arrNotes[nNextNoteIndex] = 0;
		nNumNotes--;
		nReturnIndex = nUsedNoteIndex;
		return nReturnIndex;
	}
	
	public boolean bAddOfficialValue(int nNewValue)
	{
		boolean bReturnme = false;
		// only blank squares without a value can take a new one
		if (bOriginallyBlank && nOfficialValue <= 0)
		{
			nOfficialValue = nNewValue; 
			bReturnme = true;
		}
		return bReturnme;
	}


	// victory and error states
	public boolean bSetOfficialValue(int nNewValue)
	{
		boolean bReturnme = false;
		// Unlike bAddOfficialValue, this overwrites any current value in a blank square. Given
		// squares never change.
		if (bOriginallyBlank)
		{
			nOfficialValue = nNewValue; 
			bReturnme = true;
		}
		return bReturnme;
	}

	// revert the current square to its original value
	public void vRevert()
	{
		// For a blank square the starting value is 0, so this clears the entry.
		nOfficialValue = nStartingValue;
	}
	
	// we're deleting a value from the board
	public boolean bRemoveOfficial()
	{
		boolean bReturnme = false;
		// Given squares and squares that are already empty return false.
		if (nOfficialValue != 0 && bOriginallyBlank)
		{
			nOfficialValue = 0; 
			bReturnme = true;
		}
		return bReturnme;
	}
	
	public boolean bIsCorrect()
	{
		boolean bReturnme = false;
		if (nOfficialValue == nCorrectValue)
			bReturnme = true;
		return bReturnme;
	}
	
	// return value is whether the square was wrong and got set to the correct answer
	public boolean bRevealAnswer()
	{
		boolean bReturnme = false;
		if (nOfficialValue != nCorrectValue)
		{
			bReturnme = true;
			nOfficialValue = nCorrectValue;
		}
		return bReturnme;
	}
	
	public int nGetOfficialValue()
	{
		return nOfficialValue;
	}
	
	public int nGetCorrectValue()
	{
		return nCorrectValue;
	}
	
	public Image imageGetMain()
	{
		return imageMain;
	}
	
	public Image imageGetOutline()
	{
		return imageOutline;
	}
	
	public Image imageGetWrong()
	{
		return imageWrong;
	}
	
	public Image imageGetNote(int nWhich)
	{
		return imageNotes[nWhich];
	}
	
	public Image[] imagesGetNotes()
	{
		return imageNotes;
	}
}
