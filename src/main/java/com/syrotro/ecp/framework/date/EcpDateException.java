/*
 * Unchecked exception for invalid dates and times; the static fire methods throw it, the
 * no-argument one with a fixed default message.
 */
package com.syrotro.ecp.framework.date;

public class EcpDateException extends RuntimeException{
	private static final long serialVersionUID = 1L;

	public EcpDateException() {
		super();
	}
	
	public EcpDateException(String message) {
		super(message);
	}
	
	public static void fire(String message){
		throw new EcpDateException(message);
	}
	
	public static void fire(){
		throw new EcpDateException("失效的日期！");
	}
}
