/*
 * Stores a command naming a screen, position, device IDs and a device channel as raw strings, and
 * answers IvideoPlayOrder with the CentreOrderConfig.TYPE_XT_ONE_SUSPEND order type and the socket
 * source. Only the position is derived, by parsing nPos on each call. The URL, ratio, screen mode
 * and volume getters return null or zero. The XML text given to setXmlString is kept beside these
 * fields and is not parsed into them.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

/**
 * 
 * @ClassName: Cmd_2009
 * @Description: 平台发来设置电视墙bean，电视墙下连接设备ID
 */
public class Cmd_2009 implements IvideoPlayOrder
{
    private String cmd;
    private String nScreen;
    private String nPos;
    private String DevIDS;
    private String DevCH;

    /**
     * Null until setXmlString runs.
     */
    private String xmlString = null;

    @Override
    public void setXmlString(String xml)
    {
        xmlString = xml;
    }

    @Override
    public String getXmlString()
    {
        return xmlString;
    }

    public Cmd_2009()
    {
    }

    public String getCmd()
    {
        return cmd;
    }

    public void setCmd(String cmd)
    {
        this.cmd = cmd;
    }

    public String getnScreen()
    {
        return nScreen;
    }

    public void setnScreen(String nScreen)
    {
        this.nScreen = nScreen;
    }

    public String getnPos()
    {
        return nPos;
    }

    public void setnPos(String nPos)
    {
        this.nPos = nPos;
    }

    public String getDevIDS()
    {
        return DevIDS;
    }

    public void setDevIDS(String devIDS)
    {
        DevIDS = devIDS;
    }

    public String getDevCH()
    {
        return DevCH;
    }

    public void setDevCH(String devCH)
    {
        DevCH = devCH;
    }

    /**
     * Nothing is cached, so a later setnPos changes the result. "3" gives 3, while null or "x"
     * gives -1, because parseInt throws NumberFormatException and the empty catch swallows it.
     */
    @Override
    public int getPosition()
    {
        int ps = -1;
        try
        {
            ps = Integer.parseInt(nPos);
        }
        catch (NumberFormatException e)
        {
        }
        return ps;
    }

    @Override
    public String getPlayUrl()
    {
        return null;
    }

    @Override
    public int getOrderType()
    {
        return CentreOrderConfig.TYPE_XT_ONE_SUSPEND;
    }

    @SuppressWarnings("deprecation")
    @Override
    public int getScreenMode()
    {
        return 0;
    }

    @Override
    public int getVolumeState()
    {
        return 0;
    }

    @Override
    public int getVolume()
    {
        return 0;
    }

    @Override
    public int[] getShowRatio()
    {
        return null;
    }

    @Override
    public int getSource()
    {
        return SOURCE_SOCKET;
    }

}
