/*
 * Shows the grid's focus highlighter when the grid gains focus and, on losing it, hides the
 * highlighter and shrinks the selected poster back to normal size.
 */
package com.weltetro.home;

import android.view.View;

import com.weltetro.R;

class VideoGridFocusListener implements View.OnFocusChangeListener {
    final HomeLayout homeLayout;

    VideoGridFocusListener(HomeLayout homeLayout) {
        this.homeLayout = homeLayout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            homeLayout.focusHighlighter.hide();
            // selectedIndex is a visible-child index; getChildAt returns null when no such child
            // exists, e.g. when the grid is empty.
            if (homeLayout.videoGrid.getChildAt(homeLayout.selectedIndex) != null) {
                homeLayout.resetScale(homeLayout.videoGrid.getChildAt(homeLayout.selectedIndex)
                        .findViewById(R.id.video_poster));
            }
        } else {
            if (homeLayout.videoGrid != null && homeLayout.videoGrid.getChildCount() > 0) {
                homeLayout.focusHighlighter.show();
            }
        }
    }
}
