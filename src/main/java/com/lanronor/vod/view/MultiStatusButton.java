/*
 * A Button that picks its own background and text color each time it draws. Focused, pressed or
 * selected comes first, then the status set by setStatus, then the default look.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.lanronor.vod.R;

public class MultiStatusButton extends Button {
	public int isSelect=0;
	Context m_context;
	private int m_status=0;
	public MultiStatusButton(Context context) {
		super(context);
		m_context=context;
	}
	public MultiStatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context=context;
	}
	public MultiStatusButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		m_context=context;
	}
	@Override
	public void onDraw(Canvas canvas) {		
	    super.onDraw ( canvas );
	    Log.i("MultiStatusButton","onDraw");
	    if(this.isFocused() || this.isPressed() || this.isSelected()){//如果选中或当前按钮获得焦点则选中图片
	    	this.setBackgroundResource(R.drawable.com_btn_select);  
	    	this.setTextColor(Color.WHITE);
	    }else{
	    	// Status 1 only shows while the button is not focused, pressed or selected.
	    	if(m_status==1){
	    		this.setBackgroundResource(R.drawable.button_select_on);
	    		this.setTextColor(Color.WHITE);
	    	}else{
	    		this.setBackgroundResource(R.drawable.button_bg); 
	    		this.setTextColor(getResources().getColor(R.color.textdefaultcolor));
	    	}          
	    }   
	 }
	
	/**
	 * Each setter calls invalidate so onDraw runs again and applies the new state.
	 */
	public void setClick(int iselect){
		isSelect=iselect;
		invalidate();
	}
	
	public void setStatus(int status){
		m_status=status;
		invalidate();
	}
}
