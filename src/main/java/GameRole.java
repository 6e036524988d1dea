/**
 * Drives one game character per instance through a per-tick state machine keyed on small status
 * numbers: the player when type is TYPE_ROLE, otherwise one of the enemy kinds. Each move() call
 * applies the status queued by setStatus and counts down injureTime. It then runs the type's move
 * method, which picks a frame (curIndex) and a draw offset, and after that runs the type's AI;
 * paint() refreshes hit-box sizes through getSize and draws at sx, sy. roleMove and enemyMove
 * resolve movement against engine.map tiles, slopes, ladders and moving blocks, and landing ends
 * through toStopStatus. Damage enters through InjureBoss, InjureEnemy, Injure2 and InjureRole,
 * which set hurt or dying statuses, award experience through upleavel and drop items through
 * dead(); player input arrives through ctrl and ctrlReleased.
 */
public final class GameRole extends GameInterface{
	
	/**
	 * Values for the type field: init sets TYPE_ROLE and initEnemy copies one from enemyData[2].
	 * move, getSize and paint switch on it, and a type with no case there is neither animated nor
	 * drawn.
	 */
	public static final byte TYPE_ROLE=0;
	public static final byte TYPE_土匪=2;
	public static final byte TYPE_野猪=4;
	public static final byte TYPE_龙王=9;
	public static final byte TYPE_飞刀兵=10;
	public static final byte TYPE_斧头兵=11;
	public static final byte TYPE_鱼=12;
	public static final byte TYPE_长枪海盗=13;
	public static final byte TYPE_乌贼=14;
	public static final byte TYPE_海胆=15;
	public static final byte TYPE_虾兵=16;
	public static final byte TYPE_山神=17;
	public static final byte TYPE_符仙=18;
	public static final byte TYPE_三太子=19;
	public static final byte TYPE_山大王=20;
	public static final byte TYPE_雷震子=21;
	public static final byte TYPE_申公豹=22;
	
	
	public static final byte ROLE_MOVE=7;
	public static final byte ROLE_YMOVE=12;
	public static final byte RoadLine=5;
	/**
	 * Static, so every instance shares it, and each constructor call replaces it with the engine
	 * passed in.
	 */
	public static GameEngine engine;
	/**
	 * Static and shared by all instances: roleMove sets it on every call, and the player's idle
	 * and skill states clear it again in the same tick.
	 */
	public static boolean isMove=false;
	/**
	 * setStatus writes only nextStatus. move() copies it into curStatus at the start of the next
	 * tick and resets index, so a status change never shows until the following move().
	 */
	public byte lastStatus,nextStatus,lastIndex;
	/**
	 * Counts down once per move(). While it is above zero the Injure methods apply no damage,
	 * paint blinks the player and draws an enemy's life bar.
	 */
	byte injureTime;
	/**
	 * Set when the player dies or falls off the map, after which ctrl ignores every key.
	 */
	boolean isAuto=false;
	/**
	 * Frame number used to index the engine's frame, clip and indent tables, so it must stay
	 * inside those tables for the current type.
	 */
	byte curIndex;
	/**
	 * Whether a jump also moves sideways: roleMove in statuses 5 and 6 is given 7 px horizontally
	 * only while this is true.
	 */
	boolean isJump=true;
	
	public GameRole(GameEngine ge) {
		engine=ge;
	}
	
	/**
	 * Resets the player for a new rank: position comes from the switch, ranks other than 0, 1, 2
	 * and 31 use the default spawn, and status 9 is idle.
	 */
	public void init(int gameRank){
		isLeft=false;
		// Writing 9 to both curStatus and nextStatus means the first move() sees no change and
		// does not reset index again.
		nextStatus=curStatus=9;
		index=0;injureTime=0;isdead=false;nextRun=false;
		type=TYPE_ROLE;
				
		switch (gameRank) {
		case 0:
			x=40;
			y=215;
			engine.canvas.initRoleEquipProp();
			hp=hp_max;
			mp=mp_max; 
			break;
			case 1:
				x=10;
				y=143;
				engine.canvas.initRoleEquipProp();
				hp=hp_max;
				mp=mp_max; 
				break;
			case 2:
				x=10;
				y=167;
				engine.canvas.initRoleEquipProp();
				hp=hp_max;
				mp=mp_max; 
				break;
			case 31:
				x=10;
				y=91;
				engine.canvas.initRoleEquipProp();
				hp=hp_max;
				mp=mp_max; 
				break;
			default:
				x=10;
				y=167;
				engine.canvas.initRoleEquipProp();
				hp=hp_max;
				mp=mp_max; 			
				break;				
		}
		
		
		
		// Runs after the switch for every rank, so hp and mp always end at the maxima set by
		// initRoleEquipProp.
		engine.canvas.initRoleEquipProp();
		
		hp=hp_max;
		mp=mp_max;
		
		// startPosY keeps the spawn height. sx and sy seed the draw position before the first
		// move(), with sy 5 px below the feet.
		startPosY=y;
		isAuto=false;
		sx=x;
		sy=y+5;
	}
	/**
	 * Ends a fall (15), the fall of a jump (6), status 29 or a hurt recoil (17) when the role
	 * touches ground. A dead role goes to status 7 with hp forced to 0. Otherwise it plays the
	 * landing status 39 with two dust effects.
	 */
	private void toStopStatus() {
		if (curStatus==15||curStatus==6||curStatus==29||curStatus==17) {
			if (isdead) {
				setStatus((byte)7);
				hp=0;
				
			} else {
				// Frame 45 shows for this tick only; the queued status 39 takes over on the next
				// move(), and its case sets frame 0.
				curIndex=45;
				setStatus((byte)39);
				
				// Two dust puffs at the feet, one left of x and one to the right, mirrored by the
				// 0/1 argument; the right puff sits 5 px further out when facing left.
				engine.AddBlastEffectList(x-12, y+3, GameEngine.EFFECT_DUST,0,0,0);
				engine.AddBlastEffectList(x+((isLeft)?20:15), y+3, GameEngine.EFFECT_DUST,1,0,0);
			}
			
		}
	}
	
	/**
	 * Set by roleMove on each downward move: -1 on a left slope tile, 1 on a right slope tile, 0
	 * elsewhere.
	 */
	byte obliquity=0;
	/**
	 * Raised inside roleMove when the role starts to drop or hits a ceiling, turned into status 15
	 * at the end of the same call, and cleared every time.
	 */
	boolean isDrop=false;
	/**
	 * True while a direction key is held. setStatus then turns a return to idle into running, and
	 * landing (status 39) resumes a run.
	 */
	boolean nextRun;
	/**
	 * Target point that moveMap status 21 walks towards through runToPoint.
	 */
	int runToX,runToY;
	/**
	 * Moves the player by mx, my with tile collision. Horizontal movement is resolved first, then
	 * vertical (moving blocks, ladders, floor or ceiling), then slope height, then the play-area
	 * clamp. Every landing path calls toStopStatus so that jump, fall and hurt states end on the
	 * ground.
	 */
	public void roleMove(int mx,int my){
		isMove=true;
		
		// w, h, lx and rx depend on the current frame, so they are refreshed before any collision
		// probe uses them.
		getSize();
		GameMap map=engine.map;
		// Sky mode skips all tile collision. x always moves, y moves only while running (status
		// 21), and in play the position is clamped to the screen: x from setOffX (or 0) to
		// SCREEN_WIDTH-w, y from h+30 to 315.
		if(isSky){
			x+=mx;
			if(curStatus==21)y+=my;
			if(MyGameCanvas.gameStatus==MyGameCanvas.ST_PLAY){
				if(engine.map.isStop){
					x=(short)Math.max(map.setOffX, x);
				}else{
					x=(short)Math.max(0, x);
				}
				x=(short)Math.min(x, MyGameCanvas.SCREEN_WIDTH-w);
				
				y=(short)Math.max(h+30, y);
				y=(short)Math.min(y,315);
	             
			}
			return;
		}		

		// Probe offset for the leading edge: moving left probes x+mx, moving right probes x+mx+w,
		// and with mx 0 the probe is the right edge unless facing left. Example: x=100, w=24, mx=7
		// probes column 131.
		int dx=mx+(mx<0?0:(mx==0?(isLeft?0:w):w));
		if(mx!=0){
			// Both the foot row y and the head row y-h must be passable at the probe column, or
			// the move is refused.
			if(map.canRun(x+dx, y)&&map.canRun(x+dx, y-h)){
				x+=mx;
			}else{			
				// Blocked to the left: x snaps to the start of the tile just right of the blocking
				// one. Example with tileWidth 24: x=100, mx=-7 probes 93, and 93/24*24+24 gives
				// x=96.
				if(mx<0){
					x=(short)((x+dx)/map.tileWidth*map.tileWidth+map.tileWidth);
				}else{
					// Blocked to the right: the right edge is placed one pixel short of the
					// blocking tile. Example: x=100, w=24, mx=7 probes 131, and 120-24-1 gives
					// x=95, so the right edge is at 119.
					x=(short)((x+dx)/map.tileWidth*map.tileWidth-w-1);
				}
			}
		}
		
		if(my>0){
			// Moving platforms are checked first, at the position shifted by their speed. Standing
			// on one carries the role by blockSpeedX and sets y from map.roleY.
			if(map.onBlock(x+map.blockSpeedX, y+my+map.blockSpeedY)){

				x+=map.blockSpeedX;
				y=map.roleY;
				toStopStatus();
			}else{
				// The floor test uses two points inset 5 px from each side, so the role drops only
				// when both are over open space.
				if(map.canFall(x+5, y+my)&&map.canFall(x+w-5, y+my)){
					// A ladder top under the centre counts as ground. y snaps to one pixel above
					// that tile row; for example y+my=130 with tileHight 24 gives 119.
					if(map.isLadder(x+w/2, y+my)){
						toStopStatus();
						y=(short)((y+my)/map.tileHight*map.tileHight-1);
					}else{
						y+=my;
						// A drop that begins from a non-falling state is flagged so it becomes
						// status 15 below. Falls, jump falls, hurt and dying keep their own
						// status.
						if(curStatus!=15&&curStatus!=6 && curStatus!=17 && curStatus!=7){
							isDrop=true;
						}
					}
				}else{
					// Solid floor: end any airborne status and rest the feet one pixel above the
					// tile row that y+my reached.
					toStopStatus();
					y=(short)((y+my)/map.tileHight*map.tileHight-1);
				}
			}
			
			
		}else if(my<0){
			// Going up, both top corners at the new head height must be passable. Otherwise the
			// head is aligned to the bottom of that tile row and isDrop turns the rise into a
			// fall. Example: y=100, h=36, my=-12 gives head row 52, then 48+24+36 gives y=108.
			if(map.canUp(x, y+my-h)&&map.canUp(x+w, y+my-h)){
				y+=my;
			}else{				
				y=(short)((y+my-h)/map.tileHight*map.tileHight+map.tileHight+h);
				isDrop=true;
			}
		}
		
		// on a slope tile the foot height follows the diagonal
		if(map.canSlant_LEFT(x+w/2, y)&&my>0){
			toStopStatus();
			// Left slope: the foot height falls as the centre moves right inside the 24 px tile.
			// Example: y=130 and centre 110 give 120+24-14-1 = 129.
			y=(short)((y/24)*24+24-(x+w/2)%24-1);	
			obliquity=-1;
		}else if(map.canSlant_RIGHT(x+w/2, y)&&my>0){
			toStopStatus();
			// Right slope: the foot height rises with the centre's position in the tile; the same
			// y=130 and centre 110 give 120+14-1 = 133.
			y=(short)((y/24)*24+(x+w/2)%24-1);
			obliquity=1;	
			
		}else{
			obliquity=0;
			// A pending drop becomes the falling status only when the role is not on a slope,
			// because landing on a slope already went through toStopStatus.
			if(isDrop){
				setStatus((byte)15);
			}
		}
		// Cleared every call so a drop flag never carries over to the next move.
		isDrop=false;
		
		if(MyGameCanvas.gameStatus==MyGameCanvas.ST_PLAY){
			if(engine.map.isStop){
				x=(short)Math.max(map.setOffX, x);
			}else{
				x=(short)Math.max(0, x);
			}
			// In play the role stays inside the map's width of mapSize[0] tiles of 24 px and at
			// least 10 px from the top.
			x=(short)Math.min(x, map.mapSize[0]*24-w);
			y=(short)Math.max(10, y);			
		}
	}
	
	/**
	 * Per-tick step used on the map screen. Status 9 loops the idle frames, and status 21 walks 6
	 * px per axis towards runToX, runToY until runToPoint reports arrival, then returns to idle.
	 */
	public void moveMap(){		
		adjustX=null;
		adjustY=null;
		motion=null;
		sx=0;sy=0;			
		switch (curStatus) {
		case 9:
			// Idle loop: the index wraps to 0 after the eighth frame.
			motion=new byte[]{0,0,1,1,0,0,2,2};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				index=0;
			}
			break;
		case 21:
			motion=new byte[]{4,5,6,7,8,9,10,11};
			curIndex=motion[index];
			adjustY=new byte[]{0,-2,0,0,0,-2,0,0};
			// Facing follows the side of the target, decided before the step so the sprite turns
			// at once.
			if (runToX>x) {
				isLeft=false;
			} else {
				isLeft=true;
			}
			// runToPoint also increments index, so index advances twice in a tick that does not
			// arrive.
			if (runToPoint(this,runToX,runToY, 6, 6)) {
				index=0;
				// moveMap never reads nextStatus, so the status is written straight to curStatus
				// here.
				curStatus=9;
			}
			if ((++index)>=motion.length) {				
				index=0;
			}
			break;
		}
		sx+=x;
		sy+=y;
	}
	
	// steps the role towards (x,y); true once it arrives or after 30 steps
	public static boolean runToPoint(GameRole role,int x,int y,int speedx,int speedy){
		
		// Each axis moves by its speed while more than one step away and then snaps exactly onto
		// the target. Example: x=100, target 110, speed 6 gives 106 and then 110.
		if (Math.abs(role.x-x)>speedx) {
			if (role.x<x) {
				role.x+=speedx;
			} else {				
				role.x-=speedx;
			}
			
		} else {
			role.x=x;
		}
		
		if (Math.abs(role.y-y)>speedy) {
			if (role.y<y) {
				role.y+=speedy;
			} else {				
				role.y-=speedy;
			}
			
		} else {
			role.y=y;
		}
		
		if (role.x==x&&role.y==y) {
			return true;	
		}
		
		// The step cap uses the shared index counter, so its count runs from wherever the
		// animation index stood.
		if ((++role.index)>=30) {
			return true;
		}
		return false;
	}
	
	/**
	 * Animation for TYPE_飞刀兵. Idle runs 4 ticks into patrol (21), the wind-up (23) leads to the
	 * throw (10), and the throw returns to patrol. Hurt (17) lasts 2 ticks, knock-back (40) 6
	 * ticks, and dying (7) drops loot after 6 ticks and ends in status 19.
	 */
	public void move飞刀兵(){
		switch (curStatus) {
		case 7:
			// Six ticks in the dying status, then the drop roll in dead() and status 19, which
			// ends this enemy's part.
			if ((++index)==6) {
				dead();
				setStatus((byte)19);
			}
			break;
		
		case 9:
			// Idle runs 4 ticks and then patrol resumes.
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 10:
			motion=new byte[]{5,5,5,5,5};
			if (index==0) {
				// The knife is spawned only on the first attack tick, 20 px ahead of the facing
				// side and 20 px up.
				engine.addToVector((isLeft)?x-20:x+20, y-20, GameEngine.FIRE_KNIFE,isLeft, 15, 0, 27, 8, 0, GameEngine.enemyShot);
			}
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 23:
			// Wind-up of 6 ticks before the attack status.
			motion=new byte[]{0,4,4,4,4,4};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{6,6,6,6,6,6};
			curIndex=motion[index];
			// Knock-back pushes against the facing: facing left moves the enemy 8 px right.
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			// The slide is taken only while the column ahead is solid ground with no slope.
			// Otherwise the feet snap to one pixel above the tile row at y+10, so the enemy stops
			// at a ledge instead of falling.
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;
		case 21:
			motion=new byte[]{1,3,1,2};
			// In patrol the index is advanced by AI_3, not here, so the frame cycles with index%4.
			curIndex=motion[index%4];
			break;			
		case 42:
			curIndex=0;
			break;
		case 17:
			motion=new byte[]{6,6};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				// After the hurt recoil, injureTime 2 blocks further damage for the next two
				// move() calls.
				injureTime=2;
			}
			break;
		}
	}
	
	/**
	 * Animation for TYPE_斧头兵, with the same status flow as TYPE_飞刀兵 but no projectile. Whether
	 * bound is even or odd picks between two attack and wind-up frame sets.
	 */
	public void move斧头兵(){
		switch (curStatus) {
		case 7:
			if ((++index)==6) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 10:
			// An even bound plays the swing frames 4, 5 before holding 6; an odd bound holds frame
			// 6 throughout.
			if (bound%2==0) {
				motion=new byte[]{4,5,6,6,6,6,6,6,6};	
			} else {
				motion=new byte[]{6,6,6,6,6,6,6,6,6};
			}			
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 23:
			if (bound%2==0) {
				motion=new byte[]{0,3,3,3,3,3};
			} else {
				motion=new byte[]{0,9,9,9,9,9};
			}			
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			// Knock-back here builds no frame list, so curIndex keeps whatever frame was shown
			// last; the slide rule is the same as in the other kinds.
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==6) {				
				setStatus((byte)9);
			}
			break;
		case 21:
			motion=new byte[]{0,1,0,2};
			curIndex=motion[index%4];
			break;			
		case 42:
			curIndex=0;
			break;
		case 17:
			motion=new byte[]{7,7};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		}
	}
	
	/**
	 * Per-frame draw offsets and the frame list of the current status. move() and moveMap reset
	 * them to null each tick and the state cases rebuild them.
	 */
	byte[] adjustX=null;
	byte []adjustY=null;
	byte []motion=null;
	/**
	 * Frame count at which a player attack stops. ctrl sets it to 3 when the attack starts, and
	 * repeated presses raise it to 7 and then 15.
	 */
	byte attackhit;
	/**
	 * Free-flight mode: roleMove skips tile collision, idle applies no gravity, and the direction
	 * keys move in four directions.
	 */
	boolean isSky;
	/**
	 * Animation and movement for TYPE_鱼, which has no AI call in move(). It swims back and forth
	 * in status 10, and in the dying status it jumps up and then sinks off the screen.
	 */
	public void move鱼(){
		switch (curStatus) {
		
		case 7:
			curIndex=4;
			// Dying: up 20 px on each of the first two ticks, then down 10 px per tick until y
			// passes 320, where status 19 hides it.
			if (index<2) {
				y-=20;	
			} else {
				y+=10;
			}
			if (y>320) {
				setStatus((byte)19);
			}
			index++;
			break;
		case 10:
			motion=new byte[]{0,1,2};
			curIndex=motion[index%3];
			// Patrol between startPosX and startPosX+bound at 5 px per tick, turning when x leaves
			// that range. Example: startPosX 200 with bound 80 turns at x above 280 or below 200.
			if(x>startPosX+bound){
				isLeft=true;
			}					
			if(x<startPosX){
				isLeft=false;		
			}
			
			x+=isLeft?-5:5;
			
			index++;
			break;
		case 17:
			motion=new byte[]{3,0};
			curIndex=motion[index];
			if (index>=motion.length) {
				setStatus((byte)10);
			}
			break;
		}
	}	
	/**
	 * Per-tick entry for every instance: apply the queued status, tick the hit cooldown, run the
	 * type's animation and then its AI. The draw position sx, sy becomes the state's offset plus
	 * x, y.
	 */
	public void move(){
		
		adjustX=null;
		adjustY=null;
		motion=null;
		sx=0;sy=0;		
		
		// A new status always restarts at frame 0. initEnemy relies on this for TYPE_符仙: its
		// curStatus is already 21, so no reset happens and its start index survives.
		if(nextStatus!=curStatus){
			index=0;
			curStatus=nextStatus;
		}
		
		// One tick off the post-hit cooldown, taken before any state logic reads it.
		if(injureTime>0)injureTime--;
		// Each kind's AI gets an attack range in pixels. Bosses start their AI only after
		// engine.scriptcurIndex passes a stage (above 8, 1, 6 and 5), TYPE_三太子 only at stage 4
		// while above a fifth of its hp, and TYPE_鱼 has no AI at all.
		switch (type) {
		case TYPE_ROLE:
			moveRole();
			break;
		case TYPE_土匪:
			move土匪();
			AI_3(this,engine.role, 60);
			break;	
		case TYPE_野猪:
			move野猪();
			AI_2(this,engine.role, 80);
			break;
		case TYPE_龙王:
			move龙王();
			if (engine.scriptcurIndex>8) {				
				AI_3(this,engine.role, 150);
			}
			break;
		case TYPE_飞刀兵:
			move飞刀兵();
			AI_3(this,engine.role, 100);			
			break;
		case TYPE_斧头兵:
			move斧头兵();
			AI_3(this,engine.role, 60);
			break;
		case TYPE_鱼:
			move鱼();
			break;
		case TYPE_长枪海盗:
			move长枪海盗();
			AI_3(this,engine.role, 50);
			break;
		case TYPE_乌贼:
			move乌贼();
			AI_3(this,engine.role, 50);
			break;
		case TYPE_海胆:
			move海胆();
			AI_3(this,engine.role, 30);
			break;
		case TYPE_虾兵:
			move虾兵();
			AI_3(this,engine.role, 50);
			break;
		case TYPE_山神:
			move山神();
			AI_3(this,engine.role, 50);
			break;
		case TYPE_山大王:
			move山大王();
			if (engine.scriptcurIndex>1) {				
				AI_3(this,engine.role, 150);
			}
			break;
		case TYPE_雷震子:
			move雷震子();
			if (engine.scriptcurIndex>6) {	
			AI_3(this,engine.role, 50);
			}
			break;
		case TYPE_申公豹:
			move申公豹();
			if (engine.scriptcurIndex>5) {	
			AI_3(this,engine.role, 50);
			}
			break;
		case TYPE_符仙:
			move符仙();
			AI_3(this,engine.role, 80);
			break;
		case TYPE_三太子:
			move三太子();
			if (engine.scriptcurIndex==4&&hp>hp_max/5) {				
				AI_3(this,engine.role, 40);
			}
			break;
		default:
			break;
		}
		// The state cases wrote only relative offsets into sx and sy; adding the position here
		// makes them absolute for paint().
		sx+=x;
		sy+=y;
	}
	

	/**
	 * Three-frame idle leading to a swoop. The swoop (10) lifts the drawing up to 16 px through
	 * adjustY and moves along the facing with enemyMove; the cruise (21) moves 3 px per tick.
	 */
	public void moveBianFu() {
		switch (curStatus) {
		case 9:
			motion=new byte[]{0,1,2};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 10:
			motion=new byte[]{1,2,3,3,3};
			adjustY=new byte[]{0,0,-6,-12,-16};
			adjustX=new byte[]{0,0,-8,-8,-8};
			// Here sy is set, not added to, because move() has already zeroed it this tick.
			sy=adjustY[index];
			curIndex=motion[index];
			// adjustX holds negative values, so facing left gives a leftward move and facing right
			// is mirrored.
			enemyMove(isLeft?adjustX[index]:-adjustX[index], 1);
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
		break;
		
		case 23:
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 17:
			motion=new byte[]{3,3};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,1,2};
			enemyMove(isLeft?-3:3, 1);
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				index=0;
			}	
			break;
		
		}
	}	
	
	/**
	 * Idle-only facing rule that turns the enemy around within 5 px of the visible right edge or
	 * 30 px of the left edge. It also counts temp up each call.
	 */
	public void AI_ELE(GameInterface emy,GameInterface role,int attackBound){
		if(hp<=0) return;	
		
		int ex=emy.x+emy.w/2,rx=role.x+role.w/2;
		temp++;
		
				
		switch (emy.curStatus) {
		case 9:
					// turn around at the edges of the visible screen
					if (x>engine.map.setOffX+MyGameCanvas.SCREEN_WIDTH-w-5) {
						isLeft=true;
					}else if (x<engine.map.setOffX+30) {
						isLeft=false;
					}

			
			
			break;
		default:
			break;
		}
		
	}
	/**
	 * Animation for TYPE_龙王. Its attack breathes a FIRE_DRAGON shot. Its death drops no loot and
	 * instead starts talk 29 and task 15, but only while the player is alive.
	 */
	public void move龙王(){
		switch (curStatus) {

		case 7:
			motion=new byte[]{0,0};
			curIndex=motion[index];
			// Dying pushes it 2 px against its facing on both ticks before it ends.
			if (index<2) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==2) {
				// Task progress advances only if the player survived the exchange; the boss
				// reaches status 19 either way.
				if(engine.role.hp>0){
					engine.toTalkStatus(29);
					engine.taskData[14]=1;	engine.taskData[15]=0;engine.taskID=15;
				}
				setStatus((byte)19);
			}
			
			break;			
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{2,3,3,4,4};
			curIndex=motion[index];
			// The fire is spawned on the third attack frame, 20 px to the left or 85 px to the
			// right of x depending on facing.
			if(index==2)engine.addToVector((isLeft)?x-20:x+85, y, GameEngine.FIRE_DRAGON,isLeft, 15, 0, 40, 35, 0, GameEngine.enemyShot);
			if ((++index)==motion.length) {
				setStatus((byte)21);
			}
			break;
			
		case 40:
			motion=new byte[]{5,5};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;
			
		case 17:
			motion=new byte[]{5,5};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;			
		case 23:
			motion=new byte[]{2,2};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;			
		}
	}
	
	/**
	 * Animation for TYPE_野猪. AI_2 keeps it in status 10, so it charges 5 px per tick along its
	 * facing, and enemyMove turns it at walls and ledges.
	 */
	public void move野猪(){
		switch (curStatus) {
		
		case 7:
			// Dying is instant, with no loot, and counts towards the task only while taskData[1]
			// is 0.
			if(engine.taskData[1]==0)engine.taskNum++;
			setStatus((byte)19);
			break;
		case 9:
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				index=0;
			}	
			
			break;
		case 10:
			motion=new byte[]{1,2,3,4};
			enemyMove(isLeft?-5:5, 1);
			// The index is pre-incremented, so the first charge tick shows motion[1] and the
			// frames cycle 2, 3, 4, 1.
			curIndex=motion[++index%4];
			
			break;
		case 17:
			motion=new byte[]{5,5,5};
			// Hurt nudges it 1 px back on the first tick only, then returns to idle after 3 ticks.
			if(index==0)enemyMove(isLeft?1:-1, 1);
			curIndex=motion[index];
			if ((++index)>=motion.length) {				
				setStatus((byte)9);
			}
			break;
		case 42:
			curIndex=0;
			// Resting is cut short: it goes straight back to idle, and AI_2 then restarts the
			// charge.
			setStatus((byte)9);
			break;	
		}
	
	}
	
	/**
	 * Animation for TYPE_土匪 with the common enemy flow. Its death drops loot and counts towards
	 * the task while taskData[8] is 0.
	 */
	public void move土匪(){
		switch (curStatus) {
		case 7:
			if ((++index)==6) {
				dead();
				if(engine.taskData[8]==0)engine.taskNum++;
				setStatus((byte)19);
			}
			break;
		
		case 9:
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 10:
			motion=new byte[]{7,7,8,8};
			// The attack frames are drawn 5 px and then 4 px lower through sy.
			adjustY=new byte[]{5,5,4,4};
			
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{4,4};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{2,3,2,1};
			curIndex=motion[index%4];
			break;
		
		case 23:
			motion=new byte[]{0,6,6,6,6,6,6};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{4,4,4,4,4,4};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
			
		case 42:
			curIndex=0;
			break;
		}

		
	}
	
	/**
	 * Animation for TYPE_长枪海盗. Its death slides 2 px per tick for three ticks, then on the fourth
	 * tick counts the task, rolls loot and reaches status 19.
	 */
	public void move长枪海盗(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{11,11,12,12};
			curIndex=motion[index];
			if (index<3) {				
				enemyMove(isLeft?2:-2, 1);
			}
			// The task count comes before dead(), and both happen on the same tick.
			if ((++index)==4) {
				if(engine.taskData[8]==0)engine.taskNum++;
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{6,6,7,7,8};
			adjustY=new byte[]{0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{9,10};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,1,2,3};
			curIndex=motion[index%4];
			break;
		
		case 23:
			motion=new byte[]{0,5,5,5,5};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{9,10,9,10,9,10};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
			
		}

		
	}
	
	/**
	 * Animation for TYPE_乌贼, following the same dying, attack, hurt and knock-back timing as
	 * TYPE_长枪海盗 without the task count.
	 */
	public void move乌贼(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{7,7,8,8};
			curIndex=motion[index];
			if (index<3) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==4) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{4,5,5,6,6};
			adjustY=new byte[]{0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{7,8};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,2,3};
			curIndex=motion[index%3];
			break;
		
		case 23:
			motion=new byte[]{4,4,4,4,4};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{7,8,7,8,7,8};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}

		
	}
	/**
	 * Animation for TYPE_虾兵. Idle and rest bob the drawing 2 px down on alternate frame pairs; the
	 * rest uses index%4 because the index keeps growing there.
	 */
	public void move虾兵(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{0,0,9,9};
			curIndex=motion[index];
			if (index<3) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==4) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			adjustY=new byte[]{0,0,2,2};
			sy=adjustY[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{5,6,6,7,7,8};
			adjustY=new byte[]{0,0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{0,9};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{2,3,4};
			curIndex=motion[index%3];
			break;
		
		case 23:
			motion=new byte[]{5,5,5,5,5};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{0,9,0,9,0,9};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			adjustY=new byte[]{0,0,2,2};
			sy=adjustY[index%4];
			break;
		}		
	}
	
	/**
	 * Animation for TYPE_山神: an eight-frame attack, a five-frame wind-up and a two-frame patrol
	 * cycle, with the common hurt, knock-back and dying flow.
	 */
	public void move山神(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{0,0,9,9};
			curIndex=motion[index];
			if (index<3) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==4) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{4,5,6,7,8,8,7,6};
			adjustY=new byte[]{0,0,0,0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{0,9};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,1};
			curIndex=motion[index%2];
			break;
		
		case 23:
			motion=new byte[]{2,2,3,3,3};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{0,9,0,9,0,9};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}		
	}
	/**
	 * Animation for TYPE_符仙. Its attack launches a FIRE_FU shot on the third frame, and its hurt
	 * recoil leaves a longer cooldown.
	 */
	public void move符仙(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{5,5,5,5};
			curIndex=motion[index];
			if (index<3) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==4) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{3,3,4,4};
			// The shot starts 10 px left of x or 34 px right of it, 10 px up, depending on facing.
			if(index==2)engine.addToVector((isLeft)?x-10:x+34, y-10, GameEngine.FIRE_FU,isLeft, 15, 0, 27, 8, 0, GameEngine.enemyShot);
			
			adjustY=new byte[]{0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{5,5};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				// injureTime 4 instead of the usual 2, so this kind ignores hits for twice as long
				// after a recoil.
				injureTime=4;
			}
			break;
		case 21:
			motion=new byte[]{0,1};
			curIndex=motion[index%2];
			break;
		
		case 23:
			motion=new byte[]{2,2,2,2,2};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{5,5,5,5,5,5};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}		
	}
	
	/**
	 * Animation for TYPE_三太子, plus a check each tick that hands off to a scripted task once its hp
	 * falls low.
	 */
	public void move三太子(){	
		
		// At or below a fifth of hp_max, with the player alive, task 11 starts. InjureEnemy then
		// refuses damage while taskID is 11, so the fight stops there. Example at level 10: hp_max
		// 1500, threshold 300.
		if(hp<=hp_max/5&&engine.role.hp>0){
			engine.taskData[10]=1;
			engine.taskData[11]=0;
			engine.taskID=11;
			engine.canvas.mapData[6]=1;
		}
		switch (curStatus) {
		case 7:
			motion=new byte[]{10,10};
			curIndex=motion[index];
			if (index<2) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==2) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{7,7,8,8,9,9};
			adjustY=new byte[]{0,0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{10,10};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,1};
			curIndex=motion[index%2];
			break;
		
		case 23:
			motion=new byte[]{6,6};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{10,10,10,10};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}		
	}
	
	/**
	 * Animation for TYPE_雷震子. Its death starts talk 21 and task 13 on the second dying tick and
	 * then rolls loot.
	 */
	public void move雷震子(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{6,6};
			curIndex=motion[index];
			if (index<2) {				
				enemyMove(isLeft?2:-2, 1);
			}
			// Talk and task data are set before dead() and status 19, all on the same tick.
			if ((++index)==2) {
				engine.toTalkStatus(21);	
				engine.taskID=13;
				engine.taskData[12]=1;	
				engine.taskData[13]=0;
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{2,3,3,4,4,5};
			adjustY=new byte[]{0,0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{6,6};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{0,1};
			curIndex=motion[index%2];
			break;
		
		case 23:
			motion=new byte[]{2,2};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{6,6,6,6};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}		
	}
	
	/**
	 * Animation for TYPE_山大王. Its attack fires FIRE_ENEMY2 on the first frame, and its death sets
	 * task 6 one tick before the loot roll.
	 */
	public void move山大王(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{8,8};
			curIndex=motion[index];
			if (index<2) {				
				enemyMove(isLeft?2:-2, 1);
			}
			// Task 6 is set on the first dying tick, once only, since index reaches 2 right after.
			if(index==1){
				engine.taskID=6;
				engine.taskData[5]=1;
				engine.taskData[6]=0;
			}
			if ((++index)==2) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{5,6,6,7,7};
			// The shot spawns 10 px left of x or 80 px right of it when the attack begins.
			if(index==0)engine.addToVector((isLeft)?x-10:x+80, y, GameEngine.FIRE_ENEMY2,isLeft, 15, 0, 40, 35, 0, GameEngine.enemyShot);
			adjustY=new byte[]{0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{0,8};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{2,3,4};
			curIndex=motion[index%3];
			break;
		
		case 23:
			motion=new byte[]{5,5};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{0,8,0,8};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}		
	}
	
	/**
	 * Animation for TYPE_申公豹. Its death drops item 49 at its position and starts talk 27 and task
	 * 12 instead of calling dead().
	 */
	public void move申公豹(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{0,1};
			curIndex=motion[index];
			if (index<2) {				
				enemyMove(isLeft?2:-2, 1);
			}

			// Status 19 is queued first and the item, talk and task follow on the same tick.
			if ((++index)==2) {
				setStatus((byte)19);
				engine.addItem(x, y, 49, 0);	
				engine.toTalkStatus(27);
				engine.taskID=12;
				engine.taskData[11]=1;	
				engine.taskData[12]=0;
				
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{9,10,11,12,13,14,15,16};
			adjustY=new byte[]{0,0,0,0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{0,0};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{2,3,4,5,6,7};
			curIndex=motion[index%6];
			break;
		
		case 23:
			motion=new byte[]{8,8};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{0,0};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
				System.out.println("****2");
			} else {
				y=(short)((y+my)/24*24-1);
				System.out.println("****");
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}		
	}
	
	/**
	 * Animation for TYPE_海胆, following the TYPE_乌贼 timing with its own frame numbers.
	 */
	public void move海胆(){
		switch (curStatus) {
		case 7:
			motion=new byte[]{8,8,9,9};
			curIndex=motion[index];
			if (index<3) {				
				enemyMove(isLeft?2:-2, 1);
			}
			if ((++index)==4) {
				dead();
				setStatus((byte)19);
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			
			break;
		case 10:
			motion=new byte[]{5,5,6,6,7,7};
			adjustY=new byte[]{0,0,0,0,0,0};
			sy=adjustY[index];
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)21);
			}
			break;
		case 17:
			motion=new byte[]{8,9};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)9);
				injureTime=2;
			}
			break;
		case 21:
			motion=new byte[]{2,3,4};
			curIndex=motion[index%3];
			break;
		
		case 23:
			motion=new byte[]{4,4,4,4,4};
			curIndex=motion[index];
			if ((++index)==motion.length) {				
				setStatus((byte)10);
			}
			break;
		case 40:
			motion=new byte[]{8,9,8,9,8,9};
			curIndex=motion[index];
			int mx=isLeft?8:-8;
			int dx=x+mx+w/2;
			int my=10;
			if (!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)) {
				x+=isLeft?8:-8;
			} else {
				y=(short)((y+my)/24*24-1);
			}
			if ((++index)==motion.length) {				
				setStatus((byte)9);
			}
			break;			
		case 42:
			motion=new byte[]{0,0,1,1};
			curIndex=motion[index%4];
			break;
		}
		
	}
	
	
	/**
	 * Gives this enemy's exp to the player, except for TYPE_龙王. Reaching exp_up raises level by
	 * one, sets exp to 0 so any excess is lost, refreshes stats, refills hp and mp, and plays
	 * status 18. Example: exp 95 of 100 plus 30 gives level+1 and exp 0.
	 */
	public void upleavel(GameRole role){
		if(type==TYPE_龙王)return;
		role.exp+=exp;
		// Only one level can be gained per call, however large the gain.
		if(role.exp>=role.exp_up){
			role.level++;
			role.exp=0;
			engine.canvas.initRoleEquipProp();
			role.hp=role.hp_max;
			role.mp=role.mp_max;
			role.setStatus((byte)18);
		}
	}
	
	/**
	 * Loot roll when an enemy finishes dying. An itemNo above 51 is dropped every time. Otherwise
	 * nothing drops unless engine.isSuccess(20) passes.
	 */
	public void dead(){
		if(itemNo>51){
			engine.addItem(x, y, itemNo, 0);
			return;
		}
		
		if(!engine.isSuccess(20))return;
		
		// The item number grows with level: level/5, plus 1 when isSuccess(15) passes below level
		// 40, plus ten times engine.result(5). Example: level 12 with no bonus and a result of 1
		// gives 2+0+10 = 12.
		engine.addItem(x, y, level/5+(engine.isSuccess(15)&&level<40?1:0)+engine.result(5)*10, 0);
	}
	
	/**
	 * Each size getter reads the left and right indent of the current frame from the engine's
	 * table for its kind and sets a fixed box w by h.
	 */
	public void getXiaoZfSize() {	
		lx=engine.indent_小钻风[curIndex][0];
		rx=engine.indent_小钻风[curIndex][1];	
		w=27;h=45;
	}
	
	public void getZhuYaoSize() {	
		lx=engine.indent_土匪[curIndex][0];
		rx=engine.indent_土匪[curIndex][1];	
		w=22;h=39;	
	}
	public void getHaidaoSize() {	
		lx=engine.indent_长枪海盗[curIndex][0];
		rx=engine.indent_长枪海盗[curIndex][1];
		w=40;h=50;		
	}
	
	public void getXiaSize() {
		lx=engine.indent_虾兵[curIndex][0];
		rx=engine.indent_虾兵[curIndex][1];
		w=54;h=60;
	}
	
	public void getShanshenSize() {
		lx=engine.indent_山神[curIndex][0];
		rx=engine.indent_山神[curIndex][1];
		w=36;h=36;
	}
	
	public void getFuxianSize() {
		lx=engine.indent_符仙[curIndex][0];
		rx=engine.indent_符仙[curIndex][1];
		w=24;h=51;
	}
	
	
	public void getTaiziSize() {
		lx=engine.indent_三太子[curIndex][0];
		rx=engine.indent_三太子[curIndex][1];
		w=30;h=48;
	}
	
	public void getLeiSize() {
		lx=engine.indent_雷震子[curIndex][0];
		rx=engine.indent_雷震子[curIndex][1];
		w=75;h=60;
	}
	
	public void getShandaSize() {
		lx=engine.indent_山大王[curIndex][0];
		rx=engine.indent_山大王[curIndex][1];
		w=76;h=80;
	}
	public void getShenSize() {
		lx=engine.indent_申公豹[curIndex][0];
		rx=engine.indent_申公豹[curIndex][1];
		w=43;h=33;
	}
	public void getLongSize() {
		w=75;h=70;
		lx=engine.indent_龙王[curIndex][0];
		rx=engine.indent_龙王[curIndex][1];
	}
	
	public void getWuzeiSize() {
		lx=engine.indent_乌贼[curIndex][0];
		rx=engine.indent_乌贼[curIndex][1];
		w=50;h=40;
	}
	
	/**
	 * Also sets the vertical offset ty, which paint adds for this kind, and leaves w and h as they
	 * were.
	 */
	public void getHaidanSize() {
		lx=engine.indent_海胆[curIndex][0];
		rx=engine.indent_海胆[curIndex][1];
		ty=engine.indent_海胆[curIndex][2];
	}
	
	/**
	 * Local per-frame tables whose first two columns give lx and rx, with a fixed 30 by 49 box.
	 */
	public void getBirdSize(){
		int[][] indent={ {18,18,5,1},{4,27,12,1},
				 {43,12,22,1},{43,12,4,1},
				 {42,12,4,1},{9,21,10,2},
				 {25,13,4,1},{7,26,7,1},
		
		};
		lx=indent[curIndex][0];
		rx=indent[curIndex][1];
		w=30;h=49;
	}
	
	/**
	 * Fixed box for every frame: a 44 by 25 body with an rx of -20.
	 */
	public void getPigSize(){
		lx=0;
		rx=-20;
		w=44;h=25;
	}
	
	public void getLionSize(){
		int[][] indent={
				{7,4,4,0},{8,4,3,0},
				{11,4,4,-1},{-2,12,4,0},
				{5,6,-10,0},{7,4,3,0},
				{7,3,3,1},{7,4,2,0},	
		};
		lx=indent[curIndex][0];
		rx=indent[curIndex][1];
		w=35;h=63;
	}
	
	public void getEleSize(){
		int[][] indent={
				{12,7,11,0},{12,7,21,-2},{12,7,12,0},
				{7,8,4,0},{3,6,6,0},{15,14,4,0},	
		};
		lx=indent[curIndex][0];
		rx=indent[curIndex][1];
		w=37;h=40;
	}
	
	public void getKongqueSize(){
		w=45;h=40;
	}
	
	public void getKnifeSize(){
		int[][] indent={
				{10,5,5,0},{6,3,10,0},{8,2,11,0},
				{6,5,10,0},{0,7,6,0},{3,7,3,0},
				{-2,8,5,0},
		};
		lx=indent[curIndex][0];
		rx=indent[curIndex][1];
		w=31;h=45;
	}
	
	public void getFutouSize(){
		int[][] indent={
				{12,13,17,0},{12,20,16,0},{12,6,16,0},
				{-4,19,27,0},{56,2,5,0},{56,2,-11,0},
				{56,2,-11,0},{12,13,17,0},{-4,19,27,0},
				{-4,19,27,0},
		};
		lx=indent[curIndex][0];
		rx=indent[curIndex][1];
		w=31;h=62;
	}
	
	/**
	 * Player state machine, run once per tick through move(). Death checks run first: a dying
	 * role queues status 7 for the next move(), and a fall off the map starts the pass effect.
	 */
	public void moveRole(){
		if(curStatus!=7){
			// Death is queued once: while in status 7 this block is skipped, and isAuto locks out
			// the keys.
			if(hp<=0){
				isAuto=true;
				hp=0;
				setStatus((byte)7);
			}
			// fell below the bottom of the map
			if(y>engine.map.mapSize[1]*24+40){
				// A fall below the map goes straight to the pass effect without playing the dying
				// animation.
				isAuto=true;
				hp=0;
				MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
			}
		}
		switch (curStatus) {
		case 4:
			// Crouch holds frame 45 until a key or release changes the status.
			curIndex=45;
			break;
		case 5:
			// Jump rise over 7 frames: 1 px up on the first tick, then 12 px per tick, about 73 px
			// if nothing blocks it. It then changes to the jump fall (6).
			motion=new byte[]{15,16,16,16,16,16,17};
			curIndex=motion[index];
			if(index==1){
				engine.AddBlastEffectList(x-12, y+3, GameEngine.EFFECT_DUST,0,0,0);
				engine.AddBlastEffectList(x+((isLeft)?20:15), y+3, GameEngine.EFFECT_DUST,1,0,0);
			}
			if(isLeft){
				// The sideways 7 px happens only while isJump is set; ctrl sets it when the jump
				// starts from a run or when a direction is pressed in the air.
				roleMove(isJump?-7:0, index==0?-1:-12);
			}else{
				roleMove(isJump?7:0, index==0?-1:-12);
			}
			if((++index)>=motion.length){
				setStatus((byte)6);
			}
			break;
		case 6:
			if(index==0){
				// The jump fall has no exit of its own; roleMove's toStopStatus ends it when the
				// feet reach ground.
				curIndex=17;
			}else{
				curIndex=16;
			}
			if(isLeft){
				roleMove(isJump?-7:0, index==0?0:12);
			}else{
				roleMove(isJump?7:0, index==0?0:12);
			}
			index++;
			break;
		case 7:
			motion=new byte[]{27,28,28,29,30};
			adjustY=new byte[]{0,-8,-10,-8,0};
			curIndex=motion[index];
			// The game loop sleep time is raised to 300 while dying and set back to 100 once the
			// animation ends.
			GameMIDlet.sleepTime=300;
			roleMove(isLeft?10:-10, 1);
			sy=adjustY[index];
			// index stays on the last frame, so this branch runs again every tick. It draws the
			// final frame itself and, except on rank 0, switches to the pass effect.
			if((++index)==motion.length){
				index=motion.length-1;
				sx+=x;
				sy+=y;
				Tools.drawFrame((byte)76, sx, sy+5, isLeft, engine.imgRoleClip, engine.frameData[curIndex], 20);
				if(engine.gameRank!=0){
					MyGameCanvas.setST(MyGameCanvas.ST_PASS_EFFECT);
				}
				GameMIDlet.sleepTime=100;
			}
			break;
		case 9:
			motion=new byte[]{0,0,1,1,0,0,2,2};
			curIndex=motion[index%8];
			isMove=false;
			// Idle still calls roleMove with 5 px of gravity so that walking off a ledge starts a
			// fall; sky mode applies none.
			if(isSky){
				roleMove(0, 0);
			}else{
				roleMove(0, 5);
			}
			if((++index)==motion.length){
				index=0;
			}
			break;
		case 10:
			// Ground attack of 7 frames with per-frame draw offsets by facing.
			motion=new byte[]{18,19,20,21,22,23,24};
			adjustY=new byte[]{0,0,3,0,0,0,0};
			curIndex=motion[index];
			sy+=adjustY[index];
			if(isLeft){
				adjustX=new byte[]{60,45,45,80,-45,-57,-64};
			}else{
				adjustX=new byte[]{-17,0,0,0,0,0,0};
			}
			sx+=adjustX[index];
			index++;
			// attackhit is the frame at which the combo stops unless extended
			if(index==attackhit){
				setStatus((byte)9);
			}
			// When the combo reaches its last frame, engine.isSuccess(double_attack+10) decides
			// whether the follow-up (41) plays. With attackhit 3 it ends at frame 3 instead; with
			// 7, both checks fire and the later call wins.
			if(index==motion.length){
				if(engine.isSuccess(double_attack+10)){
					setStatus((byte)41);
				}else{
					setStatus((byte)9);
				}
			}
			roleMove(0, 1);
			break;
		case 11:
			motion=new byte[]{12,13,14,15,12,13,14,15};
			curIndex=motion[index];
			// by comes from the frame's indent row, so the size is re-read after curIndex changes.
			getSize();
			sy+=by;
			isMove=false;
			roleMove(0, 5);
			if((++index)==motion.length){
				setStatus((byte)9);
			}
			break;
		case 12:
			motion=new byte[]{37,38,39,37,38,39,40,41,42,43,44,44};
			curIndex=motion[index];
			if(isLeft){
				// Skill 0 plays 12 frames with offsets mirrored per facing.
				adjustX=new byte[]{45,-7,-51,45,-7,-51,0,48,-58,10,-10,-10};
			}else{
				adjustX=new byte[]{45,-22,-43,45,-22,-43,10,-10,22,5,-32,-32};
			}
			adjustY=new byte[]{0,0,0,0,0,0,0,0,4,8,0,0};
			sx+=adjustX[index];
			sy+=adjustY[index];
			isMove=false;
			roleMove(0, 5);
			if((++index)==motion.length){
				setStatus((byte)9);
			}
			break;
		case 13:
			motion=new byte[]{11,12,13,14,11,12,13,14,11,12,13,14};
			curIndex=motion[index];
			// Skill 1 shifts x only when facing left; facing right draws at the position.
			if(isLeft){
				adjustX=new byte[]{-10,-10,-9,-5,-10,-10,-9,-5,-10,-10,-9,-5};
				sx+=adjustX[index];
			}
			adjustY=new byte[]{3,0,2,2,3,0,2,2,3,0,2,2};
			sy+=adjustY[index];
			isMove=false;
			roleMove(0, 5);
			if((++index)==motion.length){
				setStatus((byte)9);
			}
			break;
		case 15:
			curIndex=16;
			// Falls 10 px per tick until roleMove lands it.
			roleMove(0, 10);
			break;
		case 17:
			curIndex=27;
			adjustY=new byte[]{-2,-4,-2};
			sy+=adjustY[index];
			// Hurt recoil: 5 px against the facing for 3 ticks, with the drawing lifted up to 4
			// px.
			roleMove(isLeft?5:-5, 0);
			if((++index)==adjustY.length){
				setStatus((byte)9);
			}
			break;
		case 18:
			curIndex=0;
			// Level-up effect on the first tick, then an object that rises 2 px per tick, for 10
			// ticks in all.
			if(index==0){
				engine.AddBlastEffectList(x-w/2, y, GameEngine.EFFECT_LEVEL_UP, 0, 0, 0);
			}else{
				Tools.addObject(91, x-8, y-20-2*index, 36, (byte)0, 21);
			}
			if((++index)==10){
				setStatus((byte)9);
			}
			break;
		case 21:
			if(isSky){
				motion=new byte[]{0,0,1,1,0,0,2,2};
				curIndex=motion[index];
				// dir comes from ctrl: 0 left, 1 right, 2 up, 3 down.
				switch (dir) {
				case 0:
					roleMove(-7, 0);
					break;
				case 1:
					roleMove(7, 0);
					break;
				case 2:
					roleMove(0, -8);
					break;
				case 3:
					roleMove(0, 8);
					break;
				default:
					break;
				}
				if((++index)>=motion.length){
					index=0;
				}
				return;
			}
			// Ground run: 7 px per tick with 10 px of gravity, so running off a ledge drops at
			// once.
			motion=new byte[]{3,4,5,6,7,8,9,10};
			curIndex=motion[index];
			if(isLeft){
				roleMove(-7, 10);
			}else{
				roleMove(7, 10);
			}
			if((++index)>=motion.length){
				index=0;
			}
			break;
		case 24:
			curIndex=0;
			// Five ticks of 7 px movement along the facing, then idle.
			roleMove(isLeft?-7:7, 1);
			if((++index)==5){
				setStatus((byte)9);
			}
			break;
		case 25:
			motion=new byte[]{33,34,35,36};
			if(isLeft){
				adjustX=new byte[]{0,0,-10,10};
			}else{
				adjustX=new byte[]{-5,-10,0,15};
			}
			sx+=adjustX[index];
			curIndex=motion[index];
			if((++index)==motion.length){
				// Air attack of 4 frames, after which the role falls (status 15).
				setStatus((byte)15);
			}
			break;
		case 39:
			curIndex=0;
			// Landing resumes the run while a direction key is still held, otherwise goes idle.
			if(nextRun){
				setStatus((byte)21);
				break;
			}
			setStatus((byte)9);
			break;
		case 41:
			// Follow-up attack of 3 frames, reached only by the combo roll in status 10.
			motion=new byte[]{24,25,26};
			if(isLeft){
				adjustX=new byte[]{-64,-72,-79};
			}else{
				adjustX=new byte[]{0,0,9};
			}
			sx+=adjustX[index];
			curIndex=motion[index];
			if((++index)==motion.length){
				setStatus((byte)9);
			}
			roleMove(0, 1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Life bar: a 40 px background, then a filled part scaled by hp. Example: hp 150 of 600 gives
	 * 40*150/600 = 10 px; the multiply comes before the divide so small fractions are not lost.
	 */
	public void drawLifeBar(int x,int y){
		Tools.addObject(Tools.TYPE_RECT, x, y, 40, 5, true, 20, 15076904, 1000);
		Tools.addObject(Tools.TYPE_RECT, x, y, 40*hp/hp_max, 5, true, 20, 16247048, 1001);
	}
	
	/**
	 * Draws the current frame at sx, sy, which move() has set this tick. Each kind uses its own
	 * clip and frame tables.
	 */
	public void paint(){
		// during scripts only the player and the bosses are drawn
		if(engine.isScripe&&type!=TYPE_ROLE&&type!=TYPE_申公豹&&type!=TYPE_三太子&&type!=TYPE_龙王&&type!=TYPE_雷震子&&type!=TYPE_山大王)return;
		// lx, rx and ty are offsets for curIndex, so they are refreshed before drawing.
		getSize();
		// Enemies show a life bar 50 px above the feet while still in their post-hit cooldown,
		// except during talk.
		if(!engine.isScripe&&injureTime>0&&type!=TYPE_ROLE){
			if(MyGameCanvas.gameStatus!=MyGameCanvas.ST_TALK){
				drawLifeBar(x, y-50);
			}
		}
		switch (type) {
		case TYPE_ROLE:
			// blink while invulnerable after a hit
			if(injureTime>0&&injureTime%2==0&&MyGameCanvas.gameStatus!=MyGameCanvas.ST_MAP)return;
			// Standing and attack frames are shifted by the frame's indent. Running, jumping,
			// falling and skill 1 frames draw at sx unshifted.
			if(curStatus!=21&&curStatus!=5&&curStatus!=6&&curStatus!=15&&curStatus!=13){
				Tools.drawFrame((byte)76, sx+(isLeft?-rx:-lx), sy+5, isLeft, engine.imgRoleClip, engine.frameData[curIndex], 20);
				break;
			}
			Tools.drawFrame((byte)76, sx, sy+5, isLeft, engine.imgRoleClip, engine.frameData[curIndex], 20);
			break;
		case TYPE_土匪:
			if(hp<0)return;
			// The flip argument is isLeft for some kinds and !isLeft for others, so each kind's
			// sprite faces the right way.
			Tools.drawFrame((byte)23, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_土匪, engine.frame_土匪[curIndex], 20);
			break;
		case TYPE_野猪:
			if(hp<0)return;
			// Draws the clip_野猪 entry for curIndex at x, y+4 once for every five entries in
			// clip_野猪.
			for(int i=0;i<engine.clip_野猪.length;i+=5){
				Tools.addObject(24, x, y+4, engine.clip_野猪[curIndex], 36, !isLeft?(byte)1:(byte)0, 21);
			}
			break;
		case TYPE_龙王:
			if(hp<0)return;
			Tools.drawFrame((byte)59, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_龙王, engine.frame_龙王[curIndex], 20);
			break;
		case TYPE_飞刀兵:
			if(hp<0)return;
			sx+=isLeft?-lx:-rx;
			Tools.drawFrame((byte)25, sx, sy+5, !isLeft, engine.clip_飞刀兵, engine.frame_飞刀兵[curIndex], 20);
			break;
		case TYPE_斧头兵:
			if(hp<0)return;
			Tools.drawFrame((byte)21, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_斧头兵, engine.frame_斧头兵[curIndex], 20);
			break;
		case TYPE_鱼:
			// TYPE_鱼 and TYPE_海胆 hide only in status 19 and draw on layer 9 while dying, so the
			// sinking body stays visible.
			if(curStatus==19)return;
			Tools.addObject(27, sx, sy+5, engine.clip鱼[curIndex], 36, isLeft?(byte)0:(byte)1, curStatus==7?9:20);
			break;
		case TYPE_长枪海盗:
			if(hp<0)return;
			Tools.drawFrame((byte)32, sx+(isLeft?-lx:-rx), sy+5, isLeft, engine.clip_长枪海盗, engine.frame_长枪海盗[curIndex], 20);
			break;
		case TYPE_乌贼:
			if(hp<0)return;
			Tools.drawFrame((byte)93, sx+(isLeft?-lx:-rx), sy+5, isLeft, engine.clip_乌贼, engine.frame_乌贼[curIndex], 20);
			break;
		case TYPE_海胆:
			if(curStatus==19)return;
			Tools.addObject(31, sx+(isLeft?-lx:-rx), sy+5+ty, engine.clip_海胆[curIndex], 36, isLeft?(byte)0:(byte)1, curStatus==7?9:20);
			break;
		case TYPE_虾兵:
			if(hp<0)return;
			Tools.drawFrame((byte)94, sx+(isLeft?-lx:-rx), sy+5, isLeft, engine.clip_虾兵, engine.frame_虾兵[curIndex], 20);
			break;
		case TYPE_山神:
			if(hp<0)return;
			Tools.drawFrame((byte)78, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_山神, engine.frame_山神[curIndex], 20);
			break;
		case TYPE_符仙:
			if(hp<0)return;
			Tools.drawFrame((byte)30, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_符仙, engine.frame_符仙[curIndex], 20);
			break;
		case TYPE_三太子:
			if(hp<0)return;
			Tools.drawFrame((byte)82, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_三太子, engine.frame_三太子[curIndex], 20);
			break;
		case TYPE_山大王:
			if(hp<0)return;
			Tools.drawFrame((byte)77, sx+(isLeft?-lx:-rx), sy+5, isLeft, engine.clip_山大王, engine.frame_山大王[curIndex], 20);
			break;
		case TYPE_雷震子:
			if(hp<0)return;
			Tools.drawFrame((byte)56, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_雷震子, engine.frame_雷震子[curIndex], 20);
			break;
		case TYPE_申公豹:
			if(hp<0)return;
			Tools.drawFrame((byte)79, sx+(isLeft?-lx:-rx), sy+5, !isLeft, engine.clip_申公豹, engine.frame_申公豹[curIndex], 20);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Chosen skill for KEY_9; KEY_7 toggles it between 0 and 1.
	 */
	int skillnum=0;
	boolean nextDirisLeft;
	/**
	 * Held key codes by slot: left, right and KEY_7, with -999 meaning released; ctrlReleased
	 * matches against them.
	 */
	int[] key={-999,-999,-999};
	
	/**
	 * Key press handler for the player. It does nothing while dead or during a script; most
	 * actions start only from idle (9) or running (21).
	 */
	public void ctrl(int KeyCode){
		if(isAuto)return;
		if(engine.isScripe)return;
		switch (KeyCode) {
		case MyGameCanvas.KEY_RS:
			// Both menu keys clear the effect list before switching game state.
			engine.EffectV.removeAllElements();
			MyGameCanvas.setST(MyGameCanvas.ST_MENU_TOTAL);
			break;
		case MyGameCanvas.KEY_LS:
			MyGameCanvas.setST(MyGameCanvas.ST_MIDMENU);
			engine.EffectV.removeAllElements();
			break;
		case MyGameCanvas.KEY_OK:
		case MyGameCanvas.KEY_5:
			// Outside idle and running, this key extends a running combo from 3 to 7 to 15 frames,
			// or turns a jump into an air attack.
			if(curStatus!=9&&curStatus!=21){
				// pressing again during an attack extends the combo
				if(curStatus==10&&attackhit==3){
					attackhit=7;
					break;
				}
				if(curStatus==10&&attackhit==7){
					attackhit=15;
					break;
				}
				if(curStatus==6||curStatus==5){
					setStatus((byte)25);
				}
				break;
			}
			// From idle or running the order is: pick up an item, hand in a task, start a task or
			// talk, and only if none applies, attack.
			if(engine.canHitItem())break;
			if(engine.completeTask()){
				engine.upDataTask();
				break;
			}
			if(engine.initTask()||engine.checkTalk())break;
			setStatus((byte)10);
			attackhit=3;
			break;
		case MyGameCanvas.KEY_RIGHT:
		case MyGameCanvas.KEY_6:
			// The code is recorded so that releasing this key stops the run.
			key[1]=KeyCode;
			nextRun=true;
			nextDirisLeft=false;
			if(curStatus==9){
				isLeft=false;
				setStatus((byte)21);
				dir=1;
			}else if(curStatus==5||curStatus==6){
				isLeft=false;
				isJump=true;
			}
			break;
		case MyGameCanvas.KEY_LEFT:
		case MyGameCanvas.KEY_4:
			key[0]=KeyCode;
			nextRun=true;
			nextDirisLeft=true;
			if(curStatus==9){
				// In sky mode left does not turn the sprite; only dir changes.
				if(!isSky){
					isLeft=true;
				}
				setStatus((byte)21);
				dir=0;
			}else if(curStatus==5||curStatus==6){
				isLeft=true;
				isJump=true;
			}
			break;
		case MyGameCanvas.KEY_DOWN:
		case MyGameCanvas.KEY_8:
			if(curStatus==9){
				// Down from idle crouches (4), or moves down in sky mode.
				if(isSky){
					setStatus((byte)21);
					dir=3;
					break;
				}
				setStatus((byte)4);
			}
			break;
		case MyGameCanvas.KEY_UP:
		case MyGameCanvas.KEY_2:
			if(curStatus!=9&&curStatus!=21)break;
			if(isSky){
				setStatus((byte)21);
				dir=2;
				return;
			}
			// Jumping from a run carries sideways motion; jumping from idle goes straight up.
			if(curStatus==21){
				isJump=true;
			}else{
				isJump=false;
			}
			setStatus((byte)5);
			break;
		case MyGameCanvas.KEY_0:
			System.out.println("x:"+engine.role.x+"y:"+engine.role.y);
			break;
		case MyGameCanvas.KEY_1:
			if(curStatus!=9&&curStatus!=21)break;
			isJump=true;
			isLeft=true;
			setStatus((byte)5);
			break;
		case MyGameCanvas.KEY_3:
			if(curStatus!=9&&curStatus!=21)break;
			isJump=true;
			isLeft=false;
			setStatus((byte)5);
			break;
		case MyGameCanvas.KEY_7:
			key[2]=KeyCode;
			// Wraps back to 0 after 1, so each press toggles between the two skills.
			skillnum++;
			if(skillnum>1){
				skillnum=0;
			}
			break;
		case MyGameCanvas.KEY_9:
			// Skills need more than 30 mp and an idle or running role.
			if((curStatus!=9&&curStatus!=21)||mp<=30)break;
			switch (skillnum) {
			case 0:
				setStatus((byte)12);
				break;
			case 1:
				setStatus((byte)13);
				engine.addToVector(x+(isLeft?-30:-8), y+18, GameEngine.ROLE_FIRE_SKILL, isLeft, 10, 0, 56, 56, 0, GameEngine.roleShot);
				break;
			case 2:
				if(engine.canEle){
					engine.initEle();
				}
				break;
			default:
				break;
			}
			// 30 mp is taken after the switch for every skillnum, including when no skill started.
			mp-=30;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Key release handler. Releasing a direction key clears its slot, the held-run flag and
	 * isJump.
	 */
	public void ctrlReleased(int KeyCode){
		if(engine.isScripe)return;
		// The KEY_7 release only frees its slot and changes nothing else.
		if(key[2]==KeyCode){
			key[2]=-999;
			return;
		}
		if(key[0]==KeyCode){
			nextRun=false;
			key[0]=-999;
			isJump=false;
		}
		if(key[1]==KeyCode){
			nextRun=false;
			key[1]=-999;
			isJump=false;
		}
		// Checked for every released key except the KEY_7 one: a running, queued-running, wind-up
		// or crouching role goes idle, and a 1 px roleMove settles it on the ground.
		if(curStatus==21||nextStatus==21||curStatus==23||curStatus==4){
			setStatus((byte)9);
			roleMove(0, 1);
		}
	}
	
	private void drawFrame(int x,int y,int index,boolean isLeft){
		byte[] data=engine.frameData[index];
		for(int i=0;i<data.length;i+=5){}
	}
	
	/**
	 * Sets w, h and, for most kinds, lx and rx for the current frame. roleMove and paint call this
	 * before using them.
	 */
	public void getSize(){
		switch (type) {
		case TYPE_ROLE:
			getRoleSize();
			break;
		case TYPE_土匪:
			getZhuYaoSize();
			break;
		case TYPE_野猪:
			getPigSize();
			break;
		case TYPE_龙王:
			getLongSize();
			break;
		case TYPE_飞刀兵:
			getKnifeSize();
			break;
		case TYPE_斧头兵:
			getFutouSize();
			break;
		case TYPE_鱼:
			// TYPE_鱼 takes its box straight from columns 2 and 3 of its clip entry.
			w=engine.clip鱼[curIndex][2];
			h=engine.clip鱼[curIndex][3];
			break;
		case TYPE_长枪海盗:
			getHaidaoSize();
			break;
		case TYPE_乌贼:
			getWuzeiSize();
			break;
		case TYPE_海胆:
			getHaidanSize();
			break;
		case TYPE_虾兵:
			getXiaSize();
			break;
		case TYPE_山神:
			getShanshenSize();
			break;
		case TYPE_符仙:
			getFuxianSize();
			break;
		case TYPE_三太子:
			getTaiziSize();
			break;
		case TYPE_山大王:
			getShandaSize();
			break;
		case TYPE_雷震子:
			getLeiSize();
			break;
		case TYPE_申公豹:
			getShenSize();
			break;
		default:
			break;
		}
	}
	
	public void getRoleSize(){
		
		// roleindent columns: 0 left indent, 1 right indent, 2 top offset ty, 3 bottom offset by
		// (used by status 11).
		lx=engine.roleindent[curIndex][0];
		rx=engine.roleindent[curIndex][1];
		ty=engine.roleindent[curIndex][2];
		by=engine.roleindent[curIndex][3];
		w=24;h=36;
	}
	
	/**
	 * Set by InjureBoss on a kill; toStopStatus turns the next landing into the dying status.
	 */
	boolean isdead=false;
	
	int showHp,showMp,showMin_ak,showMax_ak,showDefend,showMagic_ak,showMagic_defend,equip_ak,equip_defend;

	/**
	 * Queues a status for the next move() and resets index, so setting the current status again
	 * restarts its animation.
	 */
	public void setStatus(byte status){
		// every killed enemy restores a little of the player's hp and mp
		if (status==7&&type!=TYPE_ROLE) {
			engine.role.hp+=5;
			engine.role.mp+=5;
			// Each heal is capped at the maximum.
			if(engine.role.hp>engine.role.hp_max){
				engine.role.hp=engine.role.hp_max;
			}	
			if(engine.role.mp>engine.role.mp_max){
				engine.role.mp=engine.role.mp_max;
			}
		}
		
		
		// a held direction key turns a return to standing into running
		if (status==9&&curStatus!=21&&nextRun) {
			isLeft=nextDirisLeft;
			nextStatus=21;
			index=0;
		} else {
			// Queued under nextStatus; curStatus keeps running until move() swaps them.
			index=0;
			nextStatus=status;
		}
	}
	
	/**
	 * Damage for this character from the player's attack. It applies only when idle or landing and
	 * not in cooldown. A kill sets isdead and grants exp but leaves the status for toStopStatus to
	 * change.
	 */
	public void InjureBoss(boolean isMagicHit){
		if(injureTime>0) return;
		if(hp<=0)return;
		// Only statuses 9 and 39 can be hit; any other status ignores the attack.
		if(curStatus!=9&&curStatus!=39)return;
		int hit=0;
		if(!isMagicHit){
			// Physical hit: engine.result over the player's min to max attack, minus defend.
			hit=engine.result(engine.role.min_attack,engine.role.max_attack)-defend;
		}else{
			// Magic hit: the player's magic_attack plus or minus an eighth, minus magic_defend.
			// Example: 160 against 50 gives a range of 90 to 130.
			hit=engine.result(engine.role.magic_attack-magic_defend-engine.role.magic_attack/8,
				engine.role.magic_attack+engine.role.magic_attack/8-magic_defend);
		}
		// Every landed hit deals at least 1, however high the defence.
		if (hit<1) {
			hit=1;
		}
		
		engine.AddBlastEffectList(x, y-h, GameEngine.EFFECT_NUMBER, 0, 0, hit);
		
		if(injureTime==0){
			hp-=hit;
			injureTime=4;
			// A kill grants exp at once; there is no hurt status or hit effect on a kill.
			if(hp<=0){
				isdead=true;
				upleavel(engine.role);
			}else{

				engine.AddBlastEffectList(x+(isLeft?7:10), y-7, GameEngine.EFFECT_HIT,(isLeft?1:0),0,0);
			}
		}
	}

	/**
	 * Damage for an enemy from the player, with the same hit formulas as InjureBoss. On a kill it
	 * plays the dying status and awards exp; otherwise it plays the hurt recoil and the hit
	 * effect.
	 */
	public void InjureEnemy(boolean isMagicHit){
		// bosses can only be hurt once their script stage has been reached
		if(type==TYPE_山大王&&engine.scripeData[1]!=1)return;
		if(type==TYPE_三太子&&(engine.scripeData[3]!=1||engine.taskID==11))return;
		if(type==TYPE_申公豹&&engine.scripeData[5]!=1)return;
		if(type==TYPE_雷震子&&engine.scripeData[6]!=1)return;
		if(type==TYPE_龙王&&engine.scripeData[8]!=1)return;
		if(injureTime>0)return;
		// No damage while dying, gone, or in statuses 11 to 13, or once hp is at or below 0.
		if(curStatus==7||curStatus==19||curStatus==12||curStatus==13||curStatus==11||hp<=0)return;
		int hit=0;
		if(!isMagicHit){
			// Example: a roll of 50 against defend 24 deals 26.
			hit=engine.result(engine.role.min_attack,engine.role.max_attack)-defend;
		}else{
			hit=engine.result(engine.role.magic_attack-magic_defend-engine.role.magic_attack/8,
				engine.role.magic_attack+engine.role.magic_attack/8-magic_defend);
		}
		if (hit<1) {
			hit=1;
		}
		
		engine.AddBlastEffectList(x, y-h, GameEngine.EFFECT_NUMBER, 0, 0, hit);
		
		if(injureTime==0){
			hp-=hit;
			injureTime=4;
			if(hp<=0){
				hp=0;
				// These kinds skip the generic death burst.
				if (type!=TYPE_申公豹&&type!=TYPE_雷震子&&type!=TYPE_龙王&&type!=TYPE_三太子&&type!=TYPE_乌贼&&type!=TYPE_海胆) {
					engine.AddBlastEffectList(x+5, y+10+5, GameEngine.EFFECT_ENEMY_DEAD,(isLeft?1:0),0,0);
				}				
				setStatus((byte)7);
				upleavel(engine.role);
			}else{
				// Attacks and wind-ups are not interrupted: the damage lands but the status stays.
				if (curStatus!=10&&curStatus!=23) {
					setStatus((byte)17);
				}
			
				engine.AddBlastEffectList(x+(isLeft?7:10), y-7, GameEngine.EFFECT_HIT,(isLeft?1:0),0,0);
			}
		}
	}
	
	/**
	 * Damage for the player from an enemy: ack minus def, at least 1, followed by 15 ticks of
	 * cooldown and blinking. Example: 100 against 30 takes 70 hp.
	 */
	public void InjureRole(int ack,int def){
		if(curStatus==7||curStatus==19||curStatus==12||curStatus==13)return;
		// No damage while dying, gone, or using skill 0 or 1.
		int hit=ack-def;
		if (hit<1) {
			hit=1;
		}
		
		if(injureTime==0){
			hp-=hit;
			// A much longer cooldown than the 4 enemies get, so the player cannot be hit several
			// times in a row.
			injureTime=15;
			if(hp<=0){
				setStatus((byte)7);
			}else{
				setStatus((byte)17);
				engine.AddBlastEffectList(x+(isLeft?7:10), y-7, GameEngine.EFFECT_HIT,(isLeft?1:0),0,0);
			}
		}
	}
	
	/**
	 * Heavy physical hit on an enemy, with the same boss gates as InjureEnemy. It deals twice the
	 * roll minus defend and knocks the target back (40) instead of the hurt recoil. It calls no
	 * upleavel, so a kill here grants no exp.
	 */
	public void Injure2(){
		if(type==TYPE_山大王&&engine.scripeData[1]!=1)return;
		if(type==TYPE_三太子&&engine.scripeData[3]!=1)return;
		if(type==TYPE_申公豹&&engine.scripeData[5]!=1)return;
		if(type==TYPE_雷震子&&engine.scripeData[6]!=1)return;
		if(type==TYPE_龙王&&engine.scripeData[8]!=1)return;
		if(injureTime>0)return;
		if(curStatus==7||curStatus==19||curStatus==12||curStatus==13)return;
		// The doubling comes after the defence, so the minimum still applies: a roll of 30 against
		// defend 24 gives 12.
		int hit=(engine.result(engine.role.min_attack,engine.role.max_attack)-defend)*2;
		if (hit<1) {
			hit=1;
		}
		
		
		if(injureTime==0){
			hp-=hit;
			injureTime=4;
			if(hp<=0){
				hp=0;
				if (type!=TYPE_申公豹&&type!=TYPE_雷震子&&type!=TYPE_龙王&&type!=TYPE_三太子&&type!=TYPE_乌贼&&type!=TYPE_海胆) {
					engine.AddBlastEffectList(x, y+10, GameEngine.EFFECT_ENEMY_DEAD,(isLeft?1:0),0,0);
				}	
				setStatus((byte)7);
			}else{
				
				// Knock-back replaces the current status even in the middle of an attack.
				setStatus((byte)40);
				engine.AddBlastEffectList(x+(isLeft?7:10), y-7, GameEngine.EFFECT_HIT,(isLeft?1:0),0,0);
			}
		}
	}
	
	/**
	 * Player base stats for a level. Example at level 10: hp_max 500, mp_max 300, attack 100,
	 * defend 50, magic_attack 220, magic_defend 50, exp_up 310.
	 */
	public void initProp(int level){
		hp_max=300+level*20;					
		mp_max=100+level*20;
		attack=20+level*8;
		defend=level*5;
		magic_attack=20+level*20; 
		magic_defend=level*5;
		exp_up=level*level*3+10;
	}
	/**
	 * A value above 51 makes dead() drop exactly this item.
	 */
	int itemNo=-1;
	/**
	 * temp counts AI calls. isAttack allows one attack: it is cleared when an attack starts, set
	 * on every rightward patrol tick, and set going left only when turning at startPosX.
	 */
	int temp;boolean isAttack;
	/**
	 * Sets up an enemy from one row of level data: 0 x, 1 y, 2 type, 3 facing (nonzero means
	 * left), 4 patrol width, 5 level. Bosses get their own stats and return early.
	 */
	public void initEnemy(short []enemyData){
		// The first rest length comes from engine.result(15,25), and AI_3 rolls a new one after
		// each rest.
		waitTime=engine.result(15,25);
		sx=x=enemyData[0];
		y=enemyData[1];
		sy=y;
		type=(byte)enemyData[2];
		
		// Any nonzero value faces the enemy left.
		if(enemyData[3]==0){
			isLeft=false;
		}else{
			isLeft=true;
		}
		// bound is the patrol width to the right of startPosX; TYPE_斧头兵 also uses its parity to
		// pick attack frames.
		bound=enemyData[4];
		curStatus=21;
		
		startPosX=(short)x;
		startPosY=(short)y;
		
		switch (type) {
		case TYPE_土匪:
		case TYPE_野猪:
		case TYPE_长枪海盗:
			setStatus((byte)21);
			speed=2;
			break;	
		// Boss stats at level 10: hp_max 1500, mp_max 110, attack 250, defend 100, magic_attack
		// 150, exp 60.
		case TYPE_龙王:
		case TYPE_三太子:
		case TYPE_山大王:
		case TYPE_雷震子:
		case TYPE_申公豹:
			setStatus((byte)9);
			speed=6;isLeft=true;
			level=enemyData[5];
			hp_max=1000+level*50;					
			mp_max=60+level*5;
			attack=100+level*15;
			defend=level*10;
			magic_attack=50+level*10; 
			magic_defend=level*5;
			exp=level*6;
			hp=hp_max; 
			nextRun=false;
			return;
		// Both curStatus and nextStatus are 10, so the first move() keeps this start.
		case TYPE_鱼:
			curStatus=10;
			setStatus((byte)10);
			break;	
		case TYPE_符仙:
			setStatus((byte)21);
			speed=2;
			// curStatus is already 21, so move() keeps this start index.
			index=3;
			break;
		default:
			setStatus((byte)21);
			speed=6;
			break;
		}   
		
		
		// Normal enemy stats at level 10: hp_max 360, attack 240, defend 80, magic_attack 280, exp
		// 30.
		level=enemyData[5];
		hp_max=60+level*30;					
		mp_max=60+level*5;
		attack=level*20+40;
		defend=level*8;
		magic_attack=80+level*20; 
		magic_defend=level*8;
		exp=level*3;
		hp=hp_max; 
		nextRun=false;
		// These two kinds hit softer: 180 instead of 240 at level 10.
		if (type==TYPE_野猪||type==TYPE_鱼) {
			attack=level*15+30;		
		} 
		
	}
	/**
	 * Keeps the enemy in status 10 by queueing it whenever another status is current, so hurt or
	 * rest lasts only one tick before the charge resumes.
	 */
	public void AI_2(GameInterface emy,GameInterface role,int attackBound){
		
		if(hp<=0) return;
		int ex=emy.x+emy.w/2,
		rx=role.x+role.w/2;
		if (curStatus!=10) {
			
			setStatus((byte)10);
		}
		
	}
	
	/**
	 * Length in ticks of the current rest; AI_3 rolls a new one after each rest.
	 */
	int waitTime=20;
	/**
	 * Patrol and attack logic shared by most enemy kinds. It walks between startPosX and
	 * startPosX+bound, rests now and then, and winds up an attack (23) when the player comes
	 * close. emy is always this instance in the shown callers.
	 */
	public void AI_3(GameInterface emy,GameInterface role,int attackBound){
		
		if(hp<=0) return;
		int ex=emy.x+emy.w/2,
		rx=role.x+role.w/2;
		
		
		temp++;
				
		switch (emy.curStatus) {
		case 21:
			// now and then stop to rest
			if (++index==20) {				
				index=0;
				if (engine.isSuccess(50)) {				
					setStatus((byte)42);
				}
			}
			// attack when the role is inside the patrol range and close enough
			if ((rx<=emy.startPosX+emy.bound+30&&rx>=emy.startPosX-emy.bound&&Math.abs(role.y-emy.y)<30)&&isAttack&&
				Math.abs(ex-rx)<attackBound) {		
					// Faces the player before the wind-up. When both centres are equal neither
					// branch runs and patrol continues.
					if (ex>rx) {
						isLeft=true;
						setStatus((byte)23);
						isAttack=false;
						return;
					} else if (ex<rx){
						isLeft=false;
						isAttack=false;
						setStatus((byte)23);
						return;
					}
			}
			
			// Turning is based on the centre: with startPosX 200 and bound 100 it turns right
			// below 200 and left above 300.
			if (emy.isLeft) {
				if (ex<startPosX) {					
					emy.isLeft=false;
					isAttack=true;
				}else{
					enemyMove(-emy.speed, 1);
				}
			}else {
				isAttack=true;
				if (ex>startPosX+bound) {				
					emy.isLeft=true;
				}else {
					enemyMove(emy.speed, 1);
				}					
			}
			break;
		case 42:
			// index counts the rest ticks, since move() reset it when rest began. Afterwards
			// patrol resumes, with a 50% flip of facing.
			if (++index==waitTime) {				
				setStatus((byte)21);
				if (engine.isSuccess(50)) {				
					isLeft=!isLeft;
				}
				waitTime=engine.result(15,25);
			}		
			
			break;
		}
	}
	
	/**
	 * Moves an enemy mx px sideways. It walks only over solid ground with no slope at the feet or
	 * head, and turns back towards startPosX at walls and gaps.
	 */
	public void enemyMove(int mx,int my){
		int dx=x+mx+w/2;
		// The probe is the centre column after the move, tested at the feet y+my and at the head
		// y+my-h.
		if(!engine.map.canFall(dx, y+my)&&!engine.map.canSlant_LEFT(dx, y+my)&&!engine.map.canSlant_RIGHT(dx, y+my)&&
				!engine.map.canSlant_LEFT(dx, y+my-h)&&!engine.map.canSlant_RIGHT(dx, y+my-h)){
			// Walls are tested 12 px above the feet. On a wall the enemy faces back towards
			// startPosX and steps away instead.
			if(engine.map.canRun(dx, y-12)){
				x+=mx;			
			}else{				
				// x+=mx or x-=mx is relative to the sign of mx. Example: mx=-5 left of startPosX
				// faces right and still adds -5.
				if(dx<startPosX){
					isLeft=false;
					x+=mx;
				}else{
					isLeft=true;
					x-=mx;
				}
			}
			return;
		}else{
			// snap onto the tile below
			y=(short)((y+my)/24*24-1);
			if (dx<startPosX) {
				isLeft=false;
				x+=mx;
			}else{
				isLeft=true;
				x-=mx;
			}
		}
	}
	
	
	

}
