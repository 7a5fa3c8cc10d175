/*
 * Builds outgoing XML status responses by string concatenation, and parses incoming XML requests
 * and a video-source file with one shared pull parser. generateXML nests the output as response,
 * host, body, then setting and server, with screen inside server; the category decides which
 * sections appear. startAnalysis walks the tags in order and builds a RootPoint, Request, Host and
 * Body tree, attaching each child only if its parent already exists, so element order in the input
 * matters. Each parse resets the shared parser with setInput, so parse calls on one instance must
 * not overlap. Parse errors are logged, not thrown.
 */
package com.aldavia.ipmatrixplay.tool;

import android.content.Context;
import android.provider.Settings;
import android.util.Xml;

import com.aldavia.ipmatrixplay.App;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Body;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Client;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Encoder;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Host;
import com.aldavia.ipmatrixplay.clientinteractiveentity.PlayWareSet;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Request;
import com.aldavia.ipmatrixplay.clientinteractiveentity.RootPoint;
import com.aldavia.ipmatrixplay.clientinteractiveentity.VideoSource;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.interfac.IvideoSource;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.service.ClientManageService;
import com.aldavia.ipmatrixplay.ui.VideoPlayView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/** 
 * 类功能描述:对XML处理的工具类
 */
public class XMLAnalysis {

	/**
	 * Shared by getVideoSource and startAnalysis; each call re-targets it with setInput,
	 * discarding any earlier parse state.
	 */
	private XmlPullParser xmlPullParser;

	/**
	 * Stays null until setmScreenManage is called; while it is null, addScreenXML writes no screen
	 * section.
	 */
	private DivisionScreenManage mScreenManage;
	/** 统一的编码类型 */
	private static final String CODING_TYPE = "UTF-8";

	private Context mContext;

	private App application;

	/**
	 * The application context must be the App class, or the cast throws ClassCastException.
	 */
	public XMLAnalysis(Context mContext) {
		xmlPullParser = Xml.newPullParser();
		this.mContext = mContext;
		application = (App) mContext.getApplicationContext();
	}

	/**
	 * Heartbeats get only the server part, because the setting element is skipped for them.
	 * TYPE_SET_SETTING gets only the setting element, because addServerXML ignores that category.
	 */
	private void addBodyXML(StringBuffer stringBuffer, int Category) {
		if (Category == Request.TYPE_REQUEST_SERVE_MSG
				|| Category == Request.TYPE_SET_SETTING
				|| Category == ClientManageService.SEND_SCREEN_STATE
				|| Category == Request.TYPE_HEARTBEAT) {
			stringBuffer.append("<body>");
			if (Category != Request.TYPE_HEARTBEAT) {
				addSettingXml(stringBuffer);
			}
			addServerXML(stringBuffer, Category);
			stringBuffer.append("</body>");
		}
	}

	/**
	 * 添加本机信息的 XML
	 * 
	 * @param stringBuffer
	 *            响应 XML 的字符串
	 */
	private void addHostXML(StringBuffer stringBuffer, int Category) {
		String noteName = Config.getSingle(mContext).getBoxName();

		// If either the MAC or the IP is unknown, both attributes are written empty, the status is
		// 0 and nettype is left out. Otherwise the status is 1.
		if (application.getMac() == null || application.getIp() == null) {
			stringBuffer.append("<host name='" + noteName + "'");
			stringBuffer.append(" address='" + "" + "'");
			stringBuffer.append(" mac='" + "" + "'");
			stringBuffer.append(" />");
			stringBuffer.append("<status>0</status>");
		} else {
			stringBuffer.append("<host name='" + noteName + "'");
			stringBuffer.append(" address='" + application.getIp() + "'");
			stringBuffer.append(" mac='" + application.getMac() + "'");
			stringBuffer.append(" />");
			stringBuffer.append("<status>1</status>");
			stringBuffer.append("<nettype>" + application.getNetType()
					+ "</nettype>");
		}

	}

	private void addResponseXML(StringBuffer stringBuffer, int Category) {

		// The category is echoed back as an attribute so the receiver can match the response to
		// its request.
		stringBuffer.append("<response category='" + Category + "'>");

		addHostXML(stringBuffer, Category);

		if (Category == Request.TYPE_REQUEST_SERVE_MSG
				|| Category == Request.TYPE_SET_SETTING
				|| Category == ClientManageService.SEND_SCREEN_STATE
				|| Category == Request.TYPE_HEARTBEAT) {
			this.addBodyXML(stringBuffer, Category);

		}
		stringBuffer.append("</response>");
	}

	private void addSettingXml(StringBuffer xml) {
		// All values come from the Config singleton, so the response reflects saved settings
		// rather than anything in the request.
		xml.append("<setting ");
		xml.append(" workMode='"
				+ Config.getSingle(mContext).getModel() + "' ");

		xml.append(" frame='"
				+ Config.getSingle(mContext).getFrameStatePosition() + "' ");

		xml.append(" delayed='"
				+ Config.getSingle(mContext).getDelayedPosition() + "' ");

		xml.append(" retransmission='"
				+ Config.getSingle(mContext)
						.getRetransmissionModePosition() + "' ");

		// Only the last octet is stored in Config; for example, a stored value of 5 is reported as
		// 224.224.224.5.
		xml.append(" retransmissionAddress='" + "224.224.224."
				+ Config.getSingle(mContext).getRetransmissionAddress() + "'");
		xml.append("/> ");
	}

	private void addScreenXML(StringBuffer stringBuffer, int Category) {
		// Only screen-state and heartbeat responses carry screen details, and only once a screen
		// manager has been set.
		if ((Category == ClientManageService.SEND_SCREEN_STATE || Category == Request.TYPE_HEARTBEAT)
				&& mScreenManage != null) {
			int mode = mScreenManage.getMode();
			String disoutstate = null;
			// Maps the raw system setting to its label using two parallel arrays indexed together.
			// If nothing matches, the raw value is kept. If the setting is null, the disoutmode
			// attribute is left out.
			if (ClientManageService.disOutModes != null) {
				disoutstate = Settings.System.getString(
						mContext.getContentResolver(), "display_output_mode");
				for (int i = 0; i < ClientManageService.disOutModeValues.length; i++) {
					if (ClientManageService.disOutModeValues[i].equals(disoutstate)) {
						disoutstate = ClientManageService.disOutModes[i];
					}
				}
			}
			stringBuffer.append("<screen mode='"
					+ mode
					+ "' max = '1'"
					+ (disoutstate == null ? "" : (" disoutmode='" + disoutstate + "'"))
					+ " >");
			List<VideoPlayView> mList = mScreenManage.getVideoPlayViews();
			// One pos element is written per active window, so the view list must hold at least
			// mode entries. Example: with mode 4, if the second view is full screen, has no body
			// and is not stopped, the output is index='2' isfull='1' player='CentreServer'. A
			// stopped view with no body gets an empty player.
			for (int i = 0; i < mode; i++) {
				Body body = mList.get(i).getmBody();
				stringBuffer
						.append("<pos index='"
								+ (i + 1)
								+ "' isfull='"
								+ (mList.get(i).isAllScreen() ? "1" : "0")
								+ "' player='"
								+ (body == null ? (mList.get(i).getPlayState() == VideoPlayView.PLAY_STATE_STOP ? ""
										: "CentreServer")
										: body.get(Body.IDENTITY))
								+ "' />");
			}
			stringBuffer.append("</screen>");
		}
	}

	private void addServerXML(StringBuffer stringBuffer, int Category) {
		String noteName = Config.getSingle(mContext).getBoxName();
		// The server element is written for the three categories listed here; TYPE_SET_SETTING is
		// excluded.
		if (Category == Request.TYPE_REQUEST_SERVE_MSG
				|| Category == ClientManageService.SEND_SCREEN_STATE
				|| Category == Request.TYPE_HEARTBEAT) {
			// An unknown IP is written as an empty address, not the text null.
			stringBuffer.append("<server name='" + noteName + "'"
					+ " address = '"
					+ ((application.getIp() == null) ? "" : application.getIp())
					+ "' enablepwd='0' >");
			addScreenXML(stringBuffer, Category);
			stringBuffer.append("</server>");
		}
	}

	/**
	 * 封装消息体
	 * 
	 * @param Category
	 *            响应类别
	 * @return 消息体的字符串
	 */
	public String generateXML(int Category) {

		// Example heartbeat output: the XML declaration, then xtxk.ipz.android wrapping a response
		// that holds host, status, nettype and a body with server and screen.
		StringBuffer stringBuffer = new StringBuffer();

		stringBuffer.append("<?xml version='1.0' encoding='utf-8'?>");
		stringBuffer.append("<xtxk.ipz.android>");
		this.addResponseXML(stringBuffer, Category);
		stringBuffer.append("</xtxk.ipz.android>");
		return new String(stringBuffer);

	}

	public DivisionScreenManage getmScreenManage() {
		return mScreenManage;
	}

	public void setmScreenManage(DivisionScreenManage mScreenManage) {
		this.mScreenManage = mScreenManage;
	}

	public List<IvideoSource> getVideoSource() {
		// Returns null if the file is missing, if a parse error occurs, or if the file has no
		// source-list tag.
		File file = new File(ConfigurationFile.VIDEO_SOURCE_PATH
				+ File.separator + ConfigurationFile.VIDEO_SOURCE_FILE_NAME);
		
		boolean fileExists=file.exists();//用于判断文件是否存在
		try {
			if (fileExists) {
				List<IvideoSource> mList = null;
				InputStream inStream = new FileInputStream(file);
				xmlPullParser.setInput(inStream, CODING_TYPE);
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {

					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						// Each source-list tag starts a fresh list, so entries read before a
						// second list tag are dropped.
						if (xmlPullParser.getName().equals(ConfigurationFile.TAG_SOURCE_LIST)) {
							mList = new ArrayList<IvideoSource>();
						} else if (xmlPullParser.getName().equals(ConfigurationFile.TAG_VIDEO_SOURCE)) {
							VideoSource videoSource = new VideoSource();
							for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
								if (xmlPullParser.getAttributeName(i).equals(
										ConfigurationFile.ATTRIBUTE_NAME)) {
									videoSource.setName(xmlPullParser
											.getAttributeValue(i));
								} else if (xmlPullParser.getAttributeName(i)
										.equals(ConfigurationFile.ATTRIBUTE_PLAY_URL)) {
									videoSource.setPlayUrl(xmlPullParser
											.getAttributeValue(i));
								}
							}
							// This requires a source-list tag to come before any video-source tag.
							// Otherwise mList is null, the exception is caught and null is
							// returned.
							mList.add(videoSource);
						}

						break;
					case XmlPullParser.TEXT:
						break;
					}
					eventType = xmlPullParser.next();
				}
				inStream.close();
				return mList;

			}
		} catch (Exception e) {
			DebugLog.showLog(this, e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * 功能描述:根据xml的字符串解析成对象
	 * 
	 * 
	 * @param xmlString
	 *            待解析的 xml 字符串
	 * @param datagramPacket
	 *            收到的数据包，可为 null，用于取发送方地址
	 */
	public RootPoint startAnalysis(String xmlString, DatagramPacket datagramPacket) {

		// The tree is built step by step, so after a mid-parse exception the partly filled tree is
		// returned, not null.
		RootPoint rootPoint = null;
		try {
			InputStream inStream = new ByteArrayInputStream(
					xmlString.getBytes(CODING_TYPE));
			xmlPullParser.setInput(inStream, CODING_TYPE);
			int eventType = xmlPullParser.getEventType();
			// Holds the request's category for the body-capture decision below. It stays -1 until
			// a request tag with a category attribute has been read.
			int Category = -1;

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:

					break;
				case XmlPullParser.START_TAG:
					// A second root tag would replace the tree built so far.
					if (xmlPullParser.getName().equals("xtxk.ipz.android")) {
						rootPoint = new RootPoint();
					} else if (xmlPullParser.getName().equals("request")) {
						Request mRequest = new Request();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals(
									"category")) {
								// A non-numeric category throws NumberFormatException, which ends
								// parsing with the partial tree.
								mRequest.setCategory(Integer
										.valueOf(xmlPullParser
												.getAttributeValue(i)));
								
								Category = mRequest
										.getCategory();
							}
						}
						// A request that appears before the root tag is parsed but not kept.
						if (rootPoint != null) {
							rootPoint.setmRequest(mRequest);
						}

					} else if (xmlPullParser.getName().equals("host")) {
						Host mHost = new Host();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals(
									"address")) {
								mHost.setAddress(xmlPullParser
										.getAttributeValue(i));
							}
						}
						// address holds what the sender wrote in the XML, while address2 holds the
						// sender's real source IP taken from the packet.
						if (datagramPacket != null) {
							InetAddress mInetAddress = datagramPacket
									.getAddress();
							String hostIP = mInetAddress.getHostAddress();
							mHost.setAddress2(hostIP);
						}
						if (rootPoint != null && rootPoint.getmRequest() != null) {
							rootPoint.getmRequest().setmHost(mHost);
						}

					} else if (xmlPullParser.getName().equals("body")) {
						Body mBody = new Body();
						// With no root or request yet, a new root and request are created just to
						// hold this body. This also replaces a root that has no request.
						if (rootPoint != null && rootPoint.getmRequest() != null) {
							// 类别 2001 时保存整个 body 片段
							if (Category == Request.TYPE_SET_CLIENT_MSG) {
								// The slice is taken from the raw string, from the first "<body"
								// through the first "</body>", not from the parser position. If
								// "</body>" is missing, the end index is -1 + 7 = 6, and the
								// substring call throws unless the body starts at index 6 or
								// earlier.
								mBody.put(Body.VALUE, xmlString
										.substring(xmlString.indexOf("<body"),
												xmlString.indexOf("</body>")
														+ "</body>".length()));
							}
							rootPoint.getmRequest().setmBody(mBody);
						} else {
							rootPoint = new RootPoint();
							Request mRequest = new Request();
							mRequest.setmBody(mBody);
							rootPoint.setmRequest(mRequest);
						}

					} else if (xmlPullParser.getName().equals("identity")) {
						// Each simple tag from here on reads its text with nextText and is stored
						// only when a body already exists; otherwise the tag is skipped.
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.IDENTITY, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("timeout")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.TIMEOUT, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("index")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.INDEX, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("mode")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.MODE, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("password")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.PASSWORD, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("disoutmode")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody().put(Body.DISP_OUTPUT_MODE, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(
							"widthRatio")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.RATIO_WIDTH, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals(
							"heightRatio")) {
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.put(Body.RATIO_HEIGHT, xmlPullParser.nextText());
					} else if (xmlPullParser.getName().equals("workModel")) {
						// Unlike the other tags, this writes straight into the saved Config
						// whether or not a tree exists. Non-numeric text throws and stops the rest
						// of the parse.
						Config.getSingle(mContext).setModel(
								Integer.parseInt(xmlPullParser.nextText()));
					} else if (xmlPullParser.getName().equals("client")) {
						// Attributes are read before the body check, so a client that comes before
						// any body is built and then dropped.
						Client mClient = new Client();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i)
									.equals("name")) {
								mClient.setName(xmlPullParser
										.getAttributeValue(i));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("address")) {
								mClient.setAddress(xmlPullParser
										.getAttributeValue(i));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("mac")) {
								mClient.setMac(xmlPullParser
										.getAttributeValue(i));
							}
						}
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody()
								.setmClient(mClient);

					} else if (xmlPullParser.getName().equals("playWareSet")) {
						PlayWareSet mSet = new PlayWareSet();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i)
									.equals("width")) {
								mSet.setWidth(Integer.valueOf(xmlPullParser
										.getAttributeValue(i)));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("height")) {
								mSet.setHeight(Integer.valueOf(xmlPullParser
										.getAttributeValue(i)));
							} else if (xmlPullParser.getAttributeName(i).equals(
									"volumeState")) {
								String value = xmlPullParser
										.getAttributeValue(i);
								// Only "0" and "1" are recognised; any other volumeState value
								// leaves the state unset.
								if (value.equals("0")) {
									mSet.setVolumeState(IvideoPlayOrder.VOLUME_STATE_CLOSE);
								} else if (value.equals("1")) {
									mSet.setVolumeState(IvideoPlayOrder.VOLUME_STATE_OPEN);
								}

							} else if (xmlPullParser.getAttributeName(i).equals(
									"volumeValue")) {
								// A non-numeric width, height or volumeValue throws and ends the
								// parse.
								mSet.setVolumeValue(Integer
										.valueOf(xmlPullParser
												.getAttributeValue(i)));
							}
						}
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null)
							break;
						rootPoint.getmRequest().getmBody().setmSet(mSet);
					} else if (xmlPullParser.getName().equals("encoder")) {
						Encoder mEncoder = new Encoder();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							
							if (xmlPullParser.getAttributeName(i)
									.equals("type")) {
								mEncoder.setType(Integer.valueOf(xmlPullParser
										.getAttributeValue(i)));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("format")) {
								mEncoder.setFormat(Integer
										.valueOf(xmlPullParser
												.getAttributeValue(i)));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("address")) {
								mEncoder.setAddress(xmlPullParser
										.getAttributeValue(i));
								
								// address2 is set only when an address attribute is present and a
								// packet was supplied.
								if (datagramPacket != null) {
									InetAddress mInetAddress = datagramPacket
											.getAddress();
									String hostIP = mInetAddress.getHostAddress();
									mEncoder.setAddress2(hostIP);
								}
							}
						}
						// The encoder attaches to the client, so a client tag must come before it
						// inside the body, or the encoder is discarded.
						if (rootPoint == null
								|| rootPoint.getmRequest() == null
								|| rootPoint.getmRequest().getmBody() == null
								|| rootPoint.getmRequest().getmBody()
										.getmClient() == null)
							break;
						rootPoint.getmRequest().getmBody().getmClient()
								.setmEncoder(mEncoder);
					}
				}
				// After nextText the parser sits on the matching end tag, so this call moves on to
				// the next event without skipping content.
				eventType = xmlPullParser.next();
			}
		} catch (Exception e) {
			DebugLog.showLog(this, e.getLocalizedMessage());
		}
		// Returns null if no root tag and no body were seen before the end or an error.
		return rootPoint;
	}
}
