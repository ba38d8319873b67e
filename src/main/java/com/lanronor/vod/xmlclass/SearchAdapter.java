/*
 * Supplies list rows from search_item that show each SearchListItem's str text. A holder with the
 * TextView is created only when a row is inflated; after that, fresh and recycled rows both read
 * it from the view tag and set the text. setSearchList swaps the backing list without redrawing,
 * so notifyDataSetChanged must follow it.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanronor.vod.R;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	public List<SearchListItem> mList;
	private LayoutInflater mInflater;
	Context mContext;
	int currwidget;
	int requestnet = 0;

	public SearchAdapter(Context c, List<SearchListItem> list,
			Boolean internetpic) {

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

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.search_item, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.textview);

			convertView.setTag(viewHolder);

		}

		SearchListItem entity = mList.get(position);
		viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.textview.setText(entity.str);

		return convertView;
	}

	static class ViewHolder {
		TextView textview;
	}

	public void setSearchList(List<SearchListItem> list) {
		mList = list;
	}

	public void setCurrWidget(int setwidget) {
		currwidget = setwidget;

	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public void setRequestNet(int setrequestnet) {

		requestnet = setrequestnet;
	}

}
