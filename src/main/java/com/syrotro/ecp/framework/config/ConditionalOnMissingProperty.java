/*
 * Annotation that makes Spring register the marked type or bean method only while none of the
 * listed JVM system properties is set.
 */
package com.syrotro.ecp.framework.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

/**
 * @description 不存在某个属性执行
 */
@Target({ ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(OnPropertyMissingCondition.class)
public @interface ConditionalOnMissingProperty {
        // These are the names to check; an empty array leaves the condition true.
        String[] value() default {};
}
