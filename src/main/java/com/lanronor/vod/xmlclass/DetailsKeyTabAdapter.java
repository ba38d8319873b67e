/*
 * Turns a list of strings into buttons inflated from the juji_button layout, one per position,
 * each with a marquee ellipsis and the same selector background. A null list becomes an empty
 * list. setSelectedTab records a tab index and refreshes the views only when the index changes;
 * getView does not read that index.
 */
package com.lanronor.vod.xmlclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.lanronor.vod.R;

import java.util.Collections;
import java.util.List;

public class DetailsKeyTabAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Starts at 0, so setSelectedTab(0) on a new adapter changes nothing.
     */
    private int selectedTab;

    public DetailsKeyTabAdapter(Context context, List<String> list) {
        this.context = context;
        if (list == null) {
            this.list = Collections.emptyList();
        } else {
            this.list = list;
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

    @SuppressLint("ResourceAsColor")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, and getView returns the Button found inside rather than the
        // inflated root.
        View view = inflater.inflate(R.layout.juji_button, null);
        Button button = (Button) view.findViewById(R.id.juJiBtn);

        button.setBackgroundResource(R.drawable.video_details_btn10_selector);

        button.setSingleLine(true);
        button.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        button.setMarqueeRepeatLimit(3);

		// With getCount equal to the list size, positions passed in are always in range.
		if (list.size() > position) {
			button.setText(list.get(position));
		}
        return button;
    }

    public void setSelectedTab(int selectedTab) {
        // Example: calling with 2 twice refreshes the views only on the first call.
        if (selectedTab != this.selectedTab) {
            this.selectedTab = selectedTab;
            notifyDataSetChanged();
        }
    }
}
