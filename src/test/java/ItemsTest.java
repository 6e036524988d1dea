/*
 * Drives the running game with GameDriver's key presses and frame steps to check map items, the
 * pack and the character menu's stats, gear and pack screens. Each test starts from the state
 * built by the @Before method: a game being played (status 7), no items on the map, a three-item
 * pack, the new-game gear and no stone bonuses, with the player standing. State is changed inside
 * GameDriver.run, the same route Screen.frame uses to paint. Assertions read the same static game
 * objects that the menus change. Every key sequence depends on where each screen's cursor sits, so
 * adding or removing one press shifts every later step.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Jobs 6 and 12: items lie on the map, go into the pack, and the character menu uses them. */
public class ItemsTest {
	static MyGameCanvas canvas() {
		return MyGameCanvas.me;
	}

	static GameRole role() {
		return GameEngine.role;
	}

	/**
	 * Starts a new game only when none is being played, so later tests reuse the running game. The
	 * Runnable then resets the shared state that an earlier test may have left behind. The wait
	 * allows up to 40 frames for the player to stand with no effect showing.
	 */
	@Before
	public void playingRankZero() {
		if (MyGameCanvas.gameStatus != 7) {
			GameDriver.newGame(0, 1);
			GameDriver.frames(3);
		}
		GameDriver.run(new Runnable() {
			public void run() {
				// Clears items left on the map, so Item.size and isEmpty count only what this test
				// drops.
				GameEngine.Item.removeAllElements();
				// the pack and the gear of a new game
				canvas().packData = new byte[20][3];
				// Pack rows are {count, item id, ...}. Gear rows are {worn flag, item id, colour,
				// ...}, and gear slot 2 is the weapon.
				canvas().packData[0] = new byte[] { 1, 0, 0 };
				canvas().packData[1] = new byte[] { 1, 30, 0 };
				canvas().packData[2] = new byte[] { 1, 10, 0 };
				MyGameCanvas.equipData = new byte[][] { { 0, 0, 0, 0 }, { 0, 10, 1, 0 }, { 1, 20, 2, 0 },
						{ 0, 30, 3, 0 }, { 0, 40, 0, 0 } };
				// Stone bonuses start at zero, so stats carry nothing over from a stone used in an
				// earlier test.
				canvas().equip_item_ak = 0;
				canvas().equip_item_def = 0;
			}
		});
		GameDriver.until("the player to stand", new GameDriver.Condition() {
			public boolean holds() {
				return GameDriver.standing().holds() && GameEngine.EffectV.isEmpty();
			}
		}, 40);
	}

	/** Drops item id as an enemy's death does, where the player stands. */
	static void drop(final int id, final int color) {
		GameDriver.run(new Runnable() {
			public void run() {
				GameEngine.addItem(role().x, role().y, id, color);
			}
		});
	}

	/**
	 * The tests treat getEmpty's result as the number of items in the pack. A pickup raises it by
	 * one, and dropping the only item brings it to 0.
	 */
	static int count(byte[][] pack) {
		return MyGameCanvas.getEmpty(pack);
	}

	@Test
	public void pickUpEquipAndSeeTheStatsChange() {
		drop(23, 1);
		assertTrue(GameDriver.frames(1).image(Tools.IMG_ITEM) != null);
		// before is also the slot that the pickup fills. That is why the pack cursor later moves
		// right exactly before times to reach the new weapon.
		int before = count(canvas().packData);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertTrue(GameEngine.Item.isEmpty());
		assertEquals(before + 1, count(canvas().packData));
		assertTrue(GameDriver.frames(1).shows("获得武器4"));

		// character menu, stats: the weapon worn at the start (id 20, colour 2: attack 5-10, extra 2)
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(23, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(24, MyGameCanvas.gameStatus);
		String attack = (role().attack + 7) + "-" + (role().attack + 12);
		assertTrue(GameDriver.frames(1).shows(attack));
		GameDriver.press(MyGameCanvas.KEY_RS);

		// pack: the new weapon is last; view it, then equip it
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(26, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_RIGHT, before);
		assertEquals(23, canvas().packData[MyGameCanvas.menuIndex[3]][1]);
		assertTrue(GameDriver.frames(1).shows("武器4"));
		// OK on a pack item opens its action list (29). OK on the first action shows the item's
		// details (28).
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(29, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(28, MyGameCanvas.gameStatus);
		Screen view = GameDriver.frames(1);
		assertTrue(view.shows("攻击14-22"));
		assertTrue(view.shows("额外攻击+5"));
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(26, MyGameCanvas.gameStatus);
		// The second action, one press down, equips the weapon into gear slot 2.
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(26, MyGameCanvas.gameStatus);
		assertEquals(23, MyGameCanvas.equipData[2][1]);
		// the weapon it replaced went back into the pack
		assertTrue(canvas().findItemID(20));
		assertTrue(GameDriver.frames(1).shows("已装备武器4"));
		GameDriver.until("the message to pass", new GameDriver.Condition() {
			public boolean holds() {
				return GameEngine.EffectV.isEmpty();
			}
		}, 20);
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(24, MyGameCanvas.gameStatus);
		// 14-22 from the weapon, plus its extra attack 5 for its green colour
		String now = (role().attack + 14 + 5) + "-" + (role().attack + 22 + 5);
		assertTrue(GameDriver.frames(1).shows(now));
		// Two KEY_RS presses leave the stats screen and then the character menu, back to play (7),
		// so the next setup finds a game in progress.
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(7, MyGameCanvas.gameStatus);
	}

	@Test
	public void breakDownUseDropAndTakeOff() {
		// The pack now holds weapon 25 in slot 0 and the hat, id 3, in slot 1. In the action list,
		// view comes first, then use or equip, then break down, then drop.
		GameDriver.run(new Runnable() {
			public void run() {
				canvas().packData = new byte[20][3];
				canvas().packData[0] = new byte[] { 1, 25, 0 };
				canvas().packData[1] = new byte[] { 1, 3, 0 };
			}
		});
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		// break down the weapon: it yields the attack stone (50)
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		// The freed slot closes up: the hat moves to slot 0, and the stone is placed after it.
		assertFalse(canvas().findItemID(25));
		assertEquals(3, canvas().packData[0][1]);
		assertEquals(50, canvas().packData[1][1]);
		GameDriver.frames(25);
		// use the stone: attack rises by one for good
		GameDriver.run(new Runnable() {
			public void run() {
				// Recomputes first, so max_attack reflects the setup's gear before the stone is
				// used.
				MyGameCanvas.me.initRoleEquipProp();
			}
		});
		int attack = role().max_attack;
		// (the action cursor stays where it was: on break down)
		GameDriver.press(MyGameCanvas.KEY_RIGHT);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_UP);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertFalse(canvas().findItemID(50));
		// Using the stone raises equip_item_ak, and initRoleEquipProp turns that into attack. At
		// 1, max_attack is the earlier value plus 1.
		assertEquals(1, canvas().equip_item_ak);
		GameDriver.run(new Runnable() {
			public void run() {
				MyGameCanvas.me.initRoleEquipProp();
			}
		});
		assertEquals(attack + 1, role().max_attack);
		GameDriver.frames(25);
		// drop the hat beside the player
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(0, count(canvas().packData));
		assertEquals(1, GameEngine.Item.size());
		// A map item is an int[] whose index 2 holds the id. The drop places it 15 pixels right of
		// the player's x.
		int[] item = (int[]) GameEngine.Item.elementAt(0);
		assertEquals(3, item[2]);
		assertEquals(role().x + 15, item[0]);
		GameDriver.frames(25);
		GameDriver.press(MyGameCanvas.KEY_RS);

		// take off the weapon worn: it goes back into the pack
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(25, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		// The id is read before the take-off, so the assertion below can find it in the pack.
		int worn = MyGameCanvas.equipData[2][1];
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(27, MyGameCanvas.gameStatus);
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(0, MyGameCanvas.equipData[2][0]);
		assertTrue(canvas().findItemID(worn));
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(7, MyGameCanvas.gameStatus);
	}

	@Test
	public void aFullPackRefusesAnotherItemButLosesNone() {
		GameDriver.run(new Runnable() {
			public void run() {
				// All 20 slots are filled, so there is no empty slot and id 20 is not in the pack.
				for (int i = 0; i < 20; i++) {
					canvas().packData[i] = new byte[] { 1, (byte) i, 0 };
				}
			}
		});
		drop(33, 0);
		// With no room, the item stays on the map.
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(1, GameEngine.Item.size());
		assertFalse(canvas().findItemID(33));

		// taking off the weapon worn finds no room: it stays worn
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_DOWN);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(25, MyGameCanvas.gameStatus);
		assertEquals(1, MyGameCanvas.equipData[2][0]);
		assertFalse(canvas().findItemID(20));
		GameDriver.press(MyGameCanvas.KEY_RS);

		// breaking down one of two weapons adds its stone to the stone's stack
		GameDriver.run(new Runnable() {
			public void run() {
				// Slots 2 to 19 stay full, so the stone from breaking down can only join the
				// existing stack in slot 1.
				canvas().packData[0] = new byte[] { 2, 25, 0 };
				canvas().packData[1] = new byte[] { 1, 50, 0 };
			}
		});
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_OK);
		GameDriver.press(MyGameCanvas.KEY_DOWN, 2);
		GameDriver.press(MyGameCanvas.KEY_OK);
		assertEquals(1, canvas().packData[0][0]);
		assertEquals(2, canvas().packData[1][0]);
		GameDriver.frames(25);
		GameDriver.press(MyGameCanvas.KEY_RS);
		GameDriver.press(MyGameCanvas.KEY_RS);
		assertEquals(7, MyGameCanvas.gameStatus);
	}

	@Test
	public void eachSlotAddsItsOwnStatsByColour() {
		GameDriver.run(new Runnable() {
			public void run() {
				// base is a fresh role at the same level with no gear. Each expected value is its
				// stat plus the itemData columns of the worn slots.
				GameRole base = new GameRole(GameEngine.me);
				base.initProp(role().level);
				// Rows are item ids and columns are stats, paired by the assertions: 4 and 5
				// attack range, 6 extra attack, 7 double attack, 8 magic attack, 9 and 10 defence,
				// 11 and 12 magic defence, 13 HP, 14 MP.
				short[][] d = canvas().itemData;
				// hat 5, ring 15, weapon 25, coat 35, shoes 45, all of the third colour
				MyGameCanvas.equipData = new byte[][] { { 1, 5, 2, 0 }, { 1, 15, 2, 0 }, { 1, 25, 2, 0 },
						{ 1, 35, 2, 0 }, { 1, 45, 2, 0 } };
				canvas().initRoleEquipProp();
				// At colour 2, every slot adds its base and its extra column. For example, the
				// weapon adds column 6 to both ends of the attack range.
				assertEquals(base.defend + d[5][9] + d[5][10] + d[35][9] + d[35][10] + d[45][9] + d[45][10],
						role().defend);
				assertEquals(base.magic_attack + d[5][8], role().magic_attack);
				assertEquals(base.magic_defend + d[15][11] + d[15][12], role().magic_defend);
				assertEquals(base.mp_max + d[15][14], role().mp_max);
				assertEquals(base.attack + d[25][4] + d[25][6], role().min_attack);
				assertEquals(base.attack + d[25][5] + d[25][6], role().max_attack);
				assertEquals(base.hp_max + d[35][13] + d[45][13], role().hp_max);
				// double_attack is the weapon's column 7 alone, with nothing from base.
				assertEquals(d[25][7], role().double_attack);
				// colour 0 gives the base column alone, colour 1 adds the extra one
				MyGameCanvas.equipData = new byte[][] { { 1, 5, 0, 0 }, { 0, 10, 0, 0 }, { 1, 25, 1, 0 },
						{ 0, 30, 0, 0 }, { 0, 40, 0, 0 } };
				canvas().initRoleEquipProp();
				// Slots with worn flag 0 add nothing. The colour-0 hat adds column 9 but neither
				// column 10 nor column 8, while the colour-1 weapon still adds column 6.
				assertEquals(base.defend + d[5][9], role().defend);
				assertEquals(base.magic_attack, role().magic_attack);
				assertEquals(base.attack + d[25][4] + d[25][6], role().min_attack);
			}
		});
	}
}
