/*
 * Switches the hosting activity to tab index 1 when the trailing store cell is clicked; it does
 * nothing outside ThemeTabActivity.
 */
package com.welrovan.theme.store;

import android.view.View;

final class TabSwitchClickListener implements View.OnClickListener
{
	final ThemeStoreAdapter adapter;

	TabSwitchClickListener(ThemeStoreAdapter adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (adapter.activity instanceof ThemeTabActivity)
		{
			((ThemeTabActivity)adapter.activity).setCurrentTab(1);
		}
	}
}
