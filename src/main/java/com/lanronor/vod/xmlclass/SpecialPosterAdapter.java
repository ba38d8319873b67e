/*
 * Backs a poster grid in which each GridPosterItem in mList becomes an inflated specialposter_item
 * view. Each view shows the item's name, an optional score badge, an episode or duration label and
 * a poster that FinalBitmap loads asynchronously. getView fills a ViewHolder kept in the view's
 * tag and formats the badge and label through SetScoreImage and setVideoInfo. A multi-select mode
 * keeps chosen positions in slectPositions: setChoiceMode or chooseAll creates the list, changData
 * toggles entries, getView draws a check mark for each selected position, and getSlectPositions
 * returns them sorted. Separately, removeCache trims the picture folder to the 60 most recently
 * modified files.
 */
package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.BulletinView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SpecialPosterAdapter extends BaseAdapter {

	Context mContext;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitmap;
	public List<GridPosterItem> mList;
	Boolean mInternetpic;
	int currwidget;
	int requestnet=0;
	long timeTest=0;
	/**
	 * Selection state: the entries are indexes into mList, so they point at different items if the
	 * list is replaced; slectPositions stays null until setChoiceMode(true) or chooseAll runs.
	 */
	private boolean multiChoose=false;
	private ArrayList<Integer>slectPositions;
	/**
	 * Keeps the list by reference, so later changes to it appear after a refresh; the image loader
	 * uses the jmedia drawable for both loading and failure, six loader threads, and a 10 MB
	 * (10,485,760-byte) disk cache in the app's files directory.
	 */
	public SpecialPosterAdapter(Context context, 
					List<GridPosterItem>list,
					Boolean internetPic,
					Handler handler) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		mInternetpic = internetPic;
		finalBitmap = FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.jmedia);
		finalBitmap.configLoadfailImage(R.drawable.jmedia);
        finalBitmap.configBitmapLoadThreadSize(6);
        finalBitmap.configDiskCachePath(context.getFilesDir().toString()); 
        finalBitmap.configDiskCacheSize(1024 * 1024 * 10);    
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
	 * Holds the child views of one inflated item and is stored as that view's tag, so a recycled
	 * view can be refilled.
	 */
	static class ViewHolder {
		FrameLayout frame;
		TextView textview;
		BulletinView bigTextView;
		ImageView image;
		TextView banben;
		TextView scores;
		ImageView superHd;
		private ImageView gou;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GridPosterItem item = mList.get(position);
		ViewHolder holder;
		
		// A new view and holder are built only when there is no recycled view; both branches then
		// rebind every field from the current item, because a recycled view still shows its
		// previous item.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.specialposter_item, 
									parent, false);
			holder = new ViewHolder();
			holder.frame = (FrameLayout) convertView
					.findViewById(R.id.poster_frame);
			holder.textview = (TextView) convertView
					.findViewById(R.id.textview);
			holder.image = (ImageView) convertView
					.findViewById(R.id.image);
			holder.bigTextView = (BulletinView)convertView.findViewById(R.id.big_textview);
			holder.banben=(TextView)convertView.findViewById(R.id.video_banben);
			
			holder.superHd=(ImageView)convertView.findViewById(R.id.video_superHD);
			holder.scores=(TextView)convertView.findViewById(R.id.video_scores);
			holder.gou=(ImageView)convertView.findViewById(R.id.video_gou);
			convertView.setTag(holder);
			
			holder.textview.setText(item.name);
			holder.bigTextView.setText(item.name);
			
			SetScoreImage(item.scores,holder.scores);
			String videoInfo = setVideoInfo(item);
			// A null label (setVideoInfo threw, or allcnt was null) blanks the text but leaves
			// visibility unchanged, while an empty label hides the view.
			if(videoInfo != null){
				if(videoInfo.isEmpty()){
					holder.banben.setVisibility(View.GONE);
				}else{
					if(holder.banben.getVisibility()==View.GONE){
						holder.banben.setVisibility(View.VISIBLE);
					}
					holder.banben.setText(videoInfo);
				}
			}else{
				holder.banben.setText("");

			}
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.textview.setText(item.name);
			holder.bigTextView.setText(item.name);
			holder.scores=(TextView)convertView.findViewById(R.id.video_scores);
			holder.gou=(ImageView)convertView.findViewById(R.id.video_gou);
			holder.banben=(TextView)convertView.findViewById(R.id.video_banben);
			holder.superHd=(ImageView)convertView.findViewById(R.id.video_superHD);
			
			SetScoreImage(item.scores,holder.scores);
			String videoInfo = setVideoInfo(item);
			if(videoInfo != null){
				if(videoInfo.isEmpty()){
					holder.banben.setVisibility(View.GONE);
				}else{
					if(holder.banben.getVisibility()==View.GONE){
						holder.banben.setVisibility(View.VISIBLE);
					}
					holder.banben.setText(videoInfo);
				}
			}else{
				holder.banben.setText("");
			}
		}
		//显示”√“
		if(slectPositions!=null&&slectPositions.contains(position))
			holder.gou.setVisibility(View.VISIBLE);
		else holder.gou.setVisibility(View.GONE);
		
		// With no image link the placeholder is set first; display is still called, and the
		// loader's configured placeholder covers both loading and failure.
		if (item.imglink == null || item.imglink.isEmpty()) {
			holder.image.setImageResource(R.drawable.jmedia);
		}
		finalBitmap.display(holder.image, item.imglink);
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public void setCurrWidget(int widget){
		currwidget=widget;
	}
	/**
	 * Replaces the list reference without redrawing; call notifyDataSetChanged or setVisible
	 * afterwards so the grid shows the new items.
	 */
	public void setPosterList(List<GridPosterItem> list) {
		mList = list;

	}
	public void setRequestNet(int request) {
		requestnet = request;

	}

	//显示
	public void setVisible() {
		notifyDataSetChanged();
	}
	/**
	 * Joins the last two slash-separated segments of path, so a/b/c.jpg gives bc.jpg. A null path
	 * or a path with no slash throws inside the try, the exception is swallowed, and the result is
	 * an empty string.
	 */
	public static String getEnd(String path){
		String pathtring="";
		try{
			String []parts=path.split("/");
			boolean hasDot=parts[parts.length-1].contains(".");
			if(!hasDot){
				pathtring=parts[parts.length-2]+parts[parts.length-1]+hasDot;
			}else{
				pathtring=parts[parts.length-2]+parts[parts.length-1];
			}
		}catch(Exception e){}
		return pathtring;
	}
	/**
	 * Toggles one position while multi-select is on and does nothing otherwise. Because position
	 * is an Integer, remove deletes that value rather than the element at that index. The grid is
	 * not redrawn here.
	 */
	public void changData(Integer position){
		if(multiChoose){
			if(!slectPositions.contains(position)){
				slectPositions.add(position);	
				Log.w("0000", "000000000000000000000");
			}else{
				slectPositions.remove(position);
				Log.w("11111", "1111111111111");
			}
		}
	}
	
	/**
	 * Selects every index from 0 to size-1 in a new list and redraws, but leaves multiChoose
	 * unchanged, so changData toggles nothing unless choice mode is also on.
	 */
	public void chooseAll(){
		slectPositions = new ArrayList<Integer>();
		for(int i=0;i<mList.size();i++)
			slectPositions.add(i);
		notifyDataSetChanged();
	}
	/**
	 * Turning the mode on starts an empty selection without redrawing; turning it off clears any
	 * selection and redraws so the check marks disappear.
	 */
	public void setChoiceMode(boolean choiceMode){
		multiChoose = choiceMode;
		if(multiChoose)
			slectPositions = new ArrayList<Integer>();
		else
			{
			if(slectPositions != null)
				slectPositions.clear();
			notifyDataSetChanged();
			}
	
	}
	
	public boolean getChoiceMode(){
		return multiChoose;
	}
	
	/**
	 * Throws NullPointerException if no selection list exists yet, that is, before
	 * setChoiceMode(true) or chooseAll has run.
	 */
	public int getAllCheckedCount(){
		return slectPositions.size();
	}
	/**
	 * Sorts the stored selection in place into ascending order and returns that same list, not a
	 * copy.
	 */
	public ArrayList<Integer> getSlectPositions(){
		slectPositions = insertSort(slectPositions);
		return slectPositions;
	}
	/**
	 * Insertion sort into ascending order that swaps each element left past larger neighbours,
	 * then mutates and returns the same list. Example: [3, 1, 2] becomes [1, 3, 2] after i=1 and
	 * [1, 2, 3] after i=2.
	 */
	public static ArrayList<Integer> insertSort(ArrayList<Integer> tempList){
		
		for (int i = 1; i < tempList.size(); i++) {
			for (int j = i; (j > 0) && (tempList.get(j) < tempList.get(j-1)); j--) {
				Integer temp = tempList.get(j - 1);
				tempList.set((j - 1), tempList.get(j));
				tempList.set(j, temp);
			}
		}
		return tempList;
	}
	
	/**
	 * When the picture folder holds more than 60 files, sorts them oldest-modified first and
	 * deletes the surplus from the front, so 75 files lose their 15 oldest. A folder for which
	 * listFiles returns null is skipped, and the method returns true in every case.
	 */
	public boolean  removeCache(){
		int maxCacheCount = 60;
		File files = new File(Constant.getPicPath());
		File[] fileList = files.listFiles();
		if(fileList != null &&fileList.length>maxCacheCount){
			class FileLastModifSort implements Comparator<File>{
				@Override
				public int compare(File file1, File file2) {
					if(file1.lastModified() > file2.lastModified()){
						return 1;
					}else if(file1.lastModified() == file2.lastModified()){
						return 0;
					}else{
						return -1;
					}
				}
			}
			Arrays.sort(fileList,new FileLastModifSort());
			int removeCount = fileList.length-maxCacheCount;
			for(int i=0;i<removeCount;i++){
				fileList[i].delete();
			}
		}
		return true;
	}
	/**
	 * Hides the badge for a null, "0" or empty score. Otherwise it parses the score as a double,
	 * colours the badge green when the raw value is below 50, and shows a tenth of the value when
	 * SERVICETYPE is 1. Example: "85" with SERVICETYPE 1 shows 8.5 on osd_scores, and "45" shows
	 * 4.5 on green. A non-numeric score throws NumberFormatException out of getView.
	 */
	private void SetScoreImage(String scoreText,TextView scores){
		if(scoreText!=null&&! scoreText.equals("0")){
			if(scoreText.isEmpty()){
				scores.setVisibility(View.GONE);
			}else{
			double rawScore=Double.parseDouble(scoreText);
			double shownScore=rawScore;
			if(Common.SERVICETYPE==1)
				shownScore=shownScore/10;
			
			if(rawScore<50) scores.setBackgroundResource(R.drawable.osd_scores_green);
			else scores.setBackgroundResource(R.drawable.osd_scores);
			scores.setVisibility(View.VISIBLE);
			scores.setText(Double.toString(shownScore));
			}
		}else scores.setVisibility(View.GONE);
	}
	/**
	 * When allcnt is "1", treats playtime as seconds and shows whole minutes (5430 truncates to 90
	 * plus the minutes suffix), and playtime "0" gives an empty label. Otherwise, empty allcnt and
	 * curcnt give the loading text; a "0" count or Constant.Type 4 gives an empty label; equal
	 * counts give the complete-series text; and different counts give the updated-to-episode text
	 * built from curcnt. A null allcnt, or any exception such as a null playtime or a non-numeric
	 * value, returns null.
	 */
	private String setVideoInfo(GridPosterItem item){
		String videoInfoStr = null;
		try {	
			if(item.allcnt != null){
				if(item.allcnt.equals("1")){//电影
					String tempPlayTime = item.playtime;
					if(tempPlayTime.equals("0")){
						videoInfoStr = "";
					}else{
						int playSenconds = Integer.parseInt(tempPlayTime);
						int playMinutes = playSenconds/60;
						videoInfoStr = playMinutes+"分钟";
					}
				}else{
					//电视剧、综艺等
					String tempAllCntStr = item.allcnt;
					String tempCurCntStr = item.curcnt;
					if(tempAllCntStr.isEmpty() && tempCurCntStr.isEmpty()){
						videoInfoStr = "加载中";
					}else{
						if(tempAllCntStr.equals("0") || tempCurCntStr.equals("0") || Constant.Type == 4){
							videoInfoStr="";
						}else if(tempAllCntStr.equals(tempCurCntStr)){
							videoInfoStr = tempAllCntStr+"集全";
						}else{
							videoInfoStr = "更新至"+tempCurCntStr+"集";
						}
					}
				}		
			}			
		} catch (Exception e) {
						
		}		
		return videoInfoStr;
	}
}
