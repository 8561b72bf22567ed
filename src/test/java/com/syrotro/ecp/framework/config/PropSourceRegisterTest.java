/*
 * Checks PropSourceRegister's ServerProps property source. Values set in ServerProps must be
 * visible through the Environment and through @Value injection. Registering a web context twice,
 * once directly and once through its servlet context, must leave exactly one source named
 * ServerPropSource, ahead of all the others.
 */
package com.syrotro.ecp.framework.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.syrotro.ecp.example.StartExample;
import com.syrotro.ecp.framework.cons.ServerProps;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.StaticMessageSource;
import org.springframework.core.env.MutablePropertySources;
import org.springframework.core.env.PropertySource;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

class PropSourceRegisterTest {

    static class ValueBean {
        @Value("${prop.source.test}")
        String value;
    }

    @Test
    void environmentAndValueReadServerProps() {
        ServerProps.setProperty("prop.source.test", "from ServerProps");
        try (AnnotationConfigApplicationContext context = StartExample.start(new StaticMessageSource(), ValueBean.class)) {
            assertEquals("from ServerProps", context.getEnvironment().getProperty("prop.source.test"));
            assertEquals("from ServerProps", context.getBean(ValueBean.class).value);
        }
    }

    @Test
    void registeringTwiceKeepsOneAheadOfOthers() {
        GenericWebApplicationContext context = new GenericWebApplicationContext();
        MockServletContext servletContext = new MockServletContext();
        // Storing the context under the root attribute is what lets the servlet-context overload
        // find the same web context to register on.
        servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
        PropSourceRegister.registerPropSource(context);
        // This second registration must not add a duplicate source.
        PropSourceRegister.registerPropSource(servletContext);

        MutablePropertySources sources = context.getEnvironment().getPropertySources();
        int count = 0;
        for (PropertySource<?> source : sources) {
            // Counts sources by name because the list also holds the environment's standard
            // sources.
            count += "ServerPropSource".equals(source.getName()) ? 1 : 0;
        }
        assertEquals(1, count);
        // First in iteration order means highest precedence, so a ServerProps value overrides any
        // other source holding the same key.
        assertEquals("ServerPropSource", sources.iterator().next().getName());
    }
}
