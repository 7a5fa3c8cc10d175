/*
 * Read-only description of a video source: its name, display URL, address and string ID.
 */
package com.aldavia.ipmatrixplay.interfac;

/**
 * 播放器数据接口。通过此接口进行访问，隔离实现方式。
 */
public interface IvideoSource {

	/**
     * 获取点位名称
     */
	public String getSourceName();
                
	/**
     * 获取点位显示url
     */
	public String getSourceUrl();
                 
	/**
     * 获取点位地址
     */
	public String getSourceAddress();
	
	public String getID();
}
