package com.example.feedback_client;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.example.feedback.ChatUtils;
import com.example.model.ChatMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the feedback server for replies. Bound by the open chat, it polls every interval and
 * broadcasts them to it; started after the chat closed, it asks once and saves them to the chat
 * file.
 */
public class GetFeedBackService extends Service {
    /**
     * Action of the broadcast that brings new replies to the open chat. MainActivity registers for
     * it.
     */
    static String broadcastAction = "com.example.feedback_client.action.NEW_REPLIES";
    static boolean dataSaved;

    boolean running;
    SharedPreferences preferences;
    JSONObject requestJson = new JSONObject();
    long interval = 10000;
    String responseData;
    String cachedData;
    List<ChatMessage> chatList = new ArrayList<>();
    JSONArray chatJson;
    private Handler handler = new ServiceHandler(this);

    @Override
    public IBinder onBind(Intent intent) {
        // running is set before the polling thread starts, and it is cleared in onUnbind and
        // onDestroy.
        running = true;
        new ReportLoopThread(this).start();
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = false;
        // Returning false makes a later bind call onBind again rather than onRebind, so polling
        // starts again.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // preferences is set only here. sendRequest reads it only when what is 1.
        preferences = getSharedPreferences("cache", Context.MODE_PRIVATE);
        try {
            requestJson.put("uid", ChatUtils.getUid());
            requestJson.put("product_name", MainActivity.productName);
            // The newest saved reply time, or 0 before the first save.
            requestJson.put("time", preferences.getLong("time", 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataSaved = false;
        new UploadThread(this).start();
        // Not restarted if the process is killed. Closing the chat starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    /** Posts the request; what 1 saves the replies, what 2 broadcasts them (ServiceHandler). */
    void sendRequest(String json, int what) {
        String answer;
        try {
            answer = MainActivity.post(MainActivity.getServerUrl(this) + "/reply", json, "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            answer = null;
        }
        // An empty or failed answer leaves the saved time as it was.
        if (what == 1 && answer != null && !answer.equals("")) {
            // The saved replies must not come again with the next poll.
            long time = preferences.getLong("time", 0);
            for (ChatMessage chat : ChatUtils.parseFeedbackListWithTime(answer)) {
                // Keeps the largest timestamp and never moves back: a saved 500 with replies at
                // 300 and 700 stores 700.
                time = Math.max(time, chat.timestamp);
            }
            preferences.edit().putLong("time", time).commit();
        }
        // Set before the message goes out, so the handler reads this answer. It is null when the
        // post failed.
        responseData = answer;
        handler.sendEmptyMessage(what);
    }
}
