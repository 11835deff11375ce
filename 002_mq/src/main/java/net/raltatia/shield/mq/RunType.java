package net.raltatia.shield.mq;

/**
 * 运行类型（异步/同步）
 */
public enum RunType {
    //同步
    SYNC,
    //异步
    ASYNC;
}
