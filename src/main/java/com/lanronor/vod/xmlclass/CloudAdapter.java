/*
 * Feeds a list view from a list of Video objects given through setCloudData, showing each one's
 * name and URL in rows inflated from the layout id passed to the constructor. getCount returns
 * zero until a list is set. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.ottxml.Video;

import java.util.List;

public class CloudAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	private Context mContext;
	private int layoutId;
	private List<Video> videolist = null;


	public CloudAdapter(Context context,int layout_id) {
		this.mContext = context;
		layoutId=layout_id;
	}

	/**
	 * Stores the list reference, not a copy, and does not call notifyDataSetChanged, so callers
	 * must do that after setting or changing the list.
	 */
	public void setCloudData(List<Video> list) {
		videolist = list;
	}
	

	@Override
	public int getCount() {
		return (videolist!=null)?videolist.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Every position gives 0 here and in getItemId.
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			viewHolder = new ViewHolder();
			convertView =mInflater.inflate(layoutId, parent,false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Relies on position being below the list size, which holds while getCount reflects the
		// same list.
		Video videoItem =  videolist.get(position);
		viewHolder.itemTitle = (TextView) convertView.findViewById(R.id.video_name);
		viewHolder.itemUrl = (TextView) convertView.findViewById(R.id.video_url);
		viewHolder.itemTitle.setText(videoItem.name);
		viewHolder.itemUrl.setText(videoItem.url);
		return convertView;
	}
	
	static class ViewHolder {
		TextView itemTitle;
        TextView itemUrl;
	}
}
