/*
 * Checks TimeZoneUtil lookups by display name, such as 东8区 with an offset of 8 × 3600 × 1000 ms,
 * and by ID. Either lookup falls back to GMT when it finds nothing. The list of available zones
 * holds 51 entries, each pairing a name with an ID, such as 西5区 with GMT-5.
 */
package com.syrotro.ecp.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TimeZoneUtilTest {

    @Test
    void findsZonesByNameAndIdAndListsThem() {
        assertEquals(8 * 3600 * 1000, TimeZoneUtil.getTimeZoneByName("东8区").getRawOffset());
        assertEquals(9 * 3600 * 1000, TimeZoneUtil.getTimeZoneById("JST").getRawOffset());
        assertEquals("GMT", TimeZoneUtil.getTimeZoneById("No/Such_Zone").getID());
        assertEquals("GMT", TimeZoneUtil.getTimeZoneByName("no such name").getID());
        assertEquals(51, TimeZoneUtil.getAvailableTimeZones().size());
        assertTrue(TimeZoneUtil.getAvailableTimeZones().stream()
                .anyMatch(zone -> "西5区".equals(zone.getName()) && "GMT-5".equals(zone.getId())));
    }
}
