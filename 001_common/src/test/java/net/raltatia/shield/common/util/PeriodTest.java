/*
 * Two Period enums share the name: the util one has h4 but no h2, and the date one has QUARTER and
 * h4 at 14,400,000 ms but no daily; each contain ignores case and returns null for null or unknown
 * names.
 */
package net.raltatia.shield.common.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PeriodTest {

    @Test
    void containIgnoresCaseAndAnswersNullForUnknownNames() {
        assertEquals(Period.h4, Period.contain("H4"));
        assertNull(Period.contain("h2"));
        assertNull(Period.contain(null));
        assertEquals(net.raltatia.shield.common.enums.date.Period.QUARTER,
                net.raltatia.shield.common.enums.date.Period.contain("quarter"));
        assertEquals(14_400_000L, net.raltatia.shield.common.enums.date.Period.contain("h4").milliSeconds);
        assertNull(net.raltatia.shield.common.enums.date.Period.contain("daily"));
    }
}
