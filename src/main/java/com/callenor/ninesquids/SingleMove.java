/*
 * Records one move on the board: the cell position, the cell's value before and after, and its
 * four notes before and after. The no-argument constructor leaves every field zero and the move
 * invalid; any setter marks it valid.
 */
package com.callenor.ninesquids;

// struct-like class used for recording a user's moves

public class SingleMove
{
	private static final int NUM_NOTES = 4;
	public int x, y;
	public int nOld, nNew; // value of this cell BEFORE, and AFTER, the move
	public int[] nOldNotes, nNewNotes;
	private boolean bValid;
	private int nIter;
	
	public SingleMove()
	{
		x = 0;
		y = 0;
		nOld = 0;
		nNew = 0;
		nOldNotes = new int[NUM_NOTES];
		nNewNotes = new int[NUM_NOTES];
		bValid = false;
		for (nIter=0; nIter<NUM_NOTES; nIter++)
		{
			nOldNotes[nIter] = 0;
			nNewNotes[nIter] = 0;
		}
	}

    public SingleMove(int nLocX,
                      int nLocY,
                      int nOldTemp,
                      int nNewTemp,
                      int[] nNotesBefore,
                      int[] nNotesAfter)
    {
        // The note arrays must exist before vSetBeforeAfterNotes fills them, so they are allocated
        // first.
        nOldNotes = new int[NUM_NOTES];
        nNewNotes = new int[NUM_NOTES];
        vSetLocation(nLocX, nLocY);
        vSetBeforeAfterStates(nOldTemp, nNewTemp);
        vSetBeforeAfterNotes(nNotesBefore, nNotesAfter);
    }

	public boolean bIsValid()
	{
		return bValid;
	}

    public void vSetValid(boolean bVal)
    {
        bValid = bVal;
    }

	public void vSetLocation(int nLocX, int nLocY)
	{
		x = nLocX;
		y = nLocY;
		bValid = true;
	}
	
	public void vSetBeforeAfterStates(int nBefore, int nAfter)
	{
		nOld = nBefore;
		nNew = nAfter;
		bValid = true;
	}
	
	public void vSetBeforeAfterNotes(int[] nBefore, int[] nAfter)
	{
		// Copies each value into this move's own arrays, so later changes to the caller's arrays
		// leave the record alone; both inputs need at least four entries.
		for (nIter=0; nIter<NUM_NOTES; nIter++)
		{
			nOldNotes[nIter] = nBefore[nIter];
			nNewNotes[nIter] = nAfter[nIter];
		}
		
		bValid = true;		
	}


	
}
