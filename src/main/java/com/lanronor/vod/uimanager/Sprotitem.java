/*
 * Loads up to four sport menu catalogues on a background thread and hands them to the UI in one
 * message. parseMenuData reuses a single OTTXMLHandler for each path in turn. Each menu whose
 * startMenu call returns 1 has its list stored under a fixed key (sportitem, sportplayer,
 * sportteacher or sportteam) and its title appended to a list. The combined map and title list are
 * then posted to the Handler given to the constructor.
 */
package com.lanronor.vod.uimanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanronor.vod.ottxml.ClassmenuInfo;
import com.lanronor.vod.ottxml.OTTXMLHandler;
import com.lanronor.vod.ottxml.XmlHandlerType;
import com.lanronor.vod.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;

public class Sprotitem {
	/**
	 * Receives the DOWN_FINISH_MENUCATELOG message. It must be non-null before parseMenuData runs,
	 * since the worker thread posts to it without checking.
	 */
	Handler m_handler = null;
	public Sprotitem(Handler handler) {
		m_handler = handler;
	}

	public void parseMenuData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				OTTXMLHandler filmclass_handler = new OTTXMLHandler();
				HashMap<String, ArrayList<ClassmenuInfo>> allSportType = new HashMap<String, ArrayList<ClassmenuInfo>>();
				// Titles are appended only for menus that load, so positions follow load order.
				// For example, if the player menu fails, index 1 holds the teacher title, not a
				// fixed slot per key.
				ArrayList<String> title = new ArrayList<String>();
				if (filmclass_handler.startMenu(Constant.sportitemPath(),
						XmlHandlerType.HanderTypeClassmenu) == 1) {
					ArrayList<ClassmenuInfo> sportitemlist = filmclass_handler
							.GetClassmenuInfo();
					title.add(filmclass_handler.GetClassmenutitle());
					allSportType.put("sportitem", sportitemlist);
				}
				if (filmclass_handler.startMenu(Constant.sportplayerPath(),
						XmlHandlerType.HanderTypeClassmenu) == 1) {
					ArrayList<ClassmenuInfo> sportplayerlist = filmclass_handler
							.GetClassmenuInfo();
					title.add(filmclass_handler.GetClassmenutitle());
					allSportType.put("sportplayer", sportplayerlist);
				}
				if (filmclass_handler.startMenu(Constant.sportteacherPath(),
						XmlHandlerType.HanderTypeClassmenu) == 1) {
					ArrayList<ClassmenuInfo> sportteacherlist = filmclass_handler
							.GetClassmenuInfo();
					title.add(filmclass_handler.GetClassmenutitle());
					allSportType.put("sportteacher", sportteacherlist);
				}
				if (filmclass_handler.startMenu(Constant.sportteamPath(),
						XmlHandlerType.HanderTypeClassmenu) == 1) {
					ArrayList<ClassmenuInfo> sportteamlist = filmclass_handler
							.GetClassmenuInfo();
					title.add(filmclass_handler.GetClassmenutitle());
					allSportType.put("sportteam", sportteamlist);
				}
				// The map is never null here, so the message is posted even when no menu loaded,
				// carrying an empty map and an empty title list.
				if (allSportType != null) {
					Message msg = new Message();
					msg.what = Constant.DOWN_FINISH_MENUCATELOG;
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("menuCatelog", allSportType);
					mBundle.putSerializable("title", title);
					msg.setData(mBundle);
					m_handler.sendMessage(msg);
				}
			}
		}).start();
	}
}
