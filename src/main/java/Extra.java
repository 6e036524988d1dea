/**
 * The carrier's screens: the carrier logo shown first (status -3) and the exit prompts (statuses
 * -50, -51 and -52), whose keys MyGameCanvas.keyPressed handles.
 */
import javax.microedition.lcdui.Graphics;

public final class Extra {

	public static void init() {
		Tools.getImage(67);
	}

	// 运营商标志, 与其他标志一样定时或按任意键跳过
	public static void paint(Graphics g) {
		MyGameCanvas.me.drawLogo(g, MyGameCanvas.ST_M);
	}

	public static void ctrl(int keyCode) {
		Tools.removeImage(67);
		MyGameCanvas.setST(MyGameCanvas.ST_SP);
	}

	// 退出确认: 左软键返回, 右软键继续
	public static void drawClose_0(Graphics g) {
		drawQuestion(g, "是否退出游戏");
		drawYesNo("否", "是", false, true);
	}

	// 退出前推荐更多游戏: 左软键下载并退出, 右软键直接退出
	public static void drawClose_1(Graphics g) {
		drawQuestion(g, "下载更多精彩游戏?");
		drawYesNo("下载", "退出", true, false);
	}

	// 更多游戏: 左软键下载, 右软键回主菜单
	public static void drawClose_2(Graphics g) {
		drawQuestion(g, "下载更多精彩游戏?");
		drawYesNo("下载", "返回", true, false);
	}

	private static void drawQuestion(Graphics g, String str) {
		g.setColor(0);
		g.fillRect(0, 0, MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.SCREEN_HEIGHT);
		g.setColor(0xffffff);
		g.drawString(str, MyGameCanvas.SCREEN_WIDTH / 2, MyGameCanvas.SCREEN_HEIGHT / 2,
				Graphics.TOP | Graphics.HCENTER);
	}

	// 左右软键的提示文字, 选中的一项为黄色
	public static void drawYesNo(String left, String right, boolean leftLit, boolean rightLit) {
		Tools.addObject(Tools.TYPE_STRING, left, 2, 319, Graphics.BOTTOM | Graphics.LEFT,
				leftLit ? 0xffff00 : 0xffffff, 1000);
		Tools.addObject(Tools.TYPE_STRING, right, 238, 319, Graphics.BOTTOM | Graphics.RIGHT,
				rightLit ? 0xffff00 : 0xffffff, 1000);
	}
}
