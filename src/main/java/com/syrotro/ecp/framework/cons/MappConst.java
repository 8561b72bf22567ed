/*
 * Holds the property keys and defaults the framework reads, plus helpers that look them up through
 * ServerProps, so values come from JVM system properties or from servlet context attributes
 * depending on how ServerProps is set up. Several getters write the resolved value or default
 * back, so later readers of the same key see it. The static blocks read the timeout and
 * request-matching flags once, when the class is first loaded; changes made after that are not
 * seen by those fields.
 */
package com.syrotro.ecp.framework.cons;

public final class MappConst {
	public static final String MAPP_SERVICEREGISTERURL="mapp.serviceRegisterUrl";
	public static final String EDAS_ACCESSKEY="aliyun.edas.accessKey";
	public static final String EDAS_SECRETKEY="aliyun.edas.secretKey";
	public static final String EDAS_REGINOID="aliyun.edas.regionId";
	public static final String EDAS_NAMESPACEID="aliyun.edas.namespaceId";

	public static final String CSE_AKSK_ENABLE="cse.aksk.enabled";
	public static final String CSE_ACCESS_KEY="cse.access.key";
	public static final String CSE_SECRET_KEY="cse.secret.key";
	public static final String CSE_AKSK_CIPHER="cse.aksk.cipher";
	public static final String CSE_PROJECT_NAME="cse.project.name";

	public static final String MAPP_REGIONNAME="mapp.regionName";
	public static final String MAPP_REGION="mapp.region";
	public static final String MAPP_NAME="mapp.name";
	
	public static final String MAPP_AUTH_PROVIDER_ENABLED="mapp.auth.provider.enabled";
	public static final String MAPP_AUTH_CONSUMER_ENABLED="mapp.auth.consumer.enabled";
	public static final String MAPP_AUTH_CONSUMER_TOKEN="mapp.auth.consumer.token";
	public static final String MAPP_AUTH_CONSUMER_TOKEN_IN_HEADER = "auth_token";
	
	public static final String MAPP_SERVICEREGISTERTYPE="mapp.serviceRegisterType";
	public static final String MAPP_ISSERVICECROSSREGON="mapp.isServiceCrossRegon";
	/**
	 * Uses an Ant-style classpath*: pattern, so the file is looked up in every jar and directory
	 * on the classpath.
	 */
	public static final String MAPP_CONFIG_PATH="classpath*:/META-INF/ecp-mapp/mapp.properties";
	public static final String MAPP_ALL_CONFIG_PATH="/WEB-INF/mapp-all.properties";
	public static final String MAPP_VIPADDRESS="mapp.vipAddress";
	public static final String MAPP_STANDALONE="mapp.standAlone";
	public static final String MAPP_MAINAPPLICATIONCLASS="mapp.mainApplicationClass";
	public static final String MAPP_MARK_PATH="/mapp/";
	//服务器类型：tomcat, undertow 
	public static final String WEB_SERVER_TYPE="server.type";
	public static final String WEB_SERVER_TOMCAT="tomcat";
	public static final String WEB_SERVER_UNDERTOW="undertow";
	
	public static final String WEB_SERVER_PORT="server.port";
	public static final int WEB_SERVER_PORT_DEFAULT=8080;
	public static final String WEB_SERVER_HTTPS_PORT="server.httpsPort";
	public static final int WEB_SERVER_HTTPS_PORT_DEFAULT=0;
	
	//Spring应用名称，未设置服务名称时作为服务名称
	public static final String WEB_SERVER_SPRING_NAME = "spring.application.name";
	//服务名称
	public static final String WEB_SERVER_NAME="server.name";
	//servletContext的上下文路径,例如: /xxx
	public static final String WEB_SERVER_CONTEXTPATH="server.contextpath";
	public static final String WEB_SERVER_CONTEXT_PATH="server.context-path";
	//session过期时间
	public static final String WEB_SERVER_SESSION_TIMEOUT="server.session-timeout";
	//servletContext的默认上下文路径,例如: /xxx
	public static final String WEB_SERVER_CONTEXTPATH_DEFAULT="/test";
	//服务部署的域
	public static final String WEB_SERVER_REGION="server.region";
	public static final String WEB_SERVER_VIPADDRESS="server.vipaddress";
	//当前服务的灰度版本
	public static final String GRAY_VERSION="gray.version";
	//组织编码
	public static final String TENANT_ORGCODE = "tenant.orgcode";
	//swagger是否开启
	public static final String WEB_SWAGGER_ENABLED = "swagger.enabled";
	//服务器名称的默认值
	public static final String WEB_SERVER_NAME_DEFAULT="ECP-SERVER";
	/**
	 * 链路跟踪
	 */
	public static final String MAPP_TRICE_TID="trice_tid";
	public static final String MAPP_TRICE_PID="trice_pid";
	public static final String MAPP_TRICE_USERNAME="trice_userName";
	public static final String MAPP_TRICE_SOURCE_VIP="trice_sourceVip";
	public static final String MAPP_TRICE_SOURCE_IP="trice_sourceIp";
	public static final String MAPP_TRICE_SOURCE_PORT="trice_soucePort";
	public static final String MAPP_TRICE_REGISTERURL="trice_registerUrl";
	public static final String MAPP_VIP_KEY = "mappVip";
	public static final String MAPP_IP_KEY = "mappIp";//用IP和PORT方式调用
	public static final String MAPP_PORT_KEY = "mappPort";
	/**
	 * 开发模式标记
	 */
	public static final String MAPP_DEVELOP_MODE_KEY="develop.mode";
	
	/**
	 * A null or missing value, or any text other than "true" in any letter case, gives false.
	 */
	public static boolean isDevelopMode(){
		String flag=ServerProps.getProperty(MAPP_DEVELOP_MODE_KEY);
		return "true".equalsIgnoreCase(flag);
	}
	
	/**api调用说明相关*/
	public static final String APISTORE_SENDAPI_URL="apistore.sendapi.url";
	public static final String APISTORE_SENDAPI_ENABLED="apistore.sendapi.enabled";
	public static final String APISTORE_ZOOKEEPER_HOSTS="apistore.zookeeper.hosts";
	public static final String APISTORE_ZOOKEEPER_CONNECT_TIMEOUT="apistore.zookeeper.connectTimeout";
	public static final String APISTORE_ZOOKEEPER_SESSION_TIMEOUT="apistore.zookeeper.sessionTimeout";
	public static final String APISTORE_ZOOKEEPER_MAX_RETRY="apistore.zookeeper.maxRetry";
	public static final String APISTORE_ZOOKEEPER_DIGEST="apistore.zookeeper.digest";
	/**
	 * swagger
	 */
	public static final String APISTORE_SWAGGER_GROUP_NAME="ecp-exposed-api";
	public static final String MAPP_SEND_MILLS="mapp_send_mills";
	/**
	 * A positive HTTPS port wins: server.httpsPort=8443 returns 8443 even if server.port is 9090.
	 * Otherwise server.port is parsed, and a non-numeric value throws NumberFormatException.
	 */
	public static final int getServerPort(){
		int httpsPort = getHttpsPort();
		if(httpsPort > 0){
			return httpsPort;
		}
		Object port = ServerProps.getProperty(WEB_SERVER_PORT);
		// A missing port is stored back as "8080", so later lookups by key, such as through
		// ServerPropSource, find the same value.
		if(port == null){
			ServerProps.setProperty(WEB_SERVER_PORT, String.valueOf(WEB_SERVER_PORT_DEFAULT));
			return WEB_SERVER_PORT_DEFAULT;
		}
		return Integer.parseInt(port.toString());
	}
	
	/**
	 * Returns 0 when unset and stores "0" back; any value of zero or less makes getServerPort use
	 * the HTTP port.
	 */
	public static final int getHttpsPort(){
		Object port = ServerProps.getProperty(WEB_SERVER_HTTPS_PORT);
		if(port == null){
			ServerProps.setProperty(WEB_SERVER_HTTPS_PORT, String.valueOf(WEB_SERVER_HTTPS_PORT_DEFAULT));
			return WEB_SERVER_HTTPS_PORT_DEFAULT;
		}
		return Integer.parseInt(port.toString());
		
	}

	/**
	 * Falls back from server.name to spring.application.name to "ECP-SERVER", then always writes
	 * the result to server.name, so the chosen name stays fixed after the first call.
	 */
	public static final String getServerName(){
		String serverName = ServerProps.getProperty(WEB_SERVER_NAME);
		if(serverName == null){
			serverName = ServerProps.getProperty(WEB_SERVER_SPRING_NAME);
			if(serverName == null)
				serverName = WEB_SERVER_NAME_DEFAULT;
		}
		ServerProps.setProperty(WEB_SERVER_NAME, serverName);
		return serverName;
	}
	
	/**
	 * Reads server.context-path first, then server.contextpath, treating blank text as missing;
	 * with neither set, "/test" is used. Example: context-path is "  " and contextpath is "/shop",
	 * so "/shop" is returned.
	 */
	public static final String getServerContextPath(){
		String contextPath = ServerProps.getProperty(WEB_SERVER_CONTEXT_PATH);
		if(contextPath == null || contextPath.trim().length() == 0){
			contextPath = ServerProps.getProperty(WEB_SERVER_CONTEXTPATH);
		}
		if(contextPath == null || contextPath.trim().length() == 0){
			contextPath = WEB_SERVER_CONTEXTPATH_DEFAULT;
		}
		// The result is always written under server.contextpath, not the hyphenated key, so a
		// later call still prefers server.context-path if that key is set.
		ServerProps.setProperty(WEB_SERVER_CONTEXTPATH, contextPath);
		return contextPath;
	}
	
	private static final String GW = "guowang";
	/**
	 * Compares the syrotro.env property ignoring case; a null value gives false.
	 */
	public static final boolean isGW() {
		return GW.equalsIgnoreCase(ServerProps.getProperty("syrotro.env"));
	}
	
	/**
	 * HTTP调用超时，连接超时
	 */
	public static final String KEY_HTTP_CONNECT_TIMEOUT = "server.http.connectTimeout";
	/**
	 * HTTP调用超时，读取超时
	 */
	public static final String KEY_HTTP_READ_TIMEOUT = "server.http.readTimeout";
	/**
	 * 获取连接超时时间
	 */
	public static int HTTP_CONNECT_TIMEOUT;
	/**
	 * 获取读取超时时间
	 */
	public static int HTTP_READ_TIMEOUT;
	
	static{
		// Runs at class load, and unset keys give 5000 and 1800000. A non-numeric value throws
		// here, and the class then fails to initialize.
		String httpConnectTimeout = ServerProps.getProperty(KEY_HTTP_CONNECT_TIMEOUT);
		if(httpConnectTimeout == null){
			HTTP_CONNECT_TIMEOUT = 5000;
		}else{
			HTTP_CONNECT_TIMEOUT = Integer.parseInt(httpConnectTimeout);
		}
		
		String httpReadTimeout = ServerProps.getProperty(KEY_HTTP_READ_TIMEOUT);
		if(httpReadTimeout == null){
			HTTP_READ_TIMEOUT = 1800000;
		}else{
			HTTP_READ_TIMEOUT = Integer.parseInt(httpReadTimeout);
		}
	}
	
	/**
	 * This key is spelled "jt.cloud.reuqest..." while its two siblings use "jt.cloud.request...",
	 * so each must be set exactly as written.
	 */
	public static final String KEY_REQUEST_USESUFFIXPATTERNMATCH = "jt.cloud.reuqest.useSuffixPatternMatch";
	public static final boolean REQUEST_USESUFFIXPATTERNMATCH;
	static{
		// Uses case-sensitive equals, so "TRUE" reads as false here, unlike the equalsIgnoreCase
		// helpers.
		REQUEST_USESUFFIXPATTERNMATCH = "true".equals(ServerProps.getProperty(KEY_REQUEST_USESUFFIXPATTERNMATCH, "false"));
	}
	
	public static final String KEY_REQUEST_USETRAILINGSLASHMATCH = "jt.cloud.request.useTrailingSlashMatch";
	public static final boolean REQUEST_USETRAILINGSLASHMATCH;
	static{
		// Defaults to true when the key is unset, while the other two request flags default to
		// false.
		REQUEST_USETRAILINGSLASHMATCH = "true".equals(ServerProps.getProperty(KEY_REQUEST_USETRAILINGSLASHMATCH, "true"));
	}
	
	public static final String KEY_REQUEST_REMOVESEMICOLONCONTENT = "jt.cloud.request.removeSemicolonContent";
	public static final boolean REQUEST_REMOVESEMICOLONCONTENT;
	static{
		REQUEST_REMOVESEMICOLONCONTENT = "true".equals(ServerProps.getProperty(KEY_REQUEST_REMOVESEMICOLONCONTENT, "false"));
	}
	
	private MappConst(){}
	
	/**
	 * The four flags below read their key on every call. The two tenant.orgcode flags default to
	 * false; response.advice.enabled and vipaddress.reg.enabled default to true. Each accepts
	 * "true" in any letter case.
	 */
	public static final boolean orgCodeEnabled(){
		String enabled = ServerProps.getProperty("tenant.orgcode.enabled","false");
		return "true".equalsIgnoreCase(enabled);
	}
	
	public static final boolean orgCodeRefreshEnabled(){
		String enabled = ServerProps.getProperty("tenant.orgcode.refresh.enabled","false");
		return "true".equalsIgnoreCase(enabled);
	}
	
	public static final boolean isResponseAdvice(){
		String enabled = ServerProps.getProperty("response.advice.enabled","true");
		return "true".equalsIgnoreCase(enabled);
	}
	
	public static final boolean isVipaddressReg(){
		String enabled = ServerProps.getProperty("vipaddress.reg.enabled","true");
		return "true".equalsIgnoreCase(enabled);
	}

}
