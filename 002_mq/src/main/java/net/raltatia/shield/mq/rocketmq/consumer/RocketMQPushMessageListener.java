/*
 * Defines the callback contract for one topic and tag: process returns true to commit or false to
 * have the message redelivered.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import java.lang.reflect.Type;

import net.raltatia.shield.mq.MQMessageVO;

/**
 *
 *
 * @description: RocketMQPushMessage用于处理不同的mq topic，tag会交由对象的RocketMQPushMessageListener来处理
 */
public interface RocketMQPushMessageListener<T> {

    /**
     * 如果消息成功处理，则返回true，失败或者异常请返回false，mq会重新投递消息直到正确处理
     *
     * @param mqMessageVO
     * @return
     */
    public boolean process(MQMessageVO<T> mqMessageVO);


    /**
     * The consumer uses this type to deserialize the message body before calling process.
     */
    public Type getMessageType();
}
