/*
 * Supplies grid cells for the Video_Data list it shares with MatchVideoActivity, so it sees each
 * change to that list at once. Each cell shows a clip title and a thumbnail loaded through the
 * Universal Image Loader singleton. Recycled cells reuse their looked-up child views through a
 * ViewHolder stored in the view tag.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanronor.vod.R;
import com.lanronor.vod.view.BulletinView;

import java.util.ArrayList;

public class MatchVideoAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; the activity appends to it and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<Video_Data> dataList = null;

	private LayoutInflater mInflater = null;

	private DisplayImageOptions options = null;

	public MatchVideoAdapter(Context context, ArrayList<Video_Data> dataList) {
		this.dataList = dataList;
		this.mInflater = LayoutInflater.from(context);
		// bt_focus is shown while loading, for an empty URI and on failure. Bitmaps are cached in
		// memory and on disc as RGB_565, which uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.bt_focus)
				.showImageForEmptyUri(R.drawable.bt_focus)
				.showImageOnFail(R.drawable.bt_focus).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the Video_Data; callers read the list directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A recycled view already carries its ViewHolder, so findViewById runs only for newly
		// inflated cells.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.qm_match_video_item, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_video_thumb = (ImageView) convertView
					.findViewById(R.id.iv_video_thumb);
			viewHolder.tv_video_title = (BulletinView) convertView
					.findViewById(R.id.tv_video_title);
			viewHolder.rl_video = convertView.findViewById(R.id.rl_video);
			convertView.setTag(viewHolder);
		}
	
		viewHolder.tv_video_title.setText(dataList.get(position).getTitle());

		
		// Loading runs on every bind, so a recycled cell's old thumbnail is replaced by this
		// item's image.
		ImageLoader.getInstance().displayImage(
				dataList.get(position).getThumb_img(),
				viewHolder.iv_video_thumb, options);
		return convertView;
	}

	static class ViewHolder {

		private ImageView iv_video_thumb;

		private BulletinView tv_video_title;

		private View rl_video;

	}

}
