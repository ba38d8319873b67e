/*
 * Builds an info-icon AlertDialog from a title, a message and up to two buttons, each with its own
 * click listener.
 */
package com.lanronor.vod.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ErrorDialog extends AlertDialog {
	      
	    public ErrorDialog(Context context, CharSequence title,CharSequence message,CharSequence positiveButton,DialogInterface.OnClickListener positiveListener,CharSequence negativeButton,DialogInterface.OnClickListener negativeListener){    	
	        super(context);
	        setIcon(android.R.drawable.ic_dialog_info);
	        setTitle(title);  
	        setMessage(message);
	        // A null label leaves that button out, so passing null for both gives a dialog with no
	        // buttons.
	        if(positiveButton!=null){
	        	setButton(positiveButton,  positiveListener);
	        }
	        if(negativeButton!=null){
	        	setButton2(negativeButton,  negativeListener);
	        }     
	    }
	          
	}
