/*
 * Moves notice records between JSON and NoticeStore. saveNoticeData parses a JSON body into a
 * NoticeInfo and stores it. deleteExpireNoticeData and getNoticeLastUpdateTime pass straight
 * through to the store. The two query methods read NoticeInfo records back and serialize them to
 * JSON strings. Each call opens its own NoticeStore, so no state is kept between calls.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.db.NoticeStore;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.msdk.notice.eMSG_CONTENTTYPE;
import com.tencent.msdk.notice.eMSG_NOTICETYPE;
import com.tencent.msdk.tools.T;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSDKNoticeUtil {

	public static String getNoticeLastUpdateTime(String noticeAppId,
			String noticeOpenId) {
		NoticeStore store = new NoticeStore();
		String mUpdateTime = store.getLastUpdateTime(noticeAppId,
				noticeOpenId);
		MLog.i("updateTime:" + mUpdateTime);
		return mUpdateTime;
	}

	public static void deleteExpireNoticeData(String msgId) {
		// An empty id deletes nothing and only logs.
		if (T.ckIsEmpty(msgId)) {
			MLog.i("invalidMsgIds is null");
		} else {
			NoticeStore store = new NoticeStore();
			int deleteCount = store.deleteExpired(msgId);
			MLog.i("Num of notice has been deleted\uff1a" + deleteCount);
		}
	}

	/**
	 * Invalid JSON is logged and nothing is saved. A body without "updateTime" passes an empty
	 * string, because optString returns "" for a missing key.
	 */
	public static void saveNoticeData(String msgData) {
		if (T.ckIsEmpty(msgData)) {
			MLog.i("msgData is null");
		} else {
			MLog.i("To save msgData:" + msgData);
			try {
				NoticeStore mNoticeStore;

				JSONObject bodyJson = new JSONObject(msgData);
				if (bodyJson != null) {
					String updateTime = bodyJson.optString("updateTime");
					NoticeInfo noticeInfo = new NoticeInfo();
					noticeInfo.getBaseInfoFromJson(bodyJson, updateTime);
					mNoticeStore = new NoticeStore();
					mNoticeStore.save(noticeInfo);
				}

			} catch (JSONException e) {
				MLog.e(e);
				MLog.w("Save notice data failed!msgData:" + msgData);
			}
		}
	}

	/**
	 * Returns {"list":[...]} with one object per notice, or "" if serialization fails.
	 */
	public static String getNoticeData(String noticeAppId,
			String noticeOpenId, String noticeScene) {
		MLog.i("getNoticeData of appid:" + noticeAppId + " openid:"
				+ noticeOpenId + " scene:" + noticeScene);
		Vector<NoticeInfo> vectorNoticeItems = new Vector<NoticeInfo>();
		NoticeStore store = new NoticeStore();
		// Only when all three filters are empty are all notices returned. If any one is given, the
		// query uses all three together with notice type ALL.
		if (T.ckIsEmpty(noticeAppId) && T.ckIsEmpty(noticeOpenId)
				&& T.ckIsEmpty(noticeScene)) {
			vectorNoticeItems = store.queryAll();
		} else {
			vectorNoticeItems = store.query(noticeAppId, noticeOpenId,
					eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL, noticeScene);
		}
		String jsonString = "";
		JSONObject body = new JSONObject();
		try {
			JSONArray mNoticeData = new JSONArray();
			for (NoticeInfo mNoticeInfo : vectorNoticeItems) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("appid", mNoticeInfo.mAppId);
				jsonObject.put("msgid", mNoticeInfo.mNoticeId);
				jsonObject.put("msgContent", mNoticeInfo.mNoticeContent);
				jsonObject.put("msgUrl", mNoticeInfo.mNoticeUrl);
				jsonObject.put("title", mNoticeInfo.mNoticeTitle);
				jsonObject.put("noticeType", mNoticeInfo.mNoticeType.val());
				jsonObject.put("beginTime", mNoticeInfo.mNoticeStartTime);
				jsonObject.put("endTime", mNoticeInfo.mNoticeEndTime);
				jsonObject.put("openid", mNoticeInfo.mOpenId);
				jsonObject.put("scene", mNoticeInfo.mNoticeScene);
				jsonObject.put("contentType",
						mNoticeInfo.mNoticeContentType.val());
				jsonObject.put("contentUrl", mNoticeInfo.mNoticeContentWebUrl);
				jsonObject.put("order", mNoticeInfo.mNoticeOrder);
				jsonObject.put("custom", mNoticeInfo.mNoticeCustom);
				// Only image notices get picUrlList. An H or V image is added only when both its
				// URL and its hash are non-empty, so the list may hold 0, 1 or 2 entries.
				if (mNoticeInfo.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE) {
					JSONArray imagesInfo = new JSONArray();
					if (mNoticeInfo.mNoticeHImgUrl.length() > 0
							&& mNoticeInfo.mNoticeHImgHash.length() > 0) {
						JSONObject hImage = new JSONObject();
						hImage.put("picUrl", mNoticeInfo.mNoticeHImgUrl);
						hImage.put("hashValue", mNoticeInfo.mNoticeHImgHash);
						// The H image is tagged screenDir 2 and the V image screenDir 1;
						// getNoticePictureInfo uses the same values.
						hImage.put("screenDir", 2);
						imagesInfo.put(hImage);
					}
					if (mNoticeInfo.mNoticeVImgUrl.length() > 0
							&& mNoticeInfo.mNoticeVImgHash.length() > 0) {
						JSONObject vImage = new JSONObject();
						vImage.put("picUrl", mNoticeInfo.mNoticeVImgUrl);
						vImage.put("hashValue", mNoticeInfo.mNoticeVImgHash);
						vImage.put("screenDir", 1);
						imagesInfo.put(vImage);
					}
					jsonObject.put("picUrlList", imagesInfo);
				}
				mNoticeData.put(jsonObject);
			}
			body.put("list", mNoticeData);
			jsonString = body.toString();
		} catch (JSONException e) {
			MLog.w("Change to json string error");
		}

		MLog.i("Got notice data,count:" + vectorNoticeItems.size() + " data:" + jsonString);

		return jsonString;
	}

	/**
	 * Looks only at the first notice queryByType returns for this appid. Returns "" when there are
	 * no notices or that first notice is not an image. Otherwise returns {"picUrlList":[...]},
	 * built with the same rules getNoticeData uses.
	 */
	public static String getNoticePictureInfo(String appid) {
		NoticeStore store = new NoticeStore();
		Vector<NoticeInfo> vectorNoticeItems = store.queryByType(appid,
				eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL);
		if (vectorNoticeItems.size() > 0) {
			NoticeInfo mNoticeInfo = vectorNoticeItems.get(0);
			if (mNoticeInfo.mNoticeContentType == eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_IMAGE) {
				JSONObject jsonObject = new JSONObject();
				try {
					JSONArray imagesInfo = new JSONArray();
					if (mNoticeInfo.mNoticeHImgUrl.length() > 0
							&& mNoticeInfo.mNoticeHImgHash.length() > 0) {
						JSONObject hImage = new JSONObject();
						hImage.put("picUrl", mNoticeInfo.mNoticeHImgUrl);
						hImage.put("hashValue", mNoticeInfo.mNoticeHImgHash);
						hImage.put("screenDir", 2);
						imagesInfo.put(hImage);
					}
					if (mNoticeInfo.mNoticeVImgUrl.length() > 0
							&& mNoticeInfo.mNoticeVImgHash.length() > 0) {
						JSONObject vImage = new JSONObject();
						vImage.put("picUrl", mNoticeInfo.mNoticeVImgUrl);
						vImage.put("hashValue", mNoticeInfo.mNoticeVImgHash);
						vImage.put("screenDir", 1);
						imagesInfo.put(vImage);
					}
					jsonObject.put("picUrlList", imagesInfo);
				} catch (JSONException e) {
					MLog.w("Change to json string error");
				}

				return jsonObject.toString();
			}
		}
		return "";
	}

}
