/*
 * Toggles the like state of one theme when its like area is tapped. It updates the shown count,
 * the icon, the stored values and the ThemeInfo together, then animates the icon. The count and
 * flag are read again from ThemeIconLoader on each tap rather than taken from the values bound to
 * the row.
 */
package com.welrovan.theme.store.adapter;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.MobclickThemeReceiver;
import com.welrovan.theme.store.bean.ThemeInfo;

final class ThemeLikeClickListener
    implements View.OnClickListener
{
    final ThemeListAdapter adapter;
    final ThemeInfo theme;
    final TextView likeCountView;
    final ImageView likeIconView;

    ThemeLikeClickListener(ThemeListAdapter adapter, ThemeInfo theme, TextView likeCountView, ImageView likeIconView)
    {
        this.adapter = adapter;
        this.theme = theme;
        this.likeCountView = likeCountView;
        this.likeIconView = likeIconView;
    }

    @Override
    public final void onClick(View view)
    {
        // These write the adapter's shared likeCount and liked fields, which getView also
        // overwrites for every row. They hold this theme's values only from here to the end of
        // this method.
        adapter.likeCount = ThemeIconLoader.getThemeLikeNum(adapter.activity, theme.name, theme.likeCount);
        adapter.liked = ThemeIconLoader.getThemeIsLike(adapter.activity, theme.name);
        if (!adapter.liked)
        {
            // Example: stored count 12 and not liked. The view shows 13, 13 is stored and set on
            // the theme, and the icon switches to the liked drawable; unliking from 13 reverses
            // this to 12.
            ThemeIconLoader.setLikeNumAdd(adapter.activity, theme);
            likeCountView.setText("" + (adapter.likeCount + 1));
            ThemeIconLoader.setThemeLikeNum(adapter.activity, theme.name, adapter.likeCount + 1);
            theme.likeCount = adapter.likeCount + 1;
            likeIconView.setImageResource(R.drawable.y);
            ThemeIconLoader.setThemeIsLike(adapter.activity, theme.name, true);
            theme.liked = true;
            MobclickThemeReceiver.sendEvent(adapter.activity, "theme_click_favorite");
        } else
        {
            ThemeIconLoader.setLikeNumMin(adapter.activity, theme);
            likeCountView.setText("" + (adapter.likeCount - 1));
            ThemeIconLoader.setThemeLikeNum(adapter.activity, theme.name, adapter.likeCount - 1);
            theme.likeCount = adapter.likeCount - 1;
            likeIconView.setImageResource(R.drawable.x);
            ThemeIconLoader.setThemeIsLike(adapter.activity, theme.name, false);
            theme.liked = false;
        }
        likeIconView.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.a));
    }
}
