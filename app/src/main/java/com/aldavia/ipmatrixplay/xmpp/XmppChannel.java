/*
 * Wraps one Smack XMPP connection for the play, resource-status and transparent-command traffic.
 * Login connects, authenticates, announces availability and registers IQ providers that send
 * incoming "query" payloads to the handler objects held in the public handler fields. The handlers
 * must be set before Login, because each parser receives the handler value at construction.
 * DBImage and SendTransparentCommand build raw query XML, wrap it in an XmppIQ of type SET and
 * send it over the connection that Login opened. Every exception is printed and swallowed, so
 * callers never see a failure.
 */
package com.aldavia.ipmatrixplay.xmpp;

import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.xmpp.utility.Base64Helper;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;

public class XmppChannel implements ConnectionListener{

	private static final String TAG = "XmppChannel";
	/**
	 * Shared instance built with the no-argument constructor, so it keeps the default IDs below.
	 */
	public static final XmppChannel Instance = new XmppChannel();
	/**
	 * Local ID, used as the node of the outgoing "from" address and as the requestor attribute of
	 * play requests.
	 */
	public String m_localIDS = "yt65432100000169";
	/**
	 * Centre ID, used as the domain of the outgoing "from" address and as the recipient of play
	 * requests.
	 */
	public String m_centerIDS = "yt65432100000000";
	/**
	 * Null until Login creates it, and null again after Logout; the send methods need it to be
	 * non-null.
	 */
	private XMPPConnection m_connection;
    /**
     * Built fresh on every Login from the handler fields' values at that moment.
     */
    private OnlineStatusIQParser m_onlineStatusParser;
    private PlayResultIQParser m_playResultParser;
    private PlayInformIQParser m_playInformParser;
    private TransparentCommandIQParser m_transparentCommandParser;
    public XmppChannel(String localIDS,String centerIDS){
    	this.m_localIDS = localIDS;
    	this.m_centerIDS = centerIDS;
    }
	public XmppChannel(){}
	/**
	 * Read only when Login builds the parsers, so assigning a handler after Login does not reach
	 * the parsers already registered.
	 */
	public IXmppLinkServerEvent m_linkServerHandler;
	public IXmppResourceStatusEvent m_resourceStatusHandler;
	public IXmppPlayResultEvent m_playResultHandler;
	public IXmppPlayInformEvent m_playInformHandler;
	public IXmppTransparentCommandEvent m_transparentCommandHandler;
	/**
	 * Order matters: configure, connect, log in with the fixed resource name, send available
	 * presence, and only then register the providers.
	 */
	public void Login(String ip,int port,String loginName,String password) { 

        try {                   
                ConnectionConfiguration config = new ConnectionConfiguration(ip,port); 

                // 设置重新连接允许
                config.setReconnectionAllowed(true);
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                // 是否发送出席信息
                config.setSendPresence(true);
                // With SASL disabled, Smack logs in with its non-SASL authentication.
                config.setSASLAuthenticationEnabled(false); 

                
                m_connection = new XMPPConnection(config);
                m_connection.connect(); 

                m_connection.login(loginName, password, XmppDefine.XMPP_LOGIN_RESOURCE);
                // Marks this client as online once the login has succeeded.
                m_connection.sendPacket(new Presence(Presence.Type.available));   	                

                //当前资源状态
                m_onlineStatusParser = new OnlineStatusIQParser(m_resourceStatusHandler);                

                //取流返回的结果
                m_playResultParser = new PlayResultIQParser(m_playResultHandler);                

                m_playInformParser = new PlayInformIQParser(m_playInformHandler);

                m_transparentCommandParser = new TransparentCommandIQParser(m_transparentCommandHandler);

                // Providers are keyed by element name plus namespace, and ProviderManager is
                // process-wide, so a later Login replaces these entries. Both the start-play and
                // stop-play namespaces route to the same result parser.
                ProviderManager.getInstance().addIQProvider("query", XmppDefine.XMPP_XMLNS_ONLINESTATUS,
                        m_onlineStatusParser);
                ProviderManager.getInstance().addIQProvider("query", XmppDefine.XMPP_XMLNS_STARTPLAY,
                        m_playResultParser);
                ProviderManager.getInstance().addIQProvider("query", XmppDefine.XMPP_XMLNS_STOPPLAY,
                        m_playResultParser);
                ProviderManager.getInstance().addIQProvider("query", XmppDefine.XMPP_XMLNS_TRANSPARENTCOMMAND,
                        m_transparentCommandParser);

        } catch (Exception e) {
                       // Any failure in connect, login or registration tears the session down. If
                       // no connection was created yet, Logout's own catch absorbs the resulting
                       // exception.
                       e.printStackTrace();
                       Logout();
               };
} 
	public void Logout() {
        try {
                // Disconnects and drops the reference, so a new Login is needed before anything
                // else is sent.
                m_connection.disconnect();
                m_connection = null;               

        } catch (Exception e) {
            e.printStackTrace();
        }

}
	/**
	 * Sends a start request when bz is 1 and a stop request for any other bz. dbMode picks the
	 * session type: 0 gives UDP_RTP, 1 gives TCP_RTP, 3 gives RTSP_RTP, 5 gives NAT_TCP_RTP, and 4
	 * or any other value keeps NAT_UDP_RTP. For example, dbMode 2 yields NAT_UDP_RTP.
	 */
	public void DBImage(String sessionID, String sIDS, int sCH, int bz,
            int dbMode, int vReceivePort, int aReceivePort) {
      try {
              String sStyle = "NAT_UDP_RTP";
              if (dbMode == 0) {
                      sStyle = "UDP_RTP";
              }
              if (dbMode == 1) {
                      sStyle = "TCP_RTP";
              }
              if (dbMode == 3) {
                      sStyle = "RTSP_RTP";
              }
              if (dbMode == 4) {
                      sStyle = "NAT_UDP_RTP";
              }
              if (dbMode == 5) {
                      sStyle = "NAT_TCP_RTP";
              }         
  
              StringBuilder sb = new StringBuilder();          

              // The two branches differ only in the namespace and the action name. The play
              // element carries the local ID as requestor, sIDS as responder, sCH as
              // mediaSrcChannel, aReceivePort as streamType and sessionID as sid.
              if (bz == 1) {
                      // query
                      sb.append(String.format("<query xmlns=\"%s\">",
                              XmppDefine.XMPP_XMLNS_STARTPLAY));
                      // playbody
                      sb.append("<playbody>");
                      // play
                      sb.append(String
                              .format(
                                      "<play action=\"%s\" sessionType=\"%s\" requestor=\"%s\" responder=\"%s\" mediaSrcChannel=\"%d\" streamType=\"%s\" sid=\"%s\" />",
                                      "PlayRequest", sStyle, m_localIDS, sIDS, sCH,
                                      aReceivePort,sessionID));
                      // /playbody
                      sb.append("</playbody>");
                      // /query
                      sb.append("</query>");
              } else {
                      // query
                      sb.append(String.format("<query xmlns=\"%s\">",
                              XmppDefine.XMPP_XMLNS_STOPPLAY));
                      // playbody
                      sb.append("<playbody>");
                      // play
                      sb.append(String
                              .format(
                                      "<play action=\"%s\" sessionType=\"%s\" requestor=\"%s\" responder=\"%s\" mediaSrcChannel=\"%d\" streamType=\"%s\" sid=\"%s\" />",
                                      "playStopRequest", sStyle, m_localIDS, sIDS, sCH,
                                      aReceivePort,sessionID));
                      // /playbody
                      sb.append("</playbody>");
                      // /query
                      sb.append("</query>");
              }

              DebugLog.showLog(this,sb.toString());

              // XmppIQ returns this string verbatim as its child element, so it must already be
              // well-formed XML.
              XmppIQ playIQ = new XmppIQ(sb.toString());
              playIQ.setType(IQ.Type.SET);
              // Builds an address of the form local@centre/android from the current IDs.
              playIQ.setFrom(String.format("%s@%s/%s", m_localIDS, m_centerIDS,
                      XmppDefine.XMPP_LOGIN_RESOURCE));
              playIQ.setTo(m_centerIDS);

              // Before Login or after Logout the connection is null; the exception that follows is
              // only printed.
              m_connection.sendPacket(playIQ);
      } catch (Exception e) {
              e.printStackTrace();
      }
}
	/**
	 * The ConnectionListener callbacks are all empty, so connection drops and reconnects trigger
	 * nothing here.
	 */
	@Override
	public void connectionClosed() {
		
	}
	@Override
	public void connectionClosedOnError(Exception arg0) {
		
	}
	@Override
	public void reconnectingIn(int arg0) {
		
	}
	@Override
	public void reconnectionFailed(Exception arg0) {
		
	}
	@Override
	public void reconnectionSuccessful() {
		
	}
	/**
	 * The command goes directly to sIDS rather than to the centre ID, wrapped in a
	 * transparentCommand element.
	 */
	public void SendTransparentCommand(String sIDS, String IDS, String command) {

        try {      	

                StringBuilder sb = new StringBuilder();          

                sb.append(String.format("<query xmlns=\"%s\">",
                                XmppDefine.XMPP_XMLNS_TRANSPARENTCOMMAND));
                sb.append("<transparentCommand>");                
                // Base64 encoding keeps characters such as < or & in the command from breaking the
                // hand-built XML.
                sb.append(Base64Helper.encode(command));               
                sb.append("</transparentCommand>");               
                sb.append("</query>");
                

                XmppIQ playIQ = new XmppIQ(sb.toString());
                playIQ.setType(IQ.Type.SET);
                playIQ.setFrom(String.format("%s@%s/%s", m_localIDS, m_centerIDS,
                                XmppDefine.XMPP_LOGIN_RESOURCE));
                
                playIQ.setTo(sIDS);
                

                m_connection.sendPacket(playIQ);
        } catch (Exception e) {
                e.printStackTrace();
        }
}
}
