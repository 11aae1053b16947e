/*
 * Tests the game's plain classes without rendering. It covers TextDB score records and their
 * backup strings, name helpers in Utils, AESenc round trips, and MenuScreen parsing and layout of
 * a menu definition. It also covers SquidResponseListener state after a success, an HTTP error and
 * a network failure. HTTP responses are built by hand, so no network is used.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import java.io.InputStream;
import java.util.Map;
import java.util.List;
import org.junit.Test;

/** Scores, names, the licence string, menu definitions and server answers. */
public class RecordsTest {

	@Test
	public void pendingUploadsAreClearedOnlyByAMatchingAnswer() {
		TextDB db = new TextDB(20);
		// An empty backup string gives a db with no pending uploads, so the next index is -1.
		db.vRestoreBackupString("");
		assertEquals(-1, db.nGetNextIndexThatNeedsTransmitting());
		db.vSetValue("Squidly", 12, 300);
		db.vSetValue("Inky", 5, 90);
		assertEquals(2, db.nGetNumberToTransmit());
		// Index 5 comes first although 12 was set first, so pending entries are handed out lowest
		// index first.
		assertEquals(5, db.nGetNextIndexThatNeedsTransmitting());
		assertEquals("5,90,Inky", db.strGetScorePackage(5));
		// An upload is cleared only when index, value and name all match. Value 91 and name
		// "Pinky" are each off by one field, so both entries stay pending.
		db.vNoteWeUploaded(5, 91, "Inky");
		db.vNoteWeUploaded(5, 90, "Pinky");
		assertEquals(2, db.nGetNumberToTransmit());
		db.vNoteWeUploaded(5, 90, "Inky");
		assertEquals(12, db.nGetNextIndexThatNeedsTransmitting());
	}

	@Test
	public void backupStringRoundTrips() {
		TextDB db = new TextDB(20);
		db.vRestoreBackupString("");
		db.vSetValue("Squidly", 12, 300);
		db.vSetValue("Inky", 5, 90);
		db.vNoteWeUploaded(5, 90, "Inky");
		TextDB back = new TextDB(20);
		back.vRestoreBackupString(db.strGetBackupString());
		assertEquals(300, back.nGetValue(12));
		assertEquals("Squidly", back.strGetName(12));
		assertEquals("Inky", back.strGetName(5));
		assertEquals(1, back.nGetNumberToTransmit());
		assertEquals(12, back.nGetNextIndexThatNeedsTransmitting());
		// Backing up the restored copy gives the same string again, so a same-size save and
		// restore loses nothing, pending flags included.
		assertEquals(db.strGetBackupString(), back.strGetBackupString());
	}

	@Test
	public void backupsOfOtherSizesRestore() {
		TextDB small = new TextDB(4);
		// This backup holds only values and no names. It puts 1,2,3,4 at indices 0 to 3, as
		// nGetValue(2) == 3 below shows.
		small.vRestoreBackupString("1,2,3,4");
		small.vSetValue("Inky", 1, 20);
		TextDB same = new TextDB(4);
		same.vRestoreBackupString(small.strGetBackupString());
		assertEquals("names left empty at the end", "Inky", same.strGetName(1));
		TextDB bigger = new TextDB(6);
		bigger.vRestoreBackupString(small.strGetBackupString());
		assertEquals(3, bigger.nGetValue(2));
		assertEquals(1, bigger.nGetNumberToTransmit());
		bigger.vSetValue("Pinky", 5, 60);
		TextDB grown = new TextDB(4);
		// A size-4 db restoring a size-6 backup still holds index 5. So restoring grows the db to
		// fit the backup.
		grown.vRestoreBackupString(bigger.strGetBackupString());
		assertEquals("Pinky", grown.strGetName(5));
		assertEquals(2, grown.nGetNumberToTransmit());
		TextDB deluxe = new TextDB(4);
		// The deluxe format carries values, as the 60 at index 5 shows. Yet restoring it leaves
		// nothing pending, although bigger had two entries waiting.
		deluxe.vRestoreBackupStringDeluxe(bigger.strGetBackupStringDeluxe());
		assertEquals(60, deluxe.nGetValue(5));
		assertEquals(0, deluxe.nGetNumberToTransmit());
	}

	@Test
	public void playerNamesAreRectified() {
		assertEquals("JoBloggs", Utils.strRectifyName("Jo Bloggs!"));
		// Spaces and punctuation are removed. "J!o" leaves only two letters and gets the default
		// name, as the empty name does.
		assertEquals("Player 1", Utils.strRectifyName("J!o"));
		assertEquals("Player 1", Utils.strRectifyName(""));
		// Names are cut to 16 characters and nicknames to 9.
		assertEquals("ABCDEFGHIJKLMNOP", Utils.strRectifyName("ABCDEFGHIJKLMNOPQRS"));
		assertEquals("ABCDEFGHI", Utils.strGetNickname("ABCDEFGHIJKLMNOP"));
		assertEquals(12, Utils.strGetRandomString(12).length());
	}

	@Test
	public void licenceStringRoundTrips() {
		// as NineSquids writes preference "p" and reads it back: device ID, random, licence
		AESenc aes = new AESenc();
		String device = Utils.strGetRandomString(32);
		String stored = aes.strEncryptString(device + "," + Utils.strGetRandomString() + "," + 3);
		// The device ID must not show in plain text in the stored form.
		assertFalse(stored.contains(device));
		String[] parts = new AESenc().strDecryptString(stored).split(",");
		// Exactly three parts also means the random middle field holds no comma.
		assertEquals(3, parts.length);
		assertEquals(device, parts[0]);
		assertEquals(3, Integer.parseInt(parts[2].trim()));
	}

	@Test
	public void encryptedTextDecrypts() throws Exception {
		AESenc aes = new AESenc();
		assertEquals("Nine squids, one board", aes.decrypt(aes.encrypt("Nine squids, one board")));
	}

	@Test
	public void menuDefinitionCompiles() {
		// Header Y,1,7 makes the menu clickable with seven options, so the cursor runs from 0 to
		// 6.
		MenuScreen ms = new MenuScreen(MAIN_MENU);
		ms.vCompile(1000, 800, 0);
		assertTrue(ms.bClickable);
		assertEquals(0, ms.nDefaultCursorPos);
		assertEquals(6, ms.nMaxCursorPos);
		assertEquals(7, ms.nGetNumMenuItems());
		// Option 001:>020 gives index 1 and destination 20, and the ">" marks it as a transfer.
		assertEquals(1, ms.nOptionIndex[0]);
		assertEquals(20, ms.nOptionDest[0]);
		assertTrue(ms.bOptionTransfer[0]);
		assertEquals("Play Game", ms.strOption[0]);
		assertEquals(1, ms.nOptionFontUsed[0]);
		assertEquals("the font tag carries over", 1, ms.nOptionFontUsed[1]);
		// The X in 007:X002 marks the exit option.
		assertTrue(ms.bOptionExit[6]);
		assertEquals(7, ms.nOptionIndex[6]);
		assertEquals(720, ms.nWidth);
		// The 720-wide menu starts at (1000 - 720) / 2 = 140, so the C alignment centres it
		// horizontally.
		assertEquals(140, ms.nStartX);

		// An N header makes the menu unclickable, and a P before the destination marks a peek
		// option. The {font2} tag on the first option carries to the second.
		ms.vSetMenuData("N,1,2,L,U,5,30,50/020:P020.{font2}Start,021:_021.Skip");
		ms.vCompile(800, 800, 0);
		assertTrue(ms.bOptionPeek[0]);
		assertFalse("a menu that is not clickable has no clickable option", ms.bOptionClickable[0]);
		assertEquals(2, ms.nOptionFontUsed[1]);
		assertEquals(100, ms.nStartX);
		assertEquals(380, ms.nStartY);
		// Rewriting option 1's destination as ">001" turns it into a transfer to 1.
		ms.vUpdateDestination(1, ">001");
		assertTrue(ms.bOptionTransfer[1]);
		assertEquals(1, ms.nOptionDest[1]);
	}

	/** The main menu as Menu defines it. */
	private static final String MAIN_MENU = "Y,1,7,C,C,2,72,100/001:>020.{font1}Play Game,002:>010.Options,003:>060.Gamepad Cfg,004:>090.High Scores,005:>080.About Us,006:>120.Help,007:X002.Quit Game";

	/**
	 * Only the status and body are real. The stream and headers are null, so the listener must not
	 * read them.
	 */
	private static Net.HttpResponse response(final int status, final String body) {
		return new Net.HttpResponse() {
			public byte[] getResult() { return body.getBytes(); }
			public String getResultAsString() { return body; }
			public InputStream getResultAsStream() { return null; }
			public HttpStatus getStatus() { return new HttpStatus(status); }
			public String getHeader(String name) { return null; }
			public Map<String, List<String>> getHeaders() { return null; }
		};
	}

	@Test
	public void responseListenerTracksSuccessFailureAndOffline() {
		SquidResponseListener listener = new SquidResponseListener();
		listener.vExpectResponse();
		assertTrue(listener.bWaiting);
		// The body is trimmed: the leading space and trailing newline are gone in the stored
		// response.
		listener.handleHttpResponse(response(200, " OK&5&90&Inky\n"));
		assertTrue(listener.bIsComplete());
		assertFalse(listener.bFailed());
		assertEquals("OK&5&90&Inky", listener.getLastResponse());

		listener.vExpectResponse();
		// Expecting a new response resets the last one to empty.
		assertEquals("", listener.getLastResponse());
		listener.handleHttpResponse(response(404, "missing"));
		assertTrue(listener.bFailed());
		// A 404 counts as failed and leaves the response empty.
		assertEquals("", listener.getLastResponse());

		listener.vExpectResponse();
		listener.failed(new Exception("no route"));
		assertTrue(listener.bFailed());
		// A thrown failure leaves the response null, unlike the empty string of an HTTP error, so
		// callers must handle both.
		assertNull(listener.getLastResponse());
		listener.vConsiderToHaveFailed();
		assertFalse(listener.bWaiting);
		assertTrue(listener.bOffline);
	}
}
