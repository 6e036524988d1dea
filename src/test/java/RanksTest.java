import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 3, 8 and 9: every rank loads, the player lands, walking to the exit line ends the rank. */
public class RanksTest {
	static GameEngine engine() {
		return GameEngine.me;
	}

	static GameRole role() {
		return GameEngine.role;
	}

	/** {rank, next rank or -1 for the world map, the world-map area it returns to}. */
	static final int[][] CHAIN = { { 0, -1, 0 }, { 1, 11, 0 }, { 11, -1, 1 }, { 2, -1, 2 },
			{ 3, 31, 0 }, { 31, -1, 3 }, { 4, -1, 4 }, { 5, 51, 0 }, { 51, -1, 5 }, { 6, 61, 0 },
			{ 61, -1, 6 }, { 7, 71, 0 }, { 71, -1, 7 }, { 8, 81, 0 }, { 81, -1, 8 }, { 9, 0, 0 } };

	/** Loads rank through the load screen with every script played and each exit's condition met. */
	static void load(final int rank) {
		GameDriver.run(new Runnable() {
			public void run() {
				for (int i = 0; i < engine().scripeData.length; i++) {
					engine().scripeData[i] = 1;
				}
				for (int i = 0; i < engine().taskData.length; i++) {
					engine().taskData[i] = 1;
				}
				// rank 71 lets the player go while task 12 is on
				engine().taskData[12] = 0;
				engine().taskID = 13;
				engine().scriptcurIndex = 10;
				role().level = 99;
				GameEngine.gameRank = (byte) rank;
				MyGameCanvas.setST((byte) 1);
			}
		});
		GameDriver.untilStatus(7, 100);
	}

	static boolean onGround(int x, int y) {
		return !GameEngine.map.canFall(x, y + 1);
	}

	@Test
	public void everyRankLoadsWithEveryoneOnGroundAndEndsAtItsExit() {
		GameDriver.newGame(0, 10);
		for (int r = 0; r < CHAIN.length; r++) {
			final int rank = CHAIN[r][0];
			load(rank);
			assertEquals(rank, GameEngine.gameRank);
			GameDriver.until("the player to land on rank " + rank, new GameDriver.Condition() {
				public boolean holds() {
					return role().curStatus == 9 && onGround(role().x + 5, role().y);
				}
			}, 40);
			GameRole[] enemy = engine().enemy;
			for (int i = 0; enemy != null && i < enemy.length; i++) {
				if (enemy[i].type != GameRole.TYPE_鱼) {
					assertTrue("enemy " + i + " of rank " + rank + " on ground",
							onGround(enemy[i].x + enemy[i].w / 2, enemy[i].y));
				}
			}
			int[] npcs = rank == 0 ? new int[] { 4 } : rank == 2 ? new int[] { 7, 8, 12, 13 }
					: rank == 4 ? new int[] { 6 } : new int[0];
			for (int i = 0; i < npcs.length; i++) {
				short[] p = engine().npcPos[npcs[i]];
				assertTrue("NPC " + npcs[i] + " on ground", onGround(p[0] + 10, p[1]));
			}
			if (rank == 9) {
				// the last rank has no exit: it ends with its boss
				continue;
			}
			// walk right from a little before the exit line
			final int exit = GameMap.mapSize[0] * 24 - 30;
			GameDriver.run(new Runnable() {
				public void run() {
					role().x = exit - 60;
				}
			});
			GameDriver.until("the fall to the ground", GameDriver.standing(), 40);
			GameDriver.keys().keyPressed(MyGameCanvas.KEY_RIGHT);
			GameDriver.until("the pass effect of rank " + rank, new GameDriver.Condition() {
				public boolean holds() {
					return MyGameCanvas.gameStatus == 15;
				}
			}, 30);
			GameDriver.keys().keyReleased(MyGameCanvas.KEY_RIGHT);
			assertTrue(role().x > exit);
			assertEquals(CHAIN[r][1], engine().nextRank);
			if (CHAIN[r][1] == -1) {
				GameDriver.untilStatus(32, 40);
				assertEquals(CHAIN[r][2], MyGameCanvas.me.mapIndex);
			} else {
				GameDriver.untilStatus(1, 40);
				assertEquals(CHAIN[r][1], GameEngine.gameRank);
			}
		}
		// the exits that open new areas
		assertEquals(1, MyGameCanvas.me.mapData[7]);
		assertEquals(1, MyGameCanvas.me.mapData[9]);
	}

	@Test
	public void anExitWhoseConditionFailsKeepsThePlayer() {
		GameDriver.newGame(0, 10);
		// rank 0 before the hunter's second task, rank 4 before its scene, rank 31 with the
		// mountain king's task open, rank 51 before its scenes, rank 71 once task 12 is done
		final int[] ranks = { 0, 4, 31, 51, 71 };
		for (int r = 0; r < ranks.length; r++) {
			final int rank = ranks[r];
			load(rank);
			GameDriver.run(new Runnable() {
				public void run() {
					switch (rank) {
					case 0:
						engine().taskData[1] = -1;
						break;
					case 4:
						engine().scripeData[2] = 0;
						break;
					case 31:
						engine().taskID = 5;
						engine().taskData[5] = 0;
						break;
					case 51:
						engine().scriptcurIndex = 4;
						break;
					case 71:
						engine().taskData[12] = 1;
						break;
					}
					role().x = GameMap.mapSize[0] * 24 - 40;
				}
			});
			GameDriver.hold(MyGameCanvas.KEY_RIGHT, 10);
			assertTrue(role().x > GameMap.mapSize[0] * 24 - 30);
			assertEquals("rank " + rank, 7, MyGameCanvas.gameStatus);
		}
	}
}
