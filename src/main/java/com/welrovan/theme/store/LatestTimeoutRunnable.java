/*
 * When run, stops the view's loading and, if its theme list exists but holds no themes, shows a
 * short toast message.
 */
package com.welrovan.theme.store;

import android.widget.Toast;

final class LatestTimeoutRunnable implements Runnable
{
	final ThemeLatestView view;
	LatestTimeoutRunnable(ThemeLatestView view)
	{
		this.view = view;
	}
	
	@Override
	public final void run()
	{
		view.stopLoading();
		if (view.themeList != null && view.themeList.size() <= 0)
		{
			Toast.makeText(view.context, "Время вышло, пожалуйста, проверьте позже", Toast.LENGTH_SHORT).show();
		}
	}
}
