/*
 * Checks tag and link chaining on DebugInfoDto, and the duration and bracketed text of
 * DataRegionDTO under the fixed local zone.
 */
package net.raltatia.shield.common.dto;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.Set;

import net.raltatia.shield.common.dto.date.DataRegionDTO;

import org.junit.jupiter.api.Test;

class DtoTest {

    @Test
    void debugInfoChainsLinksAndTags() {
        DebugInfoDto child = new DebugInfoDto();
        // "a" is added twice but must appear once in the comma-joined tag string, and the order is
        // not fixed, so the check compares sets.
        DebugInfoDto info = new DebugInfoDto().addTag("a").addTag("b").addTag("a").addLink(child);
        assertEquals(Set.of("a", "b"), Set.of(info.getTags().split(",")));
        assertSame(child, info.getLinks().get(0));
        assertNull(child.getLinks());
        assertEquals("", child.getTags());
    }

    @Test
    void dataRegionDurationAndText() {
        // the surefire run fixes the default zone to Asia/Tokyo
        DataRegionDTO region = new DataRegionDTO(new Date(0), new Date(90_000));
        // Duration is end minus start in milliseconds: 90000 - 0 gives 90000.
        assertEquals(90_000, region.getDuration());
        assertEquals("[1970-01-01 09:00:00,1970-01-01 09:01:30]", region.toString());
    }
}
