/*
 * Collects the string keys for WeChat user data, transaction results, errors and callback flags,
 * so every user of a key shares one spelling.
 */
package com.tencent.msdk.sdkwrapper.wx;

public class WXKey {
	public final static String USER_CODE = "wx_code";
	public final static String USER_COUNTRY = "country";
	public final static String USER_LANG = "lang";
	public final static String USER_OPENID = "wx_openId";

	public final static String TRANSACTION_TYPE = "wx_transaction";
	public final static String MEDIA_TAG = "wx_mediaTagName";
	public final static String PLATFORM_ID = "platformId";
	public final static String ERROR_CODE = "wx_errCode";
	public final static String ERROR_DESC = "wx_errStr";
	/**
	 * This error key uses an msdk_ prefix, unlike the wx_ keys around it.
	 */
	public final static String ERROR_MSDK_CODE = "msdk_errCode";
	public final static String CALLBACK_FLAG = "wx_callback";
	public final static String MSG_EXT = "messageExt";
	public final static String MISC_CARD_LIST = "_wxapi_add_card_to_wx_card_list";
	public final static String PLATFORM_MSG = "_wxobject_message_ext";
}
