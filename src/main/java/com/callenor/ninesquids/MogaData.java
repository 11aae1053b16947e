/*
 * Holds one game controller's state: connection and version fields, 16 button values indexed by
 * the A through DPAD4 constants, and 6 axis values indexed by the AXIS constants.
 */
package com.callenor.ninesquids;

public class MogaData 
	{
	public boolean bGotVersion = false, bLowPower = false;
	public int nConnection = 0, nControllerVersion = 0;
	
	public static final int A = 0, B = 1, X = 2, Y = 3, L1 = 4, R1 = 5,
			L2 = 6, R2 = 7, LTHUMB = 8, RTHUMB = 9, START = 10, SELECT = 11,
			DPAD1 = 12, DPAD2 = 13, DPAD3 = 14, DPAD4 = 15;
	public static final int NUM_BUTTONS = 16;
	public static final int AXIS_X = 0, AXIS_Y = 1, AXIS_Z = 2, AXIS_RZ = 3,
			AXIS_LTRIG = 4, AXIS_RTRIG = 5;
	public static final int NUM_AXIS = 6;
	
	public int[] buttons = new int[NUM_BUTTONS];
	public float[] axis = new float[NUM_AXIS];
	
	private int nIter = 0;
	public MogaData()
		{
		// Buttons start at 1 and axes at 0.
		while (nIter < NUM_BUTTONS) { buttons[nIter++] = 1; }
		nIter = 0;
		while (nIter < NUM_AXIS) 	{ axis[nIter++] = 0.f; }
		}
	}
