import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMap {
	/*
	 * 可通过的障碍物 没有用到本类中
	 */
	static final int TILE_PASS = 0; // 可以通过的情况

	/**
	 * Screen size in pixels, set by the constructor and used by the static drawing helpers for
	 * tiling counts and camera clamps.
	 */
	static int SCREEN_WIDTH;
	static int SCREEN_HEIGHT;
	/**
	 * Tile size in pixels, read from the map file header by loadMap.
	 */
	static byte tileWidth;
	static byte tileHight;

	static int[] mapSize = new int[2]; // 地图的宽高(以tile为单位)

	/**
	 * Indexed by the low 6 bits of a tile byte (getLow).
	 */
	short[] tileProperties; // 每个tile属性值

	/**
	 * Image name for each tile index, passed to Tools.createImage by init.
	 */
	String[] name;

	static int setOffX; // 最终显示地图左上角x的坐标
	static int setOffY; // 最终显示地图左上角y的坐标

	/**
	 * onBlock sets this to the block's y minus 14 when the role lands on a block.
	 */
	int roleY;
	short roleX;
	short dogY;

	short dogX;

	/**
	 * Each row holds x, y, image index, leftward speed per frame and draw layer; drawFG changes x
	 * in place.
	 */
	int[][] fgX; // 透明图片的信息

	/**
	 * Fixed objects for the rank, each row holding x, y, image index, transform and layer, drawn
	 * by drawSingThings.
	 */
	short[][] singleData;

	GameEngine engine;

	byte curBine;

	//TRAP_curStatus 陷阱状态 = 0 无效或者没移动,1 移动 = 2 死亡 3 出来
	public static final byte TRAP_x = 0;
	/**
	 * Column indexes into a trapData row: position, type, status, animation frame counter, and a
	 * countdown that drawTrap uses while shaking.
	 */
	public static final byte TRAP_y = 1;
	public static final byte TRAP_type = 2;
	public static final byte TRAP_curStatus = 3;
	public static final byte TRAP_index = 4;
	public static final byte TRAP_temp = 5;

	/**
	 * Drops the per-level arrays so init can rebuild them; fgX is kept, so a rank without a case
	 * in init keeps the previous fgX.
	 */
	public void free() {
		trapData = null;
		mapData = null;
		singleData = null;
		System.gc();
	}

	/**
	 * Writes the screen size into static fields, so each new GameMap changes them for every
	 * instance.
	 */
	public GameMap(int sw, int sh, GameEngine ge) {
		SCREEN_WIDTH = sw;
		SCREEN_HEIGHT = sh;
		setOff(0, 0);
		engine = ge;
	}

	public static void setOff(int x, int y) {
		setOffX = x;
		setOffY = y;
	}

	/**
	 * Column-major: index = column * mapSize[1] + row; (byte)255 marks an empty cell.
	 */
	byte[] mapData; // different position with the value of every tile

	byte gameRank;

	/**
	 * Rows are laid out by the TRAP_ constants; free() sets this to null and init does not refill
	 * it.
	 */
	short[][] trapData;

	/**
	 * free must run before singleData is assigned, because free nulls singleData. The fgX rows
	 * read setOffY before the camera is recomputed below, so they use the value left from the
	 * previous level.
	 */
	public void init(int GameRank) {
		gameRank = (byte) GameRank;
		free();
		isStop = false;
		isStop_2 = false;
		switch(gameRank){
		case 0:
			fgX = new int[][]{
					{75,setOffY + 30,6,1,5},
					{250,setOffY + 50,7,1,5},
					{130,setOffY + 72,7,2,5},
					{130,setOffY + SCREEN_HEIGHT -25,9,2,100},
			};
			singleData = new short[][] {
					{-35,220, 85	,0 ,99},
					{399, 167,86,0,4}		
			};
			break;
		case 1:
			fgX = new int[][]{
					{75,setOffY + 30,6,1,5},
					{250,setOffY + 50,7,1,5},
					{130,setOffY + 72,7,2,5},
			};
			singleData = new short[][] {
					{40,170, 85,0,5},
					{80,170,86,0,4},
					{115,167,28,0,5},
					{274,167,28,0,5},
					{266,167,88,0,99},
					{343,126, 28,1,5},
					{411,95,89,1,99},
					{580,119, 86,0,4},
					{543,119, 28,1,5},
					{683,95, 85,0,5},
					{662,95, 88,0,5},
					{750,95, 85,0,99},
					{725, 95,28,0,5},
					{816,143, 28,0,5},
					{850,143, 86,0,4},
					{989,119, 28,0,99},
					{1086,95, 86,0,4},
					{1225,119, 85,0,4},
					{1253,119, 28,0,99},
					{1260, 119,85,0,5},
					{1386,143, 28,0,5},
					{1735,167,85,0,5},
			};
			break;
		case 11:
			fgX = new int[][]{
					{75,setOffY + 30,6,1,5},
					{250,setOffY + 50,7,1,5},
					{130,setOffY + 72,7,2,5},

			};
			singleData = new short[][] {
					{49, 167, 85,0,5},
					{77,167, 28,0,5},
					{147,119, 87,0,5},
					{196,119,85 ,0,99},
					{215,119, 28,0,5},
					{328, 167, 86,0,4},
					{517, 167, 28,0,5},
					{755, 119, 89,0,5},
					{800, 119, 89,0,99},
					{935, 71, 86,0,4},
					{963, 71, 28,0,5},
					{990, 71, 28,0,5},
					{1138, 143, 88,0,5},
					{1292, 143, 88,0,99},
					{1335,143,89,0,5},
					{1520, 167, 85,0,5},
					{1731, 167, 86,0,4}
			};
			break;
		}
		// For example, rank 11 loads /dat/map11.dat.
		String mapname = "map" + gameRank + ".dat";
		loadMap(mapname);
		Tools.createImage(name, 1);
		// Puts the role posX pixels from the left edge, then clamps to 0 .. map width minus screen
		// width; e.g. role.x 30 with posX 45 gives -15, clamped to 0.
		setOffX = GameEngine.role.x - posX;
		setOffX = (short) Math.max(setOffX, 0);
		setOffX = (short) Math.min(setOffX, mapSize[0] * tileWidth
				- SCREEN_WIDTH);
		// Starts at the bottom of the map, taking rows as 24 pixels; rank 13 starts at the top
		// instead.
		setOffY =  mapSize[1] * 24 - SCREEN_HEIGHT;
		if (GameEngine.gameRank == 13) {
			setOffY = 0;
		}
			
	}

	public void drawTrap(short[][] array) {
		if (array == null) {
			return;
		}
		short[][] imgData = new short[][] { { 0, 0, 33, 39 },
				{ 33, 0, 36, 39 }, { 69, 0, 35, 39 },
				{ 104, 0, 33, 39 }, { 137, 1, 28, 16 } };// 保存每个地图障碍物的坐标位置信息
		byte[] data = null;
		byte[] motion = null;
		byte[] adjustX = null;
		byte[] adjustY = null;
		int w = 0;
		int h = 0;
		for (int i = 0; i < array.length; i++) {

			switch (array[i][TRAP_type]) {
			case 4:
				switch (array[i][TRAP_curStatus]) {
				// Idle: cycles the first three frames. The index keeps growing and is only reduced
				// with % 3, and nothing here moves a trap out of status 0.
				case 0:
					motion = new byte[] { 0, 1, 2, };
					Tools.addObject(27, array[i][0],
							array[i][1], imgData[array[i][TRAP_index]%3],
							36, (byte) 0, 20);
					array[i][TRAP_index]++;
					break;
				// Shaking: after two frames the index resets and temp drops by one. At 0 or below
				// the trap falls (status 2); otherwise it goes back to idle. E.g. temp 2 gives
				// idle, shake, idle, shake, fall.
				case 1:
					motion = new byte[] { 3, 0 };
					Tools.addObject(27, array[i][0],
							array[i][1], imgData[array[i][TRAP_index]%2],
							36, (byte) 0, 20);
					if (++array[i][TRAP_index] == motion.length) {
						array[i][TRAP_index] = 0;
						array[i][TRAP_temp]--;
						if (array[i][TRAP_temp] <= 0) {
							array[i][TRAP_curStatus] = 2;
						} else {
							array[i][TRAP_curStatus] = 0;
						}
					}
					break;
				// Falling: the index enters at 0 from the shaking step, y moves by adjustY each
				// frame, and after eight frames the status becomes 3.
				case 2:
					adjustY = new byte[] { -20, -30, 40, 40, 40, 40, 40, 40, };
					array[i][1] += adjustY[array[i][TRAP_index]
							% 6];
					Tools.addObject(27, array[i][0],
							array[i][1], imgData[4], 36, (byte) 0, 20);
					if (++array[i][TRAP_index] == adjustY.length) {
						array[i][TRAP_curStatus] = 3;
					}

					break;

				}
				break;
			default:

			}
			// The hit test uses row i of trapData, only for status above 0 and type below 2. It
			// tests a w-by-h box (both 0 here) against the role's upper half; a hit calls
			// InjureRole(50, 20).
			if (trapData[i][TRAP_curStatus] > 0 && array[i][TRAP_type] < 2) {
				if (Tools.hit(GameEngine.role.x,
						GameEngine.role.y, GameEngine.role.w,
						GameEngine.role.h / 2, trapData[i][0],
						trapData[i][1], w, h)) {
					GameEngine.role.InjureRole(50, 20);
				}
			}
		}

	}

	public void moveTrap(short[][] array) {
		if (array == null) {
			return;
		}

	}

	public void checkTrap(short[][] array) {
	}

	// 移动的块状物
	int blockSpeedX = 0;
	int blockSpeedY = 0;
	/**
	 * Index of the block the role last landed on, set by onBlock.
	 */
	byte blockNo = 0;

	/**
	 * Returns at the first block whose 60x17 box overlaps a 10-pixel-high strip at the role's
	 * position, snapping roleY to 14 above that block and recording blockNo; later blocks are not
	 * checked.
	 */
	public boolean onBlock(short[][] array) {
		if (array == null) {
			return false;
		}
		for (int i = 0; i < array.length; i++) {
			if (Tools.hit(GameEngine.role.x, GameEngine.role.y,
					GameEngine.role.w, 10, array[i][0], array[i][1], 60, 17)) {
				roleY = (short) (array[i][1] - 14);
				blockNo = (byte) i;
				return true;

			}
		}
		return false;
	}

	/**
	 * Scroll phase for drawFullScreenBG3, shared by every call whatever the image.
	 */
	static int startPos = 0;

	// 显示全屏的背景
	public static void drawFullScreenBG3(int imgIndex, int y, int speed,
			int level) {
		Image img = Tools.getImage(imgIndex);
		int imgW = img.getWidth();
		// Moves left speed pixels per call and wraps by one image width; e.g. imgW 100, speed 3:
		// after 33 calls it is -99, and the next step, -102, becomes -2.
		startPos -= speed;
		if (startPos <= -imgW) {
			startPos += imgW;
		}

		// Five copies are offset by setOffX so the strip stays fixed on screen while it scrolls.
		for (int i = 0; i < 5; i++) {
			Tools.addObject(imgIndex, startPos + i * imgW
					+ setOffX, y, 36, (byte) 0, level);
		}

	}

	public void setTile() {
		// n is the cell at the camera's top-left; nw and nh add two columns and rows so partly
		// visible edge tiles are drawn. E.g. 24-pixel tiles, setOffX 50, setOffY 30, mapSize[1]
		// 10: n = 2*10 + 1 = 21.
		int n = (setOffX / tileWidth) * mapSize[1] + (setOffY / tileHight);
		int nw = SCREEN_WIDTH / tileWidth + 2;
		int nh = SCREEN_HEIGHT / tileHight + 2;
		for (int j = 0; j < nw; j++) {
			// Column j starts mapSize[1] cells further on; indexes outside the array are skipped.
			int s = n + j * mapSize[1];
			for (int i = s; i < s + nh; i++) {
				if (i >= mapData.length || i < 0) {
					continue;
				}
				if (mapData[i] == (byte) 255) {
					continue;
				}
				// Low 6 bits pick the tile image (0x96 plus the index); the top 2 bits pick the
				// transform.
				int dataTemp = getLow(mapData[i]);
				int x = (i / mapSize[1] * tileWidth);
				int y = (i % mapSize[1] * tileHight);
				byte trans = 0;
				switch (getTrans(mapData[i])) {
				case 0:
					trans = 0;
					break;
				case 1:
					trans = 1;
					break;
				case 2:
					trans = 2;
					break;
				case 3:
					trans = 3;
					break;
				default:
					break;
				}
				byte layer = 10;
				Tools.addObject(0x96 + dataTemp, x, y, 0,0, tileWidth, tileHight, 20, trans, layer);

			}
		}
	}

	public void setMap(Graphics g) {
		if (mapData != null) {
			setTile();
		}
		setMapFG(g);
		// The first branch covers ranks below 6 and ranks 11 to 59 (gameRank / 10 < 6 with
		// gameRank > 10) and adds the drifting foreground.
		if (engine.gameRank < 6 ||
				engine.gameRank / 10 <6 &&  engine.gameRank >10	){
			drawFG();
			drawTrap(trapData);
			drawSingThings(singleData);
		}else{
			if (engine.gameRank / 10 <6 &&  engine.gameRank >10){
				drawFG();
			}
			drawTrap(trapData);
			drawSingThings(singleData);
		}
		
	
	}

	/**
	 * Moves each entry left by its speed. More than two screen widths left of the camera, it jumps
	 * to two widths right; e.g. screen 240, setOffX 0: an x below -480 becomes 480.
	 */
	public void drawFG() {
		if (fgX == null){
			return;
		}
		for (int i = 0; i < fgX.length; i++) {
			fgX[i][0] -= fgX[i][3];
			if (fgX[i][0] < setOffX - SCREEN_WIDTH * 2) {
				fgX[i][0] = setOffX + SCREEN_WIDTH* 2;
			}
			Tools.addObject((byte) fgX[i][2], fgX[i][0],
					fgX[i][1], 36, (byte) 0, fgX[i][4]);
		}
	}

	public void setMapFG(Graphics g) {
		// Clears a 220-pixel-high black band at the camera, then queues the rank's backdrop; ranks
		// sharing a case share a backdrop, and unlisted ranks get only the band.
		g.setColor(0);
		g.fillRect(setOffX, setOffY, SCREEN_WIDTH, 220);
		switch (gameRank) {
		case 0:
			drawFullScreenBG(0, setOffY, 10, 5, true);
			drawFullScreenBG(8, setOffY + SCREEN_HEIGHT
					- Tools.getImage(8).getHeight(), 10, 5, true);
			Tools.addObject(92, 7, 224, 36, (byte) 0, 5);
			Tools.addObject(92, 115, 224, 36, (byte) 0, 5);
			Tools.addObject(16, 38, 224, 36, (byte) 1, 5);
			Tools.addObject(16, 84, 224, 36, (byte) 0, 5);
			Tools.addObject(17, 72, 279, 36, (byte) 0, 5);
			break;
		case 1:
		case 11:
			drawFullScreenBG(1, setOffY, 10, 5, true);
			
			break;
		case 2:
			drawFullScreenBG(0, setOffY, 10, 5, true);
			Tools.addObject(74, 81, 172, 36, (byte) 0, 5);
			Tools.addObject(64, 150, 172, 36, (byte) 0, 5);
			Tools.addObject(60, 100, 172, 36, (byte) 0, 5);
			Tools.addObject(84, 759, 172, 36, (byte) 0, 5);
			Tools.addObject(39, 353, 100, 36, (byte) 0, 5);
			Tools.addObject(39, 598, 100, 36, (byte) 0, 5);
			Tools.addObject(64, 870, 172, 36, (byte) 0, 5);
			Tools.addObject(60, 997, 167, 36, (byte) 0, 5);
			break;
		case 3:
		case 31:
			Tools.addObject(3, setOffX, setOffY, 20, (byte) 0, 5);
			drawFullScreenBG(5, setOffY + SCREEN_HEIGHT - 140, 10, 6, true);
			break;
		case 4:
		case 5:
		case 51:
			Tools.addObject(4, setOffX, setOffY, 20, (byte) 0, 5);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 61:
		case 71:
		case 81:
			drawFullScreenBG(2, setOffY, 10, 5, true);
			break;
		default:
			break;
		}

	}

	public void drawSingThings(short[][] array) {
		if (array == null) {
			return;
		}
		// Each object is drawn 3 pixels below its stored y, with its stored transform and layer.
		for (int i = 0; i < array.length; i++) {
			Tools.addObject(array[i][2], array[i][0],
					array[i][1] + 3, 36, (byte) array[i][3],
					array[i][4]);
		}
	}

	/**
	 * Frames of shaking left; screenShake counts it down.
	 */
	static byte shakeTime = 0;

	/**
	 * While shaking, setOffY moves 2 pixels down or up by the parity of GameEngine.time; the clamp
	 * to the map height runs on every call, shaking or not.
	 */
	public void screenShake() {
		if (shakeTime > 0) {
			shakeTime--;
			setOffY = GameEngine.time % 2 == 0 ? (short) (setOffY + 2) : (short) (setOffY - 2);
		}
		setOffY = (short) Math.max(setOffY, 0);
		setOffY = (short) Math.min(setOffY, mapSize[1] * tileHight
				- SCREEN_HEIGHT);
	}

	int startX = 240;

	public void drawSingleThing(byte imdIndex, int y, int speed) {
		// Every 200 ticks, starting at tick 200, the object returns to the right screen edge; it
		// then moves speed pixels per call.
		if (GameEngine.time % 200 == 0 && GameEngine.time >= 20) {
			startX = SCREEN_WIDTH + setOffX;
		}
		startX += speed;
		Tools.addObject(imdIndex, startX, y, 36, (byte) 0, 25);
	}

	/**
	 * Returns false in every case.
	 */
	public boolean onBlock(int x, int y) {
		if (trapData == null) {
			return false;
		}

		return false;
	}

	/**
	 * Where the camera keeps the role: posX pixels from the leading screen edge and posY pixels
	 * below the top; AdjustSrceen and initSetOff reset them.
	 */
	int posX = 45;
	int posY;

	/**
	 * Camera step in pixels per call when the role is more than 10 pixels from its anchor.
	 */
	public static final byte SCEEN_MOVE = 10;
	/**
	 * Set once by checkStop, with isStop_2 keeping the check from repeating and mapW holding the
	 * left limit; init clears both flags.
	 */
	boolean isStop;
	boolean isStop_2;
	int mapW;

	public void initY() {
		// Bottom of the map, taking rows as 24 pixels.
		setOffY = mapSize[1] * 24 - SCREEN_HEIGHT;
	}

	public void initSetOff(GameRole role, int x, int y, boolean isLeft) {
		posX = 45;
		posY = 150;
		// Facing left, the role sits posX pixels from the right edge, otherwise posX from the
		// left; X is clamped to the map, while Y is set to y - 150 with no clamp.
		if(isLeft){
			setOffX = x - (SCREEN_WIDTH - posX);
		}else{
			setOffX = x - posX;
		}
		setOffX = (short) Math.max(setOffX, 0);// 地图左侧
		setOffX = (short) Math.min(setOffX, mapSize[0] * tileWidth
				- SCREEN_WIDTH);// 地图右侧
		setOffY = (short) (y - posY);

	}
	

	public void checkStop() {
		if (!isStop_2) {
				// Once setOffX passes the map width (24-pixel columns) minus 300, mapW becomes
				// that value and AdjustSrceen keeps the camera from scrolling back left of it.
				if (setOffX > mapSize[0] * 24 - 300) {
					isStop = true;
					isStop_2 = true;
					mapW = mapSize[0] * 24 - 300;
				}
		}
	}

	public void AdjustSrceen(int x, int y, boolean isLeft ) {
		// In the sky, the anchors are fixed and the camera goes to 0,0 with no follow or clamp.
		if (engine.role.isSky){
			posX = 45;
			posY = 120;
			setOff(0, 0);
			return;
		}else{
			posX = 90;
			posY = 200;
		}
		

		// The inner if belongs to this one. The camera holds still only when isScripe is set, the
		// rank is neither 6 nor 8, and the role's status is not 21.
		if(engine.isScripe)
		if (engine.gameRank != 6
				&& engine.gameRank != 8
				&& GameEngine.role.curStatus != 21) {
			return;
		}

		// Snaps when within 10 pixels of the anchor, otherwise steps 10 toward it. E.g. facing
		// right, posX 90, x 150 from setOffX 0: 10, 20, 30, 40, 50, then |150-140| = 10 snaps to
		// 60.
		if (isLeft){
			if (Math.abs(x - (setOffX + SCREEN_WIDTH - posX)) <= 10) {
				setOffX = x - (SCREEN_WIDTH - posX);
			} else {
				if (x - setOffX < SCREEN_WIDTH - posX) {
					setOffX -= SCEEN_MOVE;
				}
				if (x - setOffX > SCREEN_WIDTH - posX) {
					setOffX += SCEEN_MOVE;
				}
			}
		}else{
			if (Math.abs(x - (setOffX  + posX)) <= 10) {
				setOffX = x - posX;
			} else {
				if (x - setOffX  > posX) {
					setOffX += SCEEN_MOVE;
				}
				if (x - setOffX < posX) {
					setOffX -= SCEEN_MOVE;
				}
			}
		}
		
		// After checkStop fires, the left limit is mapW instead of 0.
		if (isStop) {
			setOffX = (short) Math.max(setOffX, mapW);// 地图左侧
		} else {
			setOffX = (short) Math.max(setOffX, 0);// 地图左侧
		}

		setOffX = (short) Math.min(setOffX, mapSize[0] * tileWidth
				- SCREEN_WIDTH);// 地图右侧

		// Vertical follow applies only to ranks above 4, with the same step and snap; every rank
		// gets the clamp below.
		if (engine.gameRank > 4) {
			if (Math.abs(y - setOffY - posY) > 10) {
				if ((y - setOffY - posY) >= 10) {
					setOffY += SCEEN_MOVE;
				} else {
					setOffY -= SCEEN_MOVE;
				}
			} else {
				setOffY = (short) (y - posY);
			}
		}
		setOffY = (short) Math.max(setOffY, 0);// 地图上方
		setOffY = (short) Math.min(setOffY, mapSize[1] * tileHight
				- SCREEN_HEIGHT);

	}

	boolean isGoOn = true;

	/**
	 * True for a tile with property 12 and transform 0; canSlant_LEFT wants transform 1. inMapData
	 * returns -1 both off the map and for the empty value 255, so empty cells never count as
	 * slopes.
	 */
	public boolean canSlant_RIGHT(int x, int y) {
		if (mapData == null) {
			return false;
		}
		if (inMapData(x, y) != -1) {
			if (Tools.getProperties(tileProperties[getLow(inMapData(x, y))],
					(byte) 12) && getTrans(inMapData(x, y)) == 0) {
				return true;
			}
		} else {
			return false;
		}
		return false;

	}

	public boolean canSlant_LEFT(int x, int y) {
		if (mapData == null) {
			return false;
		}
		if (inMapData(x, y) != -1) {
			if (Tools.getProperties(tileProperties[getLow(inMapData(x, y))],
					(byte) 12) && getTrans(inMapData(x, y)) == 1) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * 是否可登梯
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public final boolean isLadder(int x, int y) {
		// Property 11 marks a ladder; empty or off-map cells never do.
		if (mapData == null) {
			return false;
		}

		int v = inMapData(x, y);

		if (v == -1) {
			return false;
		}

		if (Tools.getProperties(tileProperties[getLow(v)], (byte) 11)) {
			return true;
		}

		return false;
	}

	/**
	 * Only a tile lacking property 13 blocks; empty and off-map cells allow it.
	 */
	public boolean canUp(int x, int y) {
		if (inMapData(x, y) != -1) {
			if (!Tools.getProperties(tileProperties[getLow(inMapData(x, y))],
					(byte) 13)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否可弹跳
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public final boolean canRebound(int x, int y) {

		// Uses property 2. x - x/24*24 is the offset inside a 24-pixel column: the right half
		// (>12) rebounds with transform 0, the left half (<12) with transform 1, and exactly 12
		// never does. E.g. x 30 gives 6, the left half.
		if (inMapData(x, y) == -1) {
			return false;
		}
		if (Tools.getProperties(tileProperties[getLow(inMapData(x, y))],
				(byte) 2)) {
			if (x - (x / 24 * 24) > 12
					&& getTrans(inMapData(x, y)) == 0) {// 反弹
				return true;
			} else if (x - (x / 24 * 24) < 12
					&& getTrans(inMapData(x, y)) == 1) {
				return true;
			}
		}
		return false;
	}

	public final boolean canFall(int x, int y) {
		// 没有障碍物的情况
		if (mapData == null) {
			return true;
		}
		// 在障碍物中，但是没有障碍物属性
		if (inMapData(x, y) != -1) {
			// Property 14 lets the role fall through a tile.
			if (!Tools.getProperties(
					tileProperties[getLow(inMapData(x, y))], (byte) 14)) {
				return false;
			}
		}
		// 在空值中，返回true,可以通过
		return true;
	}

	/**
	 * 是否可以站立
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public final boolean canClimb(int x, int y) {
		// Property 3; false with no map or on an empty cell.
		if (mapData == null) {
			return false;
		}
		if (inMapData(x, y) == -1) {
			return false;
		}
		if (Tools.getProperties(tileProperties[getLow(inMapData(x, y))],
				(byte) 3)) {
			return true;
		}
		return false;
	}

	/**
	 * A tile without property 15 blocks running; no map, empty and off-map cells allow it.
	 */
	public boolean canRun(int x, int y) {
		if (mapData == null) {
			return true;
		}

		if (inMapData(x, y) != -1) {
			if (!Tools.getProperties(tileProperties[getLow(inMapData(x, y))],
					(byte) 15)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 将x, y 转化成地址行图空间的位置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public byte inMapData(int x, int y) {
		// E.g. 24-pixel tiles, mapSize[1] 10, point (50, 30): column 2, row 1, index 21. An x from
		// -23 to -1 divides to column 0, so it still counts as on the map.
		int tx = x / tileWidth;
		int ty = y / tileHight;
		if (tx < 0 || tx >= mapSize[0] || ty < 0 || ty >= mapSize[1]) {
			return -1;
		}
		int n = tx* mapSize[1] +ty;
		return mapData[n];
	}

	/**
	 * 取tile的翻转方式
	 * @param v
	 * @return
	 */
	public static int getTrans(int v) {
		// Bits 6-7 of the tile byte; & 3 removes the sign extension, e.g. 0x45 gives 1 and
		// (byte)255 gives 3.
		return v >> 6 & 3;
	}

	public static int get2nd(int v) {
		// Returns bit 6 alone: one left shift puts it at bit 7, then >> 7 brings it to bit 0; e.g.
		// 0x40 gives 1.
		return v << 1 >> 7 & 1;
	}

	public static int getLow(int v) {
		// Result 0-63, the tile's index into tileProperties and name.
		return v & 0x3f;
	}

	/**
	 * 字节转为整型值
	 * 
	 * @param b
	 * @return
	 */
	static int bToi(byte b) {
		// E.g. -56 gives 200, so map sizes up to 255 tiles read correctly.
		return b < 0 ? b + 256 : b;
	}

	/**
	 * display a horizontally repeated background across the screen
	 * 
	 * @param imgIndex
	 *            picture index
	 */
	public static void drawFullScreenBG(int imgIndex, int y, int speed,
			int level, boolean isTransNone) {
		Image img = Tools.getImage(imgIndex);
		int imgW = img.getWidth();
		// Parallax: startPos is setOffX * speed / 80, advanced by whole images until within one
		// image of setOffX. E.g. speed 10, setOffX 800, imgW 200: startPos 100 becomes 700, and 3
		// copies (240/200 + 2) cover 700 to 1300.
		int times = SCREEN_WIDTH / imgW + 2;
		int startPos = (setOffX * speed * 10) / (800);
		while (setOffX - startPos >= imgW) {
			startPos += imgW;
		}
		for (int i = 0; i < times; i++) {
			Tools.addObject(imgIndex, startPos + i * imgW, y, 20,
					isTransNone ? (byte) 0 : (byte) 1, level);
		}
	}

	/**
	 * 加载地图文件
	 * 
	 * @param file
	 *            文件名称
	 */
	public void loadMap(String file) {
		// File layout: width and height as unsigned bytes, tile width and height, width*height
		// tile bytes column by column, a short count, then per tile a name length byte, the name
		// bytes and a short property value.
		mapData = null;
		tileProperties = null;
		DataInputStream in = new DataInputStream(getClass()
				.getResourceAsStream("/dat/" + file));
		byte[] names;
		try {
			mapSize[0] = bToi(in.readByte());
			mapSize[1] = bToi(in.readByte());
			tileWidth = in.readByte();
			tileHight = in.readByte();
			int size = mapSize[0] * mapSize[1];
			mapData = new byte[size];
			in.readFully(mapData);
			int len = in.readShort();
			name = new String[len];
			tileProperties = new short[len];
			for (int i = 0; i < len; i++) {
				int nameLen = in.readByte();
				names = new byte[nameLen];
				in.readFully(names);
				name[i] = new String(names);
				tileProperties[i] = in.readShort();
			}
			// Only reached when every read succeeds; on an IOException the trace is printed and
			// the stream stays open.
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

}
