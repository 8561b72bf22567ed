/*
 * Puts a ServerPropSource at the front of a Spring environment, so properties held by ServerProps
 * win over every other property source; the servlet overload looks up the web application context
 * and then delegates.
 */
package com.syrotro.ecp.framework.config;

import javax.servlet.ServletContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public final class PropSourceRegister {
	private PropSourceRegister() {
		super();
	}

	public static PropertySource getServerPropSource() {
		// Returns a fresh instance on each call, so registration matches on this fixed name rather
		// than on object identity.
		return new ServerPropSource("ServerPropSource");
	}

	public static void registerPropSource(ServletContext servletContext) {
		WebApplicationContext webContext = WebApplicationContextUtils
				.getWebApplicationContext(servletContext);
		// If the servlet context holds no web context, or holds one that is not configurable,
		// nothing is registered.
		if (webContext instanceof ConfigurableApplicationContext) {
			ConfigurableApplicationContext context = (ConfigurableApplicationContext) webContext;
			registerPropSource(context);
		}
	}

	public static void registerPropSource(
			ConfigurableApplicationContext applicationContext) {
		PropertySource propertySource = getServerPropSource();
		MutablePropertySources mSources = applicationContext.getEnvironment()
				.getPropertySources();
		// The name check makes repeated calls a no-op, so the log line appears once per
		// environment.
		if (!mSources.contains(propertySource.getName())) {
			mSources.addFirst(propertySource);
			Logger logger = LoggerFactory.getLogger(PropSourceRegister.class);
			if (logger.isInfoEnabled()) {
				logger.info("已添加自定义属性源:" + propertySource.getName());
			}
		}
	}
}
