package com.aldavia.ipmatrixplay.clientinteractiveentity;

import com.aldavia.ipmatrixplay.interfac.IvideoSource;

/**
 * A video source of the source list file: a name and the URL that plays it. The name is also its
 * ID, and the URL its address.
 */
public class VideoSource implements IvideoSource {
	private String name=null;
	private String playUrl=null;

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	@Override
	public String getSourceName() {
		return name;
	}

	@Override
	public String getSourceUrl() {
		return playUrl;
	}

	@Override
	public String getSourceAddress() {
		// Address and URL read the same field, so setPlayUrl changes both.
		return playUrl;
	}

	@Override
	public String getID() {
		// The ID is the name, so two sources with the same name also share an ID.
		return name;
	}
}
