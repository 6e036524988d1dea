import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: the player on rank 0 of a new game, driven by the phone's keys. */
public class PlayerTest {
	static GameRole role() {
		return GameEngine.role;
	}

	@Test
	public void playerRunsJumpsCrouchesAttacksCastsAndDies() {
		GameDriver.newGame(0, 1);
		GameDriver.frames(3);
		assertEquals(9, role().curStatus);
		assertEquals(215, role().y);
		int x0 = role().x;
		int screenX = GameDriver.frames(1).image(Tools.IMG_ROLE)[1];

		// run right, then left: the block moves on screen and the camera follows
		GameDriver.hold(MyGameCanvas.KEY_RIGHT, 5);
		assertEquals(x0 + 35, role().x);
		assertEquals(screenX + 35, GameDriver.frames(1).image(Tools.IMG_ROLE)[1]);
		GameDriver.hold(MyGameCanvas.KEY_RIGHT, 20);
		assertTrue(GameMap.setOffX > 0);
		int x1 = role().x;
		GameDriver.hold(MyGameCanvas.KEY_4, 5);
		assertEquals(x1 - 35, role().x);
		assertTrue(role().isLeft);

		// jump straight up and land; 3 jumps to the right
		GameDriver.press(MyGameCanvas.KEY_UP);
		GameDriver.frames(4);
		assertTrue(role().y < 215 - 30);
		GameDriver.until("landing", GameDriver.standing(), 30);
		assertEquals(215, role().y);
		int x2 = role().x;
		GameDriver.press(MyGameCanvas.KEY_3);
		GameDriver.until("landing", GameDriver.standing(), 30);
		assertTrue(role().x > x2);
		assertTrue(!role().isLeft);

		// crouch while down is held
		GameDriver.keys().keyPressed(MyGameCanvas.KEY_DOWN);
		GameDriver.frames(2);
		assertEquals(4, role().curStatus);
		assertEquals(45, role().curIndex);
		GameDriver.keys().keyReleased(MyGameCanvas.KEY_DOWN);
		GameDriver.frames(2);
		assertEquals(9, role().curStatus);

		// the full combo: three presses play all seven attack frames
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.frames(1);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.frames(1);
		GameDriver.press(MyGameCanvas.KEY_5);
		int last = 0;
		for (int i = 0; i < 8; i++) {
			GameDriver.frames(1);
			if (role().curStatus == 10) {
				last = role().curIndex;
			}
		}
		assertEquals(24, last);
		GameDriver.until("the end of the combo", GameDriver.standing(), 10);

		// 7 switches the skill, 9 casts it for 30 MP
		int mp = role().mp;
		GameDriver.press(MyGameCanvas.KEY_7);
		assertEquals(1, role().skillnum);
		GameDriver.press(MyGameCanvas.KEY_9);
		GameDriver.frames(1);
		assertEquals(13, role().curStatus);
		assertEquals(mp - 30, role().mp);
		assertEquals(1, GameEngine.roleShot.size());
		GameDriver.until("the end of the skill", GameDriver.standing(), 20);
		GameDriver.press(MyGameCanvas.KEY_7);
		GameDriver.press(MyGameCanvas.KEY_9);
		GameDriver.frames(1);
		assertEquals(12, role().curStatus);
		assertEquals(mp - 60, role().mp);
		GameDriver.until("the end of the skill", GameDriver.standing(), 20);

		// an enemy shot hurts, and a last one kills: the death pose plays with no exception
		int hp = role().hp;
		shootAtPlayer();
		GameDriver.frames(2);
		assertEquals(17, role().curStatus);
		assertTrue(role().hp < hp);
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.enemyShot.removeAllElements();
			}
		});
		GameDriver.until("the guard after the hit to pass", new GameDriver.Condition() {
			public boolean holds() {
				return role().injureTime == 0;
			}
		}, 20);
		assertEquals(9, role().curStatus);
		shootAtPlayer();
		GameDriver.frames(8);
		assertTrue(role().hp <= 0);
		assertEquals(7, role().curStatus);
		assertEquals(30, role().curIndex);
	}

	static void shootAtPlayer() {
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.addToVector(role().x, role().y - 10, GameEngine.FIRE_KNIFE, true, 0, 0, 27,
						8, 0, GameEngine.enemyShot);
			}
		});
	}

}
