/*
 * Drives a running game's title menu through its scene2d Stage, much as a mouse would. One helper
 * turns an actor's centre into screen coordinates and sends a left-button press and release.
 * Another renders frames until the menu has laid out its rows. The tests check that clicking a row
 * sets the chosen screen, and that Cancel after typing in the rename dialog keeps the old name.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import java.lang.reflect.Method;
import org.junit.Test;

/** Mouse clicks and taps on the title menu's stage, sent as the backend sends them. */
public class MenuClicksTest {
	private static void click(Stage stage, Actor actor) {
		// The centre goes from local to stage to screen coordinates because Stage.touchDown and
		// touchUp take screen coordinates and convert them back themselves.
		Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
		stage.touchUp((int) at.x, (int) at.y, 0, Input.Buttons.LEFT);
	}

	/** The running game, rendered until the main menu has been drawn with its rows. */
	private static NineSquids gameWithMenuRows() throws Exception {
		NineSquids game = GdxHarness.runningGame();
		Menu menu = (Menu) GdxHarness.field(game, "menu");
		// nEndBorderX stays 0 until the menu has been drawn. After 500 frames, at least 2.5 s with
		// the sleeps, the loop gives up and returns anyway, so a later assertion fails instead of
		// the test hanging.
		for (int frame = 0; frame < 500 && (Short) GdxHarness.field(menu, "nEndBorderX") == 0; frame++) {
			game.render();
			Thread.sleep(5);
		}
		return game;
	}

	@Test
	public void clickOnARowSelectsIt() throws Exception {
		GdxHarness.onGl(() -> {
			Menu menu = (Menu) GdxHarness.field(gameWithMenuRows(), "menu");
			click(menu.stageMenu, ((Label[]) GdxHarness.field(menu, "labelMenu"))[3]);
			assertEquals(3, menu.nChosenScreen);
			return null;
		});
	}

	@Test
	public void clickOnCancelAfterTypingCancelsTheRename() throws Exception {
		GdxHarness.onGl(() -> {
			NineSquids game = gameWithMenuRows();
			String name = ((String[]) GdxHarness.field(game, "strPlayerName"))[0];
			Method rename = NineSquids.class.getDeclaredMethod("vGetNameFromPlayer", int.class);
			rename.setAccessible(true);
			// The method is private, so it is reached by reflection. Argument 0 matches the
			// strPlayerName[0] compared below.
			rename.invoke(game, 0);
			game.render();
			Stage stage = ((Menu) GdxHarness.field(game, "menu")).stageMenu;
			// Down, typed and up are sent in that order, as the backend delivers a single
			// keystroke.
			stage.keyDown(Input.Keys.A);
			stage.keyTyped('a');
			stage.keyUp(Input.Keys.A);
			click(stage, (Actor) GdxHarness.field(game, "buttonCancel"));
			assertTrue((Boolean) GdxHarness.field(game, "bStringInputFinished"));
			assertEquals(name, ((String[]) GdxHarness.field(game, "strPlayerName"))[0]);
			return null;
		});
	}
}
