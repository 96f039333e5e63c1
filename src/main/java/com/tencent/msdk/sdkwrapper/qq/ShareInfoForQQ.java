/*
 * Holds the content of one QQ share as public fields, each starting at 0 or an empty string, and
 * lets synNativeData overwrite them all in one call.
 */
package com.tencent.msdk.sdkwrapper.qq;

import java.util.ArrayList;

public class ShareInfoForQQ {
	public int scene = 0;
	public int media_type = 0;
	public String title = "";
	public String description = "";
	public String url = "";
	public String musicUrl = "";
	public String musicDataUrl = "";
	public String image_Url = "";
	public String mediaTagName = "";
	public String imgFilePath = "";
	public String summary = "";
	public ArrayList<String> imgFilePaths = new ArrayList<String>();
	public String videoPath = "";
	public String extraScene = "";
	public String messageExt = "";

	public ShareInfoForQQ() {
		this.scene = 0;
		this.media_type = 0;
	}

	public void synNativeData(int scene, int media_type, String title,
			String description, String url, byte[] thumbData, String musicUrl,
			String musicDataUrl, String image_Url, String mediaTagName,
			String imgFilePath, String summary, String[] imgFilePaths, 
			String videoPath, String extraScene, String messageExt)
	{
		// Values are stored as given, so a null argument replaces the empty-string default with
		// null.
		this.scene = scene;
		this.media_type = media_type;
		this.title = title;
		this.description =  description;
		this.url = url;
		this.musicUrl = musicUrl;
		this.musicDataUrl = musicDataUrl;
		this.image_Url = image_Url;
		this.mediaTagName = mediaTagName;
		this.imgFilePath = imgFilePath;
		this.summary =  summary;
		
		// Paths are appended to the existing list rather than replacing it, so a second call keeps
		// the earlier entries; a null array throws NullPointerException before the remaining
		// fields are set.
		for(int i = 0; i < imgFilePaths.length; i ++) {
			this.imgFilePaths.add(imgFilePaths[i]);
		}
		
		this.videoPath =  videoPath;
		this.extraScene = extraScene;
		this.messageExt = messageExt;
	}
}
