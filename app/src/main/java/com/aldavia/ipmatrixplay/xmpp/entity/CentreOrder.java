/*
 * Holds one downlink command from the centre: header fields such as id, sender and receiver ids
 * and the command type, a string attribute map, and an optional list of child orders. Position,
 * screen mode, volume and loop time are read from the map the first time they are asked for and
 * then kept in fields. Those fields start at -2, meaning not yet parsed, and missing or unparsable
 * values usually become -1. The map, and for screen mode the type, must therefore be filled before
 * the first getter call. Attributes added after that are not seen.
 */
package com.aldavia.ipmatrixplay.xmpp.entity;

import com.aldavia.ipmatrixplay.interfac.IvideoPlayOrder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述 ：关于中心的下行指令
 */
public class CentreOrder implements IvideoPlayOrder{
	//指令ID同MsgID放的一样
	private String id = null;
	//产品商名字
	private String pro = null;
	//发送下行指令ID名字
	private String sIds = null;
	//接收下行指令设备ID名字
	private String dIds = null;
	//指令类名字
	private String cat = null;
	//指令方法名字
	private String fun = null;
	//指令类型
	private int xtmsgdifine; 
	//指令子集数量
	private int count;
	//是否准备好了
	private boolean isReady = false;
	//存放属性的
	private HashMap<String,String> hashMap = null;
	//存放指令子集的
	private ArrayList<CentreOrder> orders;
	//子指令的位置
	private int position = -2;
	//屏幕序号,-2表示尚未解析
	public int screenMode = -2;
	//音量
	private int volume = -2;
	//循环时间
	private int loopTime = -2;
	//视频播放地址
	private String playUrl = null;
	//指令返回来源
	private int source = SOURCE_CENTRE_SERVER;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPro() {
		return pro;
	}
	public void setPro(String pro) {
		this.pro = pro;
	}
	public String getsIds() {
		return sIds;
	}
	public void setsIds(String sIds) {
		this.sIds = sIds;
	}
	public String getdIds() {
		return dIds;
	}
	public void setdIds(String dIds) {
		this.dIds = dIds;
	}
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getFun() {
		return fun;
	}
	public void setFun(String fun) {
		this.fun = fun;
	}
	public int getXtmsgdifine() {
		return xtmsgdifine;
	}
	public void setXtmsgdifine(int xtmsgdifine) {
		this.xtmsgdifine = xtmsgdifine;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public boolean isReady() {
		return isReady;
	}
	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}
	/**
	 * The map is created even when the pair is then rejected, so a null key or value still leaves
	 * an empty map behind. No null value is ever stored. A repeated key replaces the earlier
	 * value.
	 */
	public void put(String key,String value){
		if(hashMap == null){
			hashMap = new HashMap<String, String>();
		}
		if(key == null || value == null){
			return;
		}
		hashMap.put(key,value);
	}
	public String remove(String key){
		String valueString = null;
		if(hashMap != null){
			valueString = hashMap.remove(key);
		}
		return valueString;
	}
	public void clear(){
		if(hashMap != null){
			hashMap.clear();
		}
	}
	public String findByKey(String key){
		String valueString = null;
		if(hashMap != null){
			valueString = hashMap.get(key);
		}
		return valueString;
	}
	public void setHashMap(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
	}
	public ArrayList<CentreOrder> getOrders() {
		return orders;
	}
	public void setOrders(ArrayList<CentreOrder> orders) {
		this.orders = orders;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	@Override
	public int getPosition() {
		// The first call expects put or setHashMap to have run, since the map is read without a
		// null check. For example, iPos "3" is cached as 3, while "x" or a missing key is cached
		// as -1.
		if(position == -2){
			if(hashMap.containsKey(CentreOrderConfig.I_POS)){
				try {
					position = Integer.valueOf(hashMap.get(CentreOrderConfig.I_POS));
				} catch (Exception e) {
					position = -1;
				}
			}else{
				position = -1;
			}
		}
		return position;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	@Override
	public String getPlayUrl() {
		return playUrl;
	}
	@Override
	public int getOrderType() {
		return xtmsgdifine;
	}
	/**
	 * 获取指令的分屏模式
	 * @return 分屏模式,-1,为invalid
	 */

	@Override
	public int getScreenMode() {
		// With no map, the value stays -2 and parsing is tried again on the next call. An N-split
		// order reads iCutScreenNum and every other type reads iScreenMode; for example, an
		// N-split order with iCutScreenNum "4" gives 4.
		if((screenMode == -2) && (hashMap != null)){
			if(getOrderType() == CentreOrderConfig.TYPE_XT_DIVISION_SCREEN_FOR_N){
				if(hashMap.containsKey(CentreOrderConfig.I_CUT_SCREEN_NUM)){
					try {
						screenMode = Integer.valueOf(hashMap.get(CentreOrderConfig.I_CUT_SCREEN_NUM));
					} catch (Exception e) {
						screenMode = -1;
					}
				}else{
					screenMode = -1;
				}
			}else{
				if(hashMap.containsKey(CentreOrderConfig.I_SCREEN_MODE)){
					try {
						screenMode = Integer.valueOf(hashMap.get(CentreOrderConfig.I_SCREEN_MODE));
					} catch (Exception e) {
						screenMode = -1;
					}
				}else{
					screenMode = -1;
				}
			}
			
		}
		return screenMode;
	}
	@Override
	public int getVolume() {
		// A missing iVolume leaves -2 in place, so later calls try again. Unlike the other
		// getters, an unparsable value is cached as 0 rather than -1.
		if(volume == -2){
			if(hashMap != null){
				String volumeString = hashMap.get(CentreOrderConfig.I_VOLUME);
				if(volumeString != null){
					try {
						volume = Integer.valueOf(volumeString);
					} catch (Exception e) {
						volume = 0;
					}
				}
			}
		}
		return volume;
	}

	@Override
	public int getVolumeState() {
		// Returns -2 only when there is no map; an explicit state wins over the volume attribute,
		// and only "1" gives VOLUME_STATE_OPEN.
		int iState = -2;
		if(hashMap != null){
			String bStateString = hashMap.get(CentreOrderConfig.I_STATE);
			if(bStateString != null){
				if(bStateString.equals("1")){
					iState = VOLUME_STATE_OPEN;
				}else{
					iState = VOLUME_STATE_CLOSE;
				}
			}else{
				String volumeString = hashMap.get(CentreOrderConfig.I_VOLUME);
				if(volumeString != null){
					try {
						// Overwrites the cached volume as a side effect; a volume of -2 gives
						// VOLUME_STATE_CLOSE, like a missing or unparsable one.
						volume = Integer.valueOf(volumeString);
						iState = (volume == -2) ? VOLUME_STATE_CLOSE : VOLUME_STATE_OPEN;
					} catch (Exception e) {
						volume = 0;
						iState = VOLUME_STATE_CLOSE;
					}
				}else{
					iState = VOLUME_STATE_CLOSE;
				}
			}
		}
		return iState;
	}
	
	@Override
	public int[] getShowRatio() {
		// If either key is missing or not a number, or there is no map, the exception is swallowed
		// and null is returned. For example, "16" and "9" give {16, 9}.
		int[] ratios = null;
		try {
			int wRatio = Integer.valueOf(hashMap.get(CentreOrderConfig.I_WIDTH_PROP));
			int hRatio = Integer.valueOf(hashMap.get(CentreOrderConfig.I_HEIGHT_PROP));
			ratios = new int[]{wRatio,hRatio};
		} catch (Exception e) {
		}
		return ratios;
	}
	public int getCountNumber() {
		// Counts the child list actually held, separately from the count field set from the
		// message.
		return orders == null ? 0 : orders.size();
	}
	/**
	 * 得到循环时间
	 * @return
	 */
	public int getLoopTime(){
		// Missing or unparsable values are cached as -1, which the caller sees as 0. For example,
		// "30" returns 30, and no LoopTime returns 0, as does a stored "-1".
		if(loopTime == -2){
			if(hashMap.containsKey(CentreOrderConfig.LOOP_TIME)){
				try {
					loopTime = Integer.valueOf(hashMap.get(CentreOrderConfig.LOOP_TIME));
				} catch (Exception e) {
					loopTime = -1;
				}
			}else{
				loopTime = -1;
			}
		}
		return loopTime == -1 ? 0 : loopTime;
	}
	@Override
	public void setXmlString(String xmlString) {
	}
	@Override
	public String getXmlString() {
		return null;
	}
	public void setSource(int source) {
		this.source = source;
	}
	@Override
	public int getSource() {
		return source;
	}
}
