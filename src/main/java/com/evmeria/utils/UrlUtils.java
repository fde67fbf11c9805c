/*
 * Percent-encodes a string with UTF-8 form encoding, then rewrites three cases: "*" becomes %2A,
 * "+" becomes %20, and %7E turns back into "~". For example, "a b*~" first encodes to a+b*%7E and
 * ends as a%20b%2A~.
 */
package com.evmeria.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlUtils {
    public static String encodeUrl(String url) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        StringBuffer stringBuffer = new StringBuffer(encoded.length());
        int i = 0;
        while (i < encoded.length()) {
            char charAt = encoded.charAt(i);
            if (charAt == '*') {
                stringBuffer.append("%2A");
            } else if (charAt == '+') {
                stringBuffer.append("%20");
            } else if (charAt != '%' || i + 2 >= encoded.length() || encoded.charAt(i + 1) != '7' || encoded.charAt(i + 2) != 'E') {
                stringBuffer.append(charAt);
            } else {
                stringBuffer.append('~');
                i += 2;
            }
            i++;
        }
        return stringBuffer.toString();
    }
}
