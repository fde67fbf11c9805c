// Stand-in for the HTTP library's request helper used for theme upvotes: a plain GET on a
// background thread, the Bundle's entries as the query string; the answer goes to the callback.
package com.lib.http;

import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpvoteHttpClient {

    public interface Callback {
        void onResult(String response);
    }

    public static void sendRequest(final String url, final Bundle params, final Callback callback) {
        final Uri.Builder builder = Uri.parse(url).buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    response = out.toString("UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        }).start();
    }
}
