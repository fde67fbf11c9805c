/*
 * Shows a scrolling recommendation feed inside the sliding menu, with a progress bar while loading
 * and an error text when loading fails. The constructor inflates the layout, configures and sizes
 * the widget, starts the first fetch and registers itself as the ad-event listener; the two ad
 * callbacks then switch which of the three views is visible. mSlideMenuClosed is shared by the
 * menu and ad callbacks: it holds the time of the last load or close, and -1 marks a failed load
 * so that the next menu opening retries.
 */
package launcher.mi.launcher.slidingmenu.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.feedback.ChatUtils;
import com.taboola.android.TaboolaWidget;
import com.taboola.android.listeners.TaboolaDetectAdEventsListener;
import com.taboola.android.utils.SdkDetailsHelper;

import java.util.HashMap;

import launcher.mi.launcher.slidingmenu.BaseContainer;

public class TaboolaNewsView extends BaseContainer implements TaboolaDetectAdEventsListener {

    public TaboolaNewsView(Context context) {
        this(context, null);

    }

    public TaboolaNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Top padding equal to the status bar height keeps the feed below the status bar.
        setPadding(0, ChatUtils.getStatusBarHeight(context), 0, 0);
        try {
            LayoutInflater.from(context).inflate(R.layout.str_database, this, true);
            mTaboolaWidget = (TaboolaWidget) findViewById(R.id.taboola_widget);
            mProgressBar = ((ProgressBar)findViewById(R.id.progress_bar));
            mLoadingFail = (TextView)findViewById(R.id.loading_error);
            mTaboolaWidget.setPublisher("YOUR_PUBLISHER_ID")
                    .setPageType("homepage")
                    .setPageUrl("public-web-url-which-reflects-the-current-content")
                    .setPlacement("Below Homepage Thumbnails App")
                    .setMode("alternating-thumbnails-a")
                    .setTargetType("mix")
                    .setInterceptScroll(true);
            // The widget is made twice the display height, so a 1920 px display gives 3840 px.
            mTaboolaWidget.getLayoutParams().height = 2 * SdkDetailsHelper.getDisplayHeight(mTaboolaWidget.getContext());
            HashMap<String, String> extraProperties = new HashMap<>();
            extraProperties.put("useOnlineTemplate", "true");

            mTaboolaWidget.setExtraProperties(extraProperties);
            // The progress bar is the only visible view until a receive or fail callback arrives.
            mTaboolaWidget.setVisibility(INVISIBLE);
            mProgressBar.setVisibility(VISIBLE);
            mLoadingFail.setVisibility(INVISIBLE);

            mTaboolaWidget.fetchContent();
            mTaboolaWidget.setHapticFeedbackEnabled(false);
            mTaboolaWidget.setTaboolaDetectAdEventsListener(this);
            // The ten-minute timeout checked on close counts from this first fetch. If anything
            // above throws, fields can stay null; the menu callbacks check the widget for null.
            mSlideMenuClosed = System.currentTimeMillis();
        } catch (Exception ignored) {
        }

    }
    @Override
    public final void onSlidMenuClosed(){
        super.onSlidMenuClosed();
        if(mTaboolaWidget != null) {
            // Each close scrolls the feed back to the top.
            mTaboolaWidget.scrollTo(0, 0);
            final long now = System.currentTimeMillis();
            // 10 * 60 * 1000 = 600000 ms. With the previous mark at t=0, a close at t=700000
            // refreshes and a close at t=500000 does not; the mark still moves to now, so the
            // timeout counts from the latest close.
            if(now - mSlideMenuClosed > 10 * 60 * 1000) {
                //10 mins timeout
                mTaboolaWidget.refresh();

                mLoadingFail.setVisibility(VISIBLE);
                mLoadingFail.setVisibility(INVISIBLE);
            }

            mSlideMenuClosed = now;
        }
    }

    @Override
    public final void onSlidMenuOpened(){
        super.onSlidMenuOpened();
        // A refresh happens only after a failed load (-1). Resetting the timestamp keeps a close
        // within ten minutes from refreshing again.
        if(mTaboolaWidget != null && mSlideMenuClosed == -1) {
            mTaboolaWidget.refresh();
            mLoadingFail.setVisibility(VISIBLE);
            mSlideMenuClosed = System.currentTimeMillis();
        }
    }

    /**
     * -1 means the last load failed; any other value is a time in milliseconds.
     */
    long mSlideMenuClosed = -1;

    TaboolaWidget mTaboolaWidget;
    ProgressBar mProgressBar;
    TextView mLoadingFail;


    @Override
    public void onTaboolaDidFailAd(String zero) {
        // Setting the failure mark makes the next menu opening retry the load.
        mSlideMenuClosed = -1;
        mProgressBar.setVisibility(GONE);
        mLoadingFail.setVisibility(VISIBLE);
        mTaboolaWidget.setVisibility(INVISIBLE);
    }

    @Override
    public void onTaboolaDidReceiveAd(TaboolaWidget taboolaWidget){
        // On success the widget replaces the progress bar and error text; the timestamp is left
        // unchanged.
        mProgressBar.setVisibility(GONE);
        mLoadingFail.setVisibility(GONE);
        mTaboolaWidget.setVisibility(VISIBLE);
    }
}
