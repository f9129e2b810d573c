package cn.pp.creditpayment.global;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the payment SDK and its payment screen, which can't be had here: the screen is
 * started for result with the order and always answers not paid (-2).
 */
public class PPCreditInterface_v1_1 extends Activity {
	public static void startPPCreditPayment_v1_1(Activity activity, String orderNo, String phone,
			String merId, String subMerId, String extra, int requestCode) {
		activity.startActivityForResult(new Intent(activity, PPCreditInterface_v1_1.class)
				.putExtra("orderNo", orderNo), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(-2, new Intent().putExtra("pp_result", "not paid"));
		finish();
	}
}
