package com.callenor.ninesquids;

import java.util.UUID;

public class Utils {
	private static final int PLAYER_NAME_MAX_LETTERS = 16; // maximum length for a player name
	private static final int PLAYER_NICKNAME_MAX_LETTERS = 9; // maximum length for a player nickname to show on-screen
	
	// return a sanitized version of a player's name.  Remove bad characters and ensure appropriate length.
	public static String strRectifyName(String strOriginal) {
		// Strips everything except ASCII letters and digits, spaces included. A null name throws.
		String strTemp = strOriginal.replaceAll("[^a-zA-Z0-9]", "");
		if (strTemp.length() >= PLAYER_NAME_MAX_LETTERS) {
			strTemp = strTemp.substring(0, PLAYER_NAME_MAX_LETTERS);
		}

		// Example: "Jo!" becomes "Jo", which is under 3 letters, so the default is returned.
		if (strTemp.length() < 3) {
			strTemp = "Player 1";
		}
		
		return strTemp;
	}
	
	// crop a player name to use as a temporary nickname
	public static String strGetNickname(String strTemp) {
		if (strTemp.length() > PLAYER_NICKNAME_MAX_LETTERS) {
			strTemp = strTemp.substring(0, PLAYER_NICKNAME_MAX_LETTERS);
		}
		return strTemp;
	}

	// random UUID string without hyphens
	public static String strGetRandomString() {
	    return UUID.randomUUID().toString().replace("-", "");
	}

	public static String strGetRandomString(int nLength) {
		// Each UUID string gives 32 hex characters, so nLength must be from 0 to 64.
		return (strGetRandomString() + strGetRandomString()).substring(0, nLength);
	}
}
