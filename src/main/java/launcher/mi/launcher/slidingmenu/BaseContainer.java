package launcher.mi.launcher.slidingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page of the launcher's sliding menu. SampleListFragment tells each page when the menu opens
 * and closes, so a page can refresh its content.
 */
public class BaseContainer extends FrameLayout {

    /**
     * The AttributeSet constructor lets pages be inflated from XML.
     */
    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No-op hooks; a page overrides them to refresh its content.
     */
    public void onSlidMenuOpened() {
    }

    public void onSlidMenuClosed() {
    }
}
