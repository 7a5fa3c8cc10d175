package com.aldavia.ipmatrixplay.xmpp.proxy;

/**
 * The constant's name is appended verbatim as the last URL path segment.
 */
public enum DataMethod {
	Validate, // 验证
	AddGroup, // 添加群
	GetCenterByIP, // 根据IP分配会议中心
}
