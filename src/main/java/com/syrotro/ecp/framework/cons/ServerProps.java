/*
 * Acts as the central property store. Before a servlet context is registered, or when
 * necp.sysprop.enabled is true (the default), every read and write goes to JVM system properties;
 * otherwise it goes to attributes of that servlet context. Switching to context mode first copies
 * a snapshot of the system properties into the context.
 */
package com.syrotro.ecp.framework.cons;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;

public class ServerProps {
	private static volatile ServletContext servletContext = null;
	/**
	 * This system property holds the serialized snapshot, so later contexts in the same JVM copy
	 * the original values rather than the current ones.
	 */
	private static final String ORI_SYS_PROPS_KEY = "syrotro.necp.orignal_Sys_Props";
	private static final String LINE = "\n\r\n";
	private static final char EQUAL = '=';
	//使用系统属性
	private static final boolean ENABLE_SYSPROP = Boolean.parseBoolean(System.getProperty("necp.sysprop.enabled","true"));
	/**
	 * Writes each String-keyed, non-null entry as key=value followed by LINE, and also copies it
	 * through setProperty, which by then targets the servlet context.
	 */
	private static String serializeAndSetProperties(Properties sysProps){
		StringBuilder builder = new StringBuilder();
		Iterator<Map.Entry<Object, Object>> iterator = sysProps.entrySet().iterator();
		Map.Entry<Object,Object> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(!(entry.getKey() instanceof String)){
				continue;
			} 
			if(entry.getValue() == null){
				continue;
			}
			//kv对
			builder.append(entry.getKey());
			builder.append(EQUAL);
			builder.append(entry.getValue());
			//换行
			builder.append(LINE);
			setProperty((String)entry.getKey(),(String)entry.getValue());
		}
		return builder.toString();
	}
	private static void copySysPropToServProp(){
		String originalSysProps = System.getProperty(ORI_SYS_PROPS_KEY);
		if(originalSysProps == null || originalSysProps.length() == 0){
			Properties sysProps = System.getProperties();
			// Checks again under the system properties lock, so only one caller builds and stores
			// the snapshot; that caller returns having already copied every entry.
			synchronized (sysProps) {
				originalSysProps = System.getProperty(ORI_SYS_PROPS_KEY);
				if(originalSysProps == null || originalSysProps.length() == 0){
					originalSysProps = serializeAndSetProperties(sysProps);
					System.setProperty(ORI_SYS_PROPS_KEY, originalSysProps);
					return;
				}
			}
		}
		try {
			int start = 0;
			int end;
			String piece;
			// Splits the snapshot on LINE and each piece on its first '=', so "a=b=c" gives key a
			// and value b=c; pieces with no '=' or a leading '=' are skipped.
			while((end = originalSysProps.indexOf(LINE, start)) > 0){   
			   piece = originalSysProps.substring(start, end);
			   start = end + LINE.length();
			   int pos = piece.indexOf(EQUAL);
			   if(pos > 0){
				   String key = piece.substring(0, pos);
				   String value = piece.substring(pos+1);
				   setProperty(key, value);
			   }
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static void setServletContext(ServletContext servletContext) {
		// Only the first call takes effect; any later call throws, even with the same context.
		if(ServerProps.servletContext != null){
			throw new RuntimeException("servletContext can not be overrided!");
		}
		ServerProps.servletContext = servletContext;
		if("true".equals(System.getProperty("necp.sysprop.debug","false"))){
			(new RuntimeException("显示setServletContext调用栈")).printStackTrace();
		}
		// The copy happens only in context mode; with system properties enabled, the context is
		// stored but never used for lookups.
		if(!ENABLE_SYSPROP){
			copySysPropToServProp();
		}
		
		
	}

	public static ServletContext getServletContext() {
		return servletContext;
	}
	
	public String getContextPath(){
		return getProperty(MappConst.WEB_SERVER_CONTEXTPATH);
	}

	public String getVipAddress(){
		return getProperty(MappConst.WEB_SERVER_VIPADDRESS);
	}

	public static String getProperty(String key) {
		if(servletContext == null || ENABLE_SYSPROP){
			return System.getProperty(key);
		}
		return (String) servletContext.getAttribute(key);
	}
	
	public static String getProperty(String key, String def) {
		if(servletContext == null || ENABLE_SYSPROP){
			return System.getProperty(key, def);
		}
			
		String value = (String) servletContext.getAttribute(key);
		return value == null ? def : value;
	}
	
	public static String setProperty(String key, String value){
		if(servletContext == null || ENABLE_SYSPROP){
			return System.setProperty(key, value);
		}
			
		String prevValue = (String) servletContext.getAttribute(key);
		servletContext.setAttribute(key, value);
		return prevValue;
	}

	public static String[] getPropertyNames() {
		if(servletContext == null || ENABLE_SYSPROP){
			String[] names = new String[System.getProperties().size()];
			return System.getProperties().keySet().toArray(names);
		}
			
		// In context mode this lists every attribute name of the servlet context, including
		// attributes not set through this class.
		Enumeration<String> attributes = servletContext.getAttributeNames();
		List<String> names = new ArrayList<String>(System.getProperties().size());
		while (attributes.hasMoreElements()) {
			names.add(attributes.nextElement());
		}
		return names.toArray(new String[names.size()]);
	}
}
