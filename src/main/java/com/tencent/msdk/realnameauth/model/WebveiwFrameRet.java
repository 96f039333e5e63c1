package com.tencent.msdk.realnameauth.model;

import java.util.ArrayList;

/**
 * How the real-name web page is framed: its URL, title bar and buttons.
 */
public class WebveiwFrameRet {
    public String openurl = "";
    public boolean showTitleBar = true;
    public boolean showTitle = false;
    public ArrayList<ButtonInfo> buttons = new ArrayList<ButtonInfo>();
}
