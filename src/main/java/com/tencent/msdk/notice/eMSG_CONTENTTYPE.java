/*
 * Maps notice content types to their int codes in both directions: val gives a type's code, and
 * getEnum scans every constant for a matching code, falling back to TEXT.
 */
package com.tencent.msdk.notice;

public enum eMSG_CONTENTTYPE {
    eMSG_CONTENTTYPE_TEXT(0),
    eMSG_CONTENTTYPE_IMAGE(1),
    eMSG_CONTENTTYPE_WEB(2);

    private final int value;

    eMSG_CONTENTTYPE(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /**
     * The content type with this value; TEXT for an unknown one.
     */
    public static eMSG_CONTENTTYPE getEnum(int value) {
        for (eMSG_CONTENTTYPE type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return eMSG_CONTENTTYPE_TEXT;
    }
}
