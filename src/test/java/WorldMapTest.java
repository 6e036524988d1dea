import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 9: the world map lights unlocked areas, the player walks between them, OK enters one. */
public class WorldMapTest {
	static GameRole role() {
		return GameEngine.role;
	}

	static void walk(int key, int area) {
		GameDriver.press(key);
		assertEquals(area, MyGameCanvas.me.mapIndex);
		GameDriver.until("the walk to area " + area, new GameDriver.Condition() {
			public boolean holds() {
				return role().curStatus == 9;
			}
		}, 40);
		assertEquals(MyGameCanvas.me.mapPos[area][0] + 37, role().x);
	}

	static int litAreas() {
		Screen s = GameDriver.frames(1);
		int lit = 0;
		for (int i = 0; i < s.images.size(); i++) {
			if (((int[]) s.images.elementAt(i))[0] == Tools.IMG_MAP1) {
				lit++;
			}
		}
		return lit;
	}

	@Test
	public void walkBetweenAreasAndEnterOnlyUnlockedOnes() {
		GameDriver.newGame(0, 10);
		// rank 11 ends on the world map, at area 1
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.gameRank = 11;
				MyGameCanvas.setST((byte) 1);
			}
		});
		GameDriver.untilStatus(7, 100);
		GameDriver.run(new Runnable() {
			public void run() {
				role().x = GameMap.mapSize[0] * 24 - 20;
			}
		});
		GameDriver.untilStatus(32, 80);
		assertEquals(1, MyGameCanvas.me.mapIndex);
		GameDriver.frames(2);
		// a new game has areas 0 and 1 open
		assertEquals(2, litAreas());

		// area 2 is locked: OK there does nothing
		walk(MyGameCanvas.KEY_RIGHT, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.frames(3);
		assertEquals(32, MyGameCanvas.gameStatus);
		// unlocked (as the hunter's reward does), it lights up and OK loads rank 2
		GameDriver.run(new Runnable() {
			public void run() {
				MyGameCanvas.me.mapData[2] = 1;
			}
		});
		assertEquals(3, litAreas());
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(1, MyGameCanvas.gameStatus);
		assertEquals(2, GameEngine.gameRank);
		GameDriver.untilStatus(7, 100);
		assertEquals(167, role().y);
	}
}
