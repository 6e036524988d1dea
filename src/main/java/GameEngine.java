/*
 * Runs one level of a side-scrolling game. initGame loads data for the current gameRank: clip
 * tables, fresh shot and item Vectors, the role, the enemies and the map. Each frame, runGame
 * moves enemies, shots, traps, the player and the camera, then tests for the level exit. drawGame
 * draws the scene in map coordinates and also runs the collision checks and the script steps.
 * Static fields (map, role, the shot, item and effect Vectors) and instance fields (taskData,
 * scripeData, npcPos, taskID) carry shared state. The task chain, cutscene scripts and level exits
 * all read and write these fields.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Has a single live instance, kept in me. The static fields are shared with code that reaches them
 * through the class rather than through an instance.
 */
public final class GameEngine {
	
	/**
	 * Copied from MyGameCanvas.me in the constructor, so the canvas must be created before this
	 * engine.
	 */
	static MyGameCanvas canvas;
	/**
	 * Its setOffX and setOffY are the camera offsets that drawing, culling and the HUD position
	 * use.
	 */
	static GameMap map;                //地图类
	static GameRole role;              //玩家角色类
	GameRole [] enemy; 				   //怪物类
	short [][] enemyData;     		   //怪物数据(动态加载)
	/**
	 * Entries are int[9] rows built by addToVector. checkHitPlayer tests them against the player.
	 */
	static Vector enemyShot;           //敌人发射物
	/**
	 * Entries are int[6] rows built by addItem. canHitItem removes a row when it is picked up.
	 */
	static Vector Item;                //地图内掉落物品列表
	/**
	 * Same row layout as enemyShot. checkShot tests these shots against enemies.
	 */
	static Vector roleShot;
	
	
	/**
	 * Chooses the enemy table, map, boss script, NPC set and exit rule. It also appears in the
	 * script triggers.
	 */
	static byte gameRank = 0;         //当前关卡
	static byte lastgameRank = 0;     //上一个关卡
	static Random rnd = new Random();
	/**
	 * Goes up once per drawGame call. drawInterFace uses it as the clock for the HUD icon blink.
	 */
	static int time = 0;
	boolean isSave;
	/**
	 * Reset to 0 by initGame cases 4 and 9.
	 */
	static int itemNo;
	
	
	/**
	 * Set first in the constructor, so GameMap and GameRole built right after can already reach
	 * the engine through it.
	 */
	static GameEngine me;
	/**
	 * The map is sized to the canvas screen size, so MyGameCanvas.SCREEN_WIDTH and SCREEN_HEIGHT
	 * must be set before construction.
	 */
	public GameEngine()
	{
		me = this;
		canvas = MyGameCanvas.me;
		map = new GameMap(MyGameCanvas.SCREEN_WIDTH,MyGameCanvas.SCREEN_HEIGHT,this);
		role = new GameRole(this);
	}
	
	//新游戏初始化
	public void newGame()
	{
		
	}
	
	boolean isKey = false;
	
	/**
	 * Freeze counter for enemies. While it is above 0, runGame skips enemyMove and counts it down
	 * by one per frame, so a value of 3 holds every enemy still for 3 frames.
	 */
	int dingTime;
	
	/**
	 * Each index does one loading step. Indexes 6 to 8 read gameRank, so set gameRank before
	 * calling them.
	 */
	public void initGame(int index)
	{
		switch(index)
		{
		// Fills every clip, frame and indent table through initData and clears the enemy freeze.
		case 2:
			initData();
			dingTime = 0;
			break;
		// Resets per-level state. It clears the effects and cached images, then reloads images 37
		// and 38, and replaces the shot and item Vectors with empty ones. Setting eleData to null
		// makes moveEle return at once.
		case 4:
			
			//读取道具数据
			canvas.readItemData();	
			canvas.initDialog();
			itemNo = 0;
			
			isKey = false;
		
			EffectV.removeAllElements(); 
			Tools.removeAllImage();
			enemyShot = new Vector();
			roleShot = new Vector();
			Item = new Vector();
			
			Tools.getImage(37);
			Tools.getImage(38);
			
			eleData = null;
			break;
		// Image 26 is the sheet drawShot uses for ROLE_FIRE_SKILL.
		case 5:
			Tools.getImage(26);
			break;
		// Resets the role for the rank and allows the ele helpers again through canEle.
		case 6:
			role.init(gameRank);
			canEle = true;
			break;
		// Builds the rank's enemies and clears isScripe, so checkScripe can start a script in the
		// new level.
		case 7:
			initEnemy(gameRank);
			isScripe = false;
			role.isAuto = false;
			break;
		// initBoss runs after the map is set. For rank 13 the role is put in sky mode, which makes
		// runGame skip map.screenShake.
		case 8:
			map.init(gameRank); 
			role.isSky = false;
			initBoss();
			
			if(gameRank == 13)
			{
				role.isSky = true;
			}
			
			break;
		// Sets the HUD's starting HP value and loads image 36, the HUD sheet, and image 19, the
		// sheet used by EFFECT_DUST.
		case 9:
			showHP = role.hp;
			itemNo = 0;
			Tools.getImage(36);
			Tools.getImage(19);
			break;
		}
	}
	
	
	public void ctrl(int keyCode)
	{
		switch(keyCode)
		{
		}
	}
	
	
	/**
	 * Reopens one boss script. On ranks 6, 8, 11 and 17, when taskID matches, it zeroes a
	 * scripeData slot. checkScripe picks the first zero, so the slot only runs once no lower slot
	 * is 0. For example, rank 8 with taskID 5 sets scripeData[4] to 0.
	 */
	public void initBoss()
	{
		switch(gameRank)
		{
		case 6:
			if(taskID==2)
				scripeData[3] = 0;
			break;
		case 8:
			if(taskID==5)
				scripeData[4] = 0;
			break;
		case 11:
			if(taskID==9)
				scripeData[6] = 0;
			break;
		case 17:
			if(taskID==14)
				scripeData[9] = 0;
			break;
		}
	}
	
	
	/**
	 * Builds the enemy list for a rank. Each row is x, y, type, start direction, patrol width and
	 * level. Ranks with no case leave enemyData null, so enemy stays null and every enemy loop
	 * skips.
	 */
	public void initEnemy(int rank)
	{
		// Both are cleared first, so a rank with no case leaves enemy null rather than holding the
		// previous level's enemies.
		enemy = null;
		enemyData = null;
		switch(rank)
		{
		case 0:
			enemyData = null;
			break;
		case 1:
			// Places the task item 52 on the ground. It uses the same condition as initTaskItem,
			// so it appears only while task 3 is active and the pack does not already hold it.
			if(taskData[3]==0 && !canvas.findItemID(52))
				addItem(588,115,52,0);
			//x y 类型 起始方向 移速 血量
			enemyData = new short [][] {
					{112,167,4,0,87,3},
					{196,167,4,0,87,3},
					{252,167,2,0,87,3},
					{420,95,4,0,87,3},
					{707,95,2,0,87,3},
					{707,95,2,1,87,3},
					{784,95,2,0,87,3},
					{880,143,4,0,87,3},
					{987,119,4,0,87,3},
					{1260,119,2,0,87,3},
					{1414,143,4,0,87,3},
					{1500,143,4,1,87,3},
			};
			break;
		case 3:
			enemyData = new short [][] {
					{360,143,17,1,87,7},
					{605,71,18,1,87,6},
					{1025,95,17,1,87,7},
					{1375,167,18,1,50,6},
					{1536,71,17,1,87,6},
					{1655,119,17,1,87,6},
			};
			break;
		case 4:
			enemyData = new short [][] {
					{353,191,2,1,87,8},
					{400,191,2,1,87,8},
					{420,191,13,1,87,8},
					{460,191,2,1,87,8},
					{523,191,13,1,87,9},
					{603,191,2,1,87,3},
					{700,191,2,1,87,8},
					{900,191,2,1,87,3},
					{920,191,13,1,87,9},
					{1000,191,2,1,87,3},
					{1100,191,2,1,87,3},
					{1200,191,2,1,87,3},
					{1350,191,13,1,87,3},
			};
			break;
		case 5:
			enemyData = new short [][] {
					{136,167,13,1,87,11},
					{296,119,13,1,87,13},
					{387,119,10,1,87,13},
					{562,167,13,1,87,13},
					{653,167,10,1,87,13},
					{730,167,10,1,87,13},
					{924,119,13,1,87,13},
					{1050,167,13,1,87,13},
					{1120,119,10,1,87,13},
					{1493,119,13,1,87,13},
					{1696,167,10,1,87,13},
			};
			break;
		case 6:
			enemyData = new short [][] {
					{304,119,14,0,90,17},
					{346,60,12,0,90,17},
					{493,93,12,0,90,17},
					{619,167,14,0,90,17},
					{661,167,14,0,90,17},
					{815,70,12,0,90,17},
					{941,80,12,0,90,17},
					{1228,143,12,0,90,17},
					{1361,95,12,0,90,17},
					{1487,71,14,0,90,17},
					{1613,110,12,0,90,17},
			};
			break;
		case 7:
			enemyData = new short [][] {
					{283,120,12,0,90,17},
					{416,119,15,0,90,17},
					{472,119,15,0,90,17},
					{675,95,15,0,90,17},
					{913,120,12,0,60,17},
					{1291,167,15,0,90,17},
					{1438,100,12,0,90,17},
					{1490,90,12,0,90,17},
					{1613,95,15,0,90,17},
					{1725,120,12,0,90,17},
			};
			break;
		case 8:
			enemyData = new short [][] {
					{386,95,16,1,100,21},
					{260,100,12,1,100,21},
					{441,95,16,1,100,21},
					{658,95,16,1,60,21},
					{882,120,12,1,100,21},
					{973,167,16,1,100,21},
					{1218,119,16,1,100,21},
					{1533,110,12,1,100,21},
			};
			break;
		// When taskData[14] is 0, an extra first row appears (type 9, level 32 at x 1574), and the
		// other rows use level 26 instead of 21. checkScripe script 8 triggers on this rank past x
		// 1500.
		case 9:
			if(taskData[14] == 0){
				enemyData = new short [][] {
						{1574,119,9,1,100,32},
						{129,167,16,1,100,26},
						{248,167,16,1,100,26},
						{448,71,12,1,100,26},
						{740,95,16,1,100,26},
						{922,140,12,1,100,26},
						{1146,119,16,1,100,26},
						{1433,120,12,1,100,26},
				};
			}else{
				enemyData = new short [][] {
						{129,167,16,1,100,21},
						{248,167,16,1,100,21},
						{448,71,12,1,100,21},
						{740,95,16,1,100,21},
						{922,140,12,1,100,21},
						{1146,119,16,1,100,21},
						{1433,120,12,1,100,21},
				};
			}
			break;
		case 11:
			enemyData = new short [][] {
					{178,119,2,0,87,3},
					{178,119,4,1,87,2},
					{380,167,2,0,87,3},
					{380,167,4,0,87,3},
					{410,167,4,1,87,2},
					{500,167,2,0,87,3},
					{800,119,2,0,87,4},
					{800,119,2,1,87,4},
					{963,71,4,0,87,2},
					{1166,143,2,1,87,4},
					{1320,143,4,0,87,4},
					{1620,167,4,0,87,3},
					{1620,167,2,1,87,4},
					{1700,167,2,0,87,4},
					{1530,167,4,0,87,3},

			};
			break;
		case 31:
			// Three layouts, chosen in order. The first applies while task 5 is active, the second
			// while task 12 is active, and the third otherwise. Only the first two lead with a
			// type 20 or type 21 row.
			if(taskData[5] == 0)
			{
				enemyData = new short [][] {
						{353,143,20,1,87,15},
						{584,95,17,1,87,6},
						{353,143,11,1,87,6},
						{710,167,17,1,50,6},
						{1018,95,17,1,87,6},
						{1130,167,11,1,87,6},
						{1389,119,11,1,87,6},
						{1536,71,17,1,87,6},
						{1683,119,11,1,87,6},
				};
			}
			else if(taskData[12] == 0)
			{
				enemyData = new short [][] {
						{353,143,21,1,87,26},
						{584,95,17,1,87,11},
						{710,167,17,1,50,11},
						{1018,95,17,1,87,11},
						{1130,167,11,1,87,11},
						{1389,119,11,1,87,11},
						{1536,71,17,1,87,11},
						{1683,119,11,1,87,11},
				};
			}
			else 
			{
				enemyData = new short [][] {
						{353,143,11,1,87,5},
						{584,95,17,1,87,5},
						{353,143,11,1,87,5},
						{710,167,17,1,50,5},
						{1018,95,17,1,87,6},
						{1130,167,11,1,87,6},
						{1389,119,11,1,87,6},
						{1536,71,17,1,87,6},
						{1683,119,11,1,87,6},
				};	
			}
			break;
		case 51:
			// While task 10 is active, the first row is type 19 at x 1670. checkScripe script 4
			// reads enemy[0] on this rank, so row order matters here.
			if(taskData[10] == 0){
				enemyData = new short [][] {
						{1670,167,19,1,87,18},
						{136,167,13,1,87,13},
						{296,119,13,1,87,13},
						{387,119,10,1,87,13},
						{562,167,13,1,87,13},
						{653,167,10,1,87,13},
						{730,167,10,1,87,13},
						{924,119,13,1,87,13},
						{1050,167,13,1,87,13},
						{1120,119,10,1,87,13},
						{1493,119,13,1,87,13},
				};
			}else{
				enemyData = new short [][] {
						{136,167,13,1,87,13},
						{296,119,13,1,87,13},
						{387,119,10,1,87,13},
						{562,167,13,1,87,13},
						{653,167,10,1,87,13},
						{730,167,10,1,87,13},
						{924,119,13,1,87,13},
						{1050,167,13,1,87,13},
						{1120,119,10,1,87,13},
						{1493,119,13,1,87,13},
						{1696,167,10,1,87,13},
				};
			}
			break;
		case 61:
			enemyData = new short [][] {
					{157,119,12,0,90,17},
					{346,119,14,0,90,17},
					{280,93,12,0,90,17},
					{479,167,14,0,90,17},
					{619,95,12,0,90,17},
					{703,95,12,0,90,17},
					{988,95,14,0,90,17},
					{1390,90,12,0,90,17},
					{1608,119,12,0,90,17},
			};
			break;
		case 71:
			// While task 11 is active, the last row is a single type 22 at x 1376 with level 22.
			// Otherwise two ordinary enemies stand near that spot.
			if(taskData[11] == 0){
				enemyData = new short [][] {
						{255,119,14,0,90,17},
						{374,119,15,0,90,17},
						{633,167,14,0,90,17},
						{927,95,15,0,90,17},
						{1715,143,15,0,90,17},
						{1376,167,22,0,90,22},
				};
			}else{
				enemyData = new short [][] {
						{255,119,14,0,90,17},
						{374,119,15,0,90,17},
						{633,167,14,0,90,17},
						{927,95,15,0,90,17},
						{1347,167,14,0,90,17},
						{1400,167,15,0,90,17},
						{1715,143,15,0,90,17},
				};
			}
			break;
		case 81:
			enemyData = new short [][] {
					{126,119,12,1,100,21},
					{217,119,16,1,100,21},
					{287,119,12,1,100,21},
					{420,150,12,1,100,21},
					{623,167,16,1,100,21},
					{707,150,12,1,100,21},
					{980,167,16,1,100,21},
					{1205,90,12,1,100,21},
					{1484,119,16,1,100,21},
					{1673,167,16,1,100,21},
					
			};
			break;
			
		}
		
		// Builds one GameRole per table row, in table order, and passes that row to
		// GameRole.initEnemy.
		if(enemyData!=null )
		{
			enemy = new GameRole[enemyData.length];
			for(int i = 0; i<enemyData.length;i++)
			{
				enemy[i] = new GameRole(this);
				enemy[i].initEnemy(enemyData[i]);
			}
		}
		else System.out.println("Load Enemy Data Fail");
		// The table reference is dropped. From here on, only the enemy array is kept.
		enemyData = null;
		
		
	}
	
	/**
	 * Returns 52 only on rank 1, while task 3 is active and item 52 is not yet in the pack. Every
	 * other case returns -1.
	 */
	public int initTaskItem()
	{
		int taskitemNo = -1;
		switch(gameRank)
		{
		case 1:
			//任务道具：袖珍笔记本
			if(taskData[3]==0 && !canvas.findItemID(52))
				taskitemNo = 52;
			break;
		}
		return taskitemNo;
	}
	

	//敌怪移动
	public void enemyMove()
	{
		// Moves every enemy, whatever its status, each frame that runGame does not skip.
		if(enemy != null)
		{
			for(int i = 0; i<enemy.length;i++)
			{
				enemy[i].move();
			}
		}
	}
	
	//绘制敌怪
	public void drawEnemy(Graphics g)
	{
		if(enemy != null)
		{
			for(int i = 0; i<enemy.length;i++)
			{
				// Status 19 enemies are not drawn, and the hit checks skip them too.
				if(enemy[i] != null && enemy[i].curStatus != 19)
				{
					enemy[i].paint();
				}
			}
		}
	}


	
	/**
	 * The translate puts all later drawing in map coordinates, so screen-fixed items such as the
	 * HUD are drawn at setOffX and setOffY plus a margin. Collision checks and script steps run
	 * here after the draw calls are queued, so they happen once per drawn frame. The HUD is hidden
	 * only while a script runs on rank 0.
	 */
	public void drawGame(Graphics g, boolean isDrawRole)
	{
		time ++;
		g.translate(-map.setOffX, -map.setOffY);
		map.setMap(g); 
		
		//绘制角色
		role.paint();
		
		//绘制地图中的NPC
		drawMapNpc();
	
		//绘制接口
		if(!isScripe || gameRank!=0)
			drawInterFace(g, map.setOffX+2, map.setOffY+2);
		
		//绘制敌怪
		drawEnemy(g);
		
		//绘制子弹
		if(MyGameCanvas.gameStatus==MyGameCanvas.ST_PLAY)
		{
			// Shots are drawn and culled only in ST_PLAY, so shots that are off screen are kept
			// while any other state is shown.
			drawShot(enemyShot);
			drawShot(roleShot);
		}
		
		//绘制掉落的道具
		drawItem(g);  
		
		//脚本
		drawScripe();
		//碰撞检测
		check();
		// Effects are drawn last, so effects added during check() this frame already show.
		drawEffect(g);
		
	}
	
	
	
	byte maxStarTime = 60;
	
	/**
	 * When set, it ends most ranks without reaching the right edge. Ranks 0, 31, 51 and 71 ignore
	 * it.
	 */
	boolean isPass;
	
	/**
	 * Record the level being left and where it leads. A nextRank of -1 goes with a mapIndex value
	 * set on the canvas, while a positive nextRank names the follow-on rank.
	 */
	byte lastRank;
	byte nextRank;

	
	/**
	 * The usual exit is passing 30 px short of the map's pixel width. For example, 60 tiles of 24
	 * px gives 1440, so the role must pass x 1410. The (short) cast wraps widths above 32767.
	 * Exits are tested only in ST_PLAY and while the map is not stopped.
	 */
	public void rankEnd()
	{
		if(MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY && !map.isStop)
		{
			switch(gameRank)
			{
			case 0:
				// Rank 0 also needs taskData[1] to be at least 0, which means task 1 has been
				// reached.
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 && taskData[1]>=0)
				{
					canvas.mapIndex = 0;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
				}
				break;
			case 1:
				
				// Ranks 1, 3, 5, 6, 7 and 8 lead into ranks 11, 31, 51, 61, 71 and 81 instead of
				// returning to the map screen.
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = 11;				
				}
				
				break;
			case 2:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					canvas.mapIndex = 2;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
				}
				break;
			case 3:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = 31;
				}
				break;
			case 4:
				// Because && binds tighter than ||, isPass alone still ends rank 4. The edge exit
				// also needs scripeData[2] to be 1.
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 && scripeData[2] == 1 || isPass)
				{
					canvas.mapIndex = 4;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
				}
				break;
			case 5:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = 51;
				}
				break;
			case 6:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = 61;
				}
				break;
			case 7:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = 71;
				}
				break;
			case 8:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = 81;
				}
				break;
				
			case 11:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					canvas.mapIndex = 1;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
				}
				break;
			case 31:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 )
				{	
					// Passes when task 5 or task 12 is current and done, or when taskID is from 6
					// to 11 or above 12. For example, taskID 12 with taskData[12] still 0 keeps
					// the player in the level.
					if(taskID==5 && taskData[5]==1 || taskID==12 && taskData[12]==1 || taskID > 5 && taskID < 12 || taskID > 12)
					{
						canvas.mapIndex = 3;
						MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
						lastRank = gameRank;
						nextRank = -1;
					}
				}
				break;
			case 51:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 ){
					// Needs the script pointer to have reached at least 5, that is, script 4 has
					// been chosen and finished so a later slot is the first zero.
					if(scriptcurIndex >= 5)
					{	
					canvas.mapIndex = 5;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
					}
				}
				break;
			case 61:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					canvas.mapIndex = 6;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
					// Ranks 61 and 81 also set canvas.mapData slots 7 and 9 to 1 on exit.
					canvas.mapData[7] = 1;
				}
				break;
				
			case 71:
				// Rank 71 lets the player leave only while task 12 is active.
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 && taskData[12]==0)
				{
					canvas.mapIndex = 7;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
				}
				break;
				
			case 81:
				if(role.x>(short)(map.mapSize[0]*map.tileWidth)-30 || isPass)
				{
					canvas.mapIndex = 8;
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
					lastRank = gameRank;
					nextRank = -1;
					canvas.mapData[9] = 1;
				}
				break;
			
			}
		}
	}
	
	int bossdeadtime = 0;
	
	public void bossdeadEff()
	{
		
	}
	
	/**
	 * Order per frame: enemies (unless frozen), shots, traps, player, camera, shake, exit test,
	 * then moveEle. The camera follows the role's new position, and the exit test sees the
	 * position after this frame's move.
	 */
	public void runGame()
	{
		
		if(dingTime<1)
			enemyMove();
		
		if(dingTime>0)
			dingTime--;
		
		moveShot(enemyShot);
		moveShot(roleShot);
		map.moveTrap(map.trapData);
		role.move();
		map.AdjustSrceen(role.x, role.y, role.isLeft);
		
		if(!role.isSky)
			map.screenShake();
		//过关判断
		rankEnd();
		
		moveEle(eleData);
		
	}
	
	
	byte curBracket;
	
	/**
	 * Switches the canvas to ST_TALK with the event type and resets the dialogue cursors. It also
	 * advances scriptIndex. drawScripe's own step is skipped once the state is no longer ST_PLAY,
	 * so each talking step moves the script on exactly once. For example, step 1 becomes step 2.
	 */
	public void toTalkStatus(int type)
	{
		role.setStatus((byte)9);
		
		role.nextRun = false;
		
		MyGameCanvas.index = 0;
		MyGameCanvas.gameStatus = MyGameCanvas.ST_TALK;
		MyGameCanvas.eventType = (byte)type;
		MyGameCanvas.eventCourse = 0;
		MyGameCanvas.curRow = 0;
		scriptIndex++;
	}
	
	private void checkHitPlayer()
	{	
		// Walks the list backwards. The role's box starts 5 px below role.y and uses h-2+ty+by as
		// its height. Each shot's box is x and y in [0] and [1], with width and height in [6] and
		// [7].
		for(int i=enemyShot.size()-1;i>=0;i--){
			int temp[] = (int[])enemyShot.elementAt(i);
			if(Tools.hit(role.x, role.y + 5, role.w, role.h-2 + role.ty + role.by, temp[0],temp[1], temp[6], temp[7]))
			{
				switch(temp[2])
				{//这里进行判断是何种子弹
				// The dragon fire deals 500 base damage; all other types deal 180.
				// Both are reduced by magic_defend.
				case FIRE_DRAGON:
					role.InjureRole(500, role.magic_defend);
					break;
				default:
					role.InjureRole(180, role.magic_defend);
				}
			}
		}
	}
	
	/**
	 * Shared by every user of the class through the static field.
	 */
	static short attackCount = 0;
	int itemId;
	int itemColor;
	/**
	 * Melee exchange. For each live, hittable enemy only one outcome is applied per frame, tested
	 * in this order: checkEnemyAttack, then the player's hit, then checkEnemyAttack_2. Statuses
	 * 35, 17, 19 and 7 are excluded.
	 */
	private void checkPlayerAttack()
	{	
		if(enemy==null)return;
		int len = enemy.length;
		for(int i = 0;i<len;i++)
		{
			if(enemy[i].hp>0 && enemy[i].curStatus!=35 && enemy[i].curStatus!=17 && enemy[i].curStatus!=19 && enemy[i].curStatus!=7)
			{
				//判断怪物的攻击是否打到主角
				if(checkEnemyAttack(enemy[i]))
				{
					
					//进行扣血
					role.InjureRole(enemy[i].attack, role.defend);			
				}
				//判断主角的攻击是否打到敌怪
				else if(checkRoleAttack(enemy[i]) || checkRoleAttack_2(enemy[i]))
				{
					//根据主角所处状态决定伤害方式
					if(role.curStatus==10 || role.curStatus==25)
						enemy[i].InjureEnemy(false);
					else if(role.curStatus==12 || role.curStatus==11)
						enemy[i].InjureEnemy(true);
					else if(role.curStatus==41)
						enemy[i].InjureEnemy(true);
				}
				else if(checkEnemyAttack_2(enemy[i]))
				{
					//进行扣血
					role.InjureRole(enemy[i].attack, role.defend);	
				}
				
			}
		}
	}
	
	
	/**
	 * The enemy's box is widened by lx and rx, shifted by lx when facing left or by rx when facing
	 * right. For example, x 100, w 20, lx 10 and rx 5 give 90 to 125 when facing left and 95 to
	 * 130 when facing right. The role's box is always 30 px wide.
	 */
	public boolean checkEnemyAttack_2(GameRole enemy)//判断某些怪物的攻击
	{
		if(!(Tools.hit(role.x,role.y, 30, role.h, enemy.x + (enemy.isLeft?-enemy.lx : -enemy.rx), enemy.y, enemy.w + enemy.lx + enemy.rx, enemy.h)))
			return false;
		
		switch(enemy.type)
		{
		// Every enemy type falls through to this branch, so contact counts only while the enemy is
		// in status 10.
		default://通用方式
			if(enemy.curStatus==10)
				return true;
			else
				return false;
		}
	}
	
	
	/*判断怪物是否直接打到主角
	 * */
	public boolean checkEnemyAttack(GameRole enemy)
	{
		//需要在范围之内
		if(!(Tools.hit(role.x,role.y, 30, role.h, enemy.x + (enemy.isLeft?-enemy.lx : -enemy.rx), enemy.y + enemy.ty, enemy.w + enemy.lx + enemy.rx, enemy.h + 2*enemy.ty)))
			return false;
		
		
		
		//进行系列检测
		switch(enemy.type)
		{
		// Only the dragon king deals direct contact damage here, and only after script 8 has run
		// and while the enemy is in status 10.
		case GameRole.TYPE_龙王:
			// Script 8 sets scripeData[8] to 1 when it ends, so this contact damage starts only
			// after that cutscene.
			if(scripeData[8] == 1)
			{
				if(enemy.curStatus==10)
					return true;
			}
			break;
		
				
		}
		
		return false;
	}

	
	/**
	 * Frames 37 to 43 are a second attack set. Frame 42 uses a fixed 89 px box, starting 45 px
	 * left of x when facing left and at x when facing right. For example, x 200 facing left gives
	 * 155 to 244. The other frames use the body widened by rx or lx.
	 */
	public boolean checkRoleAttack_2(GameRole enemy)
	{
		byte[] motion = {37, 38, 39, 40, 41, 42, 43};
		
		for(int i = 0; i<motion.length;i++)
		{
			if(role.curIndex==motion[i]){
				if(Tools.hit(role.curIndex==42?(role.isLeft?role.x-45:role.x):(role.x + (role.isLeft?-role.rx:-role.lx)), 
						role.y, role.curIndex==42?89:(role.w + role.lx + role.rx), role.h,
						enemy.x + (enemy.isLeft?-enemy.lx : -enemy.rx), enemy.y, enemy.w + enemy.lx + enemy.rx, enemy.h))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	
	/*判断主角的直接攻击是否打到怪物
	 * */
	public boolean checkRoleAttack(GameRole enemy)
 {
		
		//子弹已经在checkShot函数中进行检测

		//直接攻击怪物，需要判断主角所处状态才知道范围

		byte[] motion = {18, 19, 20, 21, 22, 23, 24, 25, 26};
		
		// The box sits in front of the body: it starts at x+w when facing right, or the reach
		// width left of x. For example, x 100 and w 20 on frame 20 facing right give 120 to 155,
		// and on frame 24 facing left give 70 to 100.
		for(int i = 0; i<motion.length;i++)
		{
			if(role.curIndex==motion[i]){
				// Ground frames 18 to 22 reach 35 px and frames 23 to 26 reach 30 px beyond the
				// body.
				if(Tools.hit(role.x + (role.isLeft? (role.curIndex>=23? -30 : -35) : role.w), 
						role.y, role.curIndex>=23? 30 : 35, role.h,
						enemy.x + (enemy.isLeft?-enemy.lx : -enemy.rx), enemy.y, enemy.w + enemy.lx + enemy.rx, enemy.h))
				{
					return true;
				}
			}
		}
		
		byte[] Jmotion = {33, 34, 35, 36};
		for(int i = 0; i<Jmotion.length;i++)
		{
			if(role.curIndex==Jmotion[i]){
				// For jump frames 33 to 36 the >= 23 test is always true, so they always reach 30 px.
				if(Tools.hit(role.x + (role.isLeft? (role.curIndex>=23? -30 : -35) : role.w), 
						role.y, role.curIndex>=23? 30 : 35, role.h,
						enemy.x + (enemy.isLeft?-enemy.lx : -enemy.rx), enemy.y, enemy.w + enemy.lx + enemy.rx, enemy.h))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	//判断敌怪是否碰到主角
	public boolean EnemyHitRole(GameRole emy)
	{
		return false;
	}


	//碰撞检测
	public void check()
	{
		// Order matters. Damage is applied before checkScripe runs, so script triggers that read
		// enemy hp, such as script 4 on rank 51, see this frame's hits.
		checkShot();    //角色子弹是否打中了敌人	
		checkPlayerAttack();
		checkHitPlayer(); //敌人子弹是否打中了角色
		
		map.checkTrap(map.trapData); //陷阱检测
		checkScripe();
	}

	
	//玩家子弹攻击敌人的碰撞检测
	public void checkShot(){
		
		
			// Tests every role shot against the plain body box of each live enemy, without the lx
			// and rx widening. A shot is not removed here, so one shot can hurt several enemies in
			// the same frame.
			if(enemy==null)return;//无怪物，不用判断
			int len = enemy.length;
			for(int i = 0;i<len;i++)
			{
				if(enemy[i].hp>0 && enemy[i].curStatus!=35 && enemy[i].curStatus!=17 && enemy[i].curStatus!=19 && enemy[i].curStatus!=7)
				{
					
					
					for(int j = 0; j<roleShot.size();j++)
					{
						int[] temp = (int[])roleShot.elementAt(j);
						if(Tools.hit(temp[0], temp[1], temp[6], temp[7], enemy[i].x, enemy[i].y, enemy[i].w, enemy[i].h))
						{
							enemy[i].InjureEnemy(true);
						}
					}
					
				}
			}
		
	}
	
	//角色拾取道具
	public boolean canHitItem(){
		int size = Item.size();
		// Walks backwards so removeElementAt does not shift entries still to be visited. It picks
		// up at most one item per call. Each item's box is a fixed 20 by 20. When getEmpty returns
		// the pack length, the pack is full, so the item stays on the ground and false is
		// returned.
		for( int i =  size - 1; i >= 0; i--){
			int []temp = (int[])Item.elementAt(i);
			if(Tools.hit(role.x, role.y, role.w, role.h - 2 , temp[0], temp[1], 20, 20)){
				int len = MyGameCanvas.getEmpty(canvas.packData);
				if(len == canvas.packData.length){
					//物品列表已经没有空间了跳出
					return false;
				}
				canvas.setItem(len, canvas.packData, (byte)temp[2], (byte)temp[3]);//加入到物品列表
				// Queues the pickup message effect with the item's id and colour, which drawEffect
				// shows for 20 frames.
				AddBlastEffectList(0, 0, EFFECT_ITEM_NAME, 0, temp[2], temp[3]);
				Item.removeElementAt(i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Source rectangles in image 36: the 92 by 24 HUD frame, and a 17 by 18 icon below it.
	 */
	byte[][] interfaceData ={{0 , 0, 92,24},//框
							{0, 24, 17, 18},};//血币
	int showHP = 100, showMp = 100, showExp = 100;
	
	private void drawInterFace(Graphics g, int x, int y)
	{
		// The frame and bars are placed relative to x and y, which drawGame passes as the camera
		// offset plus 2, so the HUD stays fixed on screen.
		Tools.addObject(36, x, y,interfaceData[0], 20,(byte)0,100);
		// The icon shows when time % 16 is 0, 7 or 9, which is 3 frames in every 16.
		byte []motion = {1,0,0,0,0,0,0,1,0,1,0,0,0,0,0,0};
		if (motion[time%motion.length] == 1)
			Tools.addObject(36, x + 2, y + 2,interfaceData[1], 20,(byte)0,101);
		
		// Bar widths use integer maths with the multiply done first. For example, hp 50 of 200
		// gives 58*50/200 = 14 px. The XP bar scales to 40 px the same way.
		showHP = 58 * role.hp/role.hp_max;
		Tools.addObject(36, x + 21, y + 3,18,24,showHP, 4, 0x10 | 4,(byte)0,103);
		
		showMp = 58 * role.mp/role.mp_max;
		Tools.addObject(36, x + 21, y + 9,18, 28, showMp, 4,0x10 | 4,(byte)0, 103);
		
		showExp = 40*role.exp/role.exp_up;
		Tools.addObject(36, x + 29, y + 20,18, 32, showExp, 1,0x10 | 4,(byte)0, 103);
		//技能框
		Tools.addObject(80, x + 4, y + MyGameCanvas.SCREEN_HEIGHT - 4, role.skillnum * 20, 0, 20, 20,36,(byte)0, 103);
		//角色等级
		if(role.level<10)
		{
			MyGameCanvas.drawNumber((byte)70, 0, x + 7, y + 22, 6, 20, 103);
			MyGameCanvas.drawNumber((byte)70, role.level, x + 7 + 6, y + 22, 6, 20, 103);
		}
		else
		{
			MyGameCanvas.drawNumber((byte)70, role.level, x + 7, y + 22, 6, 20, 103);
		}
		
	}
	
	public static final byte ITEM_CRYSTAL0 = 0;
	public static final byte ITEM_CRYSTAL1 = 1;
	public static final byte ITEM_CRYSTAL2 = 2;
	public static final byte ITEM_CRYSTAL3 = 3;
	public static final byte ITEM_MONEY = 5;
	
	
	/**
	 * Draws each ground item by its id at its x and y, at depth 19.
	 */
	public static void drawItem(Graphics g)
	{
		for(int i = 0 ; i< Item.size(); i++){
			int[] temp = (int[])Item.elementAt(i);
			
			MyGameCanvas.drawSingItem(temp[2], temp[0], temp[1], 19);
		}
	}
	
	/**
	 * Row layout is x, y, id, colour. The last two slots stay 0. canHitItem reads id and colour
	 * from [2] and [3].
	 */
	public static void addItem(int x, int y, int id, int color){
		int []temp = new int[6];
		temp[0] = x; temp[1] = y;
		temp[2] = id; temp[3] = color;
		Item.addElement(temp);
	}
	
	public static final byte EFFECT_DUST = 1;//尘土
	public static final byte EFFECT_BOOM = 2;
	public static final byte EFFECT_HIT = 5;
	public static final byte EFFECT_BLEB = 6;//泡泡
	public static final byte EFFECT_ENEMY_DEAD = 8;
	public static final byte EFFECT_STR = 13;
	public static final byte EFFECT_DUST_APPEAR = 15;
	public static final byte EFFECT_ITEM_NAME = 20;
	public static final byte EFFECT_NUMBER = 21;
	public static final byte EFFECT_LEVEL_UP = 22;//等级提升
	/**
	 * Each entry is an int[7] from AddBlastEffectList: x, y, frame counter, type, mirror, id,
	 * colour. Some types use the mirror, id or colour slots for other values.
	 */
	public static Vector EffectV = new Vector();
	/**
	 * Splits the distance into lot steps with integer division. For example, from (0,0) to
	 * (100,40) with lot 20 gives a step of (5,2). If both parts truncate to 0, it returns (10,10)
	 * so the shot still moves. A lot of 0 throws ArithmeticException.
	 */
	public static int[] getFireSpeed(int sx, int sy, int ex, int ey, int lot)
	{
		int []values = new int[2];
		values[0] = (ex - sx)/lot;
		values[1] = (ey - sy)/lot;
		if(values[0] == 0 && values[1] == 0){
			values[0] = 10;
			values[1] = 10;
		}
		return values;
	}
	
	static byte poisonTime = 0;
	/**
	 * temp[2] is the frame counter, and each call draws one frame and advances it. Types that
	 * break out of the switch share the draw at the end, using the adjustX table or, when
	 * mirrored, the adjustDGX table. Types that continue draw and expire themselves.
	 */
	public void drawEffect(Graphics g)
	{
		for(int i = 0; i < EffectV.size(); i++){
			int[] temp = (int[])EffectV.elementAt(i);
			
			
			short imgIndex = -1;
			byte []motion = null;
			short [][]imgData = null;
			byte []adjustY = null;
			byte []adjustX = null;
			byte []adjustDGX = null;
			byte[] data = null;
			switch(temp[3]){
			case EFFECT_DUST://尘土特效
				imgData = new short[][]{
						{0, 2, 17,16},
						{17, 0, 19, 18},
						{36, 0, 19,18},
				};
				motion = new byte[]{0, 1, 2};
				adjustX = new byte[]{0, -9, -12};
				adjustDGX = new byte[]{0, 6, 10};
				adjustY = new byte[]{0, -2, -6};
				imgIndex = 19;
				break;
			case EFFECT_BOOM://爆炸特效
				imgData = new short[][]{
						{0, 0, 12, 32},
						{13, 0, 24,32},
						{38, 0, 28, 32},
						{67, 0, 32,32},
						{100, 0, 32, 32},
						{133, 0, 32,32},
				};
				motion = new byte[]{0, 1, 2, 3, 4, 5};
				// Six explosion frames at image 10, one per call, then the entry is removed.
				Tools.addObject(10, temp[0], temp[1], imgData[motion[temp[2]]], 33, (byte)0,100);
				temp[2]++;
				if(temp[2] == motion.length)
					EffectV.removeElementAt(i);
				continue;
			case EFFECT_HIT:
				imgData = new short[][]{
						{0, 0, 32, 32},
						{32, 0, 32,32},
						{64, 0, 32,32},	
				};
				motion = new byte[]{0, 1, 2};
				adjustX = new byte[]{0, 0, 0};
				adjustDGX = new byte[]{0, 0, 0};
				adjustY = new byte[]{0, 0, 0};
				imgIndex = 33;
				break;//打中怪物出现的特效
			case EFFECT_BLEB:
				imgData = new short[][]{
						{0, 0, 8, 7},
					    {9, 0, 5,7},
				};
				// The mirror slot temp[4] acts as the rise speed here. The effect alternates two
				// frames and is removed after 40 frames or once it moves above y 0.
				temp[1] = temp[1] - temp[4];		
				Tools.addObject(72, temp[0], temp[1], imgData[temp[2]%2], 33, (byte)0, 8);
				temp[2]++;
				if(temp[2] ==  40 || temp[1] < 0)
					EffectV.removeElementAt(i);
				continue;
			case EFFECT_ENEMY_DEAD:
				// Frame 7 in this sequence tells drawDeadEffFrame to draw nothing, so the last
				// pieces blink between frames 4 and 7 before the 13 frames end.
				motion = new byte[]{0, 1, 2, 3, 4, 5, 4, 7, 4, 7, 4, 7, 4};
				adjustY = new byte[]{0, -4, -3, 5, -2, -1, -2, 0, -2, 0, -2, 0, -2};
				adjustX = new byte[]{0, -8, -11, -6, -9, -10, -9, 0, -9, 0, -9, 0, -9};
				adjustDGX = new byte[] {0, -2, -3, -9, -12, -15, -12, 0, -12, 0, -12, 0, -12};
				drawDeadEffFrame(temp[0] + adjustX[temp[2]], temp[1] + adjustY[temp[2]], motion[temp[2]], false);
				temp[2]++;
				if(temp[2] == motion.length)
					EffectV.removeElementAt(i);
				continue;
			case EFFECT_STR:
				// Draws the stored id and colour text through canvas.drawStr for 5 frames.
				canvas.drawStr(0, 0, temp[5], temp[6]);
				temp[2]++;
				if(temp[2] == 5){
					EffectV.removeElementAt(i);
					i--;								
				}
				continue;
			case EFFECT_DUST_APPEAR:
				imgData = new short[][]{
						{0, 9, 28, 24},
						{29, 0, 32,33},
						{62, 3, 36,30},
						{99, 4, 36,29},
				};
				motion = new byte[]{0, 1, 2, 3};
				// A nonzero mirror slot flips the four-frame appear animation.
				Tools.addObject(20, temp[0], temp[1], imgData[motion[temp[2]]],  0x20 | 1, temp[4] == 0?(byte)0 : (byte)1, 50);
				temp[2]++;
				if(temp[2] == 4)
				{
					EffectV.removeElementAt(i);
					i--;
				}
				continue;
			case EFFECT_LEVEL_UP:
				imgData = new short[][]{
					{0, 0, 17, 23},
					{17, 0, 32,42},
					{49, 0, 37, 55},
					{86, 0, 38, 57},
					{124, 0, 39, 57},
				};
				motion = new byte[]{0, 1, 2, 3, 4};
				adjustX = new byte[]{9, 8, 8, 8, 8};
				Tools.addObject(90, temp[0] + adjustX[temp[2]], temp[1], imgData[motion[temp[2]]], 36, (byte)0, 19);
				temp[2]++;
				if(temp[2] == motion.length)
					EffectV.removeElementAt(i);
				continue;
			case EFFECT_ITEM_NAME:
				// Ids below 52 take their name from canvas.itemStr. Ids 52 and 55 use fixed text.
				// Any other id draws nothing but still ages out after 20 frames.
				if(temp[5] < 52){
					canvas.drawSelectBG(map.setOffX, map.setOffY + MyGameCanvas.SCREEN_HEIGHT - 30, MyGameCanvas.SCREEN_WIDTH,
							30,  200, false, "获得" + canvas.itemStr[temp[5]][0], canvas.colorData[temp[6]]);
				}else
					if(temp[5] == 52){
						canvas.drawSelectBG(map.setOffX, map.setOffY + MyGameCanvas.SCREEN_HEIGHT - 30, MyGameCanvas.SCREEN_WIDTH,30,  200, false, "获得袖珍笔记本", canvas.colorData[temp[6]]);
					}else
					if(temp[5] == 55)
					{
						canvas.drawSelectBG(map.setOffX, map.setOffY + MyGameCanvas.SCREEN_HEIGHT - 30, MyGameCanvas.SCREEN_WIDTH,30,  200, false, "获得假风火轮", canvas.colorData[temp[6]]);
					}
				temp[2]++;
				if(temp[2] == 20)
				{
					EffectV.removeElementAt(i);
					i--;
				}
				continue;
			case EFFECT_NUMBER:
				// The id slot holds the number to show. The effect rises 6 px per frame and is
				// removed after 4 frames.
				temp[1] -= 6;
				MyGameCanvas.drawNumber((byte)71, temp[6], temp[0], temp[1], 15, 20, 30);
				temp[2]++;
				if(temp[2]==4)
				{
					EffectV.removeElementAt(i);
				}
				continue;
			}
			
			// The shared draw for dust and hit. Mirrored entries use adjustDGX for x and flip the
			// image.
			Tools.addObject(imgIndex, temp[0] + (temp[4] == 0 ? adjustX[temp[2]] : adjustDGX[temp[2]]), temp[1] + adjustY[temp[2]],
				imgData[motion[temp[2]]], 0x20 | 4, temp[4]==0?(byte)0 : (byte)1, 50);
			temp[2]++;
			if(temp[2] == motion.length)
			{
				EffectV.removeElementAt(i);
				i--;
			}
		}
	}

	/**
	 * Source rectangles in image 14 for six debris pieces. drawDeadEffFrame selects one with the
	 * first byte of each 5-byte record.
	 */
	byte [][]imgDeadEffData = {
			{0,0,24,31},
			{24,0,23,23},
			{24,23,9,10},
			{33,23,16,14},
			{19,33,14,8},
			{0,31,16,6},
};
	
	/**
	 * Shot types stored in slot [2] of a shot row. moveShot and drawShot switch on them, and
	 * checkHitPlayer gives FIRE_DRAGON its own damage.
	 */
	public static final byte ROLE_FIRE_SKILL = 50;
	
	public static final byte ROLE_SKILL = 3;
	
	public static final byte FIRE_DRAGON = 6;//敌怪的技能
	public static final byte FIRE_KNIFE = 9;
	public static final byte FIRE_ENEMY2 = 10;
	public static final byte FIRE_FU = 11;
	
	//主角帧数据
	static byte[][] frameData;
	//人物裁剪数据
	static short[][] imgRoleClip;
	
	//各种怪物的裁剪数据
	static byte[][] clip孔雀公主;
	/**
	 * initData fills most of these sprite tables. Any table it does not assign stays null.
	 */
	static short[][] clip鱼;
	static byte[][] clip_小钻风;
	static byte[][] frame_小钻风;
	static byte[][] clip_长枪海盗;
	static byte[][] frame_长枪海盗;
	static byte[][] indent_长枪海盗;
	static byte[][] clip_虾兵;
	static byte[][] frame_虾兵;
	static byte[][] indent_虾兵;
	static byte[][] clip_山神;
	static byte[][] frame_山神;
	static byte[][] indent_山神;
	static byte[][] clip_符仙;
	static byte[][] frame_符仙;
	static byte[][] indent_符仙;
	static byte[][] clip_三太子;
	static byte[][] frame_三太子;
	static byte[][] indent_三太子;
	static byte[][] clip_雷震子;
	static byte[][] frame_雷震子;
	static byte[][] indent_雷震子;
	static byte[][] clip_山大王;
	static byte[][] frame_山大王;
	static byte[][] indent_山大王;
	static byte[][] clip_申公豹;
	static byte[][] frame_申公豹;
	static byte[][] indent_申公豹;
	static byte[][] clip_龙王;
	static byte[][] frame_龙王;
	static byte[][] indent_龙王;
	static byte[][] clip_乌贼;
	static byte[][] frame_乌贼;
	static byte[][] indent_乌贼;
	static byte[][] clip_土匪;
	static byte[][] frame_土匪;
	static short[][] clip_野猪;
	static byte[][] clip_蝙蝠;
	static byte[][] frame_蝙蝠;
	static byte[][] clip_白象;
	static byte[][] frame_白象;
	static short[][] clip_青狮;
	static byte[][] clip_大鹏;
	static byte[][] frame_大鹏;
	static byte[][] clip_飞刀兵;
	static byte[][] frame_飞刀兵;
	static byte[][] clip_斧头兵;
	static byte[][] frame_斧头兵;
	static byte[][] indent_土匪;
	static byte[][] roleindent;
	static byte[][] indent_小钻风;
	static byte[][] clip_海胆;
	static byte[][] indent_海胆;
	
	/**
	 * Index of the script chosen by checkScripe, that is, the first 0 in scripeData. rankEnd reads
	 * it on rank 51.
	 */
	int scriptcurIndex;
	/**
	 * Step counter of the running script. checkScripe resets it to 0, and drawScripe and
	 * toTalkStatus advance it.
	 */
	int scriptIndex;
	
	//脚本类型
	public static final byte STR_TYPE_NULL = 0;//无
	public static final byte STR_TYPE_ROLE = 1;
	public static final byte STR_TYPE_J = 2;
	public static final byte STR_TYPE_M = 3;
	public static final byte STR_TYPE_LR = 4;
	public static final byte STR_TYPE_SGB = 5;
	public static final byte STR_TYPE_BIAN = 6;
	public static final byte STR_TYPE_DOU = 7;
	public static final byte STR_TYPE_EYE4 = 8;//四眼仔
	public static final byte STR_TYPE_SHANSHEN = 9;//山神
	public static final byte STR_TYPE_LI = 10;
	public static final byte STR_TYPE_ZHENREN = 11;
	public static final byte STR_TYPE_CHEN = 12;
	public static final byte STR_TYPE_OLD = 13;
	public static final byte STR_TYPE_SAN = 14;//三太子
	public static final byte STR_TYPE_LEI = 15;//雷震子
	public static final byte STR_TYPE_LONG = 16;//龙王
	public static final byte STR_TYPE_SHAN = 17;//山大王
	
	
	//绘制怪物死亡特效
	private void drawDeadEffFrame(int x, int y, int index, boolean isLeft)
	{
		// Each record has 5 bytes: piece index into imgDeadEffData, x offset when not mirrored, y
		// offset, x offset when mirrored, and a flip flag where 1 draws untransformed. For
		// example, {1,8,-8,3,0} draws piece 1 (a 23 by 23 rectangle) at x+8, y-8, flipped.
		byte[] data = null;
		switch(index){
			case 0:	
			data = new byte[]{
				2,4,-26,11,0,
				0,0,0,0,0,				
			};
			break;
			case 1:
				data = new byte[]{
					1,8,-8,3,0,
					4,12,-30,8,0,
					4,0,-37,20,0,
					3,13,-39,5,0,
					4,20,-37,0,1,
					2,4,-51,21,0,
					5,12,0,6,0,
				};
				break;
			case 2:
				data = new byte[]{
					5,15,-1,7,0,
					4,11,-10,13,0,
					4,3,-17,21,0,
					4,24,-17,0,0,
					3,18,-19,4,0,
					2,0,-28,29,0,
					4,15,0,9,1,
				};
				break;
			case 3:
				data = new byte[]{
					5,10,-9,13,0,
					4,14,0,11,0,
					4,9,-16,16,1,
					3,15,-6,8,0,
					4,25,-7,0,0,
					2,0,-20,30,0,
					4,1,-4,24,0,
				};
				break;
			case 4:
				data = new byte[]{
					5,13,-2,16,0,
					4,16,0,15,0,
					4,31,-4,0,1,
					3,19,-8,10,0,
					4,2,-7,29,0,
					4,7,-15,24,1,
					2,0,-9,36,0,
				};
				break;
			case 5:
				data = new byte[]{
					5,14,-3,19,0,
					4,19,0,16,0,
					4,35,-4,0,0,
					4,2,-11,33,0,
					4,10,-16,25,1,
					3,23,-15,10,0,
					2,0,-18,40,0,
				};
				break;
			case 7:
				return;
		}
		// Every piece uses y+18 as its depth, so the debris sorts just below the point where the
		// enemy died.
		for(int i =0; i < data.length; i += 5){
			Tools.addObject(14, x + data[i + (isLeft?3:1)] , y + data[i + 2], imgDeadEffData[data[i ]], 36, data[i + 4 ]==1?(byte)0 : (byte)1, y + 18);
		}
	}
	
		
	
	/**
	 * The frame counter starts at 0. The mirror, id and colour arguments fill slots 4 to 6, which
	 * some effect types use for other values.
	 */
	public static void AddBlastEffectList(int x, int y, byte type, int isMirror, int id, int color)
	{
		EffectV.addElement(new int[]{x,y,0,type,isMirror,id, color});
	}
	
	/**
	 * Row layout: x, y, type, direction (-1 left, +1 right), x speed, y speed, hit width, hit
	 * height, frame. moveShot multiplies the x speed by the direction, so pass it as a magnitude.
	 */
	public static void addToVector(int x, int y, int type, boolean isLeft, int speedX, int speedY, int w, int h, int index, Vector vec){
		int []temp = new int[9];
		temp[0] = x; temp[1] = y;
		temp[2] = type;
		temp[3] = isLeft ? -1 : 1;
		temp[4] = speedX;
		temp[5] = speedY;	
		temp[6] = w;
		temp[7] = h;
		temp[8] = index;
		vec.addElement(temp);
	}
	

	public void drawShot(Vector vec)
	{
		byte []motion = null;
		byte []adjustY = null;
		short [][]imgData = null;
		short imgIndex = 0;
		int size = vec.size();
		// Walks backwards so culled shots can be removed in place. A shot more than 40 px outside
		// the visible area is removed rather than drawn.
		for(int i=size-1;i>=0;i--){
			int []temp = (int[])vec.elementAt(i);
			if(temp[0] <= map.setOffX + MyGameCanvas.SCREEN_WIDTH + 40
				&& temp[0] >= map.setOffX - 40
				&& temp[1] <= map.setOffY + MyGameCanvas.SCREEN_HEIGHT + 40
				&& temp[1] >= map.setOffY - 40)
			{
				boolean isLeft = temp[3] == -1;
				switch(temp[2]){
				case FIRE_DRAGON:
					imgData = new short[][]{
							{0,0, 43, 28},	
							{44, 0, 39, 28},
					};
					// The frame counter's parity picks one of two animation frames. The skill shot
					// cycles three frames using % 3.
					Tools.addObject(18, temp[0], temp[1], imgData[temp[8]%2], 36,isLeft?(byte)0 : (byte)1, 20);
					break;
				case FIRE_KNIFE:
					Tools.addObject(55, temp[0], temp[1], 36,isLeft?(byte)0 : (byte)1, 20);
					break;
				case FIRE_ENEMY2:
					imgData = new short[][]{
							{0, 0, 39, 42},
							{39, 10, 44, 32},
					};
					Tools.addObject(22, temp[0], temp[1], imgData[temp[8]%2], 36,isLeft?(byte)0 : (byte)1, 20);
					break;
				case FIRE_FU:
					Tools.addObject(29, temp[0], temp[1], 36,isLeft?(byte)0 : (byte)1, 20);
					break;
				case ROLE_FIRE_SKILL:
					imgData = new short[][]{
						{0,0,56,57},
						{57,0,56,57},
						{114,0,56,57},
					};
					Tools.addObject(26, temp[0], temp[1], imgData[temp[8] % 3], 36, (byte)0, 21);
					break;
				}
			}
			else{
				vec.removeElementAt(i);
			}
		}
	}
	
	/*
	 * 移动各种子弹
	 * */
	public void moveShot(Vector vec){
		// Enemy shot types move by speed times direction each frame and are removed on their 20th
		// frame. For example, speed 6 to the right covers 120 px. Unlisted types are neither moved
		// nor expired here.
		int len = vec.size();
		for(int i = len - 1;i>=0;i--){
			int []temp = (int[])vec.elementAt(i);
			switch(temp[2])
			{
			//普通子弹
			case FIRE_DRAGON:
			case FIRE_KNIFE:
			case FIRE_ENEMY2:
			case FIRE_FU:
				temp[0] += temp[4]*temp[3];
				temp[1] += temp[5];
				temp[8]++;
				if(temp[8] == 20)
					vec.removeElementAt(i);
				break;
			//主角技能子弹，先停顿后快速飞出
			case ROLE_FIRE_SKILL:
			// The skill shot holds still for 8 frames, then moves 30 px per frame for 6 frames,
			// which is 180 px. It is removed when the frame count reaches the table length of 14.
			byte []speedx = {0,0,0,0,0,0,0,0,30,30,30,30,30,30};
			temp[4] = speedx[temp[8]];
			temp[0] += temp[4]*temp[3];
			temp[1] += temp[5];
			temp[8]++;
			if(temp[8] == speedx.length)
				vec.removeElementAt(i);
			}
			
		}
	}
	
	
	public short[][] readRoleData(String name)
	{
// If the resource is missing, getResourceAsStream gives null, the first read throws, the outer
// catch swallows it, and null is returned.
DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/dat/" + name));
		
		
		
		short[][] clip = null;
		try
		{
		
			try {
				
				// The format is a short row count followed by four shorts per row. A read error
				// part way leaves the rows read so far, with zeros after them.
				int clipLen = is.readShort();
				clip = new short[clipLen][4];
				
				for(int i = 0 ; i < clipLen; i++)
				{
					
					clip[i][0] = is.readShort();
					clip[i][1] = is.readShort();
					clip[i][2] = is.readShort();
					clip[i][3] = is.readShort();
				
				}
				is.close();
				
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		
		}
		catch(Exception e)
		{
			
		}
	
		return clip;
	}
	
	
	//读取裁剪数据
	public byte[][] readClipData(String name)
	{
// Same layout as readRoleData, but each value is a signed byte, so every stored value must fit in
// -128 to 127.
DataInputStream is = new DataInputStream(getClass().getResourceAsStream("/dat/" + name));
		
		
		
		byte[][] clip = null;
		try
		{
		
			try {
				
				int clipLen = is.readShort();
				clip = new byte[clipLen][4];
				
				for(int i = 0 ; i < clipLen; i++)
				{
					
					clip[i][0] = is.readByte();
					clip[i][1] = is.readByte();
					clip[i][2] = is.readByte();
					clip[i][3] = is.readByte();
				
				}
				is.close();
				
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		
		}
		catch(Exception e)
		{
			
		}
	
		return clip;
	}
	
	//读取帧数据
	public byte[][] readFrameData(String name)
	{
		// The format is a byte group count, then for each group a byte record count followed by
		// count*5 bytes, then two bytes per group. Counts are signed bytes, so at most 127 groups
		// or records. Any failure is swallowed and may return null or a partly filled table.
		DataInputStream dis = new DataInputStream(getClass().getResourceAsStream(
				"/dat/" + name));
		byte frames[][] = null;

		
		
		try 
		{
			int groupSize = dis.readByte();
			frames = new byte[groupSize][];

			for (int i = 0; i < frames.length; i++) {
				int num = dis.readByte();
				frames[i] = new byte[num * 5];

				for (int j = 0; j < frames[i].length; j++) {
					frames[i][j] = dis.readByte();
				}
			}

			byte try2[][] = new byte[groupSize][2];
			for (int i = 0; i < try2.length; i++) {
				try2[i][0] = dis.readByte();
				try2[i][1] = dis.readByte();
			}
			dis.close();

			
		}
		catch (Exception io)
		{
			
		}
		return frames;
	}
	
	
	
	/**
	 * Some tables are inline arrays and the rest are read from /dat resources. The role clip uses
	 * readRoleData, so its values can exceed the byte range that readClipData allows. The role
	 * tables are read after the enemy tables.
	 */
	public void initData(){
		
		clip_海胆 = new byte[][] {
				{0,0,20,15},
				{20,0,17,16},
				{37,0,20,14},
				{57,0,20,14},
				{77,0,18,15},
				{0,16,35,34},
				{35,16,38,32},
				{73,16,30,29},
				{0,50,29,32},
				{29,50,29,31},
		};
		
		indent_海胆 = new byte[][]{
				{10,10,0,0},
				{8,8,0,0},
				{10,10,0,0},
				{10,10,0,0},
				{9,9,0,0},
				{18,17,10,34},
				{19,19,9,32},
				{15,15,8,29},
				{15,14,9,32},
				{15,14,9,31}
		};
		indent_土匪 = new byte[][]{
			{11,11,0,0},
			{10,7,0,0},
			{11,7,3,0},
			{12,8,0,0},
			{10,14,2,0},
			{10,14,2,0},
			{-4,13,7,0},
			{30,11,7,5},
			{10,11,-4,4},
			
		};
		
		clip鱼 = new short[][]{
				{0,0,33,39},
				{33,0,36,39},
				{69,0,35,39},
				{104,0,33,39},
				{137,1,28,16},
		};
		
		clip_长枪海盗 = readClipData("haidaoClip.dat");
		
		frame_长枪海盗 = readFrameData("haidaoFrame.dat");
		
		indent_长枪海盗 = new byte[][]{
				{0,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{8,0,0,0},
				{29,0,0,0},
				{26,0,0,0},
				{8,0,0,0},
				{0,5,0,0},
				{-7,5,0,0},
				{0,4,0,0},
				{0,5,0,0},
				
		};
		
		clip_虾兵 = readClipData("xiaClip.dat");
		frame_虾兵 = readFrameData("xiaFrame.dat");
		
		indent_虾兵 = new byte[][]{
			{0,0,0,0},
			{0,0,0,0},
			{-2,0,0,0},
			{-2,0,0,0},
			{1,0,0,0},
			{0,30,0,0},
			{14,0,0,0},
			{14,0,0,0},
			{3,0,0,0},
			{-20,0,0,0}
		};
		
		clip_山神 = readClipData("shanshenClip.dat");
		frame_山神 = readFrameData("shanshenFrame.dat");
		indent_山神 = new byte[][]{
				{0,0,0,0},
				{2,0,0,0},
				{4,0,0,0},
				{4,0,0,0},
				{3,0,0,0},
				{7,0,0,0},
				{10,0,0,0},
				{20,0,0,0},
				{29,0,0,0},
				{0,0,0,0},
		};
		
		clip_符仙 = readClipData("fuxianClip.dat");
		frame_符仙 = readFrameData("fuxianFrame.dat");
		indent_符仙 = new byte[][]{
				{0,0,0,0},
				{0,0,0,0},
				{2,0,0,0},
				{13,0,0,0},
				{12,0,0,0},
				{0,13,0,0},
		};
		
		clip_三太子 = readClipData("taiziClip.dat");
		frame_三太子 = readFrameData("taiziFrame.dat");
		indent_三太子 = new byte[][]{
				{0,0,0,0},
				{0,0,0,0},
				{1,0,0,0},
				{3,0,0,0},
				{0,0,0,0},
				{3,0,0,0},
				{5,0,0,0},
				{18,0,0,0},
				{3,0,0,0},
				{20,0,0,0},
				{0,3,0,0},
		};
		
		
		clip_雷震子 = readClipData("leiClip.dat");
		frame_雷震子 = readFrameData("leiFrame.dat");
		indent_雷震子 = new byte[][]{
				{0,0,0,0},
				{8,14,0,0},
				{-10,-12,0,0},
				{-5,4,0,0},
				{0,4,0,0},
				{-3,3,0,0},
				{0,-12,0,0},
		};
		
		clip_山大王 = readClipData("shandaClip.dat");
		frame_山大王 = readFrameData("shandaFrame.dat");	
		indent_山大王 = new byte[][]{
				{0,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{-12,20,0,0},
				{45,-20,0,0},
				{45,-20,0,0},
				{-19,-18,0,0},
		};
		
		clip_申公豹 = readClipData("shenClip.dat");
		frame_申公豹 = readFrameData("shenFrame.dat");	
		indent_申公豹 = new byte[][]{
				{0,0,0,0},
				{0,0,0,0},
				{4,0,0,0},
				{0,0,0,0},
				{4,0,0,0},
				{13,0,0,0},
				{26,0,0,0},
				{17,0,0,0},
				{-3,10,0,0},
				{-5,0,0,0},
				{13,7,0,0},
				{7,7,0,0},
				{-10,7,0,0},
				{-9,5,0,0},
				
				{8,14,0,0},
				{3,14,0,0},
				{-12,14,0,0},
		};
		
		clip_龙王 = readClipData("longClip.dat");
		frame_龙王 = readFrameData("longFrame.dat");
		indent_龙王 = new byte[][]{
				{0,0,0,0},
				{0,0,0,0},
				{8,0,0,0},
				{36,0,0,0},
				{17,0,0,0},
				{0,5,0,0},
		};
		
		clip_乌贼 = readClipData("wuzeiClip.dat");
		frame_乌贼 = readFrameData("wuzeiFrame.dat");
		indent_乌贼 = new byte[][]{
				{3,0,0,0},
				{0,0,0,0},
				{0,0,0,0},
				{4,0,0,0},
				{1,0,0,0},
				{0,13,0,0},
				{39,0,0,0},
				{0,20,0,0},
				{0,16,0,0},
		};
		
		clip_飞刀兵 = readClipData("enemy8clip.dat");
		frame_飞刀兵 = readFrameData("enemy8frame.dat");
		
		clip_斧头兵 = readClipData("enemy2clip.dat");
		frame_斧头兵 = readFrameData("enemy2frame.dat");

		//主角裁剪
		imgRoleClip = readRoleData("roleclip.dat");
		frameData = readFrameData("roleframe.dat");
		roleindent = readClipData("roleindent.dat");
		
		//土匪
		clip_土匪 = readClipData("enemy3clip.dat");
		frame_土匪 = readFrameData("enemy3frame.dat");
		
		
		//野猪 
		clip_野猪 = new short[][] {
				{0,0,44,26},
				{41,26,39,26},
				{88,0,45,28},
				{44,0,44,26},
				{0,30,41,27},
				{80,28,39,32},
		};
	}
	
	/**
	 * Source rectangles in image 68. drawNpc maps each NPC id to one of these rows.
	 */
	int[][] npcArray = new int[][]{{0,0,20,39},
									{20,0,23,39},
									{43,0,28,39},
									{71,0,25,36},
									{96,0,25,39},
									{0,39,21,43},
									{21,39,22,41},
									{43,39,24,40},
									{67,40,22,36},
									{89,39,33,41},
	};		
	
	/**
	 * Read as npcPos[id][0] and [1] for position. Script 0 also uses [2] as a facing flag. Setting
	 * [1] to -1 is how script 0 hides its two NPCs.
	 */
	short[][] npcPos;
	
	
	//触发条件
	byte[] scripeData = new byte[]{1,1,1,1,1,1,1,1,1,0,0,0,0};
	boolean isScripe;
	
	/**
	 * Starts the active script once its trigger condition is met. isScripe blocks re-entry until
	 * the script clears it.
	 */
	public void checkScripe()
	{
		// The search keeps only the lowest pending index. A higher pending script waits until
		// every lower one is finished.
		if(isScripe) return;
		for(int i = 0; i<scripeData.length;i++)
		{
			if(scripeData[i]==0)
			{
				scriptcurIndex = i;
				break;
			}
		}
		switch(scriptcurIndex)
		{
		case 0:
			if( gameRank==0)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		// Scripts 1 and 6 share the same trigger: rank 31 with the role past x 320.
		case 1:case 6:
			if( gameRank==31 && role.x>320)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 5:
			if(gameRank==71 && role.x>1300)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 2:
			// Script 2 starts when the role's body overlaps the 30 by 32 box at NPC 6 on rank 4.
			if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[6][0], npcPos[6][1], 30, 32)  && gameRank ==4)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 4:
			// Triggers when the first enemy on rank 51 is TYPE_三太子 and drops to a fifth of its max
			// HP while the player is alive. Its HP is then held at that floor and item 29 drops.
			// For example, hp_max 500 triggers at hp 100 or below and resets hp to 100.
			if(gameRank ==51 && enemy[0].type==GameRole.TYPE_三太子 && enemy[0].hp<=enemy[0].hp_max/5 && role.hp>0)
			{
				
				System.out.println("hshs");
				enemy[0].hp = enemy[0].hp_max/5;
				addItem(enemy[0].x, enemy[0].y, 29, 0);
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 3:
			if(gameRank ==51 && role.x>1620)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 7:
			if( gameRank==0)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 8:
			if( gameRank==9 && role.x>1500)
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		case 9:
			if( gameRank==0 )
			{
				isScripe = true;
				scriptIndex=0;
			}
			break;
		}
	}
	/**
	 * Most scripts follow one pattern: step 1 opens a dialogue, and step 6 marks the slot done and
	 * clears isScripe. Steps advance only in ST_PLAY, so a script waits while a dialogue is open
	 * and continues after it closes.
	 */
	public void drawScripe()
	{
		if(!isScripe)return;
		switch(scriptcurIndex)
		{
		case 0://任务
			switch(scriptIndex)
			{
			case 15:
				// toTalkStatus has already advanced the step, and this adds one more, so step 16
				// is skipped and the script resumes at 17.
				toTalkStatus(0);
				scriptIndex++;
				break;
			case 0:
				map.setOffX = 0;
				break;
			case 20:
				// Activates the current task and lifts NPCs 2 and 3 by 5 px before they start
				// walking.
				taskData[taskID] = 0;
				npcPos[2][1] -= 5;
				npcPos[3][1] -= 5;
				npcPos[2][2] = 1;
				npcPos[3][2] = 1;
				break;
			}
			
			// From step 20 the two NPCs move 7 px per step until the script ends after step 70.
			// The end of this method adds a second step per frame in play, so this takes about
			// 25 frames.
			if(scriptIndex>=20)
			{
				scriptIndex++;
				npcPos[2][0] += 7;
				npcPos[3][0] += 7;
				Tools.addObject(6, npcPos[2][0]-14, npcPos[2][1]+10, 36, (byte)0 ,100);
				Tools.addObject(6, npcPos[3][0]-14, npcPos[3][1]+10, 36, (byte)0 ,100);
			}
			// Ends the script, hides both NPCs at y -1, marks slot 0 done and makes task 0 active.
			if(scriptIndex>70)
			{
				npcPos[3][1] = -1;
				npcPos[2][1] = -1;
				isScripe = false;
				scripeData[0] = 1;
				taskData[0] = 0;
			}
			drawNpc(2, npcPos[2][0], npcPos[2][1], npcPos[3][2]==0?(byte)0 : (byte)1, false);
			drawNpc(3, npcPos[3][0], npcPos[3][1], npcPos[3][2]==0?(byte)0 : (byte)1, false);
			break;
			
		case 1:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(19);
				break;
			case 6:
				scripeData[1] = 1;
				MyGameCanvas.removeItemAndSort(canvas.finditemIndex(55), canvas.packData);//删除假风火轮
				isScripe = false;break;
			case 0:
				// Places NPCs 3 and 2 at fixed points in the level. Step 6 then removes item 55
				// from the pack before the script ends.
				npcPos[3][0] = 120;
				npcPos[3][1] = 215;
				npcPos[2][0] = 80;
				npcPos[2][1] = 215;
				break;
			}
			break;
		case 2:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(23);
				break;
			case 6:
				scripeData[2] = 1;
				isScripe = false;
				break;	
			}
			break;
		case 3:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(24);
				break;
			case 6:
				scripeData[3] = 1;
				isScripe = false;
				break;	
			}
			break;
			
		case 4:
			switch(scriptIndex)
			{
			case 0:
				// Step 0 puts the boss into status 9, and step 3 advances the task chain to task
				// 11, unlocks map slot 6 and sets the boss to status 21 facing right.
				enemy[0].setStatus((byte)9);
				break;
			case 1:
				toTalkStatus(25);
				break;
			case 3:
				scripeData[4] = 1;
				taskData[10] = 1;
				taskData[11] = 0;
				taskID =11;
				canvas.mapData[6] = 1;
				
				enemy[0].setStatus((byte)21);
				enemy[0].isLeft = false;
				break;
			case 25:
				// Status 19 hides the boss from drawing and from all hit checks.
				enemy[0].setStatus((byte)19);	break;
			}
			// From step 4 to step 24 the boss moves 8 px right per step, 168 px in all.
			if(scriptIndex>=4 && scriptIndex<25)
			{
				enemy[0].index++;
				enemy[0].x +=8 ;
			}
			// NPC 5 slides in from the right screen edge at 6 px per step. Step 32 is taken by the
			// first branch, where (32-25)*6 = 42, which matches the standing position W-42. It
			// stands until step 49 and then leaves to the right. The script ends at step 70.
			if(scriptIndex>=25 && scriptIndex<=32)
			{
				drawNpc(5, map.setOffX+MyGameCanvas.SCREEN_WIDTH-(scriptIndex-25)*6, role.y+5, (byte)0, false);
				Tools.addObject(6, map.setOffX+MyGameCanvas.SCREEN_WIDTH-(scriptIndex-25)*6-10, role.y+10, 36, (byte)0 ,100);
			}else if(scriptIndex>=32 && scriptIndex<50){
				drawNpc(5, map.setOffX+MyGameCanvas.SCREEN_WIDTH-42, role.y+5, (byte)0, false);
				Tools.addObject(6, map.setOffX+MyGameCanvas.SCREEN_WIDTH-42-10, role.y+15, 36, (byte)0 ,100);
				Tools.addObject(35, map.setOffX+MyGameCanvas.SCREEN_WIDTH-42-5, role.y-42, 36, (byte)0 ,100);
			}else if(scriptIndex>=50){
				drawNpc(5, map.setOffX+MyGameCanvas.SCREEN_WIDTH-42+(scriptIndex-50)*6, role.y+5, (byte)1, false);
				Tools.addObject(6, map.setOffX+MyGameCanvas.SCREEN_WIDTH-42-10+(scriptIndex-50)*6, role.y+15, 36, (byte)1 ,100);
			}
			
			
			if(scriptIndex>=70)
				isScripe = false;
			break;	
		case 5:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(26);
				break;
			case 6:
				scripeData[5] = 1;
				isScripe = false;
				break;	
			}
			break;	
		case 6:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(20);
				break;
			case 6:
				scripeData[6] = 1;
				isScripe = false;
				break;	
			}
			break;
		case 7:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(4);
				break;
			case 5:
				// Step 5 sets the role to status 7. After step 5, every step also queues a
				// full-screen rectangle.
				role.setStatus((byte)7);
				break;
			// The last step opens a second dialogue, drops item 39 at x 50, and moves the task
			// chain to task 14 with map slot 8 unlocked.
			case 32: 
				role.setStatus((byte)9);
				toTalkStatus(5);
				addItem(50, role.y, 39, 0);
				scripeData[7] = 1;
				isScripe = false;
				taskData[13] = 1;
				taskData[14] = 0;
				taskID = 14;
				canvas.mapData[8] = 1;
				break;//脚本结束
			}
			if(scriptIndex>5)
				Tools.addObject(Tools.TYPE_RECT, 0, 0, MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.SCREEN_HEIGHT, 0, 0, true, 20, 0, 17);
			// From step 13 to step 32, NPC 11 slides in from the right edge at 6 px per step.
			if(scriptIndex>12 && scriptIndex<=32)
			{
				Tools.addObject(6, map.setOffX+MyGameCanvas.SCREEN_WIDTH-(scriptIndex-12)*6-10, role.y+15, 36, (byte)0 ,1000);
				drawNpc(11, map.setOffX+MyGameCanvas.SCREEN_WIDTH-(scriptIndex-12)*6, role.y+5, (byte)1, false);
			}
			break;	
		case 8:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(28);
				break;
			case 6:
				scripeData[8] = 1;
				isScripe = false;
				break;	
			}
			break;
		case 9:
			switch(scriptIndex)
			{
			case 1:
				toTalkStatus(6);
				break;
			case 6:
				scripeData[9] = 1;
				// Step 6 switches the game to ST_PASS_GAME instead of clearing isScripe. The two
				// NPCs are drawn at fixed spots on every step.
				canvas.isPass = true;
				MyGameCanvas.setST(MyGameCanvas.ST_PASS_GAME);
				break;	
			}
			drawNpc(5, 150, 215, (byte)0, false);
			drawNpc(3, 120, 215, (byte)1, false);
			break;
		}
		// Steps advance only while playing, so any dialogue or other state pauses the running
		// script.
		if(MyGameCanvas.gameStatus==MyGameCanvas.ST_PLAY)
			scriptIndex++;
	}
	
	String []taskStr = {"任务：找到老猎人",
						"任务：帮老猎人打10只野猪",
						"任务：去陈家集找到陈罐东",
						"任务：去小树林找到袖珍笔记本",
						"没有任务",
						"去神仙山打败山大王",
						"到陈家集打听申公豹的下落",
						"找陈家集的老奶奶谈话",
						"找跨海大桥的阿扁谈话，并且消灭8个海盗",
						"找陈家集的四眼仔谈话",
						"前往海滨浴场调查",
						"通过海底隧道去海底2号线追到并打败申公豹",
						"去神仙山找金吒、木吒",
						"回陈塘关找金吒、木吒",
						"前往龙宫打败龙王",
						"没有任务",
	};
	
	String []taskStr2 = {"",
						"已经消灭:",
						"",
						"",
						"",
						""
	};
		
		/**
		 * A counter for the current task's goal. completeTask needs 10 for task 1 and 8 for task
		 * 8, and upDataTask resets it to 0 when those tasks advance.
		 */
		byte taskNum;
		byte taskNum1;
		
		/**
		 * Index into taskData of the current task. upDataTask and scripts 4 and 7 move it forward.
		 */
		int taskID;

		/**
		 * The code treats 0 as active, 1 as done and -1 as not reached yet. For example, finishing
		 * task 0 sets taskData[0] to 1, sets taskData[1] to 0 and makes taskID 1.
		 */
		byte[] taskData = {-1,-1,-1,-1,-1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, -1, 0};
		
		public boolean initTask()
		{
			
			switch(taskID)
			{
			}
			return false;
		}
		
		/**
		 * Returns true only while the current task is active (0), the role overlaps the 30 by 32
		 * box at the task's NPC on the right rank, and any extra goal is met, such as a count or a
		 * held item. Task ids with no case always return false.
		 */
		public boolean completeTask()
		{
			if(taskData[taskID] != 0)return false;	
			
			switch(taskID)
			{
			case 0:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[4][0], npcPos[4][1], 30, 32)  && gameRank ==0)
					return true;
				break;
				
			case 1:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[4][0], npcPos[4][1], 30, 32) && gameRank==0 && taskNum>=10)
					return true;
				break;
			case 2:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[12][0], npcPos[12][1], 30, 32)  && gameRank ==2)
					return true;
				break;
			case 3:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[12][0], npcPos[12][1], 30, 32) && gameRank==2 && canvas.findItemID(52))
					return true;
				break;
			case 6:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[7][0], npcPos[7][1], 30, 32)  && gameRank ==2)
					return true;
				break;
			case 7:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[13][0], npcPos[13][1], 30, 32)  && gameRank ==2)
					return true;
				break;
			case 8:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[13][0], npcPos[13][1], 30, 32) && gameRank==2 && scripeData[2]==1 && taskNum>=8)
					return true;
				break;
			case 9:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[8][0], npcPos[8][1], 30, 32) && gameRank==2)
					return true;
				break;
			}
			return false;
		}
		
		/**
		 * Advances one link of the chain: 0 to 1 to 2 to 3 to 4, and 6 to 7 to 8 to 9 to 10. Each
		 * link opens a dialogue, marks the task done and activates the next one. Some links also
		 * drop a reward item near the NPC or unlock a canvas.mapData slot.
		 */
		public void upDataTask()
		{
			
			switch(taskID)
			{
			case 0:
				toTalkStatus(1);
				taskData[0] = 1;taskData[1] = 0;taskID = 1;
				break;
			case 1:
				toTalkStatus(2);
				taskData[1] = 1;taskData[2] = 0;taskID = 2; 
				addItem(npcPos[4][0]-20, npcPos[4][1]-5, 21, 2);
				taskNum = 0;
				canvas.mapData[2] = 1;
				break;
			case 2:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[12][0], npcPos[12][1], 30, 32)  && gameRank ==2)
				{
					toTalkStatus(12);
					taskData[2] = 1;taskData[3] = 0;taskID = 3;
				}
				break;
			case 3:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[12][0], npcPos[12][1], 30, 32) && gameRank==2)
				{
					toTalkStatus(13);
					taskData[3] = 1;taskData[4] = 0;taskID = 4;
					// Finishing task 3 takes the task item 52 back out of the pack.
					MyGameCanvas.removeItemAndSort(canvas.finditemIndex(52), canvas.packData);//删除袖珍笔记本
					
				}
				break;
			case 6:
				toTalkStatus(9);
				taskData[6] = 1;taskData[7] = 0;taskID = 7;
				break;
			case 7:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[13][0], npcPos[13][1], 30, 32)  && gameRank ==2)
				{
					toTalkStatus(15);
					taskData[7] = 1;taskData[8] = 0;taskID = 8;
					canvas.mapData[4] = 1;
				}
				break;
			case 8:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[13][0], npcPos[13][1], 30, 32) && gameRank==2)
				{
					toTalkStatus(16);
					taskNum = 0;
					taskData[8] = 1;taskData[9] = 0;taskID = 9;
					addItem(npcPos[13][0]-20, npcPos[13][1]-5, 33, 1);
				}
				break;
			case 9:
				if(Tools.hit(role.x, role.y, role.w, role.h, npcPos[8][0], npcPos[8][1], 30, 32) && gameRank==2)
				{
					toTalkStatus(11);
					taskData[9] = 1;taskData[10] = 0;taskID = 10;
					canvas.mapData[5] = 1;
				}
				break;
			}
		}
		
		
		
		/**
		 * The role's box starts at x minus lx when facing left or x minus rx when facing right,
		 * and is widened by the same amount. For example, x 100, w 20 and rx 10 facing right give
		 * 90 to 120. NPC boxes are 25 by 35. The first match wins, so on rank 2 NPC 8 is checked
		 * before 7, 12 and 13.
		 */
		public boolean checkTalk()
		{
			if(gameRank==0 && taskID<3 && Tools.hit(role.x - (role.isLeft?role.lx:role.rx), role.y, role.w + (role.isLeft?role.lx:role.rx), role.h, npcPos[4][0], npcPos[4][1], 25, 35)) 
			{
				toTalkStatus(35);
				return true;
			}
			
			if(gameRank==2)
			{
				if(Tools.hit(role.x - (role.isLeft?role.lx:role.rx), role.y, role.w + (role.isLeft?role.lx:role.rx), role.h, npcPos[8][0], npcPos[8][1], 25, 35)) 
				{
					toTalkStatus(30);
					return true;
				}
				else if(Tools.hit(role.x - (role.isLeft?role.lx:role.rx), role.y, role.w + (role.isLeft?role.lx:role.rx), role.h, npcPos[7][0], npcPos[7][1], 25, 35)) 
				{
					toTalkStatus(31);
					return true;
				}
				else if(Tools.hit(role.x - (role.isLeft?role.lx:role.rx), role.y, role.w + (role.isLeft?role.lx:role.rx), role.h, npcPos[12][0], npcPos[12][1], 25, 35)) 
				{
					toTalkStatus(32);
					return true;
				}
				else if(Tools.hit(role.x - (role.isLeft?role.lx:role.rx), role.y, role.w + (role.isLeft?role.lx:role.rx), role.h, npcPos[13][0], npcPos[13][1], 25, 35)) 
				{
					toTalkStatus(33);
					return true;
				}
			}
			
			if(gameRank==4 && Tools.hit(role.x - (role.isLeft?role.lx:role.rx), role.y, role.w + (role.isLeft?role.lx:role.rx), role.h, npcPos[6][0], npcPos[6][1], 25, 35)) 
			{
				toTalkStatus(34);
				return true;
			}
			
			return false;
		}
		
		
		
		
		/**
		 * Draws each rank's NPCs. Rank 0 shows NPC 4 only while taskID is below 3.
		 */
		public void drawMapNpc()
		{
			switch(gameRank)
			{
			case 0:
				//老猎人
				if(taskID<3)
				drawNpc(4, npcPos[4][0], npcPos[4][1], (byte)0, false);
				break;
			case 2:
				drawNpc(13, npcPos[13][0], npcPos[13][1], (byte)0, false);
				
				drawNpc(12, npcPos[12][0], npcPos[12][1], (byte)0, false);
				
				drawNpc(8, npcPos[8][0], npcPos[8][1], (byte)0, false);
				
				drawNpc(7, npcPos[7][0], npcPos[7][1], (byte)0, false);
				
				// While task 4 is active, NPC 5 stands at x 948 on rank 2, and passing x 950
				// during play starts dialogue 7.
				if(taskData[4]==0)
				{
					drawNpc(5, 948, 167, (byte)0, false);
					if(role.x>950 && MyGameCanvas.gameStatus==MyGameCanvas.ST_PLAY)
						toTalkStatus(7);
				}
				break;

			case 4:
					drawNpc(6, npcPos[6][0], npcPos[6][1], (byte)0, false);
				break;
			}
		}
		
		
		
		
		/**
		 * Ids 6 and 7 share row 9. Ids with no case draw nothing. Every NPC is drawn 3 px lower at
		 * depth 18.
		 */
		public void drawNpc(int npcId,int x, int y, byte trans, boolean move)
		{
			switch(npcId)
			{
			case 2:
				Tools.addObject(68, x, y + 3,npcArray[1],36, trans, 18);
				break;
			case 3:
				Tools.addObject(68, x, y+3, npcArray[0],36, trans, 18);
				break;
			case 4:
				Tools.addObject(68, x, y + 3,npcArray[3], 36, trans, 18);
				break;
			case 5:
				Tools.addObject(68, x, y + 3,npcArray[2], 36, trans, 18);
				break;
			case 6:case 7:
				Tools.addObject(68, x, y + 3,npcArray[9], 36, trans, 18);
				break;
			case 8:
				Tools.addObject(68, x, y + 3,npcArray[8], 36, trans, 18);
				break;
			case 10:
				Tools.addObject(68, x, y + 3,npcArray[5], 36, trans, 18);
				break;
			case 11:
				Tools.addObject(68, x, y + 3,npcArray[7], 36, trans, 18);
				break;
			case 12:
				Tools.addObject(68, x, y + 3,npcArray[6], 36, trans, 18);
				break;
			case 13:
				Tools.addObject(68, x, y + 3,npcArray[4], 36, trans, 18);
				break;
			
			}
		}
		
		/**
		 * Clamps rate to 1..99, so neither result is ever certain. nextInt()>>>1 is never
		 * negative, so the roll is 0..99 and the chance is rate percent, e.g. rate 30 succeeds
		 * when the roll is below 30.
		 */
		public static boolean isSuccess(int rate){
			
			if( rate > 99)rate = 99;
			
			if(rate < 1)rate = 1;
			
			return ((rnd.nextInt() >>> 1) % 100) < rate;
			
		}
		
		/**
		 * For a positive r the result is 0 to r-1. An r of 0 throws ArithmeticException.
		 */
		public int result(int r) {
			return ((rnd.nextInt() >>> 1) % r);
		}
		/**
		 * Both bounds must be above 1, or it returns 1. If max is at most min it returns max.
		 * Otherwise it returns min to max-1, e.g. (3,7) gives 3 to 6.
		 */
		public int result(int min,int max) {
			if(min>1 && max>1){
				if(max<=min){
					return max;
				}else{
				return  ((rnd.nextInt() >>> 1) % (max-min)+min);
				}
			}else{
				return 1;
			}
		}
		
		
		/**
		 * Two rows of six ints. moveEle overwrites the first two columns each frame, and initEle
		 * sets the rest.
		 */
		int[][] eleData = new int[2][6];
		
		/**
		 * Keeps the two rows 60 px above the role, one 30 px to its left and one 20 px to its
		 * right. A null array returns at once, which initGame case 4 uses.
		 */
		public void moveEle(int[][] array)
		{
			if(array==null)return;
			array[0][0] = role.x - 30;
			array[0][1] = role.y - 60;
			array[1][0] = role.x + 20;
			array[1][1] = role.y - 60;
		}
		
		boolean canEle = true;
		public void initEle()
		{
			eleData = new int[][]{
					{0,0,0,1,0,1},
					{0,0,0,1,0,0},
			};
		}
		
		/**
		 * Releases images 21, 23 and 24, and drops the enemy array so every enemy loop and hit
		 * check skips until initEnemy runs again.
		 */
		public void removeEnemyImage()
		{
			Tools.removeImage(21);
			Tools.removeImage(23);
			Tools.removeImage(24);
			enemy = null;
			
		}
	
	
}
