/*
 * Checked exception that carries an error code and announces itself through Spring. Each
 * constructor first stores its message, cause and code, then calls raiseExceptionEvent, which
 * publishes an ExceptionEvent on the application context from SpringContextHolder. It skips this
 * when the direct cause already implements ErrorCodeService, so in a chain only the innermost
 * coded exception publishes. getMessage resolves the error code through the Spring MessageSource
 * in the thread's LocaleHolder locale, falling back to the constructor text, and toString returns
 * that result.
 */
package com.syrotro.ecp.framework.exception;

import com.syrotro.ecp.framework.i18n.LocaleHolder;
import com.syrotro.ecp.framework.spring.SpringContextHolder;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.springframework.context.ApplicationContext;

/**
 * Exception with an error code that publishes an exception event when created.
 */

public class BaseException extends Exception implements ErrorCodeService {

	private static final long serialVersionUID = 2339336898304034073L;

	public static final String ERROR_CODE = "BASE_EXCEPTION";

    /**
     * Default code for constructors that take none; getMessage uses it as the MessageSource key.
     */
    private String errorCode = ERROR_CODE;

	    /**
		 * 异常构造器.
		 */
	public BaseException() {
        super("base exception error happened!");

        raiseExceptionEvent();
	}

    /**
     * 异常构造器.
     * 
     * @param newErrorCode 异常码
     */

	public BaseException(final String newErrorCode) {
        // This text is the default that getMessage returns when the MessageSource has no entry for
        // the code.
        super("base exception error happened! Error code is: " + newErrorCode);

        // Set before the event is raised so a listener calling getErrorCode on the event's cause
        // sees this code.
        this.errorCode = newErrorCode;

        raiseExceptionEvent();
	}

    /**
     * 异常构造器.
     * 
     * @param newErrorCode 异常码
     * @param message 信息
     */

	public BaseException(final String newErrorCode, final String message) {
		super(message);

		this.errorCode = newErrorCode;

		raiseExceptionEvent();
	}

    /**
     * 异常构造器.
     * 
     * @param newErrorCode 异常码
     * @param cause 下一异常，即此异常为其包装
     */

	public BaseException(final String newErrorCode, final Throwable cause) {
		super("base exception error happend! ErrorCode is: " + newErrorCode, cause);

		this.errorCode = newErrorCode;

		raiseExceptionEvent();
	}

    /**
     * 异常构造器.
     * 
     * @param cause 下一异常，即此异常为其包装
     */

	public BaseException(final Throwable cause) {
        super("base exception error happend!", cause);

        raiseExceptionEvent();
	}

    /**
     * 获取异常代码.
     * 
     * @return 异常代码
     */

	public String getErrorCode() {
        return this.errorCode;
	}

    /**
     * 获取异常堆栈字符串.
     * 
     * @see java.lang.Throwable#printStackTrace()
     */

	public String getStackTraceString() {
        // The initial capacity of STACK_TRACE_LENGTH (2048) from ErrorCodeService is only a size
        // hint; the buffer grows for longer traces.
        StringWriter sw = new StringWriter(STACK_TRACE_LENGTH);
        PrintWriter pw = new PrintWriter(sw);
        this.printStackTrace(pw);

        // Closing flushes the PrintWriter into the StringWriter before the text is read.
        pw.close();

        return sw.toString();
	}

    /**
     * 
     * {@inheritDoc}
     */
	public String toString() {
        // Returns the localized message alone, without the class-name prefix that
        // Throwable.toString adds.
        return getMessage();

	}

    /**
     * 获取异常配置时的参数.
     * 
     * @return 参数
     */

	public Object[] getArguments() {
        // No placeholder arguments are supplied to the message lookup.
        return null;
	}
    
    /**
     * Get message.
     * {@inheritDoc}
     */
    public String getMessage() {
        // For example, new BaseException("X") with no "X" entry in the MessageSource yields "base
        // exception error happened! Error code is: X".
        return SpringContextHolder.INSTANCE.getMessageSource()
                                           .getMessage(
                                                       this.errorCode, 
                                                       getArguments(),
                                                       super.getMessage(),
                                                       LocaleHolder.INSTANCE.getLocale());
    }

    /**
     * @return base or root error code exception
     */
    public ErrorCodeService getRootErrorCodedException() {
        // Descends while the next cause implements ErrorCodeService and returns the last coded
        // exception, which is this object when its cause is null or uncoded.
        ErrorCodeService root = this;

        while ((root.getCause() != null) && (root.getCause() instanceof ErrorCodeService)) {
            root = (ErrorCodeService) root.getCause();
        }

        return root;
    }

    /**
     * @return base or root exception
     */
    public Throwable getRootCause() {
        Throwable root = this;

        // Stops at the first class in a java. or javax. package, or at the end of the chain. For
        // example, for this exception wrapping an IOException that wraps another exception, the
        // result is the IOException.
        while (!root.getClass().getName().startsWith("java.") && !root.getClass().getName().startsWith("javax.")
                && (root.getCause() != null)) {
            root = root.getCause();
        }

        return root;
    }
    
    /**
     * Raise the exception event.
     */
    private void raiseExceptionEvent() {
        Throwable cause = getCause();
    	// Here the wrapped coded exception already published its own event when it was
    	// constructed.
    	if (cause != null && cause instanceof ErrorCodeService) {
    		return;
    	}
    	
        ApplicationContext applicationContext = SpringContextHolder.INSTANCE.getApplicationContext();
        // The event's cause is this exception, its type is the ERROR_CODE constant rather than the
        // instance code, and its source is a fresh Object.
        ExceptionEvent exceptionEvent = new ExceptionEvent(this, ERROR_CODE, new Object());
        applicationContext.publishEvent(exceptionEvent);
    }
}
