/*
 * Reads the "status" field of a server JSON reply as a string: "200" means success and "201" means
 * no data. toast shows the reply's "data" field as a short message.
 */
package com.lanronor.vod.qm;

import android.content.Context;
import android.widget.Toast;

import com.lanronor.vod.utils.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpStatusUtils {

	/**
	 * A reply with no "status" field is not treated as no data.
	 */
	public boolean isNoData(JSONObject jsonObject) throws JSONException {

		if (jsonObject.has("status")) {
			String status = jsonObject.getString("status");
			if (status.equals("201")) {
				return true;
			}

		}

		return false;
	}

	/**
	 * A missing status or any value other than "200" returns false and logs an error.
	 */
	public boolean isSuccess(JSONObject jsonObject) throws JSONException {

		if (jsonObject.has("status")) {
			String status = jsonObject.getString("status");
			if (status.equals("200")) {
				return true;
			}

		}
		Log.e("LM", "HTTP GET status error ");
		return false;
	}

	/**
	 * Throws JSONException when the reply has no "data" field.
	 */
	public void toast(Context context, JSONObject jsonObject)
			throws JSONException {

		Toast.makeText(context, jsonObject.getString("data"), Toast.LENGTH_SHORT).show();

	}

}
