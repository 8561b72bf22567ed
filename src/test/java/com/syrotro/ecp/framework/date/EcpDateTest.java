/*
 * Checks EcpDate parsing, validation, conversion and arithmetic. A date string may stop after the
 * date, hour, minute, second or millisecond, and the missing parts become zero; impossible dates
 * and times throw EcpDateException. A date also maps to a day serial number, where 1900-01-01 is
 * 2.0 and the fraction is the time of day, and it converts to Timestamp, Calendar and strings. The
 * time-zone test swaps the JVM default zone and restores it in finally, so the other tests keep
 * theirs.
 */
package com.syrotro.ecp.framework.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class EcpDateTest {

    @Test
    void parsesEachStringForm() {
        assertEquals("2024-03-05 00:00:00.000", new EcpDate("2024-03-05").toTimestampString());
        assertEquals("2024-03-05 07:00:00.000", new EcpDate("2024-03-05 07").toTimestampString());
        assertEquals("2024-03-05 07:08:00.000", new EcpDate("2024-03-05 07:08").toTimestampString());
        assertEquals("2024-03-05 07:08:09.000", new EcpDate("2024-03-05 07:08:09").toTimestampString());
        assertEquals("2024-03-05 07:08:09.500", new EcpDate("2024-03-05 07:08:09.500").toTimestampString());
    }

    @Test
    void invalidDatesAndTimesThrow() {
        // 2023 is not a leap year, so February 29 is rejected; month 13, hour 24 and millisecond
        // 1000 are out of range too.
        assertThrows(EcpDateException.class, () -> new EcpDate("2023-02-29"));
        assertThrows(EcpDateException.class, () -> new EcpDate("2024-13-01"));
        assertThrows(EcpDateException.class, () -> new EcpDate("2024-01-01 24:00"));
        assertThrows(EcpDateException.class, () -> new EcpDate(2024, 1, 1, 0, 0, 0, 1000));
    }

    @Test
    void serialNumberRoundTripsAndConverts() {
        // Serial 2.0 is 1900-01-01 at midnight; 2.5 adds half a day, giving 12:00.
        assertEquals(2.0, new EcpDate(1900, 1, 1).toDouble());
        EcpDate date = new EcpDate(2024, 2, 29, 12, 30, 15, 250);
        assertEquals(date, new EcpDate(date.toDouble()));
        assertEquals("1900-01-01 12:00:00.000", new EcpDate(2.5).toTimestampString());

        // The expected instant is built at a fixed +08:00 offset while toTimestamp uses the
        // default zone, so this check expects the JVM to run at +08:00.
        long epoch = LocalDateTime.of(2024, 2, 29, 12, 30, 15, 250000000).toInstant(ZoneOffset.ofHours(8)).toEpochMilli();
        assertEquals(epoch, date.toTimestamp().getTime());
        assertEquals(date, new EcpDate(date.toTimestamp()));
        assertEquals(date, new EcpDate(date.toCalendar()));
    }

    @Test
    void decodesExactMinutesFromSerialNumbers() {
        // One minute is 1/1440 of a day, which a double cannot hold exactly; decoding must still
        // give 00:01:00.000 and not 00:00:59.999.
        assertEquals("2020-01-01 00:01:00.000", new EcpDate(new EcpDate(2020, 1, 1, 0, 1).toDouble()).toTimestampString());
        EcpDate date = new EcpDate(2020, 1, 1, 9, 0);
        // 1/24 of a day is one hour, so 09:00 becomes 10:00.
        date.add(1.0 / 24);
        assertEquals("2020-01-01 10:00:00.000", date.toTimestampString());
    }

    @Test
    void convertsInTheDefaultTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            EcpDate date = new EcpDate(2024, 7, 1, 23, 30);
            // 23:30 in New York is already the next day in UTC, so both checks fail if the
            // conversion uses UTC instead of the default zone.
            assertEquals(Timestamp.valueOf("2024-07-01 23:30:00"), date.toTimestamp());
            date.addDay(1);
            assertEquals("2024-07-02", date.toString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void formatsZeroFilledWithThreeDigitMilliseconds() {
        EcpDate date = new EcpDate(2024, 1, 2, 3, 4, 5, 6);
        // 6 ms prints as 006: the millisecond field is padded to three digits.
        assertEquals("2024-01-02 03:04:05.006", date.toTimestampString());
        assertEquals("03:04:05", date.toTimeNoMilliString());
        date.setFillZero(false);
        assertEquals("2024-1-2", date.toString());
    }

    @Test
    void addsDaysMonthsAndYears() throws Exception {
        EcpDate date = new EcpDate(2023, 12, 31, 20, 0);
        // 0.25 days is six hours, so 20:00 on Dec 31 crosses into 02:00 on Jan 1 2024.
        date.add(0.25);
        assertEquals("2024-01-01 02:00:00.000", date.toTimestampString());

        EcpDate endOfJanuary = new EcpDate(2024, 1, 31);
        // Adding a month clamps to the target month's last day: Jan 31 plus one month is Feb 29 in
        // leap year 2024.
        endOfJanuary.addMonth(1);
        assertEquals("2024-02-29", endOfJanuary.toString());
        EcpDate leapDay = new EcpDate(2024, 2, 29);
        // One year after Feb 29 2024 clamps to Feb 28, since 2025 is not a leap year.
        leapDay.addYear(1);
        assertEquals("2025-02-28", leapDay.toString());
        // Going back 59 days from 2025-02-28: 28 days reach Jan 31, then 31 more reach 2024-12-31.
        leapDay.addDay(-59);
        assertEquals("2024-12-31", leapDay.toString());
    }

    @Test
    void comparesAndGivesQuarterWeekdayAndMonthDays() {
        EcpDate early = new EcpDate(2024, 3, 5, 10);
        EcpDate late = new EcpDate(2024, 10, 6);
        // compareTo returns exactly -1, 0 or 1, and the hour given to the four-argument
        // constructor equals the hour parsed from the "2024-03-05 10" form.
        assertEquals(-1, early.compareTo(late));
        assertEquals(1, late.compareTo(early));
        assertEquals(0, early.compareTo(new EcpDate("2024-03-05 10")));
        assertNotEquals(early, late);

        assertEquals(1, early.getQuarter());
        assertEquals(4, late.getQuarter());
        // getDayOfWeek counts Sunday as 0: 2024-03-05 is a Tuesday and 2024-10-06 a Sunday.
        assertEquals(2, early.getDayOfWeek());
        assertEquals(0, late.getDayOfWeek());

        assertEquals(29, EcpDate.getMonthDays(2024, 2));
        // Century years are leap years only when divisible by 400, so 1900 gives 28 and 2000 gives
        // 29.
        assertEquals(28, EcpDate.getMonthDays(1900, 2));
        assertEquals(29, EcpDate.getMonthDays(2000, 2));
        assertEquals(30, EcpDate.getMonthDays(early.getYear(), 4));
    }
}
