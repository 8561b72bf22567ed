/*
 * Builds a fresh 8-byte array on every call, setting each slot through a separate fill call, so
 * the returned key can be modified by the caller without affecting later calls.
 */
package com.syrotro.ecp.framework.util;

import java.util.Arrays;

public class FrontKeyUtil {
	
	//default key
	public static byte[] getFrontKey(){
		byte[] byteArray = new byte[8];
		Arrays.fill(byteArray, 0, 1, (byte)0);
		Arrays.fill(byteArray, 1, 2, (byte)0);
		Arrays.fill(byteArray, 2, 3, (byte)0);
		Arrays.fill(byteArray, 3, 4, (byte)0);
		Arrays.fill(byteArray, 4, 5, (byte)0);
		Arrays.fill(byteArray, 5, 6, (byte)0);
		Arrays.fill(byteArray, 6, 7, (byte)0);
		Arrays.fill(byteArray, 7, 8, (byte)0);
		return byteArray;
	}

}
