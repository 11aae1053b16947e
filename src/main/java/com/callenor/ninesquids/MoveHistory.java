package com.callenor.ninesquids;

/**
 * This is a circular undo/redo list. nCursor is the slot the next move is written to; nTotalMoves
 * only grows and never exceeds MAX_MOVES. nHeld counts the moves that can still be undone or
 * redone, and nUndone how many of them are undone.
 */
public class MoveHistory 
	{
	
	private SingleMove[] moves;
	private static final int MAX_MOVES = 500;
	private int nCursor, nTotalMoves, nHeld, nUndone;
	
	public MoveHistory()
		{
		moves = new SingleMove[MAX_MOVES];
		nCursor = 0;
		nTotalMoves = 0;
		
		vInit();
		}
	
	public void vInit()
		{
		// Slots are allocated once; vAddMove writes into the existing object.
		for (nIter = 0; nIter < MAX_MOVES; nIter++)
			{
			moves[nIter] = new SingleMove();
			}
		}
	
	private void vAdvanceToNext()
		{
		nCursor++;
		if (nCursor > nTotalMoves)
			{
			nTotalMoves = nCursor;
			}
		// a new move replaces the undone ones, so they can no longer be redone
		nHeld = Math.min(nHeld - nUndone + 1, MAX_MOVES);
		nUndone = 0;
		// After the 500th move, writing wraps to slot 0 and overwrites the oldest moves.
		if (nCursor == MAX_MOVES)
			{
			nCursor = 0;
			}
		}
	
	private boolean bAdvanceToNext()
		{
		boolean bMoved = false;
		if (nUndone > 0)
			{
			nUndone--;
			nCursor++;
			if (nCursor == MAX_MOVES)	// increment cursor to the next move
				{
				nCursor = 0;			// if we hit the end of the list, return to the beginning
				}
			bMoved = true;
			}	// if nCursor is pointing at at least one valid move
		return bMoved;
		}
	
	private boolean bRegressToPrevious()
		{
		boolean bMoved = false;

		if (nHeld > nUndone)						// if any move held is not undone yet
			{
			nCursor--;								// decrement cursor to point to the previous move
			if (nCursor < 0)						// if it was pointing at the 0th move
				{
				if (nTotalMoves != MAX_MOVES)		// and the queue has not been filled
					{
					nCursor = 0;					// then there is no previous move
					return bMoved;
					}
				else								// and the queue has been filled
					{
					nCursor = MAX_MOVES - 1;		// then the previous move was at the end of the list
					}
				}
			nUndone++;
			bMoved = true;
			}
		return bMoved;
		}
	
	/**
	 * The move is written at the cursor, so after an undo it replaces the undone move.
	 */
	public void vAddMove(int nLocX, int nLocY, int nOld, int nNew, int[] nOldNotes, int[] nNewNotes)
		{
		moves[nCursor].vSetLocation(nLocX, nLocY);
		moves[nCursor].vSetBeforeAfterStates(nOld, nNew);
		moves[nCursor].vSetBeforeAfterNotes(nOldNotes, nNewNotes);
		vAdvanceToNext();
		}
	

	private boolean bResult;

	/**
	 * Undo steps back and returns that stored slot, or null when none precedes it.
	 */
	public SingleMove moveGetLastMove()
		{
		bResult = bRegressToPrevious();
		if (bResult)
			{
			return moves[nCursor];
			}
		return null;
		}
	
	private int nCurrentCursor;
	/**
	 * Redo returns the move at the cursor, then advances; it returns null once no undone move is
	 * left.
	 */
	public SingleMove moveGetNextMove()
		{
		nCurrentCursor = nCursor;
		bResult = bAdvanceToNext();
		if (bResult)
			{
			return moves[nCurrentCursor];
			}
		return null;
		}
	
	public int nGetNumMoves()
		{
		return nTotalMoves;
		}

	private int nIter;
	}
