/*
 * Toggles a theme's like when its like area is tapped, using the adapter's likeCount and liked
 * fields as scratch values. Each click rereads the stored count and flag through ThemeIconLoader
 * and then either adds or removes one like. It updates the count text, the icon, the stored values
 * and the ThemeInfo together, and only a new like reports an event. The icon plays the like
 * animation either way.
 */
package com.welrovan.theme.store;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.R;
import com.welrovan.theme.ThemeIconLoader;
import com.welrovan.theme.store.bean.ThemeInfo;

final class StoreLikeClickListener implements View.OnClickListener {

	final ThemeInfo item;
	final TextView likeCountView;
	final ImageView likeIconView;
	final ThemeStoreAdapter adapter;

	StoreLikeClickListener(ThemeStoreAdapter adapter, ThemeInfo item, TextView textView, ImageView like) {
		this.adapter = adapter;
		this.item = item;
		this.likeCountView = textView;
		this.likeIconView = like;
	}

	@Override
	public final void onClick(View v) {
		// The stored count is reread, with item.likeCount as the fallback, so the latest value is
		// used: a stored 7 shows 8 after a like and 6 after an unlike.
		adapter.likeCount = ThemeIconLoader.getThemeLikeNum(adapter.activity, item.name, item.likeCount);
		
		adapter.liked = ThemeIconLoader.getThemeIsLike(adapter.activity, item.name);
		if (!adapter.liked) {
			ThemeIconLoader.setLikeNumAdd(adapter.activity, item);
			likeCountView.setText(adapter.likeCount + 1 + "");
			ThemeIconLoader.setThemeLikeNum(adapter.activity, item.name, adapter.likeCount + 1);
			item.likeCount = adapter.likeCount + 1;
			likeIconView.setImageResource(R.drawable.theme_liked);
			ThemeIconLoader.setThemeIsLike(adapter.activity, item.name, true);
			item.isLiked = true;
			MobclickThemeReceiver.sendEvent(adapter.activity, "theme_click_favorite");
		} else {
			ThemeIconLoader.setLikeNumMin(adapter.activity, item);
			likeCountView.setText(adapter.likeCount - 1 + "");
			ThemeIconLoader.setThemeLikeNum(adapter.activity, item.name, adapter.likeCount - 1);
			item.likeCount = adapter.likeCount - 1;
			likeIconView.setImageResource(R.drawable.theme_unliked);
			ThemeIconLoader.setThemeIsLike(adapter.activity, item.name, false);
			item.isLiked = false;
		}
		likeIconView.startAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.like_anim));
	}
}
