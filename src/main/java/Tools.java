/*
 * Loads PNG images by index on demand, cuts image sheets into grouped pieces, and keeps a queue of
 * draw commands in parallel arrays. Each addObject overload first checks visibility with isDraw
 * against GameMap.setOffX/setOffY (the text and zoom overloads skip this check). It then fills the
 * slot at curIndex and calls setIndex, which appends that slot to drawObj and advances curIndex
 * around a ring of MAX entries. drawMe(g, slot) later replays one slot according to its type code.
 * drawFrame expands packed animation frames into clipped-image commands, zoomin scales cached
 * pixel arrays by a percentage, and hit tests bottom-anchored rectangles for overlap.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Tools {
	public static final int ROLE_LAYER = 20;
	public static final short MAP_LAYER = 5;
	/**
	 * Image indices at or above this value address sliced groups rather than FILESNAME:
	 * drawClipImage sends them to getImageFromGroup, which uses this value as the divisor between
	 * group and position.
	 */
	public static final int MAP_START = 150;

	// 帧显示专用
	public static void drawFrame(byte imgIndex, int x, int y, boolean isLeft, byte[][] clipData, byte[] frameData,
			int leavel) {
		// frameData holds five bytes per part: clip number, x offset when facing right, y offset,
		// x offset when facing left, and a TRANS_ code. Facing left picks the fourth byte and XORs
		// bit 0 of the code, swapping NONE with HORIZONTAL and VERTICAL with CENTER. Clip values
		// go through bToi so they can reach 255, and every part is queued with anchor 36
		// (BOTTOM|LEFT). Example: part {2, 4, -10, -12, 0} at x=100 facing left queues clip 2 at
		// x=88, y-10, trans 1.
		for (int i = 0; i < frameData.length; i = i + 5) {
			// i + 3 = 左边x值; i + 1 = 右边x值
			addObject(imgIndex, x + frameData[i + (isLeft ? 3 : 1)], y + frameData[i + 2], bToi(clipData[frameData[i]][0]),
					bToi(clipData[frameData[i]][1]), bToi(clipData[frameData[i]][2]), bToi(clipData[frameData[i]][3]),
					36, isLeft ? (byte) (frameData[i + 4] ^ 1) : frameData[i + 4], leavel);
		}
	}
	/**
	 * Same five-byte frame walk with a short image index; a byte index can never reach MAP_START,
	 * a short can, and it widens to the int imgIndex of the clip overload.
	 */
	public static void drawFrame(short imgIndex, int x, int y, boolean isLeft, byte[][] clipData, byte[] frameData, int leavel){
  		for(int i = 0; i < frameData.length; i = i + 5){
  			addObject(imgIndex, x + frameData[i + (isLeft ? 3 : 1)], y + frameData[i + 2], bToi(clipData[frameData[i]][0]), bToi(clipData[frameData[i]][1]), bToi(clipData[frameData[i]][2]), bToi(clipData[frameData[i]][3]), 36, isLeft ? (byte)(frameData[i + 4] ^ 1) : frameData[i + 4], leavel);
  		}
  	}
	/**
	 * Variant whose clip table is short[][], so rectangle values are used as stored without bToi;
	 * frame layout and left-facing handling match the other two.
	 */
	public static void drawFrame(byte imgIndex, int x, int y, boolean isLeft, short[][] clipData, byte[] frameData,
			int leavel) {
		for (int i = 0; i < frameData.length; i = i + 5) {
			// i + 3 = 左边x值; i + 1 = 右边x值
			addObject(imgIndex, x + frameData[i + (isLeft ? 3 : 1)], y + frameData[i + 2], clipData[frameData[i]][0],
					clipData[frameData[i]][1], clipData[frameData[i]][2], clipData[frameData[i]][3], 36,
					isLeft ? (byte) (frameData[i + 4] ^ 1) : frameData[i + 4], leavel);
		}
	}
	/**
	 * Reads a byte as unsigned, mapping -128..-1 to 128..255; for example -56 becomes 200, so clip
	 * data packed in bytes can describe coordinates above 127.
	 */
	public static int bToi(byte b) {
		int i = b;
		if (i < 0) {
			i += 256;
		}
		return i;
	}

	// 图片操作
	public final static String[] FILESNAME = {
			"bg0", "bg1", "bg2",
			"bg3", "bg4", "bg5",
			"bg_cloud", "bg_cloud1", "bg_cloud3", 
			"bg_cloud4", "boom", "box",
			"button","cp", "dead", 
			"defend", 
			"door", "doorchar", "dragonfire",
			"dust", "dust2", "enemy2", 
			"enemy2fire", "enemy3", "enemy6", 
			"enemy8", "fire", "fish",
			"flower", "fu", "fuxian", 
			"haidan", "haidao", "hit",
			"hit2", "icon3", "interface",
			"item", "item2", "jiu",
			"kj_char", "kj_f1", "kj_f2",
			"kj_f3", "kj_f4", "kj_f5",
			"kj_f6", "kj_l1", "kj_l2",
			"kj_l3", "kj_long1", "kj_long2",
			"kj_long3", "kj_role", "kj_w",
			"knife",
			"lei", "logo", "logo2",
			"long", "lu", "map",
			"map1", "mapname", "men",
			"menu", "menusel", "monternet",
			"npc", "npcname", "number", 
			"number2", 
			"paopao", "rim", "rock1",
			"rock2", "role", "shanda",
			"shanshen", "shen", "skillicon",
			"sp",
			"taizi", "talkicon", "tanzi",
			"tree", "tree1", "tree2",
			"tree3", "tree4", "up",
			"up2", "wall", "wuzei",
			"xia"
	};

	/**
	 * Each IMG_ constant is a position in FILESNAME, which getImage turns into /images/<name>.png,
	 * so both lists must keep the same order; for example IMG_ROLE = 76 selects "role". The values
	 * run 0 to 94, all below MAP_START.
	 */
	public static final byte IMG_BG0 = 0;
	public static final byte IMG_BG1 = 1;
	public static final byte IMG_BG2 = 2;
	public static final byte IMG_BG3 = 3;
	public static final byte IMG_BG4 = 4;
	public static final byte IMG_BG5 = 5;
	public static final byte IMG_BG_CLOUD = 6;
	public static final byte IMG_BG_CLOUD1 = 7;
	public static final byte IMG_BG_CLOUD3 = 8;
	public static final byte IMG_BG_CLOUD4 = 9;
	public static final byte IMG_BOOM = 10;
	public static final byte IMG_BOX = 11;
	public static final byte IMG_BUTTON = 12;
	public static final byte IMG_CP = 13;
	public static final byte IMG_DEAD = 14;
	public static final byte IMG_DEFEND = 15;
	public static final byte IMG_DOOR = 16;
	public static final byte IMG_DOORCHAR = 17;
	public static final byte IMG_DRAGONFIRE = 18;
	public static final byte IMG_DUST = 19;
	public static final byte IMG_DUST2 = 20;
	public static final byte IMG_ENEMY2 = 21;
	public static final byte IMG_ENEMY2FIRE = 22;
	public static final byte IMG_ENEMY3 = 23;
	public static final byte IMG_ENEMY6 = 24;
	public static final byte IMG_ENEMY8 = 25;
	public static final byte IMG_FIRE = 26;
	public static final byte IMG_FISH = 27;
	public static final byte IMG_FLOWER = 28;
	public static final byte IMG_FU = 29;
	public static final byte IMG_FUXIAN = 30;
	public static final byte IMG_HAIDAN = 31;
	public static final byte IMG_HAIDAO = 32;
	public static final byte IMG_HIT = 33;
	public static final byte IMG_HIT2 = 34;
	public static final byte IMG_ICON3 = 35;
	public static final byte IMG_INTERFACE = 36;
	public static final byte IMG_ITEM = 37;
	public static final byte IMG_ITEM2 = 38;
	public static final byte IMG_JIU = 39;
	public static final byte IMG_KJ_CHAR = 40;
	public static final byte IMG_KJ_F1 = 41;
	public static final byte IMG_KJ_F2 = 42;
	public static final byte IMG_KJ_F3 = 43;
	public static final byte IMG_KJ_F4 = 44;
	public static final byte IMG_KJ_F5 = 45;
	public static final byte IMG_KJ_F6 = 46;
	public static final byte IMG_KJ_L1 = 47;
	public static final byte IMG_KJ_L2 = 48;
	public static final byte IMG_KJ_L3 = 49;
	public static final byte IMG_KJ_LONG1 = 50;
	public static final byte IMG_KJ_LONG2 = 51;
	public static final byte IMG_KJ_LONG3 = 52;
	public static final byte IMG_KJ_ROLE = 53;
	public static final byte IMG_KJ_W = 54;
	public static final byte IMG_KNIFE = 55;
	public static final byte IMG_LEI = 56;
	public static final byte IMG_LOGO = 57;
	public static final byte IMG_LOGO2 = 58;
	public static final byte IMG_LONG = 59;
	public static final byte IMG_LU = 60;
	public static final byte IMG_MAP = 61;
	public static final byte IMG_MAP1 = 62;
	public static final byte IMG_MAPNAME = 63;
	public static final byte IMG_MEN = 64;
	public static final byte IMG_MENU = 65;
	public static final byte IMG_MENUSEL = 66;
	public static final byte IMG_MONTERNET = 67;
	public static final byte IMG_NPC = 68;
	public static final byte IMG_NPCNAME = 69;
	public static final byte IMG_NUMBER = 70;
	public static final byte IMG_NUMBER2 = 71;
	public static final byte IMG_PAOPAO = 72;
	public static final byte IMG_RIM = 73;
	public static final byte IMG_ROCK1 = 74;
	public static final byte IMG_ROCK2 = 75;
	public static final byte IMG_ROLE = 76;
	public static final byte IMG_SHANDA = 77;
	public static final byte IMG_SHANSHEN = 78;
	public static final byte IMG_SHEN = 79;
	public static final byte IMG_SKILLICON = 80;
	public static final byte IMG_SP = 81;
	public static final byte IMG_TAIZI = 82;
	public static final byte IMG_TALKICON = 83;
	public static final byte IMG_TANZI = 84;
	public static final byte IMG_TREE = 85;
	public static final byte IMG_TREE1 = 86;
	public static final byte IMG_TREE2 = 87;
	public static final byte IMG_TREE3 = 88;
	public static final byte IMG_TREE4 = 89;
	public static final byte IMG_UP = 90;
	public static final byte IMG_UP2 = 91;
	public static final byte IMG_WALL = 92;
	public static final byte IMG_WUZEI = 93;
	public static final byte IMG_XIA = 94;

	// 对齐方式
	public static final int TOP = 20;
	/**
	 * 36 is Graphics.BOTTOM|Graphics.LEFT and TOP's 20 is Graphics.TOP|Graphics.LEFT, the only two
	 * anchors isDraw really tests; drawFrame passes 36 as a literal.
	 */
	public static final int BOTTOM = 36;

	/**
	 * Lazy cache parallel to FILESNAME; a slot stays null until getImage loads it and goes back to
	 * null through removeImage.
	 */
	private static Image[] imgs = new Image[FILESNAME.length];

	private static Image[] buff = new Image[FILESNAME.length];
	// 切割好的图片集合
	private static Image[][] imgGroup = new Image[10][];

	// 返回图片
	public static Image getImage(int index) {
		// Loads on first request and keeps the result; if createImage returns null the slot stays
		// null, so the next call tries the file again.
		Image img = imgs[index];

		if (img == null) {
			imgs[index] = createImage(FILESNAME[index]);
			img = imgs[index];
		}
		return img;
	}

	// 得到横转图片
	public static Image getHorizontalImage(Image img) {
		// Builds a new left-right mirrored copy on every call; nothing is cached.
		return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR);
	}

	// 得到竖转图片
	public static Image getVericalImage(Image img) {
		// TRANS_MIRROR_ROT180 amounts to a top-bottom flip; a new image is built per call.
		return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180);
	}

	// 得到中转图片
	public static Image getCenterImage(Image img) {
		// Turns the image 180 degrees, flipping both axes; a new image per call.
		return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180);
	}

	// 返回图片
	public static Image getImage(int index, int trans) {
		// TRANS_NONE returns the cached image itself; the other three codes return a freshly built
		// copy, and an unknown code falls out of the switch and returns the cached image
		// unchanged.
		Image img = getImage(index);

		switch (trans) {
		case TRANS_NONE:
			return img;
		case TRANS_HORIZONTAL:
			img = getHorizontalImage(img);
			break;
		case TRANS_VERTICAL:
			img = getVericalImage(img);
			break;
		case TRANS_CENTER:
			img = getCenterImage(img);
			break;
		}
		return img;
	}

	// 通过索引提取图片
	public static Image getImageFromGroup(int index) {
		// Splits a combined index into an imgGroup slot and a position in it; for example 305
		// gives group 2, position 5. Indices below MAP_START land in group 0, which drawClipImage
		// never routes here.
		int group = index / MAP_START;
		int i = index % MAP_START;
		return imgGroup[group][i];
	}

	// 背景组合切片, 通过图片名存储到切片的slit组中进行索引
	public static Image[] createImage(String[] indexs, int startIndex) {
		// Loads each name from /images/map/ into group startIndex, replacing any earlier group
		// there. A file that fails to load leaves a null entry without any message, and the method
		// returns null in every case, so the pieces are read back through
		// getImageFromGroup(startIndex * MAP_START + i).
		imgGroup[startIndex] = new Image[indexs.length];

		for (int i = 0; i < indexs.length; i++) {
			try {
				imgGroup[startIndex][i] = Image.createImage("/images/map/" + indexs[i] + ".png");
			} catch (IOException ex) {

			}
		}
		return null;
	}
	
	/**
	 * Returns a blank mutable image of the given size, usable as an off-screen drawing target.
	 */
	public static Image createBuff(int w, int h){
		return Image.createImage(w, h);
	}

	// 读取图片文件
	public static Image createImage(String imgName) {
		// Any exception, not only IOException, is printed together with the file name and turned
		// into a null result.
		try {
			return Image.createImage("/images/" + imgName + ".png");
		} catch (Exception e) {
			System.out.println("imgName=" + imgName);
			e.printStackTrace();

			return null;
		}
	}

	// 切图大小数组切图
	public static void SpliteImage(int imgIndex, byte[][] imgData, int group) {
		// Each imgData row is x, y, width, height inside the source image, read as signed bytes,
		// so values above 127 come out negative. After cutting, the source is dropped from the
		// imgs cache while the pieces stay in imgGroup[group].
		imgGroup[group] = new Image[imgData.length];

		for (int i = 0; i < imgData.length; i++) {
			imgGroup[group][i] = Image.createImage(getImage(imgIndex), imgData[i][0], imgData[i][1], imgData[i][2],
					imgData[i][3], Sprite.TRANS_NONE);
		}
		removeImage(imgIndex);
	}

	// 移除指定图片
	public static void removeImage(int index) {
		// Only clears the cache slot; a later getImage for this index loads the file again.
		imgs[index] = null;
	}

	// 删除所有图片
	public static void removeAllImage() {
		// Clears every cached file image but only group 1 of the sliced groups; the other imgGroup
		// slots and zoomin's RGB cache keep their contents.
		for (int i = 0; i < imgs.length; i++) {
			removeImage(i);
		}
		imgGroup[1] = null;
	}

	// 添加画字符串
	// str 需要画的字符串；x，y 坐标；anchor为对齐方式；color为颜色；drawLevel为图层
	public static void addObject(byte type, String str, int x, int y, int anchor, int color, int drawLevel) {
		// Text is queued without any visibility check; drawMe clears the stored string after
		// drawing it, so the slot does not keep the reference.
		Tools.str[curIndex] = str;
		Tools.type[curIndex] = type;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		Tools.anchor[curIndex] = anchor;
		Tools.color[curIndex] = color;
		Tools.drawLevel[curIndex] = (short) drawLevel;
		setIndex();
	}

	// 添加画圆角矩形
	// x，y 坐标；w，h，宽高；rw，rh 圆角宽高；isFill为是否填充；color为颜色；drawLevel为图层
	public static void addObject(byte type, int x, int y, int w, int h, int rw, int rh, boolean isFill, int anchor,
			int color, int drawLevel) {
		// 判断是否显示对象
		if (isDraw(x, y, w, h, anchor)) {
			// Shapes that isDraw judges off screen never get a slot. With TYPE_ARC as the type,
			// drawMe reads rw and rh as start angle and arc angle instead of corner sizes.
			Tools.type[curIndex] = type;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.w[curIndex] = (short) w;
			Tools.h[curIndex] = (short) h;
			Tools.rw[curIndex] = (short) rw;
			Tools.rh[curIndex] = (short) rh;
			Tools.isFill[curIndex] = isFill;
			Tools.anchor[curIndex] = anchor;
			Tools.color[curIndex] = color;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			setIndex();
		}
	}

	// 添加缩放图片，zoom为缩放百分比
	public static void addObject(byte type, byte imgIndex, int x, int y, int zoom, int anchor, byte trans, int drawlevel){
		// The zoom percentage is stored in clipX, which drawMe passes to zoomin as its zoom
		// argument; no visibility check is made here, zoomin checks bounds itself when drawing.
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.x[curIndex] = (short) x;
		Tools.y[curIndex] = (short) y;
		clipX[curIndex] = (short) zoom;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = trans;
		Tools.drawLevel[curIndex] = (short) drawlevel;
		Tools.type[curIndex] = type;
		setIndex();
	}

	// 添加画矩形
	// x，y 坐标；w，h，宽高；color为颜色；drawLevel为图层
	public static void addObject(byte type, int x, int y, int w, int h, int anchor, int color, int drawLevel) {
		// With TYPE_LINE as the type, drawMe draws from (x, y) to (w, h), so w and h act as the
		// end point rather than a size.
		if (isDraw(x, y, w, h, anchor)) {
			Tools.type[curIndex] = type;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.w[curIndex] = (short) w;
			Tools.h[curIndex] = (short) h;
			Tools.anchor[curIndex] = anchor;
			Tools.color[curIndex] = color;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			setIndex();
		}
	}

	// 添加画填充矩形或非填充矩形
	// x，y 坐标；w，h，宽高；isFill为是否填充；color为颜色；drawLevel为图层
	public static void addObject(byte type, int x, int y, int w, int h, boolean isFill, int anchor, int color,
			int drawLevel) {
		// Same as the plain rectangle entry plus the fill flag, which drawMe uses to choose
		// between a filled and an outlined shape.
		if (isDraw(x, y, w, h, anchor)) {
			Tools.type[curIndex] = type;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.w[curIndex] = (short) w;
			Tools.h[curIndex] = (short) h;
			Tools.anchor[curIndex] = anchor;
			Tools.color[curIndex] = color;
			Tools.isFill[curIndex] = isFill;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			setIndex();
		}
	}

	// 添加画图片
	// x,y为坐标；drawLevel为图层；
	public static void addObject(int imgIndex, int x, int y, int anchor, byte trans, int drawLevel) {
		// Queues the whole image: the visibility check and the clip rectangle both use its full
		// size, and clipX, clipY are reset to 0 because the ring slot may still hold values from
		// an earlier entry.
		if (isDraw(x, y, getImage(imgIndex).getWidth(), getImage(imgIndex).getHeight(), anchor)) {
			Tools.imgIndex[curIndex] = (short) imgIndex;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			clipX[curIndex] = 0;
			clipY[curIndex] = 0;
			clipW[curIndex] = (short) getImage(imgIndex).getWidth();
			clipH[curIndex] = (short) getImage(imgIndex).getHeight();
			Tools.anchor[curIndex] = anchor;
			Tools.trans[curIndex] = trans;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			type[curIndex] = Tools.TYPE_IMG;
			setIndex();
		}
	}

	// 添加切片图片 imgIndex, x, y, clipX, clipY, clipW, clipH, drawLevel
	public static void addObject(int imgIndex, int x, int y, int clipX, int clipY, int clipW, int clipH, int anchor,
			byte trans, int drawLevel) {
		// The visibility check uses the clip size, not the image size, since only that region is
		// drawn.
		if (isDraw(x, y, clipW, clipH, anchor)) {
			Tools.imgIndex[curIndex] = (short) imgIndex;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.clipX[curIndex] = (short) clipX;
			Tools.clipY[curIndex] = (short) clipY;
			Tools.clipW[curIndex] = (short) clipW;
			Tools.clipH[curIndex] = (short) clipH;
			Tools.anchor[curIndex] = anchor;
			Tools.trans[curIndex] = trans;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			type[curIndex] = Tools.TYPE_IMG;
			setIndex();
		}
	}
	
	/**
	 * Clip rectangle as {x, y, width, height}; unlike drawFrame, the bytes are used as signed
	 * values without bToi, so each field covers -128..127.
	 */
	public static void addObject(int imgIndex, int x, int y, byte[] clipRect, int anchor, byte trans, int drawLevel) {
		if (isDraw(x, y, clipRect[2], clipRect[3], anchor)) {
			Tools.imgIndex[curIndex] = (short) imgIndex;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.clipX[curIndex] = clipRect[0];
			Tools.clipY[curIndex] = clipRect[1];
			Tools.clipW[curIndex] = clipRect[2];
			Tools.clipH[curIndex] = clipRect[3];
			Tools.anchor[curIndex] = anchor;
			Tools.trans[curIndex] = trans;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			type[curIndex] = Tools.TYPE_IMG;
			setIndex();
		}
	}

	/**
	 * Same as the byte version with short fields, stored without conversion.
	 */
	public static void addObject(int imgIndex, int x, int y, short[] clipRect, int anchor, byte trans, int drawLevel) {
		if (isDraw(x, y, clipRect[2], clipRect[3], anchor)) {
			Tools.imgIndex[curIndex] = (short) imgIndex;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.clipX[curIndex] = clipRect[0];
			Tools.clipY[curIndex] = clipRect[1];
			Tools.clipW[curIndex] = clipRect[2];
			Tools.clipH[curIndex] = clipRect[3];
			Tools.anchor[curIndex] = anchor;
			Tools.trans[curIndex] = trans;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			type[curIndex] = Tools.TYPE_IMG;
			setIndex();
		}
	}

	/**
	 * Int fields are cast to short when stored, so values outside -32768..32767 wrap around.
	 */
	public static void addObject(int imgIndex, int x, int y, int[] clipRect, int anchor, byte trans, int drawLevel) {
		if (isDraw(x, y, clipRect[2], clipRect[3], anchor)) {
			Tools.imgIndex[curIndex] = (short) imgIndex;
			Tools.x[curIndex] = (short) x;
			Tools.y[curIndex] = (short) y;
			Tools.clipX[curIndex] = (short) clipRect[0];
			Tools.clipY[curIndex] = (short) clipRect[1];
			Tools.clipW[curIndex] = (short) clipRect[2];
			Tools.clipH[curIndex] = (short) clipRect[3];
			Tools.anchor[curIndex] = anchor;
			Tools.trans[curIndex] = trans;
			Tools.drawLevel[curIndex] = (short) drawLevel;
			type[curIndex] = Tools.TYPE_IMG;
			setIndex();
		}
	}

	public static void drawClipImage(Graphics g, int index, int x, int y, int clipX, int clipY, int clipW, int clipH,
			int anchor, int trans) {
		// Indices from MAP_START up come from the sliced groups, smaller ones from the file cache.
		Image img = index >= MAP_START ? getImageFromGroup(index) : getImage(index);

		if (isDraw(x, y, clipW, clipH, anchor)) {
			int mode = Sprite.TRANS_NONE;

			// TRANS_ codes map to Sprite transforms: horizontal is a mirror, vertical is a mirror
			// plus a 180-degree turn (a top-bottom flip), center is a plain 180-degree turn; any
			// other code draws without a transform.
			switch (trans) {
			case Tools.TRANS_NONE:
				mode = Sprite.TRANS_NONE;
				break;
			case Tools.TRANS_HORIZONTAL:
				mode = Sprite.TRANS_MIRROR;
				break;
			case Tools.TRANS_VERTICAL:
				mode = Sprite.TRANS_MIRROR_ROT180;
				break;
			case Tools.TRANS_CENTER:
				mode = Sprite.TRANS_ROT180;
				break;
			}

			// 切片区域超出图片范围时裁剪
			if (clipX + clipW >= img.getWidth()) {
				// Example: for a 64-pixel-wide image with clipX 50 and clipW 20, clipW is cut to
				// 14.
				clipW = img.getWidth() - clipX;
			}

			if (clipY + clipH >= img.getHeight()) {
				clipH = img.getHeight() - clipY;
			}

			// A region that starts outside the image or is empty after trimming is skipped,
			// because drawRegion throws IllegalArgumentException for such a source region.
			if (clipW <= 0 || clipH <= 0 || clipX < 0 || clipY < 0) {
				return;
			}

			g.drawRegion(img, clipX, clipY, clipW, clipH, mode, x, y, anchor);
		}
	}

	/** 判断是否显示对象 */
	public final static boolean isDraw(int dx, int dy, int dw, int dh, int anchor) {
		// Works in screen space by subtracting GameMap.setOffX and setOffY. For TOP|LEFT, y is the
		// top edge and the object must overlap 0..SCREEN_WIDTH and 0..SCREEN_HEIGHT; for
		// BOTTOM|LEFT, y is the bottom edge, so it must lie above 0 and below SCREEN_HEIGHT + dh.
		// Every other anchor counts as visible. Example: TOP|LEFT at screen x -20 with width 30
		// passes, since -20 > -30.
		switch (anchor) {
		case Graphics.TOP | Graphics.LEFT:
			if ((dx - GameMap.setOffX > -dw && dx - GameMap.setOffX < MyGameCanvas.SCREEN_WIDTH
					&& (dy - GameMap.setOffY > -dh && dy - GameMap.setOffY < MyGameCanvas.SCREEN_HEIGHT)))
				return true;
			break;
		case Graphics.BOTTOM | Graphics.LEFT:
			if ((dx - GameMap.setOffX > -dw && dx - GameMap.setOffX < MyGameCanvas.SCREEN_WIDTH
					&& (dy - GameMap.setOffY > 0 && dy - GameMap.setOffY < MyGameCanvas.SCREEN_HEIGHT + dh)))
				return true;
			break;
		default:
			return true;
		}

		return false;
	}

	/** 判断是否碰撞,x1,y1为左下角 */
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// Both y values are bottom edges, so each is moved up by its height to get the top before
		// an inclusive overlap test; touching edges count as a hit. Example: boxes spanning x
		// 0..10 and 10..20 with overlapping y collide because 10 <= 10.
		y1 -= h1;
		y2 -= h2;
		if ((x1 <= x2 + w2 && x2 <= x1 + w1) && (y1 <= y2 + h2 && y2 <= y1 + h1)) {
			return true;
		}
		return false;
	}

	/* 碰撞检测 */
	public static boolean hit(GameInterface role, GameInterface enemy) {
		// Passes the x, y, w, h fields of both objects, so their y must be the bottom edge, as the
		// rectangle version expects.
		if (hit(role.x, role.y, role.w, role.h, enemy.x, enemy.y, enemy.w, enemy.h)) {
			return true;
		}
		return false;
	}

	// 画字
	public static void drawColorString(Graphics g, String string, int x, int y, int anchor, int color) {
		// Leaves g set to this color for whatever is drawn next.
		g.setColor(color);
		g.drawString(string, x, y, anchor);
	}

	/**
	 * Scratch ARGB buffer for zoomin, replaced by a new array on every call.
	 */
	static int[] TImgData = null;

	/**
	 * Up to ten decoded ARGB pixel arrays, filled and looked up by getImageRgb.
	 */
	static int[][] ImageRGB = new int[10][];

	/**
	 * Key for each ImageRGB slot, packed as (image index << 16) + (width << 8) + height; -1 marks
	 * a free slot and never matches a real index because -1 >> 16 stays -1.
	 */
	static int[] ImageRGBindex = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Size of the draw queue: drawObj and every per-slot array below have this length.
	 */
	public static final int MAX = 300;

	/**
	 * Nearest-neighbour scaling: target pixel (j, i) takes source column j * w / newW from source
	 * row i * 100 / zoom. Example: w = 40, zoom = 50 gives newW = 20; target column 5 reads column
	 * 10, target row 3 reads row 6. trans 1 writes columns right to left, 2 writes rows bottom to
	 * top, 3 does both; any other code leaves the buffer zero, which drawRGB with alpha shows as
	 * transparent. x is the horizontal centre, and zoom 0 gives an empty image that is not drawn.
	 */
	static void zoomin(Graphics g, int index, int x, int y, int zoom, int anchor, int trans) {
		int temp[] = getImageRgb((byte) index);
		int w = temp[1];
		int h = temp[2];
		int i, j;
		int zoomBase = 100;
		int newW = w * zoom / zoomBase;
		int newH = h * zoom / zoomBase;
		TImgData = new int[newW * newH];
		for (i = 0; i < newH; i++) {
			int rowStart = i * newW;
			int srcRow = i * zoomBase / zoom * w;
			int flipRow = (newH - i - 1) * newW;
			for (j = 0; j < newW; j++) {
				switch (trans) {
				case 0:
					TImgData[rowStart + j] = ImageRGB[temp[0]][srcRow + j * w / newW];
					break;
				case 1:
					TImgData[rowStart + newW - 1 - j] = ImageRGB[temp[0]][srcRow + j * w / newW];
					break;
				case 2:
					TImgData[flipRow + j] = ImageRGB[temp[0]][srcRow + j * w / newW];
					break;
				case 3:
					TImgData[flipRow + newW - 1 - j] = ImageRGB[temp[0]][srcRow + j * w / newW];
					break;
				}
			}
		}
		// Drawn only when the scaled image lies right of x = 0 and below y = 0. With TOP|LEFT as
		// the anchor, y is the top edge; otherwise y is the bottom edge.
		if (x - newW / 2 > 0 && y - newH > 0 && newW > 0 && newH > 0)
			g.drawRGB(TImgData, 0, newW, x - newW / 2, anchor == (Graphics.TOP | Graphics.LEFT) ? y : y - newH, newW, newH, true);
	}

	/**
	 * Returns {slot, width, height}, decoding the pixels into a free slot if none matches. The
	 * scan stops at the first match or the first free slot; if all ten slots hold other images, j
	 * stays 0 and slot 0 is overwritten. Width and height get 8 bits each in the key, so they
	 * unpack correctly only below 256. The file is loaded directly, not through the imgs cache.
	 */
	public static int[] getImageRgb(byte index) {
		int j = 0;
		for (int i = 0; i < ImageRGBindex.length; i++) {
			if (ImageRGBindex[i] >> 16 == index) {
				return new int[] { i, ImageRGBindex[i] >> 8 & 0xff, ImageRGBindex[i] & 0xff };
			}
			if (ImageRGBindex[i] == -1) {
				j = i;
				i = ImageRGBindex.length;
			}
		}
		Image img = createImage(FILESNAME[index]);
		int w = img.getWidth();
		int h = img.getHeight();
		ImageRGB[j] = new int[w * h];
		img.getRGB(ImageRGB[j], 0, w, 0, 0, w, h);
		ImageRGBindex[j] = (index << 16) + (w << 8) + h;
		return new int[] { j, ImageRGBindex[j] >> 8 & 0xff, ImageRGBindex[j] & 0xff };

	}

	/**
	 * Next ring slot to fill; wraps to 0 after MAX - 1.
	 */
	static int curIndex = 0;

	/**
	 * Slot numbers in the order they were queued; the first max_obj entries are valid.
	 */
	public static int[] drawObj = new int[MAX];

	/**
	 * Number of valid drawObj entries; setIndex only increments it and does not wrap it the way it
	 * wraps curIndex.
	 */
	public static short max_obj = 0;

	/**
	 * Clip rectangle of an image entry; for TYPE_ZOOMIMG, clipX holds the zoom percentage instead.
	 */
	static short[] clipX = new short[MAX];

	static short[] clipY = new short[MAX];

	static short[] clipW = new short[MAX];

	static short[] clipH = new short[MAX];

	static short[] x = new short[MAX];

	static short[] y = new short[MAX];

	/**
	 * Width and height of shapes; for TYPE_LINE these two arrays hold the end point.
	 */
	static short[] w = new short[MAX];

	static short[] h = new short[MAX];

	/**
	 * Corner width and height for round rectangles, start and arc angles for TYPE_ARC.
	 */
	static short[] rw = new short[MAX];

	static short[] rh = new short[MAX];

	static short[] drawLevel = new short[MAX];

	/**
	 * Image index per entry; a short, so it can carry group indices of MAP_START and above.
	 */
	static short[] imgIndex = new short[MAX];

	static int[] anchor = new int[MAX];

	static byte[] trans = new byte[MAX];

	static boolean[] isFill = new boolean[MAX];

	static int[] color = new int[MAX];

	/**
	 * Text for TYPE_STRING entries, cleared by drawMe once drawn.
	 */
	static String[] str = new String[MAX];

	/**
	 * TYPE_ code that picks how drawMe replays the entry.
	 */
	static byte[] type = new byte[MAX];

	/**
	 * Records the slot just filled by appending curIndex to drawObj, then advances curIndex,
	 * wrapping at MAX so old slots are reused. Each addObject overload calls this last, after all
	 * fields of the slot are written.
	 */
	private static void setIndex() {
		drawObj[max_obj++] = curIndex;
		if (++curIndex == MAX) {
			curIndex = 0;
		}
	}

	/**
	 * Entry kinds written by addObject and dispatched in drawMe.
	 */
	public static final byte TYPE_ROUND_RECT = 0;

	public static final byte TYPE_RECT = 1;

	public static final byte TYPE_ARC = 2;

	public static final byte TYPE_LINE = 3;

	public static final byte TYPE_STRING = 4;

	public static final byte TYPE_IMG = 5;

	public static final byte TYPE_ZOOMIMG = 6;

	/**
	 * Transform codes shared by drawClipImage, getImage(int, int) and zoomin; bit 0 is the
	 * horizontal flip and bit 1 the vertical one, which is why drawFrame can mirror a code with
	 * XOR 1.
	 */
	public static final byte TRANS_NONE = 0;

	public static final byte TRANS_HORIZONTAL = 1;

	public static final byte TRANS_VERTICAL = 2;

	public static final byte TRANS_CENTER = 3;

	/**
	 * Tile codes 0 to 15, each fitting in four bits.
	 */
	public static final byte TILE_LR_PASS = 15;

	public static final byte TILE_DOWN_PASS = 14;

	public static final byte TILE_UP_PASS = 13;

	public static final byte TILE_INCLINE = 12;

	public static final byte TILE_INCLINE_2 = 11;

	public static final byte TILE_CLIMB = 10;

	public static final byte TILE_HURT = 9;

	public static final byte TILE_CHONGLANG = 8;

	public static final byte TILE_RT_PASS_B = 7;

	public static final byte TILE_RB_PASS_LR = 6;

	public static final byte TILE_RB_PASS_T = 5;

	public static final byte TILE_RB_PASS_B = 4;

	public static final byte TILE_SPEEL = 3;

	public static final byte TILE_LD_REBOUND = 2;

	public static final byte TILE_HIT = 1;

	public static final byte TILE_EMPTY = 0;

	/**
	 * Replays one queued slot. Rectangles, round rectangles and arcs anchored other than TOP|LEFT
	 * are taken as bottom-anchored and moved up by their height. Lines use the stored coordinates
	 * directly and strings pass their anchor to drawString. Images and zoomed images hand
	 * position, anchor and transform to drawClipImage and zoomin, and an unknown type draws
	 * nothing.
	 */
	public static void drawMe(Graphics g, int index) {
		int y;
		switch (Tools.type[index]) {
		case TYPE_ROUND_RECT:
			y = Tools.y[index];
			if (Tools.anchor[index] != (Graphics.TOP | Graphics.LEFT)) {
				y = Tools.y[index] - Tools.h[index];
			}
			g.setColor(Tools.color[index]);
			if (Tools.isFill[index]) {
				g.fillRoundRect(Tools.x[index], y, Tools.w[index], Tools.h[index], Tools.rw[index], Tools.rh[index]);
			} else {
				g.drawRoundRect(Tools.x[index], y, Tools.w[index], Tools.h[index], Tools.rw[index], Tools.rh[index]);
			}
			break;
		case TYPE_RECT:
			y = Tools.y[index];
			if (Tools.anchor[index] != (Graphics.TOP | Graphics.LEFT)) {
				y = Tools.y[index] - Tools.h[index];
			}
			g.setColor(Tools.color[index]);
			if (Tools.isFill[index]) {
				g.fillRect(Tools.x[index], y, Tools.w[index], Tools.h[index]);
			} else {
				g.drawRect(Tools.x[index], y, Tools.w[index], Tools.h[index]);
			}
			break;
		case TYPE_ARC:
			y = Tools.y[index];
			if (Tools.anchor[index] != (Graphics.TOP | Graphics.LEFT)) {
				y = Tools.y[index] - Tools.h[index];
			}
			g.setColor(Tools.color[index]);
			if (Tools.isFill[index]) {
				g.fillArc(Tools.x[index], y, Tools.w[index], Tools.h[index], Tools.rw[index], Tools.rh[index]);
			} else {
				g.drawArc(Tools.x[index], y, Tools.w[index], Tools.h[index], Tools.rw[index], Tools.rh[index]);
			}
			break;
		case TYPE_LINE:
			g.setColor(Tools.color[index]);
			g.drawLine(Tools.x[index], Tools.y[index], Tools.w[index], Tools.h[index]);
			break;
		case TYPE_STRING:
			drawColorString(g, Tools.str[index], Tools.x[index], Tools.y[index], Tools.anchor[index],
					Tools.color[index]);
			Tools.str[index] = null;
			break;
		case TYPE_IMG:
			drawClipImage(g, Tools.imgIndex[index], Tools.x[index], Tools.y[index], Tools.clipX[index],
					Tools.clipY[index], Tools.clipW[index], Tools.clipH[index], Tools.anchor[index],
					Tools.trans[index]);
			break;
		case TYPE_ZOOMIMG:
			zoomin(g, Tools.imgIndex[index], Tools.x[index], Tools.y[index], Tools.clipX[index], Tools.anchor[index],
					Tools.trans[index]);
			break;
		default:
			break;
		}
	}

	/**
	 * Tests bit number bit of val; for example val 5 (binary 101) with bit 2 gives (5 >> 2) & 1 =
	 * 1, so true.
	 */
	public static boolean getProperties(short val, byte bit) {
		return (val >> bit & 0x1) == 1;
	}

}
