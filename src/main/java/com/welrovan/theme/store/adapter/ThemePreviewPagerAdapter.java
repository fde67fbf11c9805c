/*
 * Shows a list of preview bitmaps as ViewPager pages, one inflated layout per page.
 * instantiateItem returns the page view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem removes that same object from the container.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.welrovan.theme.R;
import com.welrovan.theme.store.util.DpUtils;

import java.util.List;

public final class ThemePreviewPagerAdapter extends PagerAdapter
{

    private Context context;
    private List<Bitmap> bitmaps;

    public ThemePreviewPagerAdapter(Context context, List<Bitmap> bitmaps)
    {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public final int getCount()
    {
        return bitmaps.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position)
    {
        View view = View.inflate(context, R.layout.d, null);
        ImageView imageView = (ImageView)view.findViewById(R.id.l);
        // Padding of 7 dp on the sides and 41 dp on top is converted to pixels for this screen and
        // applied every time a page is created.
        imageView.setPadding(DpUtils.toPx(context, 7F), DpUtils.toPx(context, 41F), DpUtils.toPx(context, 7F), DpUtils.toPx(context, 0.0F));
        imageView.setImageBitmap(bitmaps.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
