/*
 * Wraps TMSelfUpdateManager. A lazily created singleton initialises it on the main thread with two
 * listeners. The public methods pass on update checks, downloads and lifecycle events only after
 * initialisation has succeeded. The isinit flag is the shared state that every method tests; until
 * it is true, each call just logs "myapp not init" and checkYYBInstalled returns -1. The listeners
 * log each event and pass it to the native methods on Myapp.
 */
package com.tencent.msdk.sdkwrapper.myapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.tmselfupdatesdk.ITMSelfUpdateListener;
import com.tencent.tmselfupdatesdk.TMSelfUpdateManager;
import com.tencent.tmselfupdatesdk.YYBDownloadListener;
import com.tencent.tmselfupdatesdk.model.TMSelfUpdateUpdateInfo;

public class MyappMananger {


	/**
	 * Volatile so that the double-checked locking in getInstance never hands a partly built
	 * instance to another thread.
	 */
	private static volatile MyappMananger instance;
	/**
	 * Set only by initMyapp, once TMSelfUpdateManager.init has been called with a non-null
	 * application context.
	 */
	private boolean isinit = false;
	   
   	public static MyappMananger getInstance() {
		if (instance == null) {
			synchronized (MyappMananger.class) {
				if (instance == null) {
					// The constructor runs init, so the first getInstance call triggers
					// initialisation exactly once.
					instance = new MyappMananger();
				}
			}
		}

		return instance;
	}
	private MyappMananger(){
		init();
  	}
  	private void init(){
      // Off the main thread, init is posted to the main looper. isinit then stays false until that
      // runnable runs, and any calls made in between are skipped.
      if(Thread.currentThread() == Looper.getMainLooper().getThread())
      {
          initMyapp();
          MLog.i("init main Thread");
      }
      else
      {
          Handler handler = new Handler(Looper.getMainLooper());
          handler.post(new Runnable() {        	 
                  public void run() {
                	  initMyapp();    
                  }
              });
          MLog.i("init not main Thread");
      }  		
  	}


	private static final String YYB_CHANNELID = "992183";
   

	final void initMyapp() {
		// With a null application nothing is initialised, and nothing in this class tries again
		// because the constructor runs only once.
		Context context = MSDKEnv.getInstance().application;
		if (context != null) {
			// Both listener fields are already set here, because instance field initialisers run
			// before the constructor body calls init. For the same reason, the isinit = false
			// initialiser cannot overwrite a true value set during construction.
			TMSelfUpdateManager.getInstance().init(context, YYB_CHANNELID, mITMSelfUpdateListener, mYYBDownloadListener, null);
			isinit = true;
		    MLog.i("init success");
		}else{
			 MLog.e("context is null");
		}


	};
	

	/** 检测是否需要自升级，升级信息会在ITMSelfUpdateListener回调的onUpdateInfoReceived方法中返回 */
	public void checkNeedUpdate() {
		if(isinit)
		{
			TMSelfUpdateManager.getInstance().checkSelfUpdate();
		    MLog.i("checkNeedUpdate");
		}
		else{
			MLog.i("myapp not init");
		}

	}

	public int checkYYBInstalled() throws Exception {
		// -1 marks the not-initialised case; otherwise the value is whatever checkYYBInstallState
		// returns.
		int installed = -1;
		if(isinit)
		{
			installed =TMSelfUpdateManager.getInstance().checkYYBInstallState();
		    MLog.i("installed="+installed);
		}
		else{
			 MLog.i("myapp not init");
		}

		return installed;
	}
	
	/**
	 * 开始自升级下载
	 * 
	 * @param isUseYYB 是否使用应用宝下载
	 */
	public void startSaveUpdate( boolean isUseYYB) throws Exception {
		   
		if(isinit)
		{
			TMSelfUpdateManager.getInstance().startSelfUpdate(isUseYYB);
		    MLog.i("isUseYYB="+isUseYYB);
		}
		else{
			 MLog.i("myapp not init");
		}
		
	
	}
	

	public void onResume() throws Exception{

		if(isinit)
		{
			 MLog.i("onResume");
			TMSelfUpdateManager.getInstance().onActivityResume();
		}
		else{
			 MLog.i("myapp not init");
		}
		
	
	}



	public void onDestroy() {

		if(isinit)
		{
			MLog.i("onDestroy");
			TMSelfUpdateManager.getInstance().destroy();
		}
		else{
			 MLog.i("myapp not init");
		}
		
	
	}
	
    private YYBDownloadListener mYYBDownloadListener=  new YYBDownloadListener() {
    	   @Override
    	   public void onDownloadYYBStateChanged(String url, int state, int errorCode, String errorMsg) {
    	   		MLog.i("url="+url+" state="+state+" errorCode="+errorCode+" errorMsg="+errorMsg);   		
    		   Myapp.onDownloadYYBStateChanged(url, state, errorCode, errorMsg);  	
       }
	   @Override
	   public void onDownloadYYBProgressChanged(String url, long receiveDataLen, long totalDataLen) {
	   		MLog.i("url="+url+" receiveDataLen="+receiveDataLen+" totalDataLen="+totalDataLen);  
		    Myapp.onDownloadYYBProgressChanged(url, receiveDataLen, totalDataLen);
	   }
	   @Override
	   public void onCheckDownloadYYBState(String url, int state, long receiveDataLen, long totalDataLen) {
	   }
       };

     private ITMSelfUpdateListener mITMSelfUpdateListener =  new ITMSelfUpdateListener() {
		   @Override
	   public void onDownloadAppStateChanged(int state, int errorCode, String errorMsg) {
   		MLog.i("state="+state+" errorCode="+errorCode+" errorMsg="+errorMsg);
 
				Myapp.onDownloadAppStateChanged(state, errorCode, errorMsg);                     
} 
@Override
public void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen) {

			
   		MLog.i("receiveDataLen="+receiveDataLen+" totalDataLen="+totalDataLen);

	    Myapp.onDownloadAppProgressChanged(receiveDataLen, totalDataLen);
}

		   @Override
		   public void onUpdateInfoReceived(TMSelfUpdateUpdateInfo updateInfo) {
				// A null update info is only logged, so the native update callback is not invoked
				// for it.
				if( updateInfo != null){
					
			   		MLog.i("NewApkSize="+updateInfo.getNewApkSize()+" NewFeature="+updateInfo.getNewFeature()+" PatchSize="+updateInfo.getPatchSize()
			   		+" Status="+updateInfo.getStatus()+" UpdateDownloadUrl="+updateInfo.getUpdateDownloadUrl()+" UpdateMethod="+updateInfo.getUpdateMethod());
    
					Myapp.onCheckNeedUpdateInfo(updateInfo.getNewApkSize(), updateInfo.getNewFeature(), updateInfo.getPatchSize(), updateInfo.getStatus(),
	                		updateInfo.getUpdateDownloadUrl(), updateInfo.getUpdateMethod());
		   		}else{
		   			MLog.e("yyb TMSelfUpdateUpdateInfo is null");
					   	  			
		   		}
		   	}
		};
			   

}
