/*
 * Performs a blocking HTTP GET, building the query string from a Bundle's string values, and
 * returns the response body as one string. It uses 30-second connect and read timeouts and asks
 * intermediaries not to serve a cached response. Both streams are closed on success and on
 * failure, and I/O errors go back to the caller.
 */
package com.evmeria.utils;

import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import com.welrovan.theme.store.util.IoUtils;

public final class HttpHelper {
    public static String httpGet(String url, Bundle bundle) throws IOException {
        return readResponse(url, bundle);
    }

    /**
     * Adds "?" only when the bundle has keys, then each key=value pair joined by "&". For example,
     * a="x y" and b=null give url?a=x%20y&b=. Keys are appended as they are; only values go
     * through UrlUtils.encodeUrl. Pair order follows the bundle's key set.
     */
    private static String readResponse(String url, Bundle bundle) throws IOException {
        InputStream inputStream = null;
        BufferedReader bufferedReader = null;
        String result;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(url);
            Iterator<String> it = bundle.keySet().iterator();
            if (it.hasNext()) {
                stringBuffer.append("?");
            }
            while (it.hasNext()) {
                String next = it.next();
                stringBuffer.append(next);
                stringBuffer.append("=");
                // Values that are not strings read as null here, so they appear as an empty value.
                String string = bundle.getString(next);
                if (string != null) {
                    stringBuffer.append(UrlUtils.encodeUrl(string));
                }
                if (it.hasNext()) {
                    stringBuffer.append("&");
                }
            }
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(stringBuffer.toString()).openConnection();
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.addRequestProperty("Cache-Control", "no-cache,max-age=0");
            httpURLConnection.addRequestProperty("Pragma", "no-cache");
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.connect();
            // For status codes of 400 and above, HttpURLConnection throws here, and the exception
            // reaches the caller.
            inputStream = httpURLConnection.getInputStream();
            if (inputStream == null) {
                result = "";
            } else {
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer response = new StringBuffer();
                while (true) {
                    // readLine drops line terminators, so a multi-line body comes back with its
                    // lines joined with no separator.
                    String readLine = bufferedReader.readLine();
                    if (readLine != null) {
                        response.append(readLine);
                    } else {
                        result = response.toString();
                        break;
                    }
                }
            }
        } catch (Throwable th) {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(bufferedReader);
            throw th;
        }
        IoUtils.closeQuietly(inputStream);
        IoUtils.closeQuietly(bufferedReader);
        return result;
    }
}
