/*
 * Converts feedback chat messages between JSON arrays and ChatMessage lists, launches the feedback
 * screen, tints the status bar according to API level, checks connectivity and keeps a 20-digit
 * random user id. Both parsers catch JSONException outside their loop, so a malformed entry ends
 * parsing while the messages already added are still returned. openFeedback stores the chosen
 * color in a static field that other code can read. getUid relies on FileUtils for the directory
 * path and for all file I/O.
 */
package com.example.feedback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.model.ChatMessage;
import com.example.feedback_client.MainActivity;

import java.io.File;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatUtils {
  /**
   * Holds 0 until openFeedback launches the screen; it is set only after startActivity returns.
   */
  public static int statusBarColor;

  /**
   * Expects an array of objects with "content", "source", "time" and "read"; input that is not a
   * JSON array yields an empty list.
   */
  public static List<ChatMessage> parseFeedbackList(String data) {
    List<ChatMessage> list = new ArrayList<>();
    try {
      JSONArray parseObject = new JSONArray(data);
      for (int i = 0; i < parseObject.length(); i++) {
        JSONObject json = parseObject.getJSONObject(i);
        ChatMessage bean = new ChatMessage();
        bean.content = json.getString("content");
        // "source" is read as a string and then parsed to an int message type.
        bean.type = Integer.valueOf(json.getString("source"));
        bean.date = json.getString("time");
        bean.read = json.getBoolean("read");
        list.add(bean);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Unlike parseFeedbackList, this treats "time" as epoch milliseconds, keeps the raw value in
   * timestamp, derives date in the local zone and marks every message unread.
   */
  public static List<ChatMessage> parseFeedbackListWithTime(String data) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    List<ChatMessage> list = new ArrayList<>();
    try {
      JSONArray parseObject = new JSONArray(data);
      for (int i = 0; i < parseObject.length(); i++) {
        JSONObject json = parseObject.getJSONObject(i);
        ChatMessage bean = new ChatMessage();
        bean.content = json.getString("content");
        bean.type = Integer.valueOf(json.getString("source"));
        String timeStr = json.getString("time");
        long timeLong = Long.parseLong(timeStr);
        bean.timestamp = timeLong;
        bean.date = sdf.format(new Date(timeLong));
        bean.read = false;
        list.add(bean);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return list;
  }

  /**
   * Writes each message in the shape parseFeedbackList reads; any entry whose put raises
   * JSONException is left out and the rest continue.
   */
  public static JSONArray toJsonArray(List<ChatMessage> list) {
    JSONArray array = new JSONArray();

    for (int i = 0; i < list.size(); i++) {
      JSONObject json = new JSONObject();
      try {
        json.put("content", list.get(i).content);
        // The formatted date goes under "time", so parseFeedbackListWithTime, which expects
        // milliseconds there, cannot read this output back.
        json.put("time", list.get(i).date);
        json.put("source", list.get(i).type);
        json.put("read", list.get(i).read);
        array.put(json);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return array;
  }

  /**
   * Reads the calling package's version name and code and sends them as extras along with the
   * product name and color; if the package lookup fails, nothing is launched and statusBarColor
   * keeps its old value.
   */
  public static void openFeedback(Context context, String product_name, int status_bar_color) {
    try {
      String version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      String version_code = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
      Intent intent = new Intent("feedback.intent.openactivity");
      intent.setClass(context, MainActivity.class);
      // Needed because the context may not be an Activity, and starting an activity from such a
      // context requires a new task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("product_name", product_name);
      intent.putExtra("product_version", version_name);
      intent.putExtra("product_version_code", version_code);
      intent.putExtra("status_bar_color", status_bar_color);
      context.startActivity(intent);
      statusBarColor = status_bar_color;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * On API 21 and above the window colors the status bar itself; on 19 and 20 the bar is made
   * translucent and a colored view sits beneath it; below 19 nothing happens. topMarginOffset is
   * used only on 19 and 20.
   */
  public static void setStatusBarTint(Window window, int color, int topMarginOffset) {
    if (Build.VERSION.SDK_INT >= 21) {
      if (Build.VERSION.SDK_INT >= 21) {
        // Any Exception or NoSuchMethodError thrown here is ignored, leaving the window unchanged.
        try {
          // clear translucent status and navigation, draw system bar backgrounds
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          window.setStatusBarColor(color);
        } catch (Exception | NoSuchMethodError th) {
        }
      }
    } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
      // The content frame is the parent that both the app's layout and the tint view hang from.
      ViewGroup viewGroup = (ViewGroup) window.findViewById(android.R.id.content);
      // translucent status bar, then place a colored view under it
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      int statusBarHeight = getStatusBarHeight(window.getContext());
      View childAt = viewGroup.getChildAt(0);
      if (childAt != null) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childAt.getLayoutParams();
        // The margin is shifted only when the first child is not already a status-bar-height view,
        // so repeated calls do not push the content down twice; for example, with a 24 px bar,
        // offset 0 and margin 0, the margin becomes 24.
        if (layoutParams != null && layoutParams.topMargin < statusBarHeight && layoutParams.height != statusBarHeight) {
          childAt.setFitsSystemWindows(false);
          layoutParams.topMargin = statusBarHeight + topMarginOffset;
          childAt.setLayoutParams(layoutParams);
        }
      }
      View childAt2 = viewGroup.getChildAt(0);
      // A first child exactly as tall as the status bar counts as a tint view from an earlier call
      // and is only recolored; otherwise a new view is inserted.
      if (childAt2 == null || childAt2.getLayoutParams() == null || childAt2.getLayoutParams().height != statusBarHeight) {
        View view = new View(window.getContext());
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        view.setBackgroundColor(color);
        // Index 0 makes it the first child, so the next call finds it through getChildAt(0).
        viewGroup.addView(view, 0, layoutParams2);
        return;
      }
      childAt2.setBackgroundColor(color);
    }
  }

  public static int getStatusBarHeight(Context context) {
    // Looks up the framework's status_bar_height dimension and returns 0 when the resource is
    // absent.
    int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (identifier > 0) {
      return context.getResources().getDimensionPixelSize(identifier);
    }
    return 0;
  }

  public static boolean isNetworkConnected(Context context) {
    // Returns true if any reported network is CONNECTED; a missing service or an empty or null
    // network list gives false.
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
      if (allNetworkInfo == null || allNetworkInfo.length <= 0) {
        return false;
      }
      for (int i = 0; i < allNetworkInfo.length; i++) {
        if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * The first call creates .uid.txt and stores a fresh id in it; later calls read the id back,
   * which gives "" for an empty file and null if the read fails.
   */
  public static String getUid() {
    String res = "";
    if (!new File(FileUtils.getFeedbackDir(), ".uid.txt").exists()) {
      FileUtils.createFile(FileUtils.getFeedbackDir(), ".uid.txt");
      res = generateRandomDigits(20);
      if (!(res.equals("") || res == null)) {
        FileUtils.writeFile(res, FileUtils.getFeedbackDir(), ".uid.txt");
      }
    } else {
      res = FileUtils.readFile(FileUtils.getFeedbackDir(), ".uid.txt");
    }
    return res;
  }

  /**
   * Builds exactly i decimal digits, each drawn from SecureRandom.nextInt(10), so leading zeros
   * are kept; i = 3 might give "071".
   */
  private static String generateRandomDigits(int i) {
    List list = new ArrayList();
    StringBuffer stringBuffer = new StringBuffer("");
    SecureRandom random = new SecureRandom();
    for (int i2 = 0; i2 < i; i2++) {
      stringBuffer.append(random.nextInt(10));
    }
    String sb = stringBuffer.toString();
    if (list.contains(sb)) {
      generateRandomDigits(i);
      return "";
    }
    list.add(sb);
    return sb;
  }
}
