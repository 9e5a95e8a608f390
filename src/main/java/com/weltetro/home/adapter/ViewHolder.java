/*
 * Holds one video row's poster and name views, so they are looked up once per inflated row.
 */
package com.weltetro.home.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView poster;
    TextView name;
}
