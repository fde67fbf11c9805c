/*
 * Callback that receives the ThemeInfo chosen in ThemePicker's dialog.
 */
package com.welrovan.theme;

/**
 * 类描述：TODO(主题图标选中) 
 *
 */
public interface ThemeSelectListener {

    public void onThemeSelected(Object themeinfo);
    
}
