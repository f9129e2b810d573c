/*
 * Shows payment and network status UI on an Android Handler's thread in response to messages
 * posted by other code. Codes 4 to 10 go to showDialog, which dismisses or creates a progress
 * dialog or shows a fixed toast; other codes are ignored. The latest progress dialog is kept in
 * the public dialog field so that a later code 4 can dismiss it.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import org.cocos2dx.feijidazhanhaohuaban.R;

public class Cocos2dxDialog extends Handler{
	private Cocos2dxActivity context = null;
	public Cocos2dxDialog(Cocos2dxActivity context){
		this.context = context;
	}
	
	/**
	 * Holds only the dialog from the latest code 5; it stays null until the first one.
	 */
	public Dialog dialog = null;
	
	@Override
	public void handleMessage(Message msg) {
		// Codes outside 4 to 10 match no case and do nothing.
		switch(msg.what){
		case 4:
			showDialog(msg);
			break;
		case 5:
			showDialog(msg);
			break;
		case 6:
			showDialog(msg);
			break;
		case 7:
			showDialog(msg);
			break;
		case 8:
			showDialog(msg);
			break;
		case 9:
			showDialog(msg);
			break;
		case 10:
			showDialog(msg);
			break;
		}		
	}

	public void showDialog(Message msg){
		switch(msg.what){
		case 4:
			// The null check covers a code 4 that arrives before any code 5.
			if(dialog!=null){
				dialog.dismiss();
			}
			break;
		case 5:
			// Reassigning the field means a later code 4 closes this newer dialog.
			dialog=showProgressTextDialog(context,"努力加载中.....");
			break;
		case 6:
			Toast.makeText(context, "网络不稳定，请稍后重试！", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(context, "订单金额不正确，请检查输入信息后重试！", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(context, "订单请求失败，请重试！", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			Toast.makeText(context, "订单请求失败，请检查网络！", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			Toast.makeText(context, "请打开网络连接!", Toast.LENGTH_LONG).show();
			break;
		}
		
	}
	
	public static Dialog showProgressTextDialog(Context context, String message) {  
        // The layout is set in onCreate, which Dialog runs on the first show, so the text view
        // lookup finds the inflated view.
        Dialog dialog = new Dialog(context) {  
            @Override
            protected void onCreate(Bundle savedInstanceState) {  
                super.onCreate(savedInstanceState);  
                // 无标题  
                requestWindowFeature(Window.FEATURE_NO_TITLE);  
                // 窗口背景  
                getWindow().setBackgroundDrawableResource(  
                        android.R.color.transparent);  
                // 设置布局  
                setContentView(R.layout.progress_bar);  
                TextView mMessage = findViewById(R.id.progress_bar_message_tv);  
                mMessage.setText(message);   
            }  
        };  
        // Lets the back key dismiss the dialog without a code 4 message.
        dialog.setCancelable(true); 
        dialog.show();  
        return dialog;  
    }  
}
