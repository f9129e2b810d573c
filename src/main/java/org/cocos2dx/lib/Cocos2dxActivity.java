/*
 * Hosts a Cocos2d-x game on Android and runs its in-app purchase flow. onCreate stores the
 * instance in the static self, then builds the views, sound and analytics, so every static method
 * depends on it having run first. A purchase flows from BuyProduct through getOrderNumber,
 * httpURLConnection_post and checkOrder to the credit payment activity, and onActivityResult
 * records the outcome. The shared isClickBuy flag blocks a second purchase until that flow ends.
 * Progress and errors go as numbered messages to _dialoghander, and game dialogs go to mHandler.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.pp.creditpayment.global.PPCreditInterface_v1_1;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

/**
 * Abstract base for the game activity: subclasses may override onCreateGLSurfaceView to supply
 * their own surface, and implement the remaining Cocos2dxHelperListener callbacks.
 */
public abstract class Cocos2dxActivity extends Activity implements
		Cocos2dxHelper.Cocos2dxHelperListener {
	// ===========================================================
	// Constants
	// ===========================================================

	private static boolean isClickBuy = true;
	/**
	 * Passed as the request code when the payment activity starts; onActivityResult acts on
	 * results carrying it.
	 */
	private static final int REQUEST_PPAPPCODE = 0x100001;
	/**
	 * Message codes understood by the static handler below: success shows obj, failure shows
	 * "arg1-obj".
	 */
	private final static int message_success = 1001;
	private final static int message_failed = 1002;

	/**
	 * Assigned in onCreate; static methods dereference it, so they must not run before the
	 * activity is created.
	 */
	public static Cocos2dxActivity self = null;
	/**
	 * Order fields: getOrderNumber sends these as form fields, and BuyProduct passes phone and
	 * merchant ids again to the payment start.
	 */
	static String strMerId = "YOUR_MERCHANT_ID";
	static String strSubMerId = "";
	static String strOrderDesc = "";
	static String strPhone = ""; // 手机号码
	static String strUsername = ""; // 游戏账号名
	static String strAmt = ""; // 支付金额
	static String strPayVersion = "Credit";
	static String strOrders = "";
	private static final String MERCHENT_ID = "YOUR_MERCHANT_ID";
	/**
	 * The order request endpoint; the form fields travel in the POST body, not the query string.
	 */
	private static final String SERVER_REQUEST = "https://www.paypalm.cn/ppMer/wap/orderSaveRequest.jsp?";

	/**
	 * Sentinels returned by getOrderNumber in place of an order number; checkOrder compares
	 * against them by exact equality.
	 */
	private static final String INPUT_ERROR = "input error";
	private static final String GET_ORDER_ERROR = "get order error";

	/**
	 * Score flags and values are reset in onCreate; of these, only the YJF pair is ever set, by
	 * updateScoreSuccess.
	 */
	public static boolean getScore_YJF = false;
	public static boolean getScore_YouMi = false;
	public static boolean getScore_WP = false;
	public static boolean getScore_DJ = false;
	public static int score_YJF = 0;
	public static int score_YouMi = 0;
	public static int score_WP = 0;
	public static int score_DJ = 0;

	public static int count_JFQ = 3;

	/**
	 * Last payment result seen by onActivityResult; separate from the copy kept in
	 * SharedPreferences for BuyProductResult.
	 */
	public static int requestcode = 0;
	public static int productid = 0;
	/**
	 * Index of the product chosen by the last BuyProduct; onActivityResult reads it to pick the
	 * success message and event.
	 */
	public static int witchproduct = 0;
	/**
	 * Parallel arrays: index i of coinProducts, paydesc, paymoney, clickbuytongji and
	 * clickbuysuccess describe one product, so all must keep the same length. For example, the
	 * 30000coins id at index 1 gives description "30000个金币", amount "1000" and event "buyten360".
	 */
	public static String[] coinProducts = { "com.appsking.leitingzhanji.10000coins" ,"com.appsking.leitingzhanji.30000coins","com.appsking.leitingzhanji.80000coins","com.appsking.leitingzhanji.150000coins",
		"com.appsking.leitingzhanji.shenjiezhiyi", "com.appsking.leitingzhanji.zhanchangzhilang" };
	
	static String Remark = "飞机大战豪华版360";
	public static String[] paydesc = { "10000个金币", "30000个金币",
			"80000个金币","150000个金币", "购买圣洁之翼", "购买战场之狼" };
	public static String[] clickbuytongji = { "buyfive360", "buyten360",
			"buytwenty360", "buythirty360", "buysjzy360", "buyzczl360" };
	public static String[] clickbuysuccess = { "buyfive360suc", "buyten360suc",
			"buytwenty360suc", "buythirty360suc", "buysjzy360suc",
			"buyzczl360suc" };
	
	/**
	 * Sent unchanged as the payAmt form field.
	 */
	public static String[] paymoney = { "500", "1000", "2000", "3000", "500",
			"1000" };
	public static Cocos2dxSound game_sound;

	/**
	 * Receives numbered states: 5 when a purchase starts, 6 on an order exception, 7, 8 and 9 for
	 * order failures (each followed by 4), 4 after a parsed order, and 10 with a DialogMessage
	 * when there is no network.
	 */
	public static Cocos2dxDialog _dialoghander;
	/**
	 * Shows toasts through self; code 11 exits the application via onKeyExit.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case message_success:
				// 收到分数后提示
				Toast.makeText(self, msg.obj + "", Toast.LENGTH_LONG).show();
				break;
			case message_failed:
				Toast.makeText(self, msg.arg1 + "-" + msg.obj,
						Toast.LENGTH_LONG).show();
				break;
			case 11:
				self.onKeyExit();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Cocos2dxClickHelper.init(this);

		// self and _dialoghander are set before anything else, since the static purchase and
		// dialog methods rely on both.
		self = this;
		_dialoghander = new Cocos2dxDialog(this);

		// Statics outlive the activity within the process, so a recreated activity starts with
		// cleared scores.
		getScore_YJF = false;
		getScore_YouMi = false;
		getScore_WP = false;
		getScore_DJ = false;
		score_YJF = 0;
		score_YouMi = 0;
		score_WP = 0;
		score_DJ = 0;

		// init builds mHandler and mGLSurfaceView, which onResume, onPause and the dialog methods
		// dereference.
		this.init();

		Cocos2dxHelper.init(this, this);
		game_sound = new Cocos2dxSound(this);

		MobclickAgent.setDebugMode(true); // 方便测试所用

		MobclickAgent.onError(this);// 错误统计

		// 在线参数
		MobclickAgent.updateOnlineConfig(this);

		// 更新检测
		if (um_on_off("NewVerPush") == 1) {
			// The update check runs only when the online parameter "NewVerPush" parses to 1.
			UmengUpdateAgent.update(this);
		}
	}

	/**
	 * Reads an online config parameter as an int: an empty value yields 0, and a non-integer value
	 * throws NumberFormatException.
	 */
	public static int um_on_off(String eventid) {
		String value = MobclickAgent.getConfigParams(self, eventid);
		int num = 0;
		if (!value.equals(""))
			num = Integer.parseInt(value);
		return num;
	}

	/**
	 * Returns the payment result code stored by onActivityResult and resets it to "0", so each
	 * result is reported once. If the key is absent the default "0" gives 0; the fallback of 1
	 * applies only to a stored empty string. For example, after a result of -4 the first call
	 * returns -4 and the next returns 0. eventid is not used.
	 */
	public static int BuyProductResult(String eventid){
		SharedPreferences sharedPreferences = self.getSharedPreferences(
				"requestresultcode", Context.MODE_PRIVATE);
		String requestcode = sharedPreferences.getString("requestcode", "0");
		int requestcodeid = 1;
		if (requestcode!= null && !requestcode.equals("")){
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("requestcode", "0");
			editor.commit();
			Log.e("BuyProductResult", "BuyProductResult is" + requestcode );
			requestcodeid = Integer.parseInt(requestcode);
		}
		return requestcodeid;
	}
	/**
	 * Always returns 1, and does nothing while isClickBuy is false, that is, while an earlier
	 * purchase is still in flight. The order request runs synchronously, so the calling thread
	 * blocks until it completes.
	 */
	public static int BuyProduct(String eventid) {
		String tongji= "";
		
		ConnectivityManager connmar = (ConnectivityManager) self
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 设备不支持的网络类型返回 null
		NetworkInfo wifiInfo = connmar.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		boolean isWifiConnected = wifiInfo != null && wifiInfo.isConnected();
		NetworkInfo mobileInfo = connmar.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		boolean isMobileConnected = mobileInfo != null && mobileInfo.isConnected();

		Message mseg = new Message();
		if (isWifiConnected || isMobileConnected) {
			if (isClickBuy) {
				mseg.what = 5;
				_dialoghander.sendMessage(mseg);
				// Cleared here; set back by a failed order, by the no-network path or by
				// onActivityResult.
				isClickBuy = false;

				Log.e("BuyProduct", "BuyProduct  productid is" + eventid);
				// Only strAmt is cleared: an unmatched id sends an empty amount with an empty
				// event, and strOrderDesc and witchproduct keep their values from the previous
				// purchase.
				strAmt = "";

				for (int i = 0; i < coinProducts.length; i++) {
					if (eventid.equals(coinProducts[i])) {
						strOrderDesc = paydesc[i];
						strAmt = paymoney[i];
						tongji = clickbuytongji[i];
						witchproduct = i;
					}
				}

				// Returns an order number, a sentinel, or "" after an exception.
				strOrders = getOrderNumber(SERVER_REQUEST, strPhone, strAmt,
						strUsername, strOrderDesc, strMerId, strSubMerId,
						strPayVersion);

				// The event is logged and the payment activity started only for a usable order
				// number.
				if (checkOrder(strOrders)) {
					Cocos2dxClickHelper.eventone(tongji);// 在支付的时候调用
					PPCreditInterface_v1_1.startPPCreditPayment_v1_1(self,
							strOrders, strPhone, strMerId, strSubMerId, "",
							REQUEST_PPAPPCODE);
				}

			}

		} else {
			// With neither Wi-Fi nor mobile data, the user is told and the gate stays open.
			mseg.what = 10;
			mseg.obj = new Cocos2dxHandler.DialogMessage("", "网络连接");
			_dialoghander.sendMessage(mseg);
			isClickBuy = true;
		}
		return 1;
	}

	/**
	 * True only for a non-empty string that is neither sentinel. Each failure sends its own code
	 * followed by 4 and re-opens the isClickBuy gate.
	 */
	public static boolean checkOrder(String orderNo) { // 检测返回的订单号是否获取正确
		boolean stats = false;
		Message mseg = new Message();
		if (orderNo != null && !orderNo.equals("")) {
			if (orderNo.equals(GET_ORDER_ERROR)) {
				mseg.what = 8;
				_dialoghander.sendMessage(mseg);// 订单获取失败
				_dialoghander.sendEmptyMessage(4);
				isClickBuy = true;
			} else if (orderNo.equals(INPUT_ERROR)) {
				mseg.what = 7;
				_dialoghander.sendMessage(mseg);// 输入信息错了啊
				_dialoghander.sendEmptyMessage(4);
				isClickBuy = true;
			} else {
				stats = true;
			}
		} else {
			mseg.what = 9;
			_dialoghander.sendMessage(mseg);// 获取订单失败
			_dialoghander.sendEmptyMessage(4);
			isClickBuy = true;
		}
		return stats;
	}

	/**
	 * Expects a response of the form "code,orderNo", where code must be "000000". "000000, 12345"
	 * gives "12345", "100001,x" gives GET_ORDER_ERROR, and "98765" with no comma is taken whole.
	 * "000000," splits into one element, so reading str[1] throws, and the catch returns "".
	 */
	public static String getOrderNumber(String urlstr, String phone,
			String amt, String MerUserId, String desc, String merId,
			String subMerId, String payVersion) // 下订单接口
	{
		String substring = "";
		Message mseg = new Message();
		mseg.what = 6;
		try {
			String result = httpURLConnection_post(urlstr, phone, amt,
					MerUserId, desc, merId, subMerId, payVersion);
			if (result != null && !result.equals("")) {
				if (result.indexOf(",") != -1) {
					String[] str = result.split(",");
					if (!str[0].equals("000000")) {
						// This early return skips the code 4 message; checkOrder sends 4 for this
						// case instead.
						return GET_ORDER_ERROR;
					} else {
						substring = str[1].trim();
					}
				} else {
					substring = result.trim();
				}
				// The pattern also matches the empty string, so "000000, " yields "" here, which
				// checkOrder reports as code 9.
				Pattern pattern = Pattern.compile("[0-9]*");
				boolean isNum = pattern.matcher(substring).matches();
				if (!isNum) // 不是数字（包括负数，浮点数等）, 解析错误
				{
					substring = GET_ORDER_ERROR;
				}

				mseg.what = 4;
				_dialoghander.sendMessage(mseg);
			} else {
				// An empty reply, including any failure inside httpURLConnection_post, becomes
				// GET_ORDER_ERROR.
				substring = GET_ORDER_ERROR;
			}
		} catch (Exception e) {
			// On an exception, substring keeps its value and the method returns it, so checkOrder
			// then also sends 9 and 4.
			_dialoghander.sendMessage(mseg);
			_dialoghander.sendEmptyMessage(4);
			isClickBuy = true;
		}
		return substring;
	}

	/**
	 * Posts the order form and returns the response body with its lines joined without separators,
	 * or "" on a malformed URL or any failure.
	 */
	public static String httpURLConnection_post(String strUrl, String phone,
			String amt, String MerUserId, String desc, String merId,
			String subMerId, String payVersion) {
		Log.v("", "strUrl=" + strUrl + ", phone=" + phone + ", amt=" + amt
				+ ", merUserId=" + MerUserId + ", orderDesc=" + desc
				+ ",merId=" + merId + ",subMerId=" + subMerId + ",payVersion="
				+ payVersion);
		String resultData = "";
		BufferedReader reader = null;
		StringBuffer sb = null;

		URL url = null;
		try {
			url = new URL(strUrl);
		} catch (MalformedURLException e) {

		}
		if (url != null) {
			HttpURLConnection urlConn = null;

			try {
				if (url.getProtocol().toLowerCase().equals("https")) {
					// setDefaultSSLSocketFactory changes the default for every later
					// HttpsURLConnection in the process, not just this one.
					SSLContext sc = SSLContext.getInstance("TLS");
					sc.init(null, null, new SecureRandom());
					HttpsURLConnection.setDefaultSSLSocketFactory(sc
							.getSocketFactory());
					urlConn = (HttpsURLConnection) url.openConnection();
				} else {
					urlConn = (HttpURLConnection) url.openConnection();
				}

				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				// Only the connect timeout (2 s) is set; reading the response uses the default
				// read timeout.
				urlConn.setConnectTimeout(2000);
				urlConn.setRequestMethod("POST");
				urlConn.setUseCaches(false);
				urlConn.setInstanceFollowRedirects(true);
				urlConn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				urlConn.connect();

				DataOutputStream out = new DataOutputStream(
						urlConn.getOutputStream());
				// URLEncoder.encode throws on null, so every argument must be non-null; the
				// empty-string statics satisfy this.
				String content = "userId=" + URLEncoder.encode(phone, "utf-8")
						+ "&payAmt=" + URLEncoder.encode(amt, "utf-8")
						+ "&merUserId="
						+ URLEncoder.encode(MerUserId, "utf-8") + "&orderDesc="
						+ URLEncoder.encode(desc, "utf-8") + "&merId="
						+ URLEncoder.encode(merId, "utf-8") + "&subMerId="
						+ URLEncoder.encode(subMerId, "utf-8") + "&payVersion="
						+ URLEncoder.encode(payVersion, "utf-8");
				Log.v("httpURLConnection_post", "content：" + content);
				// writeBytes keeps only the low byte of each char, which is enough because the
				// URL-encoded content is ASCII.
				out.writeBytes(content);
				out.flush();
				out.close();

				// No charset is given, so the response is decoded with the platform default.
				reader = new BufferedReader(new InputStreamReader(urlConn
						.getInputStream()));
				sb = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (KeyManagementException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (urlConn != null) {
					urlConn.disconnect();
				}
			}
		}
		// sb exists once reading begins, so a failure partway through returns the lines read so
		// far.
		if (sb != null) {
			resultData = sb.toString();
		}
		Log.v("httpURLConnection_post", "订单入库应答：" + resultData);
		return resultData;
	}

	public static class MyHostnameVerifier implements HostnameVerifier {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	}

	public static class MyTrustManager implements X509TrustManager {
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		public X509Certificate[] getAcceptedIssuers() {
			return null;
		}
	}

	// ------------------------------------------------------------
	// onActivityResult方法处理支付回调
	// -------------------------------------------------------------
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// The result code is persisted before the null and request-code checks, so any activity
		// result overwrites the value BuyProductResult will read.
		super.onActivityResult(requestCode, resultCode, data);

		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"requestresultcode", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("requestcode", resultCode+"");
		editor.commit();
		
		
		if (data == null) {
			return;
		}

		switch (requestCode) {
		case REQUEST_PPAPPCODE:
			data.getExtras().getString("pp_result");
			switch (resultCode) {
			// 1 is success: the if-chain selects the message and reports
			// clickbuysuccess[witchproduct]. An out-of-range index keeps the generic text and logs
			// no event.
			case 1:
				requestcode = 1;
				String money = "购买成功！";
				if( witchproduct == 0){
					money = "成功购买10000个金币！";
					Cocos2dxClickHelper.eventone(clickbuysuccess[0]);
				}
				else if (witchproduct ==  1){
					money = "成功购买30000个金币！";
					Cocos2dxClickHelper.eventone(clickbuysuccess[1]);
				}else if (witchproduct ==  2){
					money = "成功购买80000个金币！";
					Cocos2dxClickHelper.eventone(clickbuysuccess[2]);
				}else if (witchproduct == 3){
					money = "成功购买150000个金币！";
					Cocos2dxClickHelper.eventone(clickbuysuccess[3]);
				}
				else if (witchproduct == 4){
					money = "成功购买圣洁之翼！";
					Cocos2dxClickHelper.eventone(clickbuysuccess[4]);
				}
				else if (witchproduct == 5){
					money = "成功购买战场之狼！";
					Cocos2dxClickHelper.eventone(clickbuysuccess[5]);
				}
					
				
				Toast.makeText(self, money,
						Toast.LENGTH_LONG).show();
				
				break;
			case -2:
				Toast.makeText(self, "支付失败！", Toast.LENGTH_LONG).show();
				requestcode = -2;
				break;
			case -4:
				Toast.makeText(self, "取消支付！", Toast.LENGTH_LONG).show();
				requestcode = -4;
				break;
			// -3 is recorded without a toast.
			case -3:
				requestcode = -3;
				break;
			case 0:
				Toast.makeText(self, "支付失败！", Toast.LENGTH_LONG).show();
				requestcode = 0;
				break;
			default:

				break;
			}
			break;
		}
		// Re-opens purchasing for any non-null result, whatever its request code.
		isClickBuy = true;

	}


	public static void scoreWall(int flag) {
	}

	/**
	 * The getters expose the static flags; the matching setScore_ methods consume an award by
	 * clearing both flag and score.
	 */
	public static boolean getScore_YJF() {
		return getScore_YJF;
	}

	public static boolean getScore_YouMi() {
		return getScore_YouMi;
	}

	public static boolean getScore_WP() {
		return getScore_WP;
	}

	public static boolean getScore_DJ() {
		return getScore_DJ;
	}

	public static void setScore_YJF() {
		getScore_YJF = false;
		score_YJF = 0;
	}

	public static void setScore_YouMi() {
		getScore_YouMi = false;
		score_YouMi = 0;
	}

	public static void setScore_WP() {
		getScore_WP = false;
		score_WP = 0;
	}

	public static void setScore_DJ() {
		getScore_DJ = false;
		score_DJ = 0;
	}

	public static int score_YJF() {
		return score_YJF;
	}

	public static int score_YouMi() {
		return score_YouMi;
	}

	public static int score_WP() {
		return score_WP;
	}

	public static int score_DJ() {
		return score_DJ;
	}

	public static void refrushWall() {
	}

	public static void useScoreDJ(int useScore) {
	}


	/**
	 * Only a positive total is reported. It overwrites rather than adds to score_YJF, whatever
	 * flag_award is: 50 toasts "获得:50个金币！" and sets score_YJF to 50 with getScore_YJF true.
	 */
	public void updateScoreSuccess(int flag_award, int totalgetScore,
			int changeScore, String currency) {
		if (totalgetScore > 0) {
			Message updateScore = new Message();
			updateScore.what = message_success;
			updateScore.arg1 = flag_award;

			updateScore.obj = "获得:" + totalgetScore + "个金币！";
			handler.sendMessage(updateScore);
			score_YJF = totalgetScore;
			getScore_YJF = true;
		}
	}

	public void updateScoreFailed(int type, int code, String error) {
	}

	/**
	 * Paths are relative to the assets root; playEffect adds the "sound/" prefix, so its title
	 * must include the extension, such as "click.mp3", to match a preloaded entry.
	 */
	public static void preloadEffect() {
		game_sound.preloadEffect("sound/get_coin.mp3");
		game_sound.preloadEffect("sound/mon_die.mp3");
		game_sound.preloadEffect("sound/alert_big.wav");
		game_sound.preloadEffect("sound/meteor.wav");
		game_sound.preloadEffect("sound/use_skill_up.mp3");
		game_sound.preloadEffect("sound/use_skill_down.mp3");
		game_sound.preloadEffect("sound/can_dead.wav");
		game_sound.preloadEffect("sound/box_dead.wav");
		game_sound.preloadEffect("sound/enemy_bomb.wav");
		game_sound.preloadEffect("sound/cc_sound0.mp3"); // 主角出现
		game_sound.preloadEffect("sound/cc_ready.mp3"); // 主角准备
		game_sound.preloadEffect("sound/pet_bullet_flash.wav");
		game_sound.preloadEffect("sound/pet_bullet_fire.wav");
		game_sound.preloadEffect("sound/click.mp3"); // 按钮音效
		game_sound.preloadEffect("sound/firework.mp3"); // 烟花食物音效
		game_sound.preloadEffect("sound/buy_item.mp3"); // 购买道具成功后音效
		game_sound.preloadEffect("sound/card.mp3");
		game_sound.preloadEffect("sound/dragon.mp3");
		game_sound.preloadEffect("sound/gift.mp3");
	}

	public static void playEffect(String title) {
		game_sound.playEffect("sound/" + title, false);
	}

	/**
	 * Queues a code 3 dialog on mHandler through self.
	 */
	public static void keyExitEx() {
		self.showDialog3("退出", "是否退出？");
	}

	/**
	 * System.exit in the finally block ends the process even if finish throws.
	 */
	public void onKeyExit() {
		try {
			this.finish();
		} catch (Exception e) {
		} finally {
			System.exit(0);
		}
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.d("activity", "onResume");
		Cocos2dxHelper.onResume();
		// mGLSurfaceView is created in init during onCreate, which Android runs before onResume.
		this.mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Log.d("activity", "onPause");
		Cocos2dxHelper.onPause();
		this.mGLSurfaceView.onPause();
	}

	/**
	 * Each dialog method builds a message with its own code (3, 1, 2), which Cocos2dxHandler
	 * interprets, and queues it on mHandler.
	 */
	public void showDialog3(String pTitle, String pMessage) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
		this.mHandler.sendMessage(msg);
	}

	public void showDialog(String pTitle, String pMessage) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
		this.mHandler.sendMessage(msg);
	}

	public void showEditTextDialog(String pTitle, String pContent,
			int pInputMode, int pInputFlag, int pReturnType, int pMaxLength) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = new Cocos2dxHandler.EditBoxMessage(pTitle, pContent, pInputMode, pInputFlag,
				pReturnType, pMaxLength);
		this.mHandler.sendMessage(msg);
	}

	/**
	 * Runs the task on the GL surface's rendering thread instead of the caller's thread.
	 */
	public void runOnGLThread(final Runnable pRunnable) {
		this.mGLSurfaceView.queueEvent(pRunnable);
	}

	/**
	 * Views are added in order: FrameLayout draws later children above earlier ones, so the GL
	 * surface covers the edit text. The surface also receives the edit text through
	 * setCocos2dxEditText.
	 */
	public void init() {
		// FrameLayout
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		FrameLayout framelayout = new FrameLayout(this);
		framelayout.setLayoutParams(framelayout_params);

		// Cocos2dxEditText layout
		ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Cocos2dxEditText edittext = new Cocos2dxEditText(this);
		edittext.setLayoutParams(edittext_layout_params);
		this.mHandler = new Cocos2dxHandler(this);
		// ...add to FrameLayout
		framelayout.addView(edittext);

		// Cocos2dxGLSurfaceView
		this.mGLSurfaceView = this.onCreateGLSurfaceView();

		// ...add to FrameLayout
		framelayout.addView(this.mGLSurfaceView);

		this.mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
		this.mGLSurfaceView.setCocos2dxEditText(edittext);

		// Set framelayout as the content view
		setContentView(framelayout);
	}

	/**
	 * Hook for subclasses; init calls it once and adds the returned view to the layout.
	 */
	public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
		return new Cocos2dxGLSurfaceView(this);
	}

	private Cocos2dxGLSurfaceView mGLSurfaceView;
	private Cocos2dxHandler mHandler;
}
