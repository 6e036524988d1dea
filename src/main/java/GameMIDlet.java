/**
 * The MIDlet the phone runtime starts: it shows the game canvas full screen and drives it with
 * one frame loop (repaint, serviceRepaints, then sleepTime ms).
 */
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet implements Runnable {
	static GameMIDlet instance;
	// 每帧的间隔(毫秒), 角色死亡时暂时改为300
	static int sleepTime = 100;
	MyGameCanvas canvas;
	Thread loop;

	public GameMIDlet() {
		instance = this;
	}

	protected void startApp() {
		if (canvas == null) {
			canvas = new MyGameCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
		if (loop == null) {
			loop = new Thread(this);
			loop.start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		loop = null;
	}

	public void run() {
		while (loop == Thread.currentThread()) {
			canvas.repaint();
			canvas.serviceRepaints();
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
			}
		}
	}

	// 更多游戏: 打开描述文件中给出的下载页
	public void download() {
		try {
			platformRequest(getAppProperty("MIDlet-Info-URL"));
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void quitApp() {
		SoundPlayerUtil.quit();
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
}
