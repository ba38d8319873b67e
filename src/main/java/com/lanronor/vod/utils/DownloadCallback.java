/*
 * Callback contract that reports a numeric notice ID with bundled arguments.
 */
package com.lanronor.vod.utils;

import android.os.Bundle;

public interface DownloadCallback {
	void sendDownloadNotice(int noticeID, Bundle args);
}
