/*
 * Runs the dialogue box, the screen-transition effects and several menu screens of the game
 * canvas. Dialogue lines are kept in two parallel arrays, talkIcon and TalkContent, indexed by
 * eventType (the group) and eventCourse (the line in that group). drawTalk wraps the current line
 * with getSubsection, scrolls it row by row and calls endTalk after the last line. The effect,
 * help and quit screens all read and advance the shared static index counter, so its value carries
 * over from one screen to the next unless something resets it.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

//画布类，用户交互，渲染
public final class MyGameCanvas extends Canvas {
	protected static final Font FONT_SMALL = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);
	protected static final Font FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static SoundPlayerUtil soundPlayer = new SoundPlayerUtil();

	/**
	 * Frame or page counter shared by drawTalk, drawTalkBoxEff callers, drawPassEffect,
	 * drawStartEffect, drawHelp and drawQiut.
	 */
	static int index = 0;
	static boolean isNewGame = true;
	/** for dynamic method of game play */
	public static int gameTime = 0;

	/** main engine of the game */
	GameEngine engine;

	boolean isPass;

	/**
	 * One flag per entry of mapPos; endTalk sets entry 3 when dialogue group 7 finishes.
	 */
	byte[] mapData = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Ten x/y pairs that line up with mapData; drawPassEffect places the role relative to
	 * mapPos[mapIndex].
	 */
	final short[][] mapPos = { { 5, 96 }, { 68, 103 }, { 131, 107 },
			{ 97, 61 }, { 40, 51 }, { 95, 137 }, { 5, 152 }, { 125, 157 },
			{ 66, 185 }, { 4, 190 } };

	int mapIndex;

	/**
	 * Reads a short group count from the resource. For each group it reads an entry count through
	 * Tools.bToi, then for each entry an icon byte, a short byte length and that many UTF-8 bytes.
	 * The result replaces the built-in talkIcon table. If reading fails before the arrays are
	 * allocated, both stay null; on any exception the stack trace is printed and the partly filled
	 * arrays are kept.
	 */
	public void initDialog() {
		InputStream is = getClass().getResourceAsStream("/dat/dialog.dat");
		DataInputStream dis = new DataInputStream(is);
		talkIcon = null;
		TalkContent = null;
		try {
			int groupSize = 0;
			groupSize = (int) dis.readShort();
			talkIcon = new byte[groupSize][];
			TalkContent = new String[groupSize][];
			for (int i = 0; i < groupSize; i++) {
				int num;
				num = Tools.bToi(dis.readByte());
				talkIcon[i] = new byte[num];
				TalkContent[i] = new String[num];

				for (int j = 0; j < num; j++) {
					talkIcon[i][j] = dis.readByte();
					short contentLen;
					contentLen = (short) dis.readShort();
					byte[] contentBuff = new byte[ contentLen];
					dis.read(contentBuff);
					TalkContent[i][j] = new String(contentBuff, "UTF-8");
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cuts str into pieces of lineNum characters, with the remainder as the last piece. For
	 * example, "abcdefghij" with 8 gives "abcdefgh" and "ij". An empty string gives an empty
	 * Vector.
	 */
	public Vector getSubsection(String str, int lineNum) {
		Vector vector = null;
		vector = new Vector();
		int i = 0;
		while (!str.equals("")) {
			if (str.length() > lineNum) {
				vector.addElement(str.substring(0, lineNum));
				str = str.substring(lineNum);

			} else {
				vector.addElement(str);
				str = "";
			}
		}
		return vector;
	}

	/**
	 * Each row is one dialogue group and each entry is the icon number for one line; 0 means no
	 * portrait. initDialog overwrites this table.
	 */
	byte[][] talkIcon = { { 3, 4, 4, 2, 3, 2 }, 
			{ 1, 2, 1, 2, 1 }, 
			{ 2, 1, 2, 1, 2, 1 },
			{ 2, 1, 2, 1, 2, 1, 0 }, 
			{ 16, 10, 2, 10, 3, 4, 10, 2, 2 }, 
			{ 11, 2, 11 }, 
			{ 5, 4, 5 },
			{ 5, 2, 5, 2, 5, 2, 5, 2, 5 }, 
			{ 7 }, 
			{ 7, 2, 7, 2, 7, 2, 7, 2 }, 
			{8}, 
			{ 2, 8, 2, 8, 2, 8, 2, 8, 2, 8 },
			{ 2, 12, 2, 12, 2, 12, 2, 12, 2 }, 
			{ 2, 12, 2, 12 }, 
			{ 13 }, 
			{ 2, 13, 2, 13, 2 },
			{ 2, 13 }, 
			{ 13, 2, 13, 2 }, 
			{ 13, 2 }, 
			{ 0, 2, 17, 2, 0, 17, 2 }, 
			{ 15, 2, 15, 2 },
			{ 15, 2, 15, 2 }, 
			{6}, 
			{ 2, 6, 2, 6, 2, 6, 2, 0, 6, 2 }, 
			{ 2, 14, 2, 14, 2, 14, 2, 14, 2 },
			{ 14, 2, 0 }, 
			{ 0, 2, 5, 2, 5, 2, 5, 2, 5, 2, 5, 2 }, 
			{ 5, 2 },
			{ 0, 16, 2 }, 
			{ 2, 16, 2 },
			{8},
			{7},
			{12},
			{13},
			{6},
			{1}
	};
	/**
	 * Four clip values per talk icon in image 83, looked up as tiData[icon - 1].
	 */
	byte[][] tiData = {
			{ 0, 40, 40, 40 }, 
			{ 1, 0, 37, 40 }, 
			{ 82, 0, 35, 40 }, 
			{ 44, 0, 29, 40 }, 
			{ 120, 0, 40, 40 }, 
			{ 43, 40, 36, 39 }, 
			{ 43, 40, 36, 40 }, 
			{ 120, 40, 40, 40 }, 
			{ 40, 80, 40, 40 }, 
			{ 1, 80, 39, 40 }, 
			{ 80, 41, 40, 39 }, 
			{ 80, 80, 40, 39 }, 
			{ 121, 80, 39, 40 }, 
			{ 80, 120, 39, 39 }, 
			{ 0, 120, 40, 40 }, 
			{ 120, 120, 40, 39 }, 
			{ 41, 120, 39, 39 } };
	/**
	 * A wrapped row holds 8 characters, and 2 rows are visible when the box is still.
	 */
	static final int MaxNumOfLine = 8;
	static final int showRow = 2;
	static int curRow;
	static byte eventType, eventCourse;
	boolean talkkeyPressed = false;
	final static byte kbz = 1;
	static boolean isTalking = false;
	static boolean isOver = false;
	byte nextStatus;

	/**
	 * Icon 0 draws nothing, so row 0 of tiData belongs to icon 1.
	 */
	public void drawTalkIcon(Graphics g, int x, int y, int iconIndex) {
		if (iconIndex == 0)
			return;
		Tools.drawClipImage(g, 83, x, y, tiData[iconIndex - 1][0],
				tiData[iconIndex - 1][1], tiData[iconIndex - 1][2],
				tiData[iconIndex - 1][3], 0x4 | 0x20, 0);
	}

	/**
	 * The middle strip is 176 * index / 8 wide and the two edge pieces sit half that distance from
	 * x + 120. With index 4 the strip is 88 wide and the edges are 44 px to each side; with index
	 * 8 it is 176 wide and the edges are 88 px to each side.
	 */
	public void drawTalkBoxEff(Graphics g, int index, int x, int y) {
		Tools.drawClipImage(g, 11, x + 120, y, 6, 0, 176 * index / 8, 54,
				 0x20 | 0x1, 0);
		Tools.drawClipImage(g, 11, x + 120 - 176 * index / 16, y, 0, 0,
				6, 54, 0x8 | 0x20, 0);
		Tools.drawClipImage(g, 11, x + 120 + 176 * index / 16, y, 234, 0,
				6, 54, 0x4 | 0x20, 0);
	}

	/**
	 * Draws the box bottom-left anchored at y + 320. The indicator at the right alternates its
	 * clip every two ticks of gameTime.
	 */
	public void drawTalk(Graphics g, int x, int y) {

		g.drawImage(Tools.getImage(11), x, y + 320, 0x4 | 0x20);
		if (talkIcon[eventType][eventCourse] != 0)
			Tools.drawClipImage(g, 69,
					x + 6,y+320 - 12,
					(talkIcon[eventType][eventCourse] - 1) * 13, 0, 13, 39,
					 0x4 | 0x20, 0);
		drawTalkIcon(g, x + 26, y + 320
				- 12, talkIcon[eventType][eventCourse]);
		Tools.drawClipImage(g, 12, x + 240 - 5, y + 320,
				gameTime / 2 % 2 == 0 ? 14 : 0, 0, 14, 12, 0x8 | 0x20, 0);
		g.setColor(0xffffff);
		g.setFont(FONT_SMALL);
		String str = TalkContent[eventType][eventCourse];
		Vector vector = getSubsection(str, MaxNumOfLine);
		int row = vector.size();
		// While a key press is pending, one extra row is drawn inside the clip and all rows slide
		// up 5 px per frame. After 4 frames curRow moves down one row. If curRow is already the
		// last row, the press skips the slide: it ends the talk on the group's last line or moves
		// to the next line. For example, with 3 rows and curRow 0, two presses slide to row 2 and
		// a third press advances.
		if (talkkeyPressed) {
			g.setClip(x,  y + 320 - 55, 240,  48);
			for (int i = curRow; i < curRow + showRow + 1; i++) {
				if (i > row - 1)
					break;
				g.drawString((String) vector.elementAt(i), 65 + x,
						y + 320 - 54
								+ (i - curRow) * 24 - index * 5, 20);
			}
			if (eventCourse >= TalkContent[eventType].length - 1) {
				if (curRow + 1 > row - 1) {
					endTalk();
					talkkeyPressed = false;
					return;
				}
			} else {
				if (curRow + 1 >= row) {
					eventCourse++;
					curRow = 0;
					index = 0;
					talkkeyPressed = false;
					return;
				}
			}
			index++;
			if (index >= 4) {
				talkkeyPressed = false;
				if (eventCourse >= TalkContent[eventType].length - 1) {
					if (curRow + 1 > row - 1) {
						endTalk();
						talkkeyPressed = false;
						index = 0;
						return;
					} else
						curRow++;
				} else {
					if (curRow + 1 >= row) {
						eventCourse++;
						curRow = 0;
						index = 0;
						talkkeyPressed = false;
						return;
					}
					curRow++;
				}
				talkkeyPressed = false;
			}
			return;
		}
		// With no press pending, up to showRow rows starting at curRow are drawn without sliding.
		for (int i = curRow; i < curRow + showRow; i++) {
			if (i > row - 1)
				break;
			g.drawString((String) vector.elementAt(i), 65 + x,
					y + 320 - 54 + (i - curRow) * 24, 20);
		}
	}

	/**
	 * 对话结束
	 * */
	public void endTalk() {
		
		// Group 7 updates task fields, drops an item at the role's position and sets mapData[3].
		// Group 29 records the current rank, sets nextRank to 0 and switches to state 15, skipping
		// the switch to state 7 below.
		switch(eventType){
		case 7:
			engine.taskID = 5;
			engine.taskData[4]=1;
			engine.taskData[5]=0;
			GameEngine.addItem(GameEngine.role.x,GameEngine.role.y,55,0);
			mapData[3]=1;
			break;
		case 29:
			System.out.println("gsg");
			engine.lastRank=GameEngine.gameRank;
			engine.nextRank=0;
			setST((byte) 15);
			break;
		}
		isTalking = false;
		if(eventType!=29)
		{	
			setST((byte) 7);
			// After group 7 the code sends KEY_NUM5 through keyPressed once state 7 is set.
			if(eventType==7)
				keyPressed(Canvas.KEY_NUM5);
		}		
			
	}

	/**
	 * Grid for the pass effect: 8 columns of side 240 / 8 = 30 px and v = 320 / 30 + 1 = 11 rows.
	 * effectTime = 11 * 1 + 15 + 2 = 28 frames.
	 */
	byte th = 8;
	byte effectSpeed = 1;
	byte sideAdd = 3;
	int side = 240 / th;
	int v = 320 / side + 1;
	int[] arrayIndex = new int[v];
	int effectTime = (v * effectSpeed + side / 2 + 2);

	/**
	 * Each frame queues every cell as a square of size min(2 * arrayIndex[row], side), centred in
	 * its cell. When arrayIndex[0] reaches effectTime, all counters reset and the next state is
	 * chosen from role hp, gameRank and nextRank.
	 */
	private void drawPassEffect(Graphics g) {
		if (arrayIndex[0] < effectTime) {
			for (int j = 0; j < v; j++) {
				for (int i = 0; i < th; i++) {
					Tools.addObject((byte) 1, GameMap.setOffX
							+ side
							/ 2
							+ i
							* side
							- (arrayIndex[j] > side / 2 ? side / 2
									: arrayIndex[j]), GameMap.setOffY + side / 2 + j
							* side
							- (arrayIndex[j] > side / 2 ? side / 2
									: arrayIndex[j]), arrayIndex[j] * 2 > side ? side
							: arrayIndex[j] * 2, arrayIndex[j] * 2 > side ? side
							: arrayIndex[j] * 2, true, 20, 0, 500);
				}
			}
		} else {
			for (int i = 0; i < v; i++) {
				arrayIndex[i] = 0;
			}
			GameMap.setOff(0, 0);
			if (GameEngine.role.hp <= 0) {
				Tools.removeAllImage();
				setST((byte) 20);
			} else if (GameEngine.gameRank == 17) {
				setST((byte) 22);
				isPass = true;
			} else {
				if (engine.nextRank == -1) {
					Tools.removeAllImage();
					setST((byte) 32);
					GameEngine.role.x = mapPos[mapIndex][0] + 5 + 32;
					GameEngine.role.y = mapPos[mapIndex][1] - 15 + 50;
					GameEngine.role.index = 0;
					GameEngine.role.curStatus = 9;
				} else {
					setST((byte) 1);
					GameEngine.gameRank = engine.nextRank;
				}
			}
		}
		index++;
		arrayIndex[0]++;
		// Row i + 1 starts counting only once row i exceeds effectSpeed, so the rows fill in one
		// after another from top to bottom.
		for (int i = 0; i < arrayIndex.length - 1; i++) {
			if (arrayIndex[i] > effectSpeed)
				arrayIndex[i + 1]++;
		}
	}

	/**
	 * For index 0 to 9 it queues four objects at 0, 90, 180 and 270 degrees, with a value that
	 * shrinks from 90 to 9 in steps of 9. At index 10 it switches to state 7. It expects index to
	 * start at 0.
	 */
	private void drawStartEffect(Graphics g) {
		if (index < 10) {
			for (int i = 0; i < 4; i++) {
				Tools.addObject((byte) 2, GameMap.setOffX - 200 + 120, GameMap.setOffY - 200
						+ 160, 400, 400, 90 * i, (10 - index) * 9,
						true, 20, 0, 3000);
			}
		} else {
			setST((byte) 7);
			isNewGame = false;
		}
		index++;
	}

	private static final String[] strAbout = { "游戏名称:", "无敌神将:哪吒再生", "示例互动版权所有",
			"客服电话：", "010-00000000", "邮箱：", "service@mail.example", "版本号：V1.0.0" };

	/**
	 * Queues the title and then each strAbout line, 22 px apart.
	 */
	private void drawAbout(Graphics g, int x, int y) {
		drawCleanScreen(g, 0);
		g.setFont(FONT_MEDIUM);
		Tools.addObject((byte) 4, "关      于", 120 + x, 34+y,
				Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		// 绘制文本信息
		g.setFont(FONT_MEDIUM);
		for (int i = 0; i < strAbout.length; i++) {
			Tools.addObject((byte) 4, strAbout[i], 120 + x, 65 + i * 22+y,
					Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		}
		Tools.addObject((byte) 4, "返回",   GameMap.setOffX + 239, GameMap.setOffY+319,40, 0xf0f0ff, (byte) 111);
	}

	static final String[] helpInfo={
		"新的一年，哪吒和金",
		"吒、木吒被母亲吩咐",
		"外出学习本领，就在这",
		"一天他遇见了他一生中",
		"最重要的一个人，那年","哪吒七岁……",
		"方向键左/数字键4:","左移动",
		"方向键右/数字键6:","右移动",
		"方向键上/数字键2:","跳跃",
		"方向键下/数字键8:","下蹲",
		"数字键5/确认键:","攻击/对话",
		"数字键1:左斜跳","数字键3:右斜跳",
		"左软键:确定/中途菜单","右软键:返回/属性菜单",
		"数字键7:切换必杀","数字键9:必杀"};
	
	private int pages;
	/**绘制帮助*/

	private void drawHelp(Graphics g) {
		drawCleanScreen(g, 0);
		
		final int PAGE_ROW_NUMBER = 8;
		// With 22 help lines and 8 lines per page, pages = 21 / 8 + 1 = 3.
		pages = ((helpInfo.length - 1) / PAGE_ROW_NUMBER) + 1;
		// Wraps the page number, so -1 becomes 2 and 3 becomes 0.
		if (index >= pages || index < 0) {
			index = (index + pages) % pages;
		}
		int start = index * PAGE_ROW_NUMBER;
		// 绘制标题
		Tools.addObject((byte) 4, "游戏帮助",  
				121+GameMap.setOffX, 30+GameMap.setOffY, Graphics.TOP | Graphics.HCENTER, 0xf0f0ff, 111);
		// 绘制帮助
		g.setFont(FONT_MEDIUM);
		for (int i = 0; i < PAGE_ROW_NUMBER && start + i < helpInfo.length; i++) {
			Tools.addObject((byte) 4, helpInfo[start + i], 120+GameMap.setOffX, 55 + i * 26+GameMap.setOffY,
					Graphics.TOP | Graphics.HCENTER, 0xf0f0ff, 111);
		}
		// The left arrow is hidden on the first page and the right arrow on the last page.
		if (index != 0) {
			Tools.addObject((byte) 4, "<<", 119 + GameMap.setOffX,
					 280+GameMap.setOffY, Graphics.TOP | Graphics.RIGHT,
					0xf0f0ff, 111);
		}
		if (index != pages - 1) {
			Tools.addObject((byte) 4, ">>",  121+GameMap.setOffX,
					 280+GameMap.setOffY, Graphics.TOP | Graphics.LEFT, 0xf0f0ff, 111);
		}
		Tools.addObject((byte) 4, "返回",   GameMap.setOffX + 239, GameMap.setOffY+319,40, 0xf0f0ff, (byte) 111);
	}

	private void drawQiut(Graphics g) {
		GameMap.setOff(0, 0);
		String[] strQiut = { "感谢使用示例网络产品", "开发:示例工作室" };
		g.setFont(FONT_MEDIUM);
		for (int i = 0; i < strQiut.length; i++) {
			Tools.addObject((byte) 4, strQiut[i], 120, 40 + i * 20,
					Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		}
		// The app quits once index passes 30, about 31 frames after index was 0.
		if (++index > 30) {
			GameMIDlet.quitApp();
		}
	}

	int soundIsOpen = 0;
	boolean keypress;

	private void drawOption(Graphics g) {
		drawCleanScreen(g, 0);
		Tools.addObject((byte) 4, "游戏设置",  GameMap.setOffX + 121, GameMap.setOffY + 90,
				Graphics.TOP | Graphics.HCENTER, 0xf0f0ff, 1);
		Tools.addObject((byte) 4, "声音",  GameMap.setOffX + 100, GameMap.setOffY + 130,
				Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		// Shows the current isSound flag as on or off text.
		Tools.addObject((byte) 4, (isSound ? "开" : "关"), GameMap.setOffX + 140,
				GameMap.setOffY + 130, Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		Tools.addObject((byte) 4, "返回", GameMap.setOffX + 239, GameMap.setOffY + 319, Graphics.BOTTOM
				| Graphics.RIGHT, 0xf0f0ff, (byte) 111);
	}

	byte kongIndex;

	boolean isPress;

	/**
	 * An x below 0 wraps to len - 1 and an x above len - 1 wraps to 0. For example, with len 5, -1
	 * gives 4 and 5 gives 0.
	 */
	public int compare(int x, int len) {
		int y = (byte) x;
		if (x < 0) {
			y = len - 1;
		}
		if (x > len - 1) {
			y = 0;
		}
		return y;
	}

	static boolean isSound = false;

	/**
	 * Does nothing while sound is off. Ranks 0, 1, 4, 5, 9, 12, 13 and 51 play track 1; ranks 2
	 * and 3 play track 2; ranks 10 and 11 play track 3; every other rank plays track 4.
	 */
	public void playMusic() {
		if (!isSound)
			return;
		switch (GameEngine.gameRank) {
		case 0:
		case 1:
		case 5:
		case 51:
			soundPlayer.playmusic(1);
			break;
		case 2:
		case 3:
			soundPlayer.playmusic(2);
			break;
		case 4:
		case 9:
		case 12:
		case 13:
			soundPlayer.playmusic(1);
			break;
		case 10:
		case 11:
			soundPlayer.playmusic(3);
			break;
		default:
			soundPlayer.playmusic(4);
			break;
		}
	}

	boolean isKey;

	/**
	 * Shows the message bar only while isPress is set. The bar stays up until kongIndex passes 6,
	 * which is seven frames, and then both fields are cleared.
	 */
	public void drawKong() {
		if (!isPress) {
			return;
		}
		drawSelectBG(GameMap.setOffX, GameMap.setOffY + 160, 240, 30,
				2000, false, "存档为空", 0xffffff);
		if (++kongIndex > 6) {
			isPress = false;
			kongIndex = 0;
		}
	}
}
