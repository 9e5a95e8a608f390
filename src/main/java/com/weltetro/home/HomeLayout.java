/*
 * Finds the home screen's views, installs an animated focus highlighter as the grid's selector,
 * and wires the grid and category listeners. It also holds the state those listeners share: the
 * shown category's videos, the selected child index and the last enlarge animation. scaleView
 * enlarges a poster and resetScale restores it, first cancelling an enlarge still running so the
 * two do not fight over the scale.
 */
package com.weltetro.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetro.R;
import com.weltetro.common.ui.AnimatedDrawable;
import com.weltetro.model.VideoInfo;

import java.util.ArrayList;

public class HomeLayout {
    private static final String TAG = HomeLayout.class.getSimpleName();
    HomeActivity activity;
    // 视频分类按钮
    private ListView categoryList;
    // 视频列表
    GridView videoGrid;

    private TextView titleText;
    // 加载视频中
    private LinearLayout loadingView;
    /**
     * Replaced by setVideos from HomeActivity.showCategory; VideoGridClickListener indexes it by
     * grid position, so it must match the grid adapter's list.
     */
    ArrayList<VideoInfo> videos = new ArrayList<VideoInfo>();
    /**
     * Index among the grid's visible children, not an adapter position; getChildAt is called with
     * it.
     */
    int selectedIndex = 0;

    AnimatedDrawable focusHighlighter;
    /**
     * Only the last enlarge animation is kept, which resetScale may cancel.
     */
    private AnimatorSet scaleAnimator;

    public HomeLayout(HomeActivity activity) {
        this.activity = activity;
        // Views must be found before listeners are attached to them; reversed, bindListeners would
        // dereference null fields.
        initViews();
        bindListeners();
    }

    void resetScale(View view) {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            // 正在执行放大动画
            scaleAnimator.cancel();
            Log.i(TAG, "scalSmall. setBig.isRunning() = "
                    + scaleAnimator.isRunning());
        }
        AnimatorSet shrinkAnimator = new AnimatorSet();
        // View执行缩放动画
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                1f);
        xAnimator.setDuration(200);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                1);
        yAnimator.setDuration(200);
        shrinkAnimator.setInterpolator(new AccelerateInterpolator());
        shrinkAnimator.playTogether(xAnimator, yAnimator);
        shrinkAnimator.start();
    }

    /**
     * Enlarges the view to the given factors over 200 ms with acceleration, e.g. 1.04 makes a
     * 200-pixel-wide poster about 208 pixels wide.
     */
    final void scaleView(View view, float scale_x, float scale_y) {
        scaleAnimator = new AnimatorSet();
        // View执行缩放动画
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(view, "scaleX",
                scale_x);
        xAnimator.setDuration(200);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "scaleY",
                scale_y);
        yAnimator.setDuration(200);
        scaleAnimator.setInterpolator(new AccelerateInterpolator());
        scaleAnimator.playTogether(xAnimator, yAnimator);
        scaleAnimator.start();
    }

    private void initViews() {
        Log.i(TAG, "initView");
        categoryList = (ListView) activity.findViewById(R.id.category);
        videoGrid = (GridView) activity.findViewById(R.id.videolist);
        titleText = (TextView) (activity.findViewById(R.id.category_title));
        loadingView = (LinearLayout) activity.findViewById(R.id.loading);
        View selectorView = activity.findViewById(R.id.selector2);
        // Built from the overlay view, the grid's current selector and the focus size dimensions,
        // then set back as the grid's selector.
        focusHighlighter = new AnimatedDrawable(selectorView,
                videoGrid.getSelector(),
                (int) (activity.getResources().getDimension(R.dimen.grid_holder_focus_width)),
                (int) (activity.getResources().getDimension(R.dimen.grid_holder_focus_height)));
        focusHighlighter.setOffsetX(8);
        focusHighlighter.setOffsetY(14);
        videoGrid.setSelector(focusHighlighter);
    }

    /**
     * Focus and selection drive the highlighter and poster scale; clicks open the player or switch
     * categories.
     */
    private void bindListeners() {
        videoGrid.setOnFocusChangeListener(new VideoGridFocusListener(this));
        videoGrid.setOnItemSelectedListener(new VideoGridSelectionListener(this));
        videoGrid.setOnItemClickListener(new VideoGridClickListener(this));
        categoryList.setOnItemClickListener(new CategoryClickListener(this));
    }

    public GridView getVideoGrid() {
        return videoGrid;
    }

    public void setVideos(ArrayList<VideoInfo> videolist) {
        this.videos = videolist;
    }

    public ListView getCategoryList() {
        return categoryList;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public LinearLayout getLoadingView() {
        return loadingView;
    }
}
