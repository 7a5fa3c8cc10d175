/*
 * Holds the settings of one text overlay for a screen position as unparsed strings: identifier,
 * visibility, colour, bold and italic flags, placement and size, font name, text and transparency.
 * Through IvideoPlayOrder it reports the CentreOrderConfig.TYPE_XT_SET_OSD_CMD order type, the
 * socket source and a position parsed from nPos. The URL, ratio, screen mode and volume getters
 * return null or zero. The interface methods read none of the overlay fields, so those fields are
 * reachable only through this class's own getters.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;
import com.aldavia.ipmatrixplay.xmpp.entity.CentreOrderConfig;

/**
 * 
 * @ClassName: Cmd_3009
 * @Description: 添加滚动字幕bean
 */

public class Cmd_3009 implements IvideoPlayOrder
{
    /**
     * No field is validated when set, so numeric-looking ones such as nColor or nLeft can hold any
     * text, including null, until a consumer parses them.
     */
    private String cmd;
    private String nScreen;
    private String nPos;
    private String nTxtID;
    private String bShow;
    private String nColor;
    private String nBold;
    private String nItalic;
    private String nLeft;
    private String nTop;
    private String nWidth;
    private String nHeight;
    private String pFontName;
    private String pOSDInfo;
    private String nTransparent;// 0：不透明；1半透明

    /**
     * Independent of the fields above; it is filled only by setXmlString and is null before then.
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

    public Cmd_3009()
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

    public String getnWidth()
    {
        return nWidth;
    }

    public void setnWidth(String nWidth)
    {
        this.nWidth = nWidth;
    }

    public String getnHeight()
    {
        return nHeight;
    }

    public void setnHeight(String nHeight)
    {
        this.nHeight = nHeight;
    }

    public String getpFontName()
    {
        return pFontName;
    }

    public void setpFontName(String pFontName)
    {
        this.pFontName = pFontName;
    }

    public String getpOSDInfo()
    {
        return pOSDInfo;
    }

    public void setpOSDInfo(String pOSDInfo)
    {
        this.pOSDInfo = pOSDInfo;
    }

    public String getnTransparent()
    {
        return nTransparent;
    }

    public void setnTransparent(String nTransparent)
    {
        this.nTransparent = nTransparent;
    }

    /**
     * Reads nPos at call time. "1" gives 1, while an empty string, null or "a" gives -1 through
     * the swallowed NumberFormatException.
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
     * This is a fixed constant regardless of bShow, so a request to hide the overlay reports the
     * same order type as one to show it. Telling show from hide is left to whoever reads bShow.
     */
    @Override
    public int getOrderType()
    {
        return CentreOrderConfig.TYPE_XT_SET_OSD_CMD;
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
