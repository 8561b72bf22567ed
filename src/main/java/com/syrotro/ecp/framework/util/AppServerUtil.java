/*
 * Records which application server hosts this web application, along with its instance name,
 * context path and home directory, in one shared AppServer object. initAppServer reads the
 * container's server-info string and matches its prefix to a ServerType. It takes the instance
 * name from a server-specific system property or from the info string itself, then cuts the
 * working directory down to a server home path. getAppServer returns that same object, so its
 * fields stay null until initAppServer has run.
 */
package com.syrotro.ecp.framework.util;

import javax.servlet.ServletContext;

/**
 *
 * 应用服务器工具类.
 *
 */
public final class AppServerUtil {
    private AppServerUtil(){
    }
    
    /**
     * 服务器枚举类.
     */
    public static enum ServerType {
        /**
         * weblogic.
         */
        Weblogic,
        /**
         * websphere.
         */
        Websphere, 
        
        /**
         * YGcloud.
         */
        YGcloud, 
        
        /**
         * jboss
         */
        Jboss, 
        /**
         * SGAPS.
         */
        SGAPS, 
        
        /**
         * Apusic.
         */
        Apusic, 
        
        /**
         * infor
         */
        Inforsuite,

        /**
         * Netweaver
         */
        Netweaver,

        /**
         * Tomcat
         */
        Tomcat,

        /**
         * jetty
         */
        Jetty, 

        /**
         * Junit
         */
        Junit
    };
    
    /**
     * AppServer.
     */
    public static class AppServer {
        /** 服务器home路径 */
        String serverPath; 
        
        /** 服务器类型 */
        ServerType serverType;
        
        /** 服务器名称 */
        String serverName;
        
        /** 上下文路径 */
        String contextPath;
        
        /** 服务器类型 */
        public ServerType getServerType() {
        
            return serverType;
        }
        
    };
    
    /**
     * The single instance that initAppServer fills in place and getAppServer returns; its fields
     * are package-private, so code outside this package reads only the server type, through
     * getServerType.
     */
    private static final AppServer APPSERVER = new AppServer(); 
    
    /**
     * 初始化AppServer.
     * @param servletContext ServletContext
     */
    public static final void initAppServer(ServletContext servletContext) {
        String serverInfo = servletContext.getServerInfo();
        APPSERVER.contextPath = servletContext.getContextPath();
        
        // A missing, blank or exactly "ecp" info string is treated as Tomcat, with the name taken
        // from the server.name property instead of the info string.
        if( serverInfo == null || serverInfo.trim().length() == 0 || "ecp".equals(serverInfo) ){
            APPSERVER.serverType = ServerType.Tomcat;
            APPSERVER.serverName =  System.getProperty("server.name");
        } else {
            // Prefixes are tested in this order and the first match wins; the WebSphere, SAP and
            // Apusic branches set no serverName, so it keeps whatever value it already had.
            if (serverInfo.startsWith("IBM WebSphere Application")) {
                APPSERVER.serverType = ServerType.Websphere;
                
            } else if(serverInfo.startsWith("SAP") ){
                APPSERVER.serverType = ServerType.Netweaver;
                
            } else if (serverInfo.startsWith("Apusic")) {
                APPSERVER.serverType = ServerType.Apusic;
    
            } else if (serverInfo.startsWith("InforSuite")) {
                String serverName = System.getProperty("com.cvicse.las.instanceRoot");
                if (serverName != null && serverName.length() > 1) {
                    // Keeps only the last path segment of the instance root, e.g.
                    // "/opt/las/domains/dom1" gives "dom1"; a value of length 0 or 1 is used as
                    // is.
                    serverName = serverName.substring(serverName.lastIndexOf("/") + 1);
                }
                APPSERVER.serverType = ServerType.Inforsuite;
                APPSERVER.serverName = serverName;
                
            } else if (serverInfo.startsWith("SMF Web")) {     
                APPSERVER.serverType = ServerType.YGcloud;
                APPSERVER.serverName = System.getProperty("wlp.server.name");
            } else if (serverInfo.startsWith("Vsettan ToprowAS")) {
                APPSERVER.serverType = ServerType.YGcloud;
                APPSERVER.serverName = System.getProperty("wlp.server.name");
            } else if (serverInfo.startsWith("Apache Tomcat")) {
                // When jboss.server.name is set, it becomes the name and the type is Jboss;
                // otherwise the whole info string is the name.
                String jbossServerName = System.getProperty("jboss.server.name");
                if (jbossServerName != null) { // jboss是内嵌web服务容器的
                    APPSERVER.serverType = ServerType.Jboss;
                    APPSERVER.serverName = jbossServerName;
                    
                } else {
                    APPSERVER.serverType = ServerType.Tomcat;
                    APPSERVER.serverName = serverInfo;
                }
                
            } else if (serverInfo.startsWith("jetty")) {
                APPSERVER.serverType = ServerType.Jetty;
                APPSERVER.serverName = serverInfo;
                
            } else {
                // Any info string that matches none of the prefixes is taken as WebLogic, named by
                // the weblogic.Name property.
                APPSERVER.serverType = ServerType.Weblogic;
                APPSERVER.serverName = System.getProperty("weblogic.Name");
            }
        }

        // The home path is cut out of the working directory at the segment named after the
        // instance. If that segment is absent, the whole directory becomes serverPath; if user.dir
        // is unset, serverPath is left as it was.
        String path = System.getProperty("user.dir");
        if (path != null) {
            String str = "/" + APPSERVER.serverName + "/";
            if (path.indexOf(str) == -1) {
                APPSERVER.serverPath = path;
                return;
            }
            
            int index = path.indexOf(str) + str.length();
            // For these types a "/servers/<name>/" segment, if present, moves the cut to its end,
            // e.g. "/wl/domains/d1/servers/s1/bin" with name "s1" gives
            // "/wl/domains/d1/servers/s1/".
            if (ServerType.Weblogic.equals(APPSERVER.serverType)
                    || ServerType.YGcloud.equals(APPSERVER.serverType)
                    || ServerType.Websphere.equals(APPSERVER.serverType)) {
                str  = "/servers/" + APPSERVER.serverName + "/";
                index = path.indexOf(str) == -1 ? index : path.indexOf(str) + str.length();
    
            } else if (ServerType.Inforsuite.equals(APPSERVER.serverType)) {
                str  = "/domains/" + APPSERVER.serverName + "/";
                index = path.indexOf(str) == -1 ? index : path.indexOf(str) + str.length();
            }
            // If the cut falls exactly at the end of the path, serverPath is not set at all.
            if (index > 0 && path.length() > index) {
                APPSERVER.serverPath = path.substring(0, index);
            }
        }
        
    }
    
    /**
     * 获取AppServer 对象.
     * @return AppServer 对象
     */
    public static AppServer getAppServer() {
        return APPSERVER;
    }
    
}
