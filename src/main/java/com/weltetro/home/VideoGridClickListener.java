/*
 * Opens the player screen for a clicked video, handing the video over through the application
 * object instead of intent extras.
 */
package com.weltetro.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltetro.MyApplication;
import com.weltetro.player.VideoPlayerActivity;

class VideoGridClickListener implements AdapterView.OnItemClickListener {
    final HomeLayout homeLayout;

    VideoGridClickListener(HomeLayout homeLayout) {
        this.homeLayout = homeLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the layout's videos, which showCategory set to the grid adapter's
        // list.
        Intent intent = new Intent(homeLayout.activity, VideoPlayerActivity.class);
        ((MyApplication) homeLayout.activity.getApplication()).setVideo(homeLayout.videos.get(position));
        homeLayout.activity.startActivity(intent);
    }
}
