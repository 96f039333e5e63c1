package com.tencent.msdk.api;

import java.util.HashMap;

/**
 * A login result: the user, the platform's pf values and its tokens by type (1 QQ access, 2 QQ pay,
 * 3 WX access, 5 WX refresh).
 */
public class LoginRet {
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    private final HashMap<Integer, String> tokens = new HashMap<Integer, String>();
    private final HashMap<Integer, Long> expires = new HashMap<Integer, Long>();

    public void setToken(int type, String value, long expiration) {
        tokens.put(type, value);
        expires.put(type, expiration);
    }

    /**
     * The token of this type; "" when there is none.
     */
    public String getTokenByType(int type) {
        String value = tokens.get(type);
        return value == null ? "" : value;
    }

    /**
     * The expiry of this type's token; 0 when there is none.
     */
    public long getTokenExpireByType(int type) {
        Long value = expires.get(type);
        return value == null ? 0 : value;
    }

    public String toLogStr() {
        return "LoginRet platform:" + platform + " openid:" + open_id + " pf:" + pf + " tokens:" + tokens.keySet();
    }
}
