/*
 * Swaps the controller manager registered for the running application for a mock that offers one
 * pad, starts the game up to its title menu, and then unplugs and replugs the pad through the
 * listener the game registered on it. The real manager is put back afterwards, so other tests see
 * the backend's own.
 */
package com.callenor.ninesquids;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import java.lang.reflect.Field;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/** A gamepad as the controllers backend hands it to the game, unplugged and plugged in again. */
public class GamepadsTest {
	@Test
	@SuppressWarnings("unchecked")
	public void padUnpluggedAndBackOnTheTitleMenu() throws Exception {
		GdxHarness.onGl(() -> {
			Controller pad = mock(Controller.class);
			when(pad.getName()).thenReturn("X-Box pad");
			// A centered POV means the pad reports no d-pad direction while the game polls it.
			when(pad.getPov(anyInt())).thenReturn(PovDirection.center);
			ControllerManager manager = mock(ControllerManager.class);
			when(manager.getControllers()).thenReturn(Array.with(pad));
			// Controllers keeps its managers per application in a private static map, which is
			// reached by reflection.
			Field field = Controllers.class.getDeclaredField("managers");
			field.setAccessible(true);
			ObjectMap<Application, ControllerManager> managers = (ObjectMap<Application, ControllerManager>) field.get(null);
			ControllerManager real = managers.put(Gdx.app, manager);
			try {
				NineSquids game = GdxHarness.runningGame();
				ArgumentCaptor<ControllerListener> listener = ArgumentCaptor.forClass(ControllerListener.class);
				verify(pad).addListener(listener.capture());
				assertNull("no board yet", GdxHarness.field(game, "gameBoard"));
				listener.getValue().disconnected(pad);
				listener.getValue().connected(pad);
				// Reconnecting must not add a second listener: the call count stays at the one
				// made at startup.
				verify(pad, times(1)).addListener(any());
			} finally {
				// put returned null when there was no manager before, so the entry is removed
				// instead of put back.
				if (real == null) managers.remove(Gdx.app); else managers.put(Gdx.app, real);
			}
			return null;
		});
	}
}
