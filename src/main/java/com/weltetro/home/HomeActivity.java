/*
 * Home screen listing video categories and the videos of the chosen one. onCreate builds the
 * layout, then starts a background load that fills categories and categoryMap and messages the
 * handler; the first category is shown once that load ends. showCategory swaps in a category's
 * list, and a handler message repeats each second while resumed.
 */
package com.weltetro.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.weltetro.R;
import com.weltetro.common.ui.LoadingDialog;
import com.weltetro.helper.BaseActivity;
import com.weltetro.home.adapter.CategoryAdapter;
import com.weltetro.home.adapter.VideoAdapter;
import com.weltetro.model.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表
 *
 */
public class HomeActivity extends BaseActivity {
    private static final String TAG = HomeActivity.class.getSimpleName();

    HomeLayout layout;
    private VideoAdapter videoAdapter;
    CategoryAdapter categoryAdapter;
    /**
     * Written by the loading task on a background thread, keyed by category name, while the UI
     * thread may read it.
     */
    Map categoryMap = Collections.synchronizedMap(new HashMap<>());
    ArrayList categories = new ArrayList<>();

    @SuppressLint({"HandlerLeak", "SimpleDateFormat"})
    Handler handler = new HomeHandler(this);

    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        layout = new HomeLayout(this);
        loadCategories();
    }

    private void loadCategories() {
        new LoadCategoriesTask(this).execute();
    }

    public void showCategory(String category) {
        // The same list goes to the adapter and to the layout, so a grid position also indexes the
        // layout's list when a video is clicked.
        videoAdapter = new VideoAdapter(this, (ArrayList<VideoInfo>) categoryMap.get(category));
        layout.setVideos((ArrayList<VideoInfo>) categoryMap.get(category));
        layout.getVideoGrid().setAdapter(videoAdapter);
        layout.getTitleText().setText(category);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        handler.removeMessages(10000);
        // A loading dialog still open closes with the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    // 重新开始每秒一次的定时消息
    @Override
    protected void onResume() {
        // Removing first keeps only one repeating chain even after several resumes.
        handler.removeMessages(10000);
        handler.sendEmptyMessage(10000);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
