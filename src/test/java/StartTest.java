import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 1: the MIDlet starts and, with no key pressed, walks the logo screens to the music question. */
public class StartTest {
	@Test
	public void startsThroughTheLogosToTheMusicQuestion() {
		GameDriver.start();
		assertTrue(MyGameCanvas.me.getWidth() > 0);
		GameDriver.waitForStatus(-2, 10000);
		GameDriver.waitForStatus(-1, 10000);
		GameDriver.waitForStatus(33, 10000);
		GameDriver.frames(30);
		assertEquals(33, MyGameCanvas.gameStatus);
	}
}
