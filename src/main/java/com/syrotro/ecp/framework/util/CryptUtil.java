package com.syrotro.ecp.framework.util;

import org.springframework.util.StringUtils;

public class CryptUtil {
	
	public final static String SM4           = "SMF_";
	
	public final static String SM4CBC          = "SMFC_";
	
    //SM4默认的秘钥
    private final static String SM4_DEFAULT_KEY = KeyEncoderUtil.getCustomBackKey();
    
    //SM4CBC默认的秘钥
    private final static String SM4CBC_DEFAULT_KEY = System.getProperty("sm4key", SM4_DEFAULT_KEY);
    
	/**
	 * A null or empty key falls back to the sm4key property, else to the custom back key. A
	 * failure or empty result throws IllegalStateException, so the message never comes back as
	 * if it were encoded.
	 */
	public final static String encodeSM4CBC (String key, String message){
		String k = key;
		if( StringUtils.isEmpty(key)){
			k = SM4CBC_DEFAULT_KEY;
		}
		try {   
            String result = SM4Util.protectMsg(k, message);
            if(StringUtils.isEmpty(result)){
                throw new IllegalStateException("SM4 encoding gave no result");
            }
			return result;
		} catch (Throwable e) {
		    throw new IllegalStateException("SM4 encoding failed", e);
		}
	}
	
	/**
	 * Same key fallback as encodeSM4CBC, but on failure or empty result the input comes back
	 * unchanged.
	 */
	public final static String decodeSM4CBC (String key, String message){
		String k = key;
		if( StringUtils.isEmpty(key)){
			k = SM4CBC_DEFAULT_KEY;
		}
		try {
		    String result = SM4Util.uncoverMsg(k, message);
		    if(StringUtils.isEmpty(result)){
		        return message;
		    }
			return result;
		} catch (Throwable e) {
		    e.printStackTrace();
		}
		return message;
	}
}
