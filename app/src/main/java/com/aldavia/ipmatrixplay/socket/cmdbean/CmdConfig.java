/*
 * Numeric command codes exchanged over the socket, kept as constants.
 */
package com.aldavia.ipmatrixplay.socket.cmdbean;

/**
 * Most commands pair with a reply whose code is one higher, e.g. CMD_ONE_PLAY 2001 and BACK_PLAY
 * 2002. CMD_SET_OSD 3009, CMD_ROLL_TITLE 3010 and CMD_COVER_PLAY 2015 have no reply constant here,
 * and 3010 is a command of its own rather than a reply to 3009.
 */
public class CmdConfig {
	/** 开始播放 */
	public final static int CMD_ONE_PLAY = 2001;
	/** 返回开始播放 */
	public final static int BACK_PLAY = 2002;
	/** 停止播放 */
	public final static int CMD_ONE_STOP_PLAY = 2003;
	/** 返回停止播放 */
	public final static int BACK_ONE_STOP_PLAY = 2004;
	/** 全屏 */
	public final static int CMD_ALL_SCREEN = 3001;
	/** 返回全屏 */
	public final static int BACK_ALL_SCREEN = 3002;
	/** 取消全屏 */
	public final static int CMD_CANCEL_ALL_SCREEN = 3003;
	/** 返回取消全屏 */
	public final static int BACK_CANCEL_ALL_SCREEN = 3004;
	/** 图像裁剪 */
	public final static int CMD_SET_IMAGE_RATIO = 3005;
	/** 返回图像裁剪 */
	public final static int BACK_SET_IMAGE_RATIO = 3006;
	/** 画面比例 */
	public final static int CMD_SET_ALL_RATIO = 3007;
	/** 返回画面比例 */
	public final static int BACK_SET_ALL_RATIO = 3008;
	/** 在屏幕上显示文字 */
	public final static int CMD_SET_OSD = 3009;
	/** 跑马灯 */
	public final static int CMD_ROLL_TITLE = 3010;
	/** 开始播放带音量(关声音)*/
	public final static int CMD_COVER_PLAY = 2015;
	/** 开启音量*/
	public final static int CMD_OPEN_AND_SET_VOLUME = 2005;
	/** 返回开启音量*/
	public final static int BACK_OPEN_AND_SET_VOLUME = 2006;
	/** 关闭音量*/
	public final static int CMD_CLOSE_VOLUME = 2007;
	/** 返回关闭音量*/
	public final static int BACK_CLOSE_VOLUME = 2008;
	/** 暂停 */
	public final static int CMD_SUSPEND_PLAY = 2009;
	/** 返回暂停 */
	public final static int BACK_SUSPEND_PLAY = 2010;
	/** 恢复 */
	public final static int CMD_REGAIN_PLAY = 2011;
	/** 返回恢复 */
	public final static int BACK_REGAIN_PLAY = 2012;
	/** 更换播放 */
	public final static int CMD_CHANGE_PLAY = 2013;
	/** 返回更换播放 */
	public final static int BACK_CHANGE_PLAY = 2014;
}
