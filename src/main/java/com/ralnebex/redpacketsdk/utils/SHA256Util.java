/*
 * Hashes text with SHA-256 after appending a fixed app key string and returns the digest as
 * lowercase hex; on any exception it returns the input unchanged.
 */
package com.ralnebex.redpacketsdk.utils;

import java.security.MessageDigest;

public class SHA256Util {
    public static String SHA256(String strText) {
        String strResult = strText;
        try {
            String mAppKey = "YOUR_APP_KEY";
            byte[] data = (strText + mAppKey).getBytes("UTF-8");
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            byte[] tmp = messageDigest.digest(data);
            StringBuilder tmpBf = new StringBuilder();
            for (byte aTmp : tmp) {
                // & 0xFF turns the signed byte into 0–255; a byte 0x0A gives "a", padded to "0a",
                // so a successful result is 64 characters.
                String hex = Integer.toHexString(aTmp & 0xFF);
                if (hex.length() == 1) {
                    tmpBf.append('0');
                }
                tmpBf.append(hex);
            }
            strResult = tmpBf.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return strResult;
    }

}
