/*
 * Launches the activity and prints its view tree depth first, adding two spaces of indent per
 * level, so the layout can be inspected without a device.
 */
package org.cocos2dx.feijidazhanhaohuaban;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command: Robolectric, as the Android host, launches GameActivity through
 * create, start and resume, prints the tree of its content view, then pauses and destroys it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void start() {
		// Echoes android.util.Log output to standard output, so log lines appear beside the tree.
		ShadowLog.stream = System.out;
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Child 0 of android.R.id.content is the root view the activity set as its content.
		print(((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0), "");
		// Tears down in lifecycle order, so the pause path runs as well.
		controller.pause().stop().destroy();
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
