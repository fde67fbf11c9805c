/*
 * ProgressBar that draws its own percentage as white text centred over the bar, sized 15 dp in
 * pixels. setProgress stores the value in a field before passing it on, and getProgress and onDraw
 * read that field, so the drawn text follows the last setProgress call.
 */
package com.welrovan.theme.store.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
    Context context;
    String text;
    Paint p;
    int progress;

    public MyProgressBar(Context cx) {
        super(cx);
        this.context = cx;
        initPaint();
    }
    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }
    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaint();
    }

    //根据分辨率来设置显示的字体大小
    private static int dipToPixels(Context context) {
        final float SCALE = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: density 2.0 gives 30 px, density 1.5 gives
        // 23 px.
        return (int) (15 * SCALE + 0.5f);
    }

    /**
     * 初始化画笔.
     */
    private void initPaint() {
        p = new Paint();// 创建画笔
        p.setColor(Color.WHITE);// 设置画笔颜色
        p.setTextSize(dipToPixels(context));
    }

    private void updateText(int progress) {
        text = String.valueOf(progress) + "%";
    }

    @Override
    public synchronized int getProgress() {
        super.getProgress();
        return this.progress;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int progress = this.getProgress();
        updateText(progress);

        // getTextBounds 返回字符串 text 的最小边框（矩形）
        Rect bound = new Rect();
        p.getTextBounds(text, 0, text.length(), bound);// 测量文字的边界
        // Bounds are relative to the baseline, so subtracting the negative centerY moves the
        // baseline below the middle and the text centres vertically; width 200 and centerX 30 give
        // x 70.
        int x = (this.getWidth() / 2) - (bound.centerX());
        int y =  (this.getHeight() / 2) - (bound.centerY());
        canvas.drawText(text, x, y, p);
    }

    @Override
    public synchronized void setProgress(int progress) {
        updateText(progress);
        this.progress = progress;
        super.setProgress(progress);
    }
}
