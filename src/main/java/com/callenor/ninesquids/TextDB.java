package com.callenor.ninesquids;

/**
 * Parallel arrays indexed by slot. A non-zero lSubmitted marks an entry still waiting to go to the
 * server.
 */
public class TextDB 
{	
	private int nSize;
	
	private int nNextSavedScore;
	private int nTemp, nNumber, nIter;
	
	private int[] value;
	private byte[] owner;
	private int[] level;
	private long[] lSubmitted; // timestamps; 0 means nothing left to submit
	private String[] strName;
	
	public TextDB(int size)
	{
		nSize = size;	 
		nNextSavedScore = 0;
		nNumber = 0;
		
		value = new int[size];
		owner = new byte[size];
		level = new int[size];
		
		lSubmitted = new long[size];
		strName = new String[size];		
	}
	
	/** Calculate how many scores have yet to be submitted to the server
	 * 
	 * @return the number of entries with a pending submission timestamp
	 */
	public int nGetNumberToTransmit()
	{
		nNumber = 0;
		for (int i=0; i<nSize; i++)
		{
			if (lSubmitted[i] > 0L)
				nNumber++;
		}
		return nNumber;
	}
	
	
	/**
	 * Returns the lowest pending slot, or -1 if none is pending.
	 */
	public int nGetNextIndexThatNeedsTransmitting() {
		nNumber = 0;
		for (int i = 0; i < nSize; i++) {
			if (lSubmitted[i] > 0L) {
				return i;
			}
		}
		return -1;
	}
	
	// called by event that successfully brings a score up to the server DB
	public void vNoteWeUploaded(int nLevel, int nScore, String strThisName)
	{
		// Clear the timestamp ONLY if the value AND name match 100%
		if (value[nLevel] == nScore)
		{
			if (strThisName.equals(strName[nLevel]))
			{
				lSubmitted[nLevel] = 0L;
				return;
			}
		}
	}
	
	public String strGetScorePackage(int nIndex)
	{
		// Format "index,value,name", for example "3,1200,abc".
		return String.valueOf(nIndex)+","+String.valueOf(value[nIndex])+","+strName[nIndex];
	}
	
	public void vEnterSavedScore(byte nWhose, int nLevel, int nValue)
	{
		// Fills slots as a ring, so after the last slot the oldest is overwritten. The time is
		// stored in seconds and the name is not touched.
		value[nNextSavedScore] = nValue;
		owner[nNextSavedScore] = nWhose;
		level[nNextSavedScore] = nLevel;
		lSubmitted[nNextSavedScore] = System.currentTimeMillis()/1000L;
		nNextSavedScore++;
		if (nNextSavedScore >= nSize)
			nNextSavedScore = 0;
	}

	public void vSetValue (String s, int i, int Value)
	{		
		value[i] = Value;
		lSubmitted[i] = System.currentTimeMillis()/1000L; // marks this entry as pending submission
		strName[i] = s;
	}
	
	public int nGetValue(int i)
	{
		return value[i];
	}
	public String strGetName(int i)
	{
		return strName[i];
	}
	
	public String strGetBackupString()
	{
		// Format: nSize values, nSize timestamps, then nSize names, 3*nSize fields in all. With
		// nSize 2: "10,20,100,0,a,b".
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<nSize; i++) {
			sb.append(Integer.toString(value[i]));
			sb.append(",");
		}
		
		for (int i=0; i<nSize; i++)
		{
			sb.append(Long.toString(lSubmitted[i]));
			sb.append(",");
		}
		// names are not escaped, so a comma in a name breaks the format
		for (int i=0; i<nSize; i++) {
			sb.append(strName[i]);
			
			if (i < nSize-1)
				sb.append(",");
		}
		return sb.toString();
	}
	
	public String strGetBackupStringDeluxe()
	{
		// Format: values, levels, owners, with no timestamps or names. With nSize 2:
		// "10,20,1,2,0,1".
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<nSize; i++) {
			sb.append(Integer.toString(value[i]));
			if (i < nSize-1)
				sb.append(",");
		}
		sb.append(",");
		for (int i=0; i<nSize; i++) {
			sb.append(Integer.toString(level[i]));
			if (i < nSize-1)
				sb.append(",");
		}
		sb.append(",");
		for (int i=0; i<nSize; i++) {
			sb.append(Integer.toString(owner[i]));
			if (i < nSize-1)
				sb.append(",");
		}
		return sb.toString();
	}

	public void vRestoreBackupString (String strBackup)
	{
		boolean bSubmitDataPresent = false;
		// An empty backup resets every slot, using "-" as the name.
		if (strBackup.length() < 1)
		{
			for (int i=0; i<nSize; i++)
			{
				value[i] = 0;
				lSubmitted[i] = 0L;
				strName[i] = "-";
			}
		}
		else
		{
			// The limit -1 keeps trailing empty fields, such as names left empty.
			String[] arrParts = strBackup.split(",", -1);
			int nNumElements = arrParts.length;
			// arrParts.length may be 3 times what we're looking for
			if (nNumElements > nSize)
			{
				// Integer division, so 30 fields with nSize 10 gives 10 slots plus timestamps and
				// names.
				nNumElements /= 3; // saved with timestamps and names present
				bSubmitDataPresent = true;
			}
			// only resize the array if it needs to be bigger
			if (nNumElements > nSize)
			{
				nSize = nNumElements;
				value = new int[nSize];
				owner = new byte[nSize];
				level = new int[nSize];
				lSubmitted = new long[nSize];
				strName = new String[nSize];
				
				for (int k=0; k<nSize; k++)
				{
					value[k] = 0;
					lSubmitted[k] = 0L;
					strName[k] = "";
				}
			}
			else for (int i=0; i<nSize; i++)
			{
				value[i] = 0;
				lSubmitted[i] = 0L;
				strName[i] = "";
			}
					
			// the fields saved may be fewer than nSize: slots past them stay cleared
			for (int i=0; i<nNumElements; i++)
			{
				if (arrParts[i] != null)
					value[i] = Integer.valueOf(arrParts[i].trim());
				else
					value[i] = 0;
			}
					
			// if we saved the second and third parts, read them here
			if (bSubmitDataPresent)
			{
				for (int i=0; i<nNumElements; i++)
				{
					if (arrParts[nNumElements+i] != null)
						lSubmitted[i] = Long.valueOf(arrParts[nNumElements+i].trim());
					else
						lSubmitted[i] = 0L;
				}
						
				for (int i=0; i<nNumElements; i++)
				{
					if (arrParts[nNumElements*2+i] != null)
						strName[i] = arrParts[nNumElements*2+i].trim();
					else
						strName[i] = "";
				}
			}
		}
	}
	
	public void vRestoreBackupStringDeluxe (String strBackup)
	{
		String[] arrParts = strBackup.split(",");

		// With 6 fields there are 2 slots: values at 0-1, levels at 2-3, owners at 4-5.
		int nNewSize = arrParts.length/3;
		
		// Resize local arrays
		if (nNewSize > nSize)
		{
			nSize = nNewSize;
			value = new int[nSize];
			owner = new byte[nSize];
			level = new int[nSize];
			lSubmitted = new long[nSize];
			strName = new String[nSize];
		}
		else for (int i=0; i<nSize; i++)
		{
			value[i] = 0;
			level[i] = 0;
			owner[i] = 0;
		}
		
		// score values
		for (int i=0; i<nNewSize; i++)
		{
			if (arrParts[i] != null)
			{
				value[i] = Integer.valueOf(arrParts[i].trim());
			}
			else
			{
				value[i] = 0;
			}
		}

		for (int i=0; i<nNewSize; i++)
		{
			if (arrParts[nNewSize+i] != null)
			{
				level[i] = Integer.valueOf(arrParts[nNewSize+i].trim());
			}
			else
			{
				level[i] = 0;
			}
		}

		// owner IDs
		for (int i=0; i<nNewSize; i++)
		{
			if (arrParts[nNewSize*2+i] != null)
			{
				nTemp = Integer.valueOf(arrParts[nNewSize*2+i].trim());
				// Only the low 8 bits are kept, so values outside -128 to 127 wrap.
				owner[i] = (byte)nTemp;
			}
			else
				owner[i] = 0;
		}
	}	
}
