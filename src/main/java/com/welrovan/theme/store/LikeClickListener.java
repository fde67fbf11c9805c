/*
 * Toggles the like state of one theme row. Each click first re-reads the stored count and liked
 * flag into the adapter's shared fields, because getView overwrites those for whichever row it
 * bound last. It then flips the state: the count moves by one and is written to storage and to the
 * item, the icon is swapped, and the new flag is recorded. Last, a short animation plays on the
 * icon.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.bean.ThemeInfo;

final class LikeClickListener implements View.OnClickListener {
    final ThemeListAdapter adapter;
    final ThemeInfo item;
    final TextView likeCountView;
    final ImageView likeIconView;

    LikeClickListener(ThemeListAdapter adapter,  ThemeInfo item, TextView likeCount, ImageView likeIcon) {
        this.adapter       = adapter;
        this.item          = item;
        this.likeCountView = likeCount;
        this.likeIconView  = likeIcon;
    }

    public final void onClick(View v) {
        this.adapter.likeCount = ThemeIconLoader.getThemeLikeNum(this.adapter.context, item.name, item.likes);
        this.adapter.liked = ThemeIconLoader.getThemeIsLike(this.adapter.context, item.name);

        if (!this.adapter.liked) {
            ThemeIconLoader.setLikeNumAdd(this.adapter.context, item);
            // Example: with a stored count of 10 and not liked, a click shows 11, stores 11 and
            // sets item.likes to 11. A second click reads 11 and liked, and goes back to 10.
            this.likeCountView.setText((this.adapter.likeCount + 1) + "");
            ThemeIconLoader.setThemeLikeNum(this.adapter.context, this.item.name, this.adapter.likeCount + 1);
            this.item.likes = this.adapter.likeCount + 1;
            this.likeIconView.setImageResource(R.drawable.y);
            ThemeIconLoader.setThemeIsLike(this.adapter.context, this.item.name, true);
            item.liked = true;
        } else {
            ThemeIconLoader.setLikeNumMin(this.adapter.context, this.item);
            likeCountView.setText((this.adapter.likeCount - 1) + "");
            ThemeIconLoader.setThemeLikeNum(this.adapter.context, this.item.name, this.adapter.likeCount - 1);
            this.item.likes = this.adapter.likeCount - 1;
            this.likeIconView.setImageResource(R.drawable.x);
            ThemeIconLoader.setThemeIsLike(this.adapter.context, this.item.name, false);
            item.liked = false;
        }

        likeIconView.startAnimation(AnimationUtils.loadAnimation(this.adapter.context, R.anim.a));
    }
}
