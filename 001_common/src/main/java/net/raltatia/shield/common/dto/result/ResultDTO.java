/*
 * Wraps an API response as a success flag, message, numeric code and payload. success builds a
 * result with code 200 and failure builds one with the given code, or 500, and no data. get
 * exposes the payload as an Optional that is empty when data is null.
 */
package net.raltatia.shield.common.dto.result;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * API通用返回对象
 */
@Getter
@ToString
@AllArgsConstructor
@Schema(description = "API通用返回对象")
public class ResultDTO<T> implements Serializable {

    private static final Integer CODE_SUCCESS = 200;
    private static final Integer CODE_FAILURE = 500;

    public static final ResultDTO SUCCESS = new ResultDTO<>(null);

    public static final ResultDTO<Boolean> TRUE = new ResultDTO<>(Boolean.TRUE);

    @Schema(description = "是否成功")
    private boolean success;

    @Schema(description = "返回信息")
    private String message;

    @Schema(description = "返回码")
    private Integer code;

    @Schema(description = "返回数据")
    @Setter
    private T data;

    public ResultDTO(T data) {
        this(true, null, CODE_SUCCESS, data);
    }

    public Optional<T> get() {
        return Optional.ofNullable(data);
    }

    /**
     * Sets the message on this same instance and returns it, so it chains after a factory call
     * such as failure().message(...).
     */
    public ResultDTO<T> message(String message) {
        this.message = message;
        return this;
    }

    public static <T> ResultDTO<T> success(T data) {
        return new ResultDTO<>(data);
    }

    public static <T> ResultDTO<T> failure() {
        return failure(null, CODE_FAILURE);
    }

    public static <T> ResultDTO<T> failure(String message, Integer code) {
        return new ResultDTO<>(false, message, code, null);
    }
}
