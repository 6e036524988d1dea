/*
 * Checks the main menu (status 2) through key presses. Its cursor in m_index has seven entries and
 * wraps at both ends. Entry 3 opens settings, entry 4 the three-page help, entry 5 about, and
 * entry 2 sends a page request to the platform. Every test starts at the main menu with the cursor
 * on entry 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 2, 16 and 17: the main menu, help and about, and more games. */
public class MenuTest {
	@Before
	public void atMainMenu() {
		GameDriver.toMainMenu();
		assertEquals(0, MyGameCanvas.m_index);
	}

	@Test
	public void cursorWrapsBothWaysAndOkRunsTheEntry() {
		// LEFT from 0 wraps to 6, and KEY_6 moves the cursor the same way RIGHT does.
		GameDriver.press(MyGameCanvas.KEY_LEFT);
		assertEquals(6, MyGameCanvas.m_index);
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		assertEquals(0, MyGameCanvas.m_index);
		GameDriver.press(MyGameCanvas.KEY_6, 3);
		assertEquals(3, MyGameCanvas.m_index);
		// Opening an entry resets m_index to 0, so later presses count from 0 after each return.
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(4, MyGameCanvas.gameStatus);
		assertEquals(0, MyGameCanvas.m_index);
		assertTrue(Screen.frame().shows("游戏设置"));
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(2, MyGameCanvas.gameStatus);
	}

	@Test
	public void helpTurnsThreePagesAndAboutShowsItsText() {
		GameDriver.press(MyGameCanvas.KEY_RIGHT, 4);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(5, MyGameCanvas.gameStatus);
		Screen page = Screen.frame();
		assertTrue(page.shows("游戏帮助"));
		assertTrue(page.shows(">>"));
		assertFalse(page.shows("<<"));
		// index counts help pages from 0. The third RIGHT lands on the last page and leaves index
		// at 2, with no wrap.
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		assertTrue(Screen.frame().shows("方向键右/数字键6:"));
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		assertEquals(2, MyGameCanvas.index);
		page = Screen.frame();
		assertTrue(page.shows("数字键9:必杀"));
		assertFalse(page.shows(">>"));
		GameDriver.press(MyGameCanvas.KEY_LEFT);
		assertEquals(1, MyGameCanvas.index);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(2, MyGameCanvas.gameStatus);

		GameDriver.press(MyGameCanvas.KEY_RIGHT, 5);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(6, MyGameCanvas.gameStatus);
		Screen about = Screen.frame();
		assertTrue(about.shows("关      于"));
		assertTrue(about.shows("版本号：V1.0.0"));
		// KEY_LS also leaves the about screen.
		GameDriver.press(MyGameCanvas.KEY_LS);
		assertEquals(2, MyGameCanvas.gameStatus);
	}

	@Test
	public void moreGamesAsksThePlatformToOpenTheDescriptorsPage() {
		GameDriver.messages.removeAllElements();
		GameDriver.press(MyGameCanvas.KEY_RIGHT, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		long end = System.currentTimeMillis() + 5000;
		// Polls for up to five seconds in 10 ms sleeps. If no message arrives, elementAt(0) throws
		// and the test fails.
		while (GameDriver.messages.isEmpty() && System.currentTimeMillis() < end) {
			GameDriver.sleep(10);
		}
		String shown = (String) GameDriver.messages.elementAt(0);
		assertTrue(shown, shown.endsWith("http://www.example.com/games/"));
		assertEquals(2, MyGameCanvas.gameStatus);
	}
}
