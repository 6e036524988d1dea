/**
 * Common base of the player (GameRole) and the enemies (GameRole, Enemy): position, hit box,
 * facing, animation state and combat stats, read by Tools.hit and the AI routines.
 */
public abstract class GameInterface {
	// 位置与绘制坐标
	int x, y, sx, sy;
	// 碰撞框宽高, 左右缩进, 上下缩进
	int w, h, lx, rx, ty, by;
	boolean isLeft;
	byte curStatus;
	byte type;
	// 动作帧计数, 部分怪物会一直累加
	int index;
	int dir;
	int speed;
	// 巡逻范围与出生点
	int bound;
	int startPosX, startPosY;
	// 属性
	int level;
	int hp, hp_max, mp, mp_max;
	int attack, min_attack, max_attack, double_attack, defend;
	int magic_attack, magic_defend;
	int exp, exp_up;
}
