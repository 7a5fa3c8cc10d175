/*
 * Persists box settings in the SharedPreferences file named Config_Name. Each setter writes one
 * key and commits at once, and each getter reads the key back with a fixed default. getSingle
 * stores the Context, preferences and editor in static fields that every instance method uses, so
 * it must run before any getter or setter. Calling it again rebinds all three to the new Context.
 */
package com.aldavia.ipmatrixplay.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldavia.ipmatrixplay.R;

public class Config {
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;
	private static Context context;
    //保存名字
    private static String Config_Name="Config_Name";
    /**
     * Created eagerly; getSingle hands back this same object on every call.
     */
    private static Config config=new Config();
    private static String Box_Name="Box_Name";
    private static String Model_Work="model_work";
    
    //盒子名字标识
    private String BoxNameIndex="box_name_index";
    //盒子模式标识
    private String BoxWorkMode="work_mode";
    //盒子帧率标识
    private String BoxFrameStat="frame_stat";
    //延时时间标识
    private String BoxDelayed="box_delayed";
    //重传包模式
    private String BoxRetransmissionMode="box_retransmission";
    
    //重传地址
    public String BoxRetransmissionAddress="retransmission_address";
    
	/**
	 * Config单例模式
	 */
	public static Config getSingle(Context ctx){
		context=ctx;
		preferences=ctx.getSharedPreferences(Config_Name, Context.MODE_PRIVATE);
		editor=preferences.edit();
		return config;
	}
	
	/**
	 * 保存/获取盒子工作模式
	 */
	public void setModel(int model){
		editor.putInt(Model_Work, model);
		editor.commit();
	}
	public int getModel(){
		
		return preferences.getInt(Model_Work, 0);
	}
	
	
	
	/**
	 * 获取/保存盒子名字
	 */
	public String getBoxName(){
		// With four names in the array, stored index 1 yields boxNames[1]. Index 3, the last
		// entry, instead yields the string saved by setBoxName. An index at or beyond the array
		// length throws ArrayIndexOutOfBoundsException.
		String[] boxNames=context.getResources().getStringArray(R.array.box_name);
		int index=getNamePosition();
		if(index!=boxNames.length-1){
			return boxNames[index];
		}
		return preferences.getString(Box_Name, "AirPC盒子");
	}
	public void setBoxName(String boxName){
		editor.putString(Box_Name, boxName);
		editor.commit();
	}
	
	/**
	 * 保存盒子名字位置
	 */
	public int getNamePosition(){
		return preferences.getInt(BoxNameIndex, 0);
	}
	public void setNamePosition(int index){
		editor.putInt(BoxNameIndex, index);
		editor.commit();
	}
	
	/**
	 * 获取盒子的工作模式
	 * @return
	 */
	public int getBoxWorkModePosition(){
		return preferences.getInt(BoxWorkMode, 0);
	}
	public void setBoxWorkModePosition(int index){
		editor.putInt(BoxWorkMode, index);
		editor.commit();
	}
	
	/**
	 * 获取帧率设置
	 * @return
	 */
	public int getFrameStatePosition(){
		// Defaults to position 4 when nothing is stored; the other positions default to 0.
		return preferences.getInt(BoxFrameStat, 4);
	}
	public void setFrameStatePosition(int index){
		editor.putInt(BoxFrameStat, index);
		editor.commit();
	}
	
	/**
	 * 获取延时时间设置
	 * @return
	 */
	public int getDelayedPosition(){
		return preferences.getInt(BoxDelayed,0);
	}
	public void setDelayedPosition(int index){
		editor.putInt(BoxDelayed, index);
		editor.commit();
	}
	
	/**
	 * 获取重传包模式的标识
	 * @return
	 */
	public int getRetransmissionModePosition(){
		return preferences.getInt(BoxRetransmissionMode, 0);
	}
	public void setRetransmissionModePosition(int index){
		editor.putInt(BoxRetransmissionMode, index);
		editor.commit();
	}
	
	/**
	 * 保存重传包模式地址
	 */
	public String getRetransmissionAddress(){
		return preferences.getString(BoxRetransmissionAddress, "224");
	}
	public void setBoxRetransmissionAddress(String address){
		editor.putString(BoxRetransmissionAddress,address);
		editor.commit();
	}
	
}
