/*
 * Loads the category titles and each category's video list off the main thread, then shows the
 * first category. Results go into the activity's fields, and progress is signalled to the activity
 * by handler messages.
 */
package com.weltetro.home;

import android.os.AsyncTask;
import android.view.View;

import com.weltetro.helper.RemoteContentLoader;
import com.weltetro.model.TitleInfo;

/**
 * 加载远程视频列表
 *
 */
class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {
    final HomeActivity activity;

    LoadCategoriesTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.categories = RemoteContentLoader.fetchTitles();
        if (activity.categories == null || activity.categories.size() == 0) {
            activity.handler.sendEmptyMessage(10001);
        } else {
            // Sent first, so the handler installs the category list before any video list has
            // loaded.
            activity.handler.sendEmptyMessage(10002);
            // Fetches run one after another; a repeated category name keeps only the last list
            // fetched.
            for (int i = 0; i < activity.categories.size(); i++) {
                activity.categoryMap.put(((TitleInfo) activity.categories.get(i)).getName(), RemoteContentLoader.fetchVideos(((TitleInfo) activity.categories.get(i)).getUrl()));
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The first category is shown only after all lists are fetched; on failure the loading
        // view stays visible. Nothing is shown once the activity is destroyed.
        if (!activity.isDestroyed() && activity.categories != null && activity.categories.size() > 0) {
            activity.layout.getLoadingView().setVisibility(View.GONE);
            activity.showCategory(((TitleInfo) activity.categories.get(0)).getName());
        }
        super.onPostExecute(aVoid);
    }

}
