package com.syrotro.ecp.framework.exception;

/**
 * Interface for error coded exception service.<br>
 * Any error coded exception should extend and implement this interface.
 */

public interface ErrorCodeService {

	/**
	 * Default stack trace length.
	 */
	int STACK_TRACE_LENGTH = 2048;

	/**
	 * @return error code
	 */
	String getErrorCode();

	/**
	 * @return error message
	 */
	String getMessage();

	/**
	 * @return cause.
	 */
	Throwable getCause();

	/**
	 * @return stack trace in string format
	 */
	String getStackTraceString();

    /**
     * @return base or root error code exception
     */

    ErrorCodeService getRootErrorCodedException();

    /**
     * @return base or root exception
     */

    Throwable getRootCause();

}
