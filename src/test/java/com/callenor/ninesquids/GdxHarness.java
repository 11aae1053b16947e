/*
 * Starts one LWJGL3 application on a daemon thread the first time any test needs it, then runs
 * each test job on its GL thread through postRunnable and waits for the result. Failures thrown
 * inside a job are carried back and rethrown on the test thread. Preferences go to a directory
 * under target, and the game's config file is deleted at the first start so each run begins from
 * defaults.
 */
package com.callenor.ninesquids;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.callenor.ninesquids.desktop.DesktopLauncher;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** One real LWJGL3 window (under Xvfb where there is no display) whose GL thread runs test code. */
final class GdxHarness {
	static final String PREFS_DIR = "target/prefs/";
	private static CountDownLatch ready;

	/**
	 * synchronized together with the null check means only the first caller starts the window;
	 * later callers just wait on the same latch.
	 */
	private static synchronized void start() throws InterruptedException {
		if (ready == null) {
			ready = new CountDownLatch(1);
			Thread loop = new Thread(() -> {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(NineSquids.GAMEFIELD_WIDTH, NineSquids.GAMEFIELD_HEIGHT);
				new File(PREFS_DIR, NineSquids.CFG_FILE_NAME).delete();
				config.setPreferencesConfig(PREFS_DIR, Files.FileType.Local);
				// The application's own listener only signals readiness; tests build their game
				// objects inside onGl.
				new Lwjgl3Application(new ApplicationAdapter() {
					@Override
					public void create() {
						ready.countDown();
					}
				}, config);
			});
			// A daemon thread, so the window loop does not keep the JVM running after the tests.
			loop.setDaemon(true);
			loop.start();
		}
		// The Lwjgl3Application constructor blocks in its loop, so readiness is signalled from
		// create and not after construction.
		if (!ready.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("no GL window");
	}

	/** A private field of the object, read as the tests need it. */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static <T> T onGl(Callable<T> job) throws Exception {
		start();
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		// Throwable is caught so that assertion errors also reach the test thread instead of
		// ending inside the GL loop.
		Gdx.app.postRunnable(() -> {
			try {
				result.set(job.call());
			} catch (Throwable t) {
				failure.set(t);
			}
			done.countDown();
		});
		if (!done.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("GL job timed out");
		// Exceptions are rethrown as they are, and any other failure is cast to Error.
		if (failure.get() instanceof Exception) throw (Exception) failure.get();
		if (failure.get() != null) throw (Error) failure.get();
		return result.get();
	}

	/** The OUYA game (the 5-argument constructor) started and rendered until its title menu is up; call on the GL thread. */
	static NineSquids runningGame() throws InterruptedException {
		DesktopLauncher launcher = new DesktopLauncher();
		NineSquids game = new NineSquids(launcher, launcher, NineSquids.GAMEFIELD_WIDTH, NineSquids.GAMEFIELD_HEIGHT, 0);
		game.create();
		game.resize(NineSquids.GAMEFIELD_WIDTH, NineSquids.GAMEFIELD_HEIGHT);
		// Renders up to 500 frames, 5 ms apart, until bMenuCreated becomes true.
		for (int frame = 0; frame < 500 && !game.bMenuCreated; frame++) {
			game.render();
			Thread.sleep(5);
		}
		if (!game.bMenuCreated) throw new IllegalStateException("the title menu never came up");
		return game;
	}
}
