package com.umeng.update;

import android.content.Context;
import android.util.Log;

/** Stand-in for the update SDK: there is no update server here, so the check is only logged. */
public class UmengUpdateAgent {
	/**
	 * Unlike the real SDK, this never prompts the user to update.
	 */
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check (no update server)");
	}
}
