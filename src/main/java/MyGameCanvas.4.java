/*
 * Runs the game's input as a state machine on the static gameStatus byte. Every key first goes to
 * engine.ctrl, then the case for the current status moves a cursor or calls setST to change
 * screens. The cursor may be m_index, index or a slot of menuIndex, and most cursors wrap around.
 * Help, settings, about and exit screens go back through setST(lastStatus). The inventory screens
 * share packData, equipData and menuIndex[3] as the selected pack slot. Drawing queues object ids
 * in Tools.drawObj, orders them by drawLevel, draws them and then empties the queue.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//游戏主画布
public final class MyGameCanvas extends Canvas {
	/**
	 * One static player serves every screen; states 4, 20 and 100 stop it or restart track 1
	 * depending on isSound.
	 */
	static SoundPlayerUtil soundPlayer = new SoundPlayerUtil();
	/**
	 * Status starts at -3, so key presses go to Extra.ctrl until something calls setST.
	 */
	static byte gameStatus = -3;
	static byte lastStatus = -3;
	/**
	 * Cursor shared by three users: the help pages (status 5), the three-entry menu of status 8,
	 * and the talk screen (status 10), which resets it.
	 */
	static int index = 0;
	/**
	 * Cursor for the main menu (status 2) and the in-game menu (status 3); both reset it to 0
	 * after a choice, so the next menu opens on its first entry.
	 */
	static int m_index = 0;
	GameEngine engine;
	/**
	 * Status restored when -7 is pressed in status 37; it is assigned straight to gameStatus
	 * without going through setST.
	 */
	byte lasttele;
	boolean isTel;
	// 主菜单
	String[] menuStr = { "新游戏", "读取存档", "更多游戏", "设置", "帮助", "关于", "退出" };
	// game中的菜单
	String[] midStr = { "返回游戏", "帮助", "设置", "返回菜单" };
	String[] str = null;
	/**
	 * Chosen in status 22: when true a confirm key leads to status 18, otherwise to status 1.
	 */
	boolean isPass;
	/**
	 * Only the first confirm in status 10 resets index; later presses change nothing while this
	 * stays true.
	 */
	boolean talkkeyPressed;
	/**
	 * Upper bound for help paging; with pages at 0 or 1, the right key never advances index.
	 */
	private int pages;
	boolean keypress;
	boolean isPress;
	boolean isKey;
	static boolean isSound;

	public void keyPressed(int keyCode) {
		// The engine sees every key before the status switch, whatever screen is showing.
		engine.ctrl(keyCode);
		boolean keypress = true;
		switch (gameStatus) {
		case -52:
			switch (keyCode) {
			case -7:
				setST((byte) 2);
				break;
			case -6:
			case -5:
			case 53:
				GameMIDlet.instance.download();
				break;
			}
			break;
		// Same keys as status -52, but here both branches end by calling GameMIDlet.quitApp.
		case -51:
			switch (keyCode) {
			case -7:
				GameMIDlet.quitApp();
				break;
			case -6:
			case -5:
			case 53:
				GameMIDlet.instance.download();
				GameMIDlet.quitApp();
				break;
			}
			break;
		// Exit confirmation: -7 moves to status -51, and the confirm keys return to whatever
		// status was active before.
		case -50:
			// 退出确认
			switch (keyCode) {
			case -7:
				setST((byte) -51);
				break;
			case -6:
			case -5:
			case 53:
				setST(lastStatus);
				break;
			}
			break;
		case -3:
			Extra.ctrl(keyCode);
			break;
		// Statuses -2, -1 and 0 advance on any key: each frees its image and moves on (-2 to -1,
		// -1 to 33, 0 to 2).
		case -2:
			Tools.removeImage(81);
			setST((byte) -1);
			break;
		case -1:
			Tools.removeImage(13);
			setST((byte) 33);
			break;
		case 0:
			Tools.removeImage(57);
			setST((byte) 2);
			break;
		case 2:

			switch (keyCode) {
			case 53:
			case -6:
			case -5:
				switch (m_index) {
				case 0:
					// 新游戏
					engine.isSave = false;
					setST((byte) 22);
					newGame();
					break;
				case 1:
					// 读取存档
					readDB(1, false);
					readDB(2, false);
					readDB(3, false);
					readDB(0, false);
					setST((byte) 31);
					break;
				case 2:
					// 下载
					GameMIDlet.instance.download();
					break;
				case 3:
					// 设置
					setST((byte) 4);
					break;
				case 4:
					// 帮助
					setST((byte) 5);
					break;
				case 5:
					// 关于
					setST((byte) 6);
					break;
				case 6:
					// 退出
					setST((byte) -50);
					break;
				default:
					break;
				}
				m_index = 0;
				break;
			case 54:
			case -4:
				// 向右
				if (m_index < menuStr.length - 1) {
					m_index++;
				} else {
					m_index = 0;
				}
				break;
			case 52:
			case -3:
				// 向左
				if (m_index > 0) {
					m_index--;
				} else {
					m_index = menuStr.length - 1;
				}
				break;
			}
			break;
		case 3:
			switch (keyCode) {
			case 53:
			case -6:
			case -5:
				switch (m_index) {
				case 0:
					// 返回游戏
					setST((byte) 7);
					break;
				case 1:
					// 帮助
					setST((byte) 5);
					break;
				case 2:
					// 设置
					setST((byte) 4);
					break;
				case 3:
					// 返回菜单
					setST((byte) 100);
					break;
				}
				m_index = 0;
				break;
			case 54:
			case -4:
				// 向右
				if (m_index < midStr.length - 1) {
					m_index++;
				} else {
					m_index = 0;
				}
				break;
			case 52:
			case -3:
				// 向左
				if (m_index > 0) {
					m_index--;
				} else {
					m_index = midStr.length - 1;
				}
				break;
			}
			break;
		case 4:
			// 设置音乐
			switch (keyCode) {
			case 53:
			case -6:
			case -5:
				// Toggling sound on starts the music at once; toggling it off stops all tracks.
				isSound = !isSound;
				if (isSound) {
					playMusic();
				} else {
					soundPlayer.stopAllMusic();
				}
				break;
			case -7:
				setST(lastStatus);
				break;
			}
			break;
		case 5:
			// 帮助翻页
			switch (keyCode) {
			case -6:
			case -7:
				// 返回自己原来的模式
				index = 0;
				setST(lastStatus);
				break;
			case 52:
			case -3:
				// 向左
				if (index > 0) {
					index--;
				}
				break;
			case 54:
			case -4:
				// 向右
				if (index < pages - 1) {
					index++;
				}
				break;
			}
			break;
		case 6:
			switch (keyCode) {
			case -7:
			case -6:
				setST(lastStatus);
				break;
			}
			break;
		case 7:
			engine.role.ctrl(keyCode);
			break;
		case 8:

			switch (keyCode) {
			case -6:
			case -5:
				switch (index) {
				case 0:
					setST((byte) 1);
					break;
				case 1:
					setST((byte) 2);
					break;
				case 2:
					setST((byte) 21);
					break;
				}
				break;
			case -1:
				// Wraps over three entries: from 0 the -1 key gives 2, and from 2 the -2 key gives
				// 0.
				index = (index - 1 <= -1 ? 2 : index - 1);
				break;
			case -2:
				index = (index + 1 >= 3 ? 0 : index + 1);
				break;
			}
			break;
		case 9:
			switch (keyCode) {
			case -6:
				setST((byte) 7);
				break;
			}
			break;
		case 10:
			// 交谈
			switch (keyCode) {
			case 53:
			case -5:
				if (!talkkeyPressed) {
					talkkeyPressed = true;
					index = 0;
				}
				break;
			}
			break;
		case 20:
			// 游戏结束
			switch (keyCode) {
			case -6:
			case -5:
			case 53:
				// Both exits clear all images; confirm also zeroes role.exp before restarting at
				// status 1.
				Tools.removeAllImage();
				engine.role.exp = 0;
				setST((byte) 1);
				break;
			case -7:
				Tools.removeAllImage();
				setST((byte) 2);
				if (isSound) {
					soundPlayer.playmusic(1);
				}
				break;
			}
			break;
		case 22:
			switch (keyCode) {
			case -6:
			case -5:
			case 53:
				if (isPass) {
					setST((byte) 18);
					str = null;
				} else {
					str = null;
					setST((byte) 1);
				}
				break;
			}
			break;
		case 23:
			if (keyCode == -1 || keyCode == 50) {
				// menuIndex[0] walks five entries 0..4 with wraparound; keys 50 and 56 act like -1
				// and -2.
				menuIndex[0] = (menuIndex[0] - 1 < 0 ? 4 : menuIndex[0] - 1);
			} else if (keyCode == -2 || keyCode == 56) {
				menuIndex[0] = (menuIndex[0] + 1 > 4 ? 0 : menuIndex[0] + 1);
			} else if (keyCode == -7) {
				// Equipment stats are recomputed and pending effects dropped before play resumes.
				initRoleEquipProp();
				engine.EffectV.removeAllElements();
				setST((byte) 7);
			} else if (keyCode == -6 || keyCode == 53 || keyCode == -5) {
				switch (menuIndex[0]) {
				case 0:
					setST((byte) 24);
					break;
				case 1:
					setST((byte) 25);
					break;
				case 2:
					setST((byte) 26);
					break;
				case 3:
					setST((byte) 35);
					break;
				case 4:
					readDB(0, false);
					readDB(1, false);
					readDB(2, false);
					readDB(3, false);
					setST((byte) 30);
					break;
				}
			}
			break;
		case 24:
			switch (keyCode) {
			case -7:
				setST((byte) 23);
				break;
			}
			break;
		case 25:
			if (keyCode == -1 || keyCode == 50) {
				menuIndex[2] = (menuIndex[2] - 1 < 0 ? 4 : menuIndex[2] - 1);
			} else if (keyCode == -2 || keyCode == 56) {
				menuIndex[2] = (menuIndex[2] + 1 > 4 ? 0 : menuIndex[2] + 1);
			} else if (keyCode == -7) {
				setST((byte) 23);
			} else if (keyCode == -6 || keyCode == 53 || keyCode == -5) {
				// Only slots whose column 0 is above zero open the submenu. With the initial
				// equipData only row 2 qualifies.
				if (equipData[menuIndex[2]][0] > 0) {
					setST((byte) 27);
				}
			}
			break;
		case 27:
			switch (keyCode) {
			case -7:
				setST((byte) 25);
				break;
			case -6:
			case 53:
			case -5:
				// menuIndex[4] selects among view, xiexia and back, wrapping over 0..2.
				switch (menuIndex[4]) {
				case 0:
					if (equipData[menuIndex[2]][0] > 0) {
						introId = equipData[menuIndex[2]][1];
						introColor = equipData[menuIndex[2]][2];
						setST((byte) 28);
					}
					break;
				case 1:
					xiexia();
					setST((byte) 25);
					break;
				case 2:
					setST((byte) 25);
					break;
				}
				break;
			case -1:
			case 50:
				menuIndex[4] = (menuIndex[4] - 1 < 0 ? 2 : menuIndex[4] - 1);
				break;
			case -2:
			case 56:
				menuIndex[4] = (menuIndex[4] + 1 > 2 ? 0 : menuIndex[4] + 1);
				break;
			}
			break;
		case 26:
			// 背包中连续的物品数量
			int len = 0;
			// len counts occupied slots from the start and stops at the first empty one, so the
			// cursor can reach only that leading run.
			for (int i = 0; i < packData.length; i++) {
				if (packData[i][0] != 0) {
					len++;
				} else {
					break;
				}
			}
			switch (keyCode) {
			case -7:
				// While EffectV still holds effects the key is ignored, so an effect must finish
				// before the screen can change.
				if (engine.EffectV.size() > 0) {
					return;
				}
				engine.EffectV.removeAllElements();
				setST((byte) 23);
				break;
			case -6:
			case 53:
			case -5:
				if (engine.EffectV.size() > 0) {
					return;
				}
				System.out.println("in");
				engine.EffectV.removeAllElements();
				byte front = getEmpty(packData);
				// When getEmpty returns below 1 the press is dropped and the screen stays.
				if (front < 1) {
					return;
				}

				// Column 1 at or above TYPE_MOBIL (52) opens the two-entry screen 36; lower values
				// open the five-entry screen 29.
				if (packData[menuIndex[3]][1] >= TYPE_MOBIL) {
					engine.EffectV.removeAllElements();
					setST((byte) 36);
				} else {
					engine.EffectV.removeAllElements();
					setST((byte) 29);
				}
				break;
			case 52:
			case -3:
				if (menuIndex[3] != 0) {
					menuIndex[3]--;
				}
				break;
			case 54:
			case -4:
				if (menuIndex[3] < len - 1) {
					menuIndex[3]++;
				}
				break;
			case 56:
			case -2:
				// Jumps a row of five only when a full row lies ahead: with len 12, index 6 moves
				// to 11, but index 7 stays.
				if (menuIndex[3] < len - 5) {
					menuIndex[3] += 5;
				}
				break;
			case 50:
			case -1:
				if (menuIndex[3] > 4) {
					menuIndex[3] -= 5;
				}
				break;
			}
			break;
		case 28:
			switch (keyCode) {
			case -7:
				setST(lastStatus);
				break;
			}
			break;
		case 29:
			switch (keyCode) {
			case -7:
				setST((byte) 26);
				break;
			case -6:
			case 53:
			case -5:
				// menuIndex[5] wraps over five entries: view, equip, fenjian, drop and back.
				switch (menuIndex[5]) {
				case 0:
					// 查看
					introId = packData[menuIndex[3]][1];
					introColor = packData[menuIndex[3]][2];
					setST((byte) 28);
					break;
				case 1:
					// 装备
					engine.AddBlastEffectList(0, 0, (byte) 13, 0,
							packData[menuIndex[3]][1], 0);
					zhuangbei(menuIndex[3]);
					setST((byte) 26);
					menuIndex[3] = 0;
					break;
				case 2:
					// 分解
					fenjian(menuIndex[3]);
					setST((byte) 26);
					menuIndex[3] = 0;
					break;
				case 3:
					// 放到角色旁边
					engine.AddBlastEffectList(0, 0, (byte) 13, 0,
							packData[menuIndex[3]][1], 1);
					// The item is placed just right of and below the role before its pack slot is
					// removed; the cursor then returns to slot 0.
					engine.addItem(engine.role.x + 15, engine.role.y + 5,
							packData[menuIndex[3]][1],
							packData[menuIndex[3]][2]);
					removeItemAndSort(menuIndex[3], packData);
					setST((byte) 26);
					menuIndex[3] = 0;
					break;
				case 4:
					// 返回
					setST((byte) 26);
					break;
				}
				break;
			case 56:
			case -2:
				if (menuIndex[5] < 4) {
					menuIndex[5]++;
				} else {
					menuIndex[5] = 0;
				}
				break;
			case 50:
			case -1:
				if (menuIndex[5] > 0) {
					menuIndex[5]--;
				} else {
					menuIndex[5] = 4;
				}
				break;
			}
			break;
		case 35:
			switch (keyCode) {
			case -7:
				setST(lastStatus);
				break;
			}
			break;
		case 36:
			switch (keyCode) {
			case -7:
				setST((byte) 26);
				break;
			case -5:
			case 53:
				switch (menuIndex[7]) {
				case 0:
					// 查看
					introId = packData[menuIndex[3]][1];
					introColor = packData[menuIndex[3]][2];
					setST((byte) 28);
					break;
				case 1:
					// 返回
					setST((byte) 26);
					break;
				}
				break;
			case 56:
			case -2:
				if (menuIndex[7] < 1) {
					menuIndex[7]++;
				} else {
					menuIndex[7] = 0;
				}
				break;
			case 50:
			case -1:
				if (menuIndex[7] > 0) {
					menuIndex[7]--;
				} else {
					menuIndex[7] = 1;
				}
				break;
			}
			break;
		case 30:
		case 31:
			// 31 读档, 30 存档
			switch (keyCode) {
			case -7:
				setST(lastStatus);
				break;
			case -6:
			case 53:
			case -5:
				// Load and save share this screen; menuIndex[6] picks one of four slots, 0..3. A
				// failed read sets isPress instead of changing status.
				if (gameStatus == 31) {
					if (readDB(menuIndex[6], true)) {
						engine.isSave = true;
						setST((byte) 1);
					} else {
						isPress = true;
					}
				} else {
					writeDB(menuIndex[6]);
				}
				break;
			case -2:
			case 56:
				if (menuIndex[6] < 3) {
					menuIndex[6]++;
				} else {
					menuIndex[6] = 0;
				}
				break;
			case -1:
			case 50:
				if (menuIndex[6] > 0) {
					menuIndex[6]--;
				} else {
					menuIndex[6] = 3;
				}
				break;
			}
			break;
		case 32:
			// 地图选择
			int next = -1;
			switch (keyCode) {
			case -6:
			case 53:
			case -5:
				// Entry needs mapData at 1, which at start holds only for maps 0 and 1; gameRank
				// then comes from mapInData.
				if (mapData[mapIndex] == 1) {
					setST((byte) 1);
					isKey = true;
					engine.gameRank = mapInData[mapIndex];
				}
				break;
			case 52:
			case -3:
				next = mapKey[mapIndex][2];
				if (engine.role.curStatus == 9) {
					engine.role.isLeft = true;
				}
				break;
			case 54:
			case -4:
				next = mapKey[mapIndex][3];
				if (engine.role.curStatus == 9) {
					engine.role.isLeft = false;
				}
				break;
			case 50:
			case -1:
				next = mapKey[mapIndex][0];
				break;
			case 56:
			case -2:
				next = mapKey[mapIndex][1];
				break;
			}
			if (next != -1) {
				// The role walks only when its curStatus is 9. The target is mapPos plus (37, 35),
				// so map 1 at (68, 103) gives runTo (105, 138).
				if (engine.role.curStatus == 9) {
					mapIndex = next;
					engine.role.curStatus = 21;
					engine.role.index = 0;
					engine.role.runToX = mapPos[mapIndex][0] + 5 + 32;
					engine.role.runToY = mapPos[mapIndex][1] - 15 + 50;
				}
			}
			break;
		case 37:
			switch (keyCode) {
			case -7:
				gameStatus = lasttele;
				isTel = false;
				if (isSound) {
					playMusic();
				}
				break;
			}
			break;
		case 100:
			switch (keyCode) {
			case -7:
				setST(lastStatus);
				break;
			case -6:
			case 53:
			case -5:
				setST((byte) 2);
				if (isSound) {
					soundPlayer.playmusic(1);
				}
				break;
			}
			break;
		case 33:
			// 是否开启音乐
			switch (keyCode) {
			// Both keys lead to status 12 and differ only in the value left in isSound.
			case -7:
				setST((byte) 12);
				isSound = false;
				break;
			case 53:
			case -6:
			case -5:
				isSound = true;
				setST((byte) 12);
				break;
			}
			break;
		}
	}

	// 装备的数据
	static byte[][] equipData = { { 0, 0, 0, 0 }, { 0, 10, 0, 0 },
			{ 1, 20, 0, 0 }, { 0, 30, 0, 0 }, { 0, 40, 0, 0 } };

	/**
	 * Releases reach the role only during play (status 7), mirroring the presses passed on in that
	 * status.
	 */
	public void keyReleased(int keyCode) {
		keypress = false;
		if (gameStatus == 7) {
			engine.role.ctrlReleased(keyCode);
		}
	}

	/**
	 * Each slot is a cursor for one screen: [0] status 23, [2] 25, [3] the pack slot, [4] 27, [5]
	 * 29, [6] the save slot, [7] 36.
	 */
	static int[] menuIndex = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Set just before status 28 from either an equipData row or a packData row, columns 1 and 2.
	 */
	int introId;
	int introColor;

	public void drawDialogBox(Graphics g, int x, int y, int w, int h) {
		// Only x and y reach Tools.addObject; the size and look of object 11 are fixed in the
		// call.
		Tools.addObject(11, x, y, 0, 0, 177, 47, 20, (byte) 0, 100);
	}

	/**
	 * Must run after the frame's objects are queued; resetting max_obj empties the queue so the
	 * next frame starts fresh.
	 */
	private void drawAll(Graphics g) {
		sort();
		for (int i = 0; i < Tools.max_obj; i++) {
			Tools.drawMe(g, Tools.drawObj[i]);
		}
		Tools.max_obj = 0;
	}

	/**
	 * Insertion sort by drawLevel. Strict comparisons keep equal levels in queue order, so [2, 1,
	 * 3] becomes [1, 2, 3] and lower levels draw first, underneath.
	 */
	private void sort() {
		// 按绘制层级对绘制对象做插入排序
		int temp, cout = 0;
		for (int i = 1; i < Tools.max_obj; i++) {
			// Shifts only when an entry is out of order, so an already sorted queue costs one
			// comparison per entry.
			if (Tools.drawLevel[Tools.drawObj[i]] < Tools.drawLevel[Tools.drawObj[i - 1]]) {
				temp = Tools.drawObj[i];
				int j = i - 1;
				do {
					Tools.drawObj[j + 1] = Tools.drawObj[j];
				} while (--j >= 0
						&& Tools.drawLevel[temp] < Tools.drawLevel[Tools.drawObj[j]]);
				Tools.drawObj[j + 1] = temp;
			}
		}

	}

	boolean isBreak = false;

	/**
	 * Column indices 0..14 into an item record whose length is I_LEN.
	 */
	public static final byte I_LEN = 15;
	public static final byte I_NUM = 0;
	public static final byte I_ID = 1;
	public static final byte I_COLOR = 2;
	public static final byte I_INTRO = 3;
	public static final byte I_MIN_ATT = 4;
	public static final byte I_MAX_ATT = 5;
	public static final byte I_EXTRA_ATT = 6;
	public static final byte I_DOUBLE_ATT = 7;
	public static final byte I_M_ATT = 8;
	public static final byte I_DEF = 9;
	public static final byte I_DEF_EXTRA = 10;
	public static final byte I_M_DEF = 11;
	public static final byte I_M_EXTRA = 12;
	public static final byte I_HP = 13;
	public static final byte I_MP = 14;
	/**
	 * Equipment types run 0..4 and other items 50..55; state 26 branches on TYPE_MOBIL.
	 */
	public static final byte TYPE_HAT = 0;
	public static final byte TYPE_SHIPIN = 1;
	public static final byte TYPE_WUQI = 2;
	public static final byte TYPE_YIFU = 3;
	public static final byte TYPE_SHOES = 4;
	public static final byte TYPE_DEF = 51;
	public static final byte TYPE_ATT = 50;
	public static final byte TYPE_MOBIL = 52;
	public static final byte TYPE_WATER = 53;
	public static final byte TYPE_FAT = 54;
	public static final byte TYPE_MEAT = 55;
	public static final byte COLOR_WHITE0 = 0;
	public static final byte COLOR_GREEN1 = 1;

	/**
	 * Twenty pack slots of three bytes: column 0 nonzero marks an occupied slot, and columns 1 and
	 * 2 become introId and introColor.
	 */
	byte[][] packData = new byte[20][3];
	int length;
	/**
	 * One entry per map; 1 lets status 32 enter that map.
	 */
	byte[] mapData = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };
	final byte[] mapInData = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	/**
	 * Screen positions of the ten map points, indexed like mapData and mapInData.
	 */
	final short[][] mapPos = new short[][] { { 5, 96 }, { 68, 103 },
			{ 131, 107 }, { 97, 61 }, { 40, 51 }, { 95, 137 }, { 5, 152 },
			{ 125, 157 }, { 66, 185 }, { 4, 190 } };
	/**
	 * Current map point in status 32; it changes only while the role stands in curStatus 9.
	 */
	int mapIndex;
}
