/*
 * Carries an order received over the socket, reported through IvideoPlayOrder as
 * TYPE_XT_SET_VOICE_VOLUME. Position comes from nPos and volume from nVolume, both parsed from
 * text when asked; the other fields are reachable only through their getters.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

//窗口播放并设置音量
//立即播放IPC通道消息，根据情况体现音量控制
//(该命令和setvolume区别，该命令是在播放前设置音量大小)。
public class Cmd_2005 implements IvideoPlayOrder{
	private String xmlString = null; 
	private String cmd;
	private String nScreen;
	private String nPos;
	private String nVolume;
	private String DevIDS;
	private String DevCH;
	@Override
	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}
	@Override
	public String getXmlString() {
		return this.xmlString;
	}
	public String getCmd() {
		return cmd;
	}
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}
	public String getnScreen() {
		return nScreen;
	}
	public void setnScreen(String nScreen) {
		this.nScreen = nScreen;
	}
	public String getnPos() {
		return nPos;
	}
	public void setnPos(String nPos) {
		this.nPos = nPos;
	}
	public String getnVolume() {
		return nVolume;
	}
	public void setnVolume(String nVolume) {
		this.nVolume = nVolume;
	}
	public String getDevIDS() {
		return DevIDS;
	}
	public void setDevIDS(String devIDS) {
		DevIDS = devIDS;
	}
	public String getDevCH() {
		return DevCH;
	}
	public void setDevCH(String devCH) {
		DevCH = devCH;
	}
	/**
	 * Gives -1 when nPos is null or not a whole number.
	 */
	@Override
	public int getPosition() {
		int pos=-1;
		try{
			pos= Integer.parseInt(nPos);
		}catch(NumberFormatException e){}
		return pos;
	}
	/**
	 * No stream address is carried, so null.
	 */
	@Override
	public String getPlayUrl() {
		return null;
	}
	@Override
	public int getOrderType() {
		return CentreOrderConfig.TYPE_XT_SET_VOICE_VOLUME;
	}
	@Override
	public int getScreenMode() {
		return 0;
	}
	/**
	 * Volume state stays 0; only the volume level is carried.
	 */
	@Override
	public int getVolumeState() {
		return 0;
	}
	/**
	 * Parses nVolume: "35" gives 35, while null or text such as "35%" logs an error and gives 0,
	 * so a bad value reads the same as volume zero. No range check is applied.
	 */
	@Override
	public int getVolume() {
		int nVolume =0;
		try {
			nVolume = Integer.parseInt(this.nVolume);
		} catch (NumberFormatException e) {
			DebugLog.showLog(this, "Volume error");
		}
		return nVolume;
	}
	@Override
	public int[] getShowRatio() {
		return null;
	}
	@Override
	public int getSource() {
		return SOURCE_SOCKET;
	}

}
