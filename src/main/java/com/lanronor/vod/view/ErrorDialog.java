package com.lanronor.vod.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ErrorDialog extends AlertDialog {
	      
	    public ErrorDialog(Context context, CharSequence title,CharSequence Message,CharSequence NagativeButton,DialogInterface.OnClickListener NagativeClickListener,CharSequence CancleButton,DialogInterface.OnClickListener CancleClickListener){    	
	        super(context);
	        setIcon(android.R.drawable.ic_dialog_info);
	        setTitle(title);  
	        setMessage(Message);
	        // A null label leaves that button out. setButton fills the positive slot and
	        // setButton2 fills the negative slot.
	        if(NagativeButton!=null){
	        	setButton(NagativeButton,  NagativeClickListener);
	        }
	        if(CancleButton!=null){
	        	setButton2(CancleButton,  CancleClickListener);
	        }     
	    }
	          
	}
