/*
 * Holds two names for the token id, the older dotted one and the current one.
 */
package com.syrotro.ecp.framework.cons;

public final class RequestConst {
	public static final String ECP_TOKENID_OLD="ecpDataContext.tokenId";
	public static final String ECP_TOKENID="ecp_token";
	
	private RequestConst(){}
}
