/*
 * Start/stop contract that the wrapper drives; start receives the synchronous or asynchronous run
 * mode.
 */
package net.raltatia.shield.mq;

import org.apache.rocketmq.client.exception.MQClientException;

public interface MQConsumer {
    //启动消费实例且中断等待结果
    public void start(RunType runType) throws MQClientException ;


    //停止消费实例
    public void stop();

}
