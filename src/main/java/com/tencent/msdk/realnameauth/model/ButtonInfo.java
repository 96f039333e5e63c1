package com.tencent.msdk.realnameauth.model;

/**
 * A title-bar button of the web page: buttonId 1 is the left one, 2 the right one.
 */
public class ButtonInfo {
    public String name;
    public int action;
    public int buttonId;

    public ButtonInfo(String name, int action, int buttonId) {
        this.name = name;
        this.action = action;
        this.buttonId = buttonId;
    }
}
