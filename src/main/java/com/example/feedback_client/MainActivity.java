/*
 * Runs the feedback chat screen. onCreate fills the static productName and serverUrl that the
 * package's service and helpers read, wires the views, starts LoadChatThread, registers a receiver
 * for GetFeedBackService's broadcast action and binds that service, whose onBind starts its
 * polling. Submitting collects the form into params and starts SubmitThread behind a progress
 * dialog; onDestroy unbinds, unregisters, turns chatList into chatJson and starts
 * SaveDataRunnable. The static helpers build a form-encoded body and POST it with
 * HttpURLConnection.
 */
package com.example.feedback_client;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.feedback.ChatUtils;
import com.example.model.ChatMessage;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The feedback chat: a type choice and a 1000-character text to submit, and the thread of sent
 * messages and replies, kept in the product's chat file.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Read by GetFeedBackService for its reply requests as well as by the submit; set anew on
     * every onCreate.
     */
    static String productName;
    static boolean messagesRead;
    static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * postFeedback reads this copy, so onCreate must have run before a submit.
     */
    static String serverUrl;

    List<ChatMessage> chatList = new ArrayList<>();
    ChatAdapter chatAdapter;
    TextView countText;
    View submitButton;
    SharedPreferences.Editor editor;
    Handler handler = new UiHandler(this);
    String chatData;
    JSONArray chatJson;
    /**
     * Reused for each submit; the same seven keys are overwritten every time.
     */
    Map<String, String> params = new HashMap<>();
    ProgressDialog progressDialog;
    RadioGroup feedbackTypeGroup;
    ChatMessage sentMessage;
    String content;
    EditText contentEdit;
    TextView typeText;
    View inputPanel;
    View chatPanel;
    View typeButton;
    private DataReceiver dataReceiver;
    private EmptyServiceConnection connection;

    /** The feedback server's address: prefs "cache" key "server_url", else the resource. */
    static String getServerUrl(Context context) {
        // Read on every call, so a changed server_url is used by the next request; the service and
        // the FAQ page call it too.
        return context.getSharedPreferences("cache", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.feedback_server));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_main);
        productName = getIntent().getStringExtra("product_name");
        // A missing product_name extra falls back to this app's package name.
        if (productName == null) {
            productName = getPackageName();
        }
        int statusBarColor = getIntent().getIntExtra("status_bar_color", 0);
        // 0 is also the value of a missing extra, so only a non-zero colour tints the status bar.
        if (statusBarColor != 0) {
            ChatUtils.setStatusBarTint(getWindow(), statusBarColor, 0);
        }
        SharedPreferences prefs = getSharedPreferences("cache", Context.MODE_PRIVATE);
        editor = prefs.edit();
        serverUrl = getServerUrl(this);

        countText = (TextView) findViewById(R.id.feedback_count);
        submitButton = findViewById(R.id.feedback_submit);
        contentEdit = (EditText) findViewById(R.id.feedback_edit);
        feedbackTypeGroup = (RadioGroup) findViewById(R.id.feedback_types);
        typeText = (TextView) findViewById(R.id.feedback_type_text);
        typeButton = findViewById(R.id.feedback_type_button);
        inputPanel = findViewById(R.id.feedback_input_panel);
        chatPanel = findViewById(R.id.feedback_chat_panel);
        ListView chatListView = (ListView) findViewById(R.id.feedback_chat_list);
        chatListView.setEmptyView(findViewById(R.id.feedback_chat_empty));

        submitButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        findViewById(R.id.feedback_faq).setOnClickListener(this);
        contentEdit.addTextChangedListener(new CharCountWatcher(this));
        // The watcher is added first so it also sees the restored draft text.
        contentEdit.setText(prefs.getString("content_cache", ""));
        feedbackTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 when the group is cleared; the shown type then stays as it was.
                if (checkedId != -1) {
                    typeText.setText(((RadioButton) group.findViewById(checkedId)).getText());
                }
            }
        });
        chatAdapter = new ChatAdapter(this, chatList);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnTouchListener(new MarkReadOnTouchListener(this));

        // Only on API 23 and up, where storage permission is granted at run time, and only while
        // write access is missing.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this).setMessage(R.string.feedback_permission)
                    .setPositiveButton(android.R.string.ok, new PermissionClickListener(this)).show();
        }
        new LoadChatThread(this).start();

        dataReceiver = new DataReceiver(this);
        IntentFilter filter = new IntentFilter(GetFeedBackService.broadcastAction);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps' broadcasts out of this
        // receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dataReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(dataReceiver, filter);
        }
        connection = new EmptyServiceConnection(this);
        // BIND_AUTO_CREATE creates the service if needed; its onBind sets running and starts the
        // polling thread, and unbinding in onDestroy leads to onUnbind clearing running.
        bindService(new Intent(this, GetFeedBackService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.feedback_type_button) {
            inputPanel.setVisibility(View.VISIBLE);
            chatPanel.setVisibility(View.GONE);
            // The type button stays disabled until onBackPressed turns the panels back.
            typeButton.setClickable(false);
        } else if (id == R.id.feedback_faq) {
            startActivity(new Intent(this, FeedbackFAQActivity.class));
        } else if (id == R.id.feedback_submit) {
            int typeId = feedbackTypeGroup.getCheckedRadioButtonId();
            // -1 means no type is checked, so nothing is sent.
            if (typeId == -1) {
                Toast.makeText(this, getResources().getString(R.string.a), Toast.LENGTH_SHORT).show();
                return;
            }
            content = contentEdit.getText().toString();
            params.put("uid", ChatUtils.getUid());
            params.put("product_name", productName);
            // String.valueOf turns a missing extra into the text null, so toRequestBody never gets
            // a null value from these two.
            params.put("product_version", String.valueOf(getIntent().getStringExtra("product_version")));
            params.put("product_version_code", String.valueOf(getIntent().getStringExtra("product_version_code")));
            params.put("type", ((RadioButton) feedbackTypeGroup.findViewById(typeId)).getText().toString());
            params.put("content", content);
            params.put("device", Build.MODEL + " / Android " + Build.VERSION.RELEASE);
            progressDialog = ProgressDialog.show(this, null, getString(R.string.feedback_sending));
            new SubmitThread(this).start();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input panel and restores the chat view rather than leaving the
        // screen.
        if (inputPanel.getVisibility() == View.VISIBLE) {
            inputPanel.setVisibility(View.GONE);
            chatPanel.setVisibility(View.VISIBLE);
            typeButton.setClickable(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        unregisterReceiver(dataReceiver);
        // chatJson is filled here, before SaveDataRunnable starts, from the list as it stands at
        // destroy.
        chatJson = ChatUtils.toJsonArray(chatList);
        new Thread(new SaveDataRunnable(this)).start();
        super.onDestroy();
    }

    /** Once the thread is saved, the service fetches the replies that come while the chat is closed. */
    void startReplyService() {
        startService(new Intent(this, GetFeedBackService.class));
    }

    /**
     * Joins key=value pairs with & in the HashMap's iteration order, which is not fixed; each side
     * is URL-encoded as UTF-8, so content 'a b&c' becomes content=a+b%26c. An empty map gives an
     * empty body, and a null key or value throws.
     */
    static String toRequestBody(Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    static boolean postFeedback(String body) throws Exception {
        String answer = post(serverUrl + "/feedback", body, "application/x-www-form-urlencoded");
        // Success needs the answer, with spaces removed, to contain "code":0; a non-200 answer
        // comes back null and gives false, while network errors are thrown to the caller.
        return answer != null && answer.replace(" ", "").contains("\"code\":0");
    }

    /** POSTs the body; the answer text, or null when the server does not answer 200. */
    static String post(String url, String body, String contentType) throws Exception {
        // The finally block disconnects on every path, including a non-200 status and an
        // exception.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each give up after 10 seconds by throwing.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // On any other status the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // read returns -1 at the end; all chunks are collected before decoding, so a UTF-8
            // character split between chunks stays whole.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
