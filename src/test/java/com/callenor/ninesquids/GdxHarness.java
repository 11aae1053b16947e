package com.callenor.ninesquids;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** One real LWJGL3 window (under Xvfb where there is no display) whose GL thread runs test code. */
final class GdxHarness {
	private static CountDownLatch ready;

	private static synchronized void start() throws InterruptedException {
		if (ready == null) {
			ready = new CountDownLatch(1);
			Thread loop = new Thread(() -> {
				Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
				config.setWindowedMode(NineSquids.GAMEFIELD_WIDTH, NineSquids.GAMEFIELD_HEIGHT);
				new Lwjgl3Application(new ApplicationAdapter() {
					@Override
					public void create() {
						ready.countDown();
					}
				}, config);
			});
			loop.setDaemon(true);
			loop.start();
		}
		if (!ready.await(60, TimeUnit.SECONDS)) throw new IllegalStateException("no GL window");
	}

	static <T> T onGl(Callable<T> job) throws Exception {
		start();
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> failure = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(job.call());
			} catch (Throwable t) {
				failure.set(t);
			}
			done.countDown();
		});
		if (!done.await(120, TimeUnit.SECONDS)) throw new IllegalStateException("GL job timed out");
		if (failure.get() instanceof Exception) throw (Exception) failure.get();
		if (failure.get() != null) throw (Error) failure.get();
		return result.get();
	}
}
