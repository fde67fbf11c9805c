/*
 * A TextView that paints a translucent bar from the left edge in proportion to progress, beneath
 * its own text. Clicks go through DownloadButtonClickListener, and the listener and data come from
 * setDownloadListener. setProgress also switches the button between enabled and disabled.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Download / apply button of ThemeDownloadActivity; while a download runs it fills with the
 * progress. A click hands downloadData to downloadListener.
 */
public class DownLoadButton extends TextView {

    public interface DownloadListener {
        void onDownloadClick(Object data);
    }

    DownloadListener downloadListener;
    Object downloadData;
    private int progress = -1;
    private final Paint progressPaint = new Paint();

    public DownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressPaint.setColor(0x6643A047);
        setOnClickListener(new DownloadButtonClickListener(this));
    }

    public void setDownloadListener(DownloadListener listener, Object data) {
        this.downloadListener = listener;
        this.downloadData = data;
    }

    /** 0..100 while downloading, -1 when no download runs. */
    public void setProgress(int progress) {
        this.progress = progress;
        // Any value of 0 or more disables clicks, so a running download cannot be started again;
        // -1 enables them.
        setEnabled(progress < 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (progress >= 0) {
            // Example: progress 40 on a 250 px wide button fills 100 px.
            canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
        }
        // Called after the bar is drawn so the text stays on top of it.
        super.onDraw(canvas);
    }
}
