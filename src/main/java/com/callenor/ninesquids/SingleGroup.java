package com.callenor.ninesquids;

/**
 * Nine cells that share a row, column or box, checked for repeated values.
 */
public class SingleGroup
{
	private SingleCell[] arrCells; // set of nine
	private int nIter, nTemp;

	// marks which values have been seen; indexed by value 0 to 9
	private int[] nTempArray;
	private int nLocation;
	
	public SingleGroup(int nWhichItem)
	{
		arrCells = new SingleCell[9];
		
		// Ten slots, so values 0 to 9 index the array directly.
		nTempArray = new int[10];

		nLocation = nWhichItem;
	}
	
	public SingleGroup()
	{
		this(0);
	}
	
	// which number in this group (0 to 8), which SingleCell
	public void vSetCell(int nWhichNumber, SingleCell cellNew)
	{
		arrCells[nWhichNumber] = cellNew;
	}
	
	public SingleCell cellGetCell(int nWhichNumber)
	{
		return arrCells[nWhichNumber];
	}
	
	/**
	 * Stops at the first repeat. Empty cells count as value 0, so two blanks also fail. All nine
	 * cells must be set, and a value outside 0 to 9 throws.
	 */
	public boolean bValidateOfficialValues()
	{
		for (nTemp=0; nTemp<10; nTemp++)
			nTempArray[nTemp] = 0;

		for (nIter=0; nIter<9; nIter++) {
			if (nTempArray[arrCells[nIter].nGetOfficialValue()] == 1) {
				// this validation check has failed. Bail.
				return false;
			}
			nTempArray[arrCells[nIter].nGetOfficialValue()] = 1;
		}
		return true;
	}
	
}
