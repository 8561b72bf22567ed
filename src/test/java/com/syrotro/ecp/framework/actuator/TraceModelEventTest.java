/*
 * Publishes a TraceModelEvent through a plain Spring context and checks that a listener typed to
 * that event receives the same TraceModel instance that was published.
 */
package com.syrotro.ecp.framework.actuator;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.GenericApplicationContext;

class TraceModelEventTest {

    @Test
    void listenerReceivesModel() {
        AtomicReference<TraceModel> received = new AtomicReference<TraceModel>();
        try (GenericApplicationContext context = new GenericApplicationContext()) {
            // The cast gives the lambda its event type, so Spring routes only TraceModelEvent
            // instances to it.
            context.addApplicationListener((ApplicationListener<TraceModelEvent>) event -> received.set(event.getModel()));
            context.refresh();
            TraceModel model = new TraceModel();
            context.publishEvent(new TraceModelEvent(context, model));
            assertSame(model, received.get());
        }
    }
}
