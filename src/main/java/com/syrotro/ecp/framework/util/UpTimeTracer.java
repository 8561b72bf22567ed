package com.syrotro.ecp.framework.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 时间跟踪器
 * 
 */
public class UpTimeTracer {
	/** 记录耗时的日志对象 */
	private final Logger startCostLogger = LoggerFactory.getLogger("startcost");
	/** 记录时间的阈值 */
	private final int logThreshold = Integer.parseInt(System.getProperty("ecp.starcost.threshold", "100"));

	/** tab分隔符 */
	private static final char COLUMN_SEPARATOR = '\t';

	/** 使用subtotal作为总耗时的执行人名称 */
	private static final String SUB_TOTAL = "[subtotal]";

	/**
	 * Both start times default to 0. Ending an event that was never begun measures from the epoch
	 * and logs a very large cost.
	 */
	private long totalEventStartTime; // 总事件耗时起始时间
	private long subEventStartTime; // 子事件耗时起始时间

	private String eventSource; // 事件所在类
	private String eventName; // 事件描述

	/**
	 * 构造函数
	 * 
	 * @param eventSrc
	 *            事件所在类
	 * @param name
	 *            事件描述
	 */
	public UpTimeTracer(String eventSrc, String name) {
		this.eventSource = eventSrc;
		this.eventName = name;
	}

	/**
	 * 事件结束
	 * 
	 * @param cost
	 *            耗时(毫秒)
	 * @param executor
	 *            执行者/总结点常量
	 * @param remark
	 *            备注
	 */
	private void endEvent(long cost, String executor, String remark) {
		// Only costs at or above the threshold are logged. The threshold comes from
		// ecp.starcost.threshold and defaults to 100 ms. A non-numeric property value makes
		// construction throw NumberFormatException.
		if (cost >= this.logThreshold && startCostLogger.isInfoEnabled()) {
			// Logs one tab-separated line that begins with a tab: source, name, cost, executor,
			// remark. A null remark prints as null.
			startCostLogger.info(COLUMN_SEPARATOR + this.eventSource + COLUMN_SEPARATOR + this.eventName + COLUMN_SEPARATOR
					+ cost + COLUMN_SEPARATOR + executor + COLUMN_SEPARATOR + remark);
		}
	}

	public void setEventName(String event) {
		this.eventName = event;
	}

	/**
	 * 开始一次完整事件的记录
	 */
	public void begintTotalEvent() {
		this.totalEventStartTime = System.currentTimeMillis();
	}

	/**
	 * 开始子事件的记录
	 */
	public void beginSubEvent() {
		// There is one shared sub-event start time, so each call overwrites the previous one and
		// sub events cannot nest. The fields are not synchronized, so an instance shared across
		// threads needs outside locking.
		this.subEventStartTime = System.currentTimeMillis();
	}

	/**
	 * 事件结束
	 */
	public void endTotalEvent() {
		// This is a wall-clock difference. A system clock change between begin and end can skew it
		// or make it negative.
		long totalCost = System.currentTimeMillis() - this.totalEventStartTime; // 总耗时

		endEvent(totalCost, SUB_TOTAL, null);
	}

	/**
	 * 事件结束
	 * 
	 * @param remark
	 *            备注
	 */
	public void endTotalEvent(String remark) {
		long totalCost = System.currentTimeMillis() - this.totalEventStartTime; // 总耗时

		endEvent(totalCost, SUB_TOTAL, remark);
	}

	/**
	 * 子事件结束
	 * 
	 * @param executor
	 *            执行者
	 */
	public void endSubEvent(String executor) {
		long subCost = System.currentTimeMillis() - this.subEventStartTime; // 子事件耗时

		endEvent(subCost, executor, null);
	}

	/**
	 * 子事件结束
	 * 
	 * @param executor
	 *            执行者
	 * @param remark
	 *            备注
	 */
	public void endSubEvent(String executor, String remark) {
		long subCost = System.currentTimeMillis() - this.subEventStartTime; // 子事件耗时

		endEvent(subCost, executor, remark);
	}

}
