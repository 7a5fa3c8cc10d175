/*
 * Hook that may claim a play result; true stops further handling.
 */
package com.aldavia.ipmatrixplay.xmpp;

/**
 * 遍历结果接口
 */
public interface IErgodicResult
{
    public boolean XMPP_PlayResult(PlayResultIQ iqPlayResult);
}
