/*
 * Turns a compact menu definition string into per-option flags, destinations, fonts and a pixel
 * box on screen. The constructor or vInit allocates the option arrays and stores the string;
 * vCompile must then run with the screen size and default font before the parsed fields hold
 * anything. vSetMenuData swaps the string for a later vCompile, and vUpdateDestination rewrites
 * one option's action and destination afterwards.
 */
package com.callenor.ninesquids;

public class MenuScreen 
	{
	/**
	 * Horizontal justification uses LEFT, CENTER and RIGHT, and vertical justification uses UPPER,
	 * CENTER and LOWER, so CENTER serves both.
	 */
	public static final byte LEFT = 0;
	public static final byte CENTER = 1;
	public static final byte RIGHT = 2;
	public static final byte UPPER = 3;
	public static final byte LOWER = 4;
	
	public boolean[] bOptionClickable;
	
	public boolean[] bOptionExit;
	public boolean[] bOptionTransfer;
	public boolean[] bOptionVisit;
	public boolean[] bOptionPeek;	
	public byte nJustifyH, nJustifyV;
	public short nStartX, nStartY;
	public int nWidth, nHeight, nMargin;
	int nCurrentFontUsed;
	public short nIter, nHalfHeight, nHalfWidth, nDefaultCursorPos;
	public short nMaxCursorPos;
	public String strMenuDefinition, strTemp;
	private String strFontTag, strOptionText;
	public String[] strPart, strConfig, menu_item_text, strOption;
	public int[] menu_item_id, nOptionDest, nOptionFontUsed,
		nOptionIndex;
	public boolean bClickable;
	private short nNumMenuItems;
	private int nFontTagBegins;
	public Integer nTemp;
	
	public MenuScreen(String strInit)
		{
		vInit(strInit);
		nJustifyH = CENTER;
		nJustifyV = CENTER;
		}
	
	public void vSetClickable(boolean bSetting)
		{
		bClickable = bSetting;
		}
	/**
	 * Every per-option array holds 15 slots, so a definition may list at most 15 options.
	 */
	public void vInit(String strData)
		{
		strPart = new String[2];
		strMenuDefinition = new String();
		menu_item_id = new int[15];
		menu_item_text = new String[15];
		nOptionFontUsed = new int[15];
		nOptionIndex = new int[15];
		nOptionDest = new int[15];
		bOptionExit = new boolean[15]; 
		bOptionTransfer = new boolean[15];
		bOptionVisit = new boolean[15]; 
		bOptionPeek = new boolean[15];
		bOptionClickable = new boolean[15];

		strMenuDefinition = strData;
		nHeight = 0;
		nWidth = 0;
		bClickable = false;
		nStartX = 0;
		nStartY = 0;
		nMargin = 0;
		nCurrentFontUsed = 0;
		}
	public void vSetMenuData(String strData)
		{
		strMenuDefinition = strData;
		} 
	public short nGetNumMenuItems()
		{
		return nNumMenuItems;
		}
	/**
	 * Takes a code like "X12": the first character picks the action as vCompile does, and the rest
	 * must parse as an integer, so slot nWhich becomes an exit with destination 12. It ignores
	 * bClickable, so any code but "_" makes the option clickable even in a non-clickable menu.
	 */
	public void vUpdateDestination(int nWhich, String strDest)
		{
		strTemp = strDest.substring(0, 1);
		bOptionExit[nWhich] = strTemp.equals("X");
		bOptionTransfer[nWhich] = strTemp.equals(">");
		bOptionVisit[nWhich] = strTemp.equals("V");
		bOptionPeek[nWhich] = strTemp.equals("P");
		bOptionClickable[nWhich] = !strTemp.equals("_");
		
		strTemp = strDest.substring(1);
		nTemp = Integer.parseInt(strTemp);
		nOptionDest[nWhich] = nTemp.intValue();
		}
	public void vCompile(int nScreenWidth, int nScreenHeight, int nDefaultFont)
		{
		for (nIter = 0; nIter < 15; nIter++)
			{
			bOptionClickable[nIter] = false;
			}
		nHeight = 0;
		nWidth = 0;
		bClickable = false;
		nStartX = 0;
		nStartY = 0;
		nMargin = 0;
		nCurrentFontUsed = nDefaultFont; 
		strPart[0] = new String();
		strPart[1] = new String();
		nHalfWidth = (short)(nScreenWidth/2);
		nHalfHeight = (short)(nScreenHeight/2);
		
		// The part before "/" is the comma-separated config: Y for clickable, 1-based default and
		// maximum cursor positions, horizontal L/C/R, vertical U/C/L, then margin, width and
		// height percentages.
		strPart = strMenuDefinition.split("/");
		strConfig = strPart[0].split(",");
		bClickable = strConfig[0].contentEquals("Y");
		// Cursor positions are stored 0-based, so a configured 1 becomes 0.
		nDefaultCursorPos = (short)Integer.parseInt(strConfig[1]);
		nDefaultCursorPos--;
		nMaxCursorPos = (short)Integer.parseInt(strConfig[2]);
		nMaxCursorPos--;
		if (strConfig[3].contentEquals("L"))
			{
			nJustifyH = LEFT;
			}
		else if (strConfig[3].contentEquals("C"))
			{
			nJustifyH = CENTER;
			}
		else if (strConfig[3].contentEquals("R"))
			{
			nJustifyH = RIGHT;
			}
		if (strConfig[4].contentEquals("U"))
			{
			nJustifyV = UPPER;
			}
		else if (strConfig[4].contentEquals("C"))
			{
			nJustifyV = CENTER;
			}
		else if (strConfig[4].contentEquals("L"))
			{
			nJustifyV = LOWER;
			}
		
		// margin, width and height are given as percentages of the screen size
		nMargin = (int)Math.round(Float.parseFloat(strConfig[5])*.01*nScreenWidth);
		nWidth = (int)Math.round(Float.parseFloat(strConfig[6])*.01*nScreenWidth);
		nHeight = (int)Math.round(Float.parseFloat(strConfig[7])*.01*nScreenHeight);
		// Each option uses fixed columns: a three-digit index, one skipped character, an action
		// code, a three-digit destination, one more skipped character, then the text from column
		// 9.
		strOption = strPart[1].split(",");
		nNumMenuItems = (short)strOption.length;
		for (nIter = 0; nIter < strOption.length; nIter++)
			{
			if (strOption[nIter].length() > 0)
				{
				strTemp = strOption[nIter].substring(0, 3);
				nTemp = Integer.parseInt(strTemp);
				nOptionIndex[nIter] = nTemp.intValue();
				
				strTemp = strOption[nIter].substring(4, 5);
				bOptionExit[nIter] = strTemp.equals("X");
				bOptionTransfer[nIter] = strTemp.equals(">");
				bOptionVisit[nIter] = strTemp.equals("V");
				bOptionPeek[nIter] = strTemp.equals("P");
				bOptionClickable[nIter] = !strTemp.equals("_");
				
				if (!bClickable) 
					{
					bOptionClickable[nIter] = false;
					}
				strTemp = strOption[nIter].substring(5, 8);
				nTemp = Integer.parseInt(strTemp);
				nOptionDest[nIter] = nTemp.intValue();
				
				if (strOption[nIter].trim().length() > 2) { strOptionText = strOption[nIter].substring(9);}
	
				// A "{" starts a font tag whose digit sits five characters after it; that font
				// stays in force for later options until another tag, and the text after the first
				// seven characters is kept.
				nFontTagBegins = strOptionText.indexOf("{");
				if (nFontTagBegins > -1)
					{
					strFontTag = strOptionText.substring(nFontTagBegins+5, nFontTagBegins+6);
					nCurrentFontUsed = Integer.valueOf(strFontTag).intValue();
					strOption[nIter] = strOptionText.substring(7);
					}
				else
					{
					strOption[nIter] = strOptionText;
					}
				// The item count becomes one past the last option whose text is longer than one
				// character.
				if (strOption[nIter].length() > 1) {nNumMenuItems = (short)(nIter+1);}
				nOptionFontUsed[nIter] = nCurrentFontUsed;
				}									// option is non-zero length
			else
				{
				bOptionClickable[nIter] = false;
				}									// option length is zero
			}										// loop for each option
		
		switch(nJustifyH)
			{
			case LEFT:
			// LEFT centres the box in the left half between the margin and the middle: with a
			// screen 800 wide, margin 40 and width 240 this gives 40 + (400-40-240)/2 = 100, and
			// RIGHT gives 400 + 60 = 460.
			nStartX = (short)(nMargin + (nHalfWidth-nMargin-nWidth)/2);
			break;
			case CENTER:
			nStartX = (short)(nScreenWidth/2 - nWidth/2);
			break;
			case RIGHT:
			nStartX = (short)(nHalfWidth + (nHalfWidth-nMargin-nWidth)/2);
			break;
			}

		switch(nJustifyV)
			{
			case UPPER:
			// UPPER centres the box in the half above nHalfHeight, and LOWER in the half below it,
			// each leaving the margin at the outer edge.
			nStartY = (short)(nHalfHeight + (nHalfHeight-nMargin-nHeight)/2);
			break;
			case CENTER:
			nStartY = (short)((nHalfHeight*2)/2 - nHeight/2);
			break;
			case LOWER:
			nStartY = (short)(nMargin + (nHalfHeight-nMargin-nHeight)/2);
			break;
			}
		
		}
	}
