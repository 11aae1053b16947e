/*
 * Runs the game against a local HTTP score server on port 18765. Preferences are seeded with one
 * unsent score, and the test waits out the game's start-up traffic. It then uploads the score and
 * asks for the level's best. Finally it restarts the server with another base message and checks
 * that phone-home reports a new version. All waiting polls vCheckForServerResponse in place of the
 * render loop.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import java.util.concurrent.Callable;
import org.junit.Test;
import scoreserver.ScoreServer;

/** NineSquids and its SquidResponseListener against the score server stand-in (the pom points the game at its port). */
public class ScoresOnlineTest {
	private static final int PORT = 18765;

	private static int pendingUploads() {
		// The table is sized like the game's own. The stored string is decrypted and trimmed
		// before it is restored.
		TextDB saved = new TextDB(NineSquids.MAX_LEVELS_HARD + 2);
		String stored = Gdx.app.getPreferences(NineSquids.CFG_FILE_NAME).getString("q");
		saved.vRestoreBackupString(new AESenc().strDecryptString(stored).trim());
		return saved.nGetNumberToTransmit();
	}

	/** Lets the game poll its answers, as its render loop does, until the condition holds. */
	private static void await(NineSquids game, Callable<Boolean> condition) throws Exception {
		// Up to 100 polls, 50 ms apart, give about 5 s. If the condition is still false after
		// that, the final assert fails.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			game.vCheckForServerResponse();
		}
		assertTrue(condition.call());
	}

	/** The game's own start-up requests, and the one it repeats after six idle polls, are answered first. */
	private static void settle(NineSquids game) throws Exception {
		await(game, () -> ((Integer) GdxHarness.field(game, "nServerResponse")) > 6
				&& !((SquidResponseListener) GdxHarness.field(game, "responseListener")).bWaiting);
	}

	@Test
	public void scoresGoUpAndTheBestComesBack() throws Exception {
		ScoreServer server = new ScoreServer(PORT, "A");
		try {
			GdxHarness.onGl(() -> {
				// a player with a finished board whose score still waits for the server
				Preferences prefs = Gdx.app.getPreferences(NineSquids.CFG_FILE_NAME);
				// Cleared first, so preferences from earlier tests don't leak in.
				prefs.clear();
				TextDB scores = new TextDB(NineSquids.MAX_LEVELS_HARD + 2);
				scores.vRestoreBackupString("");
				scores.vSetValue("Squidly", 1, 42);
				prefs.putString("m", "Squidly");
				prefs.putString("q", new AESenc().strEncryptString(scores.strGetBackupString()));
				prefs.flush();
				NineSquids game = GdxHarness.runningGame();
				settle(game);
				// After start-up the seeded score is still pending, so start-up alone doesn't
				// upload it.
				assertEquals(1, pendingUploads());

				game.vSendScore(0, 1, 42);
				// The server answers OK&level&seconds&name with the same fields that were sent,
				// which clears the pending flag.
				await(game, () -> pendingUploads() == 0);

				game.vAskServerForBestPlayer(1);
				await(game, () -> Integer.valueOf(42).equals(GdxHarness.field(game, "nTopScore")));
				assertEquals("Squidly", GdxHarness.field(game, "strTopScorer"));
				return null;
			});
			server.stop();
			// A fresh server on the same port answers phone-home with "B" instead of "A", and the
			// test expects the game to take this as a new version.
			server = new ScoreServer(PORT, "B");
			GdxHarness.onGl(() -> {
				NineSquids game = GdxHarness.runningGame();
				settle(game);
				game.vPhoneHome();
				await(game, () -> Boolean.TRUE.equals(GdxHarness.field(game, "bNewVersionExists")));
				return null;
			});
		} finally {
			server.stop();
		}
	}
}
