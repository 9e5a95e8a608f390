/*
 * Binds VideoInfo items to rows that show a poster image and a name. Each row's child views are
 * cached in a ViewHolder stored as the row's tag, so a recycled row skips the findViewById
 * lookups. The poster at position 0 gets a short scale-up animation. Every other row has its scale
 * reset to 1, because a recycled view may still carry the enlarged scale.
 */
package com.weltetro.home.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltetro.R;
import com.weltetro.helper.ImageDisplayHelper;
import com.weltetro.home.HomeActivity;
import com.weltetro.model.VideoInfo;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
    private HomeActivity activity;
    private LayoutInflater inflater;
    private ArrayList items = new ArrayList();

    public VideoAdapter(HomeActivity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Animates scaleX and scaleY together from the view's current scale to the given targets over
     * 200 ms, on an accelerating curve. For example, 1.0 to 1.04 grows the poster by 4 percent.
     */
    private void animateScale(View view, float x, float y) {
        AnimatorSet animator = new AnimatorSet();
        ObjectAnimator animator_x = ObjectAnimator.ofFloat(view, "scaleX", x);
        animator_x.setDuration(200);
        ObjectAnimator animator_y = ObjectAnimator.ofFloat(view, "scaleY", y);
        animator_y.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.playTogether(animator_x, animator_y);
        animator.start();
    }

    @Override
    public int getCount() {
        return this.items.size();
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
        // A convertView passed in is taken to be one this adapter inflated, so its tag is expected
        // to be a ViewHolder.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.videoitem, null);

            holder = new ViewHolder();
            holder.poster = (ImageView)convertView.findViewById(R.id.video_poster);
            holder.name = (TextView)convertView.findViewById(R.id.video_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Elements must be VideoInfo or this cast throws. Loading the poster image is handed to
        // ImageDisplayHelper along with the target view.
        VideoInfo item = (VideoInfo)items.get(position);
        //set data
        holder.name.setText(item.getName());
        ImageDisplayHelper.display(item.getImageUrl(), holder.poster);

        // Only the first item is enlarged, and this runs every time its row is bound. A recycled
        // row bound to another item gets its normal size back.
        if (position == 0) {
            animateScale(holder.poster, 1.04F, 1.04F);
        } else {
            holder.poster.setScaleX(1.0F);
            holder.poster.setScaleY(1.0F);
        }
        return convertView;
    }

}
