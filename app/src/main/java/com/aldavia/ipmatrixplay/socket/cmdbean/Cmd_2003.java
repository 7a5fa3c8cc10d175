/*
 * Carries an order received over the socket and exposes it through IvideoPlayOrder with order type
 * TYPE_XT_ONE_STOP. Only nPos feeds the interface; the other fields are reachable only through
 * their getters.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

//请求停止播放
//停止指定窗口的播放任务。
public class Cmd_2003 implements IvideoPlayOrder{
	private String xmlString = null; 
	private String cmd;
	private String nScreen;
	private String nPos;
	private String Refresh;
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
	public String getRefresh() {
		return Refresh;
	}
	public void setRefresh(String refresh) {
		Refresh = refresh;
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
	 * Parses nPos: "3" gives 3, while null or non-numeric text gives -1 because parseInt throws
	 * NumberFormatException for both.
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
	 * Returns null: this order carries no stream address.
	 */
	@Override
	public String getPlayUrl() {
		return null;
	}
	@Override
	public int getOrderType() {
		return CentreOrderConfig.TYPE_XT_ONE_STOP;
	}
	/**
	 * Screen mode, volume state and volume are fixed at 0, and no display ratio is given.
	 */
	@Override
	public int getScreenMode() {
		return 0;
	}
	@Override
	public int getVolumeState() {
		return 0;
	}
	@Override
	public int getVolume() {
		return 0;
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
