/*
 * Contract for a sink that receives and processes one TraceModel of monitoring data.
 */
package com.syrotro.ecp.framework.actuator;

public interface IMonitor {
	
	public static final String CommonMonitorName = "CommonMonitor";
	
	/**
     * 处理监控数据
     * @param model
     */
	void process(TraceModel model);
}
