import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 18: "退出" asks to confirm, offers more games, then the MIDlet ends. */
public class ExitTest {
	@Test
	public void exitAsksOffersMoreGamesThenEndsTheMidlet() {
		GameDriver.toMainMenu();
		GameDriver.press(MyGameCanvas.KEY_LEFT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(-50, MyGameCanvas.gameStatus);
		assertTrue(Screen.frame().shows("是否退出游戏"));
		// the left soft key goes back to the menu
		GameDriver.press(MyGameCanvas.KEY_LS);
		assertEquals(2, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_LEFT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(-51, MyGameCanvas.gameStatus);
		assertTrue(Screen.frame().shows("下载更多精彩游戏?"));
		// the MIDlet ends on this key, so nothing waits for the display to answer
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(MyGameCanvas.KEY_RS);
		long end = System.currentTimeMillis() + 5000;
		while (MIDletBridge.getMIDletContext(GameMIDlet.instance) != null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the MIDlet did not end");
			}
			GameDriver.sleep(10);
		}
	}
}
