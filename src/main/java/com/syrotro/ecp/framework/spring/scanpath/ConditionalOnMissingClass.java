/*
 * Marks a type or method so that Spring registers it only when none of the listed class names can
 * be loaded, as decided by OnClassMissingCondition.
 */
package com.syrotro.ecp.framework.spring.scanpath;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Conditional;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Conditional(OnClassMissingCondition.class)
public @interface ConditionalOnMissingClass {

    String[] value() default {};

}
