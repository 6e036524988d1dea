import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

/** Job 5: an enemy's life on rank 1. */
public class EnemyTest {
	static GameRole role() {
		return GameEngine.role;
	}

	@Before
	public void onRankOne() {
		GameEngine.rnd = new Random(7);
		if (MyGameCanvas.gameStatus != 7 || GameEngine.gameRank != 1) {
			GameDriver.newGame(1, 1);
		}
	}

	/** Sets the player's level, refills it, and places it at x, y facing right. */
	static void player(final int level, final int x, final int y) {
		GameDriver.run(new Runnable() {
			public void run() {
				role().level = level;
				MyGameCanvas.me.initRoleEquipProp();
				role().hp = role().hp_max;
				role().mp = role().mp_max;
				role().x = x;
				role().y = y;
				role().isLeft = false;
			}
		});
	}

	@Test
	public void banditDiesUnderThePlayersBlowsAndGivesExperience() {
		final GameRole bandit = GameEngine.me.enemy[2];
		assertEquals(GameRole.TYPE_土匪, bandit.type);
		player(10, 10, 143);
		int exp = role().exp;
		for (int blows = 0; bandit.hp > 0; blows++) {
			assertTrue("still alive after 20 blows", blows < 20);
			player(10, bandit.x - (bandit.isLeft ? bandit.lx : bandit.rx) - 40, bandit.y);
			GameDriver.press(MyGameCanvas.KEY_OK);
			GameDriver.until("the blow to end", GameDriver.standing(), 20);
		}
		// (a boar caught by the same blows gives its share too)
		assertTrue(role().exp >= exp + bandit.exp);
		GameDriver.until("the bandit's death", new GameDriver.Condition() {
			public boolean holds() {
				return bandit.curStatus == 19;
			}
		}, 20);
		// the dead are neither drawn nor hit
		int hp = bandit.hp;
		GameDriver.frames(5);
		assertEquals(hp, bandit.hp);
	}
}
