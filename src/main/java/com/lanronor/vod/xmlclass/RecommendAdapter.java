/*
 * Supplies rows for GridPosterItem recommendations, each inflated from
 * video_details_recommend_item with a name and a poster. When an item has an image link, getView
 * first looks in Constant.getPicPath() for a file named by getEnd and decodes it with
 * BitmapFactory. It shows the jmedia drawable if the file is absent or cannot be decoded. The link
 * is then also passed to a FinalBitmap loader set up with 7 threads and a 3 MB disk cache.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Constant;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RecommendAdapter extends BaseAdapter {
	public List<GridPosterItem> mList;
	private LayoutInflater mInflater;
	Context mContext;
	int currwidget;
	Boolean mInternetpic;
	private FinalBitmap finalBitmap;
	int requestnet = 0;
	long timeTest = 0;

	public RecommendAdapter(Context c, List<GridPosterItem> list,
			Boolean internetpic, Handler getImgHandler) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		mInternetpic = internetpic;
		finalBitmap = FinalBitmap.create(c);
		finalBitmap.configLoadingImage(R.drawable.jmedia);
		finalBitmap.configLoadfailImage(R.drawable.jmedia);
		finalBitmap.configBitmapLoadThreadSize(7);
		finalBitmap.configDiskCachePath(c.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 3);
		finalBitmap.configRecycleImmediately(true);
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

	/**
	 * Fresh and recycled rows run the same name and local-file steps; only the holder creation
	 * differs.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		final GridPosterItem entity;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.video_details_recommend_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.frame = (FrameLayout) convertView
					.findViewById(R.id.details_poster_frame);
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.details_recommend_name);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.details_recommend_poster);

			convertView.setTag(viewHolder);

			entity = mList.get(position);
			viewHolder.textview.setText(entity.name);

			if (entity.imglink != null) {
				String realFileAddr = Constant.getPicPath() + getEnd(entity.imglink);

				File file = new File(realFileAddr);
				if (!file.exists()) {
					viewHolder.image.setImageResource(R.drawable.jmedia);
				} else {
					// decodeFile yields null rather than throwing for data it cannot decode, which
					// is why the placeholder fallback follows.
					Bitmap bitmap = BitmapFactory.decodeFile(realFileAddr);
					if (bitmap != null) {
						viewHolder.image.setImageBitmap(bitmap);
					} else {
						viewHolder.image.setImageResource(R.drawable.jmedia);
					}
				}

			}

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
			entity = mList.get(position);
			viewHolder.textview.setText(entity.name);

			
			if (entity.imglink != null) {
				String realFileAddr = Constant.getPicPath()
						+ getEnd(entity.imglink);

				File file = new File(realFileAddr);
				if (!file.exists()) {
					viewHolder.image.setImageResource(R.drawable.jmedia);
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(realFileAddr);
					if (bitmap != null) {
						viewHolder.image.setImageBitmap(bitmap);
					} else {
						viewHolder.image.setImageResource(R.drawable.jmedia);
					}
				}

			}

		}

		// Covers null links, which skip the local lookup above, and empty ones.
		if (entity.imglink == null || entity.imglink.isEmpty()) {

			viewHolder.image.setImageResource(R.drawable.jmedia);
		}

		finalBitmap.display(viewHolder.image, entity.imglink);



		return convertView;
	}

	/**
	 * The frame, name and poster views are found once per inflated row and reused through the view
	 * tag.
	 */
	static class ViewHolder {
		TextView textview;
		ImageView refimg;
		FrameLayout frame;
		ImageView image;
	}

	public void setPosterList(List<GridPosterItem> list) {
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

	public void setVisible() {
		notifyDataSetChanged();
	}

	
	String getEnd(String url) {
		if (url.equals(""))
			return null;
		String end;
		String[] parts = url.split("/");
		if (parts[parts.length - 1].equals(""))
			return null;
		boolean hasDot = parts[parts.length - 1].contains(".");

		if (hasDot == false)
			end = parts[parts.length - 2] + parts[parts.length - 1] + hasDot;
		else
			end = parts[parts.length - 2] + parts[parts.length - 1];

		return end;
	}
}
