/*
 * Bridges game calls to the MobclickAgent analytics SDK and to Android activities through static
 * methods that share the Activity stored by init. Event methods forward ids, labels, durations and
 * key-value maps; a map is parsed from a "k,v;k,v" string. Online-parameter methods read remote
 * config strings, and exitGame posts message code 11 to Cocos2dxActivity.handler. init must run
 * before any other call, since the shared fields start null.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Cocos2dxClickHelper {
	
	/**
	 * Used by the static methods that talk to the SDK or start activities; set only by init.
	 */
	private static Activity context;
    /**
     * Created by init; exitGame delegates to it, so calling exitGame before init throws
     * NullPointerException.
     */
    private static Cocos2dxClickHelper instance_; 
    
    static native void nativeSetOnlineParam( byte[] param );
    
  //获取在线参数
    private static void updateOnlineParams() {
        // Asks the SDK to refresh the remote config values that getConfigParams reads later.
        MobclickAgent.updateOnlineConfig( context );
        
 
        Log.d("shareWechat", "-=Java updateOnlineParams =-");
    }
	
	public static void exitGame() {
		instance_.exitGames();
	}

	public void exitGames() {
		// Exits by posting code 11 to the activity's handler, so the handling runs on that
		// handler's looper thread and not in this call.
		Message msg = new Message();
		msg.what = 11;
		Cocos2dxActivity.handler.sendMessage(msg);
	}
	
	public static void eventtwo( String eventid, String eventlable ) {
		MobclickAgent.onEvent(context, eventid, eventlable);
	}
	
	public static void eventone( String eventid ) {
		MobclickAgent.onEvent(context, eventid);
	}

	
	//友盟自定义参数
	public static void eventthree( String eventid, String eventmap ) {
		// Example: "a,1;b,2" becomes {a=1, b=2}; a null or empty string sends an empty map.
		HashMap<String, String> map = new HashMap<String, String>();
	    if (eventmap != null && !eventmap.equals("")) {
	        String[] entries = eventmap.split(";");
	        for (int i = 0; i < entries.length; i++) {
	            String[] kvpair = entries[i].split(",");
	            // Only entries with exactly one comma are kept: "c" and "d,1,2" are dropped, and
	            // "a," splits to just ["a"] because trailing empty strings are removed.
	            if (kvpair != null && kvpair.length == 2) {
	                // A repeated key keeps its last value.
	                map.put(kvpair[0], kvpair[1]);
	            }
	        }
	    }
		MobclickAgent.onEvent(context, eventid, map);
	}
	public static void begineventone(String eventid) {
		MobclickAgent.onEventBegin(context, eventid);
	}

	public static void endeventone(String eventid) {
		MobclickAgent.onEventEnd(context, eventid);
	}

	public static void begineventtwo(String eventid,String lable) {
		MobclickAgent.onEventBegin(context, eventid,lable);
	}

	public static void endeventtwo(String eventid,String lable) {
		
		MobclickAgent.onEventEnd(context, eventid,lable);
	}
	
	//友盟自定义事件时长统计开始
	public static void begineventthree(String eventid,String eventmap,String lable) {
		// Same parsing as eventthree; the map and label open a timed event that endeventthree
		// closes with the same id and label.
		HashMap<String, String> map = new HashMap<String, String>();
	    if (eventmap != null && !eventmap.equals("")) {
	        String[] entries = eventmap.split(";");
	        for (int i = 0; i < entries.length; i++) {
	            String[] kvpair = entries[i].split(",");
	            if (kvpair != null && kvpair.length == 2) {
	                map.put(kvpair[0], kvpair[1]);
	            }
	        }
	    }
		MobclickAgent.onKVEventBegin(context, eventid, map,lable);
	}
	public static void endeventthree(String eventid,String lable) {
		MobclickAgent.onKVEventEnd(context, eventid,lable);
	}
	
	
	
	//友盟自定义事件时长
		public static void eventowntimeone(String eventid,int time) {
			// The duration comes from the caller, not from a begin/end pair.
			MobclickAgent.onEventDuration(context, eventid, time);
		}
	public static void eventowntimetwo(String eventid,String lable,int time) {
			MobclickAgent.onEventDuration(context, eventid,lable, time);
		}
	public static void eventowntimethree(String eventid,int time,String eventmap) {
		// Same parsing as eventthree; the map is sent with the caller's duration.
		HashMap<String, String> map = new HashMap<String, String>();
	    if (eventmap != null && !eventmap.equals("")) {
	        String[] entries = eventmap.split(";");
	        for (int i = 0; i < entries.length; i++) {
	            String[] kvpair = entries[i].split(",");
	            if (kvpair != null && kvpair.length == 2) {
	                map.put(kvpair[0], kvpair[1]);
	            }
	        }
	    }
			MobclickAgent.onEventDuration(context, eventid,map, time);
		}
	
    //初始化    
    public static void init (Activity pActivity) {
        // context must be set first, because the config refresh and the lookup below both read it.
        context = pActivity;
        instance_ = new Cocos2dxClickHelper();
      MobclickAgent.updateOnlineConfig( context );
      Log.d("init----", "-----" + getOnlineIntFlag( "CoinsWall2" ));
    }
    
    public static void resume() {
    }
    
    public static void pause() {
    }
    
    public static void setOnlineParam( String result )
    {
    }
    
    //获取整型在线参数
    public static int getOnlineIntFlag( String key ){
    	
    	Log.d("shareWechat", "key = " + key );

        String str = MobclickAgent.getConfigParams(context, key);
       
        int nret = 0;
        Log.d("shareWechat", "-=Java getOnlineIntFlag  str=- key "+key+ "-----" + str );
        // A null or empty value yields 0 and "5" yields 5; non-numeric text makes parseInt throw
        // NumberFormatException to the caller.
        if( str != null && !str.equals("") )
        {
            nret = Integer.parseInt(str);
        }
        
        Log.d("shareWechat", "-=Java getOnlineIntFlag =-" + key + nret );
        
        return nret;
    }
    
  //获取字符串
    public static String getOnlineStringFlag( String key ){
    	Log.d("getOnlineStringFlag", key);
        // Returns the SDK value unchanged, with no default for a missing key.
        return MobclickAgent.getConfigParams(context,key);
    }
    
    
    
	//打开链接
	public static void redirectURL( String url ){
		 // ACTION_VIEW lets the system choose an app for the URI, such as a browser for an http
		 // URL; if none matches, startActivity throws ActivityNotFoundException.
		 Intent intent = new Intent(Intent.ACTION_VIEW);
	     Log.d("redirectURL", "open url"+url);
	     intent.setData(Uri.parse(url)); 
	     context.startActivity(intent);
	}
}
