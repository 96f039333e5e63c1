/*
 * Gives the channel id of the running package and the channel the install was first registered
 * with. The registered id lives in SettingTable and is written once, from the current channel, the
 * first time it is found empty.
 */
package com.tencent.msdk.channel;

import com.tencent.msdk.db.SettingTable;
import com.tencent.msdk.framework.tools.ChannelUtil;
import com.tencent.msdk.tools.T;

public class ChannelInfo {
    private static final String REG_CHANNEL_KEY = "regChannelId";
    private static final ChannelInfo instance = new ChannelInfo();

    public static ChannelInfo getInstance() {
        return instance;
    }

    public String getChannelId() {
        return ChannelUtil.getChannelId();
    }

    /**
     * The channel this install was first seen with, kept in SettingTable.
     */
    public String getRegChannelId() {
        SettingTable table = new SettingTable();
        String reg = table.get(REG_CHANNEL_KEY);
        // An empty or missing stored value is replaced by the current channel and stored, so later
        // calls return that same value even if the package's channel changes.
        if (T.ckIsEmpty(reg)) {
            reg = getChannelId();
            table.put(REG_CHANNEL_KEY, reg);
        }
        return reg;
    }
}
