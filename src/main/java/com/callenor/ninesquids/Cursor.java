/*
 * Tracks a cursor's grid cell (column x, row y) and draws it as a scene2d Image placed in pixels.
 * A single-square step starts in nSetMotion or nMove, which change the cell at once and set a
 * pixel offset of one square. Each vRender call then eases that offset back to zero at fStepSpeed.
 * A flight set by vSetDestination instead advances fX and fY each vRender until it passes the
 * target, then snaps to it. The position getters read the flight coordinates while flying and
 * otherwise the grid position plus offset. Step timing feeds back into fStepSpeed.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Cursor
{
	/**
	 * Direction codes index bMoving and the flags passed to nMove; index 0 is unused, and nMove
	 * scans them in the order UP, DOWN, LEFT, RIGHT.
	 */
	public static final int UP = 1;
	public static final int DOWN = 2;
	public static final int RIGHT = 4;
	public static final int LEFT = 3;
	/**
	 * Pixels per frame that a step offset shrinks by; vNoteTravelFinished tunes it up or down.
	 */
	private static final float DEFAULT_STEP_SPEED = 4.2f; //PARAMETER
	/**
	 * A step slower than this raises fStepSpeed by 0.5; a step faster than the next constant
	 * lowers it by 0.4.
	 */
	private static final int MOVE_CURSOR_ONE_SQUARE_IDEAL_MS = 300; //PARAMETER
	private static final int MOVE_CURSOR_ONE_SQUARE_TOOFAST_MS = 220; //PARAMETER
	private static final int MIN_FLY_SPEED = 12; //PARAMETER
	private static final int FLY_SPEED = 14; //PARAMETER - cruising speed
	private boolean bEnabled;
	private boolean bCanDisappear;
	private boolean bNeedToAutoActivate;
	private boolean bFlying;
	private boolean bMovedOneSquare;
	/**
	 * Set while a step on that direction's axis is still being drawn; nSetMotion refuses a new
	 * step on a busy axis.
	 */
	private boolean [] bMoving;
	private int nID; //cursor ID
	//ivs for measuring movement speed
	private long lMeasureStart;
	private long lMeasureEnd;
	private int nMeasureDiffX;
	private int nMeasureDiffY;
	private int nMeasureResult;
	//output results
	private int nResult;
	private int nCurrentResult;
	/**
	 * nMove writes one entry per attempted direction; after opposites cancel, at most two are
	 * written.
	 */
	private int [] results;
	private int nDestX;
	private int nDestY;
	private float fX;
	private float fY;
	private int nIter;
	private int nDominant; //which direction are we headed
	/**
	 * Minor-axis movement per pixel of dominant-axis movement, so both axes arrive on the same
	 * frame.
	 */
	private float fRatio; //given a destination, this is the ratio of the increments in the opposite dimension
	private int nDirectionX, nDirectionY; //can be +1, 0, -1
	private int nCursorWidth; //below are used if customer draws different size cursor to cover different size squares
	private int nSquareWidth; //size of an individual square in game board
	/**
	 * Subtracted from the drawn position so a larger cursor stays centred on its square, e.g.
	 * cursor 70 and square 64 give 3; integer division drops odd remainders.
	 */
	private int nCursorSquareDelta; //difference in half-sizes between square and cursor
	private static final int X_AXIS = 0;
	private static final int Y_AXIS = 1;
	/**
	 * Result codes returned by nSetMotion and nMove.
	 */
	private static final int FAILED_CURRENTLY_AT_EDGE = 2;		// GameBoard reads 2 as the edge, as Glob.CURSOR_FAILURE_EDGE
	private static final int FAILED_BUSY_MOVING_THAT_AXIS = 1;
	private static final int FAILED_NOT_ENABLED = 3;
	private static final int SUCCESS = 0;
	private float fFlySpeed;
	private Image imageCursor; //cursor graphic
	private TextureAtlas atlas; //link to atlas
	private int nDistanceBetweenIcons;
	private int nMarginX; //blank area to left
	private int nMarginY; //blank area at bottom, south
	private int nMaxX;
	private int nMaxY;
	private float fDefaultFlySpeed;
	private float fOpacity;
	private int nOffsetX;
	private int nOffsetY;
	private int y; //current row
	private int x; //current column
	private float fStepSpeed;
	private Debug debug = new Debug();
	
	/**
	 * vInit must run last, because vSetupGraphics reads atlas, the layout sizes and bEnabled.
	 */
	public Cursor(final TextureAtlas atlasTemp, final int nDistanceBetweenIconsTemp, final int nBlankSpaceToLeft, 
			final int nBlankSpaceToBottom, final int nMaxTilesX, final int nMaxTilesY, 
			final int nWidthTemp, int nWidthCursor, int nMyID, boolean bCanDisappearTemp, boolean bStartAsEnabled)
	{
		atlas = atlasTemp;
		nDistanceBetweenIcons = nDistanceBetweenIconsTemp;
		nMarginX = nBlankSpaceToLeft;
		nMarginY = nBlankSpaceToBottom;
		nMaxX = nMaxTilesX;
		nMaxY = nMaxTilesY;
		nCursorWidth = nWidthCursor;
		nSquareWidth = nWidthTemp;
		nCursorSquareDelta = Math.round((nCursorWidth - nSquareWidth)/2);
		bCanDisappear = bCanDisappearTemp;
		nID = nMyID;
		bEnabled = bStartAsEnabled;
		vInit();
	}
	
	/**
	 * When bCanDisappear is false the image stays visible, but moves are still refused.
	 */
	public void vDisable()
	{
		bEnabled = false;
		if(bCanDisappear)
			imageCursor.setVisible(false);
	}
	
	public void vEnable()
	{
		bEnabled = true;
		imageCursor.setVisible(true);
	}
	
	public boolean bIsEnabled()
	{
		return bEnabled;
	}
	
	/**
	 * Ignored while already flying or disabled. The start point is the current cell without any
	 * step offset.
	 */
	public void vSetDestination(int nTempX, int nTempY)
	{
		if(bFlying || !bEnabled)
			return;
		nDestX = nMarginX + nTempX * nDistanceBetweenIcons;
		nDestY = nMarginY + nTempY * nDistanceBetweenIcons;
		fX = nMarginX + x * nDistanceBetweenIcons;
		fY = nMarginY + y * nDistanceBetweenIcons;
		int nDifferenceX = Math.abs(nDestX - Math.round(fX));
		int nDifferenceY = Math.abs(nDestY - Math.round(fY));
		double dTotalDistance = Math.sqrt((nDifferenceX * nDifferenceX) + (nDifferenceY * nDifferenceY));
		
		//fly speed modulates based on how far we're actually traveling
		fFlySpeed = (float)dTotalDistance/15.0f; //PARAMETER -this value too low makes speed slow
		if(dTotalDistance < 210)
			fFlySpeed = FLY_SPEED;
		if(dTotalDistance < 100)
			fFlySpeed = 16;
		if(fFlySpeed < MIN_FLY_SPEED)
			fFlySpeed = MIN_FLY_SPEED; //this value too low makes game unplayable
		
		// A zero-length trip finishes at once and still raises the auto-activate flag.
		if(nDifferenceX == 0 && nDifferenceY == 0) //should NOT END UP IN THIS CASE - we're already at destination
		{
			vSetTravelFinished();
			return;
		}
		else if(nDifferenceX > nDifferenceY) //X dominant
		{
			nDominant = X_AXIS;
			if(nDifferenceY > 0 && nDifferenceX > 0)
				fRatio = (float)nDifferenceY/nDifferenceX;
			else
				fRatio = 0; //moving only on one axis
		}
		else //Y dominant
		{
			nDominant = Y_AXIS;
			if(nDifferenceY > 0 && nDifferenceX > 0)
				fRatio = (float)nDifferenceX/nDifferenceY;
			else
				fRatio = 0; //moving only on one axis
		}
		
		// Signs are 0 on an axis with no change, so vRender never drifts along it.
		if((nDestX - fX) < 0)
			nDirectionX = -1;
		if((nDestY - fY) < 0)
			nDirectionY = -1;
		if((nDestX - fX) > 0)
			nDirectionX = 1;
		if((nDestY - fY) > 0)
			nDirectionY = 1;
		if((nDestX - fX) == 0) //if moving on Y axis, set direction X to zero
			nDirectionX = 0;
		if((nDestY - fY) == 0) //if moving on X axis, set direction y to zero
			nDirectionY = 0;
		
		bFlying = true;
		return;
	}
	
	/**
	 * Centres the cell with round-half-up, e.g. nMaxY 7 gives row 4. vSetupGraphics creates a new
	 * Image, so an actor fetched earlier from imageGetCursor stops being updated.
	 */
	public void vInit()
	{
		bMoving = new boolean[5]; //bind to LEFT, RIGHT, UP, or DOWN constants
		results = new int[4]; //size 4 specifically, corresponding to the four directions
		nCurrentResult = 0;
		nIter = 0;
		for(nIter = 0; nIter < 5; nIter++)
			bMoving[nIter] = false;
		y = Math.round(nMaxY/2f);
		x = Math.round(nMaxX/2f);
		nOffsetX = 0;
		nOffsetY = 0;
		fOpacity = 1.0f;
		
		bFlying = false;
		nDominant = X_AXIS;
		fRatio = 0.0f;
		nDirectionY = 0;
		nDirectionX = 0;
		fDefaultFlySpeed = FLY_SPEED;
		fFlySpeed = fDefaultFlySpeed;
		bNeedToAutoActivate = false;
		bMovedOneSquare = false;
		fStepSpeed = DEFAULT_STEP_SPEED;
		
		vSetupGraphics();
	}
	
	/**
	 * bMoveFlags is indexed by the direction codes and is modified in place: opposing pairs are
	 * cleared in the caller's array. Slots 0 and 1 reset to -1, so an unused slot never reads as a
	 * failure.
	 */
	public int nMove(boolean [] bMoveFlags)
	{
		if(!bEnabled)
			return FAILED_NOT_ENABLED;
		nCurrentResult = 0;
		results[0] = -1;
		results[1] = -1;
		
		//eliminate opposites
		if(bMoveFlags[UP] && bMoveFlags[DOWN])
		{
			bMoveFlags[UP] = false;
			bMoveFlags[DOWN] = false;
		}
		if(bMoveFlags[LEFT] && bMoveFlags[RIGHT])
		{
			bMoveFlags[LEFT] = false;
			bMoveFlags[RIGHT] = false;
		}
		for(nIter = 1; nIter <= 4; nIter++)
		{
			if(bMoveFlags[nIter])
				results[nCurrentResult++] = nSetMotion(nIter);
		}
		
		//consolidate result into return code
		int nResult = SUCCESS;
		// The edge code is returned only when a single direction was tried. A diagonal where one
		// axis hits the edge and the other moves returns SUCCESS, and a busy axis on either side
		// wins.
		if(nCurrentResult == 1 && results[0] == FAILED_CURRENTLY_AT_EDGE)
			nResult = FAILED_CURRENTLY_AT_EDGE;
		else if(results[0] == FAILED_BUSY_MOVING_THAT_AXIS || results[1] == FAILED_BUSY_MOVING_THAT_AXIS)
			nResult = FAILED_BUSY_MOVING_THAT_AXIS;
		else if(results[0] != FAILED_CURRENTLY_AT_EDGE && results[1] != FAILED_CURRENTLY_AT_EDGE)
			nResult = SUCCESS;
		return nResult;
	}
	
	public boolean bNeedToAutoActivate()
	{
		return bNeedToAutoActivate;
	}
	
	public void vSetNeedToAutoActivate(boolean bSetting)
	{
		bNeedToAutoActivate = bSetting;
	}
	
	/**
	 * The auto-activate flag stays raised until vSetNeedToAutoActivate(false) clears it.
	 */
	public void vSetTravelFinished()
	{
		bFlying = false;
		bNeedToAutoActivate = true;
	}
	
	/**
	 * Measures from the latest nSetMotion start, e.g. 350 ms raises 4.2 to 4.7 and 200 ms lowers
	 * it to 3.8. Two axes finishing share the same start time.
	 */
	public void vNoteTravelFinished()
	{
		lMeasureEnd = System.currentTimeMillis();
		nMeasureResult = (int)(lMeasureEnd - lMeasureStart);
		if(nMeasureResult > MOVE_CURSOR_ONE_SQUARE_IDEAL_MS)
			fStepSpeed += 0.5f; //PARAMETER - should adjust upwards more quickly
		if(nMeasureResult < MOVE_CURSOR_ONE_SQUARE_TOOFAST_MS)
			fStepSpeed -= 0.4f; //PARAMETER - should adjust downwards less quickly
	}
	
	/**
	 * Advances one frame; it must be called every frame for either flights or steps to progress.
	 */
	public void vRender()
	{
		if(bFlying)
		{
			if(nDominant == X_AXIS)
			{
				fX += fFlySpeed * nDirectionX;
				fY += fRatio * fFlySpeed * nDirectionY;
			}
			if(nDominant == Y_AXIS)
			{
				fY += fFlySpeed * nDirectionY;
				fX += fRatio * fFlySpeed * nDirectionX;
			}
			// Arrival is tested only on the dominant axis. On reaching or passing the target, both
			// coordinates snap to the destination and the cell is recomputed from pixels.
			if(nDominant == X_AXIS) //X axis parameters
			{
				if(nDirectionX == -1 && fX <= nDestX)
				{
					fX = nDestX;
					fY = nDestY;
					// Example: margin 64 and spacing 70 with fX 204 give column floor(140/70) = 2.
					x = (int)Math.floor((fX - nMarginX)/nDistanceBetweenIcons);
					y = (int)Math.floor((fY - nMarginY)/nDistanceBetweenIcons);
					vSetTravelFinished();
				}
				if(nDirectionX == 1 && fX >= nDestX)
				{
					fX = nDestX;
					fY = nDestY;
					x = (int)Math.floor((fX - nMarginX)/nDistanceBetweenIcons);
					y = (int)Math.floor((fY - nMarginY)/nDistanceBetweenIcons);
					vSetTravelFinished();
				}
			}
			else //Y axis parameters
			{
				if(nDirectionY == -1 && fY <= nDestY)
				{
					fY = nDestY;
					fX = nDestX;
					x = (int)Math.floor((fX - nMarginX)/nDistanceBetweenIcons);
					y = (int)Math.floor((fY - nMarginY)/nDistanceBetweenIcons);
					vSetTravelFinished();
				}
				if(nDirectionY == 1 && fY >= nDestY)
				{
					fY = nDestY;
					fX = nDestX;
					x = (int)Math.floor((fX - nMarginX)/nDistanceBetweenIcons);
					y = (int)Math.floor((fY - nMarginY)/nDistanceBetweenIcons);
					vSetTravelFinished();
				}
			}
			imageCursor.setBounds(nGetCursorPosX() - nCursorSquareDelta, nGetCursorPosY() - nCursorSquareDelta, nGetCursorWidth(), nGetCursorWidth());
		}
		else
		{
			// The offsets are ints, so the compound add truncates: with 4.2 an offset of -70
			// becomes -65.8 and is stored as -65.
			if(nOffsetY < 0)
			{
				nOffsetY += fStepSpeed;//PARAMETER
				
				if(nOffsetY >= 0)
				{
					nOffsetY = 0;
					bMoving[UP] = false;
					vNoteTravelFinished();
				}
			}
			else
			{
				// A non-negative Y offset means no UP step is in progress, so the flag is cleared
				// on every idle frame.
				bMoving[UP] = false;
			}
			
			if(nOffsetX < 0)
			{
				nOffsetX += fStepSpeed; //PARAMETER
				if(nOffsetX >= 0)
				{
					nOffsetX = 0;
					bMoving[RIGHT] = false;
					vNoteTravelFinished();
				}
			}
			else
			{
				bMoving[RIGHT] = false;
			}
			
			// Positive offsets come only from DOWN and LEFT steps, so each sign settles one flag.
			if(nOffsetY > 0)
			{
				nOffsetY -= fStepSpeed;//PARAMETER
				
				if(nOffsetY <= 0)
				{
					nOffsetY = 0;
					bMoving[DOWN] = false;
					vNoteTravelFinished();
				}
			}
			else
			{
				bMoving[DOWN] = false;
			}
			
			if(nOffsetX > 0)
			{
				nOffsetX -= fStepSpeed; //PARAMETER
				if(nOffsetX <= 0)
				{
					nOffsetX = 0;
					bMoving[LEFT] = false;
					vNoteTravelFinished();
				}
			}
			else
			{
				bMoving[LEFT] = false;
			}
			
			imageCursor.setBounds(nGetCursorPosX() - nCursorSquareDelta, nGetCursorPosY() - nCursorSquareDelta, nGetCursorWidth(), nGetCursorWidth());
		}		
	}
	
	/**
	 * The cell changes immediately, and the offset points back to the old square, so drawing
	 * starts there and glides. Example: x 3, spacing 70, RIGHT gives x 4 and offset -70, drawn at
	 * the margin plus 210, the old square. Edges are 0 and nMax inclusive.
	 */
	public int nSetMotion(int nDir)
	{
		if(!bEnabled)
			return FAILED_NOT_ENABLED;
		switch(nDir)
		{
			case UP:
				if(bMoving[UP] || bMoving[DOWN])
					return FAILED_BUSY_MOVING_THAT_AXIS;
				if(y >= nMaxY)
					return FAILED_CURRENTLY_AT_EDGE;
				bMoving[UP] = true;
				y++;
				nOffsetY = nDistanceBetweenIcons * -1;
				lMeasureStart = System.currentTimeMillis();
				return SUCCESS;
			case RIGHT:
				if(bMoving[RIGHT] || bMoving[LEFT])
					return FAILED_BUSY_MOVING_THAT_AXIS;
				if(x >= nMaxX)
					return FAILED_CURRENTLY_AT_EDGE;
				bMoving[RIGHT] = true;
				x++;
				nOffsetX = nDistanceBetweenIcons * -1;
				lMeasureStart = System.currentTimeMillis();
				return SUCCESS;
			case DOWN:
				if(bMoving[UP] || bMoving[DOWN])
					return FAILED_BUSY_MOVING_THAT_AXIS;
				if(y <= 0)
					return FAILED_CURRENTLY_AT_EDGE;
				bMoving[DOWN] = true;
				y--;
				nOffsetY = nDistanceBetweenIcons;
				lMeasureStart = System.currentTimeMillis();
				return SUCCESS;
			case LEFT:
				if(bMoving[LEFT] || bMoving[RIGHT])
					return FAILED_BUSY_MOVING_THAT_AXIS;
				if(x <= 0)
					return FAILED_CURRENTLY_AT_EDGE;
				bMoving[LEFT] = true;
				x--;
				nOffsetX = nDistanceBetweenIcons;
				lMeasureStart = System.currentTimeMillis();
				return SUCCESS;
		}
		// An unknown direction code returns FAILED_NOT_ENABLED.
		return FAILED_NOT_ENABLED; //control shouldn't be here
	}
	
	public void vSetupGraphics()
	{
		TextureAtlas.AtlasRegion rgCursor = atlas.findRegion("whitec5");
		imageCursor = new Image(rgCursor);
		// Visibility follows bEnabled regardless of bCanDisappear, and fOpacity sets the alpha.
		imageCursor.setBounds(nGetCursorPosX() - nCursorSquareDelta, nGetCursorPosY() - nCursorSquareDelta, nGetCursorWidth(), nGetCursorWidth());
		if(bEnabled)
			imageCursor.setVisible(true);
		else
			imageCursor.setVisible(false);
		imageCursor.setColor(1.0f, 1.0f, 1.0f, fOpacity);
	}
	
	/**
	 * Has the same effect as vDisable.
	 */
	public void vHide()
	{
		bEnabled = false;
		if(bCanDisappear)
			imageCursor.setVisible(false);
	}
	
	public void vShow()
	{
		bEnabled = true;
		imageCursor.setVisible(true);
	}
	
	public Image imageGetCursor()
	{
		return imageCursor;
	}

	public int nGetX()
	{
		return x;
	}
	
	public int nGetY()
	{
		return y;
	}
	
	/**
	 * Sets the cell directly, without touching offsets or flight; the image moves at the next
	 * vRender.
	 */
	public void vSetCursorLocation(int nTempX, int nTempY)
	{
		x = nTempX;
		y = nTempY;
	}
	
	/**
	 * While flying this returns the flight coordinate; otherwise it returns the cell position plus
	 * the step offset.
	 */
	public int nGetCursorPosY()
	{
		if(bFlying)
			return Math.round(fY);
		return nMarginY + y * nDistanceBetweenIcons + nOffsetY;
	}
	
	public int nGetCursorPosX()
	{
		if(bFlying)
			return Math.round(fX);
		return nMarginX + x * nDistanceBetweenIcons + nOffsetX;
	}
	
	public int nGetCursorWidth()
	{
		return nCursorWidth;
	}
	
	/**
	 * Row-major index over nMaxX+1 columns, e.g. nMaxX 8, x 2, y 3 gives 29.
	 */
	public int nGetCursorIndex()
	{
		return y * (nMaxX + 1) + x;
	}
}
