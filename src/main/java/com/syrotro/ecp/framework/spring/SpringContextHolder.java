/*
 * Gives static access to the Spring ApplicationContext and MessageSource. Spring calls the two
 * Aware setters on the component it registers, and these write to static fields. Because the
 * fields are static, INSTANCE returns those same values even though it is a separate object. Both
 * getters return null until Spring has called the setters.
 */
package com.syrotro.ecp.framework.spring;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;
import org.springframework.stereotype.Component;

/**
 * 描述：ApplicationContext持有类
 */

@Component
public class SpringContextHolder implements ApplicationContextAware, MessageSourceAware {

    /**
     * Static, so every instance of this class shares the last context that was set.
     */
    private static ApplicationContext applicationContext;
    
    private static MessageSource messageSource;
    
    public final static SpringContextHolder INSTANCE = new SpringContextHolder();

    private SpringContextHolder() {
    }
    
    private void setApplicationContextInternal(final ApplicationContext newApplicationContext) {
        applicationContext = newApplicationContext;
    }
    
    @Override
    public void setApplicationContext(ApplicationContext newApplicationContext) {
        setApplicationContextInternal(newApplicationContext);
    }
    
    public void setMessageSource(MessageSource newMessageSource) {
        messageSource = newMessageSource;
    }
    
    public MessageSource getMessageSource() {
        return messageSource;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

}
