package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the analytics SDK, which can't be had here: every call is logged with its
 * arguments, and online parameters are read from the local SharedPreferences store
 * "online_config" ("" when absent); updateOnlineConfig fetches nothing.
 */
public class MobclickAgent {
	private static void log(String call, Object... args) {
		Log.i("MobclickAgent", call + Arrays.toString(args));
	}

	public static void setDebugMode(boolean debug) {
		log("setDebugMode", debug);
	}

	/**
	 * The real SDK's onError turns on crash reporting; this stub only logs the call.
	 */
	public static void onError(Context context) {
		log("onError");
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig");
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * The real onResume and onPause open and close a usage session; here nothing is recorded.
	 */
	public static void onResume(Context context) {
		log("onResume");
	}

	public static void onPause(Context context) {
		log("onPause");
	}

	public static void onEvent(Context context, String eventId) {
		log("onEvent", eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		log("onEvent", eventId, label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		log("onEvent", eventId, map);
	}

	public static void onEventBegin(Context context, String eventId) {
		log("onEventBegin", eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		log("onEventEnd", eventId);
	}

	public static void onEventBegin(Context context, String eventId, String label) {
		log("onEventBegin", eventId, label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		log("onEventEnd", eventId, label);
	}

	public static void onKVEventBegin(Context context, String eventId, Map<String, String> map, String label) {
		log("onKVEventBegin", eventId, map, label);
	}

	public static void onKVEventEnd(Context context, String eventId, String label) {
		log("onKVEventEnd", eventId, label);
	}

	public static void onEventDuration(Context context, String eventId, long duration) {
		log("onEventDuration", eventId, duration);
	}

	public static void onEventDuration(Context context, String eventId, String label, long duration) {
		log("onEventDuration", eventId, label, duration);
	}

	public static void onEventDuration(Context context, String eventId, Map<String, String> map, long duration) {
		log("onEventDuration", eventId, map, duration);
	}
}
