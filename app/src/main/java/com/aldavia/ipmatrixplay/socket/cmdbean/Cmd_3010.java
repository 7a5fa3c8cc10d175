/*
 * Holds the parameters of one scrolling text order for a screen position as unparsed strings:
 * identifier, visibility, display time, mode, speed, styling, placement, size, font, text,
 * transparency and an always-roll flag. To IvideoPlayOrder it reports the
 * CentreOrderConfig.TYPE_XT_OPEN_ROLL_SUBTITLE order type and the socket source. getPosition
 * returns 0 without reading nPos, and the URL, ratio, screen mode and volume getters return null
 * or zero. The interface methods read none of the subtitle fields, so those private values are
 * reachable only through this class's own getters.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

public class Cmd_3010 implements IvideoPlayOrder
{
    /**
     * No field is checked or converted when set, so numeric-looking values such as nSpeed,
     * nShowTime or nSize keep whatever text was supplied, including null.
     */
    private String cmd;
    private String nScreen;
    private String nPos;
    private String nTxtID;
    private String bShow;
    private String nShowTime;
    private String nMode;
    private String nSpeed;
    private String nColor;
    private String nBold;
    private String nItalic;
    private String nLeft;
    private String nTop;
    private String nSize;
    private String pFontName;
    private String pInfo;
    private String nTransparent;
    private String nAlwaysRoll;
    /**
     * Kept apart from the other fields and null until setXmlString runs.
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

    public Cmd_3010()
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

    public String getnTxtID()
    {
        return nTxtID;
    }

    public void setnTxtID(String nTxtID)
    {
        this.nTxtID = nTxtID;
    }

    public String getbShow()
    {
        return bShow;
    }

    public void setbShow(String bShow)
    {
        this.bShow = bShow;
    }

    public String getnShowTime()
    {
        return nShowTime;
    }

    public void setnShowTime(String nShowTime)
    {
        this.nShowTime = nShowTime;
    }

    public String getnMode()
    {
        return nMode;
    }

    public void setnMode(String nMode)
    {
        this.nMode = nMode;
    }

    public String getnSpeed()
    {
        return nSpeed;
    }

    public void setnSpeed(String nSpeed)
    {
        this.nSpeed = nSpeed;
    }

    public String getnColor()
    {
        return nColor;
    }

    public void setnColor(String nColor)
    {
        this.nColor = nColor;
    }

    public String getnBold()
    {
        return nBold;
    }

    public void setnBold(String nBold)
    {
        this.nBold = nBold;
    }

    public String getnItalic()
    {
        return nItalic;
    }

    public void setnItalic(String nItalic)
    {
        this.nItalic = nItalic;
    }

    public String getnLeft()
    {
        return nLeft;
    }

    public void setnLeft(String nLeft)
    {
        this.nLeft = nLeft;
    }

    public String getnTop()
    {
        return nTop;
    }

    public void setnTop(String nTop)
    {
        this.nTop = nTop;
    }

    public String getnSize()
    {
        return nSize;
    }

    public void setnSize(String nSize)
    {
        this.nSize = nSize;
    }

    public String getpFontName()
    {
        return pFontName;
    }

    public void setpFontName(String pFontName)
    {
        this.pFontName = pFontName;
    }

    public String getpInfo()
    {
        return pInfo;
    }

    public void setpInfo(String pInfo)
    {
        this.pInfo = pInfo;
    }

    public String getnTransparent()
    {
        return nTransparent;
    }

    public void setnTransparent(String nTransparent)
    {
        this.nTransparent = nTransparent;
    }

    public String getnAlwaysRoll()
    {
        return nAlwaysRoll;
    }

    public void setnAlwaysRoll(String nAlwaysRoll)
    {
        this.nAlwaysRoll = nAlwaysRoll;
    }

    /**
     * Unlike the beans above that parse nPos, this returns 0 even when nPos is set, so the stored
     * position is visible only through getnPos.
     */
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

    /**
     * The order type is the same constant whether bShow asks to show or to hide, so that
     * distinction travels only in the string field.
     */
    @Override
    public int getOrderType()
    {
        return CentreOrderConfig.TYPE_XT_OPEN_ROLL_SUBTITLE;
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
     * Returns null, so no size or ratio pair is derived from nSize or any other field.
     */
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
