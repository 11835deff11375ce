/*
 * Holds debug metadata about one API call (environment, version, name, signature), nested call
 * records and a set of tags. Lombok generates the accessors and constructors. addLink and addTag
 * change the object in place and return it, so calls can be chained.
 */
package net.raltatia.shield.common.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 功能说明: 扩展信息DTO
 */

@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel("扩展信息")
public class DebugInfoDto {

    @ApiModelProperty("运行环境")
    protected String env;

    @ApiModelProperty("API版本号")
    protected String version;

    @ApiModelProperty("API名称")
    protected String apiName;


    @ApiModelProperty("API调用方法签名")
    protected String signature;

    /**
     * 调用链
     */
    @ApiModelProperty("调用链")
    private List<DebugInfoDto> links;

    @ApiModelProperty("标签")
    private Set<String> tagSet = new HashSet<>();

    protected String getTags() {
        // Tags are joined with commas in HashSet iteration order, which is not fixed. An empty set
        // yields an empty string, and duplicate tags were already merged by the set.
        return String.join(",", tagSet);
    }


    public DebugInfoDto addLink(DebugInfoDto link) {
        // The list is created on the first link, so links stays null until addLink is called.
        if (links == null) {
            links = new LinkedList<>();
        }
        links.add(link);
        return this;
    }

    public DebugInfoDto addTag(String tag) {
        tagSet.add(tag);
        return this;
    }
}
