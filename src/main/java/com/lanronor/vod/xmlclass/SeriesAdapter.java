/*
 * Supplies views from series_item for SeriesItem entries, showing each name and styling it by the
 * entry's status field. No holder is kept, so the TextView is looked up on every call.
 * setSelectedTab records a position and redraws only when it changes; the styling itself still
 * comes from each item's status.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronor.vod.R;

import java.util.List;

public class SeriesAdapter extends BaseAdapter {

	public List<SeriesItem> mList;
	private LayoutInflater mInflater;
	Context mContext;
	int currwidget;
	int handlerlabel = 0;

	private int mSelectedTab;

	public SeriesAdapter(Context c, List<SeriesItem> list) {

		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		mList = list;

	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final TextView textview ;
		SeriesItem entity;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.series_item, null, false);

		}
		
		entity = mList.get(position);
		
		textview = (TextView)convertView.findViewById(R.id.textview);
		textview.setText(entity.name);
		// Status 1 gets the select background and white text; any other value gets the off
		// background and the default gallery colour. Both branches set colour and background, so a
		// recycled view keeps no earlier style.
		if (entity.status==1){
			textview.setTextColor(Color.WHITE);
			convertView.setBackgroundResource(R.drawable.intro_btn_select);
		}else{
			convertView.setBackgroundResource(R.drawable.intro_btn_off);
			textview.setTextColor(mContext.getResources().getColor(R.color.gallerytextdefaultcolor));
		}

		return convertView;

	}

	public void setGalleryList(List<SeriesItem> list) {
		mList = list;
	}

	public void setCurrWidget(int setwidget) {
		currwidget = setwidget;
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setVisible() {
		notifyDataSetChanged();
	}

	public void setSelectedTab(int position) {
		  if (position != mSelectedTab) {
	            mSelectedTab = position;
	            notifyDataSetChanged();
	        }
	}

}
