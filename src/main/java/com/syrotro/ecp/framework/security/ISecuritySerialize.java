package com.syrotro.ecp.framework.security;

import org.springframework.http.HttpHeaders;

/**
 * 接口数据转换接口
 */
public interface ISecuritySerialize
{
	/**
	 * Json String解析
	 * @param jsonStr
	 * @param httpHeader
	 */
	String decodeJsonString(String jsonStr, HttpHeaders httpHeader);

}
