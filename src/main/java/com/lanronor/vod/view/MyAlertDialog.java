/*
 * A Dialog with one text line and an OK button that dismisses it; the text comes from setAlertStr.
 */
package com.lanronor.vod.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanronor.vod.R;

public class MyAlertDialog extends Dialog {
	private Button btn_ok;
	private String alertstr;
	Context context;

	public MyAlertDialog(Context context){
		super(context);
		this.context = context;
	}
	public MyAlertDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// onCreate runs when the dialog is first shown and reads alertstr only then, so
		// setAlertStr must be called before that; later calls don't change the shown text.
		setContentView(R.layout.myalertdialog);
        TextView textview=(TextView) findViewById(R.id.textview);
        Log.i("MyAlertDialog", "alertstr="+alertstr);
        textview.setText(alertstr);
        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(OkBtClicked);
	}
	
	private android.view.View.OnClickListener OkBtClicked=new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MyAlertDialog.this.dismiss();
		}
	};
	
	public void setAlertStr(String alertstr){
		this.alertstr=alertstr;
	}

}
