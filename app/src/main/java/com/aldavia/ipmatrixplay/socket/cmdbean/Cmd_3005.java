/*
 * Carries a command for one screen position together with two proportion strings, reporting the
 * CentreOrderConfig.TYPE_XT_SET_SHOW_MODEL order type and the socket source. getPosition parses
 * nPos and getShowRatio parses nWProp and nHProp into a two-element array. Both parse on every
 * call, so setters applied later change the results. The URL, screen mode and volume getters
 * return null or zero, and the raw XML is kept exactly as given to setXmlString.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

public class Cmd_3005 implements IvideoPlayOrder
{
    private String cmd;
    private String nScreen;
    private String nPos;
    private String nWProp;
    private String nHProp;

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

    public Cmd_3005()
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

    public String getnWProp()
    {
        return nWProp;
    }

    public void setnWProp(String nWProp)
    {
        this.nWProp = nWProp;
    }

    public String getnHProp()
    {
        return nHProp;
    }

    public void setnHProp(String nHProp)
    {
        this.nHProp = nHProp;
    }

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
        return CentreOrderConfig.TYPE_XT_SET_SHOW_MODEL;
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
     * Returns {nWProp, nHProp} as integers, so "16" and "9" give {16, 9}. If either is null or
     * non-numeric, the exception is swallowed and null is returned rather than a partial array.
     */
    @Override
    public int[] getShowRatio()
    {
        int[] ratio = null;
        try
        {
            ratio = new int[] { Integer.valueOf(nWProp), Integer.valueOf(nHProp) };
        }
        catch (Exception e)
        {
        }
        return ratio;
    }

    @Override
    public int getSource()
    {
        return SOURCE_SOCKET;
    }

}
