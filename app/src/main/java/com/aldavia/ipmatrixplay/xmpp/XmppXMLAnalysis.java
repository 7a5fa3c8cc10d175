/*
 * Parses a centre order XML string into a single CentreOrder tree with one forward pass of a pull
 * parser. Known leaf tags fill fields of the root order. Container tags set its message type and
 * start lists, and matching end tags attach those lists. Any other element's text is kept by name
 * and paired into the order after parsing, using the COUNT value. Any exception ends the parse
 * with null.
 */
package com.aldavia.ipmatrixplay.xmpp;

import android.util.Xml;

import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmppXMLAnalysis {

	private XmlPullParser xmlPullParser;
	private final static String CODING_TYPE = "UTF-8";

	public XmppXMLAnalysis() {
		// One stateful parser per instance; each startAnalysis call resets its input, so
		// concurrent calls on one instance would interfere.
		xmlPullParser = Xml.newPullParser();
	}

	public CentreOrder startAnalysis(String resources) {
		try {
			InputStream inputStream = new ByteArrayInputStream(
					resources.getBytes(CODING_TYPE));
			xmlPullParser.setInput(inputStream, CODING_TYPE);
			int type = xmlPullParser.getEventType();
			// The root order is what gets returned. orders holds the current container's list,
			// oneOrder and oneOrders hold the inner group being built, and temp holds the
			// unrecognised elements.
			CentreOrder order = new CentreOrder();
			CentreOrder oneOrder = null;
			ArrayList<CentreOrder> orders = null;
			ArrayList<CentreOrder> oneOrders = null;
			HashMap<String, String> temp = new HashMap<String, String>();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("ID")) {
						// getNextText consumes the text and the closing tag, so leaf end tags
						// never reach the END_TAG case.
						order.setId(getNextText(xmlPullParser));

					} else if (xmlPullParser.getName().equals("PRO")) {
						order.setPro(getNextText(xmlPullParser));
					} else if (xmlPullParser.getName().equals("CAT")) {
						order.setCat(getNextText(xmlPullParser));

					} else if (xmlPullParser.getName().equals("COUNT")) {
						// Missing or non-numeric text makes Integer.valueOf throw, which aborts
						// the whole parse with null.
						order.setCount(Integer
								.valueOf(getNextText(xmlPullParser)));
					} else if (xmlPullParser.getName().equals("dIDS")) {
						order.setdIds(getNextText(xmlPullParser));
					} else if (xmlPullParser.getName().equals("FUN")) {
						order.setFun(getNextText(xmlPullParser));
					} else if (xmlPullParser.getName().equals("sIDS")) {
						order.setsIds(getNextText(xmlPullParser));
					}
					else if (xmlPullParser.getName()
							.equals("XTMSGDIFINE")) {
						order.setXtmsgdifine(Integer
								.valueOf(getNextText(xmlPullParser)));
					}
					// OSD信息
					else if (xmlPullParser.getName().equals(
							"MatrixOSDInfo")) {
						// OSD layout: each OneOSDInfo adds an attribute-filled order to this list,
						// and the Layout end tag attaches the list to the root.
						orders = new ArrayList<CentreOrder>();
						order.setXtmsgdifine(CentreOrderConfig.TYPE_XT_SET_OSDS);

					} else if (xmlPullParser.getName().equals("Layout")) {
						// Depends on MatrixSingleLoopInfo having already set the single-loop type.
						// In that case each Layout starts an inner group that collects OneDBInfo
						// entries; otherwise the Layout attributes go onto the root.
						if (order.getXtmsgdifine() == CentreOrderConfig.TYPE_XT_ONE_ERGODIC) {
							oneOrders = new ArrayList<CentreOrder>();
							oneOrder = new CentreOrder();
							putAttribute(oneOrder, xmlPullParser);
						} else {
							putAttribute(order, xmlPullParser);
						}
					} else if (xmlPullParser.getName().equals("OneOSDInfo")) {
						CentreOrder one = new CentreOrder();
						putAttribute(one, xmlPullParser);
						// If no MatrixOSDInfo came first, orders is null; the exception is caught
						// and the method returns null.
						orders.add(one);
					}
					// 单源轮询
					else if (xmlPullParser.getName().equals("MatrixSingleLoopInfo")) {
						orders = new ArrayList<CentreOrder>();
						order.setXtmsgdifine(CentreOrderConfig.TYPE_XT_ONE_ERGODIC);
					} else if (xmlPullParser.getName().equals("OneDBInfo")) {
						CentreOrder one = new CentreOrder();
						one.setXtmsgdifine(CentreOrderConfig.TYPE_XT_ONE_IMAGE);
						putAttribute(one, xmlPullParser);
						oneOrders.add(one);
					}
					// 分组轮询
					else if (xmlPullParser.getName().equals("MatrixGroupLoopInfo")) {
						orders = new ArrayList<CentreOrder>();
						// For the group type, each OneGroupInfo end tag adds its group to orders.
						// The root receives the list only when a Layout end tag follows, since
						// this container's own end tag attaches nothing.
						order.setXtmsgdifine(CentreOrderConfig.TYPE_XT_GROUP_ERGODIC);
					} else if (xmlPullParser.getName().equals("OneGroupInfo")) {
						oneOrders = new ArrayList<CentreOrder>();
						oneOrder = new CentreOrder();
						putAttribute(oneOrder, xmlPullParser);
					} else if (xmlPullParser.getName().equals("Index")) {
						CentreOrder one = new CentreOrder();
						one.setXtmsgdifine(CentreOrderConfig.TYPE_XT_ONE_IMAGE);
						putAttribute(one, xmlPullParser);
						oneOrders.add(one);
					}
					// 停止轮询
					else if (xmlPullParser.getName().equals("MatrixStopLoopInfo")) {
						order.setXtmsgdifine(CentreOrderConfig.TYPE_XT_STOP_LOOP_INFO);

					} else if (xmlPullParser.getName().equals("StopInfo")) {
						// Stop-loop orders carry their data as StopInfo attributes on the root.
						putAttribute(order, xmlPullParser);
					} else {
						// A repeated name overwrites the earlier value. A parent element whose
						// text read fails is stored with a null value.
						temp.put(xmlPullParser.getName(),
								getNextText(xmlPullParser));
						// An element with children stops the read at its first child's start
						// tag, which is handled next.
						if (xmlPullParser.getEventType() == XmlPullParser.START_TAG) {
							type = XmlPullParser.START_TAG;
							continue;
						}
					}
					break;

				case XmlPullParser.END_TAG:

					if (xmlPullParser.getName().equals("Layout")) {
						// Closes one single-loop group, or for the other types attaches the
						// collected list to the root.
						if (order.getXtmsgdifine() == CentreOrderConfig.TYPE_XT_ONE_ERGODIC) {
							oneOrder.setOrders(oneOrders);
							orders.add(oneOrder);
						} else {
							order.setOrders(orders);
						}
					} else if (xmlPullParser.getName().equals("MatrixSingleLoopInfo")) {
						order.setOrders(orders);
					} else if (xmlPullParser.getName().equals("OneGroupInfo")) {
						oneOrder.setOrders(oneOrders);
						orders.add(oneOrder);
					}
					break;
				}
				type = xmlPullParser.next();
			}
			// Pairs the unrecognised elements by index. For example, COUNT 2 puts (PAMN0, PAMV0)
			// and (PAMN1, PAMV1). A missing element gives null to put.
			for (int i = 0; i < order.getCount(); i++) {
				order.put(temp.get("PAMN" + i), temp.get("PAMV" + i));
			}
			return order;
		} catch (Exception e) {
			// Only the message is logged; callers see just the null result.
			DebugLog.showLog(this, e.getLocalizedMessage());
		}
		return null;

	}

	private void putAttribute(CentreOrder target, XmlPullParser xmlPullParser) {
		// Copies every attribute of the current start tag as a name/value pair into target.
		for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
			target.put(xmlPullParser.getAttributeName(i),
					xmlPullParser.getAttributeValue(i));
		}

	}

	/**
	 * Returns null instead of throwing. The parser stays where the failure left it, which the
	 * default branch relies on to detect a child start tag.
	 */
	private String getNextText(XmlPullParser xmlPullParser) {
		String text = null;
		try {
			text = xmlPullParser.nextText();
			return text;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
