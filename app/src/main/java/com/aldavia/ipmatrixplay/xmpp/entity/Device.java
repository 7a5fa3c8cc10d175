/*
 * Plain holder for one device's type code, id, name and ip strings, plus two int and two string
 * spare slots. It also carries the type codes and the join or leave business flags as constants.
 */
package com.aldavia.ipmatrixplay.xmpp.entity;

public class Device {
	/**
	 * Starts at TYPE_NULL, -3855, so a device never given a type differs from every real code: 16,
	 * 18, 1 and 33.
	 */
	private int sType = TYPE_NULL;
	private String ids = null;
	private String name = null;
	private String ips = null;
	/**
	 * These spare ints default to 0, unlike sType.
	 */
	private int iRes1;
	private int iRes2;
	private String sRes1 = null;
	private String sRes2 = null;
	public int getsType() {
		return sType;
	}
	public void setsType(int sType) {
		this.sType = sType;
	}
	public String getIds() {
		return ids;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIps() {
		return ips;
	}
	public void setIps(String ips) {
		this.ips = ips;
	}
	public int getiRes1() {
		return iRes1;
	}
	public void setiRes1(int iRes1) {
		this.iRes1 = iRes1;
	}
	public int getiRes2() {
		return iRes2;
	}
	public void setiRes2(int iRes2) {
		this.iRes2 = iRes2;
	}
	public String getsRes1() {
		return sRes1;
	}
	public void setsRes1(String sRes1) {
		this.sRes1 = sRes1;
	}
	public String getsRes2() {
		return sRes2;
	}
	public void setsRes2(String sRes2) {
		this.sRes2 = sRes2;
	}
	/** 设备类型为未知的 */
	public static final int TYPE_NULL = -3855;
	/** 设备类型为中心（IP矩阵软件就是中心） */
	public static final int TYPE_THIS_CENTRE = 16;
	/** 设备类型为下级中心 */
	public static final int TYPE_DOWN_CENTRE = 16+2;
	/** 设备类型为DVR */
	public static final int TYPE_DVR = 0+1;
	/** 设备类型为电视墙控制器 */
	public static final int TYPE_TVWall = 32+1;
	
	/** 为业务加入 */
	public static final int BZ_JOIN = 1;
	/** 为业务退出 */
	public static final int BZ_OUT = 0;
}
