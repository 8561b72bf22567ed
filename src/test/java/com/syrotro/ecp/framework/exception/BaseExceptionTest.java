/*
 * Checks BaseException and BaseRuntimeException against a context booted with StartExample.start.
 * Messages are looked up by error code in the LocaleHolder's locale, with the code filling {0},
 * and building a chain of coded exceptions publishes one ExceptionEvent. The context and its
 * listener live for the whole class, while clear() resets the locale and the recorded events after
 * each test.
 */
package com.syrotro.ecp.framework.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syrotro.ecp.example.StartExample;
import com.syrotro.ecp.framework.i18n.LocaleHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.support.StaticMessageSource;

class BaseExceptionTest {

    private static final List<ExceptionEvent> EVENTS = new ArrayList<ExceptionEvent>();

    private static AnnotationConfigApplicationContext context;

    @BeforeAll
    static void start() {
        StaticMessageSource messages = new StaticMessageSource();
        messages.addMessage("E1", Locale.SIMPLIFIED_CHINESE, "错误 {0}");
        messages.addMessage("E1", Locale.US, "error {0}");
        context = StartExample.start(messages);
        // The listener is added after refresh, so only exceptions created later in the tests are
        // recorded.
        context.addApplicationListener((ApplicationListener<ExceptionEvent>) EVENTS::add);
    }

    @AfterAll
    static void stop() {
        context.close();
    }

    @AfterEach
    void clear() {
        LocaleHolder.INSTANCE.clearLocale();
        EVENTS.clear();
    }

    @Test
    void messageComesFromMessageSourceInHolderLocale() {
        // With no locale set, the holder falls back to simplified Chinese, so the Chinese text is
        // chosen.
        assertEquals("错误 E1", new BaseRuntimeException("E1").getMessage());
        LocaleHolder.INSTANCE.setLocale(Locale.US);
        assertEquals("error E1", new BaseRuntimeException("E1").getMessage());
        // BaseException leaves the {0} placeholder unfilled, unlike BaseRuntimeException.
        assertEquals("error {0}", new BaseException("E1").getMessage());
        // An unknown code with explicit text gives that text back, and toString returns just the
        // message.
        assertEquals("given text", new BaseException("UNKNOWN", "given text").getMessage());
        assertEquals("given text", new BaseRuntimeException("UNKNOWN", "given text").toString());
    }

    @Test
    void oneEventPerCauseChainAndRootsFollowTheChain() {
        IOException io = new IOException("disk");
        BaseException inner = new BaseException("INNER", io);
        BaseRuntimeException outer = new BaseRuntimeException("OUTER", inner);
        // Two coded exceptions are built but only one event arrives, carrying inner, so wrapping a
        // cause that is already coded publishes nothing more.
        assertEquals(1, EVENTS.size());
        assertSame(inner, EVENTS.get(0).getCause());

        // getRootErrorCodedException walks to the deepest coded exception in the chain, and
        // getRootCause to the deepest cause of any type.
        assertSame(inner, outer.getRootErrorCodedException());
        assertSame(io, outer.getRootCause());
        assertSame(io, inner.getRootCause());
        assertTrue(outer.getStackTraceString().contains("Caused by: java.io.IOException: disk"));
    }
}
