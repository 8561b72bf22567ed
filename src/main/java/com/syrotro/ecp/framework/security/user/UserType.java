/*
 * Kinds of user account, each paired with a display caption.
 */
package com.syrotro.ecp.framework.security.user;

/**
 * CAPTIONS is indexed by ordinal, so NORMAL maps to the first caption and AUDIT to the last.
 */
public enum UserType
{
	NORMAL,
	CONFIG,
	MANAGE,
	APPROVE,
	AUDIT;
	
	public static final String[] CAPTIONS = {"普通用户", "业务配置", "系统管理", "系统安全", "系统审计"};
}
