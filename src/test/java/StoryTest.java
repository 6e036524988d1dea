import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 7 and 20: the scripted scenes run in order, each where and when its rank calls it, and
 * after the dragon king the last one plays on rank 0 and the ending leads to the main menu.
 */
public class StoryTest {
	static GameEngine engine() {
		return GameEngine.me;
	}

	static GameRole role() {
		return GameEngine.role;
	}

	/** Loads rank with the scripts before script played, and the tasks given. */
	static void load(final int rank, final int script, final int[] activeTasks) {
		GameDriver.run(new Runnable() {
			public void run() {
				for (int i = 0; i < engine().scripeData.length; i++) {
					engine().scripeData[i] = (byte) (i < script ? 1 : 0);
				}
				for (int i = 0; i < engine().taskData.length; i++) {
					engine().taskData[i] = 1;
				}
				for (int i = 0; i < activeTasks.length; i++) {
					engine().taskData[activeTasks[i]] = 0;
				}
				role().level = 30;
				GameEngine.gameRank = (byte) rank;
				MyGameCanvas.setST((byte) 1);
			}
		});
		GameDriver.untilStatus(7, 100);
	}

	/** Moves the player to x on the ground and waits for the scene's dialogue, then pages it. */
	static void scene(final int x, int dialogue) {
		GameDriver.run(new Runnable() {
			public void run() {
				role().x = x;
			}
		});
		GameDriver.untilStatus(10, 100);
		assertEquals(dialogue, MyGameCanvas.eventType);
		GameDriver.pageThrough();
	}

	static void sceneEnds(final int script) {
		GameDriver.until("the end of script " + script, new GameDriver.Condition() {
			public boolean holds() {
				return engine().scripeData[script] == 1 && !engine().isScripe;
			}
		}, 200);
	}

	@Test
	public void theScenesRunInOrderToTheEnding() {
		GameDriver.newGame(0, 1);
		// 1: on rank 31 past x 320, the wheels the old man gave are taken
		GameDriver.run(new Runnable() {
			public void run() {
				MyGameCanvas.me.setItem(MyGameCanvas.getEmpty(MyGameCanvas.me.packData),
						MyGameCanvas.me.packData, (byte) 55, (byte) 0);
			}
		});
		load(31, 1, new int[] { 5 });
		scene(330, 19);
		sceneEnds(1);
		assertTrue(!MyGameCanvas.me.findItemID(55));
		// 2: on rank 4, at the man by the sea
		load(4, 2, new int[] { 8 });
		scene(engine().npcPos[6][0], 23);
		sceneEnds(2);
		// 3: on rank 51 near its end, and 4: the prince at a fifth of his life runs away
		load(51, 3, new int[] { 10 });
		scene(1630, 24);
		sceneEnds(3);
		final GameRole prince = engine().enemy[0];
		assertEquals(GameRole.TYPE_三太子, prince.type);
		GameDriver.run(new Runnable() {
			public void run() {
				prince.hp = prince.hp_max / 5;
			}
		});
		GameDriver.untilStatus(10, 20);
		assertEquals(25, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		sceneEnds(4);
		assertEquals(1, MyGameCanvas.me.mapData[6]);
		assertEquals(19, prince.curStatus);
		// 5: on rank 71 past x 1300, 6: back on rank 31
		load(71, 5, new int[] { 11 });
		scene(1310, 26);
		sceneEnds(5);
		load(31, 6, new int[] { 12 });
		scene(330, 20);
		sceneEnds(6);
		// 7: at home on rank 0, two talks around a dark scene
		load(0, 7, new int[] { 13 });
		GameDriver.untilStatus(10, 20);
		assertEquals(4, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		GameDriver.untilStatus(10, 60);
		assertEquals(5, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		sceneEnds(7);
		assertEquals(1, MyGameCanvas.me.mapData[8]);
		assertEquals(14, engine().taskID);
		// 8: on rank 9 before the dragon king, who then fights
		load(9, 8, new int[] { 14 });
		scene(1510, 28);
		sceneEnds(8);
		final GameRole dragon = engine().enemy[0];
		assertEquals(GameRole.TYPE_龙王, dragon.type);
		GameDriver.run(new Runnable() {
			public void run() {
				role().level = 99;
				MyGameCanvas.me.initRoleEquipProp();
				role().hp = role().hp_max;
			}
		});
		for (int f = 0; dragon.hp > 0; f++) {
			assertTrue("the dragon king falls", f < 300);
			GameDriver.run(new Runnable() {
				public void run() {
					role().x = dragon.x - 20;
					role().y = dragon.y;
					if (GameEngine.roleShot.isEmpty()) {
						GameEngine.addToVector(dragon.x, dragon.y, GameEngine.ROLE_FIRE_SKILL, false, 0, 0,
								56, 56, 0, GameEngine.roleShot);
					}
				}
			});
			GameDriver.frames(1);
		}
		// his last words, then home to rank 0, where the last scene leads to the ending
		GameDriver.untilStatus(10, 20);
		assertEquals(29, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		assertEquals(1, engine().taskData[14]);
		GameDriver.untilStatus(1, 60);
		assertEquals(0, GameEngine.gameRank);
		GameDriver.untilStatus(10, 100);
		assertEquals(6, MyGameCanvas.eventType);
		GameDriver.pageThrough();
		GameDriver.untilStatus(18, 20);
		assertEquals(1, engine().scripeData[9]);
		assertTrue(GameDriver.frames(1).shows("未完待续"));
		GameDriver.untilStatus(2, 120);
	}
}
