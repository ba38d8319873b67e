package com.lanronor.vod.activity;

import android.app.Dialog;

/**
 * Implemented by activities that do their own cleanup and exit handling through an exit dialog.
 */
public interface IExitActivity {
	/**
	 * Activity 退出之前进行的所有处理工作
	 * 退出系统 、退出Activity
	 */
	void doSomeThingBeforeExit();
	/**
	 * 退出放到Activity去做
	 * @param exitDialog 退出对话框
	 */
	void toExit(Dialog exitDialog);
	
}
