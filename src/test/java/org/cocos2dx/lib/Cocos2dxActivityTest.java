/*
 * Robolectric tests that drive GameActivity through the static Cocos2dxActivity entry points and
 * judge it only from outside. They look at log lines from MobclickAgent, UmengUpdateAgent,
 * Cocos2dxHelper and Cocos2dxSound, and at toasts, dialogs and started intents. Every test starts
 * an activity with start, which can first seed the online_config preferences that getConfigParams
 * reads. Work posted to the main looper is drained with idle before asserting, and GL-thread work
 * is awaited with a latch.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.pp.creditpayment.global.PPCreditInterface_v1_1;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.feijidazhanhaohuaban.GameActivity;
import org.cocos2dx.feijidazhanhaohuaban.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {
	/**
	 * Arguments are key, value pairs, and an odd count throws ArrayIndexOutOfBoundsException.
	 * commit writes synchronously, so the values are present when the activity is created.
	 */
	private static ActivityController<GameActivity> start(String... onlineParams) {
		for (int i = 0; i < onlineParams.length; i += 2) {
			RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE)
					.edit().putString(onlineParams[i], onlineParams[i + 1]).commit();
		}
		return Robolectric.buildActivity(GameActivity.class).setup();
	}

	/**
	 * Joins every message logged for the tag since the test began or since the last clear, each
	 * followed by a newline, so tests can compare exact sequences.
	 */
	private static String logs(String tag) {
		StringBuilder logs = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logs.append(item.msg).append('\n');
		}
		return logs.toString();
	}

	/**
	 * Runs whatever has been posted to the main looper so far; dialogs and toasts sent through
	 * handlers exist only after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Waits up to five seconds for a task posted through runOnGLThread. The edit-text test uses it
	 * so the result task has had its turn before the log is read.
	 */
	private static void waitForGLThread(Cocos2dxActivity activity) throws InterruptedException {
		CountDownLatch ran = new CountDownLatch(1);
		activity.runOnGLThread(ran::countDown);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void startShowsEditTextAndGLViewAndChecksUpdatesOnlyWhenNewVerPushIsOne() {
		GameActivity activity = start().get();
		ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof FrameLayout);
		// FrameLayout draws later children on top, so the GL view at index 1 covers the edit text
		// at index 0.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxEditText);
		assertTrue(content.getChildAt(1) instanceof Cocos2dxGLSurfaceView);
		// MobclickAgent logs the call name plus Arrays.toString of its arguments, so a call
		// without arguments reads updateOnlineConfig[].
		assertTrue(logs("MobclickAgent").contains("updateOnlineConfig[]"));
		// With NewVerPush absent, getConfigParams returns "" and no update check may be logged.
		assertEquals("", logs("UmengUpdateAgent"));

		// Seeding NewVerPush=1 and starting a second activity makes that start log the update
		// check.
		start("NewVerPush", "1");
		assertTrue(logs("UmengUpdateAgent").contains("update check"));
	}

	@Test
	public void pauseAndResumeReachAnalyticsAndHelper() {
		ActivityController<GameActivity> controller = start();
		// Drops the setup log lines, so the exact equalities below see only the pause.
		ShadowLog.clear();
		controller.pause();
		assertEquals("onPause[]\n", logs("MobclickAgent"));
		assertEquals("engine paused\n", logs("Cocos2dxHelper"));
		controller.resume();
		// endsWith is used because the pause lines stay in the log ahead of the resume lines.
		assertTrue(logs("MobclickAgent").endsWith("onResume[]\n"));
		assertTrue(logs("Cocos2dxHelper").endsWith("engine resumed\n"));
	}

	@Test
	public void buyGetsServerOrderThenStoresPaymentAnswerOnce() {
		GameActivity activity = start().get();
		Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[0]);
		idle();
		// Once the order request completes, the progress dialog must be closed and the payment
		// screen started for result with a digits-only order number.
		assertFalse(Cocos2dxActivity._dialoghander.dialog.isShowing());
		ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
		assertTrue(payment.intent.getStringExtra("orderNo").matches("[0-9]+"));
		assertTrue(logs("MobclickAgent").contains("onEvent[buyfive360]"));

		// Running the payment screen yields its fixed -2 result, which receiveResult feeds back to
		// the game activity.
		PPCreditInterface_v1_1 screen = Robolectric.buildActivity(PPCreditInterface_v1_1.class, payment.intent).setup().get();
		shadowOf(activity).receiveResult(payment.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
		// The stored result is cleared on reading: the first call gives -2 and the next gives 0.
		assertEquals(-2, Cocos2dxActivity.BuyProductResult(""));
		assertEquals(0, Cocos2dxActivity.BuyProductResult(""));

		// A second purchase goes through once the first is answered. Result code 1 with a
		// pp_result extra counts as paid and reads back as 1.
		Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[4]);
		payment = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(payment.intent, 1, new Intent().putExtra("pp_result", "paid"));
		assertEquals("成功购买圣洁之翼！", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("MobclickAgent").contains("onEvent[buysjzy360suc]"));
		assertEquals(1, Cocos2dxActivity.BuyProductResult(""));
	}

	@Test
	public void buyWithoutNetworkAsksForIt() {
		GameActivity activity = start().get();
		// Clearing the mobile network's info leaves the activity without a connection, so
		// BuyProduct shows the network toast and starts no payment.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[0]);
		idle();
		assertEquals("请打开网络连接!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void buyOfUnknownProductIsRefusedAndLetsTheNextBuyThrough() {
		GameActivity activity = start().get();
		// A product id outside coinProducts gets the order-failed toast, the progress dialog
		// closed and no payment screen.
		Cocos2dxActivity.BuyProduct("no.such.product");
		idle();
		assertEquals("订单请求失败，请重试！", ShadowToast.getTextOfLatestToast());
		assertFalse(Cocos2dxActivity._dialoghander.dialog.isShowing());
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

		Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[1]);
		ShadowActivity.IntentForResult payment = shadowOf(activity).getNextStartedActivityForResult();
		// While the payment for coinProducts[1] is still unanswered, a further BuyProduct starts
		// no second payment screen.
		Cocos2dxActivity.BuyProduct(Cocos2dxActivity.coinProducts[2]);
		assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
		// Result code -4 is reported as a cancelled payment.
		shadowOf(activity).receiveResult(payment.intent, -4, new Intent().putExtra("pp_result", "cancelled"));
		assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderReplyWithoutNumberShowsFailureToasts() throws IOException {
		start();
		// Port 0 lets the system choose a free port, which getAddress reads back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A success code with nothing after the comma, the shape OrderSaveServer answers with but
		// without an order number.
		byte[] reply = "000000,".getBytes();
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			String orderNo = Cocos2dxActivity.getOrderNumber("http://127.0.0.1:" + server.getAddress().getPort() + "/",
					"", "1", "", "", "", "", "");
			// checkOrder must reject whatever getOrderNumber returns for this reply.
			assertFalse(Cocos2dxActivity.checkOrder(orderNo));
		} finally {
			// stop(0) in finally frees the port even when an assertion fails.
			server.stop(0);
		}
		idle();
		// Both failure toasts must have been shown, and the network one must be the latest.
		assertTrue(ShadowToast.showedToast("网络不稳定，请稍后重试！"));
		assertEquals("订单请求失败，请检查网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void analyticsBridgeLogsEventsAndReadsOnlineParams() {
		// These pairs back getOnlineIntFlag, getOnlineStringFlag and um_on_off below.
		start("CoinsWall2", "7", "Notice", "hello");
		Cocos2dxClickHelper.eventone("one");
		Cocos2dxClickHelper.eventtwo("two", "label");
		// Of the ';'-separated entries, only the two-part "level,3" is expected in the map; "bad"
		// and "a,b,c" are dropped.
		Cocos2dxClickHelper.eventthree("three", "level,3;bad;a,b,c");
		Cocos2dxClickHelper.begineventone("b1");
		Cocos2dxClickHelper.endeventtwo("b2", "label");
		Cocos2dxClickHelper.begineventthree("b3", "k,v", "label");
		Cocos2dxClickHelper.endeventthree("b3", "label");
		Cocos2dxClickHelper.eventowntimetwo("d2", "label", 30);
		// An empty key-value string is expected to become an empty map, logged as {}.
		Cocos2dxClickHelper.eventowntimethree("d3", 40, "");
		String logs = logs("MobclickAgent");
		for (String call : new String[] { "onEvent[one]", "onEvent[two, label]", "onEvent[three, {level=3}]",
				"onEventBegin[b1]", "onEventEnd[b2, label]", "onKVEventBegin[b3, {k=v}, label]",
				"onKVEventEnd[b3, label]", "onEventDuration[d2, label, 30]", "onEventDuration[d3, {}, 40]" }) {
			// The trailing newline makes each expected call match the end of a whole log entry,
			// not a prefix of a longer one.
			assertTrue(call, logs.contains(call + "\n"));
		}
		assertEquals(7, Cocos2dxClickHelper.getOnlineIntFlag("CoinsWall2"));
		// A key missing from online_config reads as "" and is expected to become 0.
		assertEquals(0, Cocos2dxClickHelper.getOnlineIntFlag("Absent"));
		assertEquals("hello", Cocos2dxClickHelper.getOnlineStringFlag("Notice"));
		assertEquals(7, Cocos2dxActivity.um_on_off("CoinsWall2"));
	}

	@Test
	public void redirectURLOpensTheLink() {
		GameActivity activity = start().get();
		Cocos2dxClickHelper.redirectURL("http://example.org/a");
		// redirectURL must start an ACTION_VIEW intent that carries the link as its data.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://example.org/a", intent.getDataString());
	}

	@Test
	public void exitConfirmationAndExitGameEndTheGame() {
		GameActivity activity = start().get();
		// keyExitEx posts the exit confirmation, which exists only after idle.
		Cocos2dxActivity.keyExitEx();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle());
		assertEquals("是否退出？", shadowOf(dialog).getMessage());
		// Allows every permission check but turns System.exit into a SecurityException carrying
		// the status, so the test JVM survives the exit.
		SecurityManager exitRefused = new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		};
		System.setSecurityManager(exitRefused);
		try {
			// OK must finish the activity and request System.exit(0) through work on the main
			// looper, which assertExitRefused then runs.
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			assertExitRefused();
			assertTrue(activity.isFinishing());

			// exitGame, tried on a second activity, must lead to the same finish and exit.
			GameActivity second = start().get();
			Cocos2dxClickHelper.exitGame();
			assertExitRefused();
			assertTrue(second.isFinishing());
		} finally {
			// Removing the manager in finally lets later code exit normally again.
			System.setSecurityManager(null);
		}
	}

	/**
	 * The exit arrives while idle runs the posted work; if idle returns normally, no exit was
	 * requested and the test fails.
	 */
	private static void assertExitRefused() {
		try {
			idle();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
			return;
		}
		throw new AssertionError("System.exit not called");
	}

	@Test
	public void engineDialogsShowAndHandTheEditedTextBack() throws InterruptedException {
		GameActivity activity = start().get();
		activity.showDialog("Title", "Message");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Message", shadowOf(dialog).getMessage());
		// showDialog is expected to show an alert whose OK button is visible.
		assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isShown());

		// maxLength 5 becomes the field's LengthFilter.
		activity.showEditTextDialog("Name", "abc", 0, 0, 0, 5);
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText editText = (EditText) shadowOf(dialog).getView();
		assertEquals("abc", editText.getText().toString());
		// setText passes through the LengthFilter, so "abcdefgh" is cut to "abcde".
		editText.setText("abcdefgh");
		// Clearing here leaves only the result line in the Cocos2dxHelper log.
		ShadowLog.clear();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The result is logged on the GL thread, so the test waits for that thread before reading.
		waitForGLThread(activity);
		assertEquals("edit text result: abcde\n", logs("Cocos2dxHelper"));
	}

	@Test
	public void runOnGLThreadRunsOnTheGLThread() throws InterruptedException {
		GameActivity activity = start().get();
		// A one-element array lets the lambda hand its thread out, since captured locals must be
		// effectively final.
		final Thread[] ranOn = new Thread[1];
		CountDownLatch ran = new CountDownLatch(1);
		activity.runOnGLThread(() -> {
			ranOn[0] = Thread.currentThread();
			ran.countDown();
		});
		// await returns false if the task has not run within five seconds, which fails the test.
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// GLSurfaceView names its render thread GLThread plus a number, so this proves the task
		// ran there.
		assertTrue(ranOn[0].getName().startsWith("GLThread"));
	}

	@Test
	public void soundEffectsLoadFromAssets() {
		start();
		Cocos2dxActivity.preloadEffect();
		Cocos2dxActivity.playEffect("click.mp3");
		// Preloading and playing an existing asset must log no error.
		assertEquals("", logs("Cocos2dxSound"));
		Cocos2dxActivity.playEffect("missing.mp3");
		// The path reaches Cocos2dxSound with a sound/ prefix. The log item holds only the
		// message, not the exception.
		assertEquals("cannot load sound/missing.mp3\n", logs("Cocos2dxSound"));
	}

	@Test
	public void dialogCodesShowAndDismissProgressAndToast() {
		start();
		Cocos2dxDialog dialogHandler = Cocos2dxActivity._dialoghander;
		// Code 5 shows the progress dialog and code 4 dismisses it.
		dialogHandler.sendEmptyMessage(5);
		idle();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("努力加载中.....", ((TextView) progress.findViewById(R.id.progress_bar_message_tv)).getText().toString());
		dialogHandler.sendEmptyMessage(4);
		idle();
		assertFalse(progress.isShowing());

		String[] toasts = { "网络不稳定，请稍后重试！", "订单金额不正确，请检查输入信息后重试！", "订单请求失败，请重试！",
				"订单请求失败，请检查网络！", "请打开网络连接!" };
		for (int code = 6; code <= 10; code++) {
			dialogHandler.sendEmptyMessage(code);
			idle();
			// toasts[code - 6] pairs codes with texts in order; code 8, for instance, expects the
			// third text.
			assertEquals(toasts[code - 6], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void offerWallScoreToastsAndIsReadOnceReset() {
		GameActivity activity = start().get();
		// A zero score leaves the flag unset.
		activity.updateScoreSuccess(0, 0, 0, "coin");
		idle();
		assertFalse(Cocos2dxActivity.getScore_YJF());
		// A score of 30 shows the coin toast and sets both the flag and the score.
		activity.updateScoreSuccess(0, 30, 30, "coin");
		idle();
		assertEquals("获得:30个金币！", ShadowToast.getTextOfLatestToast());
		assertTrue(Cocos2dxActivity.getScore_YJF());
		assertEquals(30, Cocos2dxActivity.score_YJF());
		// setScore_YJF resets the state after reading: the flag becomes false and the score 0.
		Cocos2dxActivity.setScore_YJF();
		assertFalse(Cocos2dxActivity.getScore_YJF());
		assertEquals(0, Cocos2dxActivity.score_YJF());
	}
}
