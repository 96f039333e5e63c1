package com.example.module;

/**
 * One button of a module: the module's method it calls, the SDK API it shows, its title and
 * description, and the label of the parameter it asks for (null: none).
 */
public class MsdkApi {
    public final String method;
    public final String api;
    public final String title;
    public final String desc;
    public final String paramLabel;

    public MsdkApi(String method, String api, String title, String desc) {
        this(method, api, title, desc, null);
    }

    public MsdkApi(String method, String api, String title, String desc, String paramLabel) {
        this.method = method;
        this.api = api;
        this.title = title;
        this.desc = desc;
        this.paramLabel = paramLabel;
    }
}
