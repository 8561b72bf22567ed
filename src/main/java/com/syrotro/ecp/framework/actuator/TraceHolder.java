/*
 * Keeps request tracing context per thread inside one shared instance: request ID, trace ID,
 * previous request ID, user name, target VIP, IP and port, error code and a logged flag.
 * setPid(HttpServletRequest) fills the trace fields from request headers, then from same-named
 * request parameters, then from development-mode defaults or empty strings. getId and getTid
 * create random UUIDs lazily when nothing usable is stored, and setTid mirrors the trace ID into
 * the SLF4J MDC for log output. Because all state sits in ThreadLocals, clearId, clearPid and
 * clearLog must run when a request ends, or a reused pool thread carries the values into its next
 * request.
 */
package com.syrotro.ecp.framework.actuator;

import com.syrotro.ecp.framework.cons.MappConst;
import com.syrotro.ecp.framework.cons.ServerProps;
import com.syrotro.ecp.framework.util.IPUtil;

import java.net.URLDecoder;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.MDC;

/**
 * 
 * 请求跟踪上下文对象，按线程保存
 */
public final class TraceHolder {
    
	/**
	 * 每个请求的唯一ID
	 */
	private final ThreadLocal<String> ID = new ThreadLocal<String>();

	/**
	 * 跟踪ID
	 */
	private final ThreadLocal<String> TID = new ThreadLocal<String>();

	/**
	 * 前一个请求ID
	 */
	private final ThreadLocal<String> PID = new ThreadLocal<String>();

	/**
	 * 用户名
	 */
	private final ThreadLocal<String> USERNAME = new ThreadLocal<String>();
	/**
	 * VIP
	 */
	private final ThreadLocal<String> MAPP_VIP = new ThreadLocal<String>();

	/**
	 * IP
	 */
	private final ThreadLocal<String> MAPP_IP = new ThreadLocal<String>();

	/**
	 * PORT
	 */
	private final ThreadLocal<String> MAPP_PORT = new ThreadLocal<String>();

	/**
	 * 单例对象
	 */
	public static final TraceHolder INSTANCE = new TraceHolder();
	
	public static final String VIP_DEBUG_KEY = "develop.vipaddress";
	private static boolean isVipDebug = false;
	static{
		// Debug VIP mode is on only when develop.vipaddress is set and contains '@' after the
		// first character, so "svc@host" enables it but "@host" does not, because indexOf then
		// returns 0.
		if(System.getProperty(VIP_DEBUG_KEY) != null &&  System.getProperty(VIP_DEBUG_KEY).indexOf("@") > 0){
			isVipDebug = true;
		}
	}
	/**
	 * 统一错误编号
	 */
	private final ThreadLocal<String> ERROR_CODE = new ThreadLocal<String>();
	
	/**
	 * 是否记录流水
	 */
	private final ThreadLocal<String> TRACE_LOGED = new ThreadLocal<String>();
	
	/**
	 * The flag is a marker: getLoged returns null until setLoged runs on this thread, and "true"
	 * afterwards until clearLog.
	 */
	public void setLoged(){
		TRACE_LOGED.set("true");
	}
	public String getLoged(){
		return TRACE_LOGED.get();
	}
	
	public void clearLog(){
		TRACE_LOGED.remove();
	}

	/**
	 * 请追踪上下文对象
	 */
	private TraceHolder() {

	}
	
    public static final String TRACE_ID_KEY = "traceId";

	/**
	 * A null or blank ID is replaced by a new UUID and stored, so later calls on the same thread
	 * return the same value until clearId runs.
	 */
	public String getId() {
		String id = this.ID.get();
		if (id == null || id.trim().length() <= 0) {
			id = UUID.randomUUID().toString();
			this.setId(id);
		}
		return id;
	}

	public void setId(String id) {
		this.ID.set(id);
	}

	/**
	 * A generated trace ID goes through setTid, so the MDC entry is updated at the same moment.
	 */
	public String getTid() {
		String tid = this.TID.get();
		if (tid == null || tid.trim().length() <= 0) {
			tid = UUID.randomUUID().toString();
			this.setTid(tid);
		}
		return tid;
	}

	public void setTid(String tid) {
		this.TID.set(tid);
		if(tid != null) {
			// The MDC holds the decimal hashCode of the trace ID with its minus sign stripped, so
			// a hash of -12345 is logged as "12345"; different trace IDs can therefore share one
			// MDC value.
			String strTid = String.valueOf(tid.hashCode());
			MDC.put(TRACE_ID_KEY, strTid.replaceAll("-", ""));
		}
	}

	public String getPid() {
		return this.PID.get();
	}

	private void setPid(String pid) {
		this.PID.set(pid);
	}

	public String getErrorCode() {
		return ERROR_CODE.get();
	}

	public void setErrorCode(String errorCode) {
		this.ERROR_CODE.set(errorCode);
	}

	public String getUsername() {
		return this.USERNAME.get();
	}

	public String getMappVIP() {
		return MAPP_VIP.get();
	}

	public String getMappIP() {
		return MAPP_IP.get();
	}

	public String getMappPort() {
		return MAPP_PORT.get();
	}

	/**
	 * Each value is read from its header first; only a missing or blank header falls back to the
	 * request parameter with the same name.
	 */
	public void setPid(HttpServletRequest httpRequest) {
		String tid = httpRequest.getHeader("trice_tid");
		if (tid == null || tid.trim().length() == 0) {
			tid = httpRequest.getParameter("trice_tid");
		}
		if (tid != null && tid.trim().length() > 0) {
			this.setTid(tid);
		} else {
			// An empty string is stored rather than the entry removed; getTid treats blank as
			// unset and still generates a UUID on its first call.
			this.setTid("");
		}
		String pid = httpRequest.getHeader("trice_pid");
		if (pid == null || pid.trim().length() == 0) {
			pid = httpRequest.getParameter("trice_pid");
		}
		if (pid != null && pid.trim().length() > 0) {
			this.setPid(pid);
		} else {
			this.setPid("");
		}
		setUserName(httpRequest);

		String mappVip = httpRequest.getHeader("mappVip");
		if (mappVip == null || mappVip.trim().length() == 0) {
			mappVip = httpRequest.getParameter("mappVip");
		}
		if (mappVip != null && mappVip.trim().length() > 0) {
			this.MAPP_VIP.set(mappVip);
		} else {
			// Outside development mode a missing VIP becomes empty; in development mode it comes
			// from ServerProps, using develop.vipaddress when debug VIP mode is on and
			// server.vipaddress otherwise.
			if(MappConst.isDevelopMode()){
				if(isVipDebug){
					this.MAPP_VIP.set(ServerProps.getProperty(VIP_DEBUG_KEY));
				}else{
					this.MAPP_VIP.set(ServerProps.getProperty("server.vipaddress"));
				}
			}else{
				this.MAPP_VIP.set("");
			}
		}

		String mappIp = httpRequest.getHeader("mappIp");
		if (mappIp == null || mappIp.trim().length() == 0) {
			mappIp = httpRequest.getParameter("mappIp");
		}
		if (mappIp != null && mappIp.trim().length() > 0) {
			this.MAPP_IP.set(mappIp);
		} else {
			if(MappConst.isDevelopMode()){
				if(isVipDebug){
					// With debug VIP mode the IP, like the port below, becomes the wildcard "*"
					// instead of this host's values.
					this.MAPP_IP.set("*");
				}else{
					String ip = IPUtil.getHostIP();
					// IPUtil.getHostIP may return null, which is stored as an empty string to keep
					// the field non-null.
					if(ip == null){
						ip = "";
					}
					this.MAPP_IP.set(ip);
				}
			}else{
				this.MAPP_IP.set("");
			}				
		}

		String mappPort = httpRequest.getHeader("mappPort");
		if (mappPort == null || mappPort.trim().length() == 0) {
			mappPort = httpRequest.getParameter("mappPort");
		}
		if (mappPort != null && mappPort.trim().length() > 0) {
			this.MAPP_PORT.set(mappPort);
		} else {
			if(MappConst.isDevelopMode()){
				if(isVipDebug){
					this.MAPP_PORT.set("*");
				}else{
					this.MAPP_PORT.set(String.valueOf(MappConst.getServerPort()));
				}
			}else{
				this.MAPP_PORT.set("");
			}				
		}

	}

	/**
	 * Any Throwable while reading the request leaves the user name as an empty string instead of
	 * propagating.
	 */
	private void setUserName(HttpServletRequest httpRequest) {
		try {
			String username = httpRequest.getHeader("trice_userName");
			if (username == null || username.trim().length() == 0) {
				username = httpRequest.getParameter("trice_userName");
			}
			if (username != null && username.trim().length() > 0) {
				this.USERNAME.set(username);
			} else {
				this.USERNAME.set("");
			}
		} catch (Throwable e) {
			this.USERNAME.set("");
		}
	}

	/**
	 * A value given by header or parameter is URL-decoded as UTF-8; when decoding fails the raw
	 * value is returned. Only a missing value falls back to the stand-alone header or the system
	 * property.
	 */
	public String getSourceVip(HttpServletRequest httpRequest) {
		String value = httpRequest.getHeader("trice_sourceVip");
		if (value == null || value.trim().length() == 0) {
			value = httpRequest.getParameter("trice_sourceVip");
		}
		try {
			if (value != null) {
				value = URLDecoder.decode(value, "UTF-8");
			} else {
				if("true".equals(httpRequest.getHeader("mapp.standAlone"))){
					//单机方式,从请求头中获取
					value = httpRequest.getHeader("x-forwarded-mapp");
				}else{
					// Reads the JVM system property directly, unlike setPid, which takes
					// server.vipaddress from ServerProps.
					value = System.getProperty("server.vipaddress");
				}
			}
			return value;
		} catch (Throwable e) {
			return value;
		}
	}

	/**
	 * Unlike getSourceVip, the value is returned without URL decoding; when absent, stand-alone
	 * mode uses x-forwarded-for and otherwise this host's IP.
	 */
	public String getSourceIp(HttpServletRequest httpRequest) {
		String value = httpRequest.getHeader("trice_sourceIp");
		if (value == null || value.trim().length() == 0) {
			value = httpRequest.getParameter("trice_sourceIp");
		}
		if (value == null) {
			if("true".equals(httpRequest.getHeader("mapp.standAlone"))){
				//单机方式,从请求头中获取
				value = httpRequest.getHeader("x-forwarded-for");
			}else{
				value = IPUtil.getHostIP();
			}
		}
		return value;
	}

	/**
	 * An unparsable explicit value yields 9080. For a "via" header, the text after the last '-' is
	 * used, so "1.1 host-8080" gives 8080, and a text that is no number gives the server port.
	 */
	public int getSourcePort(HttpServletRequest httpRequest) {
		String value = httpRequest.getHeader("trice_soucePort");
		if (value == null || value.trim().length() == 0) {
			value = httpRequest.getParameter("trice_soucePort");
		}
		// Parsing does not trim, so an explicit value such as " 8080" also falls into the 9080
		// case.
		if (value != null) {
			try {
				return Integer.parseInt(value);
			} catch (Exception e) {
				return 9080;
			}
		}else{
			if("true".equals(httpRequest.getHeader("mapp.standAlone"))){
				//单机方式,从via请求头中获取端口
				value = httpRequest.getHeader("via");
				if(value != null && value.lastIndexOf("-") != -1){
					value = value.substring(value.lastIndexOf("-")+1);
					try {
						return Integer.parseInt(value);
					} catch (NumberFormatException e) {
						return MappConst.getServerPort();
					}
				}else{
					// A missing via header, or one without any '-', gives the server port.
					return MappConst.getServerPort();
				}
			}else{
				return MappConst.getServerPort();
			}
		}

	}

	/**
	 * The value comes from header or parameter and is URL-decoded, or, when absent, comes from the
	 * mapp.serviceRegisterUrl system property.
	 */
	public String getRegisterUrl(HttpServletRequest httpRequest) {
		String value = httpRequest.getHeader("trice_registerUrl");
		if (value == null || value.trim().length() == 0) {
			value = httpRequest.getParameter("trice_registerUrl");
		}
		try {
			if (value != null) {
				value = URLDecoder.decode(value, "UTF-8");
			} else {
				value = System.getProperty("mapp.serviceRegisterUrl");
			}
			return value;
		} catch (Throwable e) {
			return value;
		}
	}
	
	public void clearId() {
		this.ID.remove();
	}
	
	
	/**
	 * Clears the trace fields and the MDC key together, but leaves the request ID and the logged
	 * flag to clearId and clearLog.
	 */
	public void clearPid() {
		this.TID.remove();
		MDC.remove(TRACE_ID_KEY);
		this.PID.remove();
		this.USERNAME.remove();
		this.MAPP_VIP.remove();
		this.MAPP_IP.remove();
		this.MAPP_PORT.remove();
	}
	
	

	/**
	 * Shows only the calling thread's values and omits the error code and the logged flag.
	 */
	@Override
	public String toString() {
		return "TraceHolder [ID=" + ID.get() + ", TID=" + TID.get()
				+ ", PID=" + PID.get() + ", USERNAME=" + USERNAME.get()
				+ ", MAPP_VIP=" + MAPP_VIP.get() + ", MAPP_IP="
				+ MAPP_IP.get() + ", MAPP_PORT=" + MAPP_PORT.get() + "]";
	}
}
