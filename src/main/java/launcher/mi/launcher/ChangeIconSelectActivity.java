/*
 * Shows the icons in a theme package as a scrolling list and returns the one the user taps to the
 * calling activity. onCreate reads the target component and theme package from the intent, loads
 * the theme through ThemeIconLoader, and gathers the icon names. IconAdapter then groups those
 * names into rows, and IconSingleListItemView draws each row. A tap on any icon goes to the shared
 * mOnClickListener. That listener turns the icon into PNG bytes, sets them as the activity result
 * and closes the screen.
 */
package launcher.mi.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.c.analytics.AnalyticsApi;
import com.welrovan.theme.ThemeIconLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ChangeIconSelectActivity extends Activity implements View.OnClickListener {

    /**
     * Each list item is an ArrayList of strings and takes one of three forms. It can be the single
     * marker "image" for the icon the theme already maps to this component, a single "<>"-prefixed
     * category header, or up to COLUMN_NUM drawable resource ids written as decimal strings.
     */
    public final class IconAdapter extends BaseAdapter {
        private boolean isPauseBind;
        protected LayoutInflater mInflater;
        private ArrayList<ArrayList<String>> mList;
        final ChangeIconSelectActivity activity;

        /**
         * The activity's fields must already be set, because setupData runs here and reads
         * mThemeUtil, mComponentName, mIconName, mResources and mPackageName from the outer
         * activity.
         */
        public IconAdapter(ChangeIconSelectActivity activity, Context context)
        {
            this.activity = activity;
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            setupData();
        }

        /**
         * A leading "<>" marks a category header; getView strips those two characters to get the
         * visible title, and null names count as icons.
         */
        private boolean isCategory(String s)
        {
            if(s != null)
                return s.startsWith("<>");
            else
                return false;
        }

        // Groups the icon names into list rows: a category header gets its own row,
        // icons are packed up to five per row.
        private void setupData()
        {
            if(mList == null)
                mList = new ArrayList<ArrayList<String>>();
            else
                mList.clear();
            ArrayList<String> row = new ArrayList<String>();
            // The "image" row is added first, so the theme's current icon for this component sits
            // above all other rows.
            if(activity.mThemeUtil.getmDrawableMap().get(activity.mComponentName.toString()) != null)
            {
                row.add("image");
                mList.add(new ArrayList<String>(row));
                row.clear();
            }
            // Example with no mapped icon and names A, B, <>Cat, C, D, E, F, G, H that all
            // resolve: rows become [A,B], [<>Cat], [C,D,E,F,G], [H].
            int i = 0;
            do
            {
                if(i >= activity.mIconName.size())
                    break;
                String s = activity.mIconName.get(i);
                if(isCategory(s))
                {
                    if(row.size() > 0)
                    {
                        mList.add(new ArrayList<String>(row));
                        row.clear();
                    }
                    row.add(s);
                    mList.add(new ArrayList<String>(row));
                    row.clear();
                } else
                {
                    if(row.size() < COLUMN_NUM)
                    {
                        int identifier;
                        // The name is looked up as a drawable in the theme package's resources,
                        // and the numeric id is stored instead of the name.
                        if(s != null)
                            identifier = activity.mResources.getIdentifier(s, "drawable", activity.mPackageName);
                        else
                            identifier = 0;
                        // Names that have no drawable in the theme package resolve to 0 and are
                        // dropped without taking up a column.
                        if(identifier > 0)
                        {
                            row.add(String.valueOf(identifier));
                            if(row.size() == COLUMN_NUM)
                            {
                                mList.add(new ArrayList<String>(row));
                                row.clear();
                            }
                        }
                    }
                }
                i++;
            } while(true);
            // This flushes a partly filled last row, such as [H] in the example above.
            if(row.size() > 0)
            {
                mList.add(new ArrayList<String>(row));
                row.clear();
            }
        }

        public int getCount()
        {
            return mList.size();
        }

        public Object getItem(int i)
        {
            return mList.get(i);
        }

        public long getItemId(int i)
        {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewgroup)
        {
            ArrayList<String> row = (ArrayList<String>)mList.get(i);
            View imageRow;
            int identifier;
            // Each branch reuses the recycled view only if its class suits that row kind, and
            // otherwise inflates a fresh layout.
            if(row.size() == 1 && row.get(0).equals("image"))
            {
                if(view != null && (view instanceof ImageView))
                imageRow = view;
                else
                imageRow = mInflater.inflate(R.layout.custom_icon, null);
                // The drawable name comes from the theme's component-to-drawable map, the same
                // lookup setupData used to decide whether this row exists.
                identifier = activity.mResources.getIdentifier(activity.mThemeUtil.getmDrawableMap().get(activity.mComponentName.toString()), "drawable", activity.mPackageName);
                try
                {
                    Drawable drawable = activity.mResources.getDrawable(identifier);
                    ImageView image = (ImageView)imageRow.findViewById(R.id.custom_icon);
                    image.setImageDrawable(drawable);
                    image.setOnClickListener(activity.mOnClickListener);
                }
                catch (Exception exception) { }
                return imageRow;
            }

            if(row.size() == 1 && isCategory(row.get(0)))
            {
                View header;
                if(view != null && (view instanceof TextView))
                    header = view;
                else
                    header = mInflater.inflate(R.layout.theme_change_row_header, null);
                ((TextView)header).setText(row.get(0).substring(2));
                return header;
            }

            IconSingleListItemView icon;
            if(view != null && !(view instanceof TextView) && !(view instanceof LinearLayout))
                icon = (IconSingleListItemView)view;
            else
                icon = (IconSingleListItemView)mInflater.inflate(R.layout.icon_single_list_item, null);

            // The row position, its id strings, the theme package and the shared tap handler are
            // handed to the item view.
            icon.bind(i, row, activity.mPackageName, activity.mOnClickListener);
            return icon;
        }

        public void setPauseWork(boolean flag)
        {
            isPauseBind = flag;
        }
    }


	ImageView mChangeIconBack;
	TextView mChangeIconTV;
	ImageView mChangeIconJump;
	IconAdapter mIconAdapter;
	ArrayList<String> mIconName;
	ListView mListView;
	Resources mResources;
	ThemeIconLoader mThemeUtil;
	ComponentName mComponentName;
	String mPackageName;
	/**
	 * Assigned near the end of onCreate, after the adapter is attached. Rows read it when getView
	 * binds them.
	 */
	View.OnClickListener mOnClickListener;
    /**
     * Used by IconAdapter as the maximum number of icons in one row.
     */
    private final int COLUMN_NUM = 5;
    ApplicationInfo mApplicationInfo;
	private PackageManager mPackageManager;

    @Override
    public void onClick(View view) {
    	int viewId = view.getId();
        // Back closes the screen without setting a result. Jump opens the theme package's own
        // launch activity with the action changed to ACTION_SET_WALLPAPER, and does nothing if
        // that package has no launch intent.
        if (viewId == R.id.iv_back)
            finish();
        else if (viewId == R.id.iv_jump) {
        	Intent intent = getPackageManager().getLaunchIntentForPackage(
					mPackageName);
			if (intent != null) {
				intent.setAction(Intent.ACTION_SET_WALLPAPER);
				startActivity(intent);
			}
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.theme_change_layout);
        Utilities.setStatusColor(this, getResources().getColor(R.color.application_bg_white));
        mListView = (ListView) findViewById(R.id.theme_change_lv);
        mChangeIconBack = (ImageView) findViewById(R.id.iv_back);
        mChangeIconTV = (TextView) findViewById(R.id.tv_change_icon);
        mChangeIconJump = (ImageView) findViewById(R.id.iv_jump);
        setTitle(getIntent().getStringExtra("app_name"));
        // The component is the key into the theme's drawable map, and the package name selects the
        // theme whose icons are offered.
        mComponentName = (ComponentName)getIntent().getParcelableExtra("component_name");
        mPackageName = getIntent().getStringExtra("package_name");
        mPackageManager = getPackageManager();
        try {
            // On failure mApplicationInfo stays null, and the header title is left unset further
            // down.
            mApplicationInfo = mPackageManager.getApplicationInfo(mPackageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If any theme setup step throws, the activity closes at once, so the adapter never runs
        // against an uninitialised loader.
        mThemeUtil = new ThemeIconLoader(false);
        try {
            mThemeUtil.setThemePackage(this, mPackageName);
            mThemeUtil.setApplyTheme(true);
            mThemeUtil.initByAppfilter("appfilter");
        } catch (Exception e) {
            finish();
            return;
        }
        if (mResources == null)
            try {
                // If the package cannot be found, mResources stays null, and the later identifier
                // lookups depend on it.
                mResources = mPackageManager.getResourcesForApplication(mPackageName);
            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            }
        try {
            // The loader's ordered drawable list is used when present; only when it is missing or
            // empty are the keys of the drawable map used, sorted as below.
            mIconName = mThemeUtil.getDrawableList();
            if(mIconName == null || mIconName.size() == 0)    {
                HashMap drawablesMap = mThemeUtil.getDrawableHashMap();
                mIconName = new ArrayList<String>(drawablesMap.keySet());
                // Day-numbered icons of the same family (e.g. calendar_1 .. calendar_31)
                // are ordered by their day number, everything else alphabetically.
                Collections.sort(mIconName, new Comparator<String>() {
                    @Override
                    public int compare(String s1, String s2) {
                        boolean isDatePack = (s1.startsWith("calendar_") && s2.startsWith("calendar_"))
                                || (s1.startsWith("sunrise_") && s2.startsWith("sunrise_"))
                                || (s1.startsWith("today_") && s2.startsWith("today_"));

                        // For example calendar_2 and calendar_10 give days 2 and 10 and compare as
                        // -8, so 2 comes first, whereas plain string order would put calendar_10
                        // first.
                        if (isDatePack) {
                            int day1 = 0;
                            int day2 = 0;

                            for (int i = 1; i <= 31; i++) {
                                if (s1.endsWith("_" + i)) {
                                    day1 = i;
                                    break;
                                }
                            }

                            for (int i = 1; i <= 31; i++) {
                                if (s2.endsWith("_" + i)) {
                                    day2 = i;
                                    break;
                                }
                            }

                            // If either name has no day suffix in 1 to 31 (day stays 0), the pair
                            // falls back to string order.
                            if (day1 != 0 && day2 != 0) {
                                return day1 - day2;
                            }
                        }
                        return s1.compareTo(s2);
                    }
                });
            }
        } catch (Exception e) {
        }
        if (mApplicationInfo != null) {
            CharSequence charSequence = mPackageManager.getApplicationLabel(mApplicationInfo);
            mChangeIconTV.setText(charSequence);
        }
        // The adapter is built only after mIconName and mResources are filled, because its
        // constructor groups the rows straight away.
        mIconAdapter = new IconAdapter(this, this);
        mListView.setAdapter(mIconAdapter);
        mOnClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                Bitmap bitmap;
                ByteArrayOutputStream stream = null;
                // The tapped view must be an ImageView holding a BitmapDrawable, or the cast
                // throws before the try block is reached.
                bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
                try {
                    stream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 has no effect on the bytes
                    // written.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte iconBytes[] = stream.toByteArray();
                    Intent intent = new Intent();
                    intent.putExtra("package_icon", iconBytes);
                    // The caller reads the icon from the "package_icon" extra.
                    setResult(RESULT_OK, intent);
                } catch (Exception exception) {
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception exception2) {
                        }
                    }
                    // finish runs in the finally block, so the screen closes even when encoding
                    // fails. In that case no result was set and the caller sees the default
                    // cancelled result.
                    finish();
                }
            }
        };
        mChangeIconBack.setOnClickListener(this);
        mChangeIconJump.setOnClickListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView abslistview, int i, int j, int k) {
            }

            public void onScrollStateChanged(AbsListView abslistview, int i) {
                // The adapter's pause flag is set only while the list is flinging.
                mIconAdapter.setPauseWork(i == SCROLL_STATE_FLING);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is paired with AnalyticsApi.onResume below so the analytics library sees each time
        // the screen is visible.
        AnalyticsApi.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsApi.onResume(this);
    }
}
