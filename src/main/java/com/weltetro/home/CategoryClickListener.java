/*
 * Switches the home screen to the clicked category.
 */
package com.weltetro.home;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {
    final HomeLayout homeLayout;

    CategoryClickListener(HomeLayout homeLayout) {
        this.homeLayout = homeLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's tag must be a String; it is used as the category key.
        homeLayout.activity.showCategory((String) view.getTag());
    }
}
