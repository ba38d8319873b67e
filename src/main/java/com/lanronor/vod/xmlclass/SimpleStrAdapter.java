/*
 * Supplies rows for SimpleString entries from a layout chosen by the caller. Status 2 gives white
 * text plus a highlight background, channel_select_on when the layout is channellistitem and
 * listview_select_on otherwise. Status 1 gives white text, and any other value restores the
 * default text colour and removes the background. setPosterList swaps the list without redrawing.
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

public class SimpleStrAdapter extends BaseAdapter {

	public List<SimpleString> mList;
	private LayoutInflater mInflater;
	Context mContext;
	int currwidget;
	Boolean mInternetpic;
	int mlayout;

	public SimpleStrAdapter(Context c, List<SimpleString> list,
			Boolean internetpic, int layout) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		mInternetpic = internetpic;
		mlayout = layout;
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
		ViewHolder viewHolder;
		final SimpleString entity;
		if (convertView == null) {


			// mlayout is inflated as given, so every layout passed in needs a TextView with id
			// textview, or findViewById returns null and setText fails.
			convertView = mInflater.inflate(mlayout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.textview);

			convertView.setTag(viewHolder);

			entity = mList.get(position);
			viewHolder.textview.setText(entity.str);
			// Status 1 changes only the text colour; a recycled view also loses a status-2 background.
			if (entity.status==1)
				viewHolder.textview.setTextColor(Color.WHITE);
			else if (entity.status==2){
				viewHolder.textview.setTextColor(Color.WHITE);
				if (mlayout==R.layout.channellistitem)
					viewHolder.textview
					.setBackgroundResource(R.drawable.channel_select_on);
				else
					viewHolder.textview
					.setBackgroundResource(R.drawable.listview_select_on);
			}
			else {
				viewHolder.textview.setTextColor(mContext.getResources().getColor(R.color.textdefaultcolor));
				viewHolder.textview.setBackgroundDrawable(null);
			}

		} else {

			// The holder's TextView is replaced by a fresh lookup before the status styling below
			// runs.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.textview);
			final SimpleString entity2 = mList.get(position);
			viewHolder.textview.setText(entity2.str);	
			
			if (entity2.status==1){
				viewHolder.textview.setTextColor(Color.WHITE);
				viewHolder.textview.setBackgroundDrawable(null);
			}
			else if (entity2.status==2){
				viewHolder.textview.setTextColor(Color.WHITE);
				if (mlayout==R.layout.channellistitem)
					viewHolder.textview
					.setBackgroundResource(R.drawable.channel_select_on);
				else
					viewHolder.textview
					.setBackgroundResource(R.drawable.listview_select_on);
			}
			else {
				viewHolder.textview.setTextColor(mContext.getResources().getColor(R.color.textdefaultcolor));
				viewHolder.textview.setBackgroundDrawable(null);
			}


		}


		return convertView;
	}


	static class ViewHolder {
		TextView textview;
	}

	public void setPosterList(List<SimpleString> list) {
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
}
