/*
 * Lifecycle states of a user, each with a display caption.
 */
package com.syrotro.ecp.framework.security.user;

/**
 * CAPTIONS is indexed by ordinal, so USING maps to the first caption and STOPED to the last.
 */
public enum UserState
{
	USING,
	EXPIRED,
	LOCKED,
	STOPED;
	
	public static final String[] CAPTIONS = {"在用", "已过期", "已锁定", "已停用"};

}
