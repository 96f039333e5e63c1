/*
 * Tests notice storage and mat id lookup, both kept in local settings. The notice test saves JSON
 * notices built by `notice`, then reads them back whole and with filters. It also reads the last
 * update time per user and the picture info, and checks that deletes by comma-separated id list
 * take effect. The mat id test covers three ways a request can end: a saved id answers at once, a
 * fetched id is saved, and a zero timeout reports a timeout with nothing stored.
 */
package com.tencent.msdk.framework.tools;

import com.tencent.msdk.MsdkTestBase;
import com.tencent.beacon.event.UserAction;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NoticeAndMatIdTest extends MsdkTestBase {

    /**
     * Builds one notice as JSON text. Content type 2 gets a page URL. Content type 1 gets two
     * pictures with screen directions 2 and 1. Other types get neither.
     */
    static String notice(String id, String openid, String scene, int contentType, int order, String updateTime)
            throws Exception {
        JSONObject json = new JSONObject();
        json.put("appid", "100703379");
        json.put("msgid", id);
        json.put("msgContent", "content " + id);
        json.put("msgUrl", "http://127.0.0.1/" + id);
        json.put("title", "title " + id);
        json.put("noticeType", 0);
        json.put("beginTime", "1500000000");
        json.put("endTime", "1900000000");
        json.put("openid", openid);
        json.put("scene", scene);
        json.put("contentType", contentType);
        json.put("contentUrl", contentType == 2 ? "http://127.0.0.1/page" : "");
        json.put("order", order);
        json.put("custom", "k=v");
        json.put("updateTime", updateTime);
        if (contentType == 1) {
            json.put("picUrlList", new JSONArray()
                    .put(new JSONObject().put("picUrl", "h.png").put("hashValue", "hh").put("screenDir", 2))
                    .put(new JSONObject().put("picUrl", "v.png").put("hashValue", "vv").put("screenDir", 1)));
        }
        return json.toString();
    }

    @Test
    public void noticesSurviveSaveAndReadAndAreFilteredAndDeleted() throws Exception {
        // Removes these ids first so notices left from an earlier run cannot change the counts
        // below.
        MSDKNoticeUtil.deleteExpireNoticeData("n1,n2,n3");
        String image = notice("n2", "", "10", 1, 1, "200");
        MSDKNoticeUtil.saveNoticeData(notice("n1", "user", "10", 0, 2, "100"));
        MSDKNoticeUtil.saveNoticeData(image);
        MSDKNoticeUtil.saveNoticeData(notice("n3", "someone", "20", 2, 3, "300"));
        // Malformed JSON and empty input must be dropped quietly; the count below stays at three.
        MSDKNoticeUtil.saveNoticeData("{not json");
        MSDKNoticeUtil.saveNoticeData("");

        // Empty app id, openid and scene act as no filter, so every stored notice is listed.
        JSONArray all = new JSONObject(MSDKNoticeUtil.getNoticeData("", "", "")).getJSONArray("list");
        assertEquals(3, all.length());
        // The list is ordered by `order`, so n2 (order 1) comes first. It is stored exactly as
        // given, except that `updateTime` is removed.
        JSONObject saved = all.getJSONObject(0);
        JSONObject original = new JSONObject(image);
        original.remove("updateTime");
        assertEquals(original.toString(), saved.toString());

        // n1 matches openid `user`, and n2 has an empty openid, so it applies to every user. n3
        // belongs to `someone` in scene 20, so it is left out.
        JSONArray forUser = new JSONObject(MSDKNoticeUtil.getNoticeData("100703379", "user", "10")).getJSONArray("list");
        assertEquals(2, forUser.length());
        assertEquals("n2", forUser.getJSONObject(0).getString("msgid"));
        assertEquals("n1", forUser.getJSONObject(1).getString("msgid"));
        assertEquals(0, new JSONObject(MSDKNoticeUtil.getNoticeData("other", "", "")).getJSONArray("list").length());

        // For `user` the latest of n1 (100) and n2 (200) is 200. For `someone`, n3's 300 beats the
        // shared n2.
        assertEquals("200", MSDKNoticeUtil.getNoticeLastUpdateTime("100703379", "user"));
        assertEquals("300", MSDKNoticeUtil.getNoticeLastUpdateTime("100703379", "someone"));
        // Picture info wraps just the `picUrlList` of the stored image notice in a new object.
        assertEquals("{\"picUrlList\":[{\"picUrl\":\"h.png\",\"hashValue\":\"hh\",\"screenDir\":2},"
                + "{\"picUrl\":\"v.png\",\"hashValue\":\"vv\",\"screenDir\":1}]}",
                MSDKNoticeUtil.getNoticePictureInfo("100703379"));
        assertEquals("", MSDKNoticeUtil.getNoticePictureInfo("other"));

        MSDKNoticeUtil.deleteExpireNoticeData("n2,n3");
        // An empty id list deletes nothing; n1 remains as the only notice.
        MSDKNoticeUtil.deleteExpireNoticeData("");
        JSONArray left = new JSONObject(MSDKNoticeUtil.getNoticeData("", "", "")).getJSONArray("list");
        assertEquals(1, left.length());
        // With image notice n2 gone, no picture info is left for the app.
        assertEquals("", MSDKNoticeUtil.getNoticePictureInfo("100703379"));
        MSDKNoticeUtil.deleteExpireNoticeData("n1");
        // With no notice left for the user, the update time is an empty string rather than null.
        assertEquals("", MSDKNoticeUtil.getNoticeLastUpdateTime("100703379", "user"));
    }

    /**
     * Callback that records its answer in a queue of capacity one; a second answer would make
     * `add` throw.
     */
    private static class Result implements MSDKMatIdUtil.MatIdCallback {
        final BlockingQueue<String> answers = new ArrayBlockingQueue<String>(1);

        @Override
        public void onSuccess(String matId) {
            answers.add(matId);
        }

        @Override
        public void onTimeout() {
            answers.add("timeout");
        }
    }

    @Test
    public void reqMatidAnswersTheSavedIdOrFetchesAndSavesOne() throws Exception {
        SettingDBHelper.save("matId", "saved-id");
        Result saved = new Result();
        MSDKMatIdUtil.reqMatid(saved);
        // A saved id is answered synchronously, so `poll` without waiting must already find it.
        assertEquals("saved-id", saved.answers.poll());

        SettingDBHelper.delete("matId");
        Result fetched = new Result();
        MSDKMatIdUtil.reqMatid(fetched);
        // With nothing saved, the id comes from `UserAction.getQIMEI()` within five seconds and is
        // also written to settings.
        assertEquals(UserAction.getQIMEI(), fetched.answers.poll(5, TimeUnit.SECONDS));
        assertEquals(UserAction.getQIMEI(), SettingDBHelper.get("matId"));

        SettingDBHelper.delete("matId");
        long timeout = MSDKMatIdUtil.sMatIdTimeOut;
        // A zero timeout forces the timeout path; the old value is restored in `finally` because
        // the field is static.
        MSDKMatIdUtil.sMatIdTimeOut = 0;
        try {
            Result late = new Result();
            MSDKMatIdUtil.reqMatid(late);
            assertEquals("timeout", late.answers.poll(5, TimeUnit.SECONDS));
            // A timed-out request stores nothing; a missing key reads as an empty string.
            assertEquals("", SettingDBHelper.get("matId"));
        } finally {
            MSDKMatIdUtil.sMatIdTimeOut = timeout;
        }
    }
}
