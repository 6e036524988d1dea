/*
 * Holds the player's pack, equipped items and map progress, turns them into the role's combat
 * stats, saves and restores them in a record store, and draws the loading, sound, save-slot and
 * world-map screens by queueing objects through Tools.addObject. packData and equipData rows are
 * shared by removeItemAndSort, initRoleEquipProp, writeDB and readDB, so their row layouts must
 * agree everywhere. newGame or readDB(slot, true) fills the engine's script, task, level and NPC
 * state. initRoleEquipProp must run afterwards so the role's stats reflect the restored gear.
 * writeDB and readDB must keep the same field order byte for byte.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public final class MyGameCanvas extends Canvas {
	GameEngine engine;

	/**
	 * Static, so all canvases share one player; drawStartLoad starts music on it only when isSound
	 * is set.
	 */
	static SoundPlayerUtil soundPlayer = new SoundPlayerUtil();

	/**
	 * Loading-screen step counter that drawStartLoad advances once per call; it also sets the
	 * progress bar width.
	 */
	static int index = 0;

	String[] str = null;

	static boolean isSound;

	/**
	 * Five equipment slots of four bytes each; column 0 is a count (at least 1 means worn), column
	 * 1 the item id, column 2 a colour tier.
	 */
	static byte[][] equipData = { { 0, 0, 0, 0 }, { 0, 10, 0, 0 },
			{ 1, 20, 0, 0 }, { 0, 30, 0, 0 }, { 0, 40, 0, 0 } };

	/**
	 * Per-item text; column 0 is the name that drawStr puts into its messages.
	 */
	String[][] itemStr = new String[60][4];
	/**
	 * Per-item numbers read by initRoleEquipProp: columns 4 and 5 give min and max attack, 6 extra
	 * attack, 7 double attack, 8 magic attack, 9 defence, 10 extra defence, 11 magic defence, 12
	 * extra magic defence, 13 HP and 14 MP.
	 */
	short[][] itemData = new short[60][15];

	/**
	 * Per-menu cursor positions; slot 6 is the selected save slot in drawSave.
	 */
	static int[] menuIndex = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Twenty pack slots of three bytes; column 0 is the stack count and column 1 the item id.
	 */
	byte[][] packData = new byte[20][3];

	// Takes one item out of the slot at index; once the slot is used up the
	// following slots move up by one.
	public static void removeItemAndSort(int index, byte[][] data) {
		// The occupied slots form a prefix, so endIndex is both the number of used slots and the
		// index of the first free one.
		byte endIndex = getEmpty(data);
		if (endIndex < 1) {
			return;
		}
		// A lone item in slot 0 only has its count lowered; at zero the slot reads as empty to
		// getEmpty.
		if (index == 0 && endIndex == 1) {
			data[index][0]--;
			return;
		} else {
			if (data[index][0] > 1) {
				data[index][0]--;
				return;
			}
			// With all 20 slots full there is no empty row to copy from, so the shift stops one
			// short and the last slot is emptied by hand.
			if (endIndex == data.length) {
				for (int i = index; i < endIndex - 1; i++) {
					data[i][0] = data[i + 1][0];
					data[i][1] = data[i + 1][1];
					data[i][2] = data[i + 1][2];
				}
				data[19][0] = 0;
				return;
			}
			// This loop copies the first empty row (i + 1 == endIndex) into the last used slot,
			// which clears it; e.g. counts {2,1,1,0}, index 1: slot 1 takes slot 2 and slot 2
			// takes the empty slot 3.
			for (int i = index; i < endIndex; i++) {

				data[i][0] = data[i + 1][0];
				data[i][1] = data[i + 1][1];
				data[i][2] = data[i + 1][2];
			}
		}
	}

	/**
	 * Counts leading slots whose count is at least 1 and stops at the first one below 1; counts
	 * {1,3,0,2} return 2, and later slots are ignored.
	 */
	public static byte getEmpty(byte[][] data) {
		byte len = 0;
		for (int i = 0; i < data.length; i++) {

			if (data[i][0] < 1) {
				break;
			}
			len++;
		}
		return len;

	}

	/**
	 * The do-while always yields at least one digit, so 0 draws "0"; ten entries hold any positive
	 * int.
	 */
	public static void drawNumber(byte img, int number, int x, int y,
			int numWidth, int athor, int layer) {

		int numHeight = 19;
		int spacing = numWidth;
		int digitCounter = 0;
		int[] digits = new int[10];
		do {
			digits[digitCounter] = (number % 10);
			number /= 10;
			digitCounter++;
		} while (number > 0);
		// Digits are stored least significant first and read back reversed, so 305 gives {5,0,3}
		// and draws 3, 0, 5 at x, x+numWidth and x+2*numWidth, each clipped from column
		// digit*numWidth of a strip 19 pixels high.
		for (int i = 0; i < digitCounter; i++) {
			Tools.addObject(img, x + (i * spacing), y, digits[digitCounter - 1
					- i]
					* numWidth, 0, numWidth, numHeight, athor, (byte) 0, layer);
		}

	}

	/**
	 * Equipment totals rebuilt by initRoleEquipProp; equip_item_ak and equip_item_def are not
	 * reset there, as they are lasting bonuses that writeDB saves and only newGame clears.
	 */
	int equip_min_ak;
	int equip_max_ak;
	int equip_extra_ak;
	int equip_double_ak;
	int equip_magic_ak;
	int equip_defend;
	int equip_defend_extra;
	int equip_magic_defend;
	int equip_magic_extra_defend;
	int equip_hp;
	int equip_mp;
	int equip_item_ak;
	int equip_item_def;

	public void initRoleEquipProp() {

		equip_min_ak = 0;
		equip_max_ak = 0;
		equip_extra_ak = 0;
		equip_double_ak = 0;
		equip_magic_ak = 0;
		equip_defend = 0;
		equip_defend_extra = 0;
		equip_magic_defend = 0;
		equip_magic_extra_defend = 0;
		equip_hp = 0;
		equip_mp = 0;
		for (int i = 0; i < equipData.length; i++) {
			if (equipData[i][0] >= 1) {
				int id = equipData[i][1];
				// Item ids are grouped in tens, so id 20 is type 2 and adds columns 4 and 5 as
				// attack; colour 1 adds one bonus column, and colour 2 adds a second.
				int type = (id / 10);
				int color = equipData[i][2];

				switch (type) {
				case 0:
					equip_defend += itemData[id][9];
					switch (color) {
					case 1:
						equip_defend_extra += itemData[id][10];
						break;
					case 2:
						equip_defend_extra += itemData[id][10];
						equip_magic_ak += itemData[id][8];
						break;
					}
					break;
				case 1:
					equip_magic_defend += itemData[id][11];
					switch (color) {
					case 1:
						equip_magic_extra_defend += itemData[id][12];
						break;
					case 2:
						equip_magic_extra_defend += itemData[id][12];
						equip_mp += itemData[id][14];
						break;
					}
					break;
				case 2:
					equip_min_ak += itemData[id][4];
					equip_max_ak += itemData[id][5];
					switch (color) {
					case 1:
						equip_extra_ak += itemData[id][6];
						break;
					case 2:
						equip_extra_ak += itemData[id][6];
						equip_double_ak += itemData[id][7];
						break;
					}
					break;
				case 3:
					equip_defend += itemData[id][9];
					switch (color) {
					case 1:
						equip_defend_extra += itemData[id][10];
						break;
					case 2:
						equip_defend_extra += itemData[id][10];
						equip_hp += itemData[id][13];
						break;
					}
					break;
				case 4:
					equip_defend += itemData[id][9];
					switch (color) {
					case 1:
						equip_defend_extra += itemData[id][10];
						break;
					case 2:
						equip_defend_extra += itemData[id][10];
						equip_hp += itemData[id][13];
						break;
					}
					break;
				}
			}
		}
		engine.role.double_attack = equip_extra_ak;
		// initProp is called after double_attack is set and before the lines below, so the bonuses
		// are added to whatever it sets for the current level.
		engine.role.initProp(engine.role.level);
		engine.role.hp_max += equip_hp;
		engine.role.mp_max += equip_mp;
		engine.role.min_attack = engine.role.attack + equip_min_ak
				+ equip_extra_ak + equip_item_ak;
		engine.role.max_attack = engine.role.attack + equip_max_ak
				+ equip_extra_ak + equip_item_ak;
		engine.role.defend += equip_defend + equip_defend_extra + equip_item_def;
		engine.role.magic_attack += equip_magic_ak;
		engine.role.magic_defend += equip_magic_defend
				+ equip_magic_extra_defend;

		// Lowering hp_max, for instance by taking off HP gear, must not leave current HP above the
		// new maximum.
		if (engine.role.hp > engine.role.hp_max) {
			engine.role.hp = engine.role.hp_max;
		}

	}

	private void openDB() {
		try {
			// Every read and write reopens the store and closes it again before returning.
			db = RecordStore.openRecordStore("kbz", true);// 存在则打开，不存在则创建
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	RecordStore db;
	/**
	 * Four save slots of seven bytes: year mod 100, month (1-12), day, hour, minute, second and
	 * role level; byte 0 equal to zero marks an empty slot.
	 */
	static byte[][] save = new byte[4][7];
	Calendar cal;
	int length;
	byte[] length1;

	/**
	 * Slot recordId is stored as record recordId + 1. Fields are written in the exact order readDB
	 * reads them back.
	 */
	public void writeDB(int recordId) {
		openDB();
		byte[] data;
		byte startIndex = 0;

		cal = Calendar.getInstance();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			save[recordId][startIndex] = (byte) (cal.get(Calendar.YEAR) % 100);
			save[recordId][startIndex + 1] = (byte) (cal.get(Calendar.MONTH) + 1);
			save[recordId][startIndex + 2] = (byte) (cal
					.get(Calendar.DAY_OF_MONTH));
			save[recordId][startIndex + 3] = (byte) (cal
					.get(Calendar.HOUR_OF_DAY));
			save[recordId][startIndex + 4] = (byte) (cal.get(Calendar.MINUTE));
			save[recordId][startIndex + 5] = (byte) (cal.get(Calendar.SECOND));
			// The level here is cut to a byte for the slot preview; the full int is written again
			// below.
			save[recordId][startIndex + 6] = (byte) (engine.role.level);

			dos.write(save[recordId]);
			dos.write(engine.scripeData);
			dos.write(engine.taskData);
			dos.write(mapData);

			dos.writeByte(engine.taskNum);
			dos.writeByte(engine.gameRank);

			dos.writeInt(engine.role.level);
			dos.writeInt(equip_item_ak);
			dos.writeInt(equip_item_def);
			dos.write(packData[0]);
			dos.write(packData[1]);
			dos.write(packData[2]);
			dos.write(packData[3]);
			dos.write(packData[4]);
			dos.write(packData[5]);
			dos.write(packData[6]);
			dos.write(packData[7]);
			dos.write(packData[8]);
			dos.write(packData[9]);
			dos.write(packData[10]);
			dos.write(packData[11]);
			dos.write(packData[12]);
			dos.write(packData[13]);
			dos.write(packData[14]);
			dos.write(packData[15]);
			dos.write(packData[16]);
			dos.write(packData[17]);
			dos.write(packData[18]);
			dos.write(packData[19]);

			// NPC positions are written as a row count, then for each row a one-byte length and
			// its shorts; a row longer than 127 entries would not read back correctly.
			length = engine.npcPos.length;
			dos.writeInt(length);
			length1 = new byte[length];
			System.out.println("length = " + length);
			for (int i = 0; i < engine.npcPos.length; i++) {
				length1[i] = (byte) engine.npcPos[i].length;
				dos.write(length1[i]);

				for (int j = 0; j < engine.npcPos[i].length; j++) {
					dos.writeShort(engine.npcPos[i][j]);
				}
			}
			for (int i = 0; i < equipData.length; i++) {
				dos.write(equipData[i]);
			}

			data = baos.toByteArray();
			baos.close();
			dos.close();

			try {
				// setRecord throws when the record does not exist yet; the handler then appends
				// the same data as four new records.
				db.setRecord((recordId + 1), data, 0, data.length);
			} catch (Exception e) {
				db.addRecord(data, 0, data.length);
				db.addRecord(data, 0, data.length);
				db.addRecord(data, 0, data.length);
				db.addRecord(data, 0, data.length);
			}

			db.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean readDB(int recordId, boolean isLoad) {
		openDB();
		try {
			// A new store is given four five-byte records whose first byte is 0, so every slot
			// reads as empty afterwards.
			if (db.getNumRecords() < 1) {
				byte[] data1 = { 0, 1, 2, 3, 4 };

				for (int i = 0; i < 4; i++) {
					db.addRecord(data1, 0, data1.length);
				}
				System.out.println("getNumRecords()=" + db.getNumRecords());
				db.closeRecordStore();
				return false;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(
					db.getRecord(recordId + 1));
			DataInputStream dis = new DataInputStream(bais);

			// A five-byte record fills only the first five header bytes; the first byte is still
			// 0, so the slot shows as empty.
			dis.read(save[recordId]);
			// With isLoad false only the header is read; drawStartLoad does this to fill the
			// save-slot previews.
			if (!isLoad) {
				bais.close();
				dis.close();
				db.closeRecordStore();
				return true;
			}
			if (save[recordId][0] == 0) {
				System.out
						.println("save[recordId][0] = " + save[recordId][0]);
				bais.close();
				dis.close();
				db.closeRecordStore();
				return false;
			}

			dis.read(engine.scripeData);
			dis.read(engine.taskData);
			dis.read(mapData);

			engine.taskNum = dis.readByte();
			engine.gameRank = dis.readByte();

			engine.role.level = dis.readInt();

			equip_item_ak = dis.readInt();
			equip_item_def = dis.readInt();

			dis.read(packData[0]);
			dis.read(packData[1]);
			dis.read(packData[2]);
			dis.read(packData[3]);
			dis.read(packData[4]);
			dis.read(packData[5]);
			dis.read(packData[6]);
			dis.read(packData[7]);
			dis.read(packData[8]);
			dis.read(packData[9]);
			dis.read(packData[10]);
			dis.read(packData[11]);
			dis.read(packData[12]);
			dis.read(packData[13]);
			dis.read(packData[14]);
			dis.read(packData[15]);
			dis.read(packData[16]);
			dis.read(packData[17]);
			dis.read(packData[18]);
			dis.read(packData[19]);

			length = dis.readInt();
			System.out.println("length ================== " + length);
			// NPC rows are sized from the lengths stored by writeDB rather than from newGame's
			// layout.
			engine.npcPos = new short[length][];
			length1 = new byte[length];
			for (int i = 0; i < engine.npcPos.length; i++) {

				length1[i] = (byte) dis.readByte();
				engine.npcPos[i] = new short[length1[i]];

				for (int j = 0; j < engine.npcPos[i].length; j++) {
					engine.npcPos[i][j] = dis.readShort();
				}

			}

			for (int i = 0; i < equipData.length; i++) {

				dis.read(equipData[i]);

			}

			// taskID becomes the first task whose state is not 1, and scriptcurIndex the first
			// script entry still 0; when none match, each keeps its previous value.
			for (int i = 0; i < engine.taskData.length; i++) {
				if (engine.taskData[i] != 1) {
					engine.taskID = i;
					break;
				}
			}

			for (int i = 0; i < engine.scripeData.length; i++) {
				if (engine.scripeData[i] == 0) {
					engine.scriptcurIndex = i;
					break;
				}
			}

			bais.close();
			dis.close();
			db.closeRecordStore();

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when an exception was caught; that store is not closed on this path.
		return false;
	}

	public void drawSave(int x, int y, int leavel) {
		drawMenuBG(x, y, 190, 190, leavel, 0x99ff66);

		// The title box is passed true as its fourth-from-last argument; each slot row below
		// passes true only for the slot at menuIndex[6].
		drawSelectBG(x + 35 + 5, y + 8, 90, 24, leavel + 1, true, "游戏存档",
				0xffffff);

		String[] str = { "存档1", "存档2", "存档3", "存档4", };
		for (int i = 0; i < str.length; i++) {
			drawSelectBG(x + 10, y + 40 + (i * 32), 50, 24, leavel + 1, (menuIndex[6] == i), str[i],
					0xffffff);
		}

		drawSelectBG(x + 65, y + 38, 112, 126, leavel + 1, true, "", 0xffffff);

		// The year is padded to two digits, so 5 shows as "05"; the other fields are not padded.
		String[] strTime = {
				"存档于",
				(save[menuIndex[6]][0] < 10 ? "0" : "") + save[menuIndex[6]][0] + "年"
						+ save[menuIndex[6]][1] + "月",
				save[menuIndex[6]][2] + "日" + save[menuIndex[6]][3] + "时",
				save[menuIndex[6]][4] + "分" + save[menuIndex[6]][5] + "秒",
				"等级" + save[menuIndex[6]][6] };

		if (save[menuIndex[6]][0] != 0) {
			for (int i = 0; i < strTime.length; i++) {
				drawDataStr(x + 70, y + 43 + (24 * i), strTime[i], leavel + 2);
			}
		} else {
			drawDataStr(x + 70, y + 43 + 20, "空", leavel + 2);
		}

	}

	/**
	 * Draws the text twice, black at x and white one pixel to the right, on the same layer, to
	 * give an outline.
	 */
	public void drawDataStr(int x, int y, String str, int leavel) {
		Tools.addObject((byte) 4, str, x, y + 1, Graphics.TOP | Graphics.LEFT, 0x000000,
				leavel + 1);
		Tools.addObject((byte) 4, str, x + 1, y + 1, Graphics.TOP | Graphics.LEFT, 0xffffff,
				leavel + 1);
	}

	/**
	 * Clip rectangles {x, y, width, height} for each map's name; the width centres it, so map 0
	 * (width 35) is drawn at x = (240 - 35) / 2 = 102.
	 */
	final byte[][] mapName = { { 71, 13, 35, 13 }, { 12, 52, 36, 13 },
			{ 71, 39, 36, 13 }, { 71, 26, 34, 13 }, { 6, 13, 47, 13 },
			{ 6, 39, 48, 13 }, { 6, 26, 47, 13 }, { 0, 0, 58, 13 },
			{ 65, 0, 47, 13 }, { 76, 52, 25, 13 } };
	/**
	 * A nonzero entry makes that map's piece appear on the world map; newGame keeps maps 0 and 1
	 * and clears the rest.
	 */
	byte[] mapData = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };

	final byte[] mapInData = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	/**
	 * Clip rectangle in image 62 for each map piece; it is drawn at mapPos shifted by (32, 50).
	 */
	final short[][] mapCilp = { { 120, 0, 40, 35 }, { 0, 47, 62, 39 },
			{ 64, 36, 42, 37 }, { 45, 0, 74, 34 }, { 0, 0, 44, 15 },
			{ 0, 15, 23, 32 }, { 162, 0, 25, 24 }, { 106, 35, 50, 31 },
			{ 157, 34, 34, 37 }, { 107, 68, 43, 29 } };

	final short[][] mapPos = { { 5, 96 }, { 68, 103 }, { 131, 107 },
			{ 97, 61 }, { 40, 51 }, { 95, 137 }, { 5, 152 }, { 125, 157 },
			{ 66, 185 }, { 4, 190 }, };

	// Neighbouring map index in each of four directions, -1 where there is none
	final byte[][] mapKey = { { 4, -1, -1, 1 }, { -1, 5, 0, 2 },
			{ 3, -1, 1, -1 }, { -1, 2, 4, -1 }, { -1, 0, -1, 3 },
			{ 1, -1, 6, 7 }, { -1, 8, -1, 5 }, { -1, -1, 5, -1 },
			{ 6, -1, 9, -1 }, { -1, -1, -1, 8 }

	};
	/**
	 * Map whose name drawMap shows; it also indexes mapName.
	 */
	int mapIndex;
	int roleX;
	int roleY;

	public void drawMap(Graphics g) {
		engine.role.isSky = false;

		engine.map.setOff(0, 0);
		drawCleanScreen(g, 0x000000);
		Tools.addObject(61, 32, 50, 20, (byte) 0, 10);

		// Only maps marked in mapData are drawn, so unvisited areas stay dark.
		for (int i = 0; i < mapData.length; i++) {
			if (mapData[i] != 0) {
				Tools.addObject(62, mapPos[i][0] + 32, mapPos[i][1] + 50,
						mapCilp[i], 36, (byte) 0, 10);
			}
		}

		Tools.addObject(63, (240 - mapName[mapIndex][2]) / 2, 72,
				mapName[mapIndex], 36, (byte) 0, 10);

		engine.role.moveMap();
		engine.role.paint();
	}

	public void drawSound(Graphics g) {
		drawCleanScreen(g, 0x000000);

		// Anchor 1 | 32 is Graphics.HCENTER | Graphics.BOTTOM, so the question sits centred with
		// its bottom edge at mid-screen.
		Tools.addObject((byte) 4, "是否开启音乐", 240 / 2, 320 / 2, 1 | 32,
				0xffffff, 50);
		Tools.addObject((byte) 4, "是", 10, 305, 1 | 32, 0xffffff, 50);
		Tools.addObject((byte) 4, "否", 240 - 10, 305, 1 | 32, 0xffffff, 50);
	}

	public void drawStartLoad(Graphics g) {
		drawCleanScreen(g, 0x000000);
		Tools.addObject((byte) 4, "加载中", 240 / 2, 320 / 2 - 10, 1 | 16,
				0xffffff, 10);
		// The bar grows by 24 pixels per step: at index 5 it is 5 * 240 / 10 = 120 pixels wide.
		Tools.addObject((byte) 1, 0, 170, index * 240 / 10, 2, true, 20,
				0xff0000, 10);
		// The counter goes up before the switch, so the first call runs step 1 and the screen
		// reaches step 10 after ten frames.
		index++;
		switch (index) {
		case 2:
			Tools.removeAllImage();
			break;
		case 6:
			Tools.getImage(65);
			break;
		case 8:
			// Only the seven header bytes of each slot are loaded here, for the save menu.
			readDB(1, false);
			readDB(2, false);
			readDB(3, false);
			readDB(0, false);
			break;
		case 10:
			setST((byte) 2);
			if (isSound) {
				soundPlayer.playmusic(1);
			}
			break;
		}
	}

	public void newGame() {
		mapIndex = 0;
		equip_item_ak = 0;
		equip_item_def = 0;
		// Starts at 2 so maps 0 and 1 stay unlocked.
		for (int i = 2; i < mapData.length; i++) {
			mapData[i] = 0;
		}
		for (int i = 0; i < engine.scripeData.length; i++) {
			engine.scripeData[i] = 0;
		}
		for (int i = 0; i < engine.taskData.length; i++) {
			engine.taskData[i] = -1;
		}
		// scripeData has just been zeroed, so the search at the end resets this to 0 whenever
		// scripeData is not empty.
		engine.scriptcurIndex = 1;
		engine.gameRank = 0;
		engine.nextRank = 0;

		engine.role.level = 1;

		// Seventeen NPC rows of four shorts; writeDB saves this array with its row lengths.
		engine.npcPos = new short[][] { { 0, 0, 0, 0 }, { 0, 0, 0, 0 },

		{ 80, 215, 0, 0 }, { 120, 215, 0, 0 }, { 376, 215 - 48, 0, 0 },
				{ 642, 215, 0, 0 }

				, { 1641, 191, 0, 0 }, { 500, 215 - 120, 0, 0 },

				{ 213, 167, 0, 0 }, { 218, 346 - 49, 0, 0 },
				{ 332, 46 + 227, 0, 0 },

				{ 528, 297, 0, 0 }, { 787, 167, 0, 0 }, { 892, 167, 0, 0 },

				{ 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },

		};

		equipData = new byte[][] { { 0, 0, 0, 0 }, { 0, 10, 1, 0 },
				{ 1, 20, 2, 0 }, { 0, 30, 3, 0 }, { 0, 40, 0, 0 } };

		// Only the first three slots have a count of 1, so getEmpty returns 3 and the rows that
		// hold ids with count 0 read as empty.
		packData = new byte[][] { { 1, 0, 0 }, { 1, 30, 0 }, { 1, 10, 0 },
				{ 0, 3, 0 }, { 0, 53, 0 }, { 0, 54, 0 }, { 0, 55, 0 },
				{ 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 },
				{ 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 },
				{ 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 },
				{ 0, 0, 0 }, };
		engine.role.initProp(engine.role.level);

		for (int i = 0; i < engine.scripeData.length; i++) {
			if (engine.scripeData[i] == 0) {
				engine.scriptcurIndex = i;
				break;
			}
		}
	}

	public void drawStr(int x, int y, int id, int type) {
		String str = null;
		// Type 0 reports equipping, and ids 50 and 51 report permanent attack and defence bonuses
		// instead; type 1 reports discarding and type 2 breaking down; any other type leaves str
		// null.
		switch (type) {
		case 0:
			if (id == 50) {
				str = "攻击永久加1";
			} else if (id == 51) {
				str = "防御永久加1";
			} else {
				str = "已装备" + itemStr[id][0];
			}
			break;
		case 1:
			str = "已舍弃" + itemStr[id][0];
			break;
		case 2:
			str = "已分解" + itemStr[id][0];
			break;
		}

		// Positioned from the map's scroll offset, so the 30-pixel message bar ends at y = 160 on
		// screen with that offset, drawn on layer 200.
		drawSelectBG(engine.map.setOffX, engine.map.setOffY + 160 - 30, 240,
				30, 200, true, str, 0xffffff);

	}
}
