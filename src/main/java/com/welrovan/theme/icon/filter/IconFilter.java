package com.welrovan.theme.icon.filter;

/**
 * Filter of an icon pack; ThemeIconLoader only holds it and hands it out.
 */
public class IconFilter {
}
