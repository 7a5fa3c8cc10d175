package com.aldavia.ipmatrixplay.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * The child element is the given XML string, sent as is without escaping. Callers must therefore
 * build well-formed XML.
 */
public class XmppIQ extends IQ {
	private static String INDEX_XMLNS = "simple:simple";
	private String positionElement;

	public XmppIQ(String element) {
		setDefaultXmlns(INDEX_XMLNS);
		setPositionElement(element);
		this.toXML();
	}

	/**
	 * Returns the positionElement.
	 * 
	 * @return the positionElement.
	 */
	public String getPositionElement() {
		return positionElement;
	}

	/**
	 * Set the positionElement to set.
	 * 
	 * @param positionElement
	 *            the positionElement to set.
	 */
	public void setPositionElement(String positionElement) {
		this.positionElement = positionElement;
	}

	@Override
	public String getChildElementXML() {
		return positionElement;
	}
}
