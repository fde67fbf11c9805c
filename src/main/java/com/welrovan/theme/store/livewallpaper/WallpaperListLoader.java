/*
 * Builds the store's wallpaper catalogue off the main thread by fetching three feeds one after
 * another and concatenating them: live wallpapers, then water ripple, then video. Each fetch
 * catches its own network and JSON errors and returns the items parsed before the failure, so one
 * broken feed leaves the others intact and the result is never null. The two live feeds take two
 * steps: a config endpoint returns an index URL under "data", which is then fetched for the item
 * array. The merged list reaches the listener on the main thread.
 */
package com.welrovan.theme.store.livewallpaper;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.evmeria.utils.HttpHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperListLoader extends AsyncTask<Void, Void, ArrayList<WallpaperItem>> {

    /**
     * Optional; if it is still null when the task completes, the loaded list is discarded.
     */
    private OnListLoadedListener listener = null;
    private final String liveServer;
    private final String videoServer;

    /** The list servers are settings: default prefs "live_wallpaper_server" and "video_wallpaper_server". */
    public WallpaperListLoader(Context context) {
        // A saved preference wins; the string resource is only the fallback when the key is
        // absent.
        liveServer = PreferenceManager.getDefaultSharedPreferences(context).getString("live_wallpaper_server", context.getString(com.welrovan.theme.R.string.live_wallpaper_server));
        videoServer = PreferenceManager.getDefaultSharedPreferences(context).getString("video_wallpaper_server", context.getString(com.welrovan.theme.R.string.video_wallpaper_server));
    }

    private ArrayList<WallpaperItem> fetchWaterRippleWallpapers() {
        ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();

        URL url;
        HttpURLConnection connection = null;
        try {
            // This first response is an object whose "data" field is the URL of the actual config.
            url = new URL(liveServer + "/cfg/get_water_ripple_wallpaper_cfg.php");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // 8-second connect and read timeouts cap how long a dead server can stall the load, as
            // the three fetches run in sequence.
            connection.setReadTimeout(8000);
            connection.setConnectTimeout(8000);
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            inputStream.close();
            // Closed here because the variable is reused for the second request; the finally block
            // then only sees that second connection.
            connection.disconnect();
                JSONObject jsonObject = new JSONObject(response.toString());
                String indexUrl = jsonObject.getString("data");

                // The index URL comes from the server's response, not from liveServer.
                url = new URL(indexUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(8000);
                connection.setReadTimeout(8000);
                connection.setRequestMethod("GET");
                inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                response = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                reader.close();
                inputStream.close();
                connection.disconnect();
                JSONObject cfgRoot = new JSONObject(response.toString());
                // fails with a JSONException when the config carries no version
                cfgRoot.getString("config_version");
                JSONArray jsonArray = cfgRoot.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    String name = json.getString("wallpaper_name");
                    // Every entry from this feed is typed water ripple, whatever its contents.
                    WallpaperItem wallpaper = new WallpaperItem("type_water_ripple_wallpaper", name);
                    wallpaper.url = json.getString("wallpaper_url");
                    wallpaper.previewUrl = json.getString("wallpaper_preview");
                    String size = json.getString("wallpaper_size");
                    try {
                        // Bytes are shown as MB to two places, e.g. "3145728" becomes "3.00";
                        // String.format uses the default locale, so some devices print a comma. An
                        // unparsable size leaves the field unset.
                        double realSize = Double.parseDouble(size);
                        wallpaper.size = String.format("%.2f", realSize / 1024 / 1024);
                    } catch (Exception ignored) { }
                    wallpaperList.add(wallpaper);
                }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // On a normal run this repeats the disconnect above; on an exception it closes
            // whichever connection was open last.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return wallpaperList;
    }

    private ArrayList<WallpaperItem> fetchVideoWallpapers() {
        ArrayList<WallpaperItem> arrayList = new ArrayList<>();
        Bundle params = new Bundle();
        String videoCfg = null;
        try {
            // The video feed is one request with no index step; HttpHelper.httpGet returns the
            // body as a string.
            videoCfg = HttpHelper.httpGet(videoServer + "/video_wallpapers/video_cfg.txt", params);
            JSONObject videoCfgJsonObject = new JSONObject(videoCfg);
            JSONArray videoWallpapersJsonArray = videoCfgJsonObject.getJSONArray("video_wallpapers");
            WallpaperItem item;
            for (int i = 0; i < videoWallpapersJsonArray.length(); i++) {
                JSONObject videoItem = videoWallpapersJsonArray.getJSONObject(i);
                String name = videoItem.getString("video_name");
                item = new WallpaperItem("type_video_wallpaper", name);
                // getInt makes video_views required, while optString lets the URLs default to
                // empty.
                item.views = videoItem.getInt("video_views");
                item.previewUrl = videoItem.optString("thumbnail_url");
                item.videoUrl = videoItem.optString("video_url");
                // Percent-encodes the URL but keeps the listed characters literal, so scheme, path
                // and query separators and existing escapes survive; a space becomes %20.
                item.previewUrl = Uri.encode(item.previewUrl, "-![.:/,%?&=]");
                item.videoUrl = Uri.encode(item.videoUrl, "-![.:/,%?&=]");
                arrayList.add(item);
            }
            // Reversed so the feed's last entry is listed first; a failure mid-loop skips this.
            Collections.reverse(arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    private ArrayList<WallpaperItem> fetchLiveWallpapers() {
        ArrayList<WallpaperItem> wallpaperList = new ArrayList<>();
        Bundle params = new Bundle();
        try {
            String configUrl = liveServer + "/cfg/get_live_wallpaper_cfg.php";
            String response = HttpHelper.httpGet(configUrl, params);
            JSONObject jsonObject = new JSONObject(response);
            String indexUrl = jsonObject.getString("data");
            // The second request goes to the index URL taken from the first response's "data"
            // field.
            String cfgJson = HttpHelper.httpGet(indexUrl, new Bundle());
            JSONObject cfgRoot = new JSONObject(cfgJson);
            // fails with a JSONException when the config carries no version
            cfgRoot.getString("config_version");
            JSONArray jsonArray = cfgRoot.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String name = json.getString("wallpaper_name");
                // Unlike the water feed, each live item carries its own type, which selects the
                // branch in WallpaperAdapter.onClick.
                String type = json.getString("wallpaper_type");
                WallpaperItem wallpaper = new WallpaperItem(type, name);
                wallpaper.url = json.getString("wallpaper_url");
                wallpaper.previewUrl = json.getString("wallpaper_preview");
                wallpaperList.add(wallpaper);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallpaperList;
    }

    public final void setListener(OnListLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    protected final ArrayList<WallpaperItem> doInBackground(Void... params) {
        // The order of addAll sets display order: live, then water ripple, then video.
        ArrayList<WallpaperItem> playList = new ArrayList<>();
        ArrayList<WallpaperItem> liveWallpaperArrayList = fetchLiveWallpapers();
        ArrayList<WallpaperItem> waterWallpaperArrayList = fetchWaterRippleWallpapers();
        ArrayList<WallpaperItem> videoWallpaperArrayList = fetchVideoWallpapers();
        playList.addAll(liveWallpaperArrayList);
        playList.addAll(waterWallpaperArrayList);
        playList.addAll(videoWallpaperArrayList);
        return playList;
    }

    @Override
    protected final void onPostExecute(ArrayList<WallpaperItem> itemArrayList) {
        super.onPostExecute(itemArrayList);
        // Runs on the main thread, so the listener may update views directly.
        if (listener != null) {
            listener.onLoaded(itemArrayList);
        }
    }
}
