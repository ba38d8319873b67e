/*
 * Serializable pair of a video name and URL, both empty by default.
 */
package com.lanronor.vod.ottxml;

import java.io.Serializable;

public class Video implements Serializable {
	public String name="";//视频名称
	public String url="";//视频url
}
