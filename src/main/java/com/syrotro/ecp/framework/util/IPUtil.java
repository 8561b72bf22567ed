/*
 * Gathers this machine's IPv4 addresses once, in a static initializer, into a set that excludes
 * the strings localhost and 127.0.0.1. getHostIP returns the mapp.clientRegisterIP property if it
 * is set, else one address from that set. isSelfIP checks a given address against the two loopback
 * strings and the set.
 */
package com.syrotro.ecp.framework.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取本地服务器地址
 *
 */
public final class IPUtil {
    private IPUtil() {
    }
    
    private static final Logger       LOG    = LoggerFactory.getLogger(IPUtil.class);
    
    // 本机IP地址
    private static final Set<String> IP_SET = new HashSet<String>(); 
    
    public static final String LOCALHOST = "localhost";
    
    public static final String LOCALHOST2 = "127.0.0.1";
    
    static {
        Enumeration<NetworkInterface> networkInterfaces;
        try {
            networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (inetAddress != null && inetAddress instanceof Inet4Address) {  // IPV4
                        String ip = inetAddress.getHostAddress();
                        // Only these two exact strings are excluded; every other IPv4 address is
                        // added as the text from getHostAddress.
                        if (!LOCALHOST.equalsIgnoreCase(ip) && !LOCALHOST2.equalsIgnoreCase(ip)) {
                            IP_SET.add(ip);
                        }
                        
                    }
                    
                }
            }
            
        }catch (Exception e) {
            // An exception stops the scan but keeps the addresses already collected; the set may
            // end up empty, which getHostIP reports as localhost.
            if( LOG.isWarnEnabled()){
                LOG.warn("获取微应用服务器IP地址发生异常",e);
            }
        }
        
    }
    
    /**
     * 返回本地的IP.
     * @return 本地IP地址
     */
    public static String getHostIP() {
        // 优先获取初始化传入的客户端IP地址
        String clientIP = System.getProperty("mapp.clientRegisterIP");
        // The property is read on every call, so setting it later takes effect at once; any
        // non-null value, even an empty one, is returned as is.
        if( clientIP != null) return clientIP;
        
        if (IP_SET.isEmpty()) {
            return LOCALHOST;
        }
        if (IP_SET.size() > 1) {
            if( LOG.isDebugEnabled()){
                LOG.debug("服务器有多个IP地址[" + convertSetToString(IP_SET) +"],随机使用其中一个IP地址返回");
            }
        }
        // HashSet iteration order is unspecified, so with several addresses the one returned is
        // not chosen by any rule here.
        return IP_SET.iterator().next();
    }
    
    /**
     * 判断IP地址是不是自己
     * @param ip IP地址
     * @return 是否本机IP
     */
    public static boolean isSelfIP(String ip) {
        // A null ip gives false, since equalsIgnoreCase and HashSet.contains both accept null.
        return LOCALHOST.equalsIgnoreCase(ip) || LOCALHOST2.equalsIgnoreCase(ip) || IP_SET.contains(ip); 
    }
    
    private static String convertSetToString(Set<String> set) {
        StringBuilder sb = new StringBuilder();
        for (String l : set) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(l);
        }
        return sb.toString();
    }
    
}
