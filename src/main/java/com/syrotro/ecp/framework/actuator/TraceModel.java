package com.syrotro.ecp.framework.actuator;

/**
 * 监控数据，由 IMonitor 处理、由 TraceModelEvent 携带
 */
public class TraceModel {
}
