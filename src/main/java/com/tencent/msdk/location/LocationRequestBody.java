/*
 * Builds JSON for a location request: toString writes the fields as one object under fixed keys.
 * The nested JSONObject subclasses fill single cell and wifi entries through put helpers that
 * swallow JSONException. LocationRequester also uses those entry classes on their own to build
 * arrays.
 */
package com.tencent.msdk.location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class LocationRequestBody {
    /**
     * An empty JSONObject subclass that adds no behaviour and serves only as a typed value for the
     * location key, as AttributeInfo does for attribute.
     */
    public static class LocationInfo extends JSONObject {
        
    }
    
    public static class AttributeInfo extends JSONObject {
        
    }

    String version;
    int address;
    int source;
    String accessToken;
    AttributeInfo attribute;
    JSONArray cells;
    JSONArray wifis;
    LocationInfo location;

    public String toString() {
        String json = "";
        try {
            // The keys come out in a fixed order: version, address, source, access_token,
            // attribute, location, cells, wifis. The accessToken field is written under
            // access_token.
            json = new JSONStringer().object().key("version").value(version).key("address").value(address).key("source").value(source).key("access_token").value(accessToken)
                    .key("attribute").value(attribute).key("location").value(location).key("cells").value(cells).key("wifis").value(wifis).endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // If serialization throws, the stack trace is printed and the empty string is returned
        // rather than partial JSON.
        return json;
    }

    /**
     * The put helpers write straight into this JSONObject under mnc, lac, cellid, rss and mcc;
     * calling a helper twice overwrites that key.
     */
    public static class CellJsonEntry extends JSONObject {
        private int mnc = 0;
        private int lac = 0;
        private int cellId = 0;
        private int rss = 0;
        private int mcc = 0;

        public void putMnc(int mnc) {
            try {
                put("mnc", mnc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void putLac(int lac) {
            try {
                put("lac", lac);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void putCellId(int cellId) {
            try {
                put("cellid", cellId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void putRss(int rss) {
            try {
                put("rss", rss);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void putMcc(int mcc) {
            try {
                put("mcc", mcc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the mac and rssi keys into this JSONObject; a later call for the same key replaces
     * the earlier value.
     */
    public static class WifiJsonEntry extends JSONObject {
        private String macAddress = "";

        public void putMac(String mac) {
            try {
                put("mac", mac);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void putRssi(int rssi) {
            try {
                put("rssi", rssi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
