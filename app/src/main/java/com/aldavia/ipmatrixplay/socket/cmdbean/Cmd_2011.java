/*
 * Stores a command naming a screen, position, device IDs and a device channel as raw strings, and
 * answers the IvideoPlayOrder queries with the CentreOrderConfig.TYPE_XT_RECOVER_PLAY order type
 * and the socket source. The position is the only value computed from the fields. DevIDS, DevCH
 * and nScreen are reachable only through their own getters, and the URL, ratio, screen mode and
 * volume getters return null or zero.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

/**
 * 
 * @ClassName: Cmd_2011
 * @Description: command的bean，输出通道选择为输入视频源
 */
public class Cmd_2011 implements IvideoPlayOrder
{
    private String cmd;
    private String nScreen;
    private String nPos;
    private String DevIDS;
    private String DevCH;
    /**
     * Set only through setXmlString; none of the other fields are derived from it here.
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

    public Cmd_2011()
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
     * Parses nPos on each call, with no cache. "7" gives 7, while null or "7a" leaves the -1
     * default in place.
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

    /**
     * A fixed constant, independent of the device fields.
     */
    @Override
    public int getOrderType()
    {
        return CentreOrderConfig.TYPE_XT_RECOVER_PLAY;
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
