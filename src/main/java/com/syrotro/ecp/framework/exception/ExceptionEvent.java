/*
 * Spring ApplicationEvent that carries the throwable behind an event, a type string, an optional
 * attachment and a handle mode. All of these can be replaced through setters after construction.
 * toString prints each of them, along with the source, on its own line.
 */
package com.syrotro.ecp.framework.exception;

import java.io.Serializable;

import org.springframework.context.ApplicationEvent;

/**
 * 由异常产生的事件. 
 */
public class ExceptionEvent extends ApplicationEvent implements Serializable {
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final long serialVersionUID = -4873014774667301213L;
	public static final String BASE_EXCEPTION = "BASE_EXCEPTION";
	public static final String BASE_RUNTIME_EXCEPTION = "BASE_RUNTIME_EXCEPTION";
	private Throwable cause;
	private Object attachment;
	private String exceptionType;
	private String handleMode; 
	
	/**
	 * Constructor needs 3 parameters.
	 * @param newCause An exception.
	 * @param newExceptionType New exception type
	 * @param source Who triggered this exception.
	 */
	public ExceptionEvent(final Throwable newCause, final String newExceptionType, final Object source) {
		// The ApplicationEvent superclass, through java.util.EventObject, rejects a null source
		// with IllegalArgumentException.
		super(source);
		this.cause = newCause; 
		this.exceptionType = newExceptionType;
	}
	
	/**
	 * Retrieve the exception.
	 * @return Exception
	 */
	public Throwable getCause() {
		return cause;
	}

	public void setCause(final Throwable newCause) {
		this.cause = newCause;
	}
	
	public Object getAttachment() {
		return attachment;
	}

	public void setAttachment(final Object newAttachment) {
		this.attachment = newAttachment;
	}

	public String getExceptionType() {
		if (exceptionType == null) {
			// When no type was given, it is taken lazily from the cause's class name and cached in
			// the field.
			exceptionType = cause.getClass().getName();
		}
		return exceptionType;
	}

	public void setExceptionType(final String newExceptionType) {
		this.exceptionType = newExceptionType;
	}

	public String getHandleMode() {
		return handleMode;
	}

	public void setHandleMode(final String newHandleMode) {
		this.handleMode = newHandleMode;
	}

	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("Exception Type:");
		// Reads the field directly, so an unset type prints as "null" instead of being derived
		// from the cause.
		result.append(this.exceptionType);
		result.append(LINE_SEPARATOR);
		result.append("Source:");
		result.append(getSource());
		result.append(LINE_SEPARATOR);
		result.append("Cause:");
		result.append(this.cause);
		result.append(LINE_SEPARATOR);
		result.append("Attachment:");
		result.append(this.attachment);
		result.append(LINE_SEPARATOR);
		result.append("Handle Mode:");
		result.append(this.handleMode);
		return result.toString();
	}
}
