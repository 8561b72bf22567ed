/*
 * Spring application-context event that carries one TraceModel, so published monitoring data
 * reaches listeners together with its source context.
 */
package com.syrotro.ecp.framework.actuator;

import org.springframework.context.ApplicationContext;
import org.springframework.context.event.ApplicationContextEvent;

/**
 * 携带监控数据的应用上下文事件
 */

public class TraceModelEvent extends ApplicationContextEvent{

	private TraceModel model;
	
	public TraceModelEvent(ApplicationContext source,TraceModel newModel) {
		super(source);
		this.model = newModel;
	}

	public TraceModel getModel(){
		return this.model;
	}
}
