import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode and drives it as a player would: key
 * presses go through the emulator's display. After the start the test steps the frames itself,
 * each one a paint of the canvas on the emulator's event thread, so runs are repeatable.
 */
final class GameDriver {
	/** Messages the emulator showed, such as the platform requests of download(). */
	static final Vector messages = new Vector();

	interface Condition {
		boolean holds();
	}

	/** Starts the MIDlet once per test JVM, with its descriptor, and keeps its frame loop. */
	static synchronized void startRunning() {
		if (GameMIDlet.instance != null) {
			return;
		}
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable t) {
				messages.addElement(text);
			}
		});
		Headless.main(new String[] { "--appclassloader", "system", "GameMIDlet",
				"--propertiesjad", "src/main/jad/MANIFEST.MF" });
		long end = System.currentTimeMillis() + 20000;
		while (MyGameCanvas.me == null || !MyGameCanvas.me.isShown()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the canvas was not shown");
			}
			sleep(10);
		}
	}

	/** Starts the MIDlet and stops its frame loop: from here the test steps the frames. */
	static synchronized void start() {
		startRunning();
		Thread loop = GameMIDlet.instance.loop;
		if (loop != null) {
			GameMIDlet.instance.loop = null;
			try {
				loop.join();
			} catch (InterruptedException e) {
			}
		}
	}

	/** Starts the game and skips the logos as a player would, with music off, to the main menu. */
	static void toMainMenu() {
		start();
		if (MyGameCanvas.gameStatus == 2) {
			return;
		}
		if (MyGameCanvas.gameStatus == 7) {
			// in play: the in-game menu's last entry, confirmed
			press(MyGameCanvas.KEY_LS);
			assertStatus(3);
			press(MyGameCanvas.KEY_LEFT);
			press(MyGameCanvas.KEY_OK);
			assertStatus(100);
			press(MyGameCanvas.KEY_OK);
			assertStatus(2);
			return;
		}
		press(MyGameCanvas.KEY_5);
		assertStatus(-2);
		press(MyGameCanvas.KEY_5);
		assertStatus(-1);
		press(MyGameCanvas.KEY_5);
		assertStatus(33);
		press(MyGameCanvas.KEY_RS);
		assertStatus(12);
		untilStatus(2, 100);
	}

	/**
	 * From the main menu starts a new game on rank, with the scripts before step script already
	 * played, and steps until play begins.
	 */
	static void newGame(final int rank, final int script) {
		toMainMenu();
		press(MyGameCanvas.KEY_OK);
		assertStatus(22);
		run(new Runnable() {
			public void run() {
				GameEngine.gameRank = (byte) rank;
				for (int i = 0; i < script; i++) {
					GameEngine.me.scripeData[i] = 1;
				}
			}
		});
		press(MyGameCanvas.KEY_LS);
		assertStatus(1);
		untilStatus(7, 100);
	}

	/** Presses OK until the dialogue ends, and returns every text row it showed. */
	static String pageThrough() {
		StringBuffer shown = new StringBuffer();
		for (int f = 0; MyGameCanvas.gameStatus == 10; f++) {
			if (f == 400) {
				throw new AssertionError("the dialogue did not end");
			}
			Screen s = frames(1);
			for (int i = 0; i < s.texts.size(); i++) {
				String row = (String) s.texts.elementAt(i);
				if (shown.toString().indexOf(row) < 0) {
					shown.append(row).append('|');
				}
			}
			if (f % 6 == 0) {
				press(MyGameCanvas.KEY_OK);
			}
		}
		return shown.toString();
	}

	/** The player stands still, with no status change pending. */
	static Condition standing() {
		return new Condition() {
			public boolean holds() {
				return GameEngine.role.curStatus == 9 && GameEngine.role.nextStatus == 9;
			}
		};
	}

	static void assertStatus(int status) {
		if (MyGameCanvas.gameStatus != status) {
			throw new AssertionError("status " + MyGameCanvas.gameStatus + ", not " + status);
		}
	}

	static Display display() {
		return Display.getDisplay(GameMIDlet.instance);
	}

	static DisplayAccess keys() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	/** Presses and releases one key, and returns once the canvas has handled both. */
	static void press(int keyCode) {
		keys().keyPressed(keyCode);
		keys().keyReleased(keyCode);
		run(new Runnable() {
			public void run() {
			}
		});
	}

	static void press(int keyCode, int times) {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	/** Holds a key down for a number of frames, then lets it go. */
	static void hold(int keyCode, int frames) {
		keys().keyPressed(keyCode);
		frames(frames);
		keys().keyReleased(keyCode);
		frames(1);
	}

	/** Runs r on the event thread, between two frames, and waits for it. */
	static void run(final Runnable r) {
		final Object done = new Object();
		final Throwable[] failed = { null };
		final boolean[] ran = { false };
		synchronized (done) {
			display().callSerially(new Runnable() {
				public void run() {
					try {
						r.run();
					} catch (Throwable t) {
						failed[0] = t;
					}
					synchronized (done) {
						ran[0] = true;
						done.notifyAll();
					}
				}
			});
			long end = System.currentTimeMillis() + 10000;
			while (!ran[0] && System.currentTimeMillis() < end) {
				try {
					done.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}
		if (failed[0] != null) {
			throw new AssertionError(failed[0]);
		}
		if (!ran[0]) {
			throw new AssertionError("the event thread did not run the task");
		}
	}

	/** Draws n frames; the last one is returned. */
	static Screen frames(int n) {
		Screen s = null;
		for (int i = 0; i < n; i++) {
			s = Screen.frame();
		}
		return s;
	}

	/** Draws frames until c holds, at most max of them. */
	static void until(String what, Condition c, int max) {
		for (int i = 0; !c.holds(); i++) {
			if (i == max) {
				throw new AssertionError(what + " did not come within " + max + " frames (status "
						+ MyGameCanvas.gameStatus + ")");
			}
			Screen.frame();
		}
	}

	static void untilStatus(final int status, int max) {
		until("status " + status, new Condition() {
			public boolean holds() {
				return MyGameCanvas.gameStatus == status;
			}
		}, max);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}
}
