/*
 * Carries a move between two positions on one screen. The source and destination positions arrive
 * as strings and getShowRatio turns them into an ordered pair, while getOrderType reports
 * CentreOrderConfig.TYPE_XT_CHANGE_PLAY and getSource the socket source. getPosition returns 0
 * without reading any field, and the URL, screen mode and volume getters return null or zero. The
 * raw XML is stored separately through setXmlString.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

/**
 * 
 * @ClassName: Cmd_2013
 * @Description: 视频漫游
 */
public class Cmd_2013 implements IvideoPlayOrder
{
    private String cmd = null;
    private String nScreen = null;
    private String nSourcePos = null;
    private String nDestPos = null;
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

    public Cmd_2013()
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

    public String getnSourcePos()
    {
        return nSourcePos;
    }

    public void setnSourcePos(String nSourcePos)
    {
        this.nSourcePos = nSourcePos;
    }

    public String getnDestPos()
    {
        return nDestPos;
    }

    public void setnDestPos(String nDestPos)
    {
        this.nDestPos = nDestPos;
    }

    @Override
    public int getPosition()
    {
        return 0;
    }

    @Override
    public String getPlayUrl()
    {
        return null;
    }

    @Override
    public int getOrderType()
    {
        return CentreOrderConfig.TYPE_XT_CHANGE_PLAY;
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

    /**
     * Returns the two positions sorted ascending, or null when they are equal or either fails to
     * parse. Source "5" with destination "2" gives {2, 5}, source "2" with destination "5" also
     * gives {2, 5}, and "4" with "4" gives null.
     */
    @Override
    public int[] getShowRatio()
    {
        int[] ints = null;
        try
        {
            // The array is created before parsing, so the catch must reset ints to null, or a
            // failed parse would return {0, 0}.
            ints = new int[2];
            int spos = Integer.parseInt(nSourcePos);
            int dpos = Integer.parseInt(nDestPos);
            if (spos == dpos)
            {
                ints = null;
            }
            else if (spos > dpos)
            {
                ints[0] = dpos;
                ints[1] = spos;
            }
            else
            {
                ints[0] = spos;
                ints[1] = dpos;
            }
        }
        catch (NumberFormatException e)
        {
            ints = null;
        }
        return ints;
    }

    @Override
    public int getSource()
    {
        return SOURCE_SOCKET;
    }

}
