/*
 * Holds one notice's fields, each starting empty or at a default, and getBaseInfoFromJson fills
 * them from a JSON notice.
 */
package com.tencent.msdk.notice;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One notice, as MSDKNoticeUtil writes it to JSON and NoticeStore keeps it.
 */
public class NoticeInfo {
    public String mAppId = "";
    public String mOpenId = "";
    public String mNoticeId = "";
    public String mNoticeTitle = "";
    public String mNoticeContent = "";
    public String mNoticeUrl = "";
    public String mNoticeScene = "";
    public String mNoticeStartTime = "";
    public String mNoticeEndTime = "";
    public String mNoticeContentWebUrl = "";
    public String mNoticeCustom = "";
    public String mNoticeHImgUrl = "";
    public String mNoticeHImgHash = "";
    public String mNoticeVImgUrl = "";
    public String mNoticeVImgHash = "";
    public String mUpdateTime = "";
    public int mNoticeOrder = 0;
    public eMSG_NOTICETYPE mNoticeType = eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL;
    public eMSG_CONTENTTYPE mNoticeContentType = eMSG_CONTENTTYPE.eMSG_CONTENTTYPE_TEXT;

    /**
     * Reads the keys MSDKNoticeUtil.getNoticeData writes; in picUrlList, screenDir 2 is the
     * landscape (H) picture and 1 the portrait (V) one.
     */
    public void getBaseInfoFromJson(JSONObject json, String updateTime) {
        mAppId = json.optString("appid");
        mNoticeId = json.optString("msgid");
        mNoticeContent = json.optString("msgContent");
        mNoticeUrl = json.optString("msgUrl");
        mNoticeTitle = json.optString("title");
        // A missing noticeType falls back to ALL through the default value, and an unknown one
        // falls back to ALL through getEnum.
        mNoticeType = eMSG_NOTICETYPE.getEnum(json.optInt("noticeType", eMSG_NOTICETYPE.eMSG_NOTICETYPE_ALL.val()));
        mNoticeStartTime = json.optString("beginTime");
        mNoticeEndTime = json.optString("endTime");
        mOpenId = json.optString("openid");
        mNoticeScene = json.optString("scene");
        // A missing contentType reads as 0, which is TEXT; unknown values also become TEXT.
        mNoticeContentType = eMSG_CONTENTTYPE.getEnum(json.optInt("contentType"));
        mNoticeContentWebUrl = json.optString("contentUrl");
        mNoticeOrder = json.optInt("order");
        mNoticeCustom = json.optString("custom");
        // A null update time is stored as an empty string, so this method never stores null here.
        mUpdateTime = updateTime == null ? "" : updateTime;
        JSONArray pictures = json.optJSONArray("picUrlList");
        // A null picUrlList skips the loop, and entries that are not objects are skipped. The H
        // and V fields are not cleared first, so on a reused object a picture absent from this
        // JSON keeps its old url and hash.
        for (int i = 0; pictures != null && i < pictures.length(); i++) {
            JSONObject picture = pictures.optJSONObject(i);
            if (picture == null) {
                continue;
            }
            // A later entry with the same screenDir overwrites an earlier one, and any other
            // screenDir value is ignored; for example, two entries with screenDir 2 leave the
            // second one's url and hash.
            if (picture.optInt("screenDir") == 2) {
                mNoticeHImgUrl = picture.optString("picUrl");
                mNoticeHImgHash = picture.optString("hashValue");
            } else if (picture.optInt("screenDir") == 1) {
                mNoticeVImgUrl = picture.optString("picUrl");
                mNoticeVImgHash = picture.optString("hashValue");
            }
        }
    }
}
