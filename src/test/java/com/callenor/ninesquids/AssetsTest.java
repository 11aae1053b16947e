/*
 * Checks on the GL thread from GdxHarness that the game's asset files load, that the texture atlas
 * holds every region the game looks up, and that the fonts, skin and songs can be used. It also
 * sends LZMA-compressed text through the Textfile loader and back. Each demo puzzle line is
 * checked too: its givens must agree with the solution, and no digit may repeat in a row, column
 * or 3x3 box.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.compression.Lzma;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

/** Every file the asset manager, the atlas, the fonts, the skin and the game ask for is there and loads. */
public class AssetsTest {
	private static final String[] REGIONS = {"blank", "white", "aluminum", "board", "whitec5", "cursor4", "cursor5",
			"menuskin32", "squidmenu2", "gem_white", "plop", "notes", "undo", "redo", "erase", "pause", "play", "hint",
			"nosave", "save", "check", "restart", "menu", "sound", "nosound", "first-squid", "first-grid",
			"claritylg3d", "claritysm3d", "organica"};

	@Test
	public void everyAssetLoads() throws Exception {
		List<String> failed = GdxHarness.onGl(() -> {
			List<String> failures = new ArrayList<>();
			ProjectAssetManager pam = new ProjectAssetManager(new SpriteBatch(), "test", false, false);
			// Files that are missing or broken are collected by name instead of failing at the
			// first one, so a single run lists them all.
			pam.manager.setErrorListener((asset, throwable) -> failures.add(asset.fileName));
			pam.vSetLoadLevels(true);
			// the other backgrounds and store graphics that another start or platform picks
			for (int i = 1; i <= 7; i++) pam.manager.load("data/images/bkg" + i + ".png", Texture.class);
			for (String buy : new String[] {"buy", "buy-ouya", "buy-desktop", "blank"}) pam.manager.load("data/images/" + buy + ".png", Texture.class);
			// finishLoading blocks until every queued file has either loaded or been reported to
			// the error listener.
			pam.manager.finishLoading();
			pam.render();
			assertTrue(pam.bAllLoaded);
			for (int i = 0; i < 19; i++) assertTrue(pam.manager.isLoaded("data/sound/s" + i + ".ogg", Sound.class));

			TextureAtlas atlas = pam.manager.get("data/images/graphics1pack.txt", TextureAtlas.class);
			// findRegion gives null for a missing region, so its name is recorded instead of the
			// test stopping there.
			for (String region : REGIONS) if (atlas.findRegion(region) == null) failures.add(region);
			// Both tile sets, prefixes s and n, need numbers 0 to 12.
			for (String prefix : new String[] {"s", "n"})
				for (int i = 0; i < 13; i++) if (atlas.findRegion(prefix + i) == null) failures.add(prefix + i);
			// The nine-patches are built only so that the test fails if building one throws.
			new MenuNinePatch(atlas, "squidmenu2", 82);
			new MenuNinePatch(atlas, "gem_white", 32);
			new MenuNinePatch(atlas);
			new MenuNinePatch(pam, "popup2");

			FontManager fm = new FontManager();
			fm.vSetTextureAtlas(atlas);
			fm.vSetPointsPerUnit(128, 108);
			fm.vLoadFonts();
			assertTrue(fm.bFontsAreLoaded());
			assertTrue(fm.fGetFontHeight(Glob.FONT_SMALL) > 0);

			Skin skin = new Skin(Gdx.files.internal("data/images/uiskin.json"));
			skin.get(Label.LabelStyle.class);
			skin.get(TextButton.TextButtonStyle.class);
			skin.get(TextField.TextFieldStyle.class);

			for (String song : new String[] {"0", "1", "100"})
				if (!Gdx.files.internal("data/sound/" + song + ".ogg").exists()) failures.add(song + ".ogg");
			return failures;
		});
		// Comparing with an empty list prints every failed name when the test fails.
		assertEquals(new ArrayList<String>(), failed);
	}

	@Test
	public void compressedTextLoads() throws Exception {
		String text = "Squids stand for the digits.";
		// The compressed file is written under target and then read back through the asset manager
		// with the Textfile loader.
		try (OutputStream out = new FileOutputStream("target/squids.lzma")) {
			Lzma.compress(new ByteArrayInputStream(text.getBytes()), out);
		}
		String loaded = GdxHarness.onGl(() -> {
			ProjectAssetManager pam = new ProjectAssetManager(new SpriteBatch(), "test", false, false);
			pam.manager.load("target/squids.lzma", Textfile.class);
			pam.manager.finishLoading();
			return pam.manager.get("target/squids.lzma", Textfile.class).strContents;
		});
		assertEquals(text, loaded);
	}

	@Test
	public void theDemoBoardsAreValidPuzzles() throws Exception {
		// The file is read on the GL thread because Gdx.files is set only once the harness window
		// is up.
		String[] lines = GdxHarness.onGl(() -> Gdx.files.internal("data/data/puzzles.txt").readString().split("\n"));
		assertEquals(NineSquids.NUM_PUZZLES_FOR_DEMO, lines.length);
		for (String line : lines) {
			// Each line holds 81 givens, with 0 for a blank, followed by 81 solution digits from 1
			// to 9.
			assertTrue(line.matches("[0-9]{81}[1-9]{81}"));
			for (int i = 0; i < 81; i++) {
				// A given must be blank or equal the solution digit in the same cell.
				assertTrue(line.charAt(i) == '0' || line.charAt(i) == line.charAt(81 + i));
				// box is the index of the top-left cell of the 3x3 box: for i = 40 the row is 4
				// and the column is 4, so box = 1*27 + 1*3 = 30.
				int row = i / 9, col = i % 9, box = (row / 3) * 27 + (col / 3) * 3;
				for (int j = 0; j < 9; j++) {
					// For each j the three peers are cell j of the row, of the column and of the
					// box (for j = 4 the box offset is 9 + 1 = 10); peer == i skips the cell
					// itself.
					int[] peers = {row * 9 + j, j * 9 + col, box + (j / 3) * 9 + j % 3};
					for (int peer : peers) assertTrue(peer == i || line.charAt(81 + peer) != line.charAt(81 + i));
				}
			}
		}
	}
}
