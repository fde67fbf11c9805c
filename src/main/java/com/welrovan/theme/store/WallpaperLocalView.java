/*
 * Lists installed launcher theme packages as wallpaper entries, copies each theme's wallpaper
 * image into a cache file, and lets the user pick gallery images to preview. loadThemes clears or
 * creates the shared wallpapers list and fills it through addThemeEntries from five
 * package-manager queries. cacheWallpapers then walks that list and writes each entry's file
 * through cacheWallpaper, so it must run after loadThemes has created the list. onCreate registers
 * a receiver for action_theme_install_update, starts a background runnable and sets up the grid;
 * onDestroy unregisters the receiver. openImagePicker and onActivityResult pass a chosen image on
 * to WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.IoUtils;
import com.welrovan.theme.store.util.WallpaperFileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperLocalView extends TabView
{
  Activity activity;
  /**
   * Registered in onCreate and set to null once unregistered in onDestroy, so a repeated onDestroy
   * does not unregister it twice.
   */
  BroadcastReceiver installReceiver = new LocalWallpaperReceiver(this);
  List<String> themeNames;
  
  public WallpaperLocalView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // A context that is not an Activity throws ClassCastException here; the activity is needed
    // later for package queries, the receiver and startActivityForResult.
    activity = (Activity)context;
    inflateView();
  }
  
  public WallpaperLocalView(Context context, AttributeSet attrs, int defStyles)
  {
    super(context, attrs, defStyles);
    activity = (Activity)context;
    inflateView();
  }
  
  private void inflateView()
  {
    // Attaches the inflated layout to this view, so findViewById in onCreate can find the grid.
    LayoutInflater.from(activity).inflate(R.layout.y, this, true);
  }
  
  private GridView gridView;
  LocalThemeAdapter adapter;
  ColorDrawable placeholderColor;
  private AdapterView.OnItemClickListener itemClickListener = new LocalItemClickListener(this);
  private AdapterView.OnItemLongClickListener itemLongClickListener = new LocalItemLongClickListener(this);
  /**
   * Null until loadThemes first runs; after that it is cleared and refilled in place rather than
   * replaced.
   */
  List<ThemeInfo> wallpapers;
  /**
   * Appends one ThemeInfo per resolved activity whose package is not yet in wallpapers, found by a
   * linear scan of the list. A package answering several queries is added once, with the label
   * from its first match: if a package answers both the first and third intents of loadThemes,
   * only the first call adds it.
   */
  final void addThemeEntries(PackageManager packageManager, List<ResolveInfo> resolveInfos)
  {
    for (int i = 0; i < resolveInfos.size(); i++)
    {
      ResolveInfo resolveInfo = resolveInfos.get(i);
      List<ThemeInfo> themes = wallpapers;
      String packageName = resolveInfo.activityInfo.packageName;
      boolean found = false;
      Iterator<ThemeInfo> iterator = themes.iterator();
      while (true)
      {
        if (!iterator.hasNext()) {
          break;
        }
        if (TextUtils.equals(iterator.next().packageName, packageName))
        {
          found = true;
          break;
        }
      }
      if (!found)
      {
        ThemeInfo theme = new ThemeInfo();
        theme.label = resolveInfo.activityInfo.loadLabel(packageManager).toString();
        theme.packageName = resolveInfo.activityInfo.packageName;
        // The file name comes from the label, so cacheWallpaper writes Cache/<label>.jpg under the
        // base directory.
        theme.path = (WallpaperFileUtils.baseDir + "Cache/" + theme.label + ".jpg");
        wallpapers.add(theme);
      }
    }
  }
  
  // Copies the wallpaper drawable named by the theme's "theme_wallpaper" string into the cache file.
  final boolean cacheWallpaper(ThemeInfo theme)
  {
    InputStream input = null;
    BufferedOutputStream output = null;
    FileOutputStream fileOutput = null;
    try
    {
      // createPackageContext throws when the package is not installed; the catch below turns that
      // into false.
      Resources resources = activity.createPackageContext(theme.packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
      int i = resources.getIdentifier("theme_wallpaper", "string", theme.packageName);
      if (i <= 0)
        return false;
      // The string resource holds the name of the drawable, so the drawable is looked up by that
      // name in a second step; getIdentifier returns 0 when a resource is absent.
      int j = resources.getIdentifier(resources.getString(i), "drawable", theme.packageName);
      if (j <= 0)
        return false;
      input = resources.openRawResource(j);

      fileOutput = new FileOutputStream(new File(theme.path));
      output = new BufferedOutputStream(fileOutput);

      // The first loop copies one byte at a time while at least 1024 bytes are reported available;
      // the second copies the rest until read returns -1, so together they copy the whole stream.
      while (true)
      {
        if (input.available() < 1024)
          break;
        output.write(input.read());
      }
      int k;
      while ((k = input.read()) != -1)
        output.write(k);
      // Bytes still held in the buffer reach the file only when the finally block closes the
      // buffered stream.
      return true;

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    finally
    {
      IoUtils.closeQuietly(input);
      // The buffered stream is closed before the file stream, because closing it flushes its
      // buffer into the file stream.
      IoUtils.closeQuietly(output);
      IoUtils.closeQuietly(fileOutput);
    }
  }

  /**
   * Query order matters, since addThemeEntries keeps the first entry per package. An exception or
   * OutOfMemoryError ends the sequence, leaving only entries from the queries already done.
   */
  void loadThemes()
  {
    if (wallpapers != null)
      wallpapers.clear();
    else
      wallpapers = new ArrayList<>();
    try
    {
      PackageManager packageManager = activity.getPackageManager();
      addThemeEntries(packageManager, packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
      addThemeEntries(packageManager, packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
      addThemeEntries(packageManager, packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
      Intent iconPackIntent = new Intent("android.intent.action.MAIN");
      iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
      addThemeEntries(packageManager, packageManager.queryIntentActivities(iconPackIntent, 0));
      Intent themeIntent = new Intent("android.intent.action.MAIN");
      themeIntent.addCategory("com.anddoes.launcher.THEME");
      addThemeEntries(packageManager, packageManager.queryIntentActivities(themeIntent, 0));
    }
    catch (Exception | OutOfMemoryError e)
    {
      // themes that cannot be queried are left out
    }
  }

  void cacheWallpapers()
  {
    for (ThemeInfo theme : wallpapers)
      cacheWallpaper(theme);
  }

  /**
   * From API 19, except on the brand named in the check, uses OPEN_DOCUMENT with the openable
   * category; otherwise GET_CONTENT. Request code 1 is what onActivityResult matches.
   */
  void openImagePicker()
  {
    Intent intent;
    if ((Build.VERSION.SDK_INT >= 19) && (!TextUtils.equals("Xiaomi", Build.BRAND)))
    {
      intent = new Intent("android.intent.action.OPEN_DOCUMENT");
      intent.addCategory("android.intent.category.OPENABLE");
    }
    else
    {
      intent = new Intent("android.intent.action.GET_CONTENT");
    }
    intent.setType("image/*");
    // Several images may be picked; onActivityResult then finds them in the clip data.
    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
    activity.startActivityForResult(intent, 1);
  }
  
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A cancelled or foreign result goes straight to super.
    if ((requestCode == 1) && (resultCode == Activity.RESULT_OK))
    {
      // An OK result without data returns here without calling super.
      if (data == null)
        return;
      // A single pick arrives through getData; a multiple pick leaves it null and fills the clip
      // data, read only from API 16.
      if ((data.getData() != null)) {
        Intent intent = new Intent(activity, WallpaperSetActivity.class);
        Uri uri = data.getData();
        intent.setData(uri);
        activity.startActivityForResult(intent, 1);
      } else {
        if ((data.getData() == null) && (Build.VERSION.SDK_INT >= 16) && (data.getClipData() != null))
        {
          // Takes the uri of the first picked image
          String uriText = String.valueOf(data.getClipData().getItemAt(0).getUri());
          Intent intent = new Intent(activity, WallpaperSetActivity.class);
          Uri uri = Uri.parse(uriText);
          intent.setData(uri);
          activity.startActivityForResult(intent, 1);
        }
      }
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  

  @Override
  final public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    activity.registerReceiver(installReceiver, new IntentFilter("action_theme_install_update"));
    
    new Thread(new LocalWallpaperRefreshRunnable(this)).start();

    themeNames = WallpaperFileUtils.listThemeNames();

    placeholderColor = new ColorDrawable(Color.parseColor("#55666666"));

    gridView = ((GridView)findViewById(R.id.N));
    adapter = new LocalThemeAdapter(this, (byte)0);
    gridView.setAdapter(adapter);
    gridView.setOnItemClickListener(itemClickListener);
    gridView.setOnItemLongClickListener(itemLongClickListener);
  }
  
  @Override
  protected final void onDestroy()
  {
    super.onDestroy();

    if (installReceiver != null)
    {
      activity.unregisterReceiver(installReceiver);
      installReceiver = null;
    }
  }
}
