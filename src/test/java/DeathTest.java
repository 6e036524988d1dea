/*
 * Kills the player on rank 1 by keeping it on a bandit's spot, then checks both answers on the
 * continue screen: OK reloads the same rank with a refilled player at its start, and the right
 * soft key goes to the main menu on rank 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/** Job 10: enemies beat the player to death; the continue screen reloads the rank or quits. */
public class DeathTest {
	static GameRole role() {
		return GameEngine.role;
	}

	/** Stands the player among rank 1's bandits until their blows kill it. */
	static void dieOnRankOne() {
		// A fixed seed makes the enemies' random choices, and so the frame of death, the same on
		// every run.
		GameEngine.rnd = new Random(5);
		GameDriver.newGame(1, 1);
		final GameRole bandit = GameEngine.me.enemy[2];
		for (int f = 0; role().hp > 0; f++) {
			assertTrue("the bandits kill the player", f < 2000);
			GameDriver.run(new Runnable() {
				public void run() {
					role().x = bandit.x;
					role().y = bandit.y;
				}
			});
			GameDriver.frames(1);
		}
		assertEquals(7, role().nextStatus);
		// Status 15 comes before status 20, whose frame shows the continue prompt.
		GameDriver.untilStatus(15, 20);
		GameDriver.untilStatus(20, 40);
		Screen s = GameDriver.frames(1);
		assertTrue(s.shows("是否继续游戏"));
	}

	@Test
	public void okOnTheContinueScreenReloadsTheRankWithFullHp() {
		dieOnRankOne();
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(1, MyGameCanvas.gameStatus);
		GameDriver.untilStatus(7, 100);
		assertEquals(1, GameEngine.gameRank);
		assertEquals(role().hp_max, role().hp);
		assertEquals(0, role().exp);
		assertEquals(9, role().curStatus);
		assertEquals(10, role().x);
	}

	@Test
	public void theRightSoftKeyOnTheContinueScreenGoesToTheMainMenu() {
		dieOnRankOne();
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(2, MyGameCanvas.gameStatus);
		GameDriver.frames(2);
		assertEquals(0, GameEngine.gameRank);
	}
}
