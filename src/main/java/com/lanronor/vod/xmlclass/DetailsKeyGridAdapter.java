/*
 * Shows a list of strings as a grid of fixed-size, centered, white single-line text cells with a
 * selector background. A null list becomes an empty list, so getCount is zero. Each getView call
 * builds a new TextView and ignores convertView.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronor.vod.R;

import java.util.Collections;
import java.util.List;

public class DetailsKeyGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public DetailsKeyGridAdapter(Context context, List<String> list) {
        this.context = context;
        if (list != null) {
            this.list = list;
        } else {
            // Collections.emptyList is immutable, which is fine because this adapter only reads
            // the list.
            this.list = Collections.emptyList();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView=new TextView(context);
        textView.setTextColor(Color.WHITE);
        // The size is in scaled pixels, the default unit of setTextSize.
        textView.setTextSize(20);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(3);
        textView.setText(list.get(position));
        // AbsListView.LayoutParams takes raw pixels, so each cell is 130 by 55 pixels whatever the
        // screen density.
        textView.setLayoutParams(new AbsListView.LayoutParams(130,55));
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.video_details_btn10_selector);
        return textView;
    }
}
