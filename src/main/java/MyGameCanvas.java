/*
 * The game's MIDP canvas, run as a state machine on the static gameStatus byte. Every repaint
 * advances the static gameTime counter, then paint dispatches on gameStatus to one screen routine
 * (logos, loading, menus, the running game, story scroll and so on) and finally calls drawAll,
 * which draws the objects queued in Tools.drawObj in order of drawLevel and empties the queue.
 * Screens change through setST, which restarts index at zero, records the prior status and clears
 * menuIndex for the top menus; a few places assign gameStatus directly. The frame counter index
 * and the cursors m_index and menuIndex are static and shared by many screens, so each screen
 * expects index to start where setST or the previous screen leaves it. Most cases translate the
 * Graphics by the map offset, so anything drawn at GameMap.setOffX/setOffY plus a value lands at
 * that value on screen.
 *
 * Every key first goes to engine.ctrl, then the case for the current status moves a cursor or
 * calls setST to change screens. Most cursors wrap around. Help, settings, about and exit screens
 * go back through setST(lastStatus).
 *
 * Dialogue lines are kept in two parallel arrays, talkIcon and TalkContent, indexed by eventType
 * (the group) and eventCourse (the line in that group). drawTalk wraps the current line with
 * getSubsection, scrolls it row by row and calls endTalk after the last line.
 *
 * The character menus (main list, stats, equipment, backpack, item actions and task text) are
 * queued through Tools.addObject, each with a depth level. The backpack is packData: 20 stacks of
 * count, item id and color index, with occupied slots kept at the front. Equipment is the static
 * equipData, one row per slot, with the row chosen by item id / 10. xiexia, fenjian and zhuangbei
 * move items between the two arrays and rely on getEmpty for the next free pack slot. readItemData
 * must run before any menu reads names from itemStr.
 *
 * packData and equipData rows are shared by removeItemAndSort, initRoleEquipProp, writeDB and
 * readDB, so their row layouts must agree everywhere.
 *
 * initRoleEquipProp turns the pack and equipment into the role's combat stats. writeDB and readDB
 * save and restore the game in a record store and must keep the same field order byte for byte;
 * newGame or readDB(slot, true) fills the engine's script, task, level and NPC state, and
 * initRoleEquipProp must run afterwards so the role's stats reflect the restored gear.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MyGameCanvas extends Canvas
{

	String[] str = null;// 储存文本的数组

	/**
	 * Set to false each time drawMenu runs.
	 * Chosen in status 22: when true a confirm key leads to status 18, otherwise to status 1.
	 */
	boolean isPass;

	/**
	 * Eleven cursor slots, all reset to zero by setST when entering ST_MENU or ST_MENU_TOTAL.
	 * Each slot is a cursor for one screen: [0] status 23, [2] 25, [3] the pack slot, [4] 27, [5]
	 * 29, [6] the save slot, [7] 36, named by the menuIndex_* constants. The draw methods highlight
	 * the row equal to their entry.
	 */
	static int[] menuIndex = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, };

	public static byte startRank = 0;

	// 屏幕横向宽度
	public static final int SCREEN_WIDTH = 240;

	// 屏幕竖向高度
	public static final int SCREEN_HEIGHT = 320;

	// 小字体的定义
	protected static final Font FONT_SMALL = Font.getFont(
			Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	// 中号字体的定义
	protected static final Font FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	// 上方向键
	public static final int KEY_UP = -1;

	// 下方向键
	public static final int KEY_DOWN = -2;

	// 左方向键
	public static final int KEY_LEFT = -3;

	// 右方向键
	public static final int KEY_RIGHT = -4;

	// 左软键
	public static final int KEY_LS = -6;

	// 右软键
	public static final int KEY_RS = -7;

	// 确定键
	public static final int KEY_OK = -5;

	// 数字键
	// 0
	public static final byte KEY_0 = 48;

	// 1
	public static final byte KEY_1 = 49;

	// 2
	public static final byte KEY_2 = 50;

	// 3
	public static final byte KEY_3 = 51;

	// 4
	public static final byte KEY_4 = 52;

	// 5
	public static final byte KEY_5 = 53;

	// 6
	public static final byte KEY_6 = 54;

	// 7
	public static final byte KEY_7 = 55;

	// 8
	public static final byte KEY_8 = 56;

	// 9
	public static final byte KEY_9 = 57;

	// *
	public static final byte KEY_STAR = 42;

	// #
	public static final byte KEY_SHARP = 35;

	// 游戏状态
	protected static final byte ST_M = -3;

	protected static final byte ST_SP = -2;

	protected static final byte ST_CP = -1;

	protected static final byte ST_LOGO = 0;

	protected static final byte ST_LOAD = 1;

	protected static final byte ST_MENU = 2;

	protected static final byte ST_MIDMENU = 3;

	protected static final byte ST_SETUP = 4;

	protected static final byte ST_HELP = 5;

	protected static final byte ST_ABOUT = 6;

	protected static final byte ST_PLAY = 7;

	protected static final byte ST_OVER = 8;

	protected static final byte ST_PAUSE = 9;

	protected static final byte ST_TALK = 10;

	protected static final byte ST_IN_DOOR_EFFECT = 11;

	protected static final byte ST_OPEN = 12;

	protected static final byte ST_START_MAZE = 13;

	protected static final byte ST_START_EFFECT = 14;

	protected static final byte ST_PASS_EFFECT = 15;

	protected static final byte ST_READY = 16;

	protected static final byte ST_OP = 17;

	protected static final byte ST_PASS_GAME = 18;

	protected static final byte ST_PASS = 19;

	protected static final byte ST_DEADMENU = 20;

	protected static final byte ST_QUIT = 21;

	protected static final byte ST_INTRODUCTION = 22;
	
	//开始游戏菜单
	
	protected static final byte ST_MENU_TOTAL = 23;

	protected static final byte ST_MENU_PROP = 24;

	protected static final byte ST_MENU_EQUIP = 25;

	protected static final byte ST_MENU_GOODS = 26;

	protected static final byte ST_MENU_EQUIPCHOOSE = 27;

	protected static final byte ST_MENU_INTRO = 28;

	protected static final byte ST_MENU_GOODSCHOOSE = 29;

	/**
	 * Status values are compared by value only, so each must stay distinct; 36 sits out of order
	 * between 29 and 30.
	 */
	protected static final byte ST_MENU_GOODSCHOOSE_2 = 36;

	protected static final byte ST_SAVE = 30;

	protected static final byte ST_CHOOSESAVE = 31;

	protected static final byte ST_MAP = 32;

	protected static final byte ST_SOUND = 33;

	protected static final byte ST_STARTLOAD = 34;

	protected static final byte ST_TASK = 35;

	protected static final byte ST_TELEPHONE = 37;

	protected static final byte ST_CLOSE_0 = -50;

	protected static final byte ST_CLOSE_1 = -51;

	protected static final byte ST_CLOSE_2 = -52;

	protected static final byte ST_BACKMENU = 100;

	/**
	 * One static player serves every screen; states 4, 20 and 100 stop it or restart track 1
	 * depending on isSound, and drawStartLoad starts music on it only when isSound is set.
	 */
	static SoundPlayerUtil soundPlayer = new SoundPlayerUtil();

	/**
	 * Starts at ST_M, so key presses go to Extra.ctrl until something calls setST.
	 */
	static byte gameStatus = ST_M;

	/**
	 * The status before the current one, recorded by setST; cases 2, 3 and 7 also set it on every
	 * frame they are shown.
	 */
	static byte lastStatus = ST_M;

	/**
	 * Shared frame counter: it is the load step in drawLoad and drawStartLoad (which also sets the
	 * progress bar width from it), the scroll distance in drawIntroduction, the victory delay in
	 * drawPass, and the frame or page in drawTalk, drawPassEffect, drawStartEffect, drawHelp and
	 * drawQuit. It is also the cursor of the three-entry menu of status 8.
	 */
	// 画面讯息
	static int index = 0;

	/**
	 * Cursor for the main menu (status 2) and the in-game menu (status 3); both reset it to 0
	 * after a choice, so the next menu opens on its first entry. It indexes the seven-entry motion
	 * table in drawMenu and the four-entry midmenus table in drawMidMenu.
	 */
	static int m_index = 0;

	static boolean isNewGame = true; // 是否从新游戏开始

	/**
	 * Incremented once per paint call, so it counts frames rather than elapsed time. Its parity
	 * drives the two-step sway in drawMenuCharact.
	 */
	public static int gameTime = 0;

	public static boolean openIsOver = false;

	public static boolean menuIsOver = false;

	/**
	 * main engine of the game: the role's stats, task state, script flags and the effect list used
	 * by the item actions.
	 */
	GameEngine engine;

	static MyGameCanvas me;

	/**
	 * Status saved by hideNotify while gameStatus is ST_TELEPHONE, and restored by the right soft
	 * key; it is assigned straight to gameStatus without going through setST.
	 */
	byte lasttele;

	boolean isTel;

	/**
	 * me is assigned before GameEngine is constructed, so it is already set if that constructor
	 * reads it.
	 */
	public MyGameCanvas()
	{
		Extra.init();
		setFullScreenMode(true);

		me = this;
		engine = new GameEngine();
	}

	/*
	 * 状态的设置
	 */
	public static void setST(byte st)
	{
		// Restarting index makes the next screen's frame animation begin from frame zero.
		index = 0;
		// Leaving a choose screen does not overwrite lastStatus; after ST_MENU_EQUIP to
		// ST_MENU_EQUIPCHOOSE to another status, lastStatus stays ST_MENU_EQUIP.
		if (gameStatus != ST_MENU_EQUIPCHOOSE
				&& gameStatus != ST_MENU_GOODSCHOOSE)
		{
			lastStatus = gameStatus;
		}
		gameStatus = st;
		if (st == ST_MENU_TOTAL || st == ST_MENU)
		{
			for (int i = 0; i < menuIndex.length; i++)
			{
				menuIndex[i] = 0;
			}
		}

	}

	public void showNotify()
	{
		if (soundPlayer == null)
		{
			return;
		}
		// Music is stopped when the canvas is shown again as well as when hidden.
		SoundPlayerUtil.stopAllMusic();
	}

	public void hideNotify()
	{
		SoundPlayerUtil.stopAllMusic();
		// Only the first hide records the status; a second hide before isTel is cleared would
		// otherwise save ST_TELEPHONE and lose the real screen. isTel is not cleared here.
		if(!isTel){
			lasttele = gameStatus;
		}
		
		gameStatus = ST_TELEPHONE;
		isTel = true;
	}

	/**
	 * Places the menu frame at the view offset on the given layer; centred pieces use
	 * (SCREEN_WIDTH - width) / 2, and image 54 is placed twice, the second copy with flag 1 and
	 * right-aligned at SCREEN_WIDTH minus its width.
	 */
	private void drawMenubg(int level)
	{
		Tools.addObject(57, GameMap.setOffX,
				GameMap.setOffY, Graphics.TOP | Graphics.LEFT, (byte) 0, level);
		Tools.addObject(52, GameMap.setOffX
				+ (SCREEN_WIDTH - Tools.getImage(50).getWidth())
				/ 2, GameMap.setOffY + 5, Graphics.TOP | Graphics.LEFT, (byte) 0, level);
		Tools.addObject(46, GameMap.setOffX, GameMap.setOffY
				+ SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, level);
		Tools.addObject(54, GameMap.setOffX, GameMap.setOffY
				+ SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, level);

		Tools.addObject(54, GameMap.setOffX + SCREEN_WIDTH
				- Tools.getImage(54).getWidth(), GameMap.setOffY
				+ SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT,
				(byte) 1, level);

		Tools.addObject(53, GameMap.setOffX
				+ (SCREEN_WIDTH - Tools.getImage(53).getWidth())
				/ 2, GameMap.setOffY + SCREEN_HEIGHT - 18,
				Graphics.BOTTOM | Graphics.LEFT, (byte) 0, level);

		Tools.addObject(40, GameMap.setOffX
				+ (SCREEN_WIDTH - Tools.getImage(40).getWidth())
				/ 2, GameMap.setOffY + 27, Graphics.TOP | Graphics.LEFT, (byte) 0, level);

	}

	// 主菜单
	String[] menuStr = { "新游戏", "读取存档", "更多游戏", "设置", "帮助", "关于", "退出" };

	public void drawMenu(Graphics g)
	{
		isPass = false;
		// 清屏
		drawCleanScreen(g, 0);
		// Maps the cursor to a menuChar row, so m_index 2 selects row 8.
		byte[] motion = { 0, 1, 8, 4, 2, 3, 5, };
		drawMenubg(1000);// 背景

		drawMenuCharact(GameMap.setOffX, GameMap.setOffY + SCREEN_HEIGHT - 15,motion[m_index], 1000);
	}

	/**
	 * Rows of four values; the third is used as the label width when centring, and the whole row
	 * is passed to Tools.addObject. Valid rows are 0..8.
	 */
	byte[][] menuChar = { { 0, 0, 44, 13 }, { 0, 13, 58, 13 }, { 0, 26, 28, 13 }, { 29, 26, 28, 14 }, { 0, 39, 27, 13 },
			{ 0, 52, 56, 13 }, { 0, 80, 55, 13 }, { 0, 66, 58, 14 }, { 0, 94, 58, 14 }, };
	
	/**
	 * Draws image 58 centred with its bottom at y, the chosen label 8 pixels above, and two copies
	 * of image 66 outside 58's edges. mx is 58's left margin; if 58 were 160 wide, mx is 40 and
	 * the left copy sits at x+30 or x+25 while the right sits at x+210 or x+215, alternating with
	 * gameTime.
	 */
	public void drawMenuCharact(int x, int y, int curIndex,int layer)
	{
		Tools.addObject(58, x
				+ (SCREEN_WIDTH - Tools.getImage(58).getWidth())
				/ 2, y, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, layer);

		Tools.addObject(65, x + (SCREEN_WIDTH - menuChar[curIndex][2]) / 2,
				y - 8, menuChar[curIndex],
				Graphics.BOTTOM | Graphics.LEFT, (byte) 0, layer);

		int mx = (SCREEN_WIDTH - Tools.getImage(58).getWidth()) / 2;

		Tools.addObject(66, x + mx - ((gameTime % 2 == 0) ? 10 :
			15), y - 17, 3, (byte) 1, layer);

		Tools.addObject(66, x + SCREEN_WIDTH - mx + ((gameTime %
			2 == 0) ? 10 : 15), y - 17, 3, (byte) 0, layer);
	}

	// game中的菜单
	String[] midStr = { "返回游戏", "帮助", "设置", "返回菜单" };

	private void drawMidMenu(Graphics g, int x, int y)
	{
		// 背景
		drawMenubg(1000);

		// Maps the four mid-menu cursor positions to menuChar rows.
		byte[] midmenus = { 7, 2, 4, 6, };

		drawMenuCharact(GameMap.setOffX, GameMap.setOffY + SCREEN_HEIGHT - 15,
				midmenus[m_index], 1000);

	}

	/**
	 * 清屏
	 * 
	 * @param g
	 */
	public void drawCleanScreen(Graphics g, int c)
	{
		// Fills the 240 by 320 view at the map offset with colour c.
		g.setColor(c);
		g.fillRect(GameEngine.map.setOffX, GameEngine.map.setOffY,
				SCREEN_WIDTH, SCREEN_HEIGHT);
	}

	// 开场菜单逐帧展开
	public void drawOpen(Graphics g){
		// Uses absolute coordinates, not the map offset; image 57 is placed on layer 0 every
		// frame.
		Tools.addObject(57, 0, 0, Graphics.TOP | Graphics.LEFT, (byte) 0, 0);
		// Frames 2 to 17 show one image for two frames each; frames 18 to 20 and 24 to 26 add no
		// extra piece.
		switch (index) {
		case 2:
		case 3:
			Tools.addObject(47,(SCREEN_WIDTH - Tools.getImage(47).getWidth())/2, 0, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
			break;
		case 4:
		case 5:
			Tools.addObject(48,(SCREEN_WIDTH - Tools.getImage(48).getWidth())/2, 0, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
			break;
		case 6:	
		case 7:
			Tools.addObject(49,(SCREEN_WIDTH - Tools.getImage(49).getWidth())/2, 0, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
			break;
		case 8:
		case 9:
			Tools.addObject(41,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);			
			break;
		case 10:
		case 11:
			Tools.addObject(42,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);
			break;
		case 12:
		case 13:
			Tools.addObject(43,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);
			break;
		case 14:
		case 15:
			Tools.addObject(42,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);
			break;
		case 16:
		case 17:
			Tools.addObject(41,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);			
			break;	
		case 21:
			Tools.addObject(44,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);			
			break;
		case 22:
			Tools.addObject(45,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);			
			break;
		case 23:
			Tools.addObject(46,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);			
			break;
		// Frames 27 and 28 place image 54 30 then 15 pixels outside the edges; from frame 29 the
		// block below holds it at the edges.
		case 27:
			Tools.addObject(54,-30,SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 2);
			Tools.addObject(54,SCREEN_WIDTH
					- Tools.getImage(54).getWidth()+30, SCREEN_HEIGHT,
					Graphics.BOTTOM | Graphics.LEFT, (byte) 1, 2);
			break;
		case 28:
			Tools.addObject(54,-15,SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 2);
			Tools.addObject(54,SCREEN_WIDTH
					- Tools.getImage(54).getWidth()+15, SCREEN_HEIGHT,
					Graphics.BOTTOM | Graphics.LEFT, (byte) 1, 2);
			break;
		case 29:
			Tools.addObject(50, (SCREEN_WIDTH - Tools.getImage(50).getWidth())/2, 5, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
			break;
		case 30:
			Tools.addObject(51, (SCREEN_WIDTH - Tools.getImage(50).getWidth())/2, 5, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
			break;
		case 31:
			Tools.addObject(52, (SCREEN_WIDTH - Tools.getImage(50).getWidth())/2, 5, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
			break;	
		case 32:
		case 33:
			// Image 40 steps down over frames 32 to 39: y is -79, then -35, then 27, the same 27
			// drawMenubg uses.
			Tools.addObject(40, (SCREEN_WIDTH - Tools.getImage(40).getWidth())/2, -SCREEN_HEIGHT+241, Graphics.TOP | Graphics.LEFT, (byte) 0, 6);
			break;
		case 34:
		case 35:
			Tools.addObject(40, (SCREEN_WIDTH - Tools.getImage(40).getWidth())/2, -SCREEN_HEIGHT+285, Graphics.TOP | Graphics.LEFT, (byte) 0, 6);
			break;
		case 50:
			// setST resets index to 0, but the increment at the end of this method runs
			// afterwards, so ST_STARTLOAD begins with index 1.
			setST(ST_STARTLOAD);
			break;
		case 36:
		case 37:
		case 38:
		case 39:
			Tools.addObject(40, (SCREEN_WIDTH - Tools.getImage(40).getWidth())/2, SCREEN_HEIGHT-293, Graphics.TOP | Graphics.LEFT, (byte) 0, 6);
			
			break;
		default:
			break;
		}
		// Once past frame 39 the full menu frame is drawn on layer 1000, over the pieces built up
		// during the animation.
		if(index>39)
			drawMenubg(1000);
		if(index>23){
		Tools.addObject(46,0, SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 1);	
		Tools.addObject(53, (SCREEN_WIDTH - Tools.getImage(53).getWidth())/2, SCREEN_HEIGHT-18, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 4);
		}
		if(index>28){
		Tools.addObject(54,0,SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 2);
		Tools.addObject(54,SCREEN_WIDTH
				- Tools.getImage(54).getWidth(), SCREEN_HEIGHT,
				Graphics.BOTTOM | Graphics.LEFT, (byte) 1, 2);
		}
		if(index>31){
		Tools.addObject(52, (SCREEN_WIDTH - Tools.getImage(50).getWidth())/2, 5, Graphics.TOP | Graphics.LEFT, (byte) 0, 1);
		}
		index ++;
	}

	private void drawPassGame()
	{
		// index counts from its value set by setST; the text shows through index 100 and the next
		// call returns to ST_MENU.
		index++;
		int y = SCREEN_HEIGHT-index*5;
		if(y < -20){
			y  = -20;
		}
		if(index <= 100){
		String[] texts = new String[] { "未完待续", };
			for (int i = 0; i < texts.length; i++) {
				Tools.addObject(Tools.TYPE_STRING, texts[i], SCREEN_WIDTH / 2,
						100, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 0);
			}	
		}else{
			setST(ST_MENU); 
		}
	}

	// 按状态显示对应的标志图, 显示一段时间后模拟按键跳过
	void drawLogo(Graphics g, int type)
	{
		Image imgLogo = null;
		// type must be one of ST_M, ST_SP, ST_CP or ST_LOGO; any other leaves imgLogo null for
		// drawImage.
		switch (type)
		{
		case ST_M:
			imgLogo = Tools.getImage(67);
			break;
		case ST_SP:
			imgLogo = Tools.getImage(81);
			break;
		case ST_CP:
			imgLogo = Tools.getImage(13);
			break;
		case ST_LOGO:
			imgLogo = Tools.getImage(57);
			break;
		default:
			break;
		}
		// The pre-increment draws the logo for 19 calls, index 1 through 19, on white.
		if (++index < 20)
		{
			drawCleanScreen(g, 0xffffff);
			g.drawImage(imgLogo, SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else
		{
			// From index 20 on, every call passes KEY_0 to keyPressed, the same path as a real key
			// press.
			keyPressed(KEY_0);
		}
	}

	public static void drawYesOrNo()
	{
		// Labels sit at the bottom corners on layer 1000: the left one left-anchored at x 2, the
		// right one right-anchored at x 238, both with bottom at y 319.
		Tools.addObject(Tools.TYPE_STRING, "确定", 2 + GameMap.setOffX,
				319 + GameMap.setOffY, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 1000);
		Tools.addObject(Tools.TYPE_STRING, "返回", 238 + GameMap.setOffX,
				319 + GameMap.setOffY, Graphics.BOTTOM | Graphics.RIGHT, 0xffffff, 1000);
	}

	public static void drawBackMenu(Graphics g)
	{
		// Paints from 0,0 directly, without the map offset used by the other screens.
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(0xffffff);
		g.drawString("是否返回主菜单", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2,
				Graphics.TOP | Graphics.HCENTER);
		Extra.drawYesNo("是", "否", true, false);
	}

	boolean isBreak = false;

	/**
	 * Set just before status 28 from either an equipData row or a packData row, columns 1 and 2.
	 */
	int introId;

	int introColor;

    /**
     * Every frame runs exactly one case and then drawAll, and status 10 additionally gets drawTalk
     * on top.
     */
	protected void paint(Graphics g) {
        gameTime++;
        g.setFont(FONT_SMALL);
        drawKong();
        switch (gameStatus) {
        case ST_CLOSE_2:
            Extra.drawClose_2(g);
            break;
        case ST_CLOSE_1:
            Extra.drawClose_1(g);
            break;
        case ST_CLOSE_0:
            Extra.drawClose_0(g);
            break;
        case ST_M:
            Extra.paint(g);
            break;
        case ST_SP:
            drawLogo(g, ST_SP);
            break;
        case ST_CP:
            drawLogo(g, ST_CP);
            break;
        case ST_LOGO:
            drawLogo(g, ST_LOGO);
            break;
        case ST_LOAD:
            // Translating by the negative offset cancels the offset that the drawing code adds to
            // its coordinates.
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawLoad(g);
            break;
        case ST_MENU: // 游戏主菜单
            GameMap.setOff(0, 0);
            lastStatus = gameStatus;
            drawCleanScreen(g, 0);
            drawMenu(g);
            // Returning to the main menu resets the rank, isNewGame and strType, so the next start
            // begins fresh.
            GameEngine.gameRank=0;
            isNewGame=true;
            strType=0;
            break;
        case ST_MIDMENU: // 游戏的中间菜单
            lastStatus = gameStatus;
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);
            drawMidMenu(g, GameMap.setOffX, GameMap.setOffY);
            break;
        case ST_SETUP:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawOption(g);
            break;
        case ST_HELP: // 游戏帮助界面
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawHelp(g);
            break;
        case ST_ABOUT: // 游戏关于界面
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawAbout(g, GameMap.setOffX, GameMap.setOffY);
            break;
        case ST_PLAY: // 游戏运行的状态
            lastStatus = gameStatus;
            engine.runGame();
            engine.drawGame(g, true);
            // isBreak is checked after the frame is drawn, so the game frame still appears before
            // the switch to status 9; case 24 clears the flag again.
            if (isBreak) {
                gameStatus = ST_PAUSE;
            }
            break;
        case ST_TALK:
            GameEngine.role.move();
            engine.drawGame(g, true);
            break;
        case ST_IN_DOOR_EFFECT:
            engine.drawGame(g, false);
            break;
        case ST_OPEN:
            drawOpen(g);
            break;
        case ST_START_EFFECT:
            GameEngine.role.move();
            engine.drawGame(g, false);
            drawStartEffect(g);
            break;
        case ST_PASS_EFFECT:
            // Clears the engine's own isPass field, not this canvas's isPass.
            engine.isPass=false;
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawPassEffect(g);
            break;
        case ST_READY:
            drawReady(g);
            break;
        case ST_PASS_GAME:
            GameMap.setOff(0, 0);
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawPassGame();
            break;
        case ST_PASS:
            engine.runGame();
            engine.drawGame(g, true);
            drawPass();
            break;
        case ST_DEADMENU:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            drawDeadMenu(g);
            break;
        case ST_QUIT: // 游戏退出界面
            drawCleanScreen(g, 0);
            drawQuit(g);
            break;
        case ST_INTRODUCTION:
            drawIntroduction(g);
            break;
        case ST_MENU_TOTAL:
            drawYesOrNo();
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);
            drawTotalMenu(GameMap.setOffX + 32 + 50 - 4, GameMap.setOffY + 40 + 50, 100);
            break;
        case ST_MENU_PROP:
            drawYesOrNo();
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);
            drawPropMenu(GameMap.setOffX + 32 + 8-11, GameMap.setOffY + 4 + 20, 100);
            isBreak = false;
            break;
        case ST_MENU_EQUIP:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            GameEngine.map.setMap(g);

            drawEquipMenu(GameMap.setOffX + 32 + 23, GameMap.setOffY + 25 + 50, 100);
            break;
        case ST_MENU_GOODS:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);

            drawGoodsMenu(GameMap.setOffX + 32 + 23, GameMap.setOffY + 25 + 50, 100);

            engine.drawEffect(g);
            drawYesOrNo();
            break;
        case ST_MENU_EQUIPCHOOSE:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();

            drawEquipChooseMenu(GameMap.setOffX + 32 + 50 + 8, GameMap.setOffY + 50 + 60, 100);
            break;
        case ST_MENU_INTRO:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            GameEngine.map.setMap(g);

            drawEquipIntro(GameMap.setOffX + 48 - 15 + 22, GameMap.setOffY + 50 + 50, 100,
                    introId, introColor);
            break;
        case ST_MENU_GOODSCHOOSE:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            drawGoodsChooseMenu(GameMap.setOffX + 32 + 50, GameMap.setOffY + 40 + 50, 100);
            break;
        case ST_SAVE:
        // Statuses 30 and 31 share the save dialog; only the background differs (main menu for 31,
        // game map for 30).
        case ST_CHOOSESAVE:
            if (gameStatus == ST_CHOOSESAVE) {
                drawMenu(g);
            } else {
                GameEngine.map.setMap(g);
            }
            drawYesOrNo();
            g.translate(-GameMap.setOffX, -GameMap.setOffY);

            drawSave(GameMap.setOffX + 32 +18 - 2 - 28, GameMap.setOffY + 50 + 35, 1001);

            break;
        case ST_MAP:
            drawMap(g);
            break;
        case ST_SOUND:
            drawSound(g);
            break;
        case ST_STARTLOAD:
            drawStartLoad(g);
            break;
        case ST_TASK:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            GameEngine.map.setMap(g);

            drawTaskIntro(GameMap.setOffX + 32+18, GameMap.setOffY + 50 + 35, 100,
                    engine.taskID);
            drawYesOrNo();
            break;
        case ST_MENU_GOODSCHOOSE_2:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawYesOrNo();
            drawGoodsChooseMenu_2(GameMap.setOffX + 32 + 50, GameMap.setOffY + 40 + 50, 100);
            break;
        case ST_TELEPHONE:
            g.translate(-GameMap.setOffX, -GameMap.setOffY);
            drawCleanScreen(g, 0);
            // Positions sit 10 px above and 20 px below y = 160, horizontally centred at x = 120.
            Tools.addObject(Tools.TYPE_STRING, "暂   停", GameMap.setOffX + 120,
                    GameMap.setOffY + 160 - 10, Graphics.HCENTER | Graphics.TOP,
                    0xffffff, 1);
            Tools.addObject(Tools.TYPE_STRING, "按右软键继续", GameMap.setOffX + 120,
                    GameMap.setOffY + 160 + 20, Graphics.HCENTER | Graphics.TOP,
                    0xffffff, 1);

            break;
        case ST_BACKMENU:
            drawBackMenu(g);
            break;
        default:
            break;
        }
        drawAll(g);
        if (gameStatus == ST_TALK) {
            drawTalk(g, GameMap.setOffX, GameMap.setOffY);
        }
    }

    /**画游戏死后的界面*/
	public void drawDeadMenu(Graphics g) {
        Tools.drawColorString(g, "是否继续游戏", GameMap.setOffX + 120, GameMap.setOffY + 50 + 50,
                Graphics.HCENTER | Graphics.TOP, 0xffffff);
        Tools.drawColorString(g, "是", GameMap.setOffX + 15, GameMap.setOffY + SCREEN_HEIGHT - 5, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
        Tools.drawColorString(g, "否", GameMap.setOffX + 220, GameMap.setOffY + SCREEN_HEIGHT - 5, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff);
    }

	public void drawPass() {
        // Only the statuses 21 and 9 are forced into status 21 facing right; other statuses are
        // left as they are.
        if (GameEngine.role.curStatus == 21
                || GameEngine.role.curStatus == 9) {
            GameEngine.role.isLeft = false;
            GameEngine.role.setStatus((byte) 21);
        }
        // index counts frames of status 19; on exactly the 20th call it moves on to status 15, so
        // index must be below 20 on entry.
        if (++index == 20) {
            setST(ST_PASS_EFFECT);
        }
    }

	private void drawReady(Graphics g) {
        // Status 16 lasts one frame and only hands over to the running game.
        setST(ST_PLAY);
    }

	int strType = 0;

    /** 画向上滚动的剧情介绍 */
	public void drawIntroduction(Graphics g) {
        drawCleanScreen(g, 0);

        Tools.addObject(Tools.TYPE_STRING, "跳过", 2, 318, Graphics.LEFT
                | Graphics.BOTTOM, 0xffffff, 1000);
        g.setColor(0xffffff);
         // This local str hides the field of the same name.
         String str = null;
        if (isPass) {
            str="到此，这段鲜为人知的故事就告一段落了。但这只是他们师徒四人西天取经的一段小小的插曲，"+
            "取经之路危险重重，之后的路程他们将遇见不同的事、不同的妖怪，发生的故事也将更加有趣、精彩……";
        }else{
        str="新的一年，哪吒和金吒、木吒被母亲吩咐外出学习本领，就在这一天他遇见了他一生中最重要的一个人，那年哪吒七岁……";
        }
        // Line i is drawn at y = 310 - index + i*20, and index grows by 2 each frame, giving a 2
        // px per frame upward scroll.
        Vector vector = getSubsection(str, 9);
        // With 5 lines the test is 300 - index + 100 > 0, so scrolling continues while index < 400
        // (200 frames) and then ends.
        if ((300 - index + vector.size() * 20) > 0) {
            
            for (int i = 0; i < vector.size(); i++) {
                
                g.drawString((String) vector.elementAt(i), 120, 310 - index + i * 20, Graphics.HCENTER | Graphics.TOP);
            }
            index = index + 2;
        } else {
        	str = null;
            // Ends the scroll through the same handler as a press of the left soft key.
            keyPressed(KEY_LS);
        }

        // The black bars are painted after the text, masking whatever scrolls into the top or
        // bottom 30 px of the 240x320 area.
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, 30);
        g.fillRect(0, 290, SCREEN_WIDTH, 30);
    }

    /** * 画读入界面* @param g */
	private void drawLoad(Graphics g) {
        drawCleanScreen(g, 0);
        Tools.addObject(Tools.TYPE_STRING, "加载中", GameMap.setOffX + 120, GameMap.setOffY + 160
                - 10, Graphics.HCENTER | Graphics.TOP, 0xffffff, 10);
        // Bar width grows as index*240/10; index 5 gives 120 px and index 10 the full 240 px.
        Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX, GameMap.setOffY + 160 + 10,
                index * SCREEN_WIDTH / 10, 2, true, 20, 0xff0000, 10);

        // 载入游戏
        engine.initGame(index);
        // After step 10 index becomes 11, which switches to status 14 and starts the music once.
        if (++index >= 11){
            setST(ST_START_EFFECT);
            playMusic();
        }
    }

	public void drawDialogBox(Graphics g, int x, int y) {
    	// The whole box goes through the Tools object queue; g is not used.
    	Tools.addObject(11, x, y, 36, (byte) 0, 50);
    }

	public void drawDialogIcon(int x, int y, int dType, int dType2) {
    	
    }

	/**
	 * One flag per entry of mapPos; endTalk sets entry 3 when dialogue group 7 finishes.
	 * A nonzero entry makes that map's piece appear on the world map and lets status 32 enter
	 * that map; newGame keeps maps 0 and 1 and clears the rest.
	 */
	byte[] mapData = { 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Screen positions of the ten map points, indexed like mapData and mapInData; drawPassEffect
	 * places the role relative to mapPos[mapIndex].
	 */
	final short[][] mapPos = { { 5, 96 }, { 68, 103 }, { 131, 107 },
			{ 97, 61 }, { 40, 51 }, { 95, 137 }, { 5, 152 }, { 125, 157 },
			{ 66, 185 }, { 4, 190 } };

	/**
	 * Current map point in status 32, whose name drawMap shows from mapName; it changes only
	 * while the role stands in curStatus 9.
	 */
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
			int groupSize = dis.readShort();
			talkIcon = new byte[groupSize][];
			TalkContent = new String[groupSize][];
			for (int i = 0; i < groupSize; i++) {
				int num = Tools.bToi(dis.readByte());
				talkIcon[i] = new byte[num];
				TalkContent[i] = new String[num];

				for (int j = 0; j < num; j++) {
					talkIcon[i][j] = dis.readByte();
					short contentLen = dis.readShort();
					byte[] contentBuff = new byte[ contentLen];
					dis.readFully(contentBuff);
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
		Vector vector = new Vector();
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
	 * Dialogue lines, indexed like talkIcon; filled by initDialog.
	 */
	String[][] TalkContent;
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

	/**
	 * Only the first confirm in status 10 resets index; later presses change nothing while this
	 * stays true.
	 */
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

		g.drawImage(Tools.getImage(11), x, y + SCREEN_HEIGHT, 0x4 | 0x20);
		if (talkIcon[eventType][eventCourse] != 0)
			Tools.drawClipImage(g, 69,
					x + 6,y+SCREEN_HEIGHT - 12,
					(talkIcon[eventType][eventCourse] - 1) * 13, 0, 13, 39,
					 0x4 | 0x20, 0);
		drawTalkIcon(g, x + 26, y + SCREEN_HEIGHT
				- 12, talkIcon[eventType][eventCourse]);
		Tools.drawClipImage(g, 12, x + SCREEN_WIDTH - 5, y + SCREEN_HEIGHT,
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
			g.setClip(x,  y + SCREEN_HEIGHT - 55, SCREEN_WIDTH,  48);
			for (int i = curRow; i < curRow + showRow + 1; i++) {
				if (i > row - 1)
					break;
				g.drawString((String) vector.elementAt(i), 65 + x,
						y + SCREEN_HEIGHT - 54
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
					y + SCREEN_HEIGHT - 54 + (i - curRow) * 24, 20);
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
			setST(ST_PASS_EFFECT);
			break;
		}
		isTalking = false;
		if(eventType!=29)
		{	
			setST(ST_PLAY);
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

	int side = SCREEN_WIDTH / th;

	int v = SCREEN_HEIGHT / side + 1;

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
					Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX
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
				setST(ST_DEADMENU);
			} else if (GameEngine.gameRank == 17) {
				setST(ST_INTRODUCTION);
				isPass = true;
			} else {
				if (engine.nextRank == -1) {
					Tools.removeAllImage();
					setST(ST_MAP);
					GameEngine.role.x = mapPos[mapIndex][0] + 5 + 32;
					GameEngine.role.y = mapPos[mapIndex][1] - 15 + 50;
					GameEngine.role.index = 0;
					GameEngine.role.curStatus = 9;
				} else {
					setST(ST_LOAD);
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
				Tools.addObject(Tools.TYPE_ARC, GameMap.setOffX - 200 + 120, GameMap.setOffY - 200
						+ 160, 400, 400, 90 * i, (10 - index) * 9,
						true, 20, 0, 3000);
			}
		} else {
			setST(ST_PLAY);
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
		Tools.addObject(Tools.TYPE_STRING, "关      于", 120 + x, 34+y,
				Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		// 绘制文本信息
		g.setFont(FONT_MEDIUM);
		for (int i = 0; i < strAbout.length; i++) {
			Tools.addObject(Tools.TYPE_STRING, strAbout[i], 120 + x, 65 + i * 22+y,
					Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		}
		Tools.addObject(Tools.TYPE_STRING, "返回",   GameMap.setOffX + 239, GameMap.setOffY+319,40, 0xf0f0ff, 111);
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

	/**
	 * Upper bound for help paging; with pages at 0 or 1, the right key never advances index.
	 */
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
		Tools.addObject(Tools.TYPE_STRING, "游戏帮助",  
				121+GameMap.setOffX, 30+GameMap.setOffY, Graphics.TOP | Graphics.HCENTER, 0xf0f0ff, 111);
		// 绘制帮助
		g.setFont(FONT_MEDIUM);
		for (int i = 0; i < PAGE_ROW_NUMBER && start + i < helpInfo.length; i++) {
			Tools.addObject(Tools.TYPE_STRING, helpInfo[start + i], 120+GameMap.setOffX, 55 + i * 26+GameMap.setOffY,
					Graphics.TOP | Graphics.HCENTER, 0xf0f0ff, 111);
		}
		// The left arrow is hidden on the first page and the right arrow on the last page.
		if (index != 0) {
			Tools.addObject(Tools.TYPE_STRING, "<<", 119 + GameMap.setOffX,
					 280+GameMap.setOffY, Graphics.TOP | Graphics.RIGHT,
					0xf0f0ff, 111);
		}
		if (index != pages - 1) {
			Tools.addObject(Tools.TYPE_STRING, ">>",  121+GameMap.setOffX,
					 280+GameMap.setOffY, Graphics.TOP | Graphics.LEFT, 0xf0f0ff, 111);
		}
		Tools.addObject(Tools.TYPE_STRING, "返回",   GameMap.setOffX + 239, GameMap.setOffY+319,40, 0xf0f0ff, 111);
	}

	private void drawQuit(Graphics g) {
		GameMap.setOff(0, 0);
		String[] strQuit = { "感谢使用示例网络产品", "开发:示例工作室" };
		g.setFont(FONT_MEDIUM);
		for (int i = 0; i < strQuit.length; i++) {
			Tools.addObject(Tools.TYPE_STRING, strQuit[i], 120, 40 + i * 20,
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
		Tools.addObject(Tools.TYPE_STRING, "游戏设置",  GameMap.setOffX + 121, GameMap.setOffY + 90,
				Graphics.TOP | Graphics.HCENTER, 0xf0f0ff, 1);
		Tools.addObject(Tools.TYPE_STRING, "声音",  GameMap.setOffX + 100, GameMap.setOffY + 130,
				Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		// Shows the current isSound flag as on or off text.
		Tools.addObject(Tools.TYPE_STRING, (isSound ? "开" : "关"), GameMap.setOffX + 140,
				GameMap.setOffY + 130, Graphics.TOP | Graphics.HCENTER, 0xffffff, 1);
		Tools.addObject(Tools.TYPE_STRING, "返回", GameMap.setOffX + 239, GameMap.setOffY + 319, Graphics.BOTTOM
				| Graphics.RIGHT, 0xf0f0ff, 111);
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
		drawSelectBG(GameMap.setOffX, GameMap.setOffY + 160, SCREEN_WIDTH, 30,
				2000, false, "存档为空", 0xffffff);
		if (++kongIndex > 6) {
			isPress = false;
			kongIndex = 0;
		}
	}

	public void keyPressed(int keyCode) {
		// The engine sees every key before the status switch, whatever screen is showing.
		engine.ctrl(keyCode);
		switch (gameStatus) {
		case ST_CLOSE_2:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU);
				break;
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				GameMIDlet.instance.download();
				break;
			}
			break;
		// Same keys as status -52, but here both branches end by calling GameMIDlet.quitApp.
		case ST_CLOSE_1:
			switch (keyCode) {
			case KEY_RS:
				GameMIDlet.quitApp();
				break;
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				GameMIDlet.instance.download();
				GameMIDlet.quitApp();
				break;
			}
			break;
		// Exit confirmation: -7 moves to status -51, and the confirm keys return to whatever
		// status was active before.
		case ST_CLOSE_0:
			// 退出确认
			switch (keyCode) {
			case KEY_RS:
				setST(ST_CLOSE_1);
				break;
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				setST(lastStatus);
				break;
			}
			break;
		case ST_M:
			Extra.ctrl(keyCode);
			break;
		// Statuses -2, -1 and 0 advance on any key: each frees its image and moves on (-2 to -1,
		// -1 to 33, 0 to 2).
		case ST_SP:
			Tools.removeImage(81);
			setST(ST_CP);
			break;
		case ST_CP:
			Tools.removeImage(13);
			setST(ST_SOUND);
			break;
		case ST_LOGO:
			Tools.removeImage(57);
			setST(ST_MENU);
			break;
		case ST_MENU:

			switch (keyCode) {
			case KEY_5:
			case KEY_LS:
			case KEY_OK:
				switch (m_index) {
				case 0:
					// 新游戏
					engine.isSave = false;
					setST(ST_INTRODUCTION);
					newGame();
					break;
				case 1:
					// 读取存档
					readDB(1, false);
					readDB(2, false);
					readDB(3, false);
					readDB(0, false);
					setST(ST_CHOOSESAVE);
					break;
				case 2:
					// 下载
					GameMIDlet.instance.download();
					break;
				case 3:
					// 设置
					setST(ST_SETUP);
					break;
				case 4:
					// 帮助
					setST(ST_HELP);
					break;
				case 5:
					// 关于
					setST(ST_ABOUT);
					break;
				case 6:
					// 退出
					setST(ST_CLOSE_0);
					break;
				default:
					break;
				}
				m_index = 0;
				break;
			case KEY_6:
			case KEY_RIGHT:
				// 向右
				if (m_index < menuStr.length - 1) {
					m_index++;
				} else {
					m_index = 0;
				}
				break;
			case KEY_4:
			case KEY_LEFT:
				// 向左
				if (m_index > 0) {
					m_index--;
				} else {
					m_index = menuStr.length - 1;
				}
				break;
			}
			break;
		case ST_MIDMENU:
			switch (keyCode) {
			case KEY_5:
			case KEY_LS:
			case KEY_OK:
				switch (m_index) {
				case 0:
					// 返回游戏
					setST(ST_PLAY);
					break;
				case 1:
					// 帮助
					setST(ST_HELP);
					break;
				case 2:
					// 设置
					setST(ST_SETUP);
					break;
				case 3:
					// 返回菜单
					setST(ST_BACKMENU);
					break;
				}
				m_index = 0;
				break;
			case KEY_6:
			case KEY_RIGHT:
				// 向右
				if (m_index < midStr.length - 1) {
					m_index++;
				} else {
					m_index = 0;
				}
				break;
			case KEY_4:
			case KEY_LEFT:
				// 向左
				if (m_index > 0) {
					m_index--;
				} else {
					m_index = midStr.length - 1;
				}
				break;
			}
			break;
		case ST_SETUP:
			// 设置音乐
			switch (keyCode) {
			case KEY_5:
			case KEY_LS:
			case KEY_OK:
				// Toggling sound on starts the music at once; toggling it off stops all tracks.
				isSound = !isSound;
				if (isSound) {
					playMusic();
				} else {
					soundPlayer.stopAllMusic();
				}
				break;
			case KEY_RS:
				setST(lastStatus);
				break;
			}
			break;
		case ST_HELP:
			// 帮助翻页
			switch (keyCode) {
			case KEY_LS:
			case KEY_RS:
				// 返回自己原来的模式
				index = 0;
				setST(lastStatus);
				break;
			case KEY_4:
			case KEY_LEFT:
				// 向左
				if (index > 0) {
					index--;
				}
				break;
			case KEY_6:
			case KEY_RIGHT:
				// 向右
				if (index < pages - 1) {
					index++;
				}
				break;
			}
			break;
		case ST_ABOUT:
			switch (keyCode) {
			case KEY_RS:
			case KEY_LS:
				setST(lastStatus);
				break;
			}
			break;
		case ST_PLAY:
			engine.role.ctrl(keyCode);
			break;
		case ST_OVER:

			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
				switch (index) {
				case 0:
					setST(ST_LOAD);
					break;
				case 1:
					setST(ST_MENU);
					break;
				case 2:
					setST(ST_QUIT);
					break;
				}
				break;
			case KEY_UP:
				// Wraps over three entries: from 0 the -1 key gives 2, and from 2 the -2 key gives
				// 0.
				index = (index - 1 <= -1 ? 2 : index - 1);
				break;
			case KEY_DOWN:
				index = (index + 1 >= 3 ? 0 : index + 1);
				break;
			}
			break;
		case ST_PAUSE:
			switch (keyCode) {
			case KEY_LS:
				setST(ST_PLAY);
				break;
			}
			break;
		case ST_TALK:
			// 交谈
			switch (keyCode) {
			case KEY_5:
			case KEY_OK:
				if (!talkkeyPressed) {
					talkkeyPressed = true;
					index = 0;
				}
				break;
			}
			break;
		case ST_DEADMENU:
			// 游戏结束
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				// Both exits clear all images; confirm also zeroes role.exp before restarting at
				// status 1.
				Tools.removeAllImage();
				engine.role.exp = 0;
				setST(ST_LOAD);
				break;
			case KEY_RS:
				Tools.removeAllImage();
				setST(ST_MENU);
				if (isSound) {
					soundPlayer.playmusic(1);
				}
				break;
			}
			break;
		case ST_INTRODUCTION:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				if (isPass) {
					setST(ST_PASS_GAME);
					str = null;
				} else {
					str = null;
					setST(ST_LOAD);
				}
				break;
			}
			break;
		case ST_MENU_TOTAL:
			if (keyCode == KEY_UP || keyCode == KEY_2) {
				// menuIndex[0] walks five entries 0..4 with wraparound; keys 50 and 56 act like -1
				// and -2.
				menuIndex[menuIndex_total] = (menuIndex[menuIndex_total] - 1 < 0 ? 4 : menuIndex[menuIndex_total] - 1);
			} else if (keyCode == KEY_DOWN || keyCode == KEY_8) {
				menuIndex[menuIndex_total] = (menuIndex[menuIndex_total] + 1 > 4 ? 0 : menuIndex[menuIndex_total] + 1);
			} else if (keyCode == KEY_RS) {
				// Equipment stats are recomputed and pending effects dropped before play resumes.
				initRoleEquipProp();
				engine.EffectV.removeAllElements();
				setST(ST_PLAY);
			} else if (keyCode == KEY_LS || keyCode == KEY_5 || keyCode == KEY_OK) {
				switch (menuIndex[menuIndex_total]) {
				case 0:
					setST(ST_MENU_PROP);
					break;
				case 1:
					setST(ST_MENU_EQUIP);
					break;
				case 2:
					setST(ST_MENU_GOODS);
					break;
				case 3:
					setST(ST_TASK);
					break;
				case 4:
					readDB(0, false);
					readDB(1, false);
					readDB(2, false);
					readDB(3, false);
					setST(ST_SAVE);
					break;
				}
			}
			break;
		case ST_MENU_PROP:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU_TOTAL);
				break;
			}
			break;
		case ST_MENU_EQUIP:
			if (keyCode == KEY_UP || keyCode == KEY_2) {
				menuIndex[menuIndex_equip] = (menuIndex[menuIndex_equip] - 1 < 0 ? 4 : menuIndex[menuIndex_equip] - 1);
			} else if (keyCode == KEY_DOWN || keyCode == KEY_8) {
				menuIndex[menuIndex_equip] = (menuIndex[menuIndex_equip] + 1 > 4 ? 0 : menuIndex[menuIndex_equip] + 1);
			} else if (keyCode == KEY_RS) {
				setST(ST_MENU_TOTAL);
			} else if (keyCode == KEY_LS || keyCode == KEY_5 || keyCode == KEY_OK) {
				// Only slots whose column 0 is above zero open the submenu. With the initial
				// equipData only row 2 qualifies.
				if (equipData[menuIndex[menuIndex_equip]][0] > 0) {
					setST(ST_MENU_EQUIPCHOOSE);
				}
			}
			break;
		case ST_MENU_EQUIPCHOOSE:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU_EQUIP);
				break;
			case KEY_LS:
			case KEY_5:
			case KEY_OK:
				// menuIndex[4] selects among view, xiexia and back, wrapping over 0..2.
				switch (menuIndex[menuIndex_equipchoose]) {
				case 0:
					if (equipData[menuIndex[menuIndex_equip]][0] > 0) {
						introId = equipData[menuIndex[menuIndex_equip]][1];
						introColor = equipData[menuIndex[menuIndex_equip]][2];
						setST(ST_MENU_INTRO);
					}
					break;
				case 1:
					xiexia();
					setST(ST_MENU_EQUIP);
					break;
				case 2:
					setST(ST_MENU_EQUIP);
					break;
				}
				break;
			case KEY_UP:
			case KEY_2:
				menuIndex[menuIndex_equipchoose] = (menuIndex[menuIndex_equipchoose] - 1 < 0 ? 2 : menuIndex[menuIndex_equipchoose] - 1);
				break;
			case KEY_DOWN:
			case KEY_8:
				menuIndex[menuIndex_equipchoose] = (menuIndex[menuIndex_equipchoose] + 1 > 2 ? 0 : menuIndex[menuIndex_equipchoose] + 1);
				break;
			}
			break;
		case ST_MENU_GOODS:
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
			case KEY_RS:
				// While EffectV still holds effects the key is ignored, so an effect must finish
				// before the screen can change.
				if (engine.EffectV.size() > 0) {
					return;
				}
				engine.EffectV.removeAllElements();
				setST(ST_MENU_TOTAL);
				break;
			case KEY_LS:
			case KEY_5:
			case KEY_OK:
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
				if (packData[menuIndex[menuIndex_goods]][1] >= TYPE_MOBIL) {
					engine.EffectV.removeAllElements();
					setST(ST_MENU_GOODSCHOOSE_2);
				} else {
					engine.EffectV.removeAllElements();
					setST(ST_MENU_GOODSCHOOSE);
				}
				break;
			case KEY_4:
			case KEY_LEFT:
				if (menuIndex[menuIndex_goods] != 0) {
					menuIndex[menuIndex_goods]--;
				}
				break;
			case KEY_6:
			case KEY_RIGHT:
				if (menuIndex[menuIndex_goods] < len - 1) {
					menuIndex[menuIndex_goods]++;
				}
				break;
			case KEY_8:
			case KEY_DOWN:
				// Jumps a row of five only when a full row lies ahead: with len 12, index 6 moves
				// to 11, but index 7 stays.
				if (menuIndex[menuIndex_goods] < len - 5) {
					menuIndex[menuIndex_goods] += 5;
				}
				break;
			case KEY_2:
			case KEY_UP:
				if (menuIndex[menuIndex_goods] > 4) {
					menuIndex[menuIndex_goods] -= 5;
				}
				break;
			}
			break;
		case ST_MENU_INTRO:
			switch (keyCode) {
			case KEY_RS:
				setST(lastStatus);
				break;
			}
			break;
		case ST_MENU_GOODSCHOOSE:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU_GOODS);
				break;
			case KEY_LS:
			case KEY_5:
			case KEY_OK:
				// menuIndex[5] wraps over five entries: view, equip, fenjian, drop and back.
				switch (menuIndex[menuIndex_goodschoose]) {
				case 0:
					// 查看
					introId = packData[menuIndex[menuIndex_goods]][1];
					introColor = packData[menuIndex[menuIndex_goods]][2];
					setST(ST_MENU_INTRO);
					break;
				case 1:
					// 装备
					engine.AddBlastEffectList(0, 0, GameEngine.EFFECT_STR, 0,
							packData[menuIndex[menuIndex_goods]][1], 0);
					zhuangbei(menuIndex[menuIndex_goods]);
					setST(ST_MENU_GOODS);
					menuIndex[menuIndex_goods] = 0;
					break;
				case 2:
					// 分解
					fenjian(menuIndex[menuIndex_goods]);
					setST(ST_MENU_GOODS);
					menuIndex[menuIndex_goods] = 0;
					break;
				case 3:
					// 放到角色旁边
					engine.AddBlastEffectList(0, 0, GameEngine.EFFECT_STR, 0,
							packData[menuIndex[menuIndex_goods]][1], 1);
					// The item is placed just right of and below the role before its pack slot is
					// removed; the cursor then returns to slot 0.
					engine.addItem(engine.role.x + 15, engine.role.y + 5,
							packData[menuIndex[menuIndex_goods]][1],
							packData[menuIndex[menuIndex_goods]][2]);
					removeItemAndSort(menuIndex[menuIndex_goods], packData);
					setST(ST_MENU_GOODS);
					menuIndex[menuIndex_goods] = 0;
					break;
				case 4:
					// 返回
					setST(ST_MENU_GOODS);
					break;
				}
				break;
			case KEY_8:
			case KEY_DOWN:
				if (menuIndex[menuIndex_goodschoose] < 4) {
					menuIndex[menuIndex_goodschoose]++;
				} else {
					menuIndex[menuIndex_goodschoose] = 0;
				}
				break;
			case KEY_2:
			case KEY_UP:
				if (menuIndex[menuIndex_goodschoose] > 0) {
					menuIndex[menuIndex_goodschoose]--;
				} else {
					menuIndex[menuIndex_goodschoose] = 4;
				}
				break;
			}
			break;
		case ST_TASK:
			switch (keyCode) {
			case KEY_RS:
				setST(lastStatus);
				break;
			}
			break;
		case ST_MENU_GOODSCHOOSE_2:
			switch (keyCode) {
			case KEY_RS:
				setST(ST_MENU_GOODS);
				break;
			case KEY_OK:
			case KEY_5:
				switch (menuIndex[menuIndex_goodschoose_2]) {
				case 0:
					// 查看
					introId = packData[menuIndex[menuIndex_goods]][1];
					introColor = packData[menuIndex[menuIndex_goods]][2];
					setST(ST_MENU_INTRO);
					break;
				case 1:
					// 返回
					setST(ST_MENU_GOODS);
					break;
				}
				break;
			case KEY_8:
			case KEY_DOWN:
				if (menuIndex[menuIndex_goodschoose_2] < 1) {
					menuIndex[menuIndex_goodschoose_2]++;
				} else {
					menuIndex[menuIndex_goodschoose_2] = 0;
				}
				break;
			case KEY_2:
			case KEY_UP:
				if (menuIndex[menuIndex_goodschoose_2] > 0) {
					menuIndex[menuIndex_goodschoose_2]--;
				} else {
					menuIndex[menuIndex_goodschoose_2] = 1;
				}
				break;
			}
			break;
		case ST_SAVE:
		case ST_CHOOSESAVE:
			// 31 读档, 30 存档
			switch (keyCode) {
			case KEY_RS:
				setST(lastStatus);
				break;
			case KEY_LS:
			case KEY_5:
			case KEY_OK:
				// Load and save share this screen; menuIndex[6] picks one of four slots, 0..3. A
				// failed read sets isPress instead of changing status.
				if (gameStatus == ST_CHOOSESAVE) {
					if (readDB(menuIndex[menuIndex_save], true)) {
						engine.isSave = true;
						setST(ST_LOAD);
					} else {
						isPress = true;
					}
				} else {
					writeDB(menuIndex[menuIndex_save]);
				}
				break;
			case KEY_DOWN:
			case KEY_8:
				if (menuIndex[menuIndex_save] < 3) {
					menuIndex[menuIndex_save]++;
				} else {
					menuIndex[menuIndex_save] = 0;
				}
				break;
			case KEY_UP:
			case KEY_2:
				if (menuIndex[menuIndex_save] > 0) {
					menuIndex[menuIndex_save]--;
				} else {
					menuIndex[menuIndex_save] = 3;
				}
				break;
			}
			break;
		case ST_MAP:
			// 地图选择
			int next = -1;
			switch (keyCode) {
			case KEY_LS:
			case KEY_5:
			case KEY_OK:
				// Entry needs mapData at 1, which at start holds only for maps 0 and 1; gameRank
				// then comes from mapInData.
				if (mapData[mapIndex] == 1) {
					setST(ST_LOAD);
					isKey = true;
					engine.gameRank = mapInData[mapIndex];
				}
				break;
			case KEY_4:
			case KEY_LEFT:
				next = mapKey[mapIndex][2];
				if (engine.role.curStatus == 9) {
					engine.role.isLeft = true;
				}
				break;
			case KEY_6:
			case KEY_RIGHT:
				next = mapKey[mapIndex][3];
				if (engine.role.curStatus == 9) {
					engine.role.isLeft = false;
				}
				break;
			case KEY_2:
			case KEY_UP:
				next = mapKey[mapIndex][0];
				break;
			case KEY_8:
			case KEY_DOWN:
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
		case ST_TELEPHONE:
			switch (keyCode) {
			case KEY_RS:
				gameStatus = lasttele;
				isTel = false;
				if (isSound) {
					playMusic();
				}
				break;
			}
			break;
		case ST_BACKMENU:
			switch (keyCode) {
			case KEY_RS:
				setST(lastStatus);
				break;
			case KEY_LS:
			case KEY_5:
			case KEY_OK:
				setST(ST_MENU);
				if (isSound) {
					soundPlayer.playmusic(1);
				}
				break;
			}
			break;
		case ST_SOUND:
			// 是否开启音乐
			switch (keyCode) {
			// Both keys lead to status 12 and differ only in the value left in isSound.
			case KEY_RS:
				setST(ST_OPEN);
				isSound = false;
				break;
			case KEY_5:
			case KEY_LS:
			case KEY_OK:
				isSound = true;
				setST(ST_OPEN);
				break;
			}
			break;
		}
	}

	/**
	 * One row per equipment slot: [0] nonzero when occupied, [1] item id, [2] index into
	 * colorData. Row r holds ids r*10 to r*10+9, so the starting row 2 holds item 20 and is marked
	 * occupied. Being static, it is shared by every instance.
	 */
	// 装备的数据
	static byte[][] equipData = { { 0, 0, 0, 0 }, { 0, 10, 0, 0 },
			{ 1, 20, 0, 0 }, { 0, 30, 0, 0 }, { 0, 40, 0, 0 } };

	/**
	 * Releases reach the role only during play (status 7), mirroring the presses passed on in that
	 * status.
	 */
	public void keyReleased(int keyCode) {
		keypress = false;
		if (gameStatus == ST_PLAY) {
			engine.role.ctrlReleased(keyCode);
		}
	}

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
		int temp;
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
	 * Backpack stacks: [0] count (0 means empty), [1] item id, [2] color index. Occupied slots are
	 * expected at the front, since the searches below stop at the first empty one.
	 */
	byte[][] packData = new byte[20][3];

	int npcRowCount;

	final byte[] mapInData = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

	public static final byte COLOR_YELLOW2 = 2;

	/**
	 * Frames a panel: a filled body in the given color, one corner image per corner, and a
	 * four-line border on each side that stops 13 pixels short of the corners so the corner images
	 * cover the gap.
	 */
	public void drawMenuBG(int X, int Y, int Width, int Height, int leavel,
			int color) {
		// The body is inset 4 pixels so it sits inside the border lines, and it is queued one
		// level below them.
		Tools.addObject(Tools.TYPE_RECT, X + 4, Y + 4, Width - 8, Height - 8, true,
				20, color, leavel - 1);
		// Image 73 drawn with transforms 0 to 3 gives the four corners; each corner is paired with
		// its own anchor value so the image hugs its corner.
		Tools.addObject(73, X, Y, 20, (byte) 0, leavel);
		Tools.addObject(73, X + Width, Y, 24, (byte) 1, leavel);
		Tools.addObject(73, X, Y + Height, 36, (byte) 2, leavel);
		Tools.addObject(73, X + Width, Y + Height, 40, (byte) 3, leavel);
		// Each side is four one-pixel lines: dark, two shades, then dark again.
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y, X + Width - 13, Y, 20, 0, leavel);// 上1
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + 1, X + Width - 13, Y + 1, 20,
				26214, leavel);// 上2
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + 2, X + Width - 13, Y + 2, 20,
				445297, leavel);// 上3
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + 3, X + Width - 13, Y + 3, 20, 0,
				leavel);// 上4

		Tools.addObject(Tools.TYPE_LINE, X + Width - 4, Y + 13, X + Width - 4, Y
				+ Height - 13, 20, 0, leavel);// 右1
		Tools.addObject(Tools.TYPE_LINE, X + 1 + Width - 4, Y + 13, X + 1 + Width - 4,
				Y + Height - 13, 20, 26214, leavel);// 右2
		Tools.addObject(Tools.TYPE_LINE, X + 2 + Width - 4, Y + 13,
				X + 2 + Width - 4, Y + Height - 13, 20, 445297, leavel);// 右3
		Tools.addObject(Tools.TYPE_LINE, X + 3 + Width - 4, Y + 13,
				X + 3 + Width - 4, Y + Height - 13, 20, 0, leavel);// 右4

		Tools.addObject(Tools.TYPE_LINE, X, Y + 13,
				X, Y + Height - 13, 20, 0, leavel);// 左1
		Tools.addObject(Tools.TYPE_LINE, X + 1, Y + 13, 
				X + 1, Y + Height - 13, 20, 26214, leavel);// 左2
		Tools.addObject(Tools.TYPE_LINE, X + 2, Y + 13,
				X + 2, Y + Height - 13, 20, 445297, leavel);// 左3
		Tools.addObject(Tools.TYPE_LINE, X + 3, Y + 13,
				X + 3, Y + Height - 13, 20, 0, leavel);// 左4

		// The bottom edge lists the two middle shades in the reverse order of the top edge, so
		// both edges run from dark to light toward the inside.
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + Height - 4, X + Width - 13, Y
				+ Height - 4, 20, 0, leavel);// 下1
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + Height - 3, X + Width - 13, Y
				+ Height - 3, 20, 445297, leavel);// 下2
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + Height - 2, X + Width - 13, Y
				+ Height - 2, 20, 26214, leavel);// 下3
		Tools.addObject(Tools.TYPE_LINE, X + 13, Y + Height - 1, X + Width - 13, Y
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
			Tools.addObject(Tools.TYPE_ROUND_RECT, X, Y, Width, Height, 4, 4,
					false, 20, 6571331, leavel);
			Tools.addObject(Tools.TYPE_RECT, X + 2, Y + 2, Width - 4, Height - 4,
					true, 20, 10057590, leavel - 1);
			Tools.addObject(Tools.TYPE_LINE, X + 2, Y + Height - 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
			Tools.addObject(Tools.TYPE_LINE, X + Width - 2, Y + 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
		} else {
			Tools.addObject(Tools.TYPE_ROUND_RECT, X, Y, Width, Height, 4, 4,
					true, 20, 4697049, leavel);
		}
		// The text is drawn twice: a black copy one pixel right and one pixel down as a shadow,
		// then the colored copy. A chosen button pushes both copies one more pixel down.
		Tools.addObject(Tools.TYPE_STRING, str, X + Width / 2 + 1, isChoose ? Y + 2
				: Y + 1, 17, 0, leavel);
		Tools.addObject(Tools.TYPE_STRING, str, X + Width / 2, isChoose ? Y + 1 : Y,
				17, color, leavel);
	}

	/**
	 * Indexed by an item's color byte ([2] of packData or equipData). Indexes 2 and 3 give the
	 * same color.
	 */
	int[] colorData = { 0xffffff, 0x00ff0c, 0xff00f6, 0xff00f6 };

	/**
	 * Per item id: [0] name, [1] to [3] description lines, as drawEquipIntro reads them; drawStr
	 * puts the name into its messages.
	 */
	String[][] itemStr = new String[60][4];

	/**
	 * Per-item numbers, of which readItemData fills columns 4 to 14 and initRoleEquipProp reads
	 * them: columns 4 and 5 give min and max attack, 6 extra
	 * attack, 7 double attack, 8 magic attack, 9 defence, 10 extra defence, 11 magic defence, 12
	 * extra magic defence, 13 HP and 14 MP.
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
			// The canvas's own class finds the resource under any class loader; String's, the
			// bootstrap loader, does not see the MIDlet's jar outside a phone.
			DataInputStream dis = new DataInputStream(getClass()
					.getResourceAsStream("/dat/item.dat"));
			len = dis.readShort();
			for (i = 0; i < len; i++) {
				// This leading byte is read only to advance the stream.
				dis.readByte();
				for (j = 0; j < 4; j++) {
					short nameLen = dis.readShort();
					byte[] b = new byte[nameLen];
					dis.readFully(b);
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
				itemData[i][I_MIN_ATT] = dis.readShort();
				itemData[i][I_MAX_ATT] = dis.readShort();
				itemData[i][I_EXTRA_ATT] = dis.readShort();
				itemData[i][I_DOUBLE_ATT] = dis.readShort();
				itemData[i][I_M_ATT] = dis.readShort();
				itemData[i][I_DEF] = dis.readShort();
				itemData[i][I_DEF_EXTRA] = dis.readShort();
				itemData[i][I_M_EXTRA] = dis.readShort();
				itemData[i][I_M_DEF] = dis.readShort();
				itemData[i][I_HP] = dis.readShort();
				itemData[i][I_MP] = dis.readShort();
			}
			dis.close();
		} catch (java.lang.Exception e) {

		}
	}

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
					menuIndex[menuIndex_total] == i, str[i], 0xffffff);
		}
	}

	/**
	 * Number-to-text helper used for every stat value.
	 */
	public static final String intToStr(int a) {
		return Integer.toString(a);
	}

	/**
	 * Same button frame as drawSelectBG, with a different unchosen fill, holding an item icon
	 * instead of text.
	 */
	public void drawImageSelectBG(int X, int Y, int Width, int Height,
			int leavel, boolean isChoose, int imageID, boolean isDraw) {
		if (isChoose) {
			Tools.addObject(Tools.TYPE_ROUND_RECT, X, Y, Width, Height, 4, 4,
					false, 20, 6571331, leavel);
			Tools.addObject(Tools.TYPE_RECT, X + 2, Y + 2, Width - 4, Height - 4,
					true, 20, 10057590, leavel - 1);
			Tools.addObject(Tools.TYPE_LINE, X + 2, Y + Height - 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
			Tools.addObject(Tools.TYPE_LINE, X + Width - 2, Y + 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
		} else {
			Tools.addObject(Tools.TYPE_ROUND_RECT, X, Y, Width, Height, 4, 4,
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
					menuIndex[menuIndex_equip] == i, equipData[i][1], equipData[i][0] != 0);
			drawSelectBG(X + 35, Y + 35 + 30 * i, 80, 24, leavel + 1,
					menuIndex[menuIndex_equip] == i, equipData[i][0] == 0 ? "" : itemStr[equipData[i][1]][0],
					colorData[equipData[i][2]]);
		}
	}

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
		Tools.addObject(Tools.TYPE_STRING, taskCond, X + 6, Y + 160 - 50, 20,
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
					menuIndex[menuIndex_equipchoose] == i, str[i], 0xffffff);
		}
	}

	/**
	 * Same as drawSelectBG, except the caller places the text, it is left-top anchored, and it is
	 * queued one level above the button.
	 */
	public void drawSelectBG_2(int X, int Y, int Width, int Height,
			int leavel, boolean isChoose, int strX, int strY, String str, int color) {
		if (isChoose) {
			Tools.addObject(Tools.TYPE_ROUND_RECT, X, Y, Width, Height, 4, 4,
					false, 20, 6571331, leavel);
			Tools.addObject(Tools.TYPE_RECT, X + 2, Y + 2, Width - 4, Height - 4,
					true, 20, 10057590, leavel - 1);
			Tools.addObject(Tools.TYPE_LINE, X + 2, Y + Height - 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
			Tools.addObject(Tools.TYPE_LINE, X + Width - 2, Y + 2, X + Width - 2, Y
					+ Height - 2, 20, 8220026, leavel);
		} else {
			Tools.addObject(Tools.TYPE_ROUND_RECT, X, Y, Width, Height, 4, 4,
					true, 20, 12032632, leavel);
		}
		Tools.addObject(Tools.TYPE_STRING, str, strX, isChoose ? strY + 2 : strY + 1,
				20, 0, leavel + 1);
		Tools.addObject(Tools.TYPE_STRING, str, strX, isChoose ? strY + 1 : strY,
				20, color, leavel + 1);
	}

	/**
	 * Shadowed text alone, with no button, left-top anchored, one level above leavel.
	 */
	public void drawStrIntro(int leavel, boolean isChoose, int strX, int strY, String str, int color) {
		Tools.addObject(Tools.TYPE_STRING, str, strX, isChoose ? strY + 2 : strY + 1,
				20, 0, leavel + 1);
		Tools.addObject(Tools.TYPE_STRING, str, strX, isChoose ? strY + 1 : strY,
				20, color, leavel + 1);
	}
	
	/**
	 * As drawStrIntro, but with the anchor value drawSelectBG uses for text centered on X.
	 */
	public void drawStrIntro2(int leavel, boolean isChoose, int strX, int strY, String str, int color) {
		Tools.addObject(Tools.TYPE_STRING, str, strX, isChoose ? strY + 2 : strY + 1,
				17, 0, leavel + 1);
		Tools.addObject(Tools.TYPE_STRING, str, strX, isChoose ? strY + 1 : strY,
				17, color, leavel + 1);
	}
	
	/**
	 * introSize 0 shows the name and one description line, 1 adds a second line, 2 adds a third.
	 */
	public void drawEquipIntro(int X, int Y, int leavel, int id, int introSize) {
		drawMenuBG(X, Y, 130, 120, leavel, 4697049);
		int choose = menuIndex[menuIndex_goods];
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
		i = menuIndex[menuIndex_goods];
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
					menuIndex[menuIndex_goodschoose] == i, str[i], 0xffffff);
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
					menuIndex[menuIndex_goodschoose_2] == i, str[i], 0xffffff);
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

	RecordStore db;

	/**
	 * Unequips the slot under menuIndex[2]. It clears the occupied flag first, then returns the
	 * item to the pack, stacking it onto a matching id and color if one exists or else using the
	 * free slot getEmpty reports.
	 */
	public void xiexia() {
		equipData[menuIndex[menuIndex_equip]][0] = 0;

		int i;
		int len = getEmpty(packData);
		// Only the first len slots are scanned, because getEmpty's result also marks where the
		// occupied slots end.
		for (i = 0; i < len; i++) {
			if ((packData[i][0] > 0)
					&& (packData[i][1] == equipData[menuIndex[menuIndex_equip]][1])
					&& (packData[i][2] == equipData[menuIndex[menuIndex_equip]][2])) {
				packData[i][0]++;
				return;
			}
		}
		// A result equal to packData.length means the pack is full; the item then stays
		// equipped.
		if (len != packData.length) {
			packData[len][1] = equipData[menuIndex[menuIndex_equip]][1];
			packData[len][2] = equipData[menuIndex[menuIndex_equip]][2];
			packData[len][0] = 1;
		} else {
			equipData[menuIndex[menuIndex_equip]][0] = 1;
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
		engine.AddBlastEffectList(0, 0, GameEngine.EFFECT_STR, 0, packData[menuIndex[menuIndex_goods]][1], 2);
		int type = packData[pos][1] / 10;
		removeItemAndSort(pos, packData);
		int len = getEmpty(packData);
		// Type 2 yields item 50 and every other type yields item 51, both with color index 0.
		if (type == TYPE_WUQI) {
			setItem(len, packData, TYPE_ATT, (byte) 0);
		} else {
			setItem(len, packData, TYPE_DEF, (byte) 0);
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
			if (packData[i][1] == TYPE_ATT) {
				equip_item_ak++;
			} else {
				equip_item_def++;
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
			setItem(getEmpty(packData), packData, tempid, tempcolor);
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
		// The capacity check always looks at packData, whichever array is passed as data.
		if (len2 == packData.length) {
			return;
		}
		// A new entry goes from count 0 to 1, and the pickup effect is queued with its id and
		// color.
		data[len][0]++;
		data[len][1] = id;
		data[len][2] = color;
		engine.AddBlastEffectList(0, 0, GameEngine.EFFECT_ITEM_NAME, 0, id, color);
	}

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
			int numWidth, int anchor, int layer) {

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
					* numWidth, 0, numWidth, numHeight, anchor, (byte) 0, layer);
		}

	}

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
				case TYPE_HAT:
					equip_defend += itemData[id][I_DEF];
					switch (color) {
					case 1:
						equip_defend_extra += itemData[id][I_DEF_EXTRA];
						break;
					case 2:
						equip_defend_extra += itemData[id][I_DEF_EXTRA];
						equip_magic_ak += itemData[id][I_M_ATT];
						break;
					}
					break;
				case TYPE_SHIPIN:
					equip_magic_defend += itemData[id][I_M_DEF];
					switch (color) {
					case 1:
						equip_magic_extra_defend += itemData[id][I_M_EXTRA];
						break;
					case 2:
						equip_magic_extra_defend += itemData[id][I_M_EXTRA];
						equip_mp += itemData[id][I_MP];
						break;
					}
					break;
				case TYPE_WUQI:
					equip_min_ak += itemData[id][I_MIN_ATT];
					equip_max_ak += itemData[id][I_MAX_ATT];
					switch (color) {
					case 1:
						equip_extra_ak += itemData[id][I_EXTRA_ATT];
						break;
					case 2:
						equip_extra_ak += itemData[id][I_EXTRA_ATT];
						equip_double_ak += itemData[id][I_DOUBLE_ATT];
						break;
					}
					break;
				case TYPE_YIFU:
					equip_defend += itemData[id][I_DEF];
					switch (color) {
					case 1:
						equip_defend_extra += itemData[id][I_DEF_EXTRA];
						break;
					case 2:
						equip_defend_extra += itemData[id][I_DEF_EXTRA];
						equip_hp += itemData[id][I_HP];
						break;
					}
					break;
				case TYPE_SHOES:
					equip_defend += itemData[id][I_DEF];
					switch (color) {
					case 1:
						equip_defend_extra += itemData[id][I_DEF_EXTRA];
						break;
					case 2:
						equip_defend_extra += itemData[id][I_DEF_EXTRA];
						equip_hp += itemData[id][I_HP];
						break;
					}
					break;
				}
			}
		}
		engine.role.double_attack = equip_double_ak;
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
	/**
	 * Four save slots of seven bytes: year mod 100, month (1-12), day, hour, minute, second and
	 * role level; byte 0 equal to zero marks an empty slot.
	 */
	static byte[][] save = new byte[4][7];

	Calendar cal;

	byte[] npcRowLengths;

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
			npcRowCount = engine.npcPos.length;
			dos.writeInt(npcRowCount);
			npcRowLengths = new byte[npcRowCount];
			System.out.println("length = " + npcRowCount);
			for (int i = 0; i < engine.npcPos.length; i++) {
				npcRowLengths[i] = (byte) engine.npcPos[i].length;
				dos.write(npcRowLengths[i]);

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

			npcRowCount = dis.readInt();
			System.out.println("length ================== " + npcRowCount);
			// NPC rows are sized from the lengths stored by writeDB rather than from newGame's
			// layout.
			engine.npcPos = new short[npcRowCount][];
			npcRowLengths = new byte[npcRowCount];
			for (int i = 0; i < engine.npcPos.length; i++) {

				npcRowLengths[i] = dis.readByte();
				engine.npcPos[i] = new short[npcRowLengths[i]];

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

		// The title box is passed true as isChoose; each slot row below
		// passes true only for the slot at menuIndex[6].
		drawSelectBG(x + 35 + 5, y + 8, 90, 24, leavel + 1, true, "游戏存档",
				0xffffff);

		String[] str = { "存档1", "存档2", "存档3", "存档4", };
		for (int i = 0; i < str.length; i++) {
			drawSelectBG(x + 10, y + 40 + (i * 32), 50, 24, leavel + 1, (menuIndex[menuIndex_save] == i), str[i],
					0xffffff);
		}

		drawSelectBG(x + 65, y + 38, 112, 126, leavel + 1, true, "", 0xffffff);

		// The year is padded to two digits, so 5 shows as "05"; the other fields are not padded.
		String[] strTime = {
				"存档于",
				(save[menuIndex[menuIndex_save]][0] < 10 ? "0" : "") + save[menuIndex[menuIndex_save]][0] + "年"
						+ save[menuIndex[menuIndex_save]][1] + "月",
				save[menuIndex[menuIndex_save]][2] + "日" + save[menuIndex[menuIndex_save]][3] + "时",
				save[menuIndex[menuIndex_save]][4] + "分" + save[menuIndex[menuIndex_save]][5] + "秒",
				"等级" + save[menuIndex[menuIndex_save]][6] };

		if (save[menuIndex[menuIndex_save]][0] != 0) {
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
		Tools.addObject(Tools.TYPE_STRING, str, x, y + 1, Graphics.TOP | Graphics.LEFT, 0x000000,
				leavel + 1);
		Tools.addObject(Tools.TYPE_STRING, str, x + 1, y + 1, Graphics.TOP | Graphics.LEFT, 0xffffff,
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
	 * Clip rectangle in image 62 for each map piece; it is drawn at mapPos shifted by (32, 50).
	 */
	final short[][] mapClip = { { 120, 0, 40, 35 }, { 0, 47, 62, 39 },
			{ 64, 36, 42, 37 }, { 45, 0, 74, 34 }, { 0, 0, 44, 15 },
			{ 0, 15, 23, 32 }, { 162, 0, 25, 24 }, { 106, 35, 50, 31 },
			{ 157, 34, 34, 37 }, { 107, 68, 43, 29 } };

	// Neighbouring map index in each of four directions, -1 where there is none
	final byte[][] mapKey = { { 4, -1, -1, 1 }, { -1, 5, 0, 2 },
			{ 3, -1, 1, -1 }, { -1, 2, 4, -1 }, { -1, 0, -1, 3 },
			{ 1, -1, 6, 7 }, { -1, 8, -1, 5 }, { -1, -1, 5, -1 },
			{ 6, -1, 9, -1 }, { -1, -1, -1, 8 }

	};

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
						mapClip[i], 36, (byte) 0, 10);
			}
		}

		Tools.addObject(63, (SCREEN_WIDTH - mapName[mapIndex][2]) / 2, 72,
				mapName[mapIndex], 36, (byte) 0, 10);

		engine.role.moveMap();
		engine.role.paint();
	}

	public void drawSound(Graphics g) {
		drawCleanScreen(g, 0x000000);

		// The question sits centred with its bottom edge at mid-screen.
		Tools.addObject(Tools.TYPE_STRING, "是否开启音乐", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, Graphics.HCENTER | Graphics.BOTTOM,
				0xffffff, 50);
		Tools.addObject(Tools.TYPE_STRING, "是", 10, 305, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 50);
		Tools.addObject(Tools.TYPE_STRING, "否", SCREEN_WIDTH - 10, 305, Graphics.HCENTER | Graphics.BOTTOM, 0xffffff, 50);
	}

	public void drawStartLoad(Graphics g) {
		drawCleanScreen(g, 0x000000);
		Tools.addObject(Tools.TYPE_STRING, "加载中", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 - 10, Graphics.HCENTER | Graphics.TOP,
				0xffffff, 10);
		// The bar grows by 24 pixels per step: at index 5 it is 5 * 240 / 10 = 120 pixels wide.
		Tools.addObject(Tools.TYPE_RECT, 0, 170, index * SCREEN_WIDTH / 10, 2, true, 20,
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
			setST(ST_MENU);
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
			if (id == TYPE_ATT) {
				str = "攻击永久加1";
			} else if (id == TYPE_DEF) {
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
		drawSelectBG(engine.map.setOffX, engine.map.setOffY + 160 - 30, SCREEN_WIDTH,
				30, 200, true, str, 0xffffff);

	}
}
