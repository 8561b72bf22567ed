package com.syrotro.ecp.framework.exception;

import com.syrotro.ecp.framework.i18n.LocaleHolder;
import com.syrotro.ecp.framework.spring.SpringContextHolder;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.springframework.context.ApplicationContext;

/**
 * Runtime exception with an error code that publishes an exception event when created.
 */

public class BaseRuntimeException extends RuntimeException implements ErrorCodeService {

	public static final String ERROR_CODE = "BASE_RUNTIME_EXCEPTION";

	private static final long serialVersionUID = -1335537235693671811L;

    private String errorCode = ERROR_CODE;

    /**
     * Construct with message only.
     */
    public BaseRuntimeException() {
        super("base runtime exception error happened!");

        raiseExceptionEvent();
    }

    /**
     * Construct with error code.
     * 
     * @param newErrorCode error code
     */

	public BaseRuntimeException(final String newErrorCode) {
        super("base runtime exception error happened! " + "Error code is: " + newErrorCode);

        this.errorCode = newErrorCode;

        raiseExceptionEvent();
	}

    /**
     * Construct with error code and message.
     * 
     * @param newErrorCode error code
     * @param message
     */

    public BaseRuntimeException(final String newErrorCode, final String message) {
        super(message);
        this.errorCode = newErrorCode;

        raiseExceptionEvent();
    }

    /**
     * Construct with cause.
     * 
     * @param cause
     */

    public BaseRuntimeException(final Throwable cause) {
        super("base runtime exception error happened!", cause);

        raiseExceptionEvent();
    }

    /**
     * Construct with error code and cause.
     * 
     * @param newErrorCode error code.
     * @param cause
     */

    public BaseRuntimeException(final String newErrorCode, final Throwable cause) {
        super("base runtime exception error happened! " + "Error code is: " + newErrorCode, cause);

        this.errorCode = newErrorCode;

        raiseExceptionEvent();
    }

	/**
	 * @return error code
	 */

	public String getErrorCode() {
        return this.errorCode;
	}

    /**
     * @return stack trace as string
     */

	public String getStackTraceString() {
        // Starts with a buffer of STACK_TRACE_LENGTH (2048) characters; longer traces make the
        // writer grow.
        StringWriter sw = new StringWriter(STACK_TRACE_LENGTH);
        PrintWriter pw = new PrintWriter(sw);
        this.printStackTrace(pw);
        // The text is read before closing. Closing a StringWriter has no effect, so the order does
        // not change the result.
        String result = sw.toString();
        try{
        	sw.close();
        	pw.close();
        }catch(IOException e){
        	e.printStackTrace();
        }
        
        return result;
	}

    /**
     * @return base or root error code exception
     */

    public ErrorCodeService getRootErrorCodedException() {
        ErrorCodeService root = this;

        // Descends while the next cause is an ErrorCodeService and stops at the first cause that
        // is not. Returns this when the direct cause is plain.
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

        // Stops at the first class whose name starts with java. or javax., or at the end of the
        // chain. This class's own name never stops the walk.
        while (!root.getClass().getName().startsWith("java.") && !root.getClass().getName().startsWith("javax.")
                && (root.getCause() != null)) {
            root = root.getCause();
        }

        return root;
    }

    /**
     * {@inheritDoc}
     */

    public String toString() {
        // Gives the localized message without the class name prefix.
        return getMessage();
    }

    /**
     * get arguments.
     * 
     * @return arguments.
     */

    public Object[] getArguments() {
        // The error code is passed as argument {0}, so a message entry can include the code in its
        // text.
        return new Object[] { this.errorCode };
    }

    /**
     * @return message
     */

    public String getMessage() {
        // Resolves the error code for the thread's locale. Falls back to the constructor's message
        // when the source has no entry.
        return SpringContextHolder.INSTANCE.getMessageSource()
                .getMessage(this.errorCode,
                            getArguments(),
                            super.getMessage(),
                            LocaleHolder.INSTANCE.getLocale());
    }

    /**
     * Raise the exception event.
     */
    private void raiseExceptionEvent() {
    	// A cause that is an ErrorCodeService published an event when it was built, so wrapping it
    	// raises no second event.
    	Throwable cause = getCause();
    	if (cause != null && cause instanceof ErrorCodeService) {
    		return;
    	}

        // Called from every constructor, so construction depends on SpringContextHolder's
        // application context.
        ApplicationContext applicationContext = SpringContextHolder.INSTANCE.getApplicationContext();
        // Always publishes the class constant as the type; the source is a new Object, not the
        // thrower.
        ExceptionEvent exceptionEvent = new ExceptionEvent(this, ERROR_CODE, new Object());
        applicationContext.publishEvent(exceptionEvent);
    }

}
