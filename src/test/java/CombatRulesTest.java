/*
 * Checks damage, the guard after a hit, levelling up and the length of one blow against the
 * running game on rank 0, with each change made on the event thread through GameDriver. Every test
 * starts from a standing, refilled level-1 player, and a new game starts only when play is not
 * already running, so the tests share one session.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The combat rules the player and the enemies rest on, on rank 0 where no enemy interferes. */
public class CombatRulesTest {
	static GameRole role() {
		return GameEngine.role;
	}

	@Before
	public void onRankZero() {
		if (MyGameCanvas.gameStatus != 7) {
			GameDriver.newGame(0, 1);
		}
		GameDriver.run(new Runnable() {
			public void run() {
				role().level = 1;
				MyGameCanvas.me.initRoleEquipProp();
				role().hp = role().hp_max;
				// Clears any guard left from an earlier test, so the first hit below is not
				// ignored.
				role().injureTime = 0;
			}
		});
		GameDriver.until("the player to stand", GameDriver.standing(), 30);
	}

	/** A bandit of level 3 made the way GameEngine.initEnemy makes its enemies. */
	static GameRole bandit() {
		GameRole e = new GameRole(GameEngine.me);
		e.initEnemy(new short[] { 300, 215, GameRole.TYPE_土匪, 0, 87, 3 });
		return e;
	}

	@Test
	public void damageIsAttackLessDefenceAndAtLeastOne() {
		GameDriver.run(new Runnable() {
			public void run() {
				int hp = role().hp;
				// 100 attack less 30 defence takes 70 hp.
				role().InjureRole(100, 30);
				assertEquals(hp - 70, role().hp);
				// the guard after a hit ignores the next one
				role().InjureRole(100, 30);
				assertEquals(hp - 70, role().hp);
				role().injureTime = 0;
				// 10 less 30 is below zero, so the loss is raised to the minimum of 1, for 71 in
				// all.
				role().InjureRole(10, 30);
				assertEquals(hp - 71, role().hp);

				GameRole bandit = bandit();
				int before = bandit.hp;
				bandit.InjureEnemy(false);
				int hit = before - bandit.hp;
				assertTrue(hit >= Math.max(1, role().min_attack - bandit.defend));
				assertTrue(hit <= Math.max(1, role().max_attack - bandit.defend));
				// a second blow inside the guard does nothing
				bandit.InjureEnemy(false);
				assertEquals(before - hit, bandit.hp);
			}
		});
	}

	@Test
	public void levelUpRaisesStatsAndRefills() {
		GameDriver.run(new Runnable() {
			public void run() {
				int attack = role().max_attack;
				int hpMax = role().hp_max;
				role().hp = 1;
				// One point short of the threshold, so the bandit's experience completes level 1,
				// and exp then starts again from 0.
				role().exp = role().exp_up - 1;
				bandit().upleavel(role());
				assertEquals(2, role().level);
				assertEquals(0, role().exp);
				assertEquals(hpMax + 20, role().hp_max);
				assertEquals(attack + 8, role().max_attack);
				assertEquals(role().hp_max, role().hp);
				// For level 2 the new threshold is 3 * 2 * 2 + 10 = 22.
				assertEquals(3 * 2 * 2 + 10, role().exp_up);
			}
		});
	}

	@Test
	public void oneBlowStopsAfterThreeFramesWithoutAnotherPress() {
		GameDriver.frames(3);
		GameDriver.press(MyGameCanvas.KEY_OK);
		int frames = 0;
		int last = 0;
		// Up to 10 frames, ending once the player is back to standing after the first frame;
		// curIndex is read on each frame of the blow, status 10.
		for (; frames < 10 && (role().curStatus != 9 || frames == 0); frames++) {
			GameDriver.frames(1);
			if (role().curStatus == 10) {
				last = role().curIndex;
			}
		}
		assertEquals(20, last);
	}
}
