/*
 * Fills one set of public button and axis numbers for the chosen pad model, so input code can read
 * BUTTON_O or AXIS_LEFT_X whatever pad is attached. The constructor picks the numbers and vSet
 * copies them in, all in one place; the fields stay plain public ints.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.controllers.mappings.Xbox;

/**
 * Default button and axis numbers for each kind of gamepad, named after the OUYA face buttons:
 * O is ACTION, A is CANCEL, U is AUX and Y is PAUSE.
 */
public class GamepadMap {
	public enum Model { SNES, Xbox, Ouya, MOGA }

	public static class OS {
		public static final boolean bRunningOnOuya = Ouya.runningOnOuya;
	}

	public int BUTTON_O, BUTTON_A, BUTTON_U, BUTTON_Y, BUTTON_L1, BUTTON_R1;
	public int BUTTON_DPAD_UP, BUTTON_DPAD_DOWN, BUTTON_DPAD_LEFT, BUTTON_DPAD_RIGHT;
	public int AXIS_LEFT_X, AXIS_LEFT_Y;

	public GamepadMap(Model model) {
		switch (model) {
			case Ouya:
				vSet(Ouya.BUTTON_O, Ouya.BUTTON_A, Ouya.BUTTON_U, Ouya.BUTTON_Y, Ouya.BUTTON_L1, Ouya.BUTTON_R1,
						Ouya.BUTTON_DPAD_UP, Ouya.BUTTON_DPAD_DOWN, Ouya.BUTTON_DPAD_LEFT, Ouya.BUTTON_DPAD_RIGHT,
						Ouya.AXIS_LEFT_X, Ouya.AXIS_LEFT_Y);
				break;
			case MOGA:
				// MOGA buttons map to 500-515, MOGA axes to 100-105
				vSet(500 + MogaData.A, 500 + MogaData.B, 500 + MogaData.X, 500 + MogaData.Y, 500 + MogaData.L1, 500 + MogaData.R1,
						500 + MogaData.DPAD1, 500 + MogaData.DPAD2, 500 + MogaData.DPAD3, 500 + MogaData.DPAD4,
						100 + MogaData.AXIS_X, 100 + MogaData.AXIS_Y);
				break;
			case SNES:
				// USB SNES pad: X 0, A 1, B 2, Y 3, L 4, R 5; its d-pad is the first two axes
				vSet(2, 1, 3, 0, 4, 5, -1, -1, -1, -1, 0, 1);
				break;
			// Xbox, and any model with no case of its own, gets the Xbox layout.
			default:
				vSet(Xbox.A, Xbox.B, Xbox.X, Xbox.Y, Xbox.L_BUMPER, Xbox.R_BUMPER,
						Xbox.DPAD_UP, Xbox.DPAD_DOWN, Xbox.DPAD_LEFT, Xbox.DPAD_RIGHT,
						Xbox.L_STICK_HORIZONTAL_AXIS, Xbox.L_STICK_VERTICAL_AXIS);
				break;
		}
	}

	/**
	 * Arguments follow the field order, so swapping two of them in a call silently swaps those
	 * buttons.
	 */
	private void vSet(int nO, int nA, int nU, int nY, int nL1, int nR1, int nUp, int nDown, int nLeft, int nRight, int nAxisX, int nAxisY) {
		BUTTON_O = nO; BUTTON_A = nA; BUTTON_U = nU; BUTTON_Y = nY; BUTTON_L1 = nL1; BUTTON_R1 = nR1;
		BUTTON_DPAD_UP = nUp; BUTTON_DPAD_DOWN = nDown; BUTTON_DPAD_LEFT = nLeft; BUTTON_DPAD_RIGHT = nRight;
		AXIS_LEFT_X = nAxisX; AXIS_LEFT_Y = nAxisY;
	}
}
