/*
 * Shows apps as a checkable list, keeps a running minute total as items are checked and unchecked,
 * and shows a bottom dialog when the summary text is clicked; onConfirm then opens the system
 * app-details page of each checked app. Check state lives in checkedItems and itemMinutes, both
 * keyed by list position, and only positions already present in those maps take part. When a
 * launch with request code 2 returns while pendingAdvance is set, the progress frame is swapped
 * for the result frame, the total is added to a stored counter and the content fades in.
 * Separately, onTouch resizes the header icon and value text while the list is dragged at its top.
 */
package com.calvetec.clean;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.adapter.CheckableAdapter;
import com.calvetec.adapter.OnItemCheckedListener;
import com.calvetec.battery.R;
import com.calvetec.mode.AppItem;
import com.calvetec.mode.PrefsHelper;
import com.calvetec.util.AppListUtil;
import com.calvetec.util.SpacingDecoration;
import com.calvetec.view.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BatteryUsageFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener, OnItemCheckedListener {
    /**
     * Full list in display order; its indices are the positions that onConfirm looks up in
     * checkedItems.
     */
    List<AppItem> allItems = new ArrayList();
    /**
     * Both lists are rebuilt by onConfirm on each call: checked apps, and apps whose entry is
     * explicitly false.
     */
    List<AppItem> selectedItems = new ArrayList();
    List<AppItem> unselectedItems = new ArrayList();
    ImageView iconView;
    private RecyclerView appList;
    CircleView circleView;
    private LinearLayoutManager layoutManager;
    /**
     * Top margin of the full-size icon, read from the icon_margin dimension; drag scaling
     * multiplies it by the same ratio as the icon height.
     */
    int baseMargin = 0;
    /**
     * Y of the last ACTION_DOWN; each move measures its distance from here.
     */
    private float touchStartY = 0.0F;
    /**
     * Largest upward drag seen so far; after a downward move it instead holds the icon height
     * minus the downward distance.
     */
    float dragDistance = 0.0F;
    /**
     * Largest downward drag seen so far, with zero meaning unset; a move only resizes the header
     * when it goes past this value.
     */
    float lastDragY = 0.0F;
    private float labelHeight = 0.0F;
    /**
     * Natural icon size and value text size in pixels, measured once in onCreateView; drag scaling
     * works from these full-size values.
     */
    float iconHeight = 0.0F;
    float iconWidth = 0.0F;
    float baseTextSize = 0.0F;
    private boolean draggingDown = false;
    private boolean draggingUp = false;
    /**
     * Starts from the stored battery_lifetime value, 15 by default, and rises or falls by each
     * item's minutes as it is checked or unchecked.
     */
    int totalMinutes = 0;
    int batteryLevel = 0;
    Map<Integer, Integer> itemMinutes = new HashMap();
    private float scaledWidth = 0.0F;
    private float scaledHeight = 0.0F;
    /**
     * Last sizes passed to applyIconLayout; ACTION_UP reads targetTextSize when choosing between
     * expanding and collapsing.
     */
    float targetWidth = 0.0F;
    float targetHeight = 0.0F;
    float targetTextSize = 0.0F;
    int targetMargin = 0;
    int counter = 10;
    /**
     * Set to 1 just before an ExpandRunnable is posted.
     */
    int animState = 0;
    float threshold = 10.0F;
    /**
     * Set to 1 just before a CollapseRunnable is posted.
     */
    float expandProgress = 0.0F;
    TextView totalText;
    /**
     * Set when onConfirm launches settings pages and cleared by the first matching result, so the
     * result screen runs once even when several pages were opened.
     */
    boolean pendingAdvance = false;
    TextView valueText;
    TextView summaryText;
    CheckableAdapter listAdapter;
    private FrameLayout progressFrame;
    private FrameLayout resultFrame;
    private LinearLayout contentLayout;
    private LinearLayout topPanel;
    /**
     * Position to checked flag; onItemChecked only updates positions that already have an entry,
     * and onCreateView empties it.
     */
    Map<Integer, Boolean> checkedItems = new HashMap();
    private TextView backButton;
    UpdateHandler updateHandler;
    CounterRunnable counterRunnable;
    private LinearLayout.LayoutParams iconParams;
    private LinearLayout.LayoutParams textParams;
    /**
     * Scaled density, used to turn pixel text sizes into sp for TextView.setTextSize.
     */
    private float density;
    Activity hostActivity;
    int frameCount = 0;

    // Opens the system settings page of every checked app
    static void onConfirm(BatteryUsageFragment fragment) {
        // Both lists are cleared first so repeated confirms don't accumulate entries.
        fragment.selectedItems.clear();
        fragment.unselectedItems.clear();
        int index = 0;
        // Positions with no entry in checkedItems end up in neither list.
        for (int i = 0; i < fragment.allItems.size(); i++) {
            if (fragment.checkedItems.containsKey(i) && fragment.checkedItems.get(i).booleanValue()) {
                fragment.selectedItems.add(fragment.allItems.get(i));
            }
        }
        for (int i = 0; i < fragment.allItems.size(); i++) {
            if (fragment.checkedItems.containsKey(i) && !fragment.checkedItems.get(i).booleanValue()) {
                fragment.unselectedItems.add(fragment.allItems.get(i));
            }
        }
        // With nothing checked a toast is shown and pendingAdvance stays unset, so no result
        // screen can follow.
        if (fragment.selectedItems.size() <= 0) {
            Toast.makeText(fragment.hostActivity, fragment.getResources().getString(R.string.r),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Set before launching so the result for request code 2 triggers the result screen.
            fragment.pendingAdvance = true;
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            // One Intent is re-aimed at each package and launched with request code 2, so three
            // checked apps open three settings pages in turn; an exception stops the loop and is
            // only printed.
            for (; index < fragment.selectedItems.size(); index++) {
                intent.setData(Uri.fromParts("package", fragment.selectedItems.get(index).packageName, null));
                fragment.startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zeroes frameCount and returns that new value.
     */
    static int resetFrameCount(BatteryUsageFragment fragment) {
        fragment.frameCount = 0;
        return 0;
    }

    /**
     * Applies one header size: icon width, height and top margin, then the same margin as the
     * value text's bottom margin. textSize arrives in pixels and is divided by scaled density, so
     * 48 px at a density of 3.0 gives 16 sp.
     */
    final void applyIconLayout(float width, float height, float textSize,
            int topMargin) {
        this.iconParams.width = ((int) width);
        this.iconParams.height = ((int) height);
        this.iconParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        this.iconParams.topMargin = topMargin;
        this.iconView.setLayoutParams(this.iconParams);
        this.textParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.textParams.bottomMargin = topMargin;
        this.valueText.setLayoutParams(this.textParams);
        this.valueText.setTextSize(textSize / this.density);
    }

    /**
     * Keeps the check map and minute total in step with the adapter. With a total of 15 and an
     * item worth 20, checking it gives 35 and unchecking it again gives 15; a position with no
     * minutes entry leaves the total as it is, but the summary text is rewritten either way.
     */
    @Override
    public final void onItemChecked(int position, boolean checked) {
        if (this.checkedItems.containsKey(Integer.valueOf(position))) {
            this.checkedItems.put(Integer.valueOf(position), checked);
        }
        if (this.itemMinutes.containsKey(Integer.valueOf(position))) {
            this.totalMinutes += (checked ? this.itemMinutes.get(
                    Integer.valueOf(position)).intValue() : -this.itemMinutes
                    .get(Integer.valueOf(position)).intValue());
        }
        this.summaryText.setText(this.hostActivity.getResources().getString(
                R.string.usage_summary_prefix)
                + this.totalMinutes
                + this.hostActivity.getResources().getString(R.string.usage_summary_suffix));
    }

    /**
     * Request code 1 shows a full-width bottom dialog whose buttons get settings and close
     * listeners; request code 2 runs the result screen only while pendingAdvance is set.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        if (requestCode == 1) {
            Dialog dialog = new Dialog(this.hostActivity,
                    R.style.a);
            View dialogView = View.inflate(this.hostActivity,
                    R.layout.C, null);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window
                    .getAttributes();
            // The dialog spans the screen width and sits at the bottom.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = this.hostActivity.getResources()
                    .getDimensionPixelOffset(R.dimen.d);
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
            dialog.show();

            FrameLayout customBtn = dialogView
                    .findViewById(R.id.U);
            RelativeLayout cancelBtn = dialogView
                    .findViewById(R.id.s);
            customBtn.setOnClickListener(new DialogSettingsListener(this,
                    dialog));
            cancelBtn.setOnClickListener(new DialogCloseListener(this,
                    dialog));
        } else if ((requestCode == 2) && (pendingAdvance)) {
            // Cleared first so results from the other settings pages opened by the same confirm
            // are ignored.
            pendingAdvance = false;
            this.progressFrame.setVisibility(View.GONE);
            this.resultFrame.setVisibility(View.VISIBLE);
            // Adds this session's minutes to the stored total: a stored 30 plus a total of 15
            // writes 45; the time is recorded only when the sum is nonzero.
            int newTotal = PrefsHelper.getInt(this.hostActivity, "add_advanced_time",
                    0) + this.totalMinutes;
            if (newTotal != 0)
                AppListUtil.recordTime(this.hostActivity,
                        "advanced_time");
            PrefsHelper.putInt(this.hostActivity, "add_advanced_time", newTotal);
            // Both views start invisible; the content fades from 0 to 1 over 800 ms while the
            // circle view stays at zero here.
            this.contentLayout.setAlpha(0.0F);
            this.circleView.setAlpha(0.0F);
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    this.contentLayout, ViewAnimator.ALPHA, new float[] {
                            this.contentLayout.getAlpha(), 1.0F });
            animator.setDuration(800L);
            animator.start();
            animator.addListener(new FadeAnimationListener(this));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onClick(View v) {
        Dialog dialog;
        // R.id.X is the summary text; clicking it opens a bottom dialog with confirm and dismiss
        // listeners.
        if (v.getId() == R.id.X) {
            dialog = new Dialog(this.hostActivity,
                    R.style.a);
            View dialogView = View.inflate(this.hostActivity,
                    R.layout.q, null);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window
                    .getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = this.hostActivity.getResources()
                    .getDimensionPixelOffset(R.dimen.d);
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
            dialog.show();
            FrameLayout customBtn = dialogView
                    .findViewById(R.id.U);
            RelativeLayout cancelBtn = dialogView
                    .findViewById(R.id.s);
            customBtn.setOnClickListener(new DialogConfirmListener(this,
                    dialog));
            cancelBtn.setOnClickListener(new DialogDismissListener(this,
                    dialog));
        } else if (v.getId() == R.id.k) {
            hostActivity.onBackPressed();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The host must be an AppCompatActivity or this cast throws.
        hostActivity = (AppCompatActivity) getActivity();

        View fragmentView = inflater.inflate(R.layout.f, container,
                false);

        progressFrame = fragmentView
                .findViewById(R.id.b);
        resultFrame = fragmentView
                .findViewById(R.id.F);

        backButton = fragmentView
                .findViewById(R.id.k);

        backButton.setOnClickListener(this);

        contentLayout = fragmentView
                .findViewById(R.id.G);

        circleView = fragmentView
                .findViewById(R.id.z);

        topPanel = fragmentView
                .findViewById(R.id.aD);

        valueText = fragmentView
                .findViewById(R.id.by);

        totalText = fragmentView
                .findViewById(R.id.bn);

        totalText.setText("0" + hostActivity.getResources().getString(R.string.usage_count_suffix));

        // Pixel size of the value text before any drag, the full-size reference for scaling.
        baseTextSize = valueText.getPaint().getTextSize();

        iconView = fragmentView.findViewById(R.id.aA);

        appList = fragmentView
                .findViewById(R.id.l);
        layoutManager = new LinearLayoutManager(hostActivity);

        appList.setLayoutManager(layoutManager);

        SpacingDecoration spacingDecoration = new SpacingDecoration(
                452984831);

        appList.addItemDecoration(spacingDecoration);

        appList.setOnTouchListener(this);

        appList.setItemAnimator(new DefaultItemAnimator());

        listAdapter = new CheckableAdapter(
                hostActivity);

        // The fragment receives every check change through onItemChecked.
        listAdapter.setCheckListener(this);

        appList.setAdapter(listAdapter);

        summaryText = fragmentView
                .findViewById(R.id.X);

        summaryText.setOnClickListener(this);

        // The stored lifetime is a long cast to int; it seeds the minute total.
        totalMinutes = (int) PrefsHelper.getLong(
                hostActivity, "battery_lifetime", 15L);

        batteryLevel = PrefsHelper.getInt(this.hostActivity,
                "battery_level", 0);

        iconParams = (LinearLayout.LayoutParams) iconView
                .getLayoutParams();

        textParams = (LinearLayout.LayoutParams) valueText
                .getLayoutParams();

        density = getResources().getDisplayMetrics().scaledDensity;
        updateHandler = new UpdateHandler(this);

        counterRunnable = new CounterRunnable(this);
        // UNSPECIFIED specs let the views report their natural size before the first layout pass.
        int i = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int j = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        iconView.measure(i, j);
        iconHeight = iconView.getMeasuredHeight();
        iconWidth = iconView.getMeasuredWidth();
        topPanel.measure(i, j);
        labelHeight = topPanel.getMeasuredHeight();
        // Check state is emptied each time the view is created.
        checkedItems.clear();
        baseMargin = (int) getResources().getDimension(
                R.dimen.icon_margin);
        return fragmentView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Each resume starts a fresh background thread running AppLoadTask.
        new Thread(new AppLoadTask(this))
                .start();
        super.onResume();
    }

    // Resizes the header icon and text while the list is dragged at its top
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The header only reacts while the first item is fully visible; returning false lets the
        // list scroll normally.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            touchStartY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
            // On release the header is settled by an animation: an ExpandRunnable after a downward
            // drag, a CollapseRunnable after an upward one.
            if ((draggingDown) && (targetTextSize <= baseTextSize)) {
                animState = 1;
                iconView
                        .post(new ExpandRunnable(this));
                return false;
            }
            if ((draggingUp) && (targetTextSize >= 0.0F)) {
                expandProgress = 1.0F;
                iconView
                        .post(new CollapseRunnable(this));
                return false;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A move at or below the start point counts as a downward drag.
            if (!(event.getY() < touchStartY)) {
                draggingUp = false;
                draggingDown = true;

                float deltaY = event.getY() - touchStartY;
                // Zero means no earlier drag, so the first distance becomes the baseline.
                if (lastDragY == 0.0F) {
                    lastDragY = deltaY;
                }
                // Only a drag further than any before resizes the header, so easing back up a
                // little does not shrink it.
                if ((lastDragY > 0.0F) && (lastDragY < deltaY)) {
                    lastDragY = deltaY;

                    if ((iconWidth - deltaY > 0.0F) && (iconWidth - deltaY < iconWidth)) {
                        // Width equals the drag distance while the drag is shorter than the icon
                        // width.
                        targetWidth = (iconWidth * deltaY / iconWidth);
                    }

                    if ((iconHeight - deltaY > 0.0F)
                            && (iconHeight - deltaY < iconHeight)) {
                        // Height, margin and text size scale by distance over icon height: with
                        // height 200, margin 30, text 60 px and a 50 px drag this gives 50, 7 and
                        // 15.
                        targetHeight = (iconHeight * deltaY / iconHeight);
                        targetMargin = ((int) (baseMargin * deltaY / iconHeight));
                        targetTextSize = (baseTextSize * deltaY / iconHeight);
                        applyIconLayout(targetWidth, targetHeight, targetTextSize,
                                targetMargin);
                    }

                    // At or past full size, or at zero distance, the header snaps to its natural
                    // size.
                    if ((iconWidth - deltaY < 0.0F)
                            || (iconWidth - deltaY >= iconWidth)
                            || (iconHeight - deltaY <= 0.0F)
                            || (iconHeight - deltaY >= iconHeight)) {
                        targetWidth = iconWidth;
                        targetHeight = iconHeight;
                        targetMargin = ((int) getResources().getDimension(R.dimen.icon_margin));
                        targetTextSize = baseTextSize;
                        applyIconLayout(targetWidth, targetHeight, targetTextSize,
                                targetMargin);
                    }
                    // Remaining distance to full height, reused by the upward branch.
                    dragDistance = (iconHeight - deltaY);
                }
                return true;
            }

            // A move above the start point shrinks the header.
            draggingDown = false;
            draggingUp = true;
            float deltaY = touchStartY - event.getY();
            if (dragDistance == 0.0F) {
                dragDistance = deltaY;
            }

            // Shrinks only when the drag reaches further than before. With an icon of 300 by 200,
            // margin 30, text 60 px and a 50 px drag, width becomes 250, height 150, margin 22 and
            // text 45.
            if ((deltaY > 0.0F) && (dragDistance <= deltaY)) {
                dragDistance = deltaY;
                if ((iconWidth - deltaY > 0.0F)
                        && (iconWidth - deltaY < iconWidth)) {
                    scaledWidth = ((int) (iconWidth - deltaY));
                    targetWidth = (scaledWidth * iconWidth / iconWidth);
                }

                if ((iconHeight - deltaY > 0.0F)
                        && (iconHeight - deltaY < iconHeight)) {
                    scaledHeight = ((int) (iconHeight - deltaY));
                    targetHeight = (iconHeight * scaledHeight / iconHeight);
                    targetMargin = ((int) (baseMargin * scaledHeight / iconHeight));
                    targetTextSize = (baseTextSize * scaledHeight / iconHeight);

                    applyIconLayout(targetWidth, targetHeight,
                            targetTextSize, targetMargin);
                }
                // While the header is still partly visible the event is consumed and lastDragY
                // becomes the remaining height, 150 in that example.
                if ((!(iconWidth - deltaY < 0.0F))
                        && (!(iconWidth - deltaY >= iconWidth))
                        && (!(iconHeight - deltaY <= 0.0F))
                        && (!(iconHeight - deltaY >= iconHeight))) {
                    lastDragY = (iconHeight - dragDistance);
                    return true;
                }
                // Past the icon size the header collapses to zero and the event is passed on so
                // the list scrolls.
                targetWidth = 0.0F;
                targetHeight = 0.0F;
                targetMargin = 0;
                targetTextSize = 0.0F;
                applyIconLayout(targetWidth, targetHeight, targetTextSize,
                        targetMargin);
                return false;
            }

            // Once fully collapsed, further upward moves go to the list.
            if (dragDistance >= iconHeight)
                return false;
            break;
        }
        return true;
    }
}
