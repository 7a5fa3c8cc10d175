/*
 * Wraps a command naming a screen and position, reporting the CentreOrderConfig.TYPE_XT_ALL_SCREEN
 * order type and the socket source to IvideoPlayOrder. Only the position is computed, by parsing
 * nPos. The URL, ratio, screen mode and volume getters return null or zero.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

public class Cmd_3001 implements IvideoPlayOrder
{
    private String cmd;
    private String nScreen;
    private String nPos;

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

    public Cmd_3001()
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

    /**
     * Parses nPos afresh on each call. "0" gives 0, while null or non-numeric text gives -1, so a
     * negative result marks a value that did not parse.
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
        return CentreOrderConfig.TYPE_XT_ALL_SCREEN;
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
