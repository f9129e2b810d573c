/*
 * Keeps the listener given to init in a static field shared by every caller, and sends the
 * edit-text result through that listener's runOnGLThread. The context argument is not kept.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

/**
 * Bridge between the native engine and the activity. The engine is not part of this project:
 * what would reach it (pause, resume, edit-text results) is logged instead.
 */
public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";
	private static Cocos2dxHelperListener sCocos2dxHelperListener;

	public static void init(Context context, Cocos2dxHelperListener listener) {
		sCocos2dxHelperListener = listener;
	}

	public static void onResume() {
		Log.d(TAG, "engine resumed");
	}

	public static void onPause() {
		Log.d(TAG, "engine paused");
	}

	public static void setEditTextDialogResult(final String result) {
		// init must come first, or the listener is null and this throws NullPointerException. The
		// log line appears only once the task has run.
		sCocos2dxHelperListener.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "edit text result: " + result);
			}
		});
	}

	public interface Cocos2dxHelperListener {
		void showDialog(String pTitle, String pMessage);

		void showEditTextDialog(String pTitle, String pContent, int pInputMode, int pInputFlag,
				int pReturnType, int pMaxLength);

		void runOnGLThread(Runnable pRunnable);
	}
}
