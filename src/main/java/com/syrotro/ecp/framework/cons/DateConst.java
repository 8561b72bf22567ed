/*
 * String markers and derived lengths for dates wrapped as \/Date(...)\/ or /Date(...), plus a
 * default "+0800" zone suffix.
 */
package com.syrotro.ecp.framework.cons;

public final class DateConst {
	public static final String DATEKEY="_v";
	public static final String DATESTART="\\/Date(";
	public static final String DATESTARTSEP="/Date(";
	/**
	 * This length is 6; DATESTARTLENGTH is 7 because the escaped backslash adds one char.
	 */
	public static final int DATESTARTSEPLENGTH=DATESTARTSEP.length();
	public static final String DATEENDSEP=")";
	public static final String DEFAULTTIMEZONE="+0800";
	public static final int DATESTARTLENGTH=DATESTART.length();
	public static final String DATEEND=")\\/";
	public static final char TIMEZONEPREFIX='+';
	public static final long NULLDATE=-62135596800000L;
}
