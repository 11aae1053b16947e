package com.callenor.ninesquids;

/** Contains the contents of a text file */
public class Textfile {
	/**
	 * Starts as an empty string, so the contents are never null.
	 */
	public String strContents;
	public Textfile(){
		strContents = new String();
	}
}
