/*
 * Placeholder resolver whose system-property lookup asks ServerProps first and falls back to
 * Spring's own lookup only when ServerProps returns null.
 */
package com.syrotro.ecp.framework.config;

import com.syrotro.ecp.framework.cons.ServerProps;

public class PropertyPlaceholderConfigurer extends
		org.springframework.beans.factory.config.PropertyPlaceholderConfigurer {

	@Override
	protected String resolveSystemProperty(String key) {
		String serverProp = ServerProps.getProperty(key);

		if (serverProp == null) {
			return super.resolveSystemProperty(key);
		}
		return serverProp;
	}
}
