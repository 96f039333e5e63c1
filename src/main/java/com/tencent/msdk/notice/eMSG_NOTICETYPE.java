/*
 * Maps notice display types to their int codes in both directions: val gives a type's code, and
 * getEnum scans every constant for a matching code, falling back to ALL.
 */
package com.tencent.msdk.notice;

public enum eMSG_NOTICETYPE {
    eMSG_NOTICETYPE_ALERT(0),
    eMSG_NOTICETYPE_SCROLL(1),
    eMSG_NOTICETYPE_ALL(2);

    private final int value;

    eMSG_NOTICETYPE(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * The type with this value; ALL for an unknown one.
     */
    public static eMSG_NOTICETYPE getEnum(int value) {
        for (eMSG_NOTICETYPE type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return eMSG_NOTICETYPE_ALL;
    }
}
