/*
 * Connectivity broadcast receiver that sorts the active network into one of three reachability
 * codes and passes the code to a native method.
 */
package com.tencent.msdk.framework.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.msdk.framework.mlog.MLog;

public class NetworkChangeReceiver extends BroadcastReceiver{

	/**
	 * Codes passed to native code: 0 for no usable network, 1 for Wi-Fi, 2 for any other network
	 * type.
	 */
	private static final int Reachable_Not_Reachable = 0x00;
    private static final int Reachable_Via_WiFi = 0x01;
    private static final int Reachable_Via_WWAN = 0x02;   
    /**
     * Activity this receiver was registered on, compared by MSDKJniHelper before unregistering.
     */
    private Activity registerActivity = null;
    
    public NetworkChangeReceiver(Activity act){
    	registerActivity = act;
    }
    
    public Activity getRegisterActivity(){
    	return registerActivity;
    }
    
    @Override
	public void onReceive(Context context, Intent intent) {
    	MLog.i("network change");
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Without a ConnectivityManager, native code is not notified at all.
		if(cm == null)
		{
			MLog.e("Get ConnectivityManager failed");
			return;
		}

		
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network and an active but unavailable network both report code 0.
        if(info == null){
        	OnReachabilityChanged(Reachable_Not_Reachable);
        }else{
        	MLog.i("network change to " + info.getTypeName() + ", isAvailable:" + info.isAvailable());
        	if(!info.isAvailable()){
        		OnReachabilityChanged(Reachable_Not_Reachable);
        	}else if(info.getType() == ConnectivityManager.TYPE_WIFI)
            {
            	OnReachabilityChanged(Reachable_Via_WiFi);        	
            }
            else
            {
            	// Every available non-Wi-Fi type, not only mobile data, is reported as code 2.
            	OnReachabilityChanged(Reachable_Via_WWAN);            	
            }
        }    	
    }

    public static native void OnReachabilityChanged(int reachability);
}
