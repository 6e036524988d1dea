/*
 * Sets distinctive state on rank 2, checks the task screen, and saves into slot 2. It then changes
 * that state and loads slot 2 from the main menu. Every saved field is compared with snapshots
 * taken before the save. The snapshots are deep copies, because the test later replaces or edits
 * the arrays that the game holds.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 12, 13 and 14: the character menu's task text and save, and loading from the main menu. */
public class SaveLoadTest {
	static MyGameCanvas canvas() {
		return MyGameCanvas.me;
	}

	static GameEngine engine() {
		return GameEngine.me;
	}

	@Test
	public void saveToASlotThenLoadItFromTheMainMenu() {
		GameDriver.newGame(2, 1);
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.role.level = 5;
				// Each value is set so that the load below can show it came back from the save.
				canvas().packData[3] = new byte[] { 2, 50, 0 };
				MyGameCanvas.equipData[3] = new byte[] { 1, 33, 1, 0 };
				canvas().mapData[2] = 1;
				canvas().equip_item_ak = 3;
				engine().taskData[0] = 1;
				engine().taskData[1] = 0;
				engine().taskID = 1;
				engine().taskNum = 7;
			}
		});
		final byte[][] pack = copy(canvas().packData);
		final byte[][] equip = copy(MyGameCanvas.equipData);
		final byte[] tasks = (byte[]) engine().taskData.clone();
		final byte[] scripts = (byte[]) engine().scripeData.clone();

		// the character menu shows the task and its progress
		GameDriver.press(MyGameCanvas.KEY_RS);
		// UP twice from the first entry wraps to the task screen (35). It shows taskNum 7 against
		// the task's target of 10.
		GameDriver.press(MyGameCanvas.KEY_UP, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(35, MyGameCanvas.gameStatus);
		Screen task = GameDriver.frames(1);
		assertTrue(task.texts.toString(), task.shows("已经消灭:7/10"));
		GameDriver.press(MyGameCanvas.KEY_RS);

		// save into slot 2
		GameDriver.press(MyGameCanvas.KEY_UP);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(30, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		GameDriver.press(MyGameCanvas.KEY_OK);
		Screen slot = GameDriver.frames(1);
		assertTrue(slot.shows("存档于"));
		assertTrue(slot.shows("等级5"));
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(7, MyGameCanvas.gameStatus);

		// play on elsewhere, then load from the main menu
		GameDriver.run(new Runnable() {
			// These edits differ from the saved values, so anything restored only from memory
			// would fail the checks.
			public void run() {
				GameEngine.role.level = 1;
				canvas().packData = new byte[20][3];
				canvas().mapData[2] = 0;
				engine().taskNum = 0;
			}
		});
		GameDriver.toMainMenu();
		// Entry 1 opens the load screen (31) with slot 1 selected.
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(31, MyGameCanvas.gameStatus);
		// slot 1 is empty: it says so and stays
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(31, MyGameCanvas.gameStatus);
		assertTrue(GameDriver.frames(1).shows("存档为空"));
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		assertTrue(GameDriver.frames(1).shows("等级5"));
		GameDriver.press(MyGameCanvas.KEY_OK);
		// A filled slot starts loading (1), and play resumes at 7 on the saved rank.
		assertEquals(1, MyGameCanvas.gameStatus);
		GameDriver.untilStatus(7, 100);
		assertEquals(2, GameEngine.gameRank);
		assertEquals(5, GameEngine.role.level);
		assertEquals(7, engine().taskNum);
		assertEquals(1, engine().taskID);
		assertEquals(3, canvas().equip_item_ak);
		assertEquals(1, canvas().mapData[2]);
		assertArrayEquals(tasks, engine().taskData);
		assertArrayEquals(scripts, engine().scripeData);
		for (int i = 0; i < pack.length; i++) {
			assertArrayEquals(pack[i], canvas().packData[i]);
		}
		for (int i = 0; i < equip.length; i++) {
			assertArrayEquals(equip[i], MyGameCanvas.equipData[i]);
		}
		// Loading leaves the player at full health.
		assertEquals(GameEngine.role.hp_max, GameEngine.role.hp);
	}

	/**
	 * Clones each row, since clone on a byte[][] copies only the outer array.
	 */
	static byte[][] copy(byte[][] a) {
		byte[][] c = new byte[a.length][];
		for (int i = 0; i < a.length; i++) {
			c[i] = (byte[]) a[i].clone();
		}
		return c;
	}
}
