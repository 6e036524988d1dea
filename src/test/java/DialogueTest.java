import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: the opening scene's dialogue, and the hunter's two tasks on rank 0. */
public class DialogueTest {
	static GameEngine engine() {
		return GameEngine.me;
	}

	@Test
	public void openingSceneTalksThenHunterGivesAndTakesTasks() {
		GameDriver.newGame(0, 0);
		GameDriver.untilStatus(10, 40);
		assertEquals(0, MyGameCanvas.eventType);
		String shown = GameDriver.pageThrough();
		// every line of group 0 was shown, the long first one over three rows
		assertTrue(shown, shown.indexOf("第0段第1句，这|一句较长，要翻页|看完。|") >= 0);
		for (int line = 2; line <= 6; line++) {
			assertTrue(shown, shown.indexOf("第0段第" + line + "句|") >= 0);
		}
		assertEquals(7, MyGameCanvas.gameStatus);
		GameDriver.until("the end of the opening scene", new GameDriver.Condition() {
			public boolean holds() {
				return !engine().isScripe;
			}
		}, 100);
		assertEquals(1, engine().scripeData[0]);
		assertEquals(0, engine().taskData[0]);

		// beside the hunter, OK hands in the first task: dialogue 1, task 1 begins
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.role.x = engine().npcPos[4][0];
				GameEngine.role.y = engine().npcPos[4][1];
			}
		});
		GameDriver.frames(2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(10, MyGameCanvas.gameStatus);
		assertEquals(1, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		assertEquals(1, engine().taskData[0]);
		assertEquals(0, engine().taskData[1]);
		assertEquals(1, engine().taskID);

		// with fewer than ten boars he only talks
		GameDriver.frames(2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(35, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		assertEquals(0, engine().taskData[1]);

		// after ten boars: dialogue 2, the reward drops and area 2 opens on the world map
		GameDriver.run(new Runnable() {
			public void run() {
				engine().taskNum = 10;
			}
		});
		GameDriver.frames(2);
		assertFalse(MyGameCanvas.me.mapData[2] == 1);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(2, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		assertEquals(1, engine().taskData[1]);
		assertEquals(2, engine().taskID);
		assertEquals(1, MyGameCanvas.me.mapData[2]);
		assertEquals(21, ((int[]) GameEngine.Item.elementAt(0))[2]);
	}
}
