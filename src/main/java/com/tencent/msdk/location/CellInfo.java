/*
 * Holds the readings for one cell tower; LocationRequester copies its fields into a cells JSON
 * array, and toString renders every field on one comma-separated line.
 */
package com.tencent.msdk.location;

class CellInfo {
    public int    cid;
    public int    lac;
    public int    mnc;
    public int    mcc;
    public String radioType;
    public int    rssi;
    
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Cid = ");
        sb.append(cid);
        sb.append(", mcc = ");
        sb.append(mcc);
        sb.append(", mnc =");
        sb.append(mnc);
        sb.append(", lac = ");
        sb.append(lac);
        sb.append(", radioType = ");
        sb.append(radioType);
        sb.append(", rssi = ");
        sb.append(rssi);
        
        return sb.toString();
    }
}
