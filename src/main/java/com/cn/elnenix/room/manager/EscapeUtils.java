/*
 * Encodes and decodes text one char at a time in the %XX/%uXXXX scheme. Each UTF-16 unit is
 * encoded on its own, including each half of a surrogate pair. unescape turns any output of escape
 * back into the original string.
 */
package com.cn.elnenix.room.manager;

/**
 * 与 JavaScript 的 escape()/unescape() 相同的编码：字母、数字和 @*_+-./ 不变，
 * 其余 0-255 的字符写成 %XX，更大的写成 %uXXXX。
 */
public class EscapeUtils {

    /**
     * '%' is not in this set, so a literal % becomes %25 and cannot be mistaken for an escape.
     */
    private static final String SAFE = "@*_+-./";

    public static String escape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length() * 3);
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || SAFE.indexOf(c) >= 0) {
                sb.append(c);
            } else if (c < 256) {
                sb.append('%');
                // toHexString gives one digit below 16, so a newline (10) needs this zero to
                // become %0A; 233 becomes %E9.
                if (c < 16) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(c).toUpperCase());
            } else {
                sb.append("%u");
                String hex = Integer.toHexString(c).toUpperCase();
                // Pads to four hex digits, so 0x100 becomes %u0100.
                for (int k = hex.length(); k < 4; k++) {
                    sb.append('0');
                }
                sb.append(hex);
            }
        }
        return sb.toString();
    }

    public static String unescape(String src) {
        if (src == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(src.length());
        int i = 0;
        while (i < src.length()) {
            char c = src.charAt(i);
            if (c == '%') {
                // The %uXXXX form is tried first; without the u or four hex digits it falls back
                // to %XX. Lowercase hex such as %u00e9 is accepted.
                if (i + 6 <= src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                }
                if (i + 3 <= src.length() && isHex(src, i + 1, 2)) {
                    sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
                    i += 3;
                    continue;
                }
            }
            // 不成形的 % 原样保留
            sb.append(c);
            i++;
        }
        return sb.toString();
    }

    private static boolean isHex(String s, int start, int len) {
        for (int k = start; k < start + len; k++) {
            if (Character.digit(s.charAt(k), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
