/*
 * Keeps one MIDI player per track name, built by the constructor; static methods play one track at
 * a time, stop tracks and close all players. Until the constructor has run, every slot is null and
 * playmusic fails silently. soundIsOpen gates playback; vibraIsOpen is not read in this class.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundPlayerUtil {
	/** 存储音乐的数组 */
	static String[] name = { "menu.mid", "shanjiao.mid", "cunzi.mid",
			"shulin.mid", "dongxue.mid", "6.mid" };

	/** 音乐的播放器数组 */
	private static Player sndPlayers[] = new Player[name.length];
	/** 声音是否打开 0表示打开*/
	static int soundIsOpen = 0;
	/** 震动是否打开 0表示打开*/
	static int vibraIsOpen = 0;

	/**
	 * 构造函数
	 */
	public SoundPlayerUtil() {
		/** 创建player */
		for (int i = 0; i < sndPlayers.length; i++) {
			// Each track is realized and prefetched up front and loops without end, except index
			// 5, which plays once; a track that fails to load stays null.
			InputStream is = getClass()
					.getResourceAsStream("/mid/" + name[i]);
			System.out.println("name[i] = " + name[i]);
			try {
				sndPlayers[i] = Manager.createPlayer(is, "audio/midi");
				sndPlayers[i].realize();
				sndPlayers[i].prefetch();
				sndPlayers[i].setLoopCount(-1);
				if (i != 5) {
					sndPlayers[i].setLoopCount(-1);
				} else if (i == 5) {
					sndPlayers[i].setLoopCount(1);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 播放音乐
	 * 
	 * @param currentPlay
	 */
	public static void playmusic(int currentPlay) {
		// Stops every track first so only the requested one plays; any exception, including an
		// out-of-range index or a null slot, is discarded.
		if (soundIsOpen == 0) {
			SoundPlayerUtil.stopAllMusic();
			try {
				if (sndPlayers[currentPlay].getState() != Player.STARTED) {
					sndPlayers[currentPlay].start();
				}
			} catch (MediaException me) {
			} catch (Exception e) {
			}
		}

	}

	/**
	 * 停止播放音乐
	 * 
	 * @param index
	 */
	public final static void stopMusic(int index) {
		// A slot whose player failed to load is ignored.
		if (sndPlayers[index] == null) {
			return;
		}
		try {
			sndPlayers[index].stop();
		} catch (MediaException ex) {
		}
	}

	/**
	 * 停止所有音乐
	 * 
	 * @param currentPlay
	 */
	public final static void stopAllMusic(int currentPlay) {
		for (int i = 0; i < sndPlayers.length; i++) {
			// The currentPlay track keeps running; a track that could not be created is skipped.
			if (i == currentPlay || sndPlayers[i] == null) {
				continue;
			}
			try {
				sndPlayers[i].stop();
			} catch (MediaException ex) {
			}
		}

	}

	/**
	 * 停止所有音乐
	 */
	public final static void stopAllMusic() {
		for (int i = 0; i < sndPlayers.length; i++) {
			// A track whose player could not be created (no MIDI device) is skipped.
			if (sndPlayers[i] == null) {
				continue;
			}
			try {
				System.out.println("i = " + i);
				sndPlayers[i].stop();
			} catch (MediaException ex) {
			}
		}
	}

	/**
	 * 结束程序的时候操作
	 */
	public final static void quit() {
		// Closing releases each player's resources; the array keeps the closed players.
		for (int i = 0; i < sndPlayers.length; i++) {
			if (sndPlayers[i] != null) {
				sndPlayers[i].close();
			}
		}
	}

}
