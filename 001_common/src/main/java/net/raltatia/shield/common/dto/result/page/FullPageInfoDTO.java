/*
 * Extends the basic page result with the full set of pagination details: row bounds, page counts,
 * neighbouring page numbers, first and last flags, and the page numbers shown on a navigation bar.
 * It only carries these values and computes none of them. Because callSuper is false, equality and
 * hash codes ignore the inherited fields.
 */
package net.raltatia.shield.common.dto.result.page;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * API分页返回对象完全版
 *
 */
@EqualsAndHashCode(callSuper = false)
@ToString
@Schema(description = "API分页返回对象完全版")
public class FullPageInfoDTO extends PageInfoDTO{


    @Schema(description = "当前页的数量")
    @Getter
    @Setter
    private Integer size;

    @Schema(description = "起始行数")
    @Getter
    @Setter
    private Long startRow;

    @Schema(description = "结束行数")
    @Getter
    @Setter
    private Long endRow;


    @Schema(description = "总页数")
    @Getter
    @Setter
    private Integer pages;


    @Schema(description = "上一页页码")
    @Getter
    @Setter
    private Integer prePage;


    @Schema(description = "下一页页码")
    @Getter
    @Setter
    private Integer nextPage;

    /**
     * Lombok drops the is prefix for boolean fields, so the accessors are isFirstPage() and
     * setFirstPage(). The other is-prefixed flag follows the same rule.
     */
    @Schema(description = "是否为第一页")
    @Getter
    @Setter
    private boolean isFirstPage = false;

    @Schema(description = "是否为最后一页")
    @Getter
    @Setter
    private boolean isLastPage = false;

    @Schema(description = "是否有上一页")
    @Getter
    @Setter
    private boolean hasPreviousPage = false;

    @Schema(description = "是否有下一页")
    @Getter
    @Setter
    private boolean hasNextPage = false;

    @Schema(description = "导航页码数")
    @Getter
    @Setter
    private Integer navigatePages;


    /**
     * The getter returns this same array, so changes made through it alter this object.
     */
    @Schema(description = "所有导航页号")
    @Getter
    @Setter
    private int[] navigatepageNums;


    @Schema(description = "导航条上的第一页")
    @Getter
    @Setter
    private Integer navigateFirstPage;


    @Schema(description = "导航条上的最后一页")
    @Getter
    @Setter
    private Integer navigateLastPage;
}
