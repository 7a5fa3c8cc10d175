/*
 * Thin facade over one XmppChannel. initOpenfire must run first, because the other calls go to the
 * channel it creates.
 */
package com.aldavia.ipmatrixplay.xmpp;

import java.util.UUID;

public class XmppEngin {
	public final static XmppEngin Instance = new XmppEngin();

	public IXmppTransparentCommandEvent m_transparentCommandHandler;
	public IXmppPlayResultEvent m_playResultHandler;
	public IXmppResourceStatusEvent m_resourceStatusHandler;
	XmppChannel xmpp = null;
	public String m_localIDS;
	public String m_centerIDS;
	
	public void initOpenfire(String localIDS, String centerIDS){
		xmpp = new XmppChannel(localIDS,centerIDS);
	}
	
	public void Login(String ipAddress, int port, String account, String passwd){
		xmpp.Login(ipAddress, port, account, passwd);
	}
	
	public void DBImage(String sIDS, int sCH, int bz,int aReceivePort){
		// Each call, start or stop, gets a fresh random sid, uses dbMode 4 (NAT_UDP_RTP) and
		// passes 0 for vReceivePort.
		xmpp.DBImage(UUID.randomUUID().toString(), sIDS, sCH, bz, 4, 0, aReceivePort);
	}
	
	public void SendTransparentCommand(String ids, String command){
		
		// ids becomes the recipient, and the second argument is passed as an empty string.
		xmpp.SendTransparentCommand(ids, "", command);
	}
}
