import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Random;

import org.junit.Test;

/**
 * Job 5 for every enemy type: on each rank that has enemies (and each boss variant), every
 * enemy stands on ground, patrols and turns, attacks or shoots when the player comes near, dies
 * under a skill and gives its experience, with no exception on the way.
 */
public class EnemyTypesTest {
	static GameRole role() {
		return GameEngine.role;
	}

	/** {rank, the task that must be active for its variant, or -1}; the dragon's rank last. */
	static final int[][] RANKS = { { 1, -1 }, { 11, -1 }, { 3, -1 }, { 4, -1 }, { 5, -1 },
			{ 6, -1 }, { 7, -1 }, { 8, -1 }, { 61, -1 }, { 81, -1 }, { 31, 5 }, { 31, 12 },
			{ 31, -1 }, { 51, 10 }, { 71, 11 }, { 9, 14 } };

	final Hashtable attacked = new Hashtable();
	final Hashtable died = new Hashtable();

	@Test
	public void everyEnemyTypeLivesItsWholeLifeOnEveryRank() {
		GameEngine.rnd = new Random(3);
		GameDriver.newGame(1, 13);
		for (int r = 0; r < RANKS.length; r++) {
			load(RANKS[r][0], RANKS[r][1]);
			GameRole[] enemy = GameEngine.me.enemy;
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].type != GameRole.TYPE_鱼) {
					assertFalse("enemy " + i + " of rank " + RANKS[r][0] + " stands on nothing",
							GameEngine.map.canFall(enemy[i].x + enemy[i].w / 2, enemy[i].y + 1));
				}
			}
			patrols(enemy);
			for (int i = 0; i < enemy.length; i++) {
				attacks(enemy[i]);
			}
			// bosses stand first in their rank's list; they die last
			for (int i = enemy.length - 1; i >= 0; i--) {
				if (enemy[i].hp > 0) {
					dies(enemy[i]);
				}
			}
			// enemies that a skill aimed at a neighbour killed end their death as well
			GameDriver.frames(20);
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].curStatus == 19) {
					died.put(new Integer(enemy[i].type), "");
				}
			}
		}
		int[] types = { 2, 4, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 };
		for (int i = 0; i < types.length; i++) {
			assertTrue("type " + types[i] + " ends", died.containsKey(new Integer(types[i])));
			if (types[i] != GameRole.TYPE_鱼 && types[i] != GameRole.TYPE_三太子) {
				assertTrue("type " + types[i] + " attacked", attacked.containsKey(new Integer(types[i])));
			}
		}
	}

	/** Loads rank through the load screen, with the player strong enough to take any hit. */
	static void load(final int rank, final int task) {
		GameDriver.run(new Runnable() {
			public void run() {
				for (int i = 0; i < GameEngine.me.taskData.length; i++) {
					GameEngine.me.taskData[i] = -1;
				}
				if (task >= 0) {
					GameEngine.me.taskData[task] = 0;
				}
				GameEngine.me.scriptcurIndex = 9;
				role().level = 99;
				GameEngine.gameRank = (byte) rank;
				MyGameCanvas.setST((byte) 1);
			}
		});
		GameDriver.untilStatus(7, 100);
		assertEquals(rank, GameEngine.gameRank);
	}

	/** Every walking enemy moves and turns while the player keeps away. */
	static void patrols(GameRole[] enemy) {
		int n = enemy.length;
		int[] x0 = new int[n];
		boolean[] moved = new boolean[n];
		boolean[] turned = new boolean[n];
		boolean[] left = new boolean[n];
		for (int i = 0; i < n; i++) {
			x0[i] = enemy[i].x;
			left[i] = enemy[i].isLeft;
		}
		for (int f = 0; f < 250; f++) {
			GameDriver.frames(1);
			for (int i = 0; i < n; i++) {
				moved[i] |= enemy[i].x != x0[i];
				turned[i] |= enemy[i].isLeft != left[i];
			}
		}
		for (int i = 0; i < n; i++) {
			if (enemy[i].type != GameRole.TYPE_三太子) {
				assertTrue("enemy " + i + " (type " + enemy[i].type + ") patrols", moved[i] && turned[i]);
			}
		}
	}

	/** Brings the player next to e until it attacks (and shoots, if it is a shooter). */
	void attacks(final GameRole e) {
		Integer type = new Integer(e.type);
		boolean shoots = e.type == GameRole.TYPE_飞刀兵 || e.type == GameRole.TYPE_符仙
				|| e.type == GameRole.TYPE_山大王 || e.type == GameRole.TYPE_龙王;
		if (e.type != GameRole.TYPE_鱼 && e.type != GameRole.TYPE_三太子) {
			int shots = 0;
			boolean attacks = false;
			for (int f = 0; f < 200 && !(attacks && (!shoots || shots > 0)); f++) {
				GameDriver.run(new Runnable() {
					public void run() {
						role().x = e.x + e.w / 2 - role().w / 2 - 10;
						role().y = e.y;
					}
				});
				GameDriver.frames(1);
				attacks |= e.curStatus == 23 || e.curStatus == 10;
				shots = Math.max(shots, GameEngine.enemyShot.size());
			}
			assertTrue("type " + e.type + " attacks", attacks);
			assertTrue("type " + e.type + " shoots", !shoots || shots > 0);
			attacked.put(type, type);
		}
	}

	/** Kills e with skills, and steps through its death. */
	void dies(final GameRole e) {
		Integer type = new Integer(e.type);
		int exp = role().exp;
		// the third prince is not killed: at a fifth of his life the fight ends through the task
		boolean prince = e.type == GameRole.TYPE_三太子;
		for (int f = 0; prince ? e.hp > e.hp_max / 5 : e.hp > 0; f++) {
			assertTrue("type " + e.type + " dies under skills", f < 250);
			GameDriver.run(new Runnable() {
				public void run() {
					// the camera follows the player, and shots off the view are dropped
					role().x = e.x;
					if (GameEngine.roleShot.isEmpty()) {
						GameEngine.addToVector(e.x, e.y, GameEngine.ROLE_FIRE_SKILL, false, 0, 0, 56, 56,
								0, GameEngine.roleShot);
					}
				}
			});
			GameDriver.frames(1);
		}
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.roleShot.removeAllElements();
			}
		});
		if (prince) {
			GameDriver.frames(1);
			assertEquals(11, GameEngine.me.taskID);
			assertEquals(1, GameEngine.me.taskData[10]);
			died.put(type, type);
			return;
		}
		if (e.type != GameRole.TYPE_龙王) {
			assertTrue("type " + e.type + " gives experience", role().exp >= exp + e.exp);
		}
		for (int f = 0; e.curStatus != 19 && e.nextStatus != 19; f++) {
			assertTrue("type " + e.type + " ends its death", f < 100);
			if (MyGameCanvas.gameStatus == 10) {
				GameDriver.press(MyGameCanvas.KEY_OK);
			}
			GameDriver.frames(1);
		}
		died.put(type, type);
		// a boss's last words end in dialogue: page through it back to play
		GameDriver.pageThrough();
		if (e.type == GameRole.TYPE_龙王) {
			// the dragon's defeat ends the journey: the pass effect leads back to rank 0
			assertEquals(15, MyGameCanvas.gameStatus);
			assertEquals(0, GameEngine.me.nextRank);
		} else {
			assertEquals(7, MyGameCanvas.gameStatus);
		}
	}
}
