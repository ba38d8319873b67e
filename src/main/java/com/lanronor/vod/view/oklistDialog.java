/*
 * Shows a list of strings in a ListView dialog and reports the tapped row to a Handler. The caller
 * must call setListData, and may call setListSelect, before the dialog is first shown, because
 * onCreate reads listdata and index only once. If listdata is still null then, the adapter
 * constructor fails on mList.size(). A click sends message what 3 with the row position under
 * "list_position" and then dismisses the dialog. The inner adapter builds a new row view on each
 * getView call and labels it with its 1-based number, the total and the text.
 */
package com.lanronor.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronor.vod.R;

import java.util.List;

public class oklistDialog extends Dialog {
	/**
	 * Rows to show; the adapter keeps this same list reference rather than a copy.
	 */
	private List<String> listdata = null;
	private Handler handler = null;
	/**
	 * Zero-based row that onCreate scrolls to; defaults to the first row.
	 */
	private int index = 0;
	public ListView listview = null;
	
	public oklistDialog(Context context) {
		super(context);
	}

	/**
	 * handler may be null, in which case a click only closes the dialog.
	 */
	public oklistDialog(Context context, Handler handler, int theme) {
		super(context, theme);
		this.handler = handler;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oklistdialog);
		
		listview = (ListView)findViewById(R.id.chlistview);
		TvUrlListAdapter adapter = new TvUrlListAdapter(getContext(),listdata,false);
		listview.setAdapter(adapter);
		// setSelection runs after setAdapter so the index refers to rows that already exist.
		listview.setSelection(index);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        @Override
	        public void onItemClick( AdapterView<?> parent, View view, int position, long id ){
	        	Log.i("oklistDialog","onItemClick = " + position);
	        	if (handler != null) {
	    			// The receiver tells this message apart by what == 3 and reads the row from
	    			// the "list_position" key.
	    			Message msg = new Message();
	    			msg.what = 3;
	    			Bundle b = new Bundle();
	    			b.putInt("list_position", position);
	    			msg.setData(b);	
	    			handler.sendMessage(msg);
	        	}
	        	
		        // Runs whether or not a handler was given, so every click closes the dialog.
		        dismiss();
	        }
	    });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	public class TvUrlListAdapter extends BaseAdapter {
		Context          mContext = null;
		private LayoutInflater mInflater = null;
		List<String>     mList = null;
		View[]           mViewArray = null;
		Boolean          mSuggested = false;
		int              currwidget = -1;
		
		public TvUrlListAdapter(Context context, List<String> list, Boolean suggested)
		{
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mList = list;
			mSuggested = suggested;
			// mViewArray is sized once from the first list. setList does not resize it, so
			// a replacement list must not be longer than the first.
			mViewArray = new View[mList.size()];
			currwidget = -1;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must rely on position, as the click listener
			// does.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			
			// A new row is inflated on every call, and convertView is not reused.
			v = mInflater.inflate(R.layout.oklistdialogitem, null, false);
			// position must be below the size of the list the adapter was built with, because
			// mViewArray is never resized.
			mViewArray[position]=v;
			
			String item = mList.get(position);

			TextView tv_name = (TextView) v.findViewById(R.id.textview);
			// For position 0 of a 5-item list with item "abc", the text is "1/5  abc".
			tv_name.setText(""+(position+1)+"/"+mList.size()+"  "+item);
			
			return v;
		}
		
		@Override
		public void notifyDataSetChanged()
		{
			super.notifyDataSetChanged();
		}
		
		public void setCurrWidget(int ci)
		{
			currwidget = ci;
		}
		
		public void setList(List<String> list)
		{
			mList = list;
		}
		
	}
	
	/**
	 * Has effect only if called before onCreate runs; the adapter is built from listdata there.
	 */
	public void setListData(List<String> datalist){
		listdata = datalist;
	}
	
	public void setListSelect(int pos){
		index = pos;
	}
}
