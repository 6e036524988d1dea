/*
 * Opens help from the main menu, then covers the canvas with a Form as a call would, and checks
 * that the game pauses in status 37. When the canvas returns, the pause screen shows, and it keeps
 * going until the right soft key brings back help.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Job 19: hiding the canvas (a call) shows the pause screen; the right soft key resumes. */
public class InterruptTest {
	@Test
	public void hidingTheCanvasPausesAndTheRightSoftKeyResumes() {
		GameDriver.toMainMenu();
		GameDriver.press(MyGameCanvas.KEY_RIGHT, 4);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(5, MyGameCanvas.gameStatus);
		GameDriver.display().setCurrent(new Form("call"));
		GameDriver.untilStatus(37, 200);
		GameDriver.display().setCurrent(MyGameCanvas.me);
		GameDriver.until("the canvas to be shown", new GameDriver.Condition() {
			public boolean holds() {
				return MyGameCanvas.me.isShown();
			}
		}, 200);
		Screen pause = Screen.frame();
		assertTrue(pause.shows("暂   停"));
		assertTrue(pause.shows("按右软键继续"));
		// The left soft key leaves the pause in place.
		GameDriver.press(MyGameCanvas.KEY_LS);
		assertEquals(37, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(5, MyGameCanvas.gameStatus);
	}
}
