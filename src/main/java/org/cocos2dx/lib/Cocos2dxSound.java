/*
 * Maps asset paths to SoundPool sample ids, loading each path once and replaying the cached id.
 * playEffect loads on demand through preloadEffect.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/** Sound effects from the assets folder, played through one SoundPool. */
public class Cocos2dxSound {
	private final Context mContext;
	/**
	 * At most five streams play together, all on the music stream.
	 */
	private final SoundPool mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	private final HashMap<String, Integer> mSoundIds = new HashMap<String, Integer>();

	public Cocos2dxSound(Context context) {
		mContext = context;
	}

	public int preloadEffect(String path) {
		Integer soundId = mSoundIds.get(path);
		if (soundId == null) {
			try {
				soundId = mSoundPool.load(mContext.getAssets().openFd(path), 1);
			} catch (IOException e) {
				Log.e("Cocos2dxSound", "cannot load " + path, e);
				// Failures are not cached, so every later call retries the load.
				return 0;
			}
			mSoundIds.put(path, soundId);
		}
		return soundId;
	}

	public void playEffect(String path, boolean loop) {
		// load returns before decoding ends, so the first play of a new path may be silent. A loop
		// value of -1 repeats forever and 0 plays once.
		mSoundPool.play(preloadEffect(path), 1f, 1f, 1, loop ? -1 : 0, 1f);
	}
}
