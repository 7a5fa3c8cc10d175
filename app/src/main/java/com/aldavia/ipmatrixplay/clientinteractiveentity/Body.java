/*
 * Carries one message body: a map from integer keys to string values, plus an attached client and
 * a set of playback settings. It serves as a video source by reading the client's encoder and
 * building an RTSP URL whose port and path depend on the encoder type. The TAG_ strings name the
 * fields, and the int constants are the keys passed to put and get.
 */
package com.aldavia.ipmatrixplay.clientinteractiveentity;

import com.aldavia.ipmatrixplay.interfac.IvideoSource;

import java.io.Serializable;
import java.util.HashMap;

public class Body implements Serializable,IvideoSource{
	
	/**
	 * 设置走的消息可以加在这里
	 */
	private static final long serialVersionUID = 1L;
	public static final String TAG="body";
	
	//设置消息体
		public static final String TAG_IDENTITY="identity";
		public static final String TAG_INDEX="index";
		public static final String TAG_MODE="mode";
		public static final String TAG_PASSWORD="password";
		public static final String TAG_TIMEOUT = "timeout";
		public static final String TAG_DISP_OUTPUT_MODE = "disoutmode";
		public static final String TAG_WORK_MODEL ="workModel";
		public static final String TAG_RATIO_WIDTH ="widthRatio";
		public static final String TAG_RATIO_HEIGHT ="heightRatio";
		//内容区块
		public static final int IDENTITY=0x00000ff5;
		public static final int INDEX=0x00000ff6;
		public static final int IP_ADDRESS=0x00000ff7;
		public static final int MODE=0x00000ff8;
		public static final int PASSWORD=0x00001ff9;
		public static final int POSITION=61486;
		public static final int TIMEOUT=61461;
		public static final int DISP_OUTPUT_MODE=61470;
		public static final int RATIO_WIDTH=986898;
		public static final int RATIO_HEIGHT=986899;
		public static final int VALUE = 61477;
		/**
		 * Created lazily by the first put.
		 */
		private HashMap<Integer,String> hashMap;
		/**
		 * Only stored; nothing here reads it.
		 */
		private boolean isChange = false;
		private Client mClient = null;
		private PlayWareSet mSet = null;
		/**
		 * Returns null before any put, or when the key has no value.
		 */
		public String get(int i){
			if(hashMap!=null){
				String value=hashMap.get(i);
				return value;
			}
			return null;
		}
		
		
		public PlayWareSet getmSet() {
			return mSet;
		}
		public void setmSet(PlayWareSet mSet) {
			this.mSet = mSet;
		}
		public Client getmClient() {
			return mClient;
		}
		public boolean isChange() {
			return isChange;
		}
		public void put(int i,String s){
			if(hashMap ==null){
				hashMap=new HashMap<Integer, String>();
			}
			hashMap.put(i, s);
		}
		public void setChange(boolean isChange) {
			this.isChange = isChange;
		}
		public void setmClient(Client mClient) {
			this.mClient = mClient;
		}
		@Override
		public String getSourceName() {
			// Returns an empty string when there is no client; otherwise the client's name, which
			// may be null.
			return mClient==null?"":getmClient().getName();
		}
		@Override
		public String getSourceUrl() {
			// Type 1 gives port 1554 with path /0, type 3 gives port 8557 with an H.265 stream
			// path, and any other type gives port 8557 with a PSIA H.264 path; the host is the
			// encoder address as stored.
			if(mClient!=null && getmClient().getmEncoder()!=null){
				if(getmClient().getmEncoder().getType() == 1)
					return "rtsp://"+getmClient().getmEncoder().getAddress()+":1554/0";
				else if(getmClient().getmEncoder().getType() == 3)
					return "rtsp://"+getmClient().getmEncoder().getAddress()+":8557/stream:h265";
				else
					return "rtsp://"+getmClient().getmEncoder().getAddress()+":8557/PSIA/Streaming/channels/2?videoCodecType=H.264";
			}
			// Also the result when the client has no encoder.
			return "";
		}
		@Override
		public String getID() {
			// The value stored under the IDENTITY key, or null if it was never put.
			return get(IDENTITY);
		}
		
		@Override
		public String getSourceAddress() {
			// Empty string unless both a client and its encoder are set.
			if(mClient!=null && getmClient().getmEncoder()!=null){
				return getmClient().getmEncoder().getAddress();
			}
			return "";
		}
		
		
}
