package a5game.common.media;

import a5game.common.XTool;
import a5game.leidian2.gamestate.UserData;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Background music from the assets: one MediaPlayer. It stays silent while UserData.soundOn is 0;
 * failures are logged, never thrown.
 */
public class XMusic {
	private static MediaPlayer player;
	private static String path;

	/** Prepares the asset without starting it; the same path keeps the current player. */
	public static void setData(String assetPath) {
		if (player != null && assetPath.equals(path)) {
			return;
		}
		release();
		path = assetPath;
		try {
			AssetFileDescriptor fd = XTool.getAssets().openFd(assetPath);
			player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			player.prepare();
		} catch (Exception e) {
			Log.e("XMusic", "cannot load " + assetPath, e);
			release();
		}
	}

	public static void play(boolean loop) {
		if (player == null || UserData.soundOn == 0) {
			return;
		}
		try {
			player.setLooping(loop);
			player.start();
		} catch (Exception e) {
			Log.e("XMusic", "cannot play " + path, e);
		}
	}

	public static void pause() {
		try {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		} catch (Exception e) {
			Log.e("XMusic", "cannot pause " + path, e);
		}
	}

	private static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
		path = null;
	}
}
