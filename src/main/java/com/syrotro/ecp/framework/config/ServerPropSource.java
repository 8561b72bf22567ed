/*
 * Spring property source that reads names and values straight from ServerProps on every call, so
 * it reflects later changes there rather than holding a snapshot.
 */
package com.syrotro.ecp.framework.config;

import com.syrotro.ecp.framework.cons.ServerProps;

import java.util.Map;

import org.springframework.core.env.EnumerablePropertySource;

public class ServerPropSource extends EnumerablePropertySource<Map<String, String>> {

	protected ServerPropSource(String name) {
		super(name);
	}

	@Override
	public String[] getPropertyNames() {
		return ServerProps.getPropertyNames();
	}

	@Override
	public boolean containsProperty(String name) {
		return ServerProps.getProperty(name) != null;
	}

	@Override
	public Object getProperty(String name) {
		return ServerProps.getProperty(name);
	}

}
