/*
 * Binds a list of MatchData to football list rows, one row per match. It shows both team names and
 * logos, the league title, the channel and a score. Rows are reused through a ViewHolder stored as
 * each view's tag. Logos load through ImageLoader with one shared option set.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lanronor.vod.R;

import java.util.ArrayList;

public class MatchAdapter extends BaseAdapter {

	private ArrayList<MatchData> dataList = null;
	ViewHolder holder = null;
	private Context mContext = null;
	private DisplayImageOptions options = null;
	private MatchData scheduleData = null;
	private Typeface tf = null;

	/**
	 * Holds the caller's list object itself, so matches added to that list later show up after
	 * notifyDataSetChanged. The font asset is loaded once here and used for every score view.
	 */
	public MatchAdapter(Context context, ArrayList<MatchData> list) {

		dataList = list;
		mContext = context;
		tf = Typeface.createFromAsset(mContext.getAssets(), "fonts/silom.ttf");
		// The default logo stands in while loading, for an empty address and on failure; images
		// are cached in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_logo)
				.showImageForEmptyUri(R.drawable.default_logo)
				.showImageOnFail(R.drawable.default_logo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	/**
	 * holder is a field reused for each call; only the tag of the view being bound decides which
	 * row's views get written.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries its holder, so the lookups and font setup below run only
		// for newly inflated rows.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.qm_football_list_item, null);
			holder = new ViewHolder();

			holder.tv_league_home_name = (TextView) convertView
					.findViewById(R.id.tv_league_home_name);
			holder.iv_league_home_logo = (ImageView) convertView
					.findViewById(R.id.iv_league_home_logo);
			holder.tv_league_away_name = (TextView) convertView
					.findViewById(R.id.tv_league_away_name);
			holder.iv_league_away_logo = (ImageView) convertView
					.findViewById(R.id.iv_league_away_logo);
			holder.tv_league_title = (TextView) convertView
					.findViewById(R.id.tv_league_title);
			holder.tv_league_score = (TextView) convertView
					.findViewById(R.id.tv_league_score);
			holder.tv_league_score.setTypeface(tf);
			holder.tv_league_des = (TextView) convertView
					.findViewById(R.id.tv_league_des);
			convertView.setTag(holder);
		}
		scheduleData = dataList.get(position);
		holder.tv_league_home_name.setText(scheduleData.getHome());
		holder.tv_league_away_name.setText(scheduleData.getAway());
		holder.tv_league_des.setText(scheduleData.getChannel());
		holder.tv_league_title.setText(scheduleData.getLeague_name());
		// When the score equals the time, the text is cut at its last ':', so "20:45:00" shows as
		// "20:45". This needs a ':' in the value.
		if (scheduleData.getScore().equals(scheduleData.getTime())) {
			holder.tv_league_score.setText(scheduleData.getScore().substring(0,
					scheduleData.getScore().lastIndexOf(":")));
		} else {
			holder.tv_league_score.setText(scheduleData.getScore());
		}
		// Each call starts a logo load for the bound row, so a recycled row gets the logos of its
		// new match.
		ImageLoader.getInstance().displayImage(scheduleData.getAway_logo(),
				holder.iv_league_away_logo, options);
		ImageLoader.getInstance().displayImage(scheduleData.getHome_logo(),
				holder.iv_league_home_logo, options);

		return convertView;
	}

	/**
	 * Caches one row's child views so getView skips findViewById on reuse.
	 */
	static class ViewHolder {

		private TextView tv_league_home_name = null;// 主队文字
		private ImageView iv_league_home_logo = null;// 主队logo
		private TextView tv_league_away_name = null;// 客队文字
		private ImageView iv_league_away_logo = null;// 客队logo
		private TextView tv_league_title = null;// 赛事标题
		private TextView tv_league_des = null;// 赛事描述
		private TextView tv_league_score = null;// 赛事分数

	}

}
