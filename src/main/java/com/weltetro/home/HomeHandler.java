/*
 * Handles the home screen's messages: a self-repeating one-second tick, showing a loading dialog
 * when category loading fails, and installing the category list once it loads.
 */
package com.weltetro.home;

import android.os.Handler;
import android.os.Message;

import com.weltetro.common.ui.LoadingDialog;
import com.weltetro.home.adapter.CategoryAdapter;

class HomeHandler extends Handler {
    final HomeActivity activity;

    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Load results that arrive after the activity is destroyed are dropped.
        if (activity.isDestroyed()) {
            return;
        }
        if (msg.what == 10000) {                // 每秒重发一次
            // Each tick schedules the next, so the chain runs until onDestroy or onResume removes
            // it.
            activity.handler.sendEmptyMessageDelayed(10000, 1000L);
        } else if (msg.what == 10001) {         // 分类加载失败
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.show();
        } else if (msg.what == 10002) {         // 分类加载完成
            // Builds the list adapter from the titles the loading task stored in categories.
            activity.categoryAdapter = new CategoryAdapter(activity, activity.categories);
            activity.layout.getCategoryList().setAdapter(activity.categoryAdapter);
        }
    }
}
