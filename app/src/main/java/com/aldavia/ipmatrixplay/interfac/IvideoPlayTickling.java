package com.aldavia.ipmatrixplay.interfac;

/**
 * 视频播放触发接口。通过此接口进行访问，隔离实现方式。
 */
public interface IvideoPlayTickling {
	/**
     * 视频播放触发
     * 
     * @param order
     *            接口访问者传入的视频播放命令
     * @param ifFirst
     *            是否是第一次播放
     */
	public void operateComplete(IvideoPlayOrder order, boolean ifFirst);
                    
	/**
     * 停止多媒体播放
     */
	public void operateComplete();
}
