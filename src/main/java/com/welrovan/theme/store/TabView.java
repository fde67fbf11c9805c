/*
 * A FrameLayout base for per-tab content that declares activity-style hooks plus update and
 * setApply, all with empty bodies. A subclass overrides only what it needs, and the host must call
 * these methods itself.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 每个tab对应的view的父view，代理activity的生命周期方法。
 */
public class TabView extends FrameLayout {
    /**
     * The constructors only forward to FrameLayout, so the view can be built in code or inflated
     * from XML.
     */
    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    protected void onDestroy() {

    }

    protected void onCreate(Bundle savedInstanceState) {

    }

    protected void onStart() {

    }

    protected void onResume() {

    }

    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {

    }

    public void update() {

    }

    public void setApply(String val){

    }

}
