package com.weltetro.home;

import android.view.View;
import android.widget.AdapterView;

import com.weltetro.R;

class VideoGridSelectionListener implements AdapterView.OnItemSelectedListener {
    final HomeLayout homeLayout;

    VideoGridSelectionListener(HomeLayout homeLayout) {
        this.homeLayout = homeLayout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Shrinks the previous poster only when the selection moved.
        if (homeLayout.selectedIndex != position && homeLayout.videoGrid.getChildAt(homeLayout.selectedIndex) != null) {
            homeLayout.resetScale(homeLayout.videoGrid.getChildAt(homeLayout.selectedIndex)
                    .findViewById(R.id.video_poster));
        }
        if (view != null) {
            homeLayout.scaleView(view.findViewById(R.id.video_poster),
                    1.04F, 1.04F);
        }
        // Converts the position to an index among visible children, e.g. position 7 with first
        // visible 4 gives 3. If the difference is negative, the raw position is kept.
        homeLayout.selectedIndex = position - homeLayout.videoGrid.getFirstVisiblePosition() >= 0
                ? position - homeLayout.videoGrid.getFirstVisiblePosition() : position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
