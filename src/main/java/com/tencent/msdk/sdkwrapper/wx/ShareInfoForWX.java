/*
 * Holds the content of one WeChat share as public fields with empty-string, zero or null defaults,
 * all filled at once by synNativeData.
 */
package com.tencent.msdk.sdkwrapper.wx;

/**
 * 
 * 微信分享数据实体
 * 
 */
public class ShareInfoForWX {
	public int scene = 0;
	public int media_type = 0;
	public int share_from = 0;
	public String title = "";
	public String description = "";
	/**
	 * The byte-array fields default to null, not to an empty array, so readers must check them
	 * before use.
	 */
	public byte[] thumbData = null;
	public String mediaTagName = "";
	public String messagExt = "";
	public String messageAction = "";
	public byte[] imageData = null;
	public String imagePath = "";
	public String musicUrl = "";
	public String musicLowBandUrl = "";
	public String musicDataUrl = "";
	public String musicLowBandDataUrl = "";
	public String videoUrl = "";
	public String videoLowBandUrl = "";
	public String videoPath = "";
	public String webpageUrl = "";
	public String url = "";
	public String extInfo = "";
	public String userName = "";
	public String path = "";
	/**
	 * Unlike the other flags and numbers, withShareTicket defaults to true.
	 */
	public boolean withShareTicket = true;

	public ShareInfoForWX() {
		this.scene = 0;
		this.media_type = 0;
		this.share_from = 0;
	}

	/**
	 * Every field is assigned straight from its argument, so nulls replace the defaults; extinfo
	 * lands in extInfo and msgExtInfo in messagExt. Byte arrays are kept by reference, so later
	 * changes by the caller show through here.
	 */
	public void synNativeData(int scene, int media_type, int share_from,
			String title, String description, byte[] thumbData, String mediaTagName, String msgExtInfo, 
			String msgAction, byte[] imageData, String imagePath,
			String musicUrl, String musicLowBandUrl, String musicDataUrl,
			String musicLowBandDataUrl, String videoUrl,
			String videoLowBandUrl, String videoPath, String webpageUrl,
			String url, String extinfo, byte[] imgBigData, String userName,
			String path, boolean withShareTicket) {
		this.scene = scene;
		this.media_type = media_type;
		this.share_from = share_from;
		this.title = title;
		this.description = description;
		this.thumbData = thumbData;
		this.imageData = imageData;
		this.imagePath = imagePath;
		this.musicUrl = musicUrl;
		this.musicLowBandUrl = musicLowBandUrl;
		this.musicDataUrl = musicDataUrl;
		this.musicLowBandDataUrl = musicLowBandDataUrl;
		this.videoUrl = videoUrl;
		this.videoLowBandUrl = videoLowBandUrl;
		this.videoPath = videoPath;
		this.webpageUrl = webpageUrl;
		this.url = url;
		this.extInfo = extinfo;
		this.userName = userName;
		this.path = path;
		this.withShareTicket = withShareTicket;
		this.mediaTagName = mediaTagName;
		this.messagExt = msgExtInfo;
		this.messageAction = msgAction;
	}
}
