/*
 * Internal ResultDTO errors, each constant carrying a numeric code.
 */
package net.raltatia.shield.common.enums.errors;

/**
 * ResultDTO内部错误
 */
public enum  ResultError {


    OBJECT_NOT_SUPPORT_CLONE(2010);

    public int code;
    ResultError(int code) { this.code = code; }
}
