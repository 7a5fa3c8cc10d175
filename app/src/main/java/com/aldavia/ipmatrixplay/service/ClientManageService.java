/*
 * Runs as an Android service that links the screen to the devices and controllers that drive it. A
 * receiving thread reads XML datagrams on a UDP port. It answers heartbeat and info requests, and
 * it records each client's details in SharedPreferences and in the shared clientList. All other
 * requests go to the main-thread handler, which calls the videoOperateListener that the bound UI
 * sets through MyBinder. Commands from the matrix controller arrive through Message(), are parsed
 * into IvideoPlayOrder objects and go through the same handler to onOrder. Replies go back through
 * socketClient, while UDP sends go out on the shared sendSocket, which each sender locks while
 * sending.
 */
package com.aldavia.ipmatrixplay.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.aldavia.ipmatrixplay.R;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Body;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Client;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Request;
import com.aldavia.ipmatrixplay.clientinteractiveentity.RootPoint;
import com.aldavia.ipmatrixplay.clientinteractiveentity.Setting;
import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.interfac.IvideoSource;
import com.aldavia.ipmatrixplay.manage.DivisionScreenManage;
import com.aldavia.ipmatrixplay.socket.MessageListener;
import com.aldavia.ipmatrixplay.socket.MessageReciver;
import com.aldavia.ipmatrixplay.socket.SocketThread;
import com.aldavia.ipmatrixplay.socket.cmdbean.CmdConfig;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2001;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2003;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2005;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2007;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2009;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2011;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_2013;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_3001;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_3005;
import com.aldavia.ipmatrixplay.socket.cmdbean.Cmd_3010;
import com.aldavia.ipmatrixplay.socket.util.XmlParse;
import com.aldavia.ipmatrixplay.tool.ConfigurationFile;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.tool.MyThreadPool;
import com.aldavia.ipmatrixplay.tool.XMLAnalysis;
import com.aldavia.ipmatrixplay.xmpp.CentreOrderReceive;
import com.aldavia.ipmatrixplay.xmpp.IErgodicResult;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Android客户端管理服务器与客户端的服务
 * @description M1、初始化本机基本参数
 * @description M6、绑定服务实现与界面通信
 */
@SuppressLint("HandlerLeak")
public class ClientManageService extends BaseService implements MessageListener {
	/** MainIP配置文件所在字段 */
	private static final String SECTION = "System";
	/** MainIP配置文件所在变量 */
	private static final String VARIABLE = "AndroidUDPCtrl";
	
	/** 服务状态 */
	public static final int SERVICE_STATE_NORMAL  = 0xf00cf4;
	public static final int SERVICE_STATE_ONE_ERGODIC = 0xf00cf5;
	public static final int SERVICE_STATE_GROUP_ERGODIC = 0xf00cf6;
	/**
	 * Value of msg.arg1 that tells the handler to start the socketClient connection thread again.
	 */
	public static final int HANDLER_UNUSUAL = 0xffee12;
	/**
	 * Passed to generateXML as a category to build the screen-state message that is sent to every
	 * known client.
	 */
	public static final int SEND_SCREEN_STATE = 200;
	/**
	 * Set each time a datagram arrives, so sendScreenStateToClient can log the time from receipt
	 * to dispatch.
	 */
	public static long RECEIVE_TIME = 0;
	
	protected static final String TAG = "ClientManageService";
	/**
	 * Key in Settings.System that holds the current display output mode value.
	 */
	public static final String DISPLAY_OUTPUT_MODE = "display_output_mode";
	/**
	 * The fallback listen port, and also the destination port for every outgoing UDP send,
	 * whatever listen port is configured.
	 */
	private static final String DEFAULT_PORT = "20001";
	// 视频播放显示模式
	public static String[] disOutModes = null;
	public static String[] disOutModeValues = null;

	/** 与绑定者通信的binder */
	private MyBinder binder = new MyBinder();
	
	/**
	 * Builds the mouse and setting XML for the binder; the receive thread and SendTaskManage each
	 * have their own XMLAnalysis.
	 */
	private XMLAnalysis xmlAnalysis = null;

	/** 接收socket */
	private DatagramSocket datagramSocket;
	/**
	 * Bound to no fixed port and shared by all sending threads; each send holds its lock except
	 * the broadcast in setting().
	 */
	private DatagramSocket sendSocket;
	/**
	 * Connection to the matrix controller; its output carries order replies, and the handler
	 * restarts it on HANDLER_UNUSUAL.
	 */
	private SocketThread socketClient;
	


	public interface IErgodic extends IErgodicResult {
		String getGroupID();

		boolean onCreate();

		int onErgodic(int index);
	}

	/**
	 * Returned from onBind, so the bound UI can register its listener, read the client list and
	 * trigger sends.
	 */
	public class MyBinder extends Binder {
		private videoOperateListener operateListener = null;
		boolean isInit = true;
		MyThreadPool threadPool = new MyThreadPool();
		
		public boolean isInit() {
			return isInit;
		}

		public void setInit(boolean isInit) {
			this.isInit = isInit;
		}
		
		/**
		 * Returns the same list object that the receive thread adds to and replaces entries in,
		 * not a copy.
		 */
		public List<IvideoSource> getClientList() {
			return clientList;
		}

		public videoOperateListener getOperateListener() {
			return operateListener;
		}
		
		/**
		 * sendTaskManage is only set during init, so this guard makes a call made before then do
		 * nothing.
		 */
		public void onSendScreenStateToClient(){
			if(null != sendTaskManage) {
				sendTaskManage.sendScreenStateToClient();
			}
		}
		
		/**
		 * 发送回复给组牌器，即告诉组牌器执行结果
		 * @param order
		 * @param isOrderSucceed
		 */
		public void onSendSucceedOrFailToAgency(final IvideoPlayOrder order, boolean isOrderSucceed) {
			// Only passes the order on; receiveSocket builds the reply from the order's stored
			// XML.
			receiveSocket(order, isOrderSucceed);
		}
		
		/**
		 * Turns a key press into a mouse request and sends it on a pool thread to every given
		 * address on DEFAULT_PORT.
		 */
		public void onSendMouseDirection(final int keycode, final List<String> addresses) {
			
			threadPool.submit(new Runnable() {
				
				@Override
				public void run() {
					String xml = null;
					switch (keycode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_UP);
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_DOWN);
							break;
						case KeyEvent.KEYCODE_DPAD_LEFT:
							xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_LEFT);
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_RIGHT);
							break;
						// ENTER and DPAD_CENTER both produce the same centre-click request.
						case KeyEvent.KEYCODE_ENTER:
							xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_CENTER);
							break;
						case KeyEvent.KEYCODE_DPAD_CENTER: // 单击
							xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_CENTER);
							break;
						default:
							break;
					}
					// The exit request is chosen by comparing keycode with the request constant
					// itself, so a caller sends it by passing that constant as the keycode.
					if (keycode == Request.TYPE_MOUSE_EXIT) {
						xml = xmlAnalysis.generateXML(Request.TYPE_MOUSE_EXIT);
					}
					for (String addr : addresses) {
						// A key that has no mapping leaves xml null, so nothing is sent to any
						// address.
						if(null != xml) {
							// Locks the socket that is shared with the other pool and receive-side
							// senders, so their sends do not interleave.
							synchronized (sendSocket) {
								try {
									DatagramPacket datagramPacket = new DatagramPacket(xml.getBytes("utf-8"),
											xml.getBytes("utf-8").length, InetAddress.getByName(addr), Integer.valueOf(DEFAULT_PORT));
									sendSocket.send(datagramPacket);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}							
						}
					}
				}
			});
		}
		
		public void setting(Setting setting) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String xml = xmlAnalysis.generateXML(Request.TYPE_SET_SETTING);
					if(null != xml) {
						try {
							DatagramPacket datagramPacket = new DatagramPacket(xml.getBytes("utf-8"),
									xml.getBytes("utf-8").length, InetAddress.getByName(ConfigurationFile.getSystemSetting(
											"BroadcastIP", "255.255.255.255")), Integer
											.valueOf(DEFAULT_PORT));
							sendSocket.send(datagramPacket);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}

		/**
		 * Until this is set, the handler and onOrder drop every request and order.
		 */
		public void setOperateListener(videoOperateListener operateListener) {
			this.operateListener = operateListener;
		}
		
	}

	/**
	 * Has two families of callbacks: those taking IvideoPlayOrder come from controller and centre
	 * orders through onOrder, and those taking Body come from UDP requests through the handler.
	 */
	public interface videoOperateListener {
		
		//================组牌器===================
		public void onDivisionScreen(IvideoPlayOrder order);
		public void onAllScreen(IvideoPlayOrder order);
		public void onCancelAllScreen(IvideoPlayOrder order);
		public void onSuspend(IvideoPlayOrder order);
		public void onRecoverPlay(IvideoPlayOrder order);
		public void onOrderPlay(IvideoPlayOrder order);
		public void onOrderStop(IvideoPlayOrder order);
		public void onExchangePlay(IvideoPlayOrder order);
		public void onSetShowRatio(IvideoPlayOrder order);
		public void onSetVolumeValue(IvideoPlayOrder order);
		public void onOrderSetVolumeState(IvideoPlayOrder order);
		public void onOrderOpenVolume(IvideoPlayOrder order);
		public void onSetVolumeValue(Body body);
		// =================group================
		public DivisionScreenManage getDivisionScreenManage();

		public void onClientsUpdate(Body body);

		public void onPlay(Body body);

		public void onStop(Body body);

		public void onSuspend(Body body);

		public void onDivisionScreen(Body body);

		public void onAllScreen(Body body);

		public void onOutAllScreen(Body body);

		public void onSetShowRatio(Body body);

		public void onCloseShowRatio(Body body);

		public void onSetDispOutputMode(Body body);

		public void onSetVolumeState(Body body);
		
		public void onStopAll();
		


	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * Built with no Looper argument, so it runs on the thread that constructs the service, which
	 * for an Android service is the main thread. Every listener callback therefore runs there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 组牌器连接失败或断开：重新连接
			if (msg.arg1 == HANDLER_UNUSUAL) {
				// Starts the same socketClient Runnable again on a fresh thread after the
				// connection fails or drops.
				new Thread(socketClient).start();
				return;
			}
			// 组牌器和中心的命令
			if (msg.obj instanceof IvideoPlayOrder) {
				onOrder((IvideoPlayOrder) msg.obj);
				return;
			}
			// Any other message comes from ReceiveClient and carries a RootPoint.
			videoOperateListener listener = binder.getOperateListener();
			final RootPoint root = (RootPoint) msg.obj;
			// Set for client updates and screen-layout changes, so that the new screen state is
			// sent to all known clients after the listener has acted.
			boolean isSendToClient = false;
			if(listener != null && null != root){
				int category = root.getmRequest().getCategory();
				Body body = root.getmRequest().getmBody();
				switch (category) {
				case Request.TYPE_SET_CLIENT_MSG:
					isSendToClient = true;

					listener.onClientsUpdate(body);
					break;
				//  视频播放
				case Request.TYPE_START_PLAY:
					listener.onPlay(body);
					break;
					
				case Request.TYPE_STOP_PLAY:
					listener.onStop(body);
					break;
					
				case Request.TYPE_SUSPEND_PLAY:
					listener.onSuspend(body);
					break;
					
				case Request.TYPE_CHANGE_SCREEN_INCISE:
					isSendToClient = true;
					listener.onDivisionScreen(body);
					break;
				case Request.TYPE_ALL_SCREEN:
					isSendToClient = true;

					listener.onAllScreen(body);
					break;
					
				case Request.TYPE_OUT_ALL_SCREEN:
					isSendToClient = true;

					listener.onOutAllScreen(body);
					break;
				case Request.TYPE_SET_DISP_OUTPUT_MODE:
					isSendToClient = true;
					// Finds the requested mode name among the entries and writes the matching
					// value only if it differs from the current one. For example, if mode equals
					// disOutModes[1] and the current value is not disOutModeValues[1],
					// disOutModeValues[1] is written. If a name matches but its value is already
					// current, the loop goes on without writing anything.
					if(disOutModes != null){
						String mode = body.get(Body.DISP_OUTPUT_MODE);
						String curMode = Settings.System.getString(getContentResolver(), DISPLAY_OUTPUT_MODE);
						if(mode != null && curMode != null){
							for (int i = 0; i < disOutModes.length; i++) {
								if(mode.equals(disOutModes[i]) && !curMode.equals(disOutModeValues[i])){
									Settings.System.putString(getContentResolver(), DISPLAY_OUTPUT_MODE, disOutModeValues[i]);
									break;
								}
							}
						}
					}
					// The listener is told with null whether or not a setting was written.
					listener.onSetDispOutputMode(null);
					break;
				case Request.TYPE_VOLUME_VALUE:
					listener.onSetVolumeValue(body);
					break;
				// Open and close share one callback, and the body tells the listener which one it
				// is.
				case Request.TYPE_VOLUME_OPEN:
				case Request.TYPE_VOLUME_CLOSE:
					listener.onSetVolumeState(body);
					break;
				case Request.TYPE_SET_SHOW_RATIO:
					listener.onSetShowRatio(body);
					break;
				case Request.TYPE_SHOW_RATIO_CLOSE:
					listener.onCloseShowRatio(body);
					break;
				default:break;
				}
				
				// Runs after the listener call, so the state that is broadcast reflects the change
				// just made.
				if(isSendToClient) {
					binder.onSendScreenStateToClient();
				}

			}
		}
	};

	/**
	 * Runs an order of the matrix controller or the centre on the screen. A play is answered when
	 * it has started (PlayActivity.operateComplete); every other order at once, as done.
	 */
	private void onOrder(IvideoPlayOrder order) {
		videoOperateListener listener = binder.getOperateListener();
		if (listener == null) {
			return;
		}
		// Play and image orders return here without a reply. Every other listed type falls through
		// to a success reply.
		switch (order.getOrderType()) {
		case CentreOrderConfig.TYPE_XT_ONE_VIDEO:
		case CentreOrderConfig.TYPE_XT_ONE_IMAGE:
			listener.onOrderPlay(order);
			return;
		case CentreOrderConfig.TYPE_XT_ONE_STOP:
			listener.onOrderStop(order);
			break;
		case CentreOrderConfig.TYPE_XT_SET_VOICE_VOLUME:
			listener.onOrderOpenVolume(order);
			break;
		case CentreOrderConfig.TYPE_XT_VOICE_SWITCH_FOR_P:
			listener.onOrderSetVolumeState(order);
			break;
		case CentreOrderConfig.TYPE_XT_ONE_SUSPEND:
			listener.onSuspend(order);
			break;
		case CentreOrderConfig.TYPE_XT_RECOVER_PLAY:
			listener.onRecoverPlay(order);
			break;
		case CentreOrderConfig.TYPE_XT_CHANGE_PLAY:
			listener.onExchangePlay(order);
			break;
		case CentreOrderConfig.TYPE_XT_ALL_SCREEN:
			listener.onAllScreen(order);
			break;
		case CentreOrderConfig.TYPE_XT_CANCEL_ALL_SCREEN:
			listener.onCancelAllScreen(order);
			break;
		case CentreOrderConfig.TYPE_XT_DIVISION_SCREEN_FOR_N:
		case CentreOrderConfig.TYPE_XT_DIVISION_SCREEN_FOR_M:
			listener.onDivisionScreen(order);
			break;
		case CentreOrderConfig.TYPE_XT_SET_SHOW_MODEL:
		case CentreOrderConfig.TYPE_XT_SET_SHOW_AREA_RATIO:
			listener.onSetShowRatio(order);
			break;
		default:
			// Types not listed here, such as TYPE_XT_IMAGE_RESET, get neither a callback nor a
			// reply.
			return;
		}
		binder.onSendSucceedOrFailToAgency(order, true);
	}

	/**
	 * @Description 数据处理类
	 */
	private class ReceiveClient extends Thread {

		/** 存储xml数据 */

		byte[] buf = null;
		private Handler mHandler = null;
		private XMLAnalysis analysis;

		/**
		 * Uses its own XMLAnalysis for parsing, separate from the instances used for sending.
		 */
		ReceiveClient(Handler handler) {
			this.mHandler = handler;
			this.analysis = new XMLAnalysis(ClientManageService.this);
		}

		public void run() {
			// Receiving ends when the socket could not be opened or the service has closed it.
			while (datagramSocket != null && !datagramSocket.isClosed()) {
				try {
					// A fresh 1024-byte buffer for each packet; DatagramSocket.receive drops any
					// bytes of a longer datagram.
					this.buf = new byte[1024];
					DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
					if(datagramSocket.isClosed()){
						datagramSocket = new DatagramSocket(Integer.valueOf(DEFAULT_PORT));
					}
					datagramSocket.receive(datagramPacket);
					RECEIVE_TIME = System.currentTimeMillis();
					// store是接受到的数据内容
					String store = new String(datagramPacket.getData(), 0, datagramPacket.getLength());
					// trim strips whitespace padding around the XML before it is parsed.
					store = new String(store.getBytes("utf-8")).trim();
					RootPoint rootPoint = analysis.startAnalysis(store, datagramPacket);
					// A null result means the request was already handled here and must not reach
					// the handler.
					rootPoint = receiptClient(rootPoint);
					if(null != rootPoint) {
						// 发送到主线程handle处理
						Message msg = new Message();
						msg.obj = rootPoint;
						mHandler.sendMessage(msg);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		/**
		 * @Description 处理接受到的请求
		 * @param rootPoint
		 * @throws UnsupportedEncodingException
		 */
		private RootPoint receiptClient(RootPoint rootPoint) throws UnsupportedEncodingException {

			// Heartbeat and server-info requests are answered and consumed. A client-info upload
			// is answered, stored and still forwarded. Anything else is forwarded unchanged.
			if (rootPoint == null) {
				return null;
			}
			Request request = rootPoint.getmRequest();
			if (null == request) {
				return null;
			}
			int category = request.getCategory();
			
			switch (category) {
			case Request.TYPE_HEARTBEAT:
				sendTaskManage.sendResponse(rootPoint);
				return null;
				
			case Request.TYPE_REQUEST_SERVE_MSG:
				sendTaskManage.sendResponse(rootPoint);
				return null;
				
			case Request.TYPE_SET_CLIENT_MSG:// 上传信息
				
				sendTaskManage.sendResponse(rootPoint);
				Body body = rootPoint.getmRequest().getmBody();
				// A known identity has its stored entry replaced; an unknown one is appended to
				// both the preferences and clientList.
				if (checkClient(body) == true) {
					// 拥有的话 更新信息
					updateClientMsg(body);
					return rootPoint;
				}
				
				// 不存在 添加该节点
				addClientMsg(body);

				return rootPoint;
				
			default:
				return rootPoint;

			}

		}
	}

	
	
	/**
	 * Builds each reply XML on the calling thread and sends it on a pool thread while holding the
	 * sendSocket lock.
	 */
	public class SendTaskManage {
		
		MyThreadPool threadPool = new MyThreadPool();
		
		XMLAnalysis xmlAnalysis = new XMLAnalysis(ClientManageService.this);

		/**
		 * @Description 回复客户端
		 * @param rootPoint
		 */
		public void sendResponse(final RootPoint rootPoint) {
			if (rootPoint == null) {
				return;
			}
			final int category = rootPoint.getmRequest().getCategory();
			switch (category) {
			case Request.TYPE_HEARTBEAT:
			case Request.TYPE_REQUEST_SERVE_MSG:
				// When no listener is registered, heartbeat and info requests get no reply at all.
				if(null != binder.getOperateListener()) {
					// The listener's screen manager is set on the analyser right before the XML is
					// generated from it.
					DivisionScreenManage screenManage = binder.getOperateListener().getDivisionScreenManage();
					xmlAnalysis.setmScreenManage(screenManage);
					final String xml = xmlAnalysis.generateXML(category);
					threadPool.submit(new Runnable() {
						public void run() {
							synchronized (sendSocket) {
								try {
									// The reply goes to the sender's address taken from the
									// request host, on DEFAULT_PORT.
									DatagramPacket datagramPacket = new DatagramPacket(xml.getBytes("utf-8"), xml
											.getBytes("utf-8").length, InetAddress.getByName(rootPoint.getmRequest()
											.getmHost().getAddress2()), Integer.valueOf(DEFAULT_PORT));
									sendSocket.send(datagramPacket);
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (UnknownHostException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
				break;
			// The client-info acknowledgement is generated without setting a screen manager first.
			case Request.TYPE_SET_CLIENT_MSG: {
				final String xml = xmlAnalysis.generateXML(category);
				threadPool.submit(new Runnable() {

					@Override
					public void run() {
						synchronized (sendSocket) {
							try {
								DatagramPacket datagramPacket = new DatagramPacket(xml.getBytes("utf-8"), xml
										.getBytes("utf-8").length, InetAddress.getByName(rootPoint.getmRequest()
										.getmHost().getAddress2()), Integer.valueOf(DEFAULT_PORT));
								sendSocket.send(datagramPacket);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (UnknownHostException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});

				break;
			}
			default:
				break;
			}
		}


		
		/**
		 * Needs a registered listener, because getOperateListener() is dereferenced without a
		 * check. The handler only calls it when a listener is present.
		 */
		public void sendScreenStateToClient() {
			DivisionScreenManage screenManage = binder.getOperateListener().getDivisionScreenManage();
			xmlAnalysis.setmScreenManage(screenManage);
			final String xml = xmlAnalysis.generateXML(SEND_SCREEN_STATE);
			
			// The XML is built once and shared by every send. Entries are cast to Body because
			// only Body objects are ever added, and entries without a Client are skipped.
			for (IvideoSource client : clientList) {
				final Client cli = ((Body)client).getmClient();
				if(null == cli) {
					continue;
				}
				threadPool.submit(new Runnable() {
					
					@Override
					public void run() {
						synchronized (sendSocket) {
							try {
								DatagramPacket datagramPacket = new DatagramPacket(xml.getBytes("utf-8"), xml
										.getBytes("utf-8").length, InetAddress.getByName(cli.getAddress()), Integer.valueOf(DEFAULT_PORT));
								sendSocket.send(datagramPacket);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							} catch (UnknownHostException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			
			// Logs the time since the last datagram arrived, which measures dispatch delay when a
			// received request triggered this call.
			DebugLog.showLog(this, "本次耗时 = " + String.valueOf(System.currentTimeMillis() - RECEIVE_TIME));
		}		
	}

	/** 拥有管理发送线程控的管理对象 */
	private SendTaskManage sendTaskManage;

	/** 存放客户端信息列表，用来判断是否拥有该客户端信息 */

	private List<IvideoSource> clientList;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate() {
		super.onCreate();

		// init must finish before the receive thread starts, because the thread reads
		// datagramSocket in its loop condition.
		init();
		new ReceiveClient(handler).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Closing the socket makes the blocked receive() throw, which ends the ReceiveClient loop.
		if(null != datagramSocket) {
			datagramSocket.close();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	@Deprecated
	public void startConnectServers() {
		// Starts the controller connection and creates the centre order receiver, both of which
		// report through the same handler.
		new Thread(socketClient).start();
		new CentreOrderReceive(handler);
	}

	/**
	 * Needed by initClient and by the client store methods, so it is created in init before
	 * initClient runs.
	 */
	private ConfigurationFile mConfigurationFile = null;

	/**
	 * @Description 初始化
	 */
	
	
	private void init() {
		

		// Created before this service registers with MessageReciver, because Message() uses it to
		// parse every command.
		xmlParseUtil = new XmlParse();
		xmlAnalysis = new XMLAnalysis(this);
		disOutModes = getResources().getStringArray(R.array.display_output_mode_entries);
		disOutModeValues = getResources().getStringArray(R.array.display_output_mode_values);
		
		MessageReciver.getInstance().setMessageListener(this);
		// Created before startConnectServers, which starts it on its own thread.
		socketClient = new SocketThread(handler);
		startConnectServers();
		
		// The listen port comes from the ini file. A missing file or a non-numeric value such as
		// "abc" throws, and the port falls back to 20001.
		int port;
		try {
			// 从MainIp.ini中读取 广播端口号
			String portStr = ConfigurationFile.getProfileString(ConfigurationFile.CONFIG_FILE_PATH, SECTION, VARIABLE,
					DEFAULT_PORT);
			port = Integer.valueOf(portStr);
		} catch (Exception e) {
			port = Integer.valueOf(DEFAULT_PORT);
		}
		try {
			// The sending socket does not depend on the listen port being free.
			sendSocket = new DatagramSocket();
			// If binding fails, datagramSocket stays null and ReceiveClient exits without
			// receiving anything.
			datagramSocket = new DatagramSocket(port);
		} catch (SocketException e) {
			e.printStackTrace();
		}

		sendTaskManage = new SendTaskManage();
		mConfigurationFile = new ConfigurationFile(this);
		
		initClient();

	}

	/** 解析组牌器命令的XML工具 */
	private XmlParse xmlParseUtil = null;

	/**
	 * 判断是否拥有该客户端
	 * 
	 * @return 拥有true 否则false
	 */
	private boolean checkClient(Body body) {
		
		// Returns true at the first entry whose ID equals the body's identity; a null identity
		// never matches.
		for (IvideoSource client : clientList) {
			if(client.getID().equals(body.get(Body.IDENTITY))){
				return true;
			}
		}
		return false;
	}
	@Deprecated
	/** 初始化记载 */
	private void initClient() {
		// CLIENTS_NAME holds a comma-separated list of identities, and each identity is a key to
		// that client's stored XML. With names "a,b", keys a and b are read, parsed back into Body
		// objects, and skipped if missing or unparsable.
		XMLAnalysis analysis = new XMLAnalysis(this);
		clientList = new ArrayList<IvideoSource>();
		String string;
		SharedPreferences sp = mConfigurationFile.getSp();
		String names = sp.getString(ConfigurationFile.CLIENTS_NAME, null);
		if (names != null) {
			String nameStrings[] = names.split(",");
			for (int i = 0; i < nameStrings.length; i++) {
				string = sp.getString(nameStrings[i], null);
				if (string != null) {
					RootPoint rootPoint = analysis.startAnalysis(string, null);
					if (rootPoint != null) {
						clientList.add(rootPoint.getmRequest().getmBody());
					}
				}
			}
		}
	}

	/**
	 * 往配置文件中更改其信息
	 * 
	 * @param body
	 */
	private void updateClientMsg(Body body) {
		
		// Overwrites the stored XML under the identity and leaves the names list as it is, then
		// replaces every matching list entry with the new body, marked as changed.
		String ip = body.get(Body.IDENTITY);
		Editor editor = mConfigurationFile.getEditor();
		editor.putString(ip, body.get(Body.VALUE));
		editor.commit();
		for (int i = 0; i < clientList.size(); i++) {
			if (clientList.get(i).getID().equals(ip)) {
				body.setChange(true);
				clientList.set(i, body);
			}
		}
	}

	/**
	 * 往配置文件中添加其信息
	 * 
	 * @param body
	 */
	private void addClientMsg(Body body) {

		// Only reached for identities not in clientList. The identity is appended to the names
		// with a comma unless the list is empty: "" becomes "b", and "a" becomes "a,b".
		SharedPreferences sp = mConfigurationFile.getSp();
		String names = sp.getString(ConfigurationFile.CLIENTS_NAME, null);
		if (names == null) {
			names = new String();
		}
		StringBuffer namesBuffer = new StringBuffer(names);
		if (!TextUtils.equals(names, "")) {
			namesBuffer.append(",");
		}
		String ip = body.get(Body.IDENTITY);
		namesBuffer.append(ip);
		Editor editor = mConfigurationFile.getEditor();
		editor.putString(ConfigurationFile.CLIENTS_NAME, new String(namesBuffer));
		editor.putString(ip, body.get(Body.VALUE));
		editor.commit();
		clientList.add(body);

	}

	@Override
	public void Message(long threadId, String cmd, String message) {
		DebugLog.showLog(this, "threadId="+threadId+" cmd="+cmd+" msg="+message);
		try {
			// Each code selects the Cmd class its XML is parsed into; OSD uses its own parser
			// method.
			int type = Integer.parseInt(cmd);
			Message mssg = new Message();
			switch (type) {
			case CmdConfig.CMD_ONE_PLAY:
			case CmdConfig.CMD_COVER_PLAY:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2001.class);
				break;

			case CmdConfig.CMD_ONE_STOP_PLAY:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2003.class);
				break;

			case CmdConfig.CMD_OPEN_AND_SET_VOLUME:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2005.class);
				break;

			case CmdConfig.CMD_CLOSE_VOLUME:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2007.class);
				break;

			case CmdConfig.CMD_SUSPEND_PLAY:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2009.class);
				break;

			case CmdConfig.CMD_REGAIN_PLAY:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2011.class);
				break;

			case CmdConfig.CMD_CHANGE_PLAY:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_2013.class);
				break;

			case CmdConfig.CMD_ALL_SCREEN:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_3001.class);
				break;

			case CmdConfig.CMD_SET_IMAGE_RATIO:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_3005.class);
				break;

			case CmdConfig.CMD_SET_OSD:
				mssg.obj = xmlParseUtil.getXmlOSD(message);
				break;

			case CmdConfig.CMD_ROLL_TITLE:
				mssg.obj = xmlParseUtil.getXmlObject(new ByteArrayInputStream(message.getBytes()), Cmd_3010.class);
				break;

			default:
				break;
			}
			// An unknown code leaves obj null and nothing is posted. Otherwise the raw XML is kept
			// on the order so that receiveSocket can build the reply from it.
			if(mssg.obj != null){
				IvideoPlayOrder orderParent = (IvideoPlayOrder)mssg.obj;
				orderParent.setXmlString(message);
				handler.sendMessage(mssg);
			}
			
		} catch (NumberFormatException e) {
			DebugLog.showLog(this, "Message error !");
		}
	}
	
	/**
	 * @Description 组牌器发多个命令 发送成功或失败
	 * @param isSucceed
	 */
	private void receiveSocket(final IvideoPlayOrder order, final boolean isSucceed) {
		
		// An order with no stored XML has nothing to build a reply from, so it is skipped.
		if(order.getXmlString() == null){
			return;
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				/** 返回命令 */
				String xml = null;
				
				// Locks the shared parser, because several reply threads may be generating XML at
				// the same time.
				synchronized(xmlParseUtil){
			
					
					// Picks the reply code from the order type. Only play and image replies carry
					// isSucceed; the others always report success. Types with no case, such as
					// cancel full screen or division screen, leave xml null, and no reply is sent.
					switch (order.getOrderType()) {
						case CentreOrderConfig.TYPE_XT_SET_SHOW_MODEL:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "3006", true);
							break;
						case CentreOrderConfig.TYPE_XT_ALL_SCREEN:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "3002", true);
							break;
						case CentreOrderConfig.TYPE_XT_ONE_IMAGE:
						case CentreOrderConfig.TYPE_XT_IMAGE_RESET:
						case CentreOrderConfig.TYPE_XT_ONE_VIDEO:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2002", isSucceed);
							break;
						case CentreOrderConfig.TYPE_XT_ONE_STOP:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2004", true);
							break;
						case CentreOrderConfig.TYPE_XT_VOICE_SWITCH_FOR_P:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2008", true);
							break;
						case CentreOrderConfig.TYPE_XT_SET_VOICE_VOLUME:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2006", true);
							break;
						case CentreOrderConfig.TYPE_XT_ONE_SUSPEND:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2010", true);
							break;
						case CentreOrderConfig.TYPE_XT_RECOVER_PLAY:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2012", true);
							break;
						case CentreOrderConfig.TYPE_XT_CHANGE_PLAY:
							xml = xmlParseUtil.generateXML(order.getXmlString(), "2014", true);
							break;
						default:
							break;
					}	
					if(xml != null){
						
						// The reply is handed to the controller connection's output, which
						// delivers it.
						socketClient.getOut().setReplyMessage(xml);
					}
				}
			}
		}).start();
	}
}
