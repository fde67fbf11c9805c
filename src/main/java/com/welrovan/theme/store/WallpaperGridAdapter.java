/*
 * Feeds a grid with a fixed set of bundled wallpaper drawables and their titles, loading each
 * image through Picasso. Tile height is computed once at construction from ScreenConfig and the
 * column-count resource.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;

import com.welrovan.theme.store.config.ScreenConfig;

public final class WallpaperGridAdapter extends BaseAdapter {

    public int[]          imageResIds;

    public String[]       titles;

    private Context       context;

    protected LayoutInflater inflater;

    private int           columns, itemWidth, itemHeight;

    public WallpaperGridAdapter(Context context) {
        // Eighteen drawables; position indexes this array and titles together, so the title array
        // resource needs at least as many entries.
        imageResIds = new int[]{
            R.drawable.aj, R.drawable.W, R.drawable.ai, R.drawable.ah, R.drawable.am, R.drawable.al, R.drawable.aa, R.drawable.ae, R.drawable.ad,
            R.drawable.ab, R.drawable.Z, R.drawable.af, R.drawable.X, R.drawable.ak, R.drawable.Y, R.drawable.an, R.drawable.ac,  R.drawable.ag
        };
        // Replaced below by the string array resource, so the final length comes from that
        // resource, not from here.
        this.titles = new String[imageResIds.length];
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        columns = this.context.getResources().getInteger(R.integer.a);
        // Width left after columns + 1 gaps of 5 dp, split evenly; e.g. width 1080, density 3 and
        // 3 columns give (1080 - 4*5*3) / 3 = 340 and height 340 * 1.03 = 350 after truncation.
        // ScreenConfig must be filled before construction.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columns + 1) * 5 * ScreenConfig.density) / columns);
        itemHeight = (int) (itemWidth * 1.03F);
        titles =  context.getResources().getStringArray(R.array.b);
    }

    @Override
    public final int getCount() {
        if (imageResIds != null) {
            return imageResIds.length;
        }
        return 0;
    }

    @Override
    public final Object getItem(final int position) {
        return this.imageResIds[position];
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View v, final ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.Q, parent, false);
            // Height is applied only to freshly inflated tiles; recycled ones keep it.
            v.getLayoutParams().height = itemHeight;
        }
        final ImageView iv = (ImageView) v.findViewById(R.id.aB);
        final TextView title = (TextView) v.findViewById(R.id.aA);
        com.squareup.picasso.Picasso.with(context).load(imageResIds[position]).into(iv);
        title.setText(titles[position]);
        v.setTag(titles[position]);
        return v;
    }
}
