package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

/**
 * Play command: holds the parsed fields plus the raw XML they came from.
 */
public class Cmd_2001 implements IvideoPlayOrder{
	private String xmlString = null; 
	// 要求播放IPC消息,并从流预览的服务器返回相应的URL,让对应的窗口播放该链接
	private String cmd;
	private String nScreen;
	private String nPos;
	private String StreamType;
	private String Type;
	private String URL;
	private String Port;
	private String nAudio;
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
	/**
	 * @return the cmd
	 */
	public String getCmd() {
		return cmd;
	}

	/**
	 * @param cmd
	 *            the cmd to set
	 */
	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/**
	 * @return the nScreen
	 */
	public String getnScreen() {
		return nScreen;
	}

	/**
	 * @param nScreen
	 *            the nScreen to set
	 */
	public void setnScreen(String nScreen) {
		this.nScreen = nScreen;
	}

	/**
	 * @return the nPos
	 */
	public String getnPos() {
		return nPos;
	}

	/**
	 * @param nPos
	 *            the nPos to set
	 */
	public void setnPos(String nPos) {
		this.nPos = nPos;
	}

	/**
	 * @return the streamType
	 */
	public String getStreamType() {
		return StreamType;
	}

	/**
	 * @param streamType
	 *            the streamType to set
	 */
	public void setStreamType(String streamType) {
		StreamType = streamType;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return Type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		Type = type;
	}

	/**
	 * @return the uRL
	 */
	public String getURL() {
		return URL;
	}

	/**
	 * @param uRL
	 *            the uRL to set
	 */
	public void setURL(String uRL) {
		URL = uRL;
	}

	/**
	 * @return the port
	 */
	public String getPort() {
		return Port;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(String port) {
		Port = port;
	}

	/**
	 * @return the nAudio
	 */
	public String getnAudio() {
		return nAudio;
	}

	/**
	 * @param nAudio
	 *            the nAudio to set
	 */
	public void setnAudio(String nAudio) {
		this.nAudio = nAudio;
	}

	/**
	 * @return the nVolume
	 */
	public String getnVolume() {
		return nVolume;
	}

	/**
	 * @param nVolume
	 *            the nVolume to set
	 */
	public void setnVolume(String nVolume) {
		this.nVolume = nVolume;
	}

	/**
	 * @return the devIDS
	 */
	public String getDevIDS() {
		return DevIDS;
	}

	/**
	 * @param devIDS
	 *            the devIDS to set
	 */
	public void setDevIDS(String devIDS) {
		DevIDS = devIDS;
	}

	/**
	 * @return the devCH
	 */
	public String getDevCH() {
		return DevCH;
	}

	/**
	 * @param devCH
	 *            the devCH to set
	 */
	public void setDevCH(String devCH) {
		DevCH = devCH;
	}
	@Override
	public int getPosition() {
		// A missing or non-numeric nPos gives -1.
		int pos = -1;
		try {
			pos = Integer.parseInt(nPos);
		} catch (NumberFormatException e) {

		}
		return pos;
	}
	@Override
	public String getPlayUrl() {
		// Returns null when URL is null or StreamType is not an integer.
		String streamUrl = null;
		if (URL != null) {
			try {
				int streamType = Integer.parseInt(StreamType);
				if (streamType == 2) {
					streamUrl = "rtsp://" + URL
							+ ":8557/PSIA/Streaming/channels/2?videoCodecType=H.264";
					
				} else {
					streamUrl = "rtsp://" + URL + ":1554/" + DevCH;
				}
			} catch (NumberFormatException e) {
				DebugLog.showLog(this, "getPlayUrl error");
			}
		}
		return streamUrl;
	}
	@Override
	public int getOrderType() {
		return CentreOrderConfig.TYPE_XT_ONE_VIDEO;
	}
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
		// No display ratio is provided for this command.
		return null;
	}
	@Override
	public int getSource() {
		return SOURCE_SOCKET;
	}
	
}
