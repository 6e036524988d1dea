/*
 * Holds the game's shared screen state and draws the menu, opening, logo and ending screens.
 * Status lives in static fields: gameStatus, lastStatus, the frame counter index and the menu
 * cursor m_index, so other classes can read and change them. setST is the one path that changes
 * status: it restarts index at zero, records the prior status and clears menuIndex for the top
 * menus. Most drawing hands images to Tools.addObject with a layer number and the GameMap view
 * offset. Animated screens advance index once per call, so their timing follows the call rate.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MyGameCanvas extends Canvas
{

	String[] str = null;// 储存文本的数组

	/**
	 * Set to false each time drawMenu runs.
	 */
	boolean isPass;

	/**
	 * Eleven cursor slots, all reset to zero by setST when entering ST_MENU or ST_MENU_TOTAL.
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

	static SoundPlayerUtil soundPlayer = new SoundPlayerUtil();

	/**
	 * Starts at ST_M, one of the four statuses drawLogo maps to an image.
	 */
	static byte gameStatus = ST_M;


	static byte lastStatus = ST_M;

	// 画面讯息

	static int index = 0;

	/**
	 * Indexes the seven-entry motion table in drawMenu and the four-entry midmenus table in
	 * drawMidMenu, so it must stay within 0..6 or 0..3 for the screen shown.
	 */
	static int m_index = 0;

	static boolean isNewGame = true; // 是否从新游戏开始

	/**
	 * Its parity drives the two-step sway in drawMenuCharact.
	 */
	public static int gameTime = 0;

	public static boolean openIsOver = false;
	
	public static boolean menuIsOver = false;
	
	GameEngine engine;

	static MyGameCanvas me;
	/**
	 * Status saved by hideNotify, held while gameStatus is ST_TELEPHONE.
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
		this.setFullScreenMode(true);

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
			Tools.addObject(54,-15,SCREEN_HEIGHT - 18, Graphics.BOTTOM | Graphics.LEFT, (byte) 0, 2);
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
				// Anchor 33 is Graphics.HCENTER | Graphics.BOTTOM.
				Tools.addObject((byte) 4, texts[i], SCREEN_WIDTH / 2,
						100, 33, 0xffffff, 0);
			}	
		}else{
			setST(ST_MENU); 
		}
	}

	// 按状态显示对应的标志图, 显示一段时间后模拟按键跳过
	private void drawLogo(Graphics g, int type)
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
		Tools.addObject((byte) 4, "确定", 2 + GameMap.setOffX,
				319 + GameMap.setOffY, Graphics.BOTTOM | Graphics.LEFT, 0xffffff, 1000);
		Tools.addObject((byte) 4, "返回", 238 + GameMap.setOffX,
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
}
