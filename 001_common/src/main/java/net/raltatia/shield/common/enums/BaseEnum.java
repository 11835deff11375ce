/*
 * Enum that declares no constants.
 */
package net.raltatia.shield.common.enums;

public enum BaseEnum {
    ;
}
