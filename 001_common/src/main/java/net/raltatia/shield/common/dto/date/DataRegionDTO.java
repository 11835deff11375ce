/*
 * Holds a start and end instant as a serializable time interval, gives its length in milliseconds
 * and prints it as a bracketed pair of local timestamps.
 */
package net.raltatia.shield.common.dto.date;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NoArgsConstructor;

/**
 * 时间区间类
 *
 */
@AllArgsConstructor
@Builder
@NoArgsConstructor
@Schema(description = "时间区间类")
public class DataRegionDTO implements Serializable, Cloneable {
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Schema(description = "起始时间")
    public Date startTime;
    @Schema(description = "终止时间")
    public Date endTime;

    /**
     * Both ends must be set; an end five seconds after the start gives 5000, and an end earlier
     * than the start gives a negative value.
     */
    public long getDuration() {
        return this.endTime.getTime() - this.startTime.getTime();
    }

    private String format(Date date) {
        // Converts through the JVM's default time zone, so the printed text differs between hosts
        // in different zones; a missing end prints as null, for example [<start>,null].
        return date == null ? null : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime().format(DATE_FORMAT);
    }

    @Override
    public String toString() {
        return "[" + format(startTime) + "," + format(endTime) + "]";
    }
}
