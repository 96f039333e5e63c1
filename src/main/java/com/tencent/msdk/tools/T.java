package com.tencent.msdk.tools;

public class T {

    public static boolean ckIsEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Compares dotted versions part by part as numbers, so "10.0" is newer than "5.9.5"; a part's
     * leading digits count, a missing or non-numeric part is 0.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = versionPart(x, i) - versionPart(y, i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*$", "$1") : "";
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }
}
