import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A Graphics that draws one frame of the canvas into an off-screen image and records the text
 * and image regions drawn, with their on-screen position.
 */
final class Screen extends Graphics {
	final Graphics g = Image.createImage(MyGameCanvas.SCREEN_WIDTH, MyGameCanvas.SCREEN_HEIGHT)
			.getGraphics();
	final Vector texts = new Vector();
	/** One int[] {image index, x, y} per image region drawn, x and y on screen. */
	final Vector images = new Vector();

	/** Paints one frame of the game canvas on the event thread and returns what it drew. */
	static Screen frame() {
		final Screen s = new Screen();
		GameDriver.run(new Runnable() {
			public void run() {
				MyGameCanvas.me.paint(s);
			}
		});
		return s;
	}

	boolean shows(String text) {
		return texts.contains(text);
	}

	/** The first region drawn from image index, or null. */
	int[] image(int index) {
		for (int i = 0; i < images.size(); i++) {
			int[] d = (int[]) images.elementAt(i);
			if (d[0] == index) {
				return d;
			}
		}
		return null;
	}

	/** Tools' table of loaded images, read without loading any. */
	private static final Field LOADED;
	static {
		try {
			LOADED = Tools.class.getDeclaredField("imgs");
			LOADED.setAccessible(true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void record(Image img, int x, int y) {
		Image[] loaded;
		try {
			loaded = (Image[]) LOADED.get(null);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i < loaded.length; i++) {
			if (img == loaded[i]) {
				images.addElement(new int[] { i, x + g.getTranslateX(), y + g.getTranslateY() });
				return;
			}
		}
	}

	public void drawString(String str, int x, int y, int anchor) {
		texts.addElement(str);
		g.drawString(str, x, y, anchor);
	}

	public void drawRegion(Image img, int sx, int sy, int w, int h, int trans, int x, int y, int anchor) {
		record(img, x, y);
		g.drawRegion(img, sx, sy, w, h, trans, x, y, anchor);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		record(img, x, y);
		g.drawImage(img, x, y, anchor);
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public void setColor(int c) {
		g.setColor(c);
	}

	public void setFont(Font f) {
		g.setFont(f);
	}

	public void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public void fillRect(int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	public void drawRect(int x, int y, int w, int h) {
		g.drawRect(x, y, w, h);
	}

	public void fillRoundRect(int x, int y, int w, int h, int aw, int ah) {
		g.fillRoundRect(x, y, w, h, aw, ah);
	}

	public void drawRoundRect(int x, int y, int w, int h, int aw, int ah) {
		g.drawRoundRect(x, y, w, h, aw, ah);
	}

	public void fillArc(int x, int y, int w, int h, int a, int b) {
		g.fillArc(x, y, w, h, a, b);
	}

	public void drawArc(int x, int y, int w, int h, int a, int b) {
		g.drawArc(x, y, w, h, a, b);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void drawRGB(int[] rgb, int off, int scan, int x, int y, int w, int h, boolean alpha) {
		g.drawRGB(rgb, off, scan, x, y, w, h, alpha);
	}
}
