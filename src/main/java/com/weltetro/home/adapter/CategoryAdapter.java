/*
 * Supplies a list widget with one text row per TitleInfo in the given list, showing its name. Rows
 * handed back by the widget are reused instead of inflated again. Each row is tagged with the name
 * it shows, so the name can be read back from the view.
 */
package com.weltetro.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltetro.R;
import com.weltetro.home.HomeActivity;
import com.weltetro.model.TitleInfo;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter {
    private static final String TAG = CategoryAdapter.class.getSimpleName();
    private HomeActivity activity;
    private ArrayList items = new ArrayList();
    private LayoutInflater inflater;

    /**
     * The caller's list is stored by reference, so getCount and getView read that same list.
     */
    public CategoryAdapter(HomeActivity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(this.activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cv = null;
        if (convertView == null) {
            cv = inflater.inflate(R.layout.category_txt, null);
        } else {
            cv = convertView;
        }
        // Elements must be TitleInfo or this cast throws. The inflated layout's root must be a
        // TextView, because the whole row is cast to one.
        String name = ((TitleInfo)items.get(position)).getName();
        ((TextView)cv).setText(name);
        cv.setTag(name);
        return cv;
    }

}
