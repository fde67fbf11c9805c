/*
 * Draws a five-button radial menu around a floating ball and animates it open and closed. The
 * ball's position, size and side come from the QuickBallManager singleton. On each changed layout
 * pass, the five children are stacked on a 56dp square centred on the ball, then translated out
 * onto an arc while fading in. closeMenu does the reverse: it lays the children out on that arc
 * and translates them back onto the ball while fading them out. The arc opens rightward when the
 * ball is on the left and leftward otherwise, and each animation gives the children hardware
 * layers that its end listener removes. switchToSelected and switchToUnselected use a numeric key
 * to swap one item's icon and scale it up to 1.1 or back to 1.
 */
package launcher.mi.launcher.quickball.menuitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import launcher.mi.launcher.LauncherApplication;
import launcher.mi.launcher.R;
import launcher.mi.launcher.quickball.QuickBallManager;

/**
 * Children are used by fixed index: 0 home, 1 back, 2 previous, 3 the view held as MenuView, 4 the
 * view held as NextView. With fewer than five children, getChildAt returns null and the layout and
 * close code throw.
 */
public class QuickBallMenuContainer extends LinearLayout {

    /**
     * Shared open set: each changed onLayout pass adds fifteen animators (translationX,
     * translationY and alpha for each child) and one end listener to this same instance, then
     * starts it.
     */
    public AnimatorSet MenuViewOpenAnimatorSet = new AnimatorSet();
    /**
     * Used only by the left-side branch of closeMenu, which adds its animators and listener to
     * this instance on every call. The right-side branch builds a fresh local set instead.
     */
    public AnimatorSet MenuViewCloseAnimatorSet = new AnimatorSet();

    public QuickBallMenuContainer(Context context) {
        super(context);
    }

    public QuickBallMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickBallMenuContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Converts dp to whole pixels by scaling with the application's screen density and adding 0.5
     * before the int cast. The cast truncates toward zero, so positive values round to nearest but
     * negative ones can land one pixel nearer zero. At density 3, dp2px(94) is 282 (282.5
     * truncated) while dp2px(-94) is -281 (-281.5 truncated).
     */
    private static int dp2px(float dp) {
        final float scale = LauncherApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    //关闭菜单
    public final void closeMenu(final Context context) {
        // Children are captured in final locals so the end listener can still reach them after
        // this method has returned.
        final View HomeView  = getChildAt(0);
        final View BackView  = getChildAt(1);
        final View PreView   = getChildAt(2);
        final View MenuView  = getChildAt(3);
        final View NextView  = getChildAt(4);
        // True puts the menu arc to the right of the ball with positive x offsets; false mirrors
        // it to the left.
        boolean tag = QuickBallManager.getInstance().quickBallIsLeft();
        // Ball centre: the home axis point plus half of getHomeWeight() and getHomeHeight(). For
        // example, axis (100, 400) with both sizes 120 gives centre (160, 460).
        int quick_ball_x = QuickBallManager.getInstance().getHomeAxis().x + QuickBallManager.getInstance().getHomeWeight()/2;
        int quick_ball_y = QuickBallManager.getInstance().getHomeAxis().y + QuickBallManager.getInstance().getHomeHeight()/2;
        // Backing off by half a 56dp item centres a 56dp child square on that point. At density 3,
        // dp2px(28) is 84, so centre (160, 460) becomes top-left (76, 376).
        quick_ball_x -= dp2px(56 * 0.5f);
        quick_ball_y -= dp2px(56 * 0.5f);
        //定义硬件加速
        HomeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        BackView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        PreView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        MenuView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        NextView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(tag) {
            // Each child is laid out directly at its open slot, offset from the ball square by
            // home (6, -94), back (66, -66), previous (90, 0), index 3 (66, 66) and index 4 (6,
            // 94) dp. These slots form an arc roughly 90 to 94dp out from the ball.
            HomeView.layout(quick_ball_x + dp2px(6), quick_ball_y + dp2px(-94), quick_ball_x + dp2px(6) + dp2px(56), quick_ball_y + dp2px(-94) + dp2px(56));
            BackView.layout(quick_ball_x + dp2px(66), quick_ball_y + dp2px(-66), quick_ball_x + dp2px(66) + dp2px(56), quick_ball_y + dp2px(-66) + dp2px(56));
            PreView.layout(quick_ball_x + dp2px(90), quick_ball_y, quick_ball_x + dp2px(90) + dp2px(56), quick_ball_y + dp2px(56));
            MenuView.layout(quick_ball_x + dp2px(66), quick_ball_y + dp2px(66), quick_ball_x + dp2px(66) + dp2px(56), quick_ball_y + dp2px(66) +dp2px(56));
            NextView.layout(quick_ball_x + dp2px(6), quick_ball_y + dp2px(94), quick_ball_x + dp2px(6) + dp2px(56), quick_ball_y + dp2px(94) + dp2px(56));
            // Each translation is the negative of that child's layout offset, so over 200ms every
            // child slides from its arc slot back onto the ball square while alpha drops from 1 to
            // 0. Because translation starts at 0, the first frame matches where the open animation
            // left the child, as long as the ball has not moved. This set gets no interpolator
            // call, unlike the right-side set1.
            MenuViewCloseAnimatorSet .playTogether(  ObjectAnimator.ofFloat(HomeView, "translationX", 0f,  dp2px(-6)).setDuration(200),
                    ObjectAnimator.ofFloat(HomeView, "translationY", 0f,  dp2px(94)).setDuration(200),
                    ObjectAnimator.ofFloat(HomeView,"Alpha", 1f, 0f).setDuration(200),

                    ObjectAnimator.ofFloat(BackView, "translationX", 0f,  dp2px(-66)).setDuration(200),
                    ObjectAnimator.ofFloat(BackView, "translationY", 0f,  dp2px(66)).setDuration(200),
                    ObjectAnimator.ofFloat(BackView, "Alpha", 1f, 0f).setDuration(200),

                    ObjectAnimator.ofFloat(PreView, "translationX", 0f,  dp2px(-90)).setDuration(200),
                    ObjectAnimator.ofFloat(PreView, "translationY", 0f,  0f).setDuration(200),
                    ObjectAnimator.ofFloat(PreView, "Alpha", 1f, 0f).setDuration(200),

                    ObjectAnimator.ofFloat(MenuView, "translationX", 0f,  dp2px(-66)).setDuration(200),
                    ObjectAnimator.ofFloat(MenuView, "translationY", 0f,  dp2px(-66)).setDuration(200),
                    ObjectAnimator.ofFloat(MenuView, "Alpha", 1f, 0f).setDuration(200),

                    ObjectAnimator.ofFloat(NextView, "translationX", 0f,  dp2px(-6)).setDuration(200),
                    ObjectAnimator.ofFloat(NextView, "translationY", 0f,  dp2px(-94)).setDuration(200),
                    ObjectAnimator.ofFloat(NextView,"Alpha", 1f, 0f).setDuration(200)  );
            // Runs once the whole set has finished. It first hands control to
            // QuickBallManager.closeMenu, then drops the hardware layers that were needed only
            // while the animators ran.
            MenuViewCloseAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    //这里必须将它们设回None
                    QuickBallManager.getInstance().closeMenu(context);
                    HomeView.setLayerType(View.LAYER_TYPE_NONE,null);
                    BackView.setLayerType(View.LAYER_TYPE_NONE,null);
                    PreView.setLayerType(View.LAYER_TYPE_NONE,null);
                    MenuView.setLayerType(View.LAYER_TYPE_NONE,null);
                    NextView.setLayerType(View.LAYER_TYPE_NONE,null);
                }
            });
            MenuViewCloseAnimatorSet.start();
            // Skips the mirrored right-side code below.
            return;
        }
        // Right side mirrors the left layout: the same y offsets with x negated, so the arc opens
        // to the left of the ball.
        HomeView.layout(quick_ball_x + dp2px(-6), quick_ball_y + dp2px(-94), quick_ball_x + dp2px(-6) + dp2px(56), quick_ball_y + dp2px(-94) + dp2px(56));
        BackView.layout(quick_ball_x + dp2px(-66), quick_ball_y + dp2px(-66), quick_ball_x + dp2px(-66) + dp2px(56), quick_ball_y + dp2px(-66) + dp2px(56));
        PreView.layout(quick_ball_x + dp2px(-90), quick_ball_y, quick_ball_x + dp2px(-90) + dp2px(56), quick_ball_y + dp2px(56));
        MenuView.layout(quick_ball_x + dp2px(-66), quick_ball_y + dp2px(66), quick_ball_x + dp2px(-66) + dp2px(56), quick_ball_y + dp2px(66) + dp2px(56));
        NextView.layout(quick_ball_x + dp2px(-6), quick_ball_y + dp2px(94), quick_ball_x + dp2px(-6) + dp2px(56), quick_ball_y + dp2px(94) + dp2px(56));
        // A new set on each call, so right-side closes never share animators or listeners with
        // earlier calls.
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(ObjectAnimator.ofFloat(HomeView, "translationX", 0f,  dp2px(6)).setDuration(200),
                ObjectAnimator.ofFloat(HomeView, "translationY", 0f,  dp2px(94)).setDuration(200),
                ObjectAnimator.ofFloat(HomeView,"Alpha", 1f, 0f).setDuration(200),

                ObjectAnimator.ofFloat(BackView, "translationX", 0f,  dp2px(66)).setDuration(200),
                ObjectAnimator.ofFloat(BackView, "translationY", 0f,  dp2px(66)).setDuration(200),
                ObjectAnimator.ofFloat(BackView, "Alpha", 1f, 0f).setDuration(200),

                ObjectAnimator.ofFloat(PreView, "translationX", 0f,  dp2px(90)).setDuration(200),
                ObjectAnimator.ofFloat(PreView, "translationY", 0f,  0f).setDuration(200),
                ObjectAnimator.ofFloat(PreView, "Alpha", 1f, 0f).setDuration(200),

                ObjectAnimator.ofFloat(MenuView, "translationX", 0f,  dp2px(66)).setDuration(200),
                ObjectAnimator.ofFloat(MenuView, "translationY", 0f,  dp2px(-66)).setDuration(200),
                ObjectAnimator.ofFloat(MenuView, "Alpha", 1f, 0f).setDuration(200),

                ObjectAnimator.ofFloat(NextView, "translationX", 0f,  dp2px(6)).setDuration(200),
                ObjectAnimator.ofFloat(NextView, "translationY", 0f,  dp2px(-94)).setDuration(200),
                ObjectAnimator.ofFloat(NextView,"Alpha", 1f, 0f).setDuration(200)  );
        set1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //这里必须将它们设回None
                QuickBallManager.getInstance().closeMenu(context);
                HomeView.setLayerType(View.LAYER_TYPE_NONE,null);
                BackView.setLayerType(View.LAYER_TYPE_NONE,null);
                PreView.setLayerType(View.LAYER_TYPE_NONE,null);
                MenuView.setLayerType(View.LAYER_TYPE_NONE,null);
                NextView.setLayerType(View.LAYER_TYPE_NONE,null);
            }
        });
        // Applies to every child animator, so the items start slowly and speed up as they collapse
        // onto the ball.
        set1.setInterpolator(new AccelerateInterpolator());
        set1.start();
    }

    /**
     * LinearLayout's own arrangement is never run because super.onLayout is not called, so
     * children sit only where this method places them. Each changed pass also starts the open
     * animation.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // When the bounds have not changed, current child positions are kept and no animation
        // starts, so the menu animates open only when the container's own layout changes.
        if (!changed) {
            return;
        }
        final View HomeView  = getChildAt(0);
        final View BackView = getChildAt(1);
        final View PreView  = getChildAt(2);
        final View MenuView  = getChildAt(3);
        final View NextView  = getChildAt(4);
        // Same side flag and ball-square arithmetic as closeMenu, so the open end points equal the
        // close start points.
        boolean tag = QuickBallManager.getInstance().quickBallIsLeft();
        int quick_ball_x = QuickBallManager.getInstance().getHomeAxis().x + QuickBallManager.getInstance().getHomeWeight()/2;
        int quick_ball_y = QuickBallManager.getInstance().getHomeAxis().y + QuickBallManager.getInstance().getHomeHeight()/2;
        quick_ball_x -= dp2px(56 * 0.5f);
        quick_ball_y -= dp2px(56 * 0.5f);
        //定义硬件加速
        HomeView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        BackView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        PreView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        MenuView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        NextView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if(tag) {
            // All five children share the ball square at first, and only the translation animators
            // spread them out. Their layout positions therefore stay on the ball after the menu is
            // open, which is why closeMenu re-lays them at the arc slots.
            HomeView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
            BackView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
            PreView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
            MenuView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
            NextView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
            // Translations end at the same offsets closeMenu lays out on the left side: (6, -94),
            // (66, -66), (90, 0), (66, 66) and (6, 94) dp for indices 0 to 4, with alpha rising
            // from 0 to 1 over 200ms.
            MenuViewOpenAnimatorSet .playTogether(  ObjectAnimator.ofFloat(HomeView, "translationX", 0f,  dp2px(6)).setDuration(200),
                    ObjectAnimator.ofFloat(HomeView, "translationY", 0f,  dp2px(-94)).setDuration(200),
                    ObjectAnimator.ofFloat(HomeView,"Alpha", 0f, 1f).setDuration(200),

                    ObjectAnimator.ofFloat(BackView, "translationX", 0f,  dp2px(66)).setDuration(200),
                    ObjectAnimator.ofFloat(BackView, "translationY", 0f,  dp2px(-66)).setDuration(200),
                    ObjectAnimator.ofFloat(BackView, "Alpha", 0f, 1f).setDuration(200),

                    ObjectAnimator.ofFloat(PreView, "translationX", 0f,  dp2px(90)).setDuration(200),
                    ObjectAnimator.ofFloat(PreView, "translationY", 0f,  dp2px(0)).setDuration(200),
                    ObjectAnimator.ofFloat(PreView, "Alpha", 0f, 1f).setDuration(200),

                    ObjectAnimator.ofFloat(MenuView, "translationX", 0f,  dp2px(66)).setDuration(200),
                    ObjectAnimator.ofFloat(MenuView, "translationY", 0f,  dp2px(66)).setDuration(200),
                    ObjectAnimator.ofFloat(MenuView, "Alpha", 0f, 1f).setDuration(200),

                    ObjectAnimator.ofFloat(NextView, "translationX", 0f,  dp2px(6)).setDuration(200),
                    ObjectAnimator.ofFloat(NextView, "translationY", 0f,  dp2px(94)).setDuration(200),
                    ObjectAnimator.ofFloat(NextView,"Alpha", 0f, 1f).setDuration(200)  );
            // Only clears the hardware layers; unlike the close listeners, nothing is reported to
            // QuickBallManager.
            MenuViewOpenAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    HomeView.setLayerType(View.LAYER_TYPE_NONE,null);
                    BackView.setLayerType(View.LAYER_TYPE_NONE,null);
                    PreView.setLayerType(View.LAYER_TYPE_NONE,null);
                    MenuView.setLayerType(View.LAYER_TYPE_NONE,null);
                    NextView.setLayerType(View.LAYER_TYPE_NONE,null);
                }
            });
            MenuViewOpenAnimatorSet.start();
            return;
        }
        // Right side uses the same stacking, then the translations below negate every x offset.
        HomeView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
        BackView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
        PreView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
        MenuView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
        NextView.layout(quick_ball_x, quick_ball_y, quick_ball_x + dp2px(56), quick_ball_y + dp2px(56));
        MenuViewOpenAnimatorSet .playTogether(  ObjectAnimator.ofFloat(HomeView, "translationX", 0f,  dp2px(-6)).setDuration(200),
                ObjectAnimator.ofFloat(HomeView, "translationY", 0f,  dp2px(-94)).setDuration(200),
                ObjectAnimator.ofFloat(HomeView,"Alpha", 0f, 1f).setDuration(200),

                ObjectAnimator.ofFloat(BackView, "translationX", 0f,  dp2px(-66)).setDuration(200),
                ObjectAnimator.ofFloat(BackView, "translationY", 0f,  dp2px(-66)).setDuration(200),
                ObjectAnimator.ofFloat(BackView, "Alpha", 0f, 1f).setDuration(200),

                ObjectAnimator.ofFloat(PreView, "translationX", 0f,  dp2px(-90)).setDuration(200),
                ObjectAnimator.ofFloat(PreView, "translationY", 0f,  dp2px(0)).setDuration(200),
                ObjectAnimator.ofFloat(PreView, "Alpha", 0f, 1f).setDuration(200),

                ObjectAnimator.ofFloat(MenuView, "translationX", 0f,  dp2px(-66)).setDuration(200),
                ObjectAnimator.ofFloat(MenuView, "translationY", 0f,  dp2px(66)).setDuration(200),
                ObjectAnimator.ofFloat(MenuView, "Alpha", 0f, 1f).setDuration(200),

                ObjectAnimator.ofFloat(NextView, "translationX", 0f,  dp2px(-6)).setDuration(200),
                ObjectAnimator.ofFloat(NextView, "translationY", 0f,  dp2px(94)).setDuration(200),
                ObjectAnimator.ofFloat(NextView,"Alpha", 0f, 1f).setDuration(200)  );
        MenuViewOpenAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                HomeView.setLayerType(View.LAYER_TYPE_NONE,null);
                BackView.setLayerType(View.LAYER_TYPE_NONE,null);
                PreView.setLayerType(View.LAYER_TYPE_NONE,null);
                MenuView.setLayerType(View.LAYER_TYPE_NONE,null);
                NextView.setLayerType(View.LAYER_TYPE_NONE,null);
            }
        });
        // Only the right-side open sets an accelerating interpolator, and it is set on the shared
        // field.
        MenuViewOpenAnimatorSet.setInterpolator(new AccelerateInterpolator());
        MenuViewOpenAnimatorSet.start();
    }

    /**
     * Measures each child against the container's own specs and then lets LinearLayout measure
     * itself. The measured child sizes have little effect, since onLayout and closeMenu lay every
     * child out as a 56dp square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置选中时图标大小变大
    public final void switchToSelected(int whichView) {
        AnimatorSet AnimatorSet;
        // Keys are 1 home, 2 back, 3 previous, 4 next and 5 menu, and any other value does
        // nothing. Views are found by id in this subtree, not by child index.
        switch (whichView) {
            case 1: {
                // A key whose view is not found is ignored rather than throwing.
                ImageView homeImageView = findViewById(R.id.quick_ball_home_iv);
                if (homeImageView == null) {
                    break;
                }
                // The highlighted drawable is swapped in before the scale animation starts.
                homeImageView.setImageResource(R.drawable.icon_home1);
                AnimatorSet = new AnimatorSet();
                // Animates from the current scale to a fixed 1.1, so repeated calls never grow
                // beyond 1.1, and a call during an unfinished shrink continues smoothly from, say,
                // 1.04 instead of jumping. ObjectAnimator resolves ScaleX to setScaleX.
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(homeImageView, "ScaleX",homeImageView.getScaleX(), 1.1f).setDuration(200)
                        ,    ObjectAnimator.ofFloat(homeImageView, "ScaleY", homeImageView.getScaleY(), 1.1f).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 2: {
                ImageView backImageView = findViewById(R.id.quick_ball_back_iv);
                if (backImageView == null) {
                    break;
                }
                backImageView.setImageResource(R.drawable.icon_back1);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(backImageView, "ScaleX",backImageView.getScaleX(), 1.1f).setDuration(200)
                        ,    ObjectAnimator.ofFloat(backImageView, "ScaleY", backImageView.getScaleY(), 1.1f).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 3: {
                ImageView preImageView = findViewById(R.id.quick_ball_previous_iv);
                if (preImageView == null) {
                    break;
                }
                preImageView.setImageResource(R.drawable.icon_previous1);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(preImageView, "ScaleX",preImageView.getScaleX(), 1.1f).setDuration(200)
                        ,    ObjectAnimator.ofFloat(preImageView, "ScaleY", preImageView.getScaleY(), 1.1f).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 4: {
                ImageView nextImageView = findViewById(R.id.quick_ball_next_iv);
                if (nextImageView == null) {
                    break;
                }
                nextImageView.setImageResource(R.drawable.icon_next1);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(nextImageView, "ScaleX",nextImageView.getScaleX(), 1.1f).setDuration(200)
                        ,    ObjectAnimator.ofFloat(nextImageView, "ScaleY", nextImageView.getScaleY(), 1.1f).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 5: {
                ImageView menuImageView = findViewById(R.id.quick_ball_menu_iv);
                if (menuImageView == null) {
                    break;
                }
                menuImageView.setImageResource(R.drawable.icon_menu1);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(menuImageView, "ScaleX",menuImageView.getScaleX(), 1.1f).setDuration(200)
                        ,    ObjectAnimator.ofFloat(menuImageView, "ScaleY", menuImageView.getScaleY(), 1.1f).setDuration(200));
                AnimatorSet.start();
            }
            break;
        }
    }

    //设置没有进入时图标大小变回
    public final void switchToUnselected(int whichView) {
        AnimatorSet AnimatorSet;
        // Same keys as switchToSelected; this restores the plain drawable and scales the icon back
        // to 1.
        switch (whichView) {
            case 1:{
                ImageView homeImageView = findViewById(R.id.quick_ball_home_iv);
                if (homeImageView == null) {
                    break;
                }
                homeImageView.setImageResource(R.drawable.icon_home);
                AnimatorSet = new AnimatorSet();
                // The int 1 widens to 1f. Starting from the current scale lets a shrink interrupt
                // an unfinished grow smoothly, for example going from 1.07 back to 1.
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(homeImageView, "ScaleX",homeImageView.getScaleX(), 1).setDuration(200)
                        ,    ObjectAnimator.ofFloat(homeImageView, "ScaleY", homeImageView.getScaleY(), 1).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 2:{
                ImageView backImageView = findViewById(R.id.quick_ball_back_iv);
                if (backImageView == null) {
                    break;
                }
                backImageView.setImageResource(R.drawable.icon_back);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(backImageView, "ScaleX",backImageView.getScaleX(), 1).setDuration(200)
                        ,    ObjectAnimator.ofFloat(backImageView, "ScaleY", backImageView.getScaleY(), 1).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 3:{
                ImageView preImageView = findViewById(R.id.quick_ball_previous_iv);
                if (preImageView == null) {
                    break;
                }
                preImageView.setImageResource(R.drawable.icon_previous);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(preImageView, "ScaleX",preImageView.getScaleX(), 1).setDuration(200)
                        ,    ObjectAnimator.ofFloat(preImageView, "ScaleY", preImageView.getScaleY(), 1).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 4:{
                ImageView nextImageView = findViewById(R.id.quick_ball_next_iv);
                if (nextImageView == null) {
                    break;
                }
                nextImageView.setImageResource(R.drawable.icon_next);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(nextImageView, "ScaleX",nextImageView.getScaleX(), 1).setDuration(200)
                        ,    ObjectAnimator.ofFloat(nextImageView, "ScaleY", nextImageView.getScaleY(), 1).setDuration(200));
                AnimatorSet.start();
            }
            break;
            case 5:{
                ImageView menuImageView = findViewById(R.id.quick_ball_menu_iv);
                if (menuImageView == null) {
                    break;
                }
                menuImageView.setImageResource(R.drawable.icon_menu);
                AnimatorSet = new AnimatorSet();
                AnimatorSet.playTogether(ObjectAnimator.ofFloat(menuImageView, "ScaleX",menuImageView.getScaleX(), 1).setDuration(200)
                        ,    ObjectAnimator.ofFloat(menuImageView, "ScaleY", menuImageView.getScaleY(), 1).setDuration(200));
                AnimatorSet.start();
            }
            break;
        }
    }
}
