/*
 * Holds a local notification as plain fields with getters and setters, and no checks. PushModule
 * sets type, title, content, date, hour and min; the other fields keep their defaults of -1 or "".
 * Time is split into strings: date as yyyyMMdd, hour as HH and min as mm, in the form PushModule
 * formats them. toString covers only some fields, for logging.
 */
package com.tencent.msdk.api;

/**
 * A local notification the game asks for; unset numbers are -1 and unset texts "".
 */
public class LocalMessage {
    /**
     * Numeric fields start at -1, so a field that was never set can be told apart from one set to
     * 0.
     */
    private int type = -1;
    private int action_type = -1;
    private int icon_type = -1;
    private int lights = -1;
    private int ring = -1;
    private int vibrate = -1;
    private int style_id = -1;
    /**
     * builderId is a long, unlike the other numbers, and also defaults to -1.
     */
    private long builderId = -1;
    /**
     * Text fields default to "" rather than null, so getters never return null unless a caller
     * passes null into a setter.
     */
    private String title = "";
    private String content = "";
    /**
     * date, hour and min together give the moment to show the notification; PushModule fills them,
     * for example "20240101", "09" and "05".
     */
    private String date = "";
    private String hour = "";
    private String min = "";
    private String intent = "";
    private String url = "";
    private String activity = "";
    private String custom_content = "";
    private String icon_res = "";
    private String packageDownloadUrl = "";
    private String packageName = "";
    private String ring_raw = "";
    private String small_icon = "";

    public int getType() {
        return type;
    }

    /**
     * The setter stores any int without checking its range; PushModule passes 1.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public int getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(int icon_type) {
        this.icon_type = icon_type;
    }

    public int getLights() {
        return lights;
    }

    public void setLights(int lights) {
        this.lights = lights;
    }

    public int getRing() {
        return ring;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public int getStyle_id() {
        return style_id;
    }

    public void setStyle_id(int style_id) {
        this.style_id = style_id;
    }

    public long getBuilderId() {
        return builderId;
    }

    public void setBuilderId(long builderId) {
        this.builderId = builderId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    /**
     * The name min is kept as is. It holds the minute string, and PushModule gives it two digits.
     */
    public void setMin(String min) {
        this.min = min;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getCustom_content() {
        return custom_content;
    }

    public void setCustom_content(String custom_content) {
        this.custom_content = custom_content;
    }

    public String getIcon_res() {
        return icon_res;
    }

    public void setIcon_res(String icon_res) {
        this.icon_res = icon_res;
    }

    public String getPackageDownloadUrl() {
        return packageDownloadUrl;
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        this.packageDownloadUrl = packageDownloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getRing_raw() {
        return ring_raw;
    }

    public void setRing_raw(String ring_raw) {
        this.ring_raw = ring_raw;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setSmall_icon(String small_icon) {
        this.small_icon = small_icon;
    }

    /**
     * Logs type, the title and content texts, the time parts and builderId. Icon, ring, URL and
     * package fields are left out, so they never show in logs.
     */
    @Override
    public String toString() {
        return "LocalMessage type:" + type + " title:" + title + " content:" + content + " date:" + date + " hour:" + hour
                + " min:" + min + " builderId:" + builderId;
    }
}
