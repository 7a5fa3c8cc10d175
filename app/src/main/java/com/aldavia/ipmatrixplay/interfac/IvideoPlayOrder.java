/*
 * Describes one playback command: where it came from, whether it plays or stops, its URL,
 * position, volume and display settings, and its raw XML text. The XML text is the only value that
 * can be set.
 */
package com.aldavia.ipmatrixplay.interfac;

/**
 * 视频播放命令接口。通过此接口进行访问，隔离实现方式。
 */
public interface IvideoPlayOrder {
	/**
	 * Interface fields are implicitly static and final, so this field is always null. Each command
	 * carries its own XML text through getXmlString and setXmlString.
	 */
	public static String xmlString = null;
	public static int SOURCE_CENTRE_SERVER = 1044787;// 中央服务器请求
	public static int SOURCE_INTERNAL = 1044786;// 内部请求
	public static int SOURCE_SOCKET = 1044788;// Socket请求

	public static int ORDER_TYPE_PLAY = 62433;// 视频播放命令
	public static int ORDER_TYPE_STOP = 62434;// 停止播放命令
                          
	public static int VALUE_ERROR = -1;// 数值错误时返回
	public static int VALUE_NULL = -2;// 空值时返回
                  
	public static int VOLUME_STATE_OPEN = 61681;// 打开音量
	public static int VOLUME_STATE_CLOSE = 61682;// 关闭音量
                       
	/**
     * 获取视频播放命令来源
     */
	public int getSource();
                         
	/**
     * 获取视频播放命令类型
     */
	public int getOrderType();
                         
	/**
     * 获取视频播放地址
     */
	public String getPlayUrl();
                          
	/**
     * 获取视频播放位置
     */
	public int getPosition();
                          
	/**
     * 获取音量控制状态
     */
	public int getVolumeState();
                         
	/**
     * 获取屏显模式
     */
	public int getScreenMode();
                        
	/**
     * 获取播放音量
     */
	public int getVolume();
                          
	/**
     * 获取显示比例【x，y】
     */
	public int[] getShowRatio();
		
	public String getXmlString();
	public void setXmlString(String instruction);
}
