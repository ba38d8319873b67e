/*
 * Binds GridPosterItem records to poster tiles. Each tile gets the title, a score badge, a
 * duration or episode badge and a checkmark, and its image link goes to a FinalBitmap loader.
 * getView fills each tile through SetScoreImage and setVideoInfo. The multi-select methods share
 * slectPositions, which getView reads for the checkmark. setChoiceMode(true) or chooseAll must
 * create that list before changData, getAllCheckedCount or getSlectPositions use it.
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

public class PosterAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context mContext;
	public List <GridPosterItem> mList;
	Boolean mInternetpic;
	int currwidget;
	private FinalBitmap finalBitmap;
	int requestnet = 0;
	long timeTest = 0l;
	
	private boolean multiChoose = false;
	private ArrayList<Integer> slectPositions;
	
	public PosterAdapter(Context context, List <GridPosterItem> list, Boolean internetpic, Handler handler) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext); 
		mList = list;
		mInternetpic = internetpic;
		
		// The jmedia drawable shows while an image loads and when it fails; 8 threads load images,
		// and the disk cache sits under the app's files directory.
		finalBitmap =FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.jmedia);
		finalBitmap.configLoadfailImage(R.drawable.jmedia);
		finalBitmap.configBitmapLoadThreadSize(8);
		finalBitmap.configDiskCachePath(context.getFilesDir().toString());
		//磁盘缓存最大3M
		finalBitmap.configDiskCacheSize(3*1024*1024);
		finalBitmap.configRecycleImmediately(true);
	}
	 
	   @Override
	    public int getCount() {
	        return mList.size();
	    }

	    @Override
	    public Object getItem(int position) {
	        return mList.get(position);
	    }

	    /**
	     * Every row reports id 0, so ids cannot tell rows apart.
	     */
	    @Override
	    public long getItemId(int position) {
	        return 0;
	    }

	    /**
	     * A new view is inflated from poster_item and its children are cached in a ViewHolder
	     * stored as the tag; a recycled view reuses that tag. Both paths refill the text and
	     * badges, and the checkmark and image are reset on every call, because a recycled view
	     * still shows its previous row's state.
	     */
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	    	GridPosterItem itemPoster = mList.get(position);
	    	ViewHolder holder = null;
	    	if (convertView == null) {
	    		convertView = mInflater.inflate(R.layout.poster_item, parent, false);
	    		holder = new ViewHolder();
	    		holder.frame = (FrameLayout) convertView.findViewById(R.id.poster_frame);
	    		holder.textview = (TextView) convertView.findViewById(R.id.textview);
	    		holder.image = (ImageView) convertView.findViewById(R.id.image);
	    		holder.bigTextView = (BulletinView) convertView.findViewById(R.id.big_textview);
	    		holder.banben = (TextView) convertView.findViewById(R.id.video_banben);
	    		holder.superHd = (ImageView) convertView.findViewById(R.id.video_superHD);
	    		holder.scores = (TextView) convertView.findViewById(R.id.video_scores);
	    		holder.gou = (ImageView)convertView.findViewById(R.id.video_gou);
	    		
	    		convertView.setTag(holder);
	    		
	    		holder.textview.setText(itemPoster.name);
	    		holder.bigTextView.setText(itemPoster.name);
	    		
	    		SetScoreImage(itemPoster.scores, holder.scores);

	    		//设置版本信息
	    		String videoInfo = setVideoInfo(itemPoster);
	    		// A null info string only clears the text. An empty one hides the badge, and any
	    		// other text makes it visible again in case an earlier row hid it.
	    		if(videoInfo != null){
	    			if(videoInfo.isEmpty()){
	    				holder.banben.setVisibility(View.GONE);
	    			}else{
	    				if(holder.banben.getVisibility() == View.GONE){
	    					holder.banben.setVisibility(View.VISIBLE);
	    				}
	    				holder.banben.setText(videoInfo);
	    			}
	    		}else{
	    			holder.banben.setText("");
	    		}
	    		
	    		

	    	}else{
	    		holder = (ViewHolder)convertView.getTag();
	    		holder.textview.setText(itemPoster.name);
	    		holder.bigTextView.setText(itemPoster.name);
	    		// Recycled rows look these views up again.
	    		holder.scores = (TextView) convertView.findViewById(R.id.video_scores);
	    		holder.gou = (ImageView)convertView.findViewById(R.id.video_gou);
	    		holder.banben = (TextView) convertView.findViewById(R.id.video_banben);
	    		holder.superHd = (ImageView) convertView.findViewById(R.id.video_superHD);
	    		
	    		SetScoreImage(itemPoster.scores, holder.scores);
	    		
	    		//设置版本信息
	    		String videoInfo = setVideoInfo(itemPoster);
	    		// Here a null result leaves whatever visibility the recycled view kept from its
	    		// previous row.
	    		if(videoInfo != null){
	    			if(videoInfo.isEmpty()){
	    				holder.banben.setVisibility(View.GONE);
	    			}else{
	    				if(holder.banben.getVisibility() == View.GONE){
	    					holder.banben.setVisibility(View.VISIBLE);
	    				}
	    				holder.banben.setText(videoInfo);
	    			}
	    		}else{
	    			holder.banben.setText("");
	    		}
	    	}

	    	// slectPositions stays null until a selection starts, so the null check keeps the
	    	// checkmark hidden before then.
	    	if (slectPositions != null && slectPositions.contains(position)) {
	    		holder.gou.setVisibility(View.VISIBLE);
	    	}else{
	    		holder.gou.setVisibility(View.GONE);
	    	}
	    	
	    	// An empty link sets the placeholder directly, and display is still called with that
	    	// link afterwards.
	    	if(itemPoster.imglink == null || itemPoster.imglink.isEmpty()){
	    		holder.image.setImageResource(R.drawable.jmedia);
	    	}

	   	    finalBitmap.display(holder.image, itemPoster.imglink);
	    	return convertView;
	    }
	    
	    static class ViewHolder{
	    	FrameLayout frame;
	    	TextView textview;
	    	ImageView image;
	    	BulletinView bigTextView;
	    	TextView scores;
	    	ImageView superHd;//高清
	    	TextView banben;//集数或者已更新多少集
	    	private ImageView gou;
	    }
	    
	   @Override
	    public void notifyDataSetChanged() {
	        super.notifyDataSetChanged();
	    }

		public void setCurrWidget(int widget) {
			currwidget = widget;
		}

		/**
		 * Only swaps the reference; call notifyDataSetChanged or setVisible afterwards for the
		 * grid to redraw.
		 */
		public void setPosterList(List<GridPosterItem> posterlist) {
			this.mList = posterlist;
		}

		public void setRequestNet(int request) {
			requestnet = request;
		}

		public void setVisible() {
			notifyDataSetChanged();
		}
		
		/**
		 * Joins the last two '/'-separated segments, e.g. "a/b/c.jpg" gives "bc.jpg". A null path,
		 * or one with a single segment, throws inside the try and returns the empty string.
		 */
		public static String getEnd(String path){
			String pathtring = "";
			try {
				String[] parts = path.split("/");
				boolean hasDot = parts[parts.length -1 ].contains(".");
				if(!hasDot){
					pathtring = parts[parts.length-2]+parts[parts.length-1]+hasDot;
				}else{
					pathtring = parts[parts.length-2]+parts[parts.length-1];
				}
			} catch (Exception e) {
			}
			return pathtring;
		}
		
		/**
		 * Acts only in multi-select mode and does not redraw. value is an Integer, so
		 * remove(Object) deletes the equal element, not the one at that index: with [5, 2],
		 * changData(2) leaves [5].
		 */
		public void changData(Integer value) {
			// 多选模式下，判断slectPositions是否含有值value 有则删除，无则添加
			if(multiChoose){
				if (!slectPositions.contains(value)) { // 选择
					slectPositions.add(value);
					Log.w("0000", "000000000000000000000");
				} else { // 删除
					slectPositions.remove(value);
					Log.w("11111", "1111111111111");
				}
			}
		}

		/*
		 * 处理全选
		 */
		public void chooseAll() {
			// Replaces the selection with every index of the current list, e.g. 3 items give [0,
			// 1, 2], even when multi-select is off.
			slectPositions = new ArrayList<Integer>();
			for (int i = 0; i < mList.size(); i++) {
				slectPositions.add(i);
			}
			notifyDataSetChanged();
		}
		
		/*
		 * 设置多选模式
		 */
		public void setChoiceMode(boolean multiChoose) {
			// Turning the mode on starts an empty selection without redrawing; turning it off
			// clears the list and redraws so every checkmark hides.
			this.multiChoose = multiChoose;
			
			if (multiChoose) {
				slectPositions = new ArrayList<Integer>();
			} else {
				slectPositions.clear();
				notifyDataSetChanged();
			}
		}
		
		/*
		 * 获取多选状态
		 */
		public boolean getChoiceMode(){
			return multiChoose;
		}
		
		/*
		 * 获取已选择数量
		 */
		public int getAllCheckedCount(){
			return slectPositions.size();
		}
		
		/**
		 * Sorts in place and returns the adapter's own list, so a caller's edits change what
		 * getView checks.
		 */
		public ArrayList<Integer> getSlectPositions() {
			slectPositions = insertSort(slectPositions);
			return slectPositions;
		}
		
		
		
		/**
		 * 插入排序
		 * @param tmpList
		 * @return
		 */
		public static ArrayList<Integer> insertSort(ArrayList<Integer> tmpList) {

			// Ascending insertion sort done in place: [3, 1, 2] becomes [1, 3, 2] after i=1 and
			// [1, 2, 3] after i=2. Elements are unboxed to compare, so they must be non-null.
			for (int i = 1; i < tmpList.size(); i++) {
				for (int j = i; (j > 0) && (tmpList.get(j) < tmpList.get(j - 1)); j--) {
					Integer temp = tmpList.get(j-1);
					tmpList.set(j-1, tmpList.get(j));
					tmpList.set(j, temp);
				}
			}
			return tmpList;
		}

		
		/**
		 * Orders files by lastModified ascending, oldest first.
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

		
		/**
		 * Keeps only the 60 newest files. With 75 files it sorts them oldest first and deletes
		 * indexes 0 to 14. It returns true even when nothing is deleted.
		 */
		public boolean removeCache(){
			File dir = new File(Constant.getPicPath());
			File[] files = dir.listFiles();
			if(files != null && files.length > 60){ //图标文件多于60个清掉老的图标
				Arrays.sort(files, new FileLastModifSort());
				int size = files.length - 60;
				for(int i = 0; i < size; i ++){
					files[i].delete();
				}
			}
			
			return true;
		}
		
		//设置海报上面的分数
		private void SetScoreImage(String scoreText,TextView scores) {

			// Null, "0" or empty text hides the badge. Any other text must be numeric, because
			// parseDouble's exception is not caught here. The colour follows the raw value, while
			// the shown value is divided by 10 when Common.SERVICETYPE is 1: "85" shows 8.5 on
			// osd_scores, and "45" shows 4.5 on osd_scores_green.
			if (scoreText != null && !scoreText.equals("0")) {
				
				if(scoreText.isEmpty()){
					scores.setVisibility(View.GONE);
				}else{
					
					double rawScore = Double.parseDouble(scoreText);
					double shownScore = rawScore;
					if(Common.SERVICETYPE == 1){
						shownScore = rawScore/10;
					}
					if(rawScore < 50){
						scores.setBackgroundResource(R.drawable.osd_scores_green);
						
					}else{
						scores.setBackgroundResource(R.drawable.osd_scores);	 
					}
					scores.setVisibility(View.VISIBLE);
					scores.setText(Double.toString(shownScore));
					
				}
				
			}else{
				
				scores.setVisibility(View.GONE);
			}

		}
		
		//设置版本信息（时长或集数）
		private String setVideoInfo(GridPosterItem gridPosterItem) {
			// Returns null when allcnt is null or when any step throws, such as a null curcnt or a
			// non-numeric playtime. For allcnt "1", playtime seconds become whole minutes, so
			// "5430" gives "90分钟". Otherwise equal counts give text like "40集全", and a "0" count
			// or Constant.Type 4 gives an empty string.
			String videoInfoStr = null;
			try{
				if(gridPosterItem.allcnt != null){

					if(gridPosterItem.allcnt.equals("1")){ //电影
                      String tempPlayTime = gridPosterItem.playtime;
						
						if (tempPlayTime.equals("0")) { //长度为0，代表没有播放长度
							videoInfoStr = "";
						} else { //计算播放时长的分钟数
							int playSenconds = Integer.parseInt(tempPlayTime); // 播放的秒数
							int playMinutes = playSenconds / 60;
							videoInfoStr = playMinutes + "分钟";
						}

					}else{ //电视剧

						String tempAllCntStr = gridPosterItem.allcnt; // 总长度
						String tempCurCntStr = gridPosterItem.curcnt; // 更新到的集数
										
						if(tempAllCntStr.isEmpty() && tempCurCntStr.isEmpty()){
							videoInfoStr = "加载中";
						}else if(tempAllCntStr.equals("0") || tempCurCntStr.equals("0") 
								|| Constant.Type == 4){ //总集数或更新集数为0时不显示集数信息
							videoInfoStr = "";
						}else if(tempAllCntStr.equals(tempCurCntStr)){ //全集
							videoInfoStr = tempAllCntStr + "集全";
						}else {
							videoInfoStr = "更新至"+ tempCurCntStr +"集";
						}
					}
				}
			}catch(Exception e){
			
			}
			
			return videoInfoStr;
		}

}
