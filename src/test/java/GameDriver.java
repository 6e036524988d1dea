import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts the real MIDlet in MicroEmulator's headless mode and drives it as a player would: key
 * presses go through the emulator's display, and state changes are waited for frame by frame.
 */
final class GameDriver {
	/** Messages the emulator showed, such as the platform requests of download(). */
	static final Vector messages = new Vector();

	interface Condition {
		boolean holds();
	}

	/** Starts the MIDlet once per test JVM, with its descriptor. */
	static synchronized void start() {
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
		waitFor("the canvas", new Condition() {
			public boolean holds() {
				return MyGameCanvas.me != null && MyGameCanvas.me.isShown();
			}
		}, 20000);
	}

	/** Starts the game and skips the logos as a player would, with music off, to the main menu. */
	static void toMainMenu() {
		start();
		if (MyGameCanvas.gameStatus == 2) {
			return;
		}
		waitForStatus(-3, 1000);
		press(MyGameCanvas.KEY_5);
		waitForStatus(-2, 1000);
		press(MyGameCanvas.KEY_5);
		waitForStatus(-1, 1000);
		press(MyGameCanvas.KEY_5);
		waitForStatus(33, 1000);
		press(MyGameCanvas.KEY_RS);
		waitForStatus(12, 1000);
		waitForStatus(34, 20000);
		waitForStatus(2, 20000);
	}

	static Display display() {
		return Display.getDisplay(GameMIDlet.instance);
	}

	/** Presses and releases one key, and returns once the canvas has handled both. */
	static void press(int keyCode) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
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

	/** Runs r on the event thread, between two frames, and waits for it. */
	static void run(final Runnable r) {
		final Object done = new Object();
		final boolean[] ran = { false };
		synchronized (done) {
			display().callSerially(new Runnable() {
				public void run() {
					r.run();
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
		if (!ran[0]) {
			throw new AssertionError("the event thread did not run the task");
		}
	}

	static void waitFor(String what, Condition c, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (status "
						+ MyGameCanvas.gameStatus + ")");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
	}

	static void waitForStatus(final int status, long ms) {
		waitFor("status " + status, new Condition() {
			public boolean holds() {
				return MyGameCanvas.gameStatus == status;
			}
		}, ms);
	}

	/** Waits for a number of frames to be drawn. */
	static void frames(int n) {
		final int end = MyGameCanvas.gameTime + n;
		waitFor(n + " frames", new Condition() {
			public boolean holds() {
				return MyGameCanvas.gameTime >= end;
			}
		}, 20000 + n * 500);
	}
}
