/*
 * Checks that @ConditionalOnMissingProperty drops a bean when any one of its listed properties is
 * set as a system property, and keeps it when none is set. Each check builds and closes its own
 * context, and clear() removes the one property that gets set, so the keep case sees neither.
 */
package com.syrotro.ecp.framework.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;

class ConditionalOnMissingPropertyTest {

    static class Beans {
        @Bean
        @ConditionalOnMissingProperty({"missing.test.first", "missing.test.second"})
        String guarded() {
            return "guarded";
        }
    }

    @AfterEach
    void clear() {
        System.clearProperty("missing.test.second");
    }

    private static boolean registered() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Beans.class)) {
            return context.containsBean("guarded");
        }
    }

    @Test
    void skipsBeanWhenAListedPropertyIsSet() {
        // Only the second name is set, which shows a single listed property is enough to skip the
        // bean.
        System.setProperty("missing.test.second", "1");
        assertFalse(registered());
    }

    @Test
    void keepsBeanWhenNoListedPropertyIsSet() {
        assertTrue(registered());
    }
}
