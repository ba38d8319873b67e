/*
 * Video categories whose ordinal, 0 through 6, ProgramList sends as tid, so the order of the
 * constants is significant.
 */
package com.lanronor.vod.vst.xml;

public enum VIDEOTYPE {
	LIXIAN,
	MOVIE,
	TV_SERIES,
	ANIME,
	VARIETYSHOW,
	DOCUMENTARY,
	STUDY
  }
