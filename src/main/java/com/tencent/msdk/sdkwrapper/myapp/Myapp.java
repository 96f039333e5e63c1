/*
 * Static entry points that pass every update call to the MyappMananger singleton. The native
 * methods below are called by the manager's listeners to pass on download progress, download state
 * and update-check results.
 */
package com.tencent.msdk.sdkwrapper.myapp;

public class Myapp{

    public Myapp() {

    	

    }

    
    static public void init() {
    	// Only forces creation of the singleton, whose constructor does the initialisation.
    	// Calling this before the other methods gives init the chance to finish first.
    	MyappMananger.getInstance();
	}
  static public  void  checkNeedUpdate() {

    MyappMananger.getInstance().checkNeedUpdate();

        
  } 
    

  static public int  checkYYBInstalled()  throws java.lang.Exception{


    // Returns -1 when the manager never finished initialising.
    return MyappMananger.getInstance().checkYYBInstalled();

        
  } 


  static public void    startSaveUpdate( boolean isUseYYB)  throws java.lang.Exception{

    MyappMananger.getInstance().startSaveUpdate(isUseYYB);

        
  } 
    

  static public void   onResume()   throws java.lang.Exception{

    MyappMananger.getInstance().onResume();

        
  } 

  static public void   onDestroy() {

    MyappMananger.getInstance().onDestroy();

        
  } 


 /*     for sdkwrapper*/
    static public native void onDownloadAppProgressChanged(long receiveDataLen, long totalDataLen);
    static public native void onDownloadAppStateChanged(int state, int errorCode, String errorMsg);
    static public native void onDownloadYYBProgressChanged(String strTaskId, long receiveDataLen, long totalDataLen);
    static public native void onDownloadYYBStateChanged(String strTaskId, int state, int errorCode, String errorMsg);
    static public native void onCheckNeedUpdateInfo(long newApkSize, String newFeature, long patchSize, int status, String updateDownloadUrl, int updateMethod);
       


}
