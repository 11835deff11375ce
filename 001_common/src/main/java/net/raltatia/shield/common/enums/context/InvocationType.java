/*
 * Lists six invocation kinds as plain constants with no fields.
 */
package net.raltatia.shield.common.enums.context;

public enum InvocationType {
    LOCAL,
    DUBBO,
    SPRINGCLOUD,
    SPRINGBOOT,
    HESSION,
    NETTY
}
