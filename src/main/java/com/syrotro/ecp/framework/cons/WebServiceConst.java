/*
 * Holds the servlet URL pattern and endpoint path for the CXF web services.
 */
package com.syrotro.ecp.framework.cons;

public final class WebServiceConst {
	public static final String SERVLET_MAPPING="/cxf/*";
	public static final String ENDPOINT_MAPPING="service";
}
