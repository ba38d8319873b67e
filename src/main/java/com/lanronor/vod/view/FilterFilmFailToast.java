/*
 * A Toast that shows the ott_toast layout, an image and a text line, in place of the standard
 * toast view. The setters change those two views directly.
 */
package com.lanronor.vod.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanronor.vod.R;

public class FilterFilmFailToast extends Toast {
	private Context context;
	private ImageView img;
	private TextView tv;

	public FilterFilmFailToast(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.ott_toast, null);
		img = (ImageView) view.findViewById(R.id.ott_toast_img);
		tv = (TextView) view.findViewById(R.id.ott_toast_text);
		setView(view);
	}

	public void removeIcon() {
		// Clearing the bitmap hides the icon without removing the view.
		img.setImageBitmap(null);
	}

	public void setIcon(int id) {
		img.setImageResource(id);
	}

	@Override
	public void setText(int resId) {
		tv.setText(resId);
	}

	public void setText(String s) {
		tv.setText(s);
	}

	/**
	 * Takes a color resource id, not a color value, and resolves it through the context's
	 * resources.
	 */
	public void setTextColor(int color) {
		tv.setTextColor(context.getResources().getColor(color));
	}

	public void setTextSize(float size) {
		tv.setTextSize(size);
	}
}
