/*
 * Attaches a Logback ListAppender to the startcost logger and runs an UpTimeTracer with one
 * instant sub-event and a total of about 150 ms. Exactly one line must be logged, for the total.
 * That line is tab-separated, with source and stage first and the subtotal marker and label last.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class UpTimeTracerTest {

    @Test
    void logsOnlyEventsAtOrOverThreshold() throws Exception {
        Logger logger = (Logger) LoggerFactory.getLogger("startcost");
        ListAppender<ILoggingEvent> appender = new ListAppender<ILoggingEvent>();
        appender.start();
        logger.addAppender(appender);
        logger.setLevel(Level.INFO);

        UpTimeTracer tracer = new UpTimeTracer("Source", "start");
        tracer.begintTotalEvent();
        tracer.beginSubEvent();
        tracer.endSubEvent("fast");
        // The pause lifts the total above the logging threshold, while the sub-event stays below
        // it.
        Thread.sleep(150);
        tracer.endTotalEvent("done");

        assertEquals(1, appender.list.size());
        String line = appender.list.get(0).getFormattedMessage();
        assertTrue(line.startsWith("\tSource\tstart\t") && line.endsWith("\t[subtotal]\tdone"), line);
        logger.detachAppender(appender);
    }
}
