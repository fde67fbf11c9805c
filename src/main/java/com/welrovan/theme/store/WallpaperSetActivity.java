/*
 * Previews one wallpaper full screen and lets the user apply, crop or slide it. The image comes
 * from the intent data, a local uri decoded with a sample size fitted to the screen, or from a
 * WallpaperItem extra loaded from its path or url while the progress bar shows. The aL button
 * shows a dialog when DpUtils.isAtLeastNougat() holds and otherwise runs ApplyWallpaperTask; the o
 * button passes the current source to WallpaperCropperActivity. Static helpers write bitmaps under
 * the wallpaper base directory and import picked images with a PNG thumbnail.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.bean.WallpaperItem;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.progress.BitmapLoaderHolder;
import com.welrovan.theme.store.progress.MyProgressBar;
import com.welrovan.theme.store.util.DpUtils;
import com.welrovan.theme.store.util.WallpaperFileUtils;
import com.midelor.network.LeakCleaner;
import com.c.analytics.AnalyticsApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WallpaperSetActivity extends Activity
  implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, PositionListener
{
  private Button pickButton;
  WallpaperItem wallpaperData;
  private Bitmap cachedBitmap = null;
  private WallpaperManager wallpaperManager;
  TransformSetImageView imageView;
  private FrameLayout rootLayout;
  private MyProgressBar progressBar;
  private SlideButton slideButton;
  boolean cropDone;
  /**
   * Resolved from imageUri in onCreate and used as the file to decode.
   */
  private String imagePath;
  WallpaperSetHelper setHelper;
  Uri imageUri;
  
  /**
   * Writes name.jpg at JPEG quality 100 under the base directory, then decodes that file and saves
   * it again as name.png through WallpaperFileUtils. mkdir creates only the last directory level.
   * Exceptions from opening or compressing are printed and swallowed; flush and close may still
   * throw IOException.
   */
  public static void saveBitmap(Bitmap bitmap, String name)
    throws IOException
  {
    File dir = new File(WallpaperFileUtils.baseDir);
    if (!dir.exists())
      dir.mkdir();
    File file = new File(dir, name + ".jpg");
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (outputStream != null)
      {
        outputStream.flush();
        outputStream.close();
      }
    }
    WallpaperFileUtils.saveBitmap(WallpaperFileUtils.decodeBitmap(file.getPath()), name + ".png", true);
  }
  
  /**
   * The applied local image joins the saved wallpapers; one already there moves to the front.
   */
  static void markApplied(Context context, String path)
  {
    // importWallpaper returns false for an unresolved path or an image already cached, and then
    // the thumbnail's modification time is set to now. For "/sdcard/Pictures/sea.jpg" that is
    // thumb/sea.png; a name whose only dot is at index 0 keeps the whole name.
    if (!importWallpaper(context, Uri.fromFile(new File(path))))
    {
      String name = new File(path).getName();
      int dot = name.lastIndexOf('.');
      new File(WallpaperFileUtils.baseDir + "thumb/" + (dot > 0 ? name.substring(0, dot) : name) + ".png").setLastModified(System.currentTimeMillis());
    }
  }

  /**
   * Returns true only after the image is copied into the wallpaper directory and its PNG thumbnail
   * written; a null uri, an unresolved path or a file name already cached gives false without
   * writing.
   */
  public static boolean importWallpaper(Context context, Uri uri)
  {
    if (uri == null)
      return false;
    String path;
    if (TextUtils.equals("Xiaomi", Build.BRAND))
      path = WallpaperFileUtils.getRealPath(context, uri);
    else
      path = WallpaperFileUtils.getRealPath(context, uri);
    if (path == null) {
      return false;
    }
    // For "/a/sea.jpg": name is "sea" and fileName is "/sea.jpg", keeping the slash. A file name
    // without a dot is the name as a whole.
    int i = path.lastIndexOf("/");
    int dot = path.lastIndexOf(".");
    String name = path.substring(i + 1, dot > i ? dot : path.length());
    String fileName = path.substring(i);
    // The cache check uses fileName with its leading slash.
    if (WallpaperFileUtils.isImageCached(fileName))
      return false;
    // Decoded from the source path before the copy, so the thumbnail comes from the original file.
    Bitmap bitmap = WallpaperFileUtils.decodeBitmap(path);
    WallpaperFileUtils.copyToDir(context, uri, fileName);
    WallpaperFileUtils.saveBitmap(bitmap, name + ".png", false);
    return true;
  }
  
  @Override
  public final void onSlideProgress(int position)
  {
    if (imageView != null)
    {
      // Multiplying by 1.0F makes this a float division: position 150 of a maxOffset of 300 gives
      // 0.5 rather than 0.
      float fraction = position * 1.0F / slideButton.maxOffset;
      imageView.setOffsetFraction(fraction);
    }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (resultCode == Activity.RESULT_OK)
    {
      // An OK result without data returns here without calling super.
      if (data == null)
        return;
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    // When DpUtils.isAtLeastNougat() holds, a dialog offers the items of a string array; otherwise
    // ApplyWallpaperTask starts at once on the thread pool.
    if (i == R.id.aL)
    {
      if (DpUtils.isAtLeastNougat())
      {
        new AlertDialog.Builder(this, 5).setTitle(R.string.O).setItems(R.array.c, new PickerDialogClickListener(this)).show();
        return;
      }
      new ApplyWallpaperTask(this, this, 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      return;
    }
    if (i == R.id.e)
    {
      finish();
      return;
    }
    if (i == R.id.o)
    {
      Intent intent = new Intent(this, WallpaperCropperActivity.class);
      // When both sources are set, wallpaperData wins and imageUri is cleared, so the cropper gets
      // one source and this activity keeps only that one.
      if (wallpaperData != null)
      {
        intent.putExtra("wallpaper_data", wallpaperData);
        imageUri = null;
      }
      if (imageUri != null)
      {
        intent.setData(imageUri);
        wallpaperData = null;
      }
      startActivityForResult(intent, 1);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // From API 19 the bars are made translucent and the window full screen; from API 21 the
    // translucent flags are swapped for transparent bar colours drawn by the window.
    if (Build.VERSION.SDK_INT >= 19)
    {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    if (Build.VERSION.SDK_INT >= 21)
    {
      Window window = getWindow();
      // Removes both flags added in the API 19 block.
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(0);
      window.setNavigationBarColor(0);
    }
    // One device model named in the check gets the translucent flags back after the API 21 block
    // cleared them.
    if (TextUtils.equals("HUAWEI TAG-AL00", Build.MODEL))
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    setContentView(R.layout.z);
    ScreenConfig.init(this);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    wallpaperManager = WallpaperManager.getInstance(this);
    imageView = (TransformSetImageView)findViewById(R.id.ab);
    ImageView backButton = (ImageView)findViewById(R.id.e);
    ImageView cropButton = (ImageView)findViewById(R.id.o);
    progressBar = ((MyProgressBar)findViewById(R.id.V));
    slideButton = ((SlideButton)findViewById(R.id.ac));
    setHelper = new WallpaperSetHelper(this);
    // Either source may be null; both are kept, and the o button later reduces them to one.
    imageUri = getIntent().getData();
    wallpaperData = ((WallpaperItem)getIntent().getSerializableExtra("wallpaper_data"));


    if ((imageUri != null))
    {
      try
      {
        // A local image needs no download, so the progress bar is hidden.
        if (progressBar.getVisibility() == View.VISIBLE)
          progressBar.setVisibility(View.GONE);
        if (TextUtils.equals("Xiaomi", Build.BRAND))
          imagePath = WallpaperFileUtils.getRealPath(this, imageUri);
        else
          imagePath = WallpaperFileUtils.getRealPath(this, imageUri);
        // Decode bounds first to pick a sample size that fits twice the screen width
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(imagePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        // An image up to twice the screen width and one screen high decodes at full size;
        // otherwise the larger integer ratio is used. A 6000 by 4000 image on a 1080 by 1920
        // screen gives max(6000 / 2160, 4000 / 1920) = max(2, 2) = 2. Integer division means an
        // image only slightly too large still gets 1.
        if ((width <= 2 * ScreenConfig.screenWidth) && (height <= ScreenConfig.screenHeight))
          options.inSampleSize = 1;
        else
          options.inSampleSize = Math.max(width / (2 * ScreenConfig.screenWidth), height / ScreenConfig.screenHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        imageView.setImageBitmap(bitmap);
      }
      catch (OutOfMemoryError e)
      {
        e.printStackTrace();
        System.gc();
        finish();
      }
      catch (Exception e) {
        e.printStackTrace();
        finish();
      }
    }


    if (wallpaperData != null)
    {
      // The bar is shown while the remote image loads.
      if (progressBar.getVisibility() == View.GONE)
        progressBar.setVisibility(View.VISIBLE);
      // The progress loader below takes the url when there is no path; only one loader sets it.
      if (!TextUtils.isEmpty(wallpaperData.url) && !TextUtils.isEmpty(wallpaperData.path))
        com.squareup.picasso.Picasso.with(getApplicationContext()).load(wallpaperData.url).into(imageView);
       BitmapLoaderHolder.load(getApplicationContext(),
        Uri.parse(TextUtils.isEmpty(wallpaperData.path) ? wallpaperData.url : wallpaperData.path).toString(), imageView, progressBar);
    }
    pickButton = ((Button)findViewById(R.id.aL));
    pickButton.setOnClickListener(this);
    backButton.setOnClickListener(this);
    cropButton.setOnClickListener(this);
    slideButton.setPositionListener(this);
    rootLayout = ((FrameLayout)findViewById(android.R.id.content));
    // Posted to the root view's queue, so it runs after onCreate has returned.
    rootLayout.post(new PreviewLayoutRunnable(this));
    // Removed in onDestroy, but only from API 16, where removeOnGlobalLayoutListener exists.
    rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (Build.VERSION.SDK_INT >= 16)
      rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // Recycled once and the field cleared, so a later check never touches a recycled bitmap.
    if ((cachedBitmap != null) && (!cachedBitmap.isRecycled()))
    {
      cachedBitmap.recycle();
      cachedBitmap = null;
    }
    LeakCleaner.clearInputMethodViews(this);
    System.gc();
  }
  
  @Override
  public void onGlobalLayout()
  {
    if (!cropDone)
    {
    }
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Paired with AnalyticsApi.onResume in onResume.
    AnalyticsApi.onPause(this);
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    AnalyticsApi.onResume(this);
  }

}
