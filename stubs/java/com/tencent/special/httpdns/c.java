package com.tencent.special.httpdns;

import java.net.InetAddress;

/**
 * Stand-in for the HTTP DNS service, which is not here: it asks the system resolver instead.
 */
public class c {
    private static final c instance = new c();

    public static c a() {
        return instance;
    }

    /**
     * The domain's addresses joined by ";"; "" when it does not resolve.
     */
    public String b(String domain) {
        StringBuilder ips = new StringBuilder();
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (ips.length() > 0) {
                    ips.append(';');
                }
                ips.append(address.getHostAddress());
            }
        } catch (Exception e) {
            System.out.println("httpdns.c.b(" + domain + ") does not resolve: " + e);
        }
        return ips.toString();
    }
}
