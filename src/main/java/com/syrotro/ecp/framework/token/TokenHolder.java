/*
 * Holds per-thread request context on one shared instance: the token, client IP, org code and
 * tenant id, plus three Boolean tags for choosing a slave datasource. Each value lives in a
 * ThreadLocal, so code on the same thread reads what was set earlier on that thread. setRequest is
 * the usual entry point: it clears the previous request's values, then refills the token, trace id
 * and client IP from an HttpServletRequest. Threads may be reused, so each value must be removed
 * when the work ends, or it carries over to the next task.
 */
package com.syrotro.ecp.framework.token;

import com.syrotro.ecp.framework.actuator.TraceHolder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TokenHolder {

	private static final Log LOG = LogFactory.getLog(TokenHolder.class);
	
	private final ThreadLocal<String> TOKEN = new ThreadLocal<String>();
	
	private final ThreadLocal<Boolean> MUL_DATASOURCE_SLAVE_TAG = new ThreadLocal<Boolean>();
	
	private final ThreadLocal<Boolean> MUL_DATASOURCE_SLAVE_ALLOW_DELAY_TAG = new ThreadLocal<Boolean>();
	
    private final ThreadLocal<Boolean> MUL_DATASOURCE_SLAVE_AFF_TAG = new ThreadLocal<Boolean>();
    
	private final ThreadLocal<String> CLIENT_IP = new ThreadLocal<String>();
	
	private final ThreadLocal<String> threadTenantId = new ThreadLocal<>();
	
	private final ThreadLocal<String> ORGCODE = new ThreadLocal<String>(); 
	
	public final static TokenHolder INSTANCE = new TokenHolder();
	
	private TokenHolder() {}
	
   /**
    * A null argument is ignored and leaves the previous tag in place; only the remove methods
    * clear a tag.
    */
   public void setMulDatasourceSlaveTag(Boolean mulDatasourceSlaveTag){
        if (mulDatasourceSlaveTag == null){
            return;
        }
	    MUL_DATASOURCE_SLAVE_TAG.set(mulDatasourceSlaveTag);        
    }
   
    public void setMulDatasourceSlaveAllowDelayTag(Boolean mulDatasourceSlaveAllowDelayTag){
        if (mulDatasourceSlaveAllowDelayTag == null){
            return;
        }
        MUL_DATASOURCE_SLAVE_ALLOW_DELAY_TAG.set(mulDatasourceSlaveAllowDelayTag);        
    }
    
    public void setMulDatasourceSlaveAffTag(Boolean mulDatasourceSlaveAffTag){
        if (mulDatasourceSlaveAffTag == null){
            return;
        }
       MUL_DATASOURCE_SLAVE_AFF_TAG.set(mulDatasourceSlaveAffTag);        
   }
	
   public Boolean getMulDatasourceSlaveAffTag(){
	   return MUL_DATASOURCE_SLAVE_AFF_TAG.get();
   }
   
   public void removeMulDatasourceSlaveAffTag(){
       MUL_DATASOURCE_SLAVE_AFF_TAG.remove();
   }   
   
   public void removeMulDatasourceSlaveAllowDelayTag(){
       MUL_DATASOURCE_SLAVE_ALLOW_DELAY_TAG.remove();
   }
     
	public Boolean getMulDatasourceSlaveTag(){
		return MUL_DATASOURCE_SLAVE_TAG.get();
	}
	
	public Boolean getMulDatasourceSlaveAllowDelayTag(){
	    return MUL_DATASOURCE_SLAVE_ALLOW_DELAY_TAG.get();
	}
	
	public void removeMulDatasourceSlaveTag(){
	    MUL_DATASOURCE_SLAVE_TAG.remove();
       if(LOG.isInfoEnabled()) {
            LOG.info("已清理线程变量-选择从库标记");
        }
	}
	
	/**
	 * Clears all three slave-datasource tags in one call; it is the counterpart of
	 * batchSetMulDatasourceSlaveAllTag.
	 */
	public void batchRemoveMulDatasourceSlaveAllTag(){
        removeMulDatasourceSlaveTag();
        removeMulDatasourceSlaveAffTag();
        removeMulDatasourceSlaveAllowDelayTag();
    }
	
	/**
	 * Like the tag setters, a null is ignored. setRequest clears the tenant id but never sets it,
	 * so callers must set it after that.
	 */
	public void setTenantId(String tenantId){
	    if(tenantId != null){
	        threadTenantId.set(tenantId);
	    }
	}
	
	public String getTenantId(){
	    return threadTenantId.get();
	}
	
	public void clearTenantId(){
	    threadTenantId.remove();
	}
	
	public String getToken(){
		return TOKEN.get();
	}
	public String getOrgCode(){
		return ORGCODE.get();
	}
	public void setToken(String token){
		TOKEN.set(token);
	}
	public String getClientIP(){
		return CLIENT_IP.get();
	}
	public void setClientIP(String ip){
		CLIENT_IP.set(ip);
	}
	public void setOrgCode(String orgcode){
		ORGCODE.set(orgcode);
	}
	
	/**
	 * Looks for the token in this order: the ecp_token header, then the ecp_token parameter, then
	 * cookies. Among cookies, the first one named ecp_token or ecpDataContext.tokenId wins, in
	 * cookie order and ignoring case. A blank result or any thrown error stores "", never null.
	 */
	public void setToken(HttpServletRequest httpRequest){
		try {
			String token  = httpRequest.getHeader("ecp_token");
			if(token == null || token.trim().length() == 0){
				token = httpRequest.getParameter("ecp_token");
			}
			if(token == null || token.trim().length() == 0){
				//从cookie中取token
				Cookie[] cookies = httpRequest.getCookies();
				if (cookies !=null) {
					for(int i = 0 ; i < cookies.length ; i++){
						if("ecp_token".equalsIgnoreCase(cookies[i].getName())){
							token = cookies[i].getValue();
							break;
						}
						if("ecpDataContext.tokenId".equalsIgnoreCase(cookies[i].getName())){
							token = cookies[i].getValue();
							break;
						}				
					}
				}
			}
			if(token != null && token.trim().length()>0) {
				setToken(token);
			}else {
				setToken("");
			}
		} catch (Throwable e) {
			setToken("");
		}
	}
	/**
	 * Takes the orgCode cookie, ignoring case, and stores "" when it is absent or an error occurs.
	 * setRequest does not call this, so after setRequest getOrgCode returns null.
	 */
	public void setOrgCOde(HttpServletRequest request){
		try {
			String orgCode = "";
			Cookie[] cookies = request.getCookies();
			if (cookies!=null) {
				for(int i=0;i<cookies.length;i++){
					if("orgCode".equalsIgnoreCase(cookies[i].getName())){
						orgCode = cookies[i].getValue();
						break;
					}
				}
			}
			setOrgCode(orgCode);
		} catch (Throwable e) {
			
			setOrgCode("");
		}
	}
	public void setClientIP(HttpServletRequest request){
		try {
			String remoteIp  = request.getHeader("RemoteIp");
			if (isUnknown(remoteIp)) {
				remoteIp = request.getHeader("client_ip");
			}
			if (isUnknown(remoteIp)) {
				//从cookie中取ip
				Cookie[] cookies = request.getCookies();
				if (cookies !=null) {
					for(int i=0;i<cookies.length;i++){
						if("client_ip".equalsIgnoreCase(cookies[i].getName())){
							remoteIp = cookies[i].getValue();
							break;
						}
					}
				}
			}
			if (isUnknown(remoteIp)) {
				remoteIp  = request.getHeader("Proxy-Client-IP");
			}
			if (isUnknown(remoteIp)) {
				remoteIp  = request.getHeader("x-forwarded-for");
			}
			if (isUnknown(remoteIp)) {
				remoteIp  = request.getHeader("X-Real-IP");
			}
			if (isUnknown(remoteIp)) {
				remoteIp  = request.getHeader("WL-Proxy-Client-IP");
			}
			if (isUnknown(remoteIp)) {
				remoteIp = request.getRemoteAddr(); 
				// A remote address ending in ".0" is replaced by the host header without its port,
				// so "srv:8080" becomes "srv"; if there is no host header, the search continues.
				if(remoteIp!=null&&remoteIp.endsWith(".0")){
					remoteIp  = request.getHeader("host");
					if(remoteIp!=null&&remoteIp.indexOf(":")!=-1){
						remoteIp = remoteIp.substring(0, remoteIp.indexOf(":"));
					}
				}		
			}
			if (isUnknown(remoteIp)) {
				remoteIp = request.getHeader("http_client_ip");			
			}
			if (isUnknown(remoteIp)) {
				remoteIp = request.getHeader("HTTP_X_FORWARDED_FOR");			
			}
			if(null !=remoteIp && remoteIp.indexOf(",") != -1) {
				// 多级代理时取第一个地址
				 remoteIp = remoteIp.substring(0,remoteIp.indexOf(",")).trim();
			}
			setClientIP(remoteIp);
		} catch (Throwable e) {
			setClientIP("0.0.0.0");
		}
	}
	/**
	 * Whitespace-only values count as known, and so stop the search.
	 */
	private boolean isUnknown(String remoteIp){
		return remoteIp == null || remoteIp.length() == 0 || "unknown".equalsIgnoreCase(remoteIp);
	}
	public void clearToken(){
		TOKEN.remove();
	}
	public void clearClientIP(){
		CLIENT_IP.remove();
	}
	public void cleanOrgCode(){
		ORGCODE.remove();
	}
	/**
	 * Clearing comes first so that values from an earlier request on a pooled thread cannot leak
	 * into this one when a lookup fails. The token is filled before the trace pid and the client
	 * IP, and all three are then logged.
	 */
	public void setRequest(HttpServletRequest httpRequest){
	    INSTANCE.clearToken();
	    TraceHolder.INSTANCE.clearPid();
	    TraceHolder.INSTANCE.clearId();
	    INSTANCE.clearClientIP();
	    INSTANCE.cleanOrgCode();
	    INSTANCE.clearTenantId();
	    INSTANCE.setToken(httpRequest);
	    TraceHolder.INSTANCE.setPid(httpRequest);
	    INSTANCE.setClientIP(httpRequest);
	    LOG.info("链路信息： " + TraceHolder.INSTANCE.toString() + " 请求url: [" + httpRequest.getRequestURI() + "]");
	    LOG.info("链路信息： TokenHolder [CLIENT_IP=" + INSTANCE.getClientIP() + ", ORGCODE=" + INSTANCE.getOrgCode() + "]");
		
	}
	/**
	 * The tenant id and the datasource tags are left out of this text.
	 */
	@Override
	public String toString() {
		return "TokenHolder [TOKEN=" + TOKEN.get() + ", CLIENT_IP=" + CLIENT_IP.get()
				+ ", ORGCODE=" + ORGCODE.get() + "]";
	}

    /**
     * The boolean is boxed and so is never null, which means all three tags are always set to the
     * same value.
     */
    public void batchSetMulDatasourceSlaveAllTag(boolean b) {
        setMulDatasourceSlaveTag(b);
        setMulDatasourceSlaveAffTag(b);
        setMulDatasourceSlaveAllowDelayTag(b);
    }
	
	
	
}
