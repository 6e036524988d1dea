/**
 * Runs and draws enemies of types 0, 1 and 2, each holding a status code in curStatus and a tick
 * count in index. initEnemy sets an instance up from a short record. Each tick, move() advances
 * the animation frame for the type and status, calls an AI routine that walks, turns or re-states
 * the enemy, and leaves the draw point in sx and sy. paint() then switches an enemy with no health
 * to its death status, adjusts the draw point for the frame and hands each body piece to
 * Tools.addObject, with piece sizes taken from the static rectangle tables. setStatus restarts
 * index at zero, which every animation sequence relies on, and all instances share one static
 * GameEngine, so an Enemy must be constructed before enemyMove or any AI routine runs.
 */
public final class Enemy extends GameInterface {
    /**
     * Shared by every Enemy and set only by the first constructor call; later constructors keep
     * the stored engine and ignore their argument. enemyMove and the AI routines reach the map,
     * the role and the time through it.
     */
    static GameEngine engine;
    /**
     * Frame number picked by move() from the current motion array and read by paint() to choose
     * the body layout and size; it runs 0–12 for type 0, 0–7 for type 1 and 0–5 for type 2.
     */
    byte curIndex;
    //-------------
    byte posIndex;//记录当前的ARRY的位置。
    boolean isHit;
    public static final byte RoadLine = -5;
    
    //记录动作帧的数据
    static byte[][] moveMotion = new byte[12][];
    //攻击动作
    static byte[][] AttackMotion = new byte[12][];
    //--------------
    boolean isShowLife;
    /**
     * Only stores the engine; position, type and stats stay unset until initEnemy is called.
     */
    public Enemy(GameEngine GE) {
        if(engine == null){
            engine = GE;
        }
    }
    
    
    /**
     * Draws a 40-pixel health bar at a fixed screen offset: a red full-width rectangle first, then
     * a yellow one scaled to the remaining health by integer division, e.g. hp 35 of hp_max 70
     * gives 40 * 35 / 70 = 20 pixels.
     */
    public static final void drawLife(GameInterface emy) {
        Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX, GameMap.setOffY + 200, 40, 5, true, 36, 0xff0000, 60);
        Tools.addObject(Tools.TYPE_RECT, GameMap.setOffX, GameMap.setOffY + 200, 40 * emy.hp / emy.hp_max, 5, true, 36, 0xffff00, 61);
    }
    //-----------------------------BOSS怪--------------
    static byte[][] imgBossData = {
        //--------大树怪物------------------//
        //x,y,w,h
        {
            0, 0, 15, 29//手
        },
        {
            15, 0, 20, 22//手
        },
        {
            35, 0, 28, 16//头部
        },
        {
            36, 16, 24, 12//脚
        },
        {
            50, 29, 11, 10//陷阱
        },
        {
            63, 0, 13, 25 //youshou
        },
        {
            0, 29, 9, 10 //zuo1 shou
        },
        {
            11, 29, 9, 10 //you2jiao
        },
        {
            22, 29, 3, 10 //zuo2 jiao
        },
        {
            27, 29, 5, 10 //zuo2shou
        },
        {
            34, 30, 9, 9
        },
        {
            45, 32, 3, 7 //zuo1jiao
        },
        {
            63, 27, 6, 12 //头
        },
        {
            71, 28, 4, 11 //身体                
        }
    };
    //-----------------------------怪物牛------------------------------------
    static byte[][] imgEnemy2Data = {
        {
            0, 0, 24, 36 //she2
        },
        {
            24, 0, 30, 23 //shen1
        },
        {
            26, 23, 24, 13 //shen2
        },
        {
            35, 36, 23, 4 //yao
        },
        {
            0, 37, 13, 11 //ni
        },
        {
            13, 37, 7, 11 //nihou
        },
        {
            20, 37, 8, 3 //you
        },
        {
            20, 40, 14, 5 //zuo2
        },
        {
            21, 45, 14, 3 //zuo12
        },
        {
            36, 40, 15, 8 //zuo1_
        },
        {
            58, 34, 3, 14 //sheyou
        },
        {
            52, 41, 4, 5 //maoyou2
        },
        {
            61, 34, 10, 12 //si
        },
        {
            54, 0, 16, 13 //tou
        },
        {
            54, 13, 17, 12 //shen
        },
        {
            54, 25, 16, 9 //shen2
        }
    };
    /**
     * Facing recorded by initEnemy; the shown methods change isLeft freely but leave this value as
     * first set.
     */
    boolean startIsLeft;   //事先记录开始面朝方向
    /**
     * Reads a record of at least six values: [0] x, [1] y, [2] type, [3] facing (0 means right,
     * any other value left), [4] patrol width, [5] level passed to initProp. The starting position
     * is kept in startPosX and startPosY as the patrol anchor, and the status starts at 0x15, the
     * looping status that every move() branch animates.
     */
    public void initEnemy(short[] enemyData) {
        x = enemyData[0];//
        y = enemyData[1];
      //-------属性-----
        type = (byte) enemyData[2];//
        //方向
        if (enemyData[3] == 0) {
            isLeft = false;
        } else {
            isLeft = true;
        }
        startIsLeft = isLeft;//事先记录开始面朝方向
        // For AI_3 this is the width of the patrol strip to the right of startPosX; for AI_boss it
        // is half the width of the window in which the role is looked for.
        bound = enemyData[4];//怪物左右移动的区域

        //-------属性-----
        curStatus = 0x15;
        startPosX = (short) x;
        startPosY = (short) y;
        isShowLife = false;
        // initProp runs before the type switch so the fixed attack of 50 for type 5 is not
        // overwritten by the level formula.
        initProp(enemyData[5]);
        //--------动作帧-----------------
        switch (type) {
            // Types 0–2 enter 0x15 (21) through setStatus, which also zeroes index; type 3 enters
            // 0x09 (9); types 4 and 5 keep the 0x15 set above and only get a speed.
            case 0:
                setStatus((byte) 21);
                // speed is read only by AI_3 and AI_boss; AI_1 walks a fixed 4 pixels per tick.
                speed = 2;
                break;
            case 1:
                setStatus((byte) 21);
                speed = 5;
                break;
            case 2:
                setStatus((byte) 21);
                speed = 2;
                break;
            case 3:
                setStatus((byte) 9);
                speed = 5;
                break;
            case 4:
                speed = 2;
                break;
            case 5:
                speed = 5;
                attack = 50;
                break;
        }
        //--------------------------------------
        // hp is filled after initProp so every enemy starts at full health.
        hp = hp_max;
    }
    /**
     * 根据level 等级，初始化怪物的附加属性
     *
     * @param level
     */
    public void initProp(int level) {
        // Every stat grows linearly with level, e.g. level 3 gives hp_max and mp_max 90, attack,
        // defend and magic_defend 30, magic_attack 86 and exp 15; level 0 leaves attack, defend,
        // magic_defend and exp at zero. Only maxima are set here, so the caller fills hp
        // afterwards.
        hp_max =                 60+level*10;
        mp_max =                 60+level*10;
        attack =                 level*10;
        defend =                 level*10;
        magic_attack =           50+level*12;
        magic_defend =           level*10;
        exp =                    5*level;
    }
    
    //Enemy 怪物帧数据
    static byte[][] imgEnemy1Data = {
        //x,y,w,h
        {
            0, 0, 19, 16 //0 tou1
        },
        {
            20, 0, 41, 19//swrod
        },
        {
            61, 0, 20, 18//gun
        },
        {
            82, 0, 11, 21//zhangpeng
        },
        {
            0, 16, 15, 20//shou2
        },
        {
            15, 17, 14, 15//tou2
        },
        {
            29, 20, 14, 22 //jiao1
        },
        {
            44, 20, 20, 17// shazi
        },
        {
            66, 19, 11, 17//you1
        },
        {
            77, 22, 16, 15// zuo1
        },
        {
            0, 37, 14, 22 //shen2
        },
        {
            15, 33, 13, 26//shen3
        },
        {
            29, 44, 6, 13 //you1
        },
        {
            35, 44, 8, 14 //zuo2
        },
        {
            43, 37, 50, 6 //jilizhang
        },
        {
            43, 43, 26, 10//nhou1
        },
        {
            69, 43, 24, 11// houkou
        },
        {
            45, 54, 46, 4//kuhou1
        },
        {
            0, 59, 47, 12 //qiannao
        },
        {
            48, 58, 11, 12 //shou
        },
        {
            60, 58, 12, 10 //shou2
        },
        {
            74, 59, 16, 9//zhuokuo
        },
        {
            0, 71, 14, 10 //qianshou
        },
        {
            15, 71, 11, 9 //you_qianshou
        },
        {
            27, 71, 14, 9 //shou3
        },
        {
            41, 71, 16, 9//shou4
        },
        {
            58, 72, 10, 8 //shou5
        },
        {
            69, 69, 14, 8 //dianjiao1
        },
        {
            0, 81, 10, 9 //dianjio1you2
        },
        {
            11, 81, 10, 9 //qnajio1
        },
        {
            22, 80, 9, 10 //kuhou2
        },
        {
            32, 82, 10, 8 //shoutou1
        },
        {
            43, 80, 12, 10 //shoutou2
        },
        {
            55, 83, 9, 6 //jiao11
        },
        //-----------------lose weapon----------------                 
        {
            69, 43, 13, 10//luozhang
        },
        {
            82, 43, 11, 11// gun01                
        }
    };
    byte lastStatus = 0;//上次状态

    /**
     * 改变状态
     *
     * @param status
     */
    public void setStatus(byte status) {
        // Restarting index at 0 makes the next move() tick show the first frame of the new
        // status's motion array, so a short array is never read with an index left over from a
        // longer one.
        index = 0;
        curStatus = status;
        //--------------------------------
        if (curStatus == 0x07) {
            switch (type) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    }
    /**
     * 敌人移动公共函数
     * @param emy               移动的敌人
     * @param mx                x 方向
     * @param my                y 方向
     */
    public static void enemyMove(GameInterface emy, int mx, int my){
        // Probes the map one step ahead at the leading edge: the left edge x + mx when moving
        // left, the right edge x + mx + w otherwise (mx of 0 counts as right), e.g. x 100, w 24,
        // mx 4 probes x 128. If the ground there can be fallen through, the enemy turns instead of
        // stepping, so it does not walk off a ledge.
        if((engine.map.canFall(emy.x + mx +(mx < 0 ? 0 : emy.w), emy.y))){  //检测悬空
            emy.isLeft = !emy.isLeft;
        }else{
        	// The wall check is made 12 pixels above y; a blocked step also only flips isLeft, and
        	// the caller's next tick walks the other way.
        	if((engine.map.canRun(emy.x + mx +(mx < 0 ? 0 : emy.w), emy.y - 12))){//检测碰撞
                emy.x += mx ;
            }else{
                emy.isLeft = !emy.isLeft;
            }
        }
    }
    /**
     * Tick counter shared by the AI routines: each call adds one, AI_1 uses it as a 30-tick wait
     * in 0x09 and AI_boss as an attack cooldown.
     */
    int temp = 0;
    /**
     * AI for type 1. It has no patrol strip: in 0x15 and 0x0a it walks 4 pixels per tick and turns
     * only where enemyMove finds a ledge or wall. It never advances index itself; move() does
     * that.
     */
    public void AI_1(GameInterface emy, GameInterface role, int attackBound) {
        // A dead enemy does nothing here; its death sequence is driven by move() alone.
        if (hp <= 0) {
            return;
        }

        // Centres of the two bodies, used to decide which side the role is on.
        int ex = emy.x + emy.w / 2;
        int rx = role.x + role.w / 2;
        temp++;
        //-------------------------------------------------------------------
        switch (emy.curStatus) {
            case 0x15://AI - DAO
                enemyMove(this, isLeft ? -4 :  4, 0);
                break;
            case 0x11://AI - JUMP
                // move() raises index in status 0x11 for type 1, so on the tick index reaches 4
                // the enemy turns to face the role, one tick before move() returns it to 0x15.
                switch (index) {
                    case 4:
                        if (ex > rx) {
                            emy.isLeft = true;
                        } else {
                            emy.isLeft = false;
                        }
                        break;
                }
                break;
            case 0x09://AI-Cerry
                // Waits until temp reaches 30, then switches to 0x0a (10), which walks like 0x15;
                // the count starts from whatever temp already holds, since nothing here resets it
                // on entry.
                if (temp >= 30) {
                    temp = 0;
                    setStatus((byte) 10);
                }
                break;
            case 0x0a://AI-Cerry
                enemyMove(this, isLeft ? -4 :  4, 0);
                break;
        }
    }
    
    /**
     * Lets AI_3 start one attack per patrol leg: cleared when an attack starts, set again when the
     * enemy turns at either end of its strip or finishes 0x11.
     */
    boolean isAttack = true;
    /**
     * AI for types 0 and 2: walks back and forth between startPosX and startPosX + bound and
     * starts an attack (0x0a) when the role is close, level with it and in front of it.
     */
    public void AI_3(GameInterface emy, GameInterface role, int attackBound) {
        if (hp <= 0) {
            return;
        }
        int ex = emy.x + emy.w / 2;
        int rx = role.x + role.w / 2;
        temp++;
        switch (emy.curStatus) {
            case 0x11://AI - JUMP
                // In this routine index is advanced here; at 4 the enemy faces the role, re-arms
                // the attack and returns to 0x15.
                switch (++index) {
                    case 4://空中脚1
                        isAttack = true;
                        if (ex > rx) {
                            emy.isLeft = true;
                        } else {
                            emy.isLeft = false;
                        }
                        setStatus((byte) (0x15));
                        break;
                }
                break;
            case 0x15://AI - DAO
                // The role's centre must lie between startPosX - bound and startPosX + bound + 30
                // and its y within 10 pixels of the enemy's, e.g. startPosX 100 and bound 80
                // accept centres 20 to 210.
                if (rx <= emy.startPosX + emy.bound + 30 && rx >= emy.startPosX - emy.bound
                        && role.y >= emy.y - 10 && role.y <= emy.y + 10 && isAttack) {
                    // Attacks only when the gap is under attackBound and the enemy already faces
                    // the role: ex 200, rx 160, attackBound 60 and facing left give a gap of 40
                    // with ex > rx, so it switches to 0x0a (10). Returning skips the walk for this
                    // tick.
                    if(Math.abs(ex - rx) < attackBound && isLeft && ex > rx) {    //limit the attack distance
                        setStatus((byte) 10);
                        isAttack = false;
                        return;
                    }else if(Math.abs(ex - rx) < attackBound && !isLeft && ex < rx){
                        isAttack = false;
                        setStatus((byte) 10);
                        return;
                    }

                    
                }
                // Turning compares the body centre with the strip ends, e.g. startPosX 100 and
                // bound 80 turn the enemy right once ex drops below 100 and left once ex passes
                // 180. The turning tick does not move, and enemyMove may turn it earlier at a
                // ledge or wall.
                if (emy.isLeft) {
                    if (ex < startPosX) {
                        emy.isLeft = false;
                        isAttack = true;
                    } else {
                        enemyMove(this, -emy.speed, 0);
                    }
                } else {
                    if (ex > startPosX + bound) {
                        emy.isLeft = true;
                        isAttack = true;
                    } else {
                        enemyMove(this, emy.speed, 0);

                    }
                }
                break;
        }
    }
    /**
     * Walks across the visible screen in 0x15, switches to 0x0a when the role is in reach and to
     * 0x16 when it turns at a screen edge, and in 0x16 moves vertically toward the role; 0x11
     * decides between a 0x09 phase and walking. Movement here changes x and y directly, with no
     * map checks.
     */
    public void AI_boss(GameInterface emy, GameInterface role, int attackBound) {

        if (hp <= 0) {
            return;
        }
        int ex = emy.x + emy.w / 2;
        int rx = role.x + role.w / 2;
        temp++;
        switch (emy.curStatus) {
            case 0x09://AI - DAO
                // index counts ticks in 0x09; at 6 the boss faces the role and returns to 0x15.
                // temp is set to 20 (0x14), and since each call adds one before the check, the
                // cooldown temp > 20 has already passed on the next call.
                switch (++index) {
                    case 6://
                        temp = 0x14;
                        if (ex > rx) {
                            emy.isLeft = true;
                        } else {
                            emy.isLeft = false;
                        }
                        setStatus((byte) (0x15));
                        break;
                }
                break;
            case 0x11://树怪特技，根据角色的朝向选择
                // 0x09 is chosen when the role faces away from the boss: the boss is right of the
                // role and the role faces left, or left of it and the role faces right; otherwise
                // it goes back to walking.
                if (ex > rx && role.isLeft) {
                    setStatus((byte) (0x09));
                } else if (ex < rx && !role.isLeft) {
                    setStatus((byte) (0x09));
                } else {
                    setStatus((byte) (0x15));
                }
                break;
            case 0x15://AI - DAO
                // An attack needs the role's centre within bound of startPosX, role.y between y -
                // 10 and y + 100, a gap under attackBound, the boss facing the role, and temp
                // above 20; temp is zeroed so the cooldown starts again.
                if (rx <= emy.startPosX + emy.bound && rx >= emy.startPosX - emy.bound && role.y >= emy.y - 10
                        && role.y <= emy.y + 100 && Math.abs(ex - rx) < attackBound
                        && ((isLeft && ex > rx) || (!isLeft && ex < rx)) && temp > 20) {
                    setStatus((byte) 0x0a);
                    temp = 0;
                    return;
                }
                // This walk follows the screen, not the start point: the boss turns at the
                // camera's left edge setOffX and at setOffX + SCREEN_WIDTH - 39, and each turn
                // switches to 0x16.
                if (emy.isLeft) {
                    //按照屏幕的范围移动
                    if (ex < GameMap.setOffX) {
                        emy.isLeft = false;
                        setStatus((byte) 0x16);
                    } else {
                        emy.x -= emy.speed;
                    }
                } else {
                    if (ex > GameMap.setOffX + MyGameCanvas.SCREEN_WIDTH - 39) {
                        emy.isLeft = true;
                        setStatus((byte) 0x16);
                    } else {
                        emy.x += emy.speed;
                    }
                }
                break;
            case 0x16:
                // Steps 10 pixels per call toward the role's y and snaps to it once within 10,
                // e.g. from y 150 toward 125: 140, 130, then 125. Nothing in this routine leaves
                // 0x16.
                if(Math.abs(role.y - emy.y) <= 10){
                    emy.y = role.y;
                }else if(emy.y - role.y > 10){
                    emy.y -= 10;
                }else{
                    emy.y += 10;
                }
                break;
        }
    }
    /**
     * Per-tick update: picks curIndex from the motion array of the current status, advances index
     * and, at the end of a sequence, loops or moves to the next status, then runs the type's AI
     * and stores the draw point in sx and sy. It must run before paint(), which reads curIndex, sx
     * and sy.
     */
    public void move() {
        byte[] motion = null;//记录当前敌人的帧数据:用户管理敌人的动作
        byte[] adjustX = null;//用户调整敌人动作时，实现敌人帧动画的偏移
        byte[] adjustY = null;
        // sx and sy are cleared so each branch sets them fresh from x and y; paint() shifts sx
        // further for type 0.
        sx = 0;
         sy = 0;
        switch (type) {
            case 0:
                //------------
                switch (curStatus) {
                    case 0x15://AI - DAO
                        motion = new byte[]{0, 1, 2, 3};
                        // curIndex is read before index is increased, so index must already be
                        // inside the array; setStatus ensures this by starting at 0.
                        curIndex = motion[index];
                        if (++index == motion.length) {
                            index = 0;
                        }
                        break;
                    case 0x0a:
                        // Five-frame attack 3, 4, 5, 6, 3, then back to 0x15 on the same tick, so
                        // AI_3 below already sees 0x15; isAttack is still false, so no new attack
                        // starts at once.
                        motion = new byte[]{3, 4, 5, 6, 3};
                        curIndex = motion[index];
                        if (++index == motion.length) {
                            setStatus((byte) 0x15);
                        }
                        break;
                    case 0x07:
                        // Death sequence of 13 ticks: frames 7 to 11, then 10 and 11 again, then
                        // frame 12 held for six ticks.
                        motion = new byte[]{7,8,9,10,11,10,11,12,12,12,12,12,12};
                        curIndex = motion[index];
                        
                        //记录爆炸的位置x,y，在addItem 的时候使用。
                        int x = this.x;
                        int y = this.y;
                            // On the last tick the status becomes 0x13, which paint() treats as
                            // gone, the role gains this enemy's exp, and engine.addItem is called
                            // at the saved position with engine.time % 50 and engine.time % 4 as
                            // its last arguments.
                            if (++index == motion.length) {
                                    setStatus((byte) 0x13);
                                    this.engine.role.exp += this.exp;
                                //---------------------------------
                                engine.addItem(x, y, engine.time % 50, engine.time % 4);
                                }
                        
                        break;
                }
                // AI_3 runs after the animation step, so a status changed above is handled in the
                // same tick; while hp is 0 or less it returns at once.
                AI_3(this, engine.role, 60);
                //-------------------------------------------
                sx = x;
                sy = y;
                break;
            case 1:
                switch (curStatus) {
                    case 0x15://AI - DAO
                        // Three-frame loop 1, 2, 3, restarting at the first entry.
                        motion = new byte[]{1, 2, 3};
                        curIndex = motion[index];
                        if (isLeft) {
                            adjustX = new byte[]{-5, 2, -2, 0};
                        } else {
                            adjustX = new byte[]{0, 2, 0, 2};
                        }
                        if (++index == motion.length) {
                            index = 0;
                        }
                        sx = x;
                        sy = y;
                        break;
                    case 0x23:
                        // Holds frame 7 for 50 ticks, counted by index, then starts the 0x24
                        // sequence.
                        curIndex = 7;
                        if (++index == 50) {
                            setStatus((byte) 0x24);
                        }
                        sx = x;
                        sy = y;
                        break;
                    case 0x24:
                        // Eight ticks going from frame 7 back to frame 0, then back to 0x15.
                        motion = new byte[]{7, 6, 6, 5, 5, 4, 4, 0};
                        curIndex = motion[index];
                        if (isLeft) {
                            adjustX = new byte[]{0, 0, 0, 0, -7, 0, 0, 3};
                        } else {
                            adjustX = new byte[]{0, 0, -1, 0, 1, 0, 6, 0};
                        }
                        if (++index == motion.length) {
                            setStatus((byte) 0x15);
                        }
                        sx = x;
                        sy = y;
                        break;
                    //-----------------------------------------------
                    case 0x11://junfu
                        // Counts 5 ticks without changing curIndex, then returns to 0x15; AI_1
                        // turns the enemy toward the role when index reaches 4.
                        if (++index == 5) {
                            this.setStatus((byte) 0x15);
                        }
                        sx = x;
                        sy = y;
                        break;
                    case 0x07:
                        // Type 1 does not leave play here: after 11 ticks of frames 0, 4, 4, 5, 5,
                        // 6, 6, 7, 7, 7, 7 it enters 0x23 with hp refilled, lies on frame 7 for 50
                        // ticks and rises through 0x24 back to 0x15. No type 1 branch reaches
                        // 0x13.
                        motion = new byte[]{0, 4, 4, 5, 5, 6, 6, 7, 7, 7, 7};
                        curIndex = motion[index];
                        if (isLeft) {
                            adjustX = new byte[]{3, 0, 0, -7, 0, 0, 0, 0, 0, 0, 0};
                        } else {
                            adjustX = new byte[]{0, 6, 0, 1, 0, -1, 0, 0, 0, 0, 0};
                        }
                        // These offsets move the enemy itself, so over the sequence x shifts by -4
                        // when facing left and +6 when facing right.
                        x += adjustX[index];
                        if (++index == motion.length) {
                            this.setStatus((byte) 0x23);
                            hp = hp_max;
                        }
                        sx = x;
                        sy = y;
                            break;
                }
                {                    
                    // AI_1 returns while hp is 0 or less, so it acts again only after the refill
                    // at the end of 0x07.
                    AI_1(this, engine.role, 80);
                }
                break;
            case 2:
                switch (curStatus) {
                    case 0x15://AI - DAO
                        motion = new byte[]{0, 1, 0, 2};
                        curIndex = motion[index];
                        if (++index == motion.length) {
                            index = 0;
                        }
                        break;
                    case 0x0a:
                        // Nine-tick attack whose offsets are added to x, so one attack moves the
                        // enemy 10 pixels left when facing left and 2 pixels right when facing
                        // right.
                        motion = new byte[]{3, 3, 4, 4, 5, 5, 5, 5, 5};
                        curIndex = motion[index];
                        if (isLeft) {
                            adjustX = new byte[]{0, 0, -2, 0, -8, 0, 0, 0, 0};
                        } else {
                            adjustX = new byte[]{0, 0, 2, 0, 0, 0, 0, 0, 0};
                        }
                        x += adjustX[index];
                        if (++index == motion.length) {
                            setStatus((byte) 0x15);
                        }
                        break;
                    //-----------------------------------------------
                    case 0x07:
                        // Type 2 has no death animation: it goes straight to 0x13 on the first
                        // death tick and, unlike type 0, gives no exp and drops no item.
                        index++;

                        setStatus((byte) 0x13);
                        break;
                }

                AI_3(this, engine.role, 80);

                // sx was zeroed above, so this amounts to sx = x.
                sx += x;
                sy = y;
                break;
        }
    }
    /**
     * Draws the frame move() prepared. Status 0x13 draws nothing; an enemy with hp 0 or less is
     * switched to 0x07, which restarts index so the death sequence plays from its first frame on
     * the next move().
     */
    public void paint() {
        if (curStatus == 0x13) {
            return;
        }
        if (hp <= 0 && curStatus != 0x7 && curStatus != 0x13) {
            setStatus((byte) 0x07);
        }

        // lx and rx are cleared on each paint; only getSize for type 0 sets them, and types 1 and
        // 2 draw at sx unchanged.
        lx = 0;
        rx = 0;
        switch (type) {
            case 0:
                getSize(curIndex);
                // Shifts the draw point left by the frame's rx when facing left and by lx when
                // facing right, e.g. frame 4 (rx 8, lx 39) draws at sx - 8 or sx - 39.
                sx += isLeft ? -rx : -lx;
                drawFrame(sx, sy, curIndex, isLeft);
                break;
            case 1:
                getSize2(curIndex);
                drawFrame2(sx, sy, curIndex, isLeft);
                break;
            case 2:
                getSize3(curIndex);
                drawFrame3(sx, sy, curIndex, isLeft);
                break;
        }
    }

    /**
     * Draws a type 0 frame from pieces of imgEnemy1Data. data holds groups of five: piece row, x
     * offset when facing left, y offset, x offset when facing right, and a flip flag. index must
     * be 0–12, the range move() produces for type 0.
     */
    private void drawFrame(int x, int y, int index, boolean isLeft) {
        byte[] data = null;
        switch (index) {
            //--------------------攻击---------
            case 0:
                data = new byte[]{
                    0, 12, -29, 10, 0,//chest 
                    8, 22, -20, 8, 0,//right foot
                    27, 8,  -16, 19, 0,//left foot 
                    13, 4,  -24, 29, 0,//belly
                    12, 0,  -38, 35, 0,//face
                    35, 22, -9,  8, 0,  //right arm
                    29, 13, 0, 18, 0,//left arm 
                    24, 27, 0, 0, 0//left hand 
                };
                break;
            case 1:
                data = new byte[]{
                    0, 12, -31, 4, 0,//chest 
                    8, 22, -22, 2, 0,//right foot
                    27, 8,  -18, 13, 0,//left foot 
                    13, 4,  -26, 23, 0,//belly
                    12, 0,  -40,  29, 0,//face
                    6, 21, 0,  0, 0  //left hand           
                };
                break;
            case 2:
                data = new byte[]{
                    0, 12, -29, 10, 0,//chest 
                    8, 22, -20, 8, 0,//right foot
                    27, 8,  -16, 19, 0,//left foot 
                    13, 4,  -24, 29, 0,//belly
                    12, 0,  -38, 35, 0,//face
                    32, 20, -10, 9, 0,  //right arm
                    30, 13, 0, 19, 0,//left arm 
                    22, 27, 0, 0, 0//left hand 
                };
                break;
            case 3:
                data = new byte[]{
                    0, 12, -31, 3, 0,//chest 
                    8, 22, -22, 1, 0,//right foot
                    27, 8,  -18, 12, 0,//left foot 
                    13, 4,  -26, 22, 0,//belly
                    12, 0,  -40,  28, 0,//face
                    10, 20, 0,  0, 0  //left hand               
                };
                break;
            case 4://shen
                data = new byte[]{
                    0, 4, -27, 48, 0,//shen 
                    11, 16, -9, 42, 0,//jiaoshang
                    25, 0,  -22, 55, 0,//dizuo1 
                    9, 29, -14, 26, 0,//dizuo2
                    15, 45,  -6,  0, 0,//dizuo3
                    28, 12, 0, 49, 0,//youjiao
                    23, 28, 0, 32, 0//dnizuo
                };
                break;
            //--------------------jump---------------                   
            case 5:
                // Frame 6 is frame 5's five pieces plus two more.
                data = new byte[]{
                    14, 0, -18, 45, 0,// tou 
                    1, 50, -18,  4, 0,// shen2
                    21, 69, -9,  10, 0,//dizuo1 
                    31, 64, -1, 21, 0, //dizuo2
                    23, 84, 0,  0, 0   //dizuo3                             
                };
                break;
            case 6:
                data = new byte[]{
                    14, 0, -18, 45, 0,// tou 
                    1, 50, -18,  4, 0,// shen2
                    21, 69, -9,  10, 0,//dizuo1 
                    31, 64, -1, 21, 0, //dizuo2
                    23, 84, 0,  0, 0,   //dizuo3   
                    //-----jump foot----------------
                    18, 0, -12, 48, 0, //jiao_you1
                    17, 47, -11, 2, 0//jiao1
                };
                break;
            //-----------lose weapon---------------                  
            case 7://weapon
                // Frames 7–12 are reached only through the 0x07 death sequence in move().
                data = new byte[]{
                    0, 0, -21, 11, 0, //you1tou 
                    3, 19, -11, 0, 0, //zuo 
                    19, 19, 0, 0, 0   //ganmao                              
                };
                break;
            case 8:
                data = new byte[]{
                    0, 0, -22, 12, 0, //tou 
                    3, 19, -12, 1, 0, //shen 
                    34, 18, 0, 0, 0   //dizuo                               
                };
                break;
            case 9:
                data = new byte[]{
                    0, 0, -25, 16, 0, //yuanshi 
                    7, 15, 0, 0, 0, //shenyan 
                    33, 25, -17, 1, 0   //aba                               
                };
                break;
            case 10:
                data = new byte[]{
                    0, 0, -28, 16, 0, //yuanshi2 
                    2, 15, 0, 0, 0   //shen                               
                };
                break;
            case 11:
                data = new byte[]{
                    4, 0, -24, 18, 0,     //you jiao 
                    2, 13, 0, 0, 0   //shen                               
                };
                break;
            case 12:
                data = new byte[]{
                    2, 9, 0, 0, 0,     //huolong 
                    5, 0, -10, 15, 0   //shenyan                               
                };
                break;
        }//end switch
        // Each piece is added with 600 plus its row as first argument, its width and height from
        // the table, and a mirror byte: with flag 0, facing left gives 0 and facing right 1; a
        // nonzero flag reverses this. E.g. group {0, 12, -29, 10, 0} draws row 0 (19 by 16) at y -
        // 29 and x + 12 facing left or x + 10 facing right.
        for (int i = 0; i < data.length; i += 5) {
            Tools.addObject((600 + data[i]),
                    x + data[i + (isLeft ? 1 : 3)],
                    y + data[i + 2], 0, 0,
                    imgEnemy1Data[data[i]][2],
                    imgEnemy1Data[data[i]][3], 36,
                    isLeft ? (data[i + 4] == 0 ? (byte) 0 : (byte) 1) : (data[i + 4] == 0 ? (byte) 1 : (byte) 0),
                    21);
        }
    }

    /**
     * Sets the draw adjustments lx and rx for type 0 from one row per frame 0–12, while w and h
     * stay 24 by 45 for every frame.
     */
    private void getSize(int index) {
        int[][] indent = {
            {
                9, 8, 6, 0
            },//du shi
            {
                9, 2, 8, 0
            },//gunshi
            {
                9, 8, 6, 0
            },//zhangpeng shi
            //jump
            {
                9, 1, 8, 0
            },
            {
                8, 39, -2, 0
            },
            {
                60, 11, -9, 1
            },
            {
                60, 11, -9, 1
            },
            {
                7, -1, -7, -1
            },//dizuo
            {
                7, 0, -7, 0
            },//dinzuo
            {
                9, 2, -4, 0
            },//dianjiao2
            {
                10, 1, -3, 2
            },//you1 jaio
            {
                8, 1, -3, 2
            },//zuo1 jiao
            {
                4, 1, -22, 2
            },//you/qianjiao
        };
        // The row is taken from curIndex, the same value paint() passes as index.
        lx = indent[curIndex][1];
        rx = indent[curIndex][0];
        w = 24;
        h = 45;
    }

    /**
     * Draws a type 1 frame from imgEnemy2Data with first arguments from 750, using the same
     * five-value groups and mirroring as drawFrame. Frames 4–7 are each a single piece drawn at x,
     * y.
     */
    private void drawFrame2(int x, int y, int index, boolean isLeft) {
        byte[] data = null;
        switch (index) {
            case 0:
                data = new byte[]{
                    //----shen----/
                    4, 0, -22, 8, 0,    //tou1
                    //-----tou----/
                    5, 7, -11, 7, 0,//wei
                    6, 6, -8, 7, 0, //you
                    7, 6, -3, 1, 0, //zuo
                    //----mao
                    8, 7, 0, 0, 0,  //mao
                    //---tou2--------/
                    10, 5, -10, 13, 0,//erduo 1
                    12, 5, -20, 6, 0, //erduo 2   
                };
                break;
            case 1:
                data = new byte[]{
                    //----shen----/
                    4, 7, -27, 8, 0,    //tou1
                    //-----tou----/
                    5, 14, -16, 7, 0,//wei
                    6, 13, -13, 7, 0, //you
                    7, 12, -8, 2, 0, //zuo
                    //----mao
                    8, 13, -5, 1, 0,  //mao
                    //---tou2--------/
                    11, 15, 0, 9, 0,//erduo 1
                    15, 12, -29, 0, 0, //shejiao 2   
                    9, 0, -20, 13, 0, //hou  
                };
                break;
            case 2:
                data = new byte[]{
                    //----shen----/
                    4, 7, -27, 8, 0,    //tou1
                    //-----tou----/
                    5, 14, -16, 7, 0,//wei
                    6, 13, -13, 7, 0, //you
                    7, 13, -8, 1, 0, //zuo
                    //----mao
                    8, 14, -5, 0, 0,  //mao
                    //---tou2--------/
                    11, 15, 0, 9, 0,//erduo 1
                    13, 12, -25, 0, 0, //shejiao 2
                    9, 0, -20, 13, 0, //hou  
                };
                break;
            case 3:
                data = new byte[]{
                    //----shen----/
                    4, 7, -27, 9, 0,    //tou1
                    //-----tou----/
                    5, 14, -16, 8, 0,//wei
                    6, 13, -13, 8, 0, //you
                    7, 13, -8, 2, 0, //zuo
                    //----mao
                    8, 15, -5, 0, 0,  //mao
                    //---tou2--------/
                    11, 15, 0, 10, 0,//erduo 1
                    14, 12, -26, 0, 0, //shejiao 2

                    9, 0, -20, 14, 0, //hou  
                };
                break;
            case 4://she
                data = new byte[]{
                    0, 0, 0, 0, 0   //she                   
                };
                break;
            case 5://she
                data = new byte[]{
                    1, 0, 0, 0, 0   //she                   
                };
                break;
            case 6://she
                data = new byte[]{
                    2, 0, 0, 0, 0   //she                   
                };
                break;
            case 7://she
                data = new byte[]{
                    3, 0, 0, 0, 0   //she                   
                };
                break;
        }//end switch
        // Same piece loop as drawFrame, with sizes looked up in imgEnemy2Data.
        for (int i = 0; i < data.length; i += 5) {
            Tools.addObject((750 + data[i]),
                    x + data[i + (isLeft ? 1 : 3)],
                    y + data[i + 2], 0, 0,
                    imgEnemy2Data[data[i]][2],
                    imgEnemy2Data[data[i]][3], 36,
                    isLeft ? (data[i + 4] == 0 ? (byte) 0 : (byte) 1) : (data[i + 4] == 0 ? (byte) 1 : (byte) 0),
                    21);
        }
    }

    /**
     * Only w and h are set; lx and rx stay 0. For frames 4–7 the box equals the size of the single
     * piece drawn, e.g. frame 4 uses row 0 of imgEnemy2Data, 24 by 36.
     */
    public void getSize2(int index) {
        //:----w,h-----
        switch (index) {
            case 0:     //stand
                w = 21;
                h = 33;
                break;
            case 1:     //jump
                w = 28;
                h = 38;
                break;
            case 2:     //jump
                w = 28;
                h = 38;
                break;
            case 3:     //jump
                w = 29;
                h = 38;
                break;
            case 4:     //she
                w = 24;
                h = 36;
                break;
            case 5:     //shenyu1
                w = 30;
                h = 23;
                break;
            case 6:     //shenyu2
                w = 24;
                h = 13;
                break;
            case 7:     //shenyu3
                w = 23;
                h = 4;
                break;

        }
    }

    /**
     * Draws a type 2 frame from imgBossData with first arguments from 900, using the same group
     * layout and mirroring as drawFrame; index must be 0–5, the range move() produces for type 2.
     */
    private void drawFrame3(int x, int y, int index, boolean isLeft) {
        byte[] data = null;
        switch (index) {
            //----------------攻击---------------
            case 0:         //手脚撑kd
                data = new byte[]{
                    3, 0, -37, 2, 0,//tou
                    4, 14, -27, 1, 0, //toushen
                    5, 13, -2, 0, 0,//shangshen
                    13, 13, -10, 9, 0, //shen
                    6, 12, 0, 5, 0//zuofoot
                };
                break;
            case 1:         //手脚撑kd
                data = new byte[]{
                    3, 0, -36, 2, 0,//tou
                    4, 14, -26, 1, 0, //toushen
                    5, 13, -1, 0, 0,//shangshen
                    8, 12, -10, 11, 0, //shen
                    7, 8, 0, 9, 0,//zuofoot
                    11, 22, 0, 1, 0, //youhand
                };
                break;
            case 2:         //手脚撑kd
                data = new byte[]{
                    3, 0, -35, 6, 0,//tou 
                    4, 14, -25, 5, 0, //toushen
                    5, 13, 0, 4, 0,//shangshen
                    9, 10, -9, 15, 0, //shen
                    10, 6, 0, 15, 0,//zuofoot
                    12, 24, 0, 0, 0,//youhand
                };
                break;
            // In frames 3–5 the last four pieces keep their layout and move 2 and then 10 pixels
            // further in the left-facing offset, while the first piece takes rows 0, 1 and 2 in
            // turn.
            case 3:         //jump
                data = new byte[]{
                    0, 5, -26, 0, 0,//toushen
                    5, 5, -1, 2, 0,//shangshen1
                    8, 4, -10, 13, 0,//shangshen
                    7, 0, 0, 11, 0, //shen
                    11, 14, 0, 3, 0//foot 
                };
                break;
            case 4:         //jump
                data = new byte[]{
                    1, 0, -26, 0, 0,//toushen
                    5, 7, -1, 0, 0,//shangshen1
                    8, 6, -10, 11, 0,//shangshen
                    7, 2, 0, 9, 0, //shen
                    11, 16, 0, 1, 0//foot 
                };
                break;
            case 5://jump
                data = new byte[]{
                    2, 0, -26, 0, 0,//toushen
                    5, 15, -1, 0, 0,//shangshen1
                    8, 14, -10, 11, 0,//shangshen
                    7, 10, 0, 9, 0, //shen
                    11, 24, 0, 1, 0//foot 
                };
                break;
            //---------------------------------
        }//end switch
        // Same piece loop as drawFrame, with sizes looked up in imgBossData.
        for (int i = 0; i < data.length; i += 5) {
            Tools.addObject((900 + data[i]),
                    x + data[i + (isLeft ? 1 : 3)],
                    y + data[i + 2], 0, 0,
                    imgBossData[data[i]][2],
                    imgBossData[data[i]][3], 36,
                    isLeft ? (data[i + 4] == 0 ? (byte) 0 : (byte) 1) : (data[i + 4] == 0 ? (byte) 1 : (byte) 0),
                    21);
        }
    }

    /**
     * Sets the box for type 2 frames 0–5; any other index keeps the previous w and h.
     */
    public void getSize3(int index) {
        switch (index) {
            case 0:
                w = 26;
                h = 49;
                break;
            case 1:
                w = 26;
                h = 48;
                break;
            case 2:
                w = 30;
                h = 47;
                break;

            case 3:
                w = 20;
                h = 55;
                break;
            case 4:
                w = 20;
                h = 48;
                break;
            case 5:
                w = 28;
                h = 42;
                break;
        }
    }
}
