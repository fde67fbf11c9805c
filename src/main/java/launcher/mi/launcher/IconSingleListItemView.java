/*
 * bind loads the icon pack's Resources once per package name and sets each child ImageView from
 * the row's drawable ids. Children past the end of the row are hidden but keep their space.
 * onMeasure splits the width into five equal cells and sizes each child as a square. onLayout then
 * centres each child in the cell given by its index. The row's position is stored as the view's
 * tag.
 */
package launcher.mi.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One row of ChangeIconSelectActivity's icon list: up to five icons of the icon pack side by side
 * in equal columns. A row holds the pack's drawable ids as strings; a tap on an icon goes to the
 * activity's listener.
 */
public class IconSingleListItemView extends ViewGroup {
    /**
     * Columns per row; the child at index i goes in column i.
     */
    private static final int COLUMN_NUM = 5;

    /**
     * Cache key for mPackResources; both change only when a different pack loads successfully.
     */
    private String mPackageName;
    private Resources mPackResources;

    public IconSingleListItemView(Context context) {
        super(context);
    }

    public IconSingleListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(int position, ArrayList<String> row, String packageName, View.OnClickListener listener) {
        setTag(position);
        // Resources are fetched only when the pack name changes. packageName must not be null.
        if (mPackResources == null || !packageName.equals(mPackageName)) {
            try {
                mPackResources = getContext().getPackageManager().getResourcesForApplication(packageName);
                mPackageName = packageName;
            } catch (PackageManager.NameNotFoundException e) {
                // If the pack cannot be found, the children keep whatever they showed before.
                return;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            ImageView icon = (ImageView) getChildAt(i);
            // Children beyond row.size() are cleared and made INVISIBLE rather than GONE, so they
            // still hold their cell.
            if (i < row.size()) {
                try {
                    // Each entry is a drawable id written as a decimal string. A non-number or a
                    // missing resource leaves that icon blank.
                    icon.setImageDrawable(mPackResources.getDrawable(Integer.parseInt(row.get(i))));
                } catch (Exception e) {
                    icon.setImageDrawable(null);
                }
                icon.setOnClickListener(listener);
                icon.setVisibility(VISIBLE);
            } else {
                icon.setImageDrawable(null);
                icon.setOnClickListener(null);
                icon.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 1080 with 20 px of padding on each side gives (1080-40)/5 = 208 per cell.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / COLUMN_NUM;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // A positive fixed width is capped at the cell size. MATCH_PARENT, WRAP_CONTENT or 0
            // take the full cell.
            int size = lp.width > 0 ? Math.min(lp.width, cell) : cell;
            int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            // The same exact spec is used for width and height, so every child is square.
            child.measure(spec, spec);
            height = Math.max(height, size);
        }
        // The height is the tallest child plus the vertical padding.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = (r - l - getPaddingLeft() - getPaddingRight()) / COLUMN_NUM;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Centres the child in column i. With a 208 px cell and a 160 px child, left = padding
            // + i*208 + 24.
            int left = getPaddingLeft() + i * cell + (cell - child.getMeasuredWidth()) / 2;
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
