import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 1: the MIDlet starts and, with no key pressed, walks the logo screens to the music question. */
public class StartTest {
	static void waitForStatus(int status) {
		long end = System.currentTimeMillis() + 10000;
		while (MyGameCanvas.gameStatus != status) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("status " + MyGameCanvas.gameStatus + ", not " + status);
			}
			GameDriver.sleep(10);
		}
	}

	@Test
	public void startsThroughTheLogosToTheMusicQuestion() {
		GameDriver.startRunning();
		assertEquals(MyGameCanvas.me, GameDriver.display().getCurrent());
		waitForStatus(-2);
		waitForStatus(-1);
		waitForStatus(33);
		int time = MyGameCanvas.gameTime;
		GameDriver.sleep(1000);
		assertEquals(33, MyGameCanvas.gameStatus);
		// the frame loop keeps drawing while the question waits for a key
		assertEquals(true, MyGameCanvas.gameTime > time + 3);
	}
}
