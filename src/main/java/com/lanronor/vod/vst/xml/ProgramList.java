/*
 * Holds one page of a video listing, with its count and page fields and the ProgramVideo entries,
 * parsed from JSON. getProgramList and getSearchProgramList build the request URL from page, size
 * and the VIDEOTYPE ordinal, fetch it and parse the result. On a JSONException the partly filled
 * list is returned, never null.
 */
package com.lanronor.vod.vst.xml;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramList implements Serializable {
	
	public int videoCount = 0;
	public int zurpage = 0;
	/**
	 * Kept as text because it is read with getString, unlike the other page fields.
	 */
	public String maxpage = "0";
	public int punpage = 0;
	/**
	 * Not set by parseJsonProgramList and not copied by copyProgramList, so it keeps its default
	 * of 0 unless set directly.
	 */
	public int sitePage = 0;
	
	public List<ProgramVideo> programs = new ArrayList<ProgramVideo>();

	public static ProgramList parseJsonProgramList(String strResult) {
		ProgramList programList = new ProgramList();

		try {
			JSONObject jsonObj = new JSONObject(strResult);

			// The header fields are read before the array, so a missing one leaves programs empty.
			programList.videoCount = jsonObj.getInt("video_count");
			programList.zurpage = jsonObj.getInt("zurpage");
			programList.maxpage = jsonObj.getString("maxpage");
			programList.punpage = jsonObj.getInt("punpage");

			JSONArray jsonArray = jsonObj.getJSONArray("video");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

				ProgramVideo programVideo = new ProgramVideo();
				programVideo.videoId = jsonObject.getInt("id");
				programVideo.cation = jsonObject.getInt("cation");
				programVideo.idesc = jsonObject.getString("idesc");
				programVideo.title = jsonObject.getString("title");
				programVideo.qxd = jsonObject.getString("qxd");
				programVideo.img = jsonObject.getString("img");
				programVideo.mark = jsonObject.getString("mark");
				programVideo.banben = jsonObject.getString("banben");				
				// Built from the id with the same query that VideoInfo.getVideoInfo uses.
				programVideo.link = "http://cdn.91vst.com/vst_cn/?data=info&id=" + programVideo.videoId;
				
				programList.programs.add(programVideo);
			}

		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
		
		return programList;
	}

	public static void printf(ProgramList proglist) {
		return;
	}

	public static ProgramList getProgramList(int page, int size, VIDEOTYPE type) {
		// tid is the enum ordinal, so MOVIE sends 1, and reordering VIDEOTYPE changes every
		// request.
		String url = "http://cdn.91vst.com/list?page=" + page + "&num=" + size + "&tid=" + type.ordinal();
		return parseJsonProgramList(VstConstants.connServerForResult(url));
	}

	public static ProgramList getSearchProgramList(int size, String key, int page, VIDEOTYPE type) {
		// Only the search key is percent-encoded; the other parameters are numbers.
		String url = "http://cdn.91vst.com/so?data=so&num=" + size + "&wd=" + Uri.encode(key) + "&page=" + page + "&tid="
				+ type.ordinal();
		return parseJsonProgramList(VstConstants.connServerForResult(url));
	}

	/**
	 * Appends source.programs from start to end-1 to target, sharing the same ProgramVideo objects;
	 * start 10 and end 20 adds 10 items. end must not exceed source.programs.size(). sitePage is not
	 * copied.
	 */
	public static void copyProgramList(ProgramList source, ProgramList target, int start, int end) {
		// The target's header fields are overwritten, while its existing programs are kept and the
		// new ones appended.
		target.videoCount = source.videoCount;
		target.maxpage = source.maxpage;
		target.punpage = source.punpage;
		target.zurpage = source.zurpage;

		for (int i = start; i < end; i++) {
			target.programs.add(source.programs.get(i));
		}
	}
}
