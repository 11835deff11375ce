/*
 * Carries the paging fields of a result: current page number, page size and total row count, each
 * boxed so it can stay null, with no logic beyond accessors.
 */
package net.raltatia.shield.common.dto.result.page;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * API分页返回对象
 *
 */
@ToString
@Schema(description = "API分页返回对象")
public class PageInfoDTO implements Serializable {

    @Schema(description = "当前页码")
    @Getter
    @Setter
    private Integer pageNum;

    @Schema(description = "每页的数量")
    @Getter
    @Setter
    private Integer pageSize;

    @Schema(description = "总行数")
    @Getter
    @Setter
    private Long total;
}
