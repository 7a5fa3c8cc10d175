package com.aldavia.ipmatrixplay.socket.util;

import android.util.Xml;

import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_3009;
import com.aldavia.ipmatrixplay.tool.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads the matrix controller's commands into their Cmd beans and writes the replies. A command is
 * the MXTCCtrl element, whose attributes are its fields.
 */
public class XmlParse {
	private static final String TAG_COMMAND = "MXTCCtrl";

	/**
	 * Fills a new instance of type from the MXTCCtrl attributes: each goes to the bean's
	 * set&lt;Name&gt;, the name compared ignoring case. Returns null when the XML holds no command.
	 */
	public Object getXmlObject(InputStream instream, Class<?> type) {
		try {
			XmlPullParser parser = findCommand(instream);
			if (parser != null) {
				// Needs a public no-argument constructor. A failure here or in a setter is logged,
				// and null is returned.
				Object bean = type.newInstance();
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					// Attributes without a matching String setter are skipped silently.
					Method setter = findSetter(type, parser.getAttributeName(i));
					if (setter != null) {
						setter.invoke(bean, parser.getAttributeValue(i));
					}
				}
				return bean;
			}
		} catch (Exception e) {
			DebugLog.showLog(this, "getXmlObject error " + e);
		}
		return null;
	}

	/** A parser standing on the MXTCCtrl start tag, or null when there is none. */
	private static XmlPullParser findCommand(InputStream instream) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		// Input is decoded as UTF-8. The getBytes calls below use the platform default, which is
		// UTF-8 on Android.
		parser.setInput(instream, "UTF-8");
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			// Only the first MXTCCtrl element is used, and its tag name matches in any letter
			// case.
			if (event == XmlPullParser.START_TAG && TAG_COMMAND.equalsIgnoreCase(parser.getName())) {
				return parser;
			}
		}
		return null;
	}

	private static Method findSetter(Class<?> type, String attribute) {
		// getMethods lists only public methods, so a private setter is never found. If two case
		// variants exist, the first one listed wins.
		for (Method m : type.getMethods()) {
			if (m.getName().equalsIgnoreCase("set" + attribute) && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0] == String.class) {
				return m;
			}
		}
		return null;
	}

	/** The OSD command 3009 in its bean. */
	public Cmd_3009 getXmlOSD(String message) {
		return (Cmd_3009) getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_3009.class);
	}

	/**
	 * The reply to a command: its MXTCCtrl element with cmd set to replyCmd and Ret "0" when it
	 * succeeded, "1" when not. Returns null when the command cannot be read.
	 */
	public String generateXML(String command, String replyCmd, boolean succeeded) {
		try {
			XmlPullParser parser = findCommand(new ByteArrayInputStream(command.getBytes()));
			if (parser != null) {
				StringWriter writer = new StringWriter();
				XmlSerializer serializer = Xml.newSerializer();
				serializer.setOutput(writer);
				serializer.startTag(null, parser.getName());
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					String name = parser.getAttributeName(i);
					// Any received Ret is dropped so the reply has exactly one, written last. For
					// example, cmd="A" nPos="2" Ret="1" becomes cmd="B" nPos="2" Ret="0".
					if (!"Ret".equalsIgnoreCase(name)) {
						serializer.attribute(null, name,
								"cmd".equalsIgnoreCase(name) ? replyCmd : parser.getAttributeValue(i));
					}
				}
				serializer.attribute(null, "Ret", succeeded ? "0" : "1");
				serializer.endTag(null, parser.getName());
				// startDocument is never called, so the output has no XML declaration; endDocument
				// flushes the element to the writer.
				serializer.endDocument();
				return writer.toString();
			}
		} catch (Exception e) {
			DebugLog.showLog(this, "generateXML error " + e);
		}
		return null;
	}
}
