package com.aldavia.ipmatrixplay.xmpp;

public interface IXmppResourceStatusEvent {
    public void XMPP_ResourceStatus(
            /*监听的智能终端端所影响服务器IDS  */String IDS,
            /*监听的智能终端端所影响服务器IPs  */String IPS,
            /*设备名称  */String sName,
            /*设备类型  */int sType,
            /*操作位 1 上线 0 为下线  */int bz,
            /*临时数据1*/int iRes1,
            /*临时数据2*/int iRes2,
            String sRes1,
            String sRes2);
}
