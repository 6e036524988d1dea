/*
 * Builds the character menus (main list, stats, equipment, backpack, item actions and task text)
 * by queuing rectangles, lines, images and shadowed strings through Tools.addObject, each with a
 * depth level, and keeps the inventory those menus show. The backpack is packData: 20 stacks of
 * count, item id and color index, with occupied slots kept at the front. Equipment is the static
 * equipData, one row per slot, with the row chosen by item id / 10. xiexia, fenjian and zhuangbei
 * move items between the two arrays and rely on getEmpty for the next free pack slot. readItemData
 * must run before any menu reads names from itemStr, and every menu takes its cursor from the
 * shared static menuIndex.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

public final class MyGameCanvas extends Canvas {

	/**
	 * Supplies the role's stats, task state, script flags and the effect list used by the item
	 * actions.
	 */
	GameEngine engine;

	String[] str = null;
	public static final byte COLOR_YELLOW2 = 2;
	/**
	 * One row per equipment slot: [0] nonzero when occupied, [1] item id, [2] index into
	 * colorData. Row r holds ids r*10 to r*10+9, so the starting row 2 holds item 20 and is marked
	 * occupied. Being static, it is shared by every instance.
	 */
	static byte[][] equipData = { { 0, 0, 0, 0 }, { 0, 10, 0, 0 }, { 1, 20, 0, 0 },
			{ 0, 30, 0, 0 }, { 0, 40, 0, 0 } };

	/**
	 * Frames a panel: a filled body in the given color, one corner image per corner, and a
	 * four-line border on each side that stops 13 pixels short of the corners so the corner images
	 * cover the gap.
	 */
	public void drawMenuBG(int X, int Y, int Width, int Height, int leavel,
			int color) {
		// The body is inset 4 pixels so it sits inside the border lines, and it is queued one
		// level below them.
		Tools.addObject((byte) 1, X + 4, Y + 4, Width - 8, Height - 8, true,
				20, color, leavel - 1);
		// Image 73 drawn with frames 0 to 3 gives the four corners; each corner is paired with its
		// own anchor value so the image hugs its corner.
		Tools.addObject(73, X, Y, 20, (byte) 0, leavel);
		Tools.addObject(73, X + Width, Y, 24, (byte) 1, leavel);
		Tools.addObject(73, X, Y + Height, 36, (byte) 2, leavel);
		Tools.addObject(73, X + Width, Y + Height, 40, (byte) 3, leavel);
		// Each side is four one-pixel lines: dark, two shades, then dark again.
		Tools.addObject((byte) 3, X + 13, Y, X + Width - 13, Y, 20, 0, leavel);// 上1
		Tools.addObject((byte) 3, X + 13, Y + 1, X + Width - 13, Y + 1, 20,
				26214, leavel);// 上2
		Tools.addObject((byte) 3, X + 13, Y + 2, X + Width - 13, Y + 2, 20,
				445297, leavel);// 上3
		Tools.addObject((byte) 3, X + 13, Y + 3, X + Width - 13, Y + 3, 20, 0,
				leavel);// 上4

		Tools.addObject((byte) 3, X + Width - 4, Y + 13, X + Width - 4, Y
				+ Height - 13, 20, 0, leavel);// 右1
		Tools.addObject((byte) 3, X + 1 + Width - 4, Y + 13, X + 1 + Width - 4,
				Y + Height - 13, 20, 26214, leavel);// 右2
		Tools.addObject((byte) 3, X + 2 + Width - 4, Y + 13,
				X + 2 + Width - 4, Y + Height - 13, 20, 445297, leavel);// 右3
		Tools.addObject((byte) 3, X + 3 + Width - 4, Y + 13,
				X + 3 + Width - 4, Y + Height - 13, 20, 0, leavel);// 右4

		Tools.addObject((byte) 3, X, Y + 13,
				X, Y + Height - 13, 20, 0, leavel);// 左1
		Tools.addObject((byte) 3, X + 1, Y + 13, 
				X + 1, Y + Height - 13, 20, 26214, leavel);// 左2
		Tools.addObject((byte) 3, X + 2, Y + 13,
				X + 2, Y + Height - 13, 20, 445297, leavel);// 左3
		Tools.addObject((byte) 3, X + 3, Y + 13,
				X + 3, Y + Height - 13, 20, 0, leavel);// 左4

		// The bottom edge lists the two middle shades in the reverse order of the top edge, so
		// both edges run from dark to light toward the inside.
		Tools.addObject((byte) 3, X + 13, Y + Height - 4, X + Width - 13, Y
				+ Height - 4, 20, 0, leavel);// 下1
		Tools.addObject((byte) 3, X + 13, Y + Height - 3, X + Width - 13, Y
				+ Height - 3, 20, 445297, leavel);// 下2
		Tools.addObject((byte) 3, X + 13, Y + Height - 2, X + Width - 13, Y
				+ Height - 2, 20, 26214, leavel);// 下3
		Tools.addObject((byte) 3, X + 13, Y + Height - 1, X + Width - 13, Y
				+ Height - 1, 20, 0, leavel);// 下4
	}

	/**
	 * Draws a rounded button with centered text. The chosen state gets a raised look from an inner
	 * fill and two lines on the right and bottom.
	 */
	public void drawSelectBG(int X, int Y, int Width, int Height, int leavel,
			boolean isChoose, String str, int color) {
		// Only this branch queues the inner fill, one level below the outline.
		if (isChoose) {
			Tools.addObject((byte) 0, X, Y, Width, Height, 4, 4,
					false, 20, 6571331, leavel);
			Tools.addObject((byte) 1, X + 2, Y + 2, Width - 4, Height - 4,
					true, 20, 10057590, leavel - 1);
			Tools.addObject((byte) 3, X + 2, Y + Height - 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
			Tools.addObject((byte) 3, X + Width - 2, Y + 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
		} else {
			Tools.addObject((byte) 0, X, Y, Width, Height, 4, 4,
					true, 20, 4697049, leavel);
		}
		// The text is drawn twice: a black copy one pixel right and one pixel down as a shadow,
		// then the colored copy. A chosen button pushes both copies one more pixel down.
		Tools.addObject((byte) 4, str, X + Width / 2 + 1, isChoose ? Y + 2
				: Y + 1, 17, 0, leavel);
		Tools.addObject((byte) 4, str, X + Width / 2, isChoose ? Y + 1 : Y,
				17, color, leavel);
	}

	/**
	 * Indexed by an item's color byte ([2] of packData or equipData). Indexes 2 and 3 give the
	 * same color.
	 */
	int[] colorData = { 0xffffff, 0x00ff0c, 0xff00f6, 0xff00f6 };
	/**
	 * Per item id: [0] name, [1] to [3] description lines, as drawEquipIntro reads them.
	 */
	String[][] itemStr = new String[60][4];
	/**
	 * Only columns 4 to 14 are filled by readItemData.
	 */
	short[][] itemData = new short[60][15];

	/**
	 * Loads /dat/item.dat, which holds a short count and then, per item: one ignored byte, four
	 * short-length-prefixed UTF-8 strings, and eleven shorts.
	 */
	public void readItemData() {
		int i = 0;
		int j = 0;
		int len = 0;
		String str = null;
		// Any failure, such as a missing resource (a null stream makes the first read throw) or a
		// count above 60, is swallowed. The arrays keep whatever was read before the failure.
		try {
			DataInputStream dis = new DataInputStream("".getClass()
					.getResourceAsStream("/dat/item.dat"));
			len = dis.readShort();
			for (i = 0; i < len; i++) {
				// This leading byte is read only to advance the stream.
				dis.readByte();
				for (j = 0; j < 4; j++) {
					short nameLen = dis.readShort();
					byte[] b = new byte[nameLen];
					dis.read(b);
					str = new String(b, "UTF-8");
					itemStr[i][j] = str;
				}
				// These assignments run after every item's strings are read, so entries 52 and 55
				// always end with these names and first lines, whatever the file holds for them,
				// as long as the count is at least one.
				itemStr[52][0] = "袖珍笔记本";
				itemStr[52][1] = "十八禁";
				itemStr[55][0] = "假风火轮";
				itemStr[55][1] = "貌似玩具";
				// The shorts are stored in file order, except that the eighth goes to column 12
				// and the ninth to column 11.
				itemData[i][4] = dis.readShort();
				itemData[i][5] = dis.readShort();
				itemData[i][6] = dis.readShort();
				itemData[i][7] = dis.readShort();
				itemData[i][8] = dis.readShort();
				itemData[i][9] = dis.readShort();
				itemData[i][10] = dis.readShort();
				itemData[i][12] = dis.readShort();
				itemData[i][11] = dis.readShort();
				itemData[i][13] = dis.readShort();
				itemData[i][14] = dis.readShort();
			}
			dis.close();
		} catch (java.lang.Exception e) {

		}
	}

	/**
	 * Cursor position for each menu, indexed by the menuIndex_* constants below; the draw methods
	 * highlight the row equal to their entry.
	 */
	static int[] menuIndex = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	static final byte menuIndex_total = 0;
	static final byte menuIndex_prop = 1;
	static final byte menuIndex_equip = 2;
	static final byte menuIndex_goods = 3;
	static final byte menuIndex_equipchoose = 4;
	static final byte menuIndex_goodschoose = 5;
	static final byte menuIndex_save = 6;
	static final byte menuIndex_goodschoose_2 = 7;

	/**
	 * Draws the stats panel: a column of eight labels and, on the same rows 30 pixels apart, a
	 * column of values.
	 */
	public void drawPropMenu(int X, int Y, int leavel) {
		String[] str = { "等级", "生命", "魔法", "攻击", "防御", "魔攻", "魔防", "经验" };
		drawMenuBG(X, Y - 10, 190, 280, leavel, 10092390);
		drawSelectBG(X + 50, Y + 8 - 10, 80, 24, leavel + 1, true, "属    性",
				0xffffff);
		for (int i = 0; i < str.length; i++) {
			drawSelectBG(X + 11, Y + 35 - 10 + i * 30, 44, 24, leavel + 1,
					false, str[i], 0xffffff);
		}

		String[] str1 = { "100", "100", "100", "100", "100", "500", "120",
				"99999/99999" };

		// This runs before any role field is read, so the values shown are whatever it leaves in
		// engine.role. The placeholder strings above are all overwritten.
		initRoleEquipProp();
		str1[0] = intToStr(engine.role.level);
		str1[1] = new StringBuffer().append(intToStr(engine.role.hp)).append(
				"/").append(intToStr(engine.role.hp_max)).toString();
		str1[2] = new StringBuffer().append(intToStr(engine.role.mp)).append(
				"/").append(intToStr(engine.role.mp_max)).toString();
		str1[3] = new StringBuffer().append(intToStr(engine.role.min_attack))
				.append("-").append(intToStr(engine.role.max_attack)).toString();
		str1[4] = intToStr(engine.role.defend);
		str1[5] = intToStr(engine.role.magic_attack);
		str1[6] = intToStr(engine.role.magic_defend);
		str1[7] = new StringBuffer().append(intToStr(engine.role.exp))
				.append("/").append(intToStr(engine.role.exp_up)).toString();

		// The value rows start at Y + 25, matching the labels' Y + 35 - 10.
		for (int i = 0; i < str1.length; i++) {
			drawSelectBG(X + 11 + 50, Y + 25 + i * 30, 110, 24, leavel + 1,
					false, str1[i], 0xffffff);
		}
	}

	/**
	 * Five entries, 30 pixels apart; the one equal to menuIndex[0] is highlighted.
	 */
	public void drawTotalMenu(int X, int Y, int leavel) {
		int i = 0;
		drawMenuBG(X, Y, 68, 170, leavel, 10092390);
		String[] str = { "属性", "装备", "物品", "任务", "存档" };
		for (i = 0; i < str.length; i++) {
			drawSelectBG(X + 10, Y + 15 + i * 30, 47, 24, leavel + 1,
					menuIndex[0] == i, str[i], 0xffffff);
		}
	}

	/**
	 * Number-to-text helper used for every stat value.
	 */
	public static final String intToStr(int a) {
		Integer integer = new Integer(a);
		return integer.toString();
	}

	/**
	 * Same button frame as drawSelectBG, with a different unchosen fill, holding an item icon
	 * instead of text.
	 */
	public void drawImageSelectBG(int X, int Y, int Width, int Height,
			int leavel, boolean isChoose, int imageID, boolean isDraw) {
		if (isChoose) {
			Tools.addObject((byte) 0, X, Y, Width, Height, 4, 4,
					false, 20, 6571331, leavel);
			Tools.addObject((byte) 1, X + 2, Y + 2, Width - 4, Height - 4,
					true, 20, 10057590, leavel - 1);
			Tools.addObject((byte) 3, X + 2, Y + Height - 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
			Tools.addObject((byte) 3, X + Width - 2, Y + 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
		} else {
			Tools.addObject((byte) 0, X, Y, Width, Height, 4, 4,
					true, 20, 12032632, leavel);
		}
		// An empty slot passes false, so only the frame is drawn.
		if (isDraw) {
			drawSingItem(imageID, X + Width / 2, Y + Height / 2, leavel + 1);
		}
	}

	/**
	 * Icons are 20x20 cells laid out ten to a row. Ids below 50 come from image 37 and ids 50 and
	 * up from image 38, after subtracting 50. For example, id 23 takes column 3, row 2, which is
	 * source (60, 40); id 57 takes column 7, row 0 of image 38, which is (140, 0).
	 */
	public static void drawSingItem(int imageID, int X, int Y, int levelIndex) {
		if (imageID < 50) {
			Tools.addObject(37, X, Y, imageID % 10 * 20, imageID / 10
					* 20, 20, 20, 3, (byte) 0, levelIndex);
		} else {
			Tools.addObject(38, X, Y, (imageID - 50) % 10 * 20,
					(imageID - 50) / 10 * 20, 20, 20, 3, (byte) 0, levelIndex);
		}
	}

	/**
	 * Shows each equipment slot as an icon plus a name button on the same row; the row equal to
	 * menuIndex[2] is highlighted.
	 */
	public void drawEquipMenu(int X, int Y, int leavel) {
		drawMenuBG(X, Y, 130, 190, leavel, 10092390);
		drawSelectBG(X + 25, Y + 8, 80, 24, leavel + 1, true, "装    备",
				0xffffff);
		// An empty slot shows no icon and an empty name. The name color comes from the slot's
		// color byte.
		for (int i = 0; i < equipData.length; i++) {
			drawImageSelectBG(X + 10, Y + 35 + 30 * i, 20, 20, leavel + 1,
					menuIndex[2] == i, equipData[i][1], equipData[i][0] != 0);
			drawSelectBG(X + 35, Y + 35 + 30 * i, 80, 24, leavel + 1,
					menuIndex[2] == i, equipData[i][0] == 0 ? "" : itemStr[equipData[i][1]][0],
					colorData[equipData[i][2]]);
		}
	}

	int introId;
	int introColor;

	/**
	 * Shows the task text for task id. taskData[id] of -1 means no task and 0 means active; any
	 * other value leaves both texts empty.
	 */
	public void drawTaskIntro(int X, int Y, int leavel, int id) {
		drawMenuBG(X, Y, 130, 160, leavel, 4697049);
		String taskIntro = "";
		String taskCond = "";
		int i = 0;
		if (engine.taskData[id] == -1) {
			taskIntro = "现在没有任务";
		} else if (engine.taskData[id] == 0) {
			taskIntro = engine.taskStr[id];
			// Only tasks 1, 3 and 8 show progress. Task 1 counts engine.taskNum up to 10, task 3
			// is done once the pack holds item 52, and task 8 counts bandits up to 8.
			switch (id) {
			case 1:
				if (engine.taskNum < 10) {
					taskCond = new StringBuffer().append(engine.taskStr2[id])
							.append(engine.taskNum).append("/").append(
									10).toString();
				} else {
					taskCond = "完成任务";
				}
				break;
			case 3:
				if (findItemID(52)) {
					taskCond = "完成任务";
				}
				break;
			case 8:
				if (engine.taskNum < 8) {
					taskCond = new StringBuffer().append("已消灭强盗").append(
							engine.taskNum).append("/").append(8).toString();
				} else {
					taskCond = "已消灭强盗8/8";
					// Reaching 8 kills is not enough on its own; the task reads as done only when
					// script flag 2 is 1.
					if(engine.scripeData[2] == 1) {
						taskCond = "完成任务";
					}
				}
				break;
			default:
				break;
			}
		}
		// Each piece returned by getSubsection is drawn as its own line, 24 pixels below the
		// previous one.
		Vector vec = getSubsection(taskIntro, 6);
		for (i = 0; i < vec.size(); i++) {
			drawStrIntro(leavel, false, X + 6, Y + 10 + i * 24, (String) vec
					.elementAt(i), 0xffffff);
		}
		// The progress line sits at a fixed offset 110 pixels into the 160-pixel panel, whatever
		// the length of the text above it.
		Tools.addObject((byte) 4, taskCond, X + 6, Y + 160 - 50, 20,
				0xffffff, leavel + 1);
	}

	/**
	 * Action list for a selected equipment slot; the cursor is menuIndex[4].
	 */
	public void drawEquipChooseMenu(int X, int Y, int leavel) {
		int i = 0;
		drawMenuBG(X, Y, 70, 100, leavel, 10092390);
		String[] str = { "查看", "卸下", "取消" };
		for (i = 0; i < str.length; i++) {
			drawSelectBG(X + 10, Y + 10 + i * 28, 50, 24, leavel + 1,
					menuIndex[4] == i, str[i], 0xffffff);
		}
	}

	/**
	 * Same as drawSelectBG, except the caller places the text, it is left-top anchored, and it is
	 * queued one level above the button.
	 */
	public void drawSelectBG_2(int X, int Y, int Width, int Height,
			int leavel, boolean isChoose, int strX, int strY, String str, int color) {
		if (isChoose) {
			Tools.addObject((byte) 0, X, Y, Width, Height, 4, 4,
					false, 20, 6571331, leavel);
			Tools.addObject((byte) 1, X + 2, Y + 2, Width - 4, Height - 4,
					true, 20, 10057590, leavel - 1);
			Tools.addObject((byte) 3, X + 2, Y + Height - 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
			Tools.addObject((byte) 3, X + Width - 2, Y + 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
		} else {
			Tools.addObject((byte) 0, X, Y, Width, Height, 4, 4,
					true, 20, 12032632, leavel);
		}
		Tools.addObject((byte) 4, str, strX, isChoose ? strY + 2 : strY + 1,
				20, 0, leavel + 1);
		Tools.addObject((byte) 4, str, strX, isChoose ? strY + 1 : strY,
				20, color, leavel + 1);
	}

	/**
	 * Shadowed text alone, with no button, left-top anchored, one level above leavel.
	 */
	public void drawStrIntro(int leavel, boolean isChoose, int strX, int strY, String str, int color) {
		Tools.addObject((byte) 4, str, strX, isChoose ? strY + 2 : strY + 1,
				20, 0, leavel + 1);
		Tools.addObject((byte) 4, str, strX, isChoose ? strY + 1 : strY,
				20, color, leavel + 1);
	}
	
	/**
	 * As drawStrIntro, but with the anchor value drawSelectBG uses for text centered on X.
	 */
	public void drawStrIntro2(int leavel, boolean isChoose, int strX, int strY, String str, int color) {
		Tools.addObject((byte) 4, str, strX, isChoose ? strY + 2 : strY + 1,
				17, 0, leavel + 1);
		Tools.addObject((byte) 4, str, strX, isChoose ? strY + 1 : strY,
				17, color, leavel + 1);
	}
	
	/**
	 * introSize 0 shows the name and one description line, 1 adds a second line, 2 adds a third.
	 */
	public void drawEquipIntro(int X, int Y, int leavel, int id, int introSize) {
		drawMenuBG(X, Y, 130, 120, leavel, 4697049);
		int choose = menuIndex[3];
		// The title color comes from the backpack slot under menuIndex[3], not from id.
		drawStrIntro2(leavel, false, X + 55, Y + 3, itemStr[id][0], colorData[packData[choose][2]]);
		drawStrIntro(leavel, false, X + 6, Y + 30, itemStr[id][1], 0xffffff);
		if (introSize == 1) {
			drawStrIntro(leavel, false, X + 6, Y + 30 + 20, itemStr[id][2], 0xffffff);
		}
		if (introSize == 2) {
			drawStrIntro(leavel, false, X + 6, Y + 30 + 20, itemStr[id][2], 0xffffff);
			drawStrIntro(leavel, false, X + 6, Y + 30 + 40, itemStr[id][3], 0xffffff);
		}
	}

	/**
	 * Backpack stacks: [0] count (0 means empty), [1] item id, [2] color index. Occupied slots are
	 * expected at the front, since the searches below stop at the first empty one.
	 */
	byte[][] packData = new byte[20][3];

	/**
	 * Lays out the 20 slots as 5 columns by 4 rows on a 22-pixel pitch. For example, slot 7 is
	 * column 2, row 1, at (X + 55, Y + 60). A name bar for the slot under the cursor goes below
	 * the grid.
	 */
	public void drawGoodsMenu(int X, int Y, int leavel) {
		drawMenuBG(X, Y, 130, 180, leavel, 10092390);
		drawSelectBG(X + 25, Y + 8, 80, 24, leavel + 1, true, "背    包",
				0xffffff);
		for (int i = 0; i < packData.length; i++) {
			// The slot frames use leavel itself, so their icons and counts land on leavel + 1.
			drawImageSelectBG(X + 11 + i % 5 * (20 + 2), Y + 38 + i / 5
					* (20 + 2), 20, 20, leavel, menuIndex[3] == i, packData[i][1],
					packData[i][0] > 0);
			if (packData[i][0] > 0) {
				drawNumber((byte) 70, packData[i][0], X + 11 + i % 5 * (20 + 2) + 1, Y + 38 + i / 5
						* (20 + 2) + 1, 6, 20, leavel + 1);
			}
		}

		int id = 0;
		int i = 0;
		// An empty first slot means the whole pack is empty, so no name bar is drawn.
		if (packData[0][0] < 1) {
			return;
		}
		i = menuIndex[3];
		id = packData[i][1];
		// Names for ids below 52 come from itemStr; 52 and 55 use fixed text, and any other id
		// gets no bar.
		if (id < 52) {
			drawSelectBG(X + 4, Y + 150 - 4, 130 - 8, 24, leavel, true,
					itemStr[id][0], colorData[packData[i][2]]);
		} else if (id == 52) {
			drawSelectBG(X + 4, Y + 150 - 4, 130 - 8, 24, leavel, true,
					"袖珍笔记本", colorData[packData[i][2]]);
		} else if (id == 55) {
			drawSelectBG(X + 4, Y + 150 - 4, 130 - 8, 24, leavel, true,
					"假风火轮", colorData[packData[i][2]]);
		}
	}

	/**
	 * Action list for a backpack item; the cursor is menuIndex[5].
	 */
	public void drawGoodsChooseMenu(int X, int Y, int leavel) {
		int i = 0;
		drawMenuBG(X, Y, 70, 160, leavel, 10092390);
		String[] str = { "查看", "使用", "分解", "丢弃", "取消" };
		for (i = 0; i < str.length; i++) {
			drawSelectBG(X + 10, Y + 10 + i * 28, 50, 24, leavel + 1,
					menuIndex[5] == i, str[i], 0xffffff);
		}
	}

	/**
	 * Shorter action list with the cursor in menuIndex[7].
	 */
	public void drawGoodsChooseMenu_2(int X, int Y, int leavel) {
		int i = 0;
		drawMenuBG(X, Y, 70, 120, leavel, 10092390);
		String[] str = { "查看", "取消" };
		for (i = 0; i < str.length; i++) {
			drawSelectBG(X + 10, Y + 10 + i * 28, 50, 24, leavel + 1,
					menuIndex[7] == i, str[i], 0xffffff);
		}
	}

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
	RecordStore db;

	/**
	 * Unequips the slot under menuIndex[2]. It clears the occupied flag first, then returns the
	 * item to the pack, stacking it onto a matching id and color if one exists or else using the
	 * free slot getEmpty reports.
	 */
	public void xiexia() {
		equipData[menuIndex[2]][0] = 0;

		int i;
		int len = getEmpty(packData);
		// Only the first len slots are scanned, because getEmpty's result also marks where the
		// occupied slots end.
		for (i = 0; i < len; i++) {
			if ((packData[i][0] > 0)
					&& (packData[i][1] == equipData[menuIndex[2]][1])
					&& (packData[i][2] == equipData[menuIndex[2]][2])) {
				packData[i][0]++;
				return;
			}
		}
		// A result equal to packData.length means the pack is full; the equipment slot stays
		// cleared and nothing is written.
		if (len != packData.length) {
			packData[len][1] = equipData[menuIndex[2]][1];
			packData[len][2] = equipData[menuIndex[2]][2];
			packData[len][0] = 1;
		}
	}

	/**
	 * Breaks the item in slot pos down into a material item.
	 */
	public void fenjian(int pos) {
		// only equipment (ids below 50) can be broken down
		if (packData[pos][1] >= 50) {
			return;
		}
		// The effect shows the item under the menuIndex[3] cursor, which callers are expected to
		// pass as pos.
		engine.AddBlastEffectList(0, 0, (byte) 13, 0, packData[menuIndex[3]][1], 2);
		removeItemAndSort(pos, packData);
		int type = packData[pos][1] / 10;
		int len = getEmpty(packData);
		// Type 2 yields item 50 and every other type yields item 51, both with color index 0.
		if (type == 2) {
			setItem(len, packData, (byte) 50, (byte) 0);
		} else {
			setItem(len, packData, (byte) 51, (byte) 0);
		}
	}

	/**
	 * Uses pack slot i. Ids of 50 and above are consumed for a permanent bonus, and lower ids are
	 * equipped into row id / 10; for example, id 23 goes to row 2.
	 */
	public void zhuangbei(int i) {
		// Id 50 raises equip_item_ak and any other id of 50 or more raises equip_item_def. The
		// item then leaves the pack without touching equipData.
		if (packData[i][1] > 49) {
			if (packData[i][1] == 50) {
				this.equip_item_ak++;
			} else {
				this.equip_item_def++;
			}
			removeItemAndSort(i, packData);
			return;
		}
		byte tempid, tempcolor;
		int type = packData[i][1] / 10;
		// An empty slot takes the item directly. An occupied one swaps: its old id and color are
		// kept so that item can go back into the pack.
		if (equipData[type][0] == 0) {
			addItemAndSort(type, equipData, packData[i][1], packData[i][2]);
			removeItemAndSort(i, packData);
		} else {
			tempid = equipData[type][1];
			tempcolor = equipData[type][2];

			addItemAndSort(type, equipData, packData[i][1], packData[i][2]);
			removeItemAndSort(i, packData);

			// The new item is removed from the pack before getEmpty is asked, so the slot it frees
			// can take the swapped-out item.
			int len;
			len = getEmpty(packData);
			setItem(len, packData, tempid, tempcolor);
		}
	}

	/**
	 * True when any stack holds itemID.
	 */
	public boolean findItemID(int itemID) {
		for (int i = 0; i < packData.length; i++) {
			// Reaching an empty slot ends the search, relying on occupied slots being at the
			// front.
			if (packData[i][0] < 1) {
				return false;
			}
			if (packData[i][1] == itemID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first slot holding itemID, or -1 if none; it stops at the first empty slot just
	 * like findItemID.
	 */
	public int finditemIndex(int itemID) {
		for (int i = 0; i < packData.length; i++) {
			if (packData[i][0] < 1) {
				return -1;
			}
			if (packData[i][1] == itemID) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds one to the count of row i and sets its id and color; nothing is moved or sorted.
	 */
	public static void addItemAndSort(int i, byte[][] data, byte id, byte color) {
		data[i][0]++;
		data[i][1] = id;
		data[i][2] = color;
	}

	/**
	 * Adds one item of id and color to data. It stacks onto a matching occupied entry among the
	 * first len rows, or else starts a new entry at row len; len is expected to be getEmpty's
	 * result.
	 */
	public void setItem(int len, byte[][] data, byte id, byte color) {
		int len2 = getEmpty(packData);
		int i = 0;
		// The capacity check always looks at packData, whichever array is passed as data.
		if (len2 == packData.length) {
			return;
		}
		for (i = 0; i < len; i++) {
			if (data[i][1] == 51) {
				break;
			}
		}
		// A matching stack just gains one, and no effect is queued.
		for (i = 0; i < len; i++) {
			if ((data[i][1] == id) && (data[i][2] == color)
					&& (data[i][0] > 0)) {
				data[i][0]++;
				return;
			}
		}
		// A new entry goes from count 0 to 1, and the pickup effect is queued with its id and
		// color.
		data[len][0]++;
		data[len][1] = id;
		data[len][2] = color;
		engine.AddBlastEffectList(0, 0, (byte) 20, 0, id, color);
	}
}
