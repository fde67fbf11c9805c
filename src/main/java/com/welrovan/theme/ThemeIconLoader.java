/*
 * Loads one icon theme at a time and composites app icons with its pieces. The theme can be an
 * installed theme package, one of several appfilter variants bundled in the host app, or a zip
 * theme unpacked on storage. setThemePackage is the entry point: it resets per-theme state,
 * chooses the package and the appfilter resource name, and creates a package context. It then
 * fills the component/drawable maps through initByAppfilter (compiled XML first, DOM parse of
 * appfilter.xml as fallback), or the drawable list through initByDrawable, and reads
 * icon_pack_cfg.xml for zip themes. Static helpers mask, merge and clip bitmaps, and store theme
 * choices and like counts in SharedPreferences.
 */
package com.welrovan.theme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.charging.util.ChargingUtil;
import com.welrovan.theme.icon.filter.IconFilter;
import com.welrovan.theme.store.bean.ThemeInfo;
import com.welrovan.theme.store.util.DpUtils;
import com.welrovan.theme.store.util.FileUtils;
import com.lib.http.UpvoteHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An instance holds the parsed state of the theme last passed to setThemePackage; calling it again
 * with a different package replaces that state.
 */
public class ThemeIconLoader {

    public static String DEFAULT_CAMERA_CN = "default_camera_cn";
    public static String DEFAULT_DIALER_CN = "default_dialer_cn";
    public static String DEFAULT_SMS_CN = "default_sms_cn";
    public static String DEFAULT_CONTACTS_CN = "default_contacts_cn";
    public static String DEFAULT_BROWSER_CN = "default_browser_cn";
    /**
     * Stays 1.0 until a scale element is parsed; it is the base for the other scale fields.
     */
    private float mScale = 1.0f;
    /**
     * Multiplier from mScale to mAddMaskScale; a scale of 0.8 gives a mask scale of 0.8 * 1.3 =
     * 1.04.
     */
    private static float ADD_MASK_RATIO = 1.3f;
    /**
     * A single Canvas shared by every clipBitmap call, which binds it to a new bitmap each time.
     */
    private static final Canvas sCanvas = new Canvas();

    /**
     * Context of the theme package; all resource lookups against mPackageName go through its
     * Resources.
     */
    protected Context mSkinContext;
    private Drawable mMaskImg;
    private ArrayList<Drawable> mUponImg;
    private ArrayList<Drawable> mIconBg;
    private Random mRandom;
    /**
     * Per-first-letter cache of the chosen background, so apps whose package names share an
     * initial letter get the same background until setThemePackage clears it.
     */
    private HashMap<String, Drawable> mIconBgOrder;
    private HashMap<String, Drawable> mIconUponOrder;

    /**
     * All of these scale fields stay 0 until a scale element is parsed.
     */
    float mAddMaskScale;

    float mAddMaskSquareScale;
    float mAddMaskCircleScale;

    float mAddBaseIconScale;
    float mClipScale;

    boolean mBaseClipFlag = false;

    protected String mPackageName;
    /**
     * Package last given to setThemePackage; a repeat call with the same value returns before any
     * reload.
     */
    protected String mCurrentPkg;
    /**
     * Name of the XML resource parsed by initByAppfilter, chosen in setThemePackage.
     */
    protected String mAppFilter;
    protected Context mContext;
    /**
     * Set when the theme is neither installed nor one of the bundled names; it enables loading
     * drawables from the zip theme directory and parsing icon_pack_cfg.xml.
     */
    protected boolean mIsZipTheme;
    /**
     * Decides the direction of mDrawableMap: component to drawable when true, drawable to
     * component when false.
     */
    protected boolean mApplyTheme;

    /**
     * Drawable names from the theme's drawable.xml, in document order; category titles are stored
     * with a leading "<>".
     */
    protected ArrayList<String> mDrawableList;
    private HashMap<String, String> mDrawableMap;
    /**
     * Component name to calendar drawable prefix; getCalendarDrawableName appends the day of the
     * month to it.
     */
    private HashMap<String, String> mCalendarMap;

    private IconFilter mFilter;
    private DocumentBuilder mDocBuilder;

    static int sCounter;

    /**
     * A failure to build the DOM parser is swallowed and leaves mDocBuilder null, so parseFromDom
     * throws when it calls parse.
     */
    public ThemeIconLoader(boolean applyTheme) {
        try {
            mDocBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e1) {
        }

        mApplyTheme = applyTheme;
    }

    /**
     * Returns the day of the month without padding, so the 5th gives "5", matching the prefix +
     * day names the parsers build; "31" is the fallback if Calendar throws.
     */
    private static String getTodayDate() {
        try {
            Calendar c = Calendar.getInstance();
            return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        } catch (Exception e) {
            return "31";
        }
    }

    /**
     * Clears or creates the list and then parses drawable.xml; parse failures are swallowed, so
     * the list can stay empty, which setThemePackage treats as the cue to read the appfilter
     * instead.
     */
    protected final void initByDrawable() {
        if (mDrawableList == null) {
            mDrawableList = new ArrayList<String>();
        } else {
            mDrawableList.clear();
        }
        try {
            parseFromXMLForDrawableList();
        } catch (Exception e) {
        }
    }

    public final float getScale() {
        return mScale;
    }

    /**
     * True once an iconmask drawable has been resolved by either parser.
     */
    public final boolean supportIconMask() {
        if (mMaskImg != null)
            return true;

        return false;
    }

    public final Drawable getMaskDrawable() {
        return mMaskImg;
    }

    public final float getMaskScale() {
        return mAddMaskScale;
    }

    public final float getClipScale() {
        return mClipScale;
    }

    public final float getBaseScale() {
        return mAddBaseIconScale;
    }

    /**
     * Resolves a resource id to a Drawable; a missing id, including 0 from a failed getIdentifier,
     * raises NotFoundException, which is turned into null.
     */
    private static Drawable getDrawableFromId(Resources res, int resId) {
        try {
            return res.getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * The key is the first character of the package name, or 'a' for null or empty names. A cached
     * pick is returned first. With no or an empty background list the result is null. A single
     * background is returned without caching. Otherwise a random background is picked and cached
     * under that letter, so "com.x" and "cn.y" both use key 'c' and share one background.
     */
    public final Drawable getIconBackgroundDrawable(String pkgName) {
        char s = 'a';
        if (!TextUtils.isEmpty(pkgName)) {
            s = pkgName.charAt(0);
        }

        if (mIconBgOrder == null) {
            mIconBgOrder = new HashMap<String, Drawable>();
        }

        Drawable drawable = mIconBgOrder.get(String.valueOf(s));
        if (drawable != null)
            return drawable;

        if (mIconBg == null)
            return null;

        int nSize = mIconBg.size();
        if (nSize == 0)
            return null;

        if (nSize == 1)
            return mIconBg.get(0);
        if (mRandom == null)
            mRandom = new Random();

        int randomNum = mRandom.nextInt(nSize);
        drawable = mIconBg.get(randomNum);
        mIconBgOrder.put(String.valueOf(s), drawable);
        return drawable;
    }

    /**
     * Same selection as getIconBackgroundDrawable, applied to the overlay list with its own
     * per-letter cache and the shared Random.
     */
    public final Drawable getUponDrawable(String pkgName) {
        char s = 'a';
        if (!TextUtils.isEmpty(pkgName)) {
            s = pkgName.charAt(0);
        }

        if (mIconUponOrder == null) {
            mIconUponOrder = new HashMap<String, Drawable>();
        }

        Drawable drawable = mIconUponOrder.get(String.valueOf(s));
        if (drawable != null)
            return drawable;

        if (mUponImg == null)
            return null;

        int nSize = mUponImg.size();
        if (nSize == 0)
            return null;

        if (nSize == 1)
            return mUponImg.get(0);
        if (mRandom == null)
            mRandom = new Random();

        int randomNum = mRandom.nextInt(nSize);
        drawable = mUponImg.get(randomNum);
        mIconUponOrder.put(String.valueOf(s), drawable);
        return drawable;
    }

    public final IconFilter getFilter() {
        return mFilter;
    }

    /**
     * The key must match the map direction chosen at parse time: a component name when mApplyTheme
     * was true, a drawable name when it was false.
     */
    public final String getDrawableName(String componentName) {
        if (mDrawableMap == null)
            return null;

        if (mDrawableMap.containsKey(componentName)) {
            return mDrawableMap.get(componentName);
        }
        return null;
    }

    /**
     * Reads the compiled XML resource named appFilter from the theme package. If it does not
     * exist, getIdentifier returns 0 and getXml throws NotFoundException, which initByAppfilter
     * catches to fall back to parseFromDom.
     */
    private void parseFromXML(String appFilter) {
        Resources res = mSkinContext.getResources();
        int resourceId = res.getIdentifier(appFilter, "xml", mPackageName);
        XmlResourceParser xmlResourceParser = mSkinContext.getResources().getXml(resourceId);
        try {
            // Steps off the initial START_DOCUMENT event before the loop reads the event type.
            xmlResourceParser.next();
            int eventType = xmlResourceParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Each event has its own try, so an exception while handling one element skips
                // only that element; the catch still advances the parser, and a failure there ends
                // the loop through the outer catches.
                try {
                    String tag = xmlResourceParser.getName();
                    // The condition holds only for START_TAG events that have a name.
                    if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG && tag != null) {
                        if (tag.equals("item")) {
                            String pkgName = xmlResourceParser.getAttributeValue(null, "component");
                            String drawableName = xmlResourceParser.getAttributeValue(null, "drawable");
                            // Same item, stored in either direction depending on mApplyTheme.
                            if (mApplyTheme) {
                                mDrawableMap.put(pkgName, drawableName);
                            } else {
                                mDrawableMap.put(drawableName, pkgName);
                            }
                        } else if (tag.equals("iconback")) {
                            // Only the first iconback element is used, because later ones find the
                            // list already set. Every attribute value, whatever its name, is taken
                            // as a drawable name.
                            if (mIconBg == null) {
                                int count = xmlResourceParser.getAttributeCount();
                                mIconBg = new ArrayList<Drawable>(count);

                                for (int j = 0; j < count; j++) {
                                    String name = xmlResourceParser.getAttributeValue(j);
                                    int id = res.getIdentifier(name, "drawable", mPackageName);

                                    Drawable d = null;
                                    // A name missing from the theme package is looked up in the
                                    // zip theme named in preferences, but only for zip themes.
                                    if (id == 0 && mIsZipTheme) {
                                        String themeFile = getThemeFileName(mContext);
                                        d = DpUtils.loadZipThemeDrawable(name, themeFile);
                                    } else {
                                        d = getDrawableFromId(res, id);
                                    }

                                    // Names that resolve to nothing are skipped, so the list may
                                    // hold fewer entries than attributes, or none.
                                    if (d != null)
                                        mIconBg.add(d);
                                }
                            }
                        } else if (tag.equals("iconupon")) {
                            // Same handling as iconback: the first element wins and each attribute
                            // value names one overlay drawable.
                            if (mUponImg == null) {
                                int count = xmlResourceParser.getAttributeCount();
                                mUponImg = new ArrayList<Drawable>(count);

                                for (int j = 0; j < count; j++) {
                                    String name = xmlResourceParser.getAttributeValue(j);
                                    int id = res.getIdentifier(name, "drawable", mPackageName);
                                    Drawable d = null;
                                    if (id == 0 && mIsZipTheme) {
                                        String themeFile = getThemeFileName(mContext);
                                        d = DpUtils.loadZipThemeDrawable(name, themeFile);
                                    } else {
                                        d = getDrawableFromId(res, id);
                                    }

                                    if (d != null)
                                        mUponImg.add(d);
                                }
                            }
                        } else if (tag.equals("iconmask")) {
                            // Only the first attribute of the first iconmask element is used; an
                            // unresolved name leaves the mask null, and supportIconMask then
                            // reports false.
                            if (mMaskImg == null) {
                                String name = xmlResourceParser.getAttributeValue(0);
                                int id = res.getIdentifier(name, "drawable", mPackageName);
                                Drawable d = null;
                                if (id == 0 && mIsZipTheme) {
                                    String themeFile = getThemeFileName(mContext);
                                    d = DpUtils.loadZipThemeDrawable(name, themeFile);
                                } else {
                                    d = getDrawableFromId(res, id);
                                }

                                mMaskImg = d;
                            }
                        } else if (tag.equals("scale")) {
                            // The scale is read from the first attribute. For "0.8", mScale
                            // becomes 0.8, mAddMaskScale 1.04, and the square, circle and base
                            // scales 0.8. An unparsable value leaves all earlier values unchanged.
                            String scaleStr = xmlResourceParser.getAttributeValue(0);
                            try {
                                mScale = Float.parseFloat(scaleStr);
                                mAddMaskScale = mScale * ADD_MASK_RATIO;

                                mAddMaskSquareScale = mScale;
                                mAddMaskCircleScale = mScale;
                                mAddBaseIconScale = mScale;

                            } catch (Exception e) {
                            }
                        } else if (tag.equals("calendar")) {
                            String componentName = xmlResourceParser.getAttributeValue(null, "component");
                            String prefix = xmlResourceParser.getAttributeValue(null, "prefix");
                            // Each calendar element adds its own component; a repeated component
                            // keeps the last prefix.
                            mCalendarMap.put(componentName, prefix);

                            // One drawable per day of the month
                            for (int day = 1; day <= 31; day++) {
                                // A HashMap keeps one value per key, so in apply mode the
                                // component ends mapped to prefix + 31, while in the other mode
                                // each of the 31 day names maps back to the component.
                                if (mApplyTheme) {
                                    mDrawableMap.put(componentName, prefix + day);
                                } else {
                                    mDrawableMap.put(prefix + day, componentName);
                                }
                            }
                        }
                    }
                    // Advances to the next event after a handled element.
                    eventType = xmlResourceParser.next();
                } catch (Exception e) {
                    eventType = xmlResourceParser.next();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the compiled XML resource named "drawable" from the theme package. Item elements add
     * their drawable names, and category elements add their title with a "<>" prefix, in document
     * order. The resource lookup is outside the try, so a missing resource throws out to
     * initByDrawable, which swallows it.
     */
    private void parseFromXMLForDrawableList() {
        int resourceId = mSkinContext.getResources().getIdentifier("drawable", "xml", mPackageName);
        XmlResourceParser xmlResourceParser = mSkinContext.getResources().getXml(resourceId);
        try {
            xmlResourceParser.next();
            int eventType = xmlResourceParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    String tag = xmlResourceParser.getName();
                    if (eventType != XmlPullParser.START_DOCUMENT && eventType == XmlPullParser.START_TAG && tag != null) {
                        if (tag.equals("item")) {
                            String drawableName = xmlResourceParser.getAttributeValue(null, "drawable");
                            mDrawableList.add(drawableName);

                        } else if (tag.equals("category")) {
                            String drawableName = xmlResourceParser.getAttributeValue(null, "title");
                            mDrawableList.add("<>" + drawableName);
                        }
                    }
                    eventType = xmlResourceParser.next();
                } catch (Exception e) {
                    eventType = xmlResourceParser.next();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only zip themes are handled. The file is read from FileUtils.themeDir + theme file name +
     * separator + icon_pack_cfg.xml, and the method returns quietly when the file is absent.
     * Parsing is done by an IconPackCfgHandler that receives this loader, and any parser error is
     * thrown to the caller.
     */
    public final void parseIconCfgFromXML() throws Exception {
        if (!mIsZipTheme) {
            return;
        }

        String themeFileName = getThemeFileName(mContext);
        String pathName = FileUtils.themeDir + themeFileName + File.separator + "icon_pack_cfg.xml";
        File file = null;
        if (!FileUtils.exists(pathName)) {
            return;
        } else {
            file = new File(pathName);
        }

        FileInputStream input = new FileInputStream(file);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        IconPackCfgHandler handler = new IconPackCfgHandler(this);
        parser.parse(input, handler);
    }

    /**
     * Fallback parser that reads appfilter.xml from the theme context's assets, whatever
     * mAppFilter is. It adds every item, but only the first calendar element. Background, overlay
     * and mask drawables are resolved only from the theme package's resources, never from a zip
     * theme. Each of them is filled only when still null.
     */
    private void parseFromDom() throws NameNotFoundException, IOException, SAXException {
        InputStream stream = getIconFileStream(mSkinContext, "appfilter.xml");

        Document doc = mDocBuilder.parse(stream);
        Element root = doc.getDocumentElement();
        NodeList nodeList = root.getElementsByTagName("item");

        for (int i = 0; i < nodeList.getLength(); i++) {
            Element node = (Element) nodeList.item(i);
            String componentName = node.getAttribute("component");
            String drawableName = node.getAttribute("drawable");
            if (mApplyTheme) {
                mDrawableMap.put(componentName, drawableName);
            } else {
                mDrawableMap.put(drawableName, componentName);
            }
        }

        NodeList calendarList = root.getElementsByTagName("calendar");
        // Unlike parseFromXML, any calendar elements after the first are ignored here.
        if (calendarList.getLength() > 0) {
            Element node = (Element) calendarList.item(0);
            String componentName = node.getAttribute("component");
            String prefix = node.getAttribute("prefix");
            mCalendarMap.put(componentName, prefix);
            for (int day = 1; day <= 31; day++) {
                if (mApplyTheme) {
                    mDrawableMap.put(componentName, prefix + day);
                } else {
                    mDrawableMap.put(prefix + day, componentName);
                }
            }
        }

        nodeList = root.getElementsByTagName("iconback");
        if (nodeList.getLength() > 0) {
            if (mIconBg == null) {
                mIconBg = new ArrayList<Drawable>(4);
                PackageManager packageManager = mSkinContext.getPackageManager();
                Resources res = null;
                try {
                    res = packageManager.getResourcesForApplication(mPackageName);
                } catch (NameNotFoundException e1) {
                }

                Element node = (Element) nodeList.item(0);
                NamedNodeMap attrs = node.getAttributes();

                for (int i = 0; i < attrs.getLength(); i++) {
                    // Each attribute's value is read by its name, so as in parseFromXML every
                    // attribute of the first iconback names one drawable.
                    String drawableName = node.getAttribute(attrs.item(i).getNodeName());
                    int id = res.getIdentifier(drawableName, "drawable", mPackageName);
                    Drawable d = null;
                    d = getDrawableFromId(res, id);
                    if (d != null)
                        mIconBg.add(d);
                }
            }
        }

        nodeList = root.getElementsByTagName("iconupon");
        if (nodeList.getLength() > 0) {
            if (mUponImg == null) {
                mUponImg = new ArrayList<Drawable>(4);
                PackageManager packageManager = mSkinContext.getPackageManager();
                Resources res = null;
                try {
                    res = packageManager.getResourcesForApplication(mPackageName);
                } catch (NameNotFoundException e1) {
                }

                Element node = (Element) nodeList.item(0);
                NamedNodeMap attrs = node.getAttributes();

                for (int i = 0; i < attrs.getLength(); i++) {
                    String drawableName = node.getAttribute(attrs.item(i).getNodeName());
                    int id = res.getIdentifier(drawableName, "drawable", mPackageName);
                    Drawable d = null;
                    d = getDrawableFromId(res, id);
                    if (d != null)
                        mUponImg.add(d);
                }
            }
        }

        nodeList = root.getElementsByTagName("iconmask");
        if (nodeList.getLength() > 0) {
            if (mMaskImg == null) {
                PackageManager packageManager = mSkinContext.getPackageManager();
                Resources res = null;
                try {
                    res = packageManager.getResourcesForApplication(mPackageName);
                } catch (NameNotFoundException e1) {
                }

                Element node = (Element) nodeList.item(0);
                NamedNodeMap attrs = node.getAttributes();

                // Only the first attribute of the first iconmask element names the mask.
                String drawableName = node.getAttribute(attrs.item(0).getNodeName());
                int id = res.getIdentifier(drawableName, "drawable", mPackageName);
                Drawable d = null;
                d = getDrawableFromId(res, id);
                mMaskImg = d;
            }
        }

        nodeList = root.getElementsByTagName("scale");
        // getElementsByTagName returns a list even when nothing matches. If there is no scale
        // element, item(0) is null, and the exception this causes is swallowed, leaving the scales
        // unchanged.
        if (nodeList != null) {
            try {
                Element node = (Element) nodeList.item(0);
                NamedNodeMap attrs = node.getAttributes();
                String scaleStr = node.getAttribute(attrs.item(0).getNodeName());
                mScale = Float.parseFloat(scaleStr);
                mAddMaskScale = mScale * ADD_MASK_RATIO;

                mAddMaskSquareScale = mScale;
                mAddMaskCircleScale = mScale;
                mAddBaseIconScale = mScale;

            } catch (Exception e2) {
            }
        }
    }

    /**
     * Opens the file from assets. An IOException, such as for a missing asset, is caught first and
     * returns null. The raw-resource lookup by the same name runs only for other exception types,
     * and any failure there also yields null.
     */
    private InputStream getIconFileStream(Context context, String fileName) {
        InputStream iconInputStream = null;
        try {
            iconInputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
        } catch (Exception e1) {
            try {
                int originResId = context.getResources().getIdentifier(fileName, "raw", mPackageName);
                iconInputStream = context.getResources().openRawResource(originResId);
            } catch (Exception e) {
            }
        }
        return iconInputStream;
    }

    /**
     * Creates each map with room for 20 entries or clears it, then parses. Any exception thrown
     * from parseFromXML switches to parseFromDom, whose own exceptions propagate. Parse errors
     * inside the XML stream are caught within parseFromXML, so the switch comes mainly from a
     * missing resource.
     */
    public final void initByAppfilter(String appfilter) throws NameNotFoundException, IOException, SAXException {
        if (mDrawableMap == null) {
            mDrawableMap = new HashMap<String, String>(20);
        } else {
            mDrawableMap.clear();
        }
        if (mCalendarMap == null) {
            mCalendarMap = new HashMap<String, String>(20);
        } else {
            mCalendarMap.clear();
        }
        try {
            parseFromXML(appfilter);
        } catch (Exception e) {
            parseFromDom();
        }
    }

    public final Context getSkinContext() {
        return mSkinContext;
    }

    public final String getThemePackageName() {
        return mPackageName;
    }

    public final boolean isClipFlag() {
        return mBaseClipFlag;
    }

    public final HashMap<String, String> getDrawableHashMap() {
        return mDrawableMap;
    }

    /**
     * Affects only later parses; existing maps keep the direction they were built with, and
     * setThemePackage does not reparse for the same package.
     */
    public final void setApplyTheme(Boolean isApplyTheme) {
        mApplyTheme = isApplyTheme;
    }

    public final ArrayList<String> getDrawableList() {
        return mDrawableList;
    }

    public final String getAppFilter() {
        return mAppFilter;
    }

    /**
     * Percent-encodes the URL but leaves the characters - ! [ . : / , % ? & = ] as they are. For
     * example, "a b/c?x=1" becomes "a%20b/c?x=1", and existing %XX escapes are left unchanged.
     */
    public static String encodeUrl(String url) {
        return Uri.encode(url, "-![.:/,%?&=]");
    }

    public final HashMap<String, String> getmDrawableMap() {
        return mDrawableMap;
    }

    /**
     * Stores the context on every call, then returns early if the package is unchanged. Installed
     * packages and the bundled names are read from resources: bundled names use the host app's
     * package with their own appfilter variant, and installed packages use their own package with
     * "appfilter". Any other name is treated as a zip theme served from the host app with
     * "appfilter_android_l". A missing package makes createPackageContext throw to the caller.
     */
    public void setThemePackage(Context context, String pkg) throws NameNotFoundException, IOException, SAXException {
        mContext = context;
        if (TextUtils.equals(mCurrentPkg, pkg)) {
            return;
        }


        // The drawables and per-letter caches are reset because the parsers fill each one only
        // while it is null; without the reset, the previous theme's images would remain.
        mCurrentPkg = pkg;
        mAppFilter = "appfilter";
        mIsZipTheme = false;
        mIconBg = null;
        mUponImg = null;
        mMaskImg = null;
        mIconBgOrder = null;
        mIconUponOrder = null;

        // The two "o" names and "o.round" share one appfilter, and the two "s8" names share
        // another.
        if (DpUtils.isPackageInstalled(context, pkg) || TextUtils.equals(pkg, "com.oro.launcher.Native") || TextUtils.equals(pkg, "com.oro.launcher.o")
                || TextUtils.equals(pkg, "com.oro.launcher.o.round") || TextUtils.equals(pkg, "com.oro.launcher.o.teardrop") || TextUtils.equals(pkg, "com.oro.launcher.o.square")
                || TextUtils.equals(pkg, "com.oro.launcher.o.s8") || TextUtils.equals(pkg, "com.oro.launcher.o.s8_no_unity") || TextUtils.equals(pkg, "com.oro.launcher.o.ios")) {
            if (TextUtils.equals(pkg, "com.oro.launcher.Native")) {
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_l";
            } else if (TextUtils.equals(pkg, "com.oro.launcher.o") || TextUtils.equals(pkg, "com.oro.launcher.o.round")) {
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_o_round";
            } else if (TextUtils.equals(pkg, "com.oro.launcher.o.teardrop")) {
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_teardrop";
            } else if (TextUtils.equals(pkg, "com.oro.launcher.o.square")) {
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_square";
            } else if (TextUtils.equals(pkg, "com.oro.launcher.o.s8") || TextUtils.equals(pkg, "com.oro.launcher.o.s8_no_unity")) {
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_s8";
            } else if (TextUtils.equals(pkg, "com.oro.launcher.o.ios")) {
                mPackageName = context.getPackageName();
                mAppFilter = "appfilter_android_ios";
            } else {
                mPackageName = pkg;
            }
        } else {
            mPackageName = context.getPackageName();
            mAppFilter = "appfilter_android_l";
            mIsZipTheme = true;
        }

        // CONTEXT_IGNORE_SECURITY lets the theme package's code and resources be loaded whatever
        // its signature.
        mSkinContext = context.createPackageContext(mPackageName, Context.CONTEXT_IGNORE_SECURITY);
        if (mSkinContext == null) {
            mSkinContext = context;
        }

        // When not applying, the drawable list comes first and the appfilter is parsed only if
        // that list ends up empty; when applying, the appfilter is always parsed.
        if(!mApplyTheme) {
            initByDrawable();
            if (mDrawableList == null || mDrawableList.size() == 0) {
                initByAppfilter(mAppFilter);
            }
        } else {
            initByAppfilter(mAppFilter);
            context.getPackageName();

        }

        // Errors in icon_pack_cfg.xml are only logged, so the appfilter data already loaded stays
        // in use.
        try {
            parseIconCfgFromXML();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds prefix + today's day, so prefix "cal_" on the 7th gives "cal_7". The name is returned
     * only if that drawable exists in the theme package's resources (id > 0); otherwise, or when
     * the component has no prefix, the result is null.
     */
    public final String getCalendarDrawableName(String componentName) {
        String drawableName = null;

        if (mCalendarMap != null) {
            String preFix = mCalendarMap.get(componentName);
            if (preFix != null) {
                drawableName = preFix + getTodayDate();
                int resid = mSkinContext.getResources().getIdentifier(drawableName, "drawable", mPackageName);
                if (resid > 0) {
                    return drawableName;
                }
            }
        }
        return null;
    }

    /**
     * The eraser rectangle covers the whole icon, so the mask is stretched to the icon's full
     * size. When the mask is usable the result is a new bitmap and the input icon is recycled;
     * otherwise the icon itself is returned.
     */
    public static Bitmap maskBitmap(Bitmap icon, Bitmap mask) {
        Bitmap mergeBitmap = null;
        int iconW = icon.getWidth();
        int iconH = icon.getHeight();
        int eraserW = iconW;
        int eraserH = iconH;

        Rect eraserRect = new Rect(0, 0, eraserW, eraserH);

        mergeBitmap = mergeMask(icon, mask, eraserRect);

        return mergeBitmap;
    }

    /**
     * The output has the icon's size. The background is stretched over it, then the masked icon is
     * drawn scaled and centred, then the overlay is stretched over the whole area. The input icon
     * is always recycled on success. With no background the overlay is returned as it is, and a
     * missing icon or recycled overlay gives null. Example: a 100-px icon with iconScale 0.8 lands
     * in (10,10)-(90,90).
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap icon, Bitmap upon, Bitmap mask, float iconScale, float maskScale) {
        if (background == null || background.isRecycled()) {
            return upon;
        }

        if (icon == null || icon.isRecycled()) {
            return null;
        }

        if (upon != null && upon.isRecycled()) {
            return null;
        }

        int destWidth = icon.getWidth();
        int destHeight = icon.getHeight();

        Bitmap bgIcon = Bitmap.createBitmap(destWidth, destHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(bgIcon);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();

        int srcBgW = background.getWidth();
        int srcBgH = background.getHeight();

        int srcIconW = (int) (icon.getWidth() * iconScale);
        int srcIconH = (int) (icon.getHeight() * iconScale);

        Rect bgSrcRect = new Rect(0, 0, srcBgW, srcBgH);
        Rect bgDestRect = new Rect(0, 0, destWidth, destHeight);
        Rect iconSrcRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        Rect iconDestRect = new Rect((destWidth - srcIconW) / 2, (destHeight - srcIconH) / 2, (destWidth + srcIconW) / 2, (destHeight + srcIconH) / 2);

        // The mask area is centred the same way; maskScale 1.04 on 100 px gives maskW 104 and the
        // rectangle (-2,-2)-(102,102), slightly beyond the icon.
        int maskW = (int) (icon.getWidth() * maskScale);
        int maskH = (int) (icon.getHeight() * maskScale);
        Rect iconMaskRect = new Rect((destWidth - maskW) / 2, (destHeight - maskH) / 2, (destWidth + maskW) / 2, (destHeight + maskH) / 2);

        canvas.drawBitmap(background, bgSrcRect, bgDestRect, paint);

        // mergeMask returns a full-size bitmap with the mask erased in iconMaskRect; that whole
        // bitmap is then shrunk into iconDestRect, so the mask scales with the icon.
        Bitmap iconClip = mergeMask(icon, mask, iconMaskRect);

        canvas.drawBitmap(iconClip, iconSrcRect, iconDestRect, paint);

        if (upon != null) {
            int srcUponW = upon.getWidth();
            int srcUponH = upon.getHeight();

            Rect uponSrcRect = new Rect(0, 0, srcUponW, srcUponH);
            canvas.drawBitmap(upon, uponSrcRect, bgDestRect, paint);
        }

        // Needed when mergeMask returned the icon unchanged because there was no mask; otherwise
        // mergeMask has already recycled it.
        if (!icon.isRecycled()) {
            icon.recycle();
        }

        return bgIcon;
    }

    /**
     * Draws the icon into eraserRect of a new bitmap of the icon's size, then draws the mask with
     * DST_OUT. This removes the icon where the mask is opaque and keeps it where the mask is
     * transparent. With no usable mask the original icon is returned unrecycled; otherwise the
     * input icon is recycled, so callers must not use it afterwards.
     */
    private static Bitmap mergeMask(Bitmap icon, Bitmap mask, Rect eraserRect) {
        if (icon == null || mask == null || mask.isRecycled()) {
            return icon;
        }
        int destWidth = icon.getWidth();
        int destHeight = icon.getHeight();

        Bitmap bgIcon = Bitmap.createBitmap(destWidth, destHeight, Config.ARGB_8888);
        Canvas canvas = new Canvas(bgIcon);

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();

        int srcIconW = mask.getWidth();
        int srcIconH = mask.getHeight();

        Rect iconMapSrcRect = new Rect(0, 0, destWidth, destHeight);
        Rect iconSrcRect = new Rect(0, 0, srcIconW, srcIconH);

        canvas.drawBitmap(icon, iconMapSrcRect, eraserRect, paint);

        // DST_OUT only produces transparent pixels when the destination bitmap is marked as having
        // alpha.
        bgIcon.setHasAlpha(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mask, iconSrcRect, eraserRect, paint);

        if (!icon.isRecycled()) {
            icon.recycle();
        }
        return bgIcon;
    }

    /**
     * Measures the opaque shape of srcBitmap to decide whether it can be reshaped. If so, it
     * enlarges the shape so it fills the bitmap, keeps only the part under the mask, and adds the
     * overlay. It returns null for a missing or recycled source or a shape that fails the test.
     * Drawing goes through the shared sCanvas, and srcBitmap itself is left unrecycled.
     */
    public static Bitmap clipBitmap(Context context, Bitmap srcBitmap, Bitmap mask, Bitmap upon, float iconScale) {
        // [0]: clippable flag, [1]: scale, [2]: round shape flag
        float[] allInfo = new float[3];
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            int height = srcBitmap.getHeight();
            int width = srcBitmap.getWidth();

            int halfWidthlength = 0;
            int halfHeightlength = 0;
            double leftClipLength = 0;

            boolean leftRound = false;
            boolean leftStop = false;
            boolean rightStop = false;
            double leftDialength = 0;
            double rightDialength = 0;
            double midDialength = 0;

            // Sample the opaque extent along the middle lines and the transparent corners along the diagonals
            for (int i = 0; i < width; ++i) {
                int color = srcBitmap.getPixel(i, height / 2);
                // Counts fairly opaque pixels (alpha 200 or more) along the middle row and the
                // middle column; these counts give the shape's width and height through the
                // centre.
                if (color != 0 && Color.alpha(color) >= 200) {
                    halfWidthlength++;
                }

                color = srcBitmap.getPixel(width / 2, i);
                if (color != 0 && Color.alpha(color) >= 200) {
                    halfHeightlength++;
                }

                // Only in the upper half: leftClipLength counts fully transparent pixels down the
                // middle column until the first non-transparent one. The two diagonal distances
                // record how far transparency runs from the top-left and bottom-left corners.
                if (i < (width / 2)) {
                    color = srcBitmap.getPixel(width / 2, i);
                    if (!leftRound && Color.alpha(color) == 0) {
                        leftClipLength++;
                    } else {
                        leftRound = true;
                    }

                    color = srcBitmap.getPixel(i, i);
                    if (!leftStop && Color.alpha(color) == 0) {
                        // Dividing by cos(π/4) multiplies by √2, turning the step count into a
                        // distance along the diagonal; i = 10 gives about 14.14.
                        leftDialength = i / Math.cos(Math.PI / 4);
                    } else {
                        leftStop = true;
                    }

                    color = srcBitmap.getPixel(i, height - i - 1);

                    if (!rightStop && Color.alpha(color) == 0) {
                        rightDialength = i / Math.cos(Math.PI / 4);
                    } else {
                        rightStop = true;
                    }
                }
            }

            // Full diagonal of the square area, width·√2; for 100 px that is about 141.4.
            midDialength = width / Math.cos(Math.PI / 4);

            // Distance from the centre to the shape's top edge; width 100 with 20 transparent rows
            // on top gives 30.
            int halfLength = (int) (width / 2 - leftClipLength);

            // A circle reaches the same distance from the centre in every direction. If half the
            // diagonal minus the corner's transparent run is within 5 px of halfLength for both
            // diagonals, the shape counts as round. Example: at 100 px with radius 30, the corner
            // run is about 40.7, and 70.7 - 40.7 = 30, which matches halfLength 30.
            if (Math.abs(halfLength - (int) (midDialength / 2 - leftDialength)) <= 5 && Math.abs(halfLength - (int) (midDialength / 2 - rightDialength)) <= 5) {
                allInfo[2] = 1;
            } else {
                allInfo[2] = -1;
            }

            float wParcent = halfWidthlength * 1.0f / width;
            float hParcent = halfHeightlength * 1.0f / height;

            // The shape is clippable if its opaque width and height fractions differ by less than
            // 0.01 and either it extends further along the diagonal than vertically by more than 4
            // px with over 66% coverage, or it is round with over 45% coverage.
            if (Math.abs(wParcent - hParcent) < 0.01f && (int) (midDialength / 2 - leftDialength - halfLength) > 4 && Math.min(wParcent, hParcent) > 0.66f) {
                allInfo[0] = 1;
            } else if (allInfo[2] > 0 && Math.abs(wParcent - hParcent) < 0.01f && Math.min(wParcent, hParcent) > 0.45f) {
                allInfo[0] = 1;
            } else {
                allInfo[0] = -1;
            }

            // Scale is the inverse of the smaller opaque fraction, so 60 opaque pixels out of 100
            // give about 1.667 and the shape grows to fill the bitmap. Round shapes add max(0.1,
            // iconScale), so an iconScale of 0.8 gives about 2.467.
            float verticalMinLength = Math.min(halfWidthlength, halfHeightlength) * 1f / height;

            allInfo[1] = 1 / verticalMinLength;

            if (allInfo[2] == 1) {
                allInfo[1] += Math.max(0.1f, iconScale);
            }
        } else {
            return null;
        }

        Rect rect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
        Resources r = context.getResources();

        if (allInfo[0] < 0) {
            return null;
        }

        float scale = allInfo[1];
        Drawable sourceBgDrawable = new BitmapDrawable(srcBitmap);
        sourceBgDrawable.setBounds(rect);

        Bitmap backgroundBitmap = Bitmap.createBitmap(rect.width(), rect.height(), Config.ARGB_8888);

        // The shared canvas is rebound to the new bitmap, and the scale is applied around the
        // centre between save and restore, so the mask and overlay are drawn unscaled.
        sCanvas.setBitmap(backgroundBitmap);
        sCanvas.save();
        sCanvas.scale(scale, scale, rect.width() / 2, rect.height() / 2);

        sourceBgDrawable.draw(sCanvas);
        sCanvas.restore();

        BitmapDrawable frontDrawable = new BitmapDrawable(r, mask);
        frontDrawable.setBounds(rect);
        // DST_IN keeps the enlarged icon only where the mask, stretched to the bitmap bounds, is
        // opaque.
        frontDrawable.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        frontDrawable.draw(sCanvas);

        if (upon != null) {
            int srcW = upon.getWidth();
            int srcH = upon.getHeight();

            Rect srcUponRect = new Rect(0, 0, srcW, srcH);

            sCanvas.drawBitmap(upon, srcUponRect, rect, null);
        }

        return backgroundBitmap;
    }

    /**
     * Name of the zip theme directory under FileUtils.themeDir; an empty string when none was
     * saved.
     */
    public static String getThemeFileName(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("theme_file_name", "");
    }

    /**
     * Writes both keys with commit into the app's "<package>_preferences" file, which is the same
     * file getThemeFileName reads through the default preferences. When a device-protected storage
     * context is available, it also writes them there.
     */
    public static void setThemeFileName(Context context, String themeFileName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String preferencesName = context.getPackageName() + "_preferences";
        Context deContext = ContextCompat.createDeviceProtectedStorageContext(context);
        if (deContext != null) {
            deContext.getSharedPreferences(preferencesName, Context.MODE_PRIVATE).edit().putString("theme_file_name", themeFileName).putString("theme_file_nametest", themeFileName).commit();
        }
        context.getSharedPreferences(preferencesName, Context.MODE_MULTI_PROCESS).edit().putString("theme_file_name", themeFileName).putString("theme_file_nametest", themeFileName).commit();
    }

    public static void setThemePackageName(Context context, String themePackageName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("pref_theme_package_name", themePackageName).commit();
    }

    /**
     * A stored value always wins; otherwise the default is the s8 variant on s8 devices or in s8
     * mode, and the plain "o" variant elsewhere.
     */
    public static String getThemePackageName(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String pkg = "com.oro.launcher.o";
        boolean isS8 = DpUtils.isS8Device(context) || DpUtils.isS8Mode(context);
        if (isS8) {
            pkg = "com.oro.launcher.o.s8";
        } else {
            DpUtils.isIosEnabled(context);
        }
        return prefs.getString("pref_theme_package_name", pkg);
    }

    public static void setThemeAppName(Context context, String themeAppName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("pref_theme_app_name", themeAppName).commit();
    }

    /**
     * One entry per dock key, stored under "custom_dock_cn_key_" followed by cn; getCustomDockCN
     * returns "" when it is unset.
     */
    public static void setCustomDockCnKey(Context context, String cn, String key) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("custom_dock_cn_key_" + cn, key).commit();
    }

    public static String getCustomDockCN(Context context, String cn) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("custom_dock_cn_key_" + cn, "");
    }

    /**
     * Stores the ComponentName's toString text under the key cn; getDefaultDockCN returns "" when
     * nothing is stored.
     */
    public static void saveDefaultDockCN(Context context, String cn, ComponentName componentName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(cn, componentName.toString()).commit();
    }

    public static String getDefaultDockCN(Context context, String cn) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(cn, "");
    }

    /**
     * Like state and count are stored per theme under the theme name plus a fixed suffix.
     */
    public static void setThemeIsLike(Context context, String themeName, boolean is_like) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(themeName + "_is_like", is_like).commit();
    }

    public static boolean getThemeIsLike(Context context, String themeName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(themeName + "_is_like", false);
    }

    public static void setThemeLikeNum(Context context, String themeName, int likeNum) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(themeName + "_like_num", likeNum).commit();
    }

    public static int getThemeLikeNum(Context context, String themeName, int defaultNum) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(themeName + "_like_num", defaultNum);
    }

    /**
     * A theme without a themeId is reported under class "third_party_themes" by its package name,
     * and one with an id under class "theme" by its name. The vote "1" is sent to getUpvoteUrl,
     * with null as the third argument to sendRequest.
     */
    public static void setLikeNumAdd(Context context, ThemeInfo themeInfo) {
        Bundle bundle = new Bundle();
        if (themeInfo.themeId == null) {
            bundle.putString("gaid", ChargingUtil.getGaid(context));
            bundle.putString("class", "third_party_themes");
            bundle.putString("name", themeInfo.packageName);
        } else {
            bundle.putString("gaid", ChargingUtil.getGaid(context));
            bundle.putString("class", "theme");
            bundle.putString("name", themeInfo.name);
        }

        bundle.putString("vote", "1");
        UpvoteHttpClient.sendRequest(getUpvoteUrl(context), bundle, null);
    }

    /**
     * Same request as setLikeNumAdd, but with vote "-1".
     */
    public static void setLikeNumMin(Context context, ThemeInfo themeInfo) {
        Bundle bundle = new Bundle();
        if(themeInfo.themeId == null) {
            bundle.putString("class", "third_party_themes");
            bundle.putString("name", themeInfo.packageName);
        } else {
            bundle.putString("gaid", ChargingUtil.getGaid(context));
            bundle.putString("class", "theme");
            bundle.putString("name", themeInfo.name);
        }

        bundle.putString("vote", "-1");
        UpvoteHttpClient.sendRequest(getUpvoteUrl(context), bundle, null);
    }

    /** The upvote server's address: the "upvote_url" setting, else this machine. */
    public static String getUpvoteUrl(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("upvote_url", context.getString(R.string.upvote_url));
    }

    /**
     * Returns true as soon as any network reports CONNECTED, printing each network's state and
     * type to standard output on the way. It returns false when there is no ConnectivityManager or
     * no network is connected.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    System.out.println(i + "===状态===" + networkInfo[i].getState());
                    System.out.println(i + "===类型===" + networkInfo[i].getTypeName());
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
