/*
 * Connects the XMPP channel to the app's UI Handler. The constructor registers this object as the
 * channel's resource-status, transparent-command and play-result callback, then looks up the
 * centre ID and logs in on a pool thread. Each incoming transparent command is parsed into a
 * CentreOrder, stored in orders under a fresh UUID, and turned into a channel request, Handler
 * messages, or both. A later play result is first offered to the registered IErgodicResult hooks
 * and then claims its order by that UUID. Device join and leave events keep deviceList current,
 * while login, logout, sends and command dispatch run on threadPool.
 */
package com.aldavia.ipmatrixplay.xmpp;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.aldavia.ipmatrixplay.tool.ConfigurationFile;
import com.aldavia.ipmatrixplay.tool.DebugLog;
import com.aldavia.ipmatrixplay.tool.MyThreadPool;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;
import com.aldavia.ipmatrixplay.xmpp.entity.Device;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataAction;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataClient;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataMethod;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataResult;
import com.aldavia.ipmatrixplay.xmpp.proxy.DataVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Xmpp协议接收
 */
public class CentreOrderReceive implements IXmppResourceStatusEvent, IXmppPlayResultEvent, IXmppTransparentCommandEvent
{
    /**
     * Runs the login task, Logout, SendTransparentCommand, the dispatch of incoming commands and
     * threaded DBImage calls.
     */
    private MyThreadPool threadPool = null;
    private XmppXMLAnalysis xmlAnalysis = null;
    private XmppChannel xmppChannel = null;
    /**
     * Receives Messages whose obj is a CentreOrder: parsed commands, picture results carrying
     * their RTSP URL, and failure orders; Message.what is never set, so it stays 0.
     */
    private Handler mHandler = null;
    /**
     * Joins append without checking for an existing IDS, so repeated joins leave duplicates, while
     * a leave removes only the first match.
     */
    private List<Device> deviceList;//内存中设备列表
    /**
     * Keyed by the UUID session ID sent with each request. An entry leaves the map when a matching
     * error-free result reaches the lookup or when dispatch throws. Every access is guarded by the
     * map's own monitor.
     */
    private HashMap<String, CentreOrder> orders;//临时指令列表
    /**
     * Asked in insertion order before the orders lookup; the first hook returning true consumes
     * the result.
     */
    private ArrayList<IErgodicResult> iErgodicResults = new ArrayList<>();//解析列表
    /**
     * Construction itself starts the login, so hooks added afterwards through addErgodicResults
     * may miss results that arrive earlier.
     */
    public CentreOrderReceive(Handler handler)
    {
        mHandler = handler;
        threadPool = new MyThreadPool(20, 10, 6);
        xmlAnalysis = new XmppXMLAnalysis();
        xmppChannel = XmppChannel.Instance;
        // Plain field assignments on the singleton channel, so constructing a second
        // CentreOrderReceive replaces this one as the callback target.
        xmppChannel.m_resourceStatusHandler = this;
        xmppChannel.m_transparentCommandHandler = this;
        xmppChannel.m_playResultHandler = this;
        deviceList = new ArrayList<Device>();
        orders = new HashMap<String, CentreOrder>();

        threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // The same centre address serves both the centre-ID lookup and the XMPP login
                // host.
                String centerIP = ConfigurationFile.getSystemSetting("CenterIP", "172.16.2.13");
                try
                {
                    String centerIDS = getCenterInfo(centerIP);
                    if (centerIDS != null)
                    {
                        DebugLog.showLog(this, "centerIDS=" + centerIDS);
                        // Set inside the same task before Login runs, so the login sees it; a null
                        // or failed lookup leaves the field's prior value.
                        xmppChannel.m_centerIDS = centerIDS;
                    }
                }
                catch (Exception e)
                {
                    // A lookup failure is only printed; the login below still runs.
                    e.printStackTrace();
                }
                // 5222 is the standard XMPP client port.
                xmppChannel.Login(centerIP, 5222, "demo_account", "PASSWORD_PLACEHOLDER");
            }
        });
    }

    /**
     * 添加解析结果
     *
     * @param iErgodicResult
     */
    public void addErgodicResults(IErgodicResult iErgodicResult)
    {
        iErgodicResults.add(iErgodicResult);
    }

    /**
     * 删除解析结果
     *
     * @param iErgodicResult
     */
    public void removeErgodicResults(IErgodicResult iErgodicResult)
    {
        iErgodicResults.remove(iErgodicResult);
    }

    /**
     * 清空解析器
     */
    public void clearAllErgodicResult()
    {
        iErgodicResults.clear();
    }

    /**
     * Blocks on a V1 GET GetCenterByIP request with the single CenterIP parameter and returns the
     * CenterID text, or null when Ret is not "0"; exceptions reach the caller.
     */
    public String getCenterInfo(String CenterIP) throws Exception
    {
        String ret = null;

        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("CenterIP", CenterIP);

        DataClient dataClient = new DataClient();
        DataResult dataResult = dataClient.Request(DataVersion.V1, DataMethod.GetCenterByIP, DataAction.GET, mapParams);

        if (dataResult.Ret.equals("0"))
        {
            JsonParser parser = new JsonParser();
            // Data must be JSON holding an object with a CenterID member, e.g. {"CenterID":"42"}
            // makes the method return "42".
            JsonObject Data = parser.parse(dataResult.Data).getAsJsonObject();

            JsonElement centerID = Data.get("CenterID");
            ret = centerID.getAsString();
        }

        return ret;
    }

    /**
     * 注销
     */
    public void Logout()
    {
        // Asynchronous: Logout returns before the channel has logged out.
        threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                xmppChannel.Logout();
            }
        });
    }

    /**
     * 实现接口IXmppResourceStatusEvent中的方法（资源上下线）
     */
    @Override
    public void XMPP_ResourceStatus(String sIDS,
                                    String sIPS,
                                    String sName,
                                    int sType,
                                    int bz,
                                    int iRes1,
                                    int iRes2,
                                    String sRes1,
                                    String sRes2)
    {
        //记录内存中设备上下线
        if (bz == Device.BZ_JOIN)
        {


            // A join always adds a new Device, even when one with the same IDS is already listed.
            Device device = new Device();
            device.setIds(sIDS);
            device.setIps(sIPS);
            device.setsType(sType);
            device.setName(sName);
            device.setiRes1(iRes1);
            device.setiRes2(iRes2);
            device.setsRes1(sRes1);
            device.setsRes2(sRes2);
            deviceList.add(device);
        }
        else if (bz == Device.BZ_OUT)
        {
            // Scans in order and stops at the first match; entries with null IDS are skipped, and
            // an unknown IDS changes nothing.
            for (int i = 0; i < deviceList.size(); i++)
            {
                Device d = deviceList.get(i);
                if (d.getIds() != null)
                {
                    if (d.getIds().equals(sIDS))
                    {
                        deviceList.remove(i);
                        break;
                    }
                }
            }
        }

        // Every event is logged, including bz values that are neither join nor leave.
        DebugLog.showLog(this, "OnUserInOut sIDS=" + sIDS + " sIPS=" + sIPS + " sName=" + sName + " sType=" + sType + " bz=" + bz + " iRes1=" + iRes1 + " iRes2=" + iRes2 + " sRes1=" + sRes1 + " sRes2=" + sRes2);
    }

    /**
     * 实现IXmppPlayResultEvent接口中的方法
     *
     * @param iqPlayResult
     */
    @Override
    public void XMPP_PlayResult(PlayResultIQ iqPlayResult)
    {
        CentreOrder order;
        // A null result is ignored entirely.
        if (iqPlayResult != null)
        {
            //如果结果请求没有遇到错误，就接着向下走
            if (iqPlayResult.error == null)
            {
                //循环检验，如果有指定的解析器，那么就执行操作，否则循环结束
                for (IErgodicResult iErgodicResult : iErgodicResults)
                {
                    // When a hook claims the result the method returns at once, without touching
                    // the orders map.
                    if (iErgodicResult.XMPP_PlayResult(iqPlayResult))
                    {
                        return;
                    }
                }
                //如果循环结束，没有解析器解析，看是否原指令列表中存在这一条指令
                synchronized (orders)
                {
                    //此指令为取值原指令列表移除，同时为临时的指令对象赋值
                    order = orders.remove(iqPlayResult.play_sid);
                }
                // A match needs play_sid to equal a UUID created in XMPP_TransparentCommand. A
                // found order of any type other than picture is removed and produces no message.
                if (order != null)
                {
                    //针对图片缩略图的解析
                    if (order.getOrderType() == CentreOrderConfig.TYPE_XT_ONE_IMAGE)
                    {
                        order.setPlayUrl("rtsp://" + iqPlayResult.ret_playip + ":1554/" + iqPlayResult.ret_transmitChannel);
                        Message msg = new Message();
                        msg.obj = order;
                        mHandler.sendMessage(msg);
                        return;
                    }
                }
                else
                {
                    return;
                }
            }
            //请求结果出现了错误，转入错误模式
            else
            {
                // The error branch consults neither the hooks nor the orders map. A new order
                // flagged TYPE_XT_FAIL carries the error text in its play URL field.
                order = new CentreOrder();
                order.setXtmsgdifine(CentreOrderConfig.TYPE_XT_FAIL);
                order.setPlayUrl(iqPlayResult.error);
                Message msg = new Message();
                msg.obj = order;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 实现IXmppTransparentCommandEvent接口中的方法（透传命令）
     */
    @Override
    public void XMPP_TransparentCommand(String from, String to, final String command)
    {
        DebugLog.showLog(this, "transparentCommand from=" + from + " to=" + to + " command=" + command);
        // Parsing and dispatch run on the pool, so this callback returns as soon as the task is
        // queued.
        threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                //解析XML指令对象
                CentreOrder centreOrder = xmlAnalysis.startAnalysis(command);
                //随机生成一个字符串ID
                String sessionID = UUID.randomUUID().toString();
                // Holding orders while the request goes out means XMPP_PlayResult, which removes
                // under the same lock, cannot look up this session until both the put and the send
                // have finished.
                synchronized (orders)
                {
                    //添加进暂存指令中
                    orders.put(sessionID, centreOrder);
                    // This also serialises the send with any other code that synchronises on the
                    // same channel instance.
                    synchronized (xmppChannel)
                    {
                        try
                        {
                            //根据其XML中的指令类型对上位机发送相关命令
                            switch (centreOrder.getXtmsgdifine())
                            {
                                //判断请求的图片
                                case CentreOrderConfig.TYPE_XT_ONE_IMAGE:
                                    // Picture request, with bz 1 as in the DBImage doc of this
                                    // class. iDevCH and iStreamType must be numeric strings, or
                                    // Integer.valueOf throws and the catch drops the order.
                                    xmppChannel.DBImage(sessionID, centreOrder.findByKey("sDevIDS"), Integer.valueOf(centreOrder.findByKey("iDevCH")), 1, 4, 0, Integer.valueOf(centreOrder.findByKey("iStreamType")));
                                    break;
                                //判断请求的视频
                                case CentreOrderConfig.TYPE_XT_ONE_STOP:
                                {
                                    // The order reaches the handler before the stop request is
                                    // sent.
                                    Message msg = new Message();
                                    msg.obj = centreOrder;
                                    mHandler.sendMessage(msg);
                                    // bz 0 marks a video request. There is no break, so control
                                    // enters default and the handler receives the same order a
                                    // second time.
                                    xmppChannel.DBImage(sessionID, centreOrder.findByKey("sDevIDS"), Integer.valueOf(centreOrder.findByKey("iDevCH")), 0, 4, 0, Integer.valueOf(centreOrder.findByKey("iStreamType")));
                                }
                                //视频请求继续进入default，再发送一次指令
                                default:
                                    // Every other type is only forwarded to the handler; its
                                    // session ID remains in orders.
                                    Message msg = new Message();
                                    msg.obj = centreOrder;
                                    mHandler.sendMessage(msg);
                                    break;
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            // Undoes the put, so a failed dispatch leaves no entry behind; a
                            // message already sent in the stop case is not recalled.
                            orders.remove(sessionID);
                        }
                    }
                }
            }
        });

    }

    /**
     * 上位机透传命令
     *
     * @param IDS     监听的智能终端端所影响服务器IDS
     * @param IPS     监听的智能终端端所影响服务器IPS
     * @param command 透传命令
     */
    public void SendTransparentCommand(final String IDS, final String IPS, final String command)
    {
        //将透传命令添加进线程池进行执行
        threadPool.submit(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the pool; the caller receives no result or error.
                xmppChannel.SendTransparentCommand(IDS, IPS, command);
            }
        });
    }

    /**
     * XMPP请求  请求缩略图或视频
     *
     * @param sessionID   本次请求的随机ID
     * @param sIDS        请求的IDS
     * @param sCH         请求的视频通道数 0第一路 1.第二路 2第三路以此类推
     * @param bz          请求的类型  1 为请求图片 0 为请求视频
     * @param vReceivePort 视频端口号
     * @param isThread     是否进去线程池
     */
    public void DBImage(final String sessionID, final String sIDS, final int sCH, final int bz, final int dbMode, final int vReceivePort, final int aReceivePort, boolean isThread)
    {
        // With isThread false the channel call runs on the caller's thread. Neither path takes the
        // xmppChannel lock that XMPP_TransparentCommand holds.
        if (isThread)//如果采用线程池模式，那么就添加到线程池
        {
            threadPool.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    DebugLog.showLog(this, "DBImage");
                    xmppChannel.DBImage(sessionID, sIDS, sCH, bz, dbMode, vReceivePort, aReceivePort);
                }
            });
        }
        else
        {
            xmppChannel.DBImage(sessionID, sIDS, sCH, bz, dbMode, vReceivePort, aReceivePort);
        }
    }

}
