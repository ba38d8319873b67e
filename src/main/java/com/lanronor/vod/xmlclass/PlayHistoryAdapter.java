package com.lanronor.vod.xmlclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronor.vod.R;
import com.lanronor.vod.activity.JLiveSiteActivity;
import com.lanronor.vod.utils.Common;
import com.lanronor.vod.utils.Constant;
import com.lanronor.vod.utils.Log;
import com.lanronor.vod.view.BulletinView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PlayHistoryAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	Context mContext;
	public List<GridPosterItem> mList;
	int currwidget;
	Boolean mInternetpic;
	int requestnet=0;
	private boolean multiChoose = false;
	private ArrayList<Integer> slectPositions;
	long timeTest = 0;
	public PlayHistoryAdapter(Context context,List<GridPosterItem> posterList,Boolean internetPic,Handler handler){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = posterList;
		mInternetpic = internetPic;
		slectPositions = new ArrayList<Integer>();
	}
	/**
	 * Takes milliseconds and zero-pads each field; e.g. 3725000 gives 3725 s, which is 1 h, 2 min
	 * and 5 s, printed as "01:02:05". Hours are not wrapped at 24.
	 */
	public static String getTimeFormatValue(long timeCount) {
		long totalSeconds = timeCount / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		return MessageFormat.format("{0,number,00}:{1,number,00}:{2,number,00}", hours, minutes, seconds);
	}
	/**
	 * Sorts files oldest first by lastModified, so removeCache can delete from index 0 upward.
	 */
	private class FileLastModifSort implements Comparator<File>{  
        public int compare(File file1, File file2) {  
	        if(file1.lastModified()>file2.lastModified()){  
	            return 1; 
	        }else if(file1.lastModified()==file2.lastModified()){  
	            return 0;  
	        }else{  
	            return -1;  
	        }  
	    }  
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its holder built once; a recycled row goes to the else branch
		// and rebinds every field.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.poster_item, parent,false);
			ViewHolder holder = new ViewHolder();
			holder.frame = (FrameLayout)convertView.findViewById(R.id.poster_frame);
			holder.textview = (TextView) convertView.findViewById(R.id.textview); 
			holder.image = (ImageView) convertView.findViewById(R.id.image); 
			// 放大的文字标题
			holder.bigTextView = (BulletinView) convertView.findViewById(R.id.big_textview);
			holder.banben = (TextView) convertView.findViewById(R.id.video_banben);
			holder.superHd = (ImageView) convertView.findViewById(R.id.video_superHD);
			holder.scores = (TextView) convertView.findViewById(R.id.video_scores);
			holder.gou = (ImageView) convertView.findViewById(R.id.video_gou);
			convertView.setTag(holder);
			// Updated on every bind so that a download finishing later can tell whether this row
			// still shows the item it started for.
			holder.position = position;
			final GridPosterItem item = mList.get(position);
			holder.textview.setText(item.name); 
			holder.bigTextView.setText(item.name);
			//添加评分显示
			SetScoreImage(item.playtime,holder.scores);
			// An empty result hides the banben view; non-empty text makes it visible again if an
			// earlier bind hid it.
			String info = setVideoInfo(item);
			if(info!=null){
			  if(!info.isEmpty()){
				if(holder.banben.getVisibility()==TextView.GONE){
					holder.banben.setVisibility(TextView.VISIBLE);
				}
				holder.banben.setText( info);
			  }
				else holder.banben.setVisibility(TextView.GONE);
			} 
			else  holder.banben.setText("");
			if(slectPositions!=null&&slectPositions.contains(position))holder.gou.setVisibility(ImageView.VISIBLE);
			if(item.imglink!=null){
				// The same path is passed to the download task, so a file it saves is found here
				// on the next bind.
				final String path =Constant.getPicPath()+ getEnd(item.imglink);
				//url要截取出pic.png
				if(new File(path).exists()){
					// decodeFile yields null for an unreadable or non-image file, which falls back
					// to the default drawable.
					final Bitmap btp = BitmapFactory.decodeFile(path);
					if(btp!=null){
				    	holder.image.setImageBitmap(btp);
				    	}
				    	else holder.image.setImageResource(R.drawable.jmedia);
				}
				else {
					holder.image.setImageResource(R.drawable.jmedia);
				}
		    }
		   else holder.image.setImageResource(R.drawable.jmedia);
			// Only a candidate for download; getFilmListImg further requires requestnet == 1 and a
			// missing cache file.
			if(JLiveSiteActivity.toDownloadImg){
				getFilmListImg(holder,item,position);
			}
		}else{
			// The recycled row's holder is reused, so every view on it must be reset below, or it
			// keeps the previous item's content.
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			final GridPosterItem item = mList.get(position);
			holder.textview.setText(item.name); 
			holder.bigTextView.setText(item.name);
		//增加选集时打的钩 
			holder.gou = (ImageView) convertView.findViewById(R.id.video_gou);
			holder.banben = (TextView) convertView.findViewById(R.id.video_banben);
			holder.superHd = (ImageView) convertView.findViewById(R.id.video_superHD);
			holder.scores = (TextView) convertView.findViewById(R.id.video_scores);
			////评分		
			SetScoreImage(item.playtime,holder.scores);
			String info = setVideoInfo(item);
			if(info!=null){
			  if(!info.isEmpty()){
				if(holder.banben.getVisibility()==TextView.GONE){
					holder.banben.setVisibility(TextView.VISIBLE);
				}
				holder.banben.setText( info);
			  }
				else holder.banben.setVisibility(TextView.GONE);
			} 
			else  holder.banben.setText("");
		// Shows or hides the tick on each bind, so a recycled row does not keep another position's
		// tick.
		if(slectPositions!=null&&slectPositions.contains(position))holder.gou.setVisibility(ImageView.VISIBLE); else //打钩
			 holder.gou.setVisibility(ImageView.GONE); //不打钩	
		
			final String imgurl = item.imglink;
			if(imgurl!=null){
				final String path =Constant.getPicPath()+ getEnd(imgurl);
				//url要截取出pic.png
				if(new File(path).exists()){
					final Bitmap btp = BitmapFactory.decodeFile(path);
					if(btp!=null){
				    	holder.image.setImageBitmap(btp);
				    	}
				    	else holder.image.setImageResource(R.drawable.jmedia);
				}
				else {
					holder.image.setImageResource(R.drawable.jmedia);
				}
		    }
		   
		   else holder.image.setImageResource(R.drawable.jmedia);
		   
			if(JLiveSiteActivity.toDownloadImg){
				getFilmListImg(holder,item,position);
			}
		}
		return convertView;
	}

	
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	public void setCurrWidget(int widget) {
		currwidget = widget;
	}


	/**
	 * Does not call notifyDataSetChanged, so rows keep their old content until the caller
	 * refreshes.
	 */
	public void setPosterList(List<GridPosterItem> posterList){
		this.mList =posterList;
		
	}
    /**
     * A value of 1 lets getFilmListImg start downloads; any other value stops new ones.
     */
    public void setRequestNet( int val){
    	requestnet = val;
    }
	public void setVisible() {
		notifyDataSetChanged();
	}

	static class ViewHolder {
		FrameLayout frame;
		TextView textview;
		ImageView image;
		BulletinView bigTextView;// 放大焦点图标题
		TextView banben;
		ImageView superHd;
		TextView scores;//评分
		private ImageView gou; 
		int position;// the row's list index, checked by a download that ends later
	}
	/**
	 * Joins the last two URL path segments into a cache file name; e.g. ".../abc/pic.png" gives
	 * "abcpic.png", and ".../abc/123" (no dot) gives "abc123false". A null src or one with fewer
	 * than two segments throws inside the try, and "" is returned.
	 */
	String getEnd(String src){
		
		String end="";
		try{
			String parts[] = src.split("/");
			boolean hasDot = parts[parts.length-1].contains(".");
			if(hasDot==false)
			end= parts[parts.length-2]+parts[parts.length-1]+hasDot;
			else 
			  end = parts[parts.length-2]+parts[parts.length-1];
		}catch(Exception e){
			
		}
		return end;
	}
	/**
	 * 以下为 选集过程中的选择
	 */
	public void changData(Integer position) {//发生某点击时，改变list
		// The argument is an Integer, so remove(Object) drops that value rather than the element
		// at that index. Clicks outside multi-choice mode are ignored, and no refresh is triggered
		// here.
		if (multiChoose) {
				if(!slectPositions.contains(position)){
					slectPositions.add(position); 
				}
				else {
					slectPositions.remove(position);  
				}
		}
	}

	public void chooseAll(){//全选 就初始化，在有选集项时，全部item都点
		// Replaces the selection with every index from 0 to size-1, whether or not multi-choice
		// mode is on.
		slectPositions = new ArrayList<Integer>();
		for(int i=0;i<mList.size();i++){
			slectPositions.add(i); 
		}
		notifyDataSetChanged();
	}
	
	public void setChoiceMode(boolean choiceMode) {
		multiChoose = choiceMode;
		// Turning the mode off clears all selections and redraws; turning it on keeps any existing
		// ones.
		if (choiceMode == false) {
			slectPositions.clear();
			notifyDataSetChanged();
		}   
	}

	public boolean getChoiceMode() {
		return multiChoose;
	}

	public int getAllCheckedCount() {
          //那就计算选中总数，
		return slectPositions.size(); 
	}
 
	/**
	 * 这里记录 选中的 position
	 */
	//这里数组下标是position。不是storeno
	public ArrayList<Integer> getSlectPositions() {
		// Sorts the adapter's own list in place and returns that same object, so the caller holds
		// the live selection.
		slectPositions= insertSort(slectPositions);
		return slectPositions;
	}
	/**
	 * 直接插入排序
	 */
	public static ArrayList<Integer> insertSort(ArrayList<Integer> list){
		// Insertion sort in ascending order; e.g. [3,1,2]: i=1 swaps to [1,3,2], then i=2 moves 2
		// left, giving [1,2,3].
		for (int i = 1; i < list.size(); i++) {
			 for(int j = i;j>0&&list.get(j)<list.get(j-1);j--){
			        Integer t = list.get(j-1);
			        list.set(j-1, list.get(j));
			        list.set(j, t);
			    }
		}
		return list;
	}
	//如果没有加载出图片，就用异步的方法获取，getListimg 打开异步把itemoge里的内容传进来
	
	private void getFilmListImg(ViewHolder holder,GridPosterItem item,int position) {
		
		if(requestnet==1){
        	AsyncTask<String,String, Bitmap> task =   item.task;		
			
			// Storing the task on the item keeps repeated binds from starting a second download
			// while one is still pending.
			if(task==null||task.isCancelled()){
			   if(item.imglink!=null){
				 String imgStr = item.imglink;
				 final String path = Constant.getPicPath() + getEnd(imgStr);
				 // 本地已有缓存文件时不再下载
				 if(!new File(path).exists()){
					 // Arguments arrive in doInBackground as params[0] = URL and params[1] = cache
					 // path.
					 item.task = new GetItemImageTask(holder,position).execute(imgStr,path);
				 }
			   }
			}
        }
	}
	///显示图片预先请求
	class GetItemImageTask extends AsyncTask<String, String, Bitmap> {
		int position;
		ViewHolder itemViewHolder;
		GetItemImageTask(ViewHolder holder,int pos){
			position = pos;
			itemViewHolder =holder;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs off the UI thread; the network and file work happens here.
			return requestDownloadBitmap(params[0],params[1]);
			}
		@Override
		protected void onPostExecute(Bitmap itemImage) {
			// A null result, or a row rebound to another position meanwhile, keeps the image getView set.
			if(itemImage!=null&&itemViewHolder.position==position){
			  Log.i("onPostExecute", "ImgStr ==="+itemImage);
			  itemViewHolder.image.setImageBitmap(itemImage);
			}
			
		}

	}
	//缓存图片超过60张时，按修改时间删除最旧的
	 public boolean removeCache(){
	    	   // listFiles gives null when the path is not a readable directory, and then nothing
	    	   // is deleted. With 75 files, the array is sorted oldest first and files 0 to 14 are
	    	   // removed. The method returns true in every case.
	    	   File file = new File(Constant.getPicPath());
	    	   File files[] = file.listFiles();
	    	   int cacheCount = 60;
	    	   if(files!=null&&files.length>cacheCount){
	    		   Arrays.sort(files, new FileLastModifSort());
	    		   int delCount = files.length - cacheCount;
	    		   Log.e("RemoveCache ", "excessFiles == "+delCount);
	    		   for(int i =0 ;i<delCount;i++){
	    			   files[i].delete();
	    		   }
	       	}  
	           return true;
	    }
/**
 * 判断清晰度并显示哪个高清图片
 * @param hdName
 * @param image
 */
   private void setVideoHdImage(String hdName,ImageView image){
	   // Only the two listed names set an image and make it visible; any other name only logs and
	   // leaves the view unchanged.
	   if(hdName!=null){
		   if(hdName.equals("高清")){
			   image.setImageResource(R.drawable.sd);
			   image.setVisibility(View.VISIBLE);
		   }else if(hdName.equals("超清")){
			   image.setImageResource(R.drawable.hd);
			   image.setVisibility(View.VISIBLE);
		   }
		   else
			   Log.i("HdImage", " no Image ");
	   }
   }

/**
 * 对电影的评分显示
 * @param scoreText
 * @param score
 */
   private void SetScoreImage(String scoreText,TextView score){
	   // The value comes from item.playtime. A parse error is swallowed and leaves the view as it
	   // was. Null, "0" or blank text hides the badge.
	   try{
	   //重新定义背景图片
			if(scoreText!=null&&!scoreText.equals("0")&&!scoreText.trim().equals("")){
			double d  =  Double.parseDouble(scoreText);
			// With SERVICETYPE 1, the value is scaled down; e.g. "45" becomes 4.5, is shown as
			// "4.5" on the green background since it is below 5, while 8.5 would use the normal
			// background. Anything above 10 after scaling is hidden.
			if(Common.SERVICETYPE==1) d /=10;
			if(d>10){
			  score.setVisibility(TextView.GONE);
			}
			else {
			  if(d<5) score.setBackgroundResource(R.drawable.osd_scores_green);
			  else   score.setBackgroundResource(R.drawable.osd_scores);
			  score.setVisibility(TextView.VISIBLE);
			  score.setText(Double.toString(d));
			}
			}
			else score.setVisibility(TextView.GONE);
	   }catch(Exception e){
		   
	   } 
   }
   /**
    * 设置电影的播放信息
    * @param item
    * @return
    */
   private String setVideoInfo(GridPosterItem item){
	    // Returns "" whenever there is nothing to show or any step throws.
	    String text="";
	    try{
		     if(item.allcnt!=null)
		     {
				 String rectmstr = item.rectm;
				 String recs = item.recseries;
				 String allcnts = item.allcnt;
				 String type = item.hd;
				 // A single-video item shows only the resume time taken from rectm.
				 if(item.allcnt.equals("1"))
			     {
			        int time =0;
			        // If rectm fails to parse, time stays 0 and the text shows "00:00:00".
			        if(rectmstr!=null&&!rectmstr.equals("0")){
				    try{
						time =  Integer.parseInt(rectmstr);
					}catch(Exception e){
						
					} 
					text ="播至:"+getTimeFormatValue(time);//更新这个UI
			        }
			        else text = "";
			     }
			     else {
			    	 // Multi-episode case: recs is the episode number, and "0" or null shows
			    	 // nothing.
			    	 if(recs!=null&&!recs.equals("0")){
		
			    		 int time =0,index=0;
			    
					     if(type!=null){
					    	 // Writes the shared static Constant.Type as a side effect. A
					    	 // non-numeric hd throws outside the inner try, so the outer catch
					    	 // returns "".
					    	 Constant.Type = Integer.parseInt(type);
			    	     }
					     try{
					    	 // rectm is parsed before recs, so if rectm fails, index stays 0 and
					    	 // no text is produced.
					    	 time =  Integer.parseInt(rectmstr);
					    	
					    	 index = Integer.parseInt(recs);
					    	
					    	 if((Constant.Type==3||Constant.Type==4)&&allcnts!=null)
					    	 {
					    		 // For types 3 and 4, the episode number is counted from the end;
					    		 // e.g. allcnt 20 and recs 3 give 20 - 3 + 1 = 18.
					    		 index = Integer.parseInt(allcnts)-index+1; 
					    	 }
					    	 
						
					    	
						 }catch(Exception e){
							
						 }
					     if(index>0)
					     text ="播至:第"+index+"集"+" "+getTimeFormatValue(time);//更新这个UI
			    	 }
			    	 else {
			    		 text ="";
			    	 }
			     
				  }
			 }
	    }catch(Exception e){
	    	
	    }
	    return text;
   }
 
   /**
    * 下载图片保存到本地并解码，失败时重试一次
    * @param urlpath
    * @return
    */
    private Bitmap requestDownloadBitmap(String urlpath,String path){
	  // Streams the response body into the cache file, then decodes it. On any exception, the
	  // whole request is repeated once. If the retry also fails, the partial file is deleted and
	  // null is returned.
	  Bitmap tempBitmap=null;
      try{
	      URL url = new URL(urlpath);
	      HttpURLConnection conn = (HttpURLConnection) url.openConnection(); //也可用HttpClient
	      conn.setRequestMethod("GET");
	      // Only the connect phase has a 5-second limit set here; reads use the connection's
	      // default.
	      conn.setConnectTimeout(5000);
	      conn.connect(); 
	      InputStream in = conn.getInputStream();
	      File file = new File(path);
	      FileOutputStream fos = new FileOutputStream(file);
	      byte[] buffer = new byte[1024];
	      int len = 0;
	      while((len=in.read(buffer)) != -1){
	        fos.write(buffer, 0, len);
	      }
	      fos.close();
	      in.close();
	      // If the saved data is not an image, this gives null but the file stays on disk.
	      tempBitmap  = BitmapFactory.decodeFile(path);           
    	  return tempBitmap;   
      }
      catch(Exception e){
    	  e.printStackTrace(); 
    	  try{
	    	  URL url = new URL(urlpath);
		      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		      conn.setRequestMethod("GET");
		      conn.setConnectTimeout(5000);
		      conn.connect(); 
		      InputStream in = conn.getInputStream();
		      File file = new File(path);
		      FileOutputStream fos = new FileOutputStream(file);
		      byte[] buffer = new byte[1024];
		      int len = 0;
		      while((len=in.read(buffer)) != -1){
		        fos.write(buffer, 0, len);
		      }
		      fos.close();
		      in.close();
		      tempBitmap  = BitmapFactory.decodeFile(path);           
	    	  return tempBitmap;
	      }catch(Exception e1){
	    	  e1.printStackTrace(); 
	    	  // Removing the partial file lets a later bind see the poster as missing.
	    	  new File(path).delete();
	    	  return null;
	      }
      }
    }

}
