/*
 * Turns handler messages into Android dialogs. Codes 1 and 3 carry a DialogMessage in msg.obj, and
 * code 2 carries an EditBoxMessage. On the exit confirmation, OK calls back into the activity's
 * onKeyExit. On the edit-text dialog, OK passes the typed text to Cocos2dxHelper.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.widget.EditText;

/** Shows the engine's dialogs: 1 an alert, 2 an edit-text dialog, 3 the exit confirmation. */
public class Cocos2dxHandler extends Handler {
	private final Cocos2dxActivity mActivity;

	/**
	 * The implicit Handler() binds to the Looper of the constructing thread, and the dialogs need
	 * the UI thread, so build it there. A thread without a Looper throws.
	 */
	public Cocos2dxHandler(Cocos2dxActivity activity) {
		mActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than 1, 2 and 3 are ignored, and a msg.obj of the wrong class throws
		// ClassCastException.
		switch (msg.what) {
		case 1:
		case 3:
			DialogMessage dialogMessage = (DialogMessage) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
					.setTitle(dialogMessage.title).setMessage(dialogMessage.message)
					.setPositiveButton(android.R.string.ok, null);
			if (msg.what == 3) {
				// Setting the positive button again replaces the plain OK set above, so only code
				// 3 makes OK call onKeyExit. Cancel just dismisses.
				builder.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mActivity.onKeyExit();
							}
						});
			}
			builder.show();
			break;
		case 2:
			EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;
			final EditText editText = new EditText(mActivity);
			// The filter is installed before setText, so content longer than maxLength is cut too.
			// With maxLength 5, "abcdefgh" becomes "abcde".
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(editBoxMessage.maxLength) });
			editText.setText(editBoxMessage.content);
			new AlertDialog.Builder(mActivity).setTitle(editBoxMessage.title).setView(editText)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The field is read only when OK is pressed; closing the dialog any
							// other way sends no result.
							Cocos2dxHelper.setEditTextDialogResult(editText.getText().toString());
						}
					}).show();
			break;
		}
	}

	public static class DialogMessage {
		public final String title;
		public final String message;

		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	public static class EditBoxMessage {
		public final String title;
		public final String content;
		public final int inputMode;
		public final int inputFlag;
		public final int returnType;
		public final int maxLength;

		public EditBoxMessage(String title, String content, int inputMode, int inputFlag,
				int returnType, int maxLength) {
			this.title = title;
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
	}
}
