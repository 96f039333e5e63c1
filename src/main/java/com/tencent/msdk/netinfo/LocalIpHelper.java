/*
 * A lazily created singleton that finds the device's first non-loopback IPv4 address. getInstance
 * uses double-checked locking on the volatile field, so only one object is built even when several
 * threads call it.
 */
package com.tencent.msdk.netinfo;

import com.tencent.msdk.tools.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class LocalIpHelper {

    private static volatile LocalIpHelper instance = null;

    public static LocalIpHelper getInstance() {
        // The unlocked first check skips synchronization once the instance exists. The volatile
        // field makes the fully built object visible to the other threads.
        if (null == instance) {
            synchronized (LocalIpHelper.class) {
                if (null == instance) {
                    instance = new LocalIpHelper();
                }
            }
        }

        return instance;

    }

    private LocalIpHelper() {
    }

    private String localIp = "";

    public String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are scanned in the order the platform returns them.
            // With several active interfaces, the first match wins, for example Wi-Fi rather than
            // cellular if Wi-Fi is listed first.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface inf = interfaces.nextElement();

                Enumeration<InetAddress> ipAddressesEnum = inf.getInetAddresses();
                while (ipAddressesEnum.hasMoreElements()) {
                    InetAddress ipAddress = ipAddressesEnum.nextElement();

                    if (!ipAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(ipAddress
                                    .getHostAddress())) {
                        return ipAddress.getHostAddress();

                    }
                }

            }
        } catch (Exception ex) {
            Logger.w("SocketException:" + ex.getMessage());

        }

        // Returned when no address qualifies or when an exception was caught and logged above.
        return null;

    }
}
