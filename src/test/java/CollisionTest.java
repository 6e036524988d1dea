import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The map's collision rules on a small map: floor, wall, ceiling, jump-through and ladder. */
public class CollisionTest {
	static final byte E = (byte) 0xFF, SOLID = 0, PLAT = 1, LADDER = 2;

	/**
	 * Eight columns by six rows of 24 px, written column by column: a floor on row 5, a wall
	 * two tiles high in column 5, a jump-through platform on row 3 over columns 1-2, a solid
	 * ceiling on row 1 over column 3 and a ladder top on row 3 in column 7.
	 */
	static final byte[][] COLUMNS = { { E, E, E, E, E, SOLID }, { E, E, E, PLAT, E, SOLID },
			{ E, E, E, PLAT, E, SOLID }, { E, SOLID, E, E, E, SOLID }, { E, E, E, E, E, SOLID },
			{ E, E, E, SOLID, SOLID, SOLID }, { E, E, E, E, E, SOLID }, { E, E, E, LADDER, E, SOLID } };

	static GameRole role() {
		return GameEngine.role;
	}

	@BeforeClass
	public static void smallMap() {
		GameDriver.newGame(0, 10);
		GameDriver.run(new Runnable() {
			public void run() {
				GameMap map = GameEngine.map;
				GameMap.mapSize[0] = COLUMNS.length;
				GameMap.mapSize[1] = 6;
				map.mapData = new byte[COLUMNS.length * 6];
				for (int c = 0; c < COLUMNS.length; c++) {
					System.arraycopy(COLUMNS[c], 0, map.mapData, c * 6, 6);
				}
				map.tileProperties = new short[] { 0, (short) 0xA000, (short) 0xE800 };
			}
		});
	}

	/** Places the player at x, y standing still and moves it by mx, my as one tick of play does. */
	static void move(final int x, final int y, final int mx, final int my) {
		GameDriver.run(new Runnable() {
			public void run() {
				role().x = x;
				role().y = y;
				role().curStatus = role().nextStatus = 15;
				role().roleMove(mx, my);
			}
		});
	}

	@Test
	public void floorStopsAFallOnTheTileEdge() {
		assertFalse(GameEngine.map.canFall(10, 125));
		assertTrue(GameEngine.map.canFall(10, 100));
		move(100, 110, 0, 12);
		assertEquals(119, role().y);
		assertEquals(39, role().nextStatus);
	}

	@Test
	public void wallStopsAWalkFlushWithIt() {
		assertFalse(GameEngine.map.canRun(125, 100));
		move(96, 119, 7, 0);
		assertEquals(120 - 24 - 1, role().x);
		move(150, 119, -7, 0);
		assertEquals(144, role().x);
	}

	@Test
	public void ceilingStopsARiseAndJumpThroughLetsItPass() {
		assertFalse(GameEngine.map.canUp(80, 30));
		move(74, 90, 0, -12);
		// head just under the ceiling tile on row 1
		assertEquals(48 + 36, role().y);
		// the head rises into the platform's row and on through it
		assertTrue(GameEngine.map.canUp(30, 80));
		move(26, 130, 0, -12);
		assertEquals(118, role().y);
		// and it holds from above
		move(26, 65, 0, 12);
		assertEquals(71, role().y);
	}

	@Test
	public void aLadderHoldsAFall() {
		assertTrue(GameEngine.map.isLadder(180, 80));
		assertTrue(GameEngine.map.canFall(175, 80));
		move(168, 65, 0, 12);
		assertEquals(71, role().y);
	}
}
