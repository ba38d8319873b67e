/*
 * Shows a title-less dialog holding a message beside a fixed icon, built from the toast layout;
 * setText swaps the message later, and key handling blocks Back while closing on an unknown key
 * code.
 */
package com.lanronor.vod.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronor.vod.R;

public class InfoDialog extends Dialog {

	private TextView text;

	public InfoDialog(Activity context, String msg) {
		super(context);
		init(context, msg);
	}

	private void init(Activity activity, String msg) {
		// Must run before setContentView, or the window rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.toast_layout);
		ImageView image = (ImageView) findViewById(R.id.image);
		text = (TextView) findViewById(R.id.text);
		text.setText(msg);
		image.setImageResource(R.drawable.ok);
	}

	public void setText(String msg) {
		text.setText(msg);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Consuming Back keeps the dialog open.
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				return true;
			}
			// Dismisses, then still passes the event to the default handling.
			if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
				dismiss();
			}
		}

		return super.onKeyDown(keyCode, event);
	}
}
