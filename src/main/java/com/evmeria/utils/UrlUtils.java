package com.evmeria.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {
    /**
     * Turns URLEncoder's form encoding into percent encoding: a space becomes %20 instead of +, *
     * becomes %2A, and %7E turns back into ~. For example, "a b*~" gives "a%20b%2A~".
     */
    public static String encodeUrl(String str) {
        String str2 = null;
        try {
            str2 = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        StringBuffer stringBuffer = new StringBuffer(str2.length());
        int i = 0;
        while (i < str2.length()) {
            char charAt = str2.charAt(i);
            if (charAt == '*') {
                stringBuffer.append("%2A");
            } else if (charAt == '+') {
                stringBuffer.append("%20");
            } else if (charAt != '%' || i + 2 >= str2.length() || str2.charAt(i + 1) != '7' || str2.charAt(i + 2) != 'E') {
                stringBuffer.append(charAt);
            } else {
                stringBuffer.append('~');
                // Skips the remaining two characters of the %7E escape.
                i += 2;
            }
            i++;
        }
        return stringBuffer.toString();
    }
}
