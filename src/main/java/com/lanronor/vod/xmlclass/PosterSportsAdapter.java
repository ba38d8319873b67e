/*
 * Supplies grid cells for GridPosterItem entries: each cell from sportposter_item shows the name,
 * and its poster loads through FinalBitmap, with jmedia shown while loading or on failure. It also
 * keeps a multi-selection of positions, which changData toggles, chooseAll fills and
 * getSlectPositions returns sorted; slectPositions starts null, so setChoiceMode(true) or
 * chooseAll must run first. removeCache trims the picture directory to its newest 60 files.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PosterSportsAdapter extends BaseAdapter {
	public List<GridPosterItem> mList;
	private LayoutInflater mInflater;
	Context mContext;
	int currwidget;
	Boolean mInternetpic;
	private FinalBitmap finalBitmap;
	int requestnet = 0;
	long timeTest = 0;

	private ArrayList<Integer> slectPositions;
	private boolean multiChoose = false;


	public PosterSportsAdapter(Context c, List<GridPosterItem> list,
			Boolean internetpic, Handler getImgHandler, int oldimg) {
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		mInternetpic = internetpic;
		// The loader gets up to 12 load threads and a 3 MB disk cache in the app's private files
		// directory.
		finalBitmap = FinalBitmap.create(c);
		finalBitmap.configLoadingImage(R.drawable.jmedia);
		finalBitmap.configLoadfailImage(R.drawable.jmedia);
		finalBitmap.configBitmapLoadThreadSize(12);
		finalBitmap.configDiskCachePath(c.getFilesDir().toString());
		finalBitmap.configDiskCacheSize(1024 * 1024 * 3);
		finalBitmap.configRecycleImmediately(true);
	}

	/**
	 * Sorting oldest first lets the loop delete all but the newest 60: 75 files give counttemp 15,
	 * so the 15 oldest go. A null listing, or 60 or fewer files, leaves the directory alone, and
	 * true is returned either way.
	 */
	public boolean removeCache() {
		File dir = new File(Constant.getPicPath());
		File[] subFile = dir.listFiles();
		if (subFile == null || subFile.length <= 60) {
			return true;
		}

		Arrays.sort(subFile, new FileLastModifSort());

		int counttemp = subFile.length - 60;
		for (int i = 0; i < counttemp; i++) {
			subFile[i].delete();

		}

		return true;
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
		final GridPosterItem entity = mList.get(position);
		ViewHolder viewHolder = null;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sportposter_item, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.textview = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.sport_image);

			
			
			convertView.setTag(viewHolder);

			viewHolder.textview.setText(entity.name);
			setVideoInfo(entity);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textview.setText(entity.name);
			setVideoInfo(entity);
			if(slectPositions!=null)
			{
				if (slectPositions.contains(position))
				{
	
				} 
			}
			

		}

		if (entity.imglink == null || entity.imglink.isEmpty()) {

			viewHolder.image.setImageResource(R.drawable.jmedia);
		}

		finalBitmap.display(viewHolder.image, entity.imglink);



		return convertView;
	}

	/**
	 * Puts the oldest files first; it returns -1, 0 or 1 instead of subtracting, so the long
	 * timestamps cannot overflow an int result.
	 */
	private class FileLastModifSort implements Comparator<File> {
		public int compare(File file1, File file2) {
			if (file1.lastModified() > file2.lastModified()) {
				return 1;
			} else if (file1.lastModified() == file2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

	}

	static class ViewHolder {
		TextView textview;
		TextView date;
		TextView time;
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


	public static String getEnd(String url) {
		String end = "";
		try {
			String[] parts = url.split("/");
			boolean hasDot = parts[parts.length - 1].contains(".");

			if (hasDot == false)
				end = parts[parts.length - 2] + parts[parts.length - 1] + hasDot;
			else
				end = parts[parts.length - 2] + parts[parts.length - 1];

		} catch (Exception e) {

		}
		return end;
	}

	/**
	 * Does nothing outside multi-choice mode. The Integer parameter makes remove resolve to
	 * remove(Object), so it removes the value rather than the element at that index; nothing is
	 * redrawn here.
	 */
	public void changData(Integer position) {

		if (!multiChoose) {
			return;
		}
		if (!slectPositions.contains(position)) {
			slectPositions.add(position);
			Log.w("0000", "000000000000000000000");
		} else {
			slectPositions.remove(position);
			Log.w("11111", "1111111111111");
		}

	}

	public void chooseAll() {

		slectPositions = new ArrayList<Integer>();
		for (int i = 0; i < mList.size(); i++) {
			slectPositions.add(i);
		}
		notifyDataSetChanged();
	}

	/**
	 * Switching on starts an empty selection and drops any earlier one; switching off clears the
	 * list and redraws, so the list must already exist.
	 */
	public void setChoiceMode(boolean choiceMode) {
		multiChoose = choiceMode;
		if (multiChoose == true) {
			slectPositions = new ArrayList<Integer>();
		} else {
			Log.i("dddddddddddddddd", "dddddddddddddddddddd");
			slectPositions.clear();
			notifyDataSetChanged();
		}
	}

	public boolean getChoiceMode() {
		return multiChoose;
	}

	public int getAllCheckedCount() {
		return slectPositions.size();
	}

	public ArrayList<Integer> getSlectPositions() {
		slectPositions = insertSort(slectPositions);
		return slectPositions;
	}

	/**
	 * Sorts ascending in place by insertion and returns the same list: [3,1,2] becomes [1,3,2],
	 * then [1,2,3].
	 */
	public static ArrayList<Integer> insertSort(ArrayList<Integer> list) {
		int j;
		int len, temp;

		len = list.size();

		for (int i = 1; i < len; i++) {
			for (j = i; j > 0 && list.get(j) < list.get(j - 1); --j) {
				temp = list.get(j - 1);
				list.set(j - 1, list.get(j));
				list.set(j, temp);
			}
		}
		return list;

	}

	/**
	 * Null, "0" or empty hides the view; any other text must parse as a double, or parseDouble
	 * throws. With SERVICETYPE 1, "85" shows "8.5" on osd_scores, since the raw 85 is not below
	 * 50.
	 */
	private void SetScoreImage(String ScoreStr, TextView tv) {
		if (ScoreStr == null || ScoreStr.equals("0")) {
			tv.setVisibility(View.GONE);
		} else if (ScoreStr.isEmpty() == true) {
			tv.setVisibility(View.GONE);
		} else {
			double tempScore = Double.parseDouble(ScoreStr);
			// the displayed score may be scaled; the colour uses the raw value
			double showScore = tempScore;

			if (Common.SERVICETYPE == 1) {
				showScore = showScore / 10;
			}

			if (tempScore < 50) {
				tv.setBackgroundResource(R.drawable.osd_scores_green);
			} else {
				tv.setBackgroundResource(R.drawable.osd_scores);
			}

			tv.setVisibility(View.VISIBLE);

			tv.setText(Double.toString(showScore));
		}

	}

	/**
	 * With allcnt "1", playtime is seconds cut to whole minutes, so "150" gives "2分钟". Otherwise
	 * "20" and "12" give "更新至12集", equal counts give "<count>集全", two empty counts give "加载中", and
	 * a "0" count or Constant.Type 4 gives "". A null allcnt returns null, as does any exception,
	 * such as a null playtime or a non-numeric value.
	 */
	private String setVideoInfo(GridPosterItem item) {
		String tempstr = null;

		try {
			if (item.allcnt != null) {
				if (item.allcnt.equals("1")) {
					String tempTime = item.playtime;

					if (tempTime.equals("0")) {
						tempstr = "";
					} else {
						int totalSeconds = Integer.parseInt(tempTime);

						int totalMin = totalSeconds / 60;


						tempstr = totalMin + "分钟";
					}
				} else {

					String tempAllCnt = item.allcnt;
					String tempCurCnt = item.curcnt;

					if (tempAllCnt.isEmpty() && tempCurCnt.isEmpty()) {
						tempstr = "加载中";
					} else {

						if (tempAllCnt.equals("0") || tempCurCnt.equals("0")) {
							tempstr = "";

						} else if (Constant.Type == 4) {
							tempstr = "";
						} else if (tempAllCnt.equals(tempCurCnt)) {
							tempstr = tempAllCnt + "集全";
						} else {
							tempstr = "更新至" + tempCurCnt + "集";
						}

					}

				}

			}
		} catch (Exception e) {

		}

		return tempstr;

	}



}
