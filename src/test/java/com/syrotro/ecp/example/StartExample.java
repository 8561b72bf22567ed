/*
 * Boots an annotation-config Spring context the way a web service would, then prints three library
 * features from it. start fixes the order: the message source goes in as a ready singleton, the
 * scan configuration and extra beans are registered, ServerProps is attached as a property source,
 * and only then is the context refreshed. main seeds a ServerProps value and a message in the
 * holder's current locale before calling start, then reads both back and runs an SM4 round trip.
 */
package com.syrotro.ecp.example;

import com.syrotro.ecp.framework.config.PropSourceRegister;
import com.syrotro.ecp.framework.cons.ServerProps;
import com.syrotro.ecp.framework.exception.BaseRuntimeException;
import com.syrotro.ecp.framework.i18n.LocaleHolder;
import com.syrotro.ecp.framework.spring.scanpath.DefaultPackageScanConfiguration;
import com.syrotro.ecp.framework.util.CryptUtil;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.StaticMessageSource;

/**
 * What a web service's start does with this library. Run it with
 * mvn -q test-compile exec:java -Dexec.mainClass=com.syrotro.ecp.example.StartExample -Dexec.classpathScope=test
 */
public final class StartExample {

    private StartExample() {
    }

    /**
     * Builds the context on the default scan with the given message source and beans, registers
     * ServerProps as its first property source, then refreshes it.
     */
    public static AnnotationConfigApplicationContext start(MessageSource messages, Class<?>... beans) {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registering the instance under the messageSource bean name before refresh makes the
        // context use it instead of creating its own default.
        context.getBeanFactory().registerSingleton(AbstractApplicationContext.MESSAGE_SOURCE_BEAN_NAME, messages);
        context.register(DefaultPackageScanConfiguration.class);
        for (Class<?> bean : beans) {
            context.register(bean);
        }
        // Must precede refresh, since @Value placeholders are resolved while beans are created
        // during refresh.
        PropSourceRegister.registerPropSource(context);
        context.refresh();
        return context;
    }

    public static void main(String[] args) {
        ServerProps.setProperty("example.greeting", "hello from ServerProps");
        StaticMessageSource messages = new StaticMessageSource();
        // The message is stored only for the locale LocaleHolder reports at this moment; a lookup
        // in any other locale will not find it.
        messages.addMessage("EXAMPLE_001", LocaleHolder.INSTANCE.getLocale(), "示例错误，错误码 {0}");

        // try-with-resources closes the context after the three lines print.
        try (AnnotationConfigApplicationContext context = start(messages)) {
            System.out.println("property: " + context.getEnvironment().getProperty("example.greeting"));
            System.out.println("message:  " + new BaseRuntimeException("EXAMPLE_001").getMessage());
            String encoded = CryptUtil.encodeSM4CBC(null, "secret text");
            System.out.println("sm4:      " + encoded + " -> " + CryptUtil.decodeSM4CBC(null, encoded));
        }
    }
}
