import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 11 and 15: the in-game menu (left soft key) and its settings screen. */
public class InGameMenuTest {
	@Test
	public void resumeHelpSettingsAndBackToTheMainMenuWithConfirmation() {
		GameDriver.newGame(0, 1);
		GameDriver.press(MyGameCanvas.KEY_LS);
		assertEquals(3, MyGameCanvas.gameStatus);
		GameDriver.frames(1);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(7, MyGameCanvas.gameStatus);

		GameDriver.press(MyGameCanvas.KEY_LS);
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(5, MyGameCanvas.gameStatus);
		assertTrue(GameDriver.frames(1).shows("游戏帮助"));
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(3, MyGameCanvas.gameStatus);

		// settings: music on, then off again; the game goes on without a MIDI device
		GameDriver.press(MyGameCanvas.KEY_RIGHT, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(4, MyGameCanvas.gameStatus);
		assertTrue(GameDriver.frames(1).shows("关"));
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertTrue(MyGameCanvas.isSound);
		assertTrue(GameDriver.frames(1).shows("开"));
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(false, MyGameCanvas.isSound);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(3, MyGameCanvas.gameStatus);

		// back to the main menu asks first: the right soft key says no
		GameDriver.press(MyGameCanvas.KEY_LEFT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(100, MyGameCanvas.gameStatus);
		assertTrue(GameDriver.frames(1).shows("是否返回主菜单"));
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(3, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_LEFT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_LS);
		assertEquals(2, MyGameCanvas.gameStatus);
	}
}
