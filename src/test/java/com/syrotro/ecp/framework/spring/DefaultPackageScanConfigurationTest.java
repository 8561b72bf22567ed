/*
 * Starts the example application context through StartExample.start and checks what the package
 * scan put into it. The springContextHolder bean is registered. A bean guarded by
 * ConditionalOnMissingClass on a class that is always loadable is left out.
 * SpringContextHolder.INSTANCE hands back the running context and the message source given to
 * start.
 */
package com.syrotro.ecp.framework.spring;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrotro.ecp.example.StartExample;
import com.syrotro.ecp.framework.spring.scanpath.ConditionalOnMissingClass;

import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.support.StaticMessageSource;

class DefaultPackageScanConfigurationTest {

    /**
     * Extra configuration passed to start; java.lang.String can always be loaded, so the condition
     * fails and guarded must not be registered.
     */
    static class Beans {
        @Bean
        @ConditionalOnMissingClass("java.lang.String")
        String guarded() {
            return "guarded";
        }
    }

    @Test
    void scanRegistersHolderAndSkipsWhenClassIsPresent() {
        try (AnnotationConfigApplicationContext context = StartExample.start(new StaticMessageSource(), Beans.class)) {
            assertTrue(context.containsBean("springContextHolder"));
            assertFalse(context.containsBean("guarded"));
        }
    }

    @Test
    void holderHoldsRunningContextAndMessageSource() {
        StaticMessageSource messages = new StaticMessageSource();
        messages.addMessage("HOLDER_CODE", Locale.ENGLISH, "held");
        try (AnnotationConfigApplicationContext context = StartExample.start(messages)) {
            // assertSame, not equals: the holder must keep the very context that start returned.
            assertSame(context, SpringContextHolder.INSTANCE.getApplicationContext());
            assertEquals("held", SpringContextHolder.INSTANCE.getMessageSource().getMessage("HOLDER_CODE", null, Locale.ENGLISH));
        }
    }
}
