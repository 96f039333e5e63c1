/*
 * Holds one wifi reading, whose mac and rssi LocationRequester copies into WifiJsonEntry objects;
 * toString prints both.
 */
package com.tencent.msdk.location;

class WifiScanResult {
    public String mac;
    public int    rssi;
    
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("mac = ");
        sb.append(mac);
        sb.append(", rssi = ");
        sb.append(rssi);
        
        return sb.toString();
    }
}
