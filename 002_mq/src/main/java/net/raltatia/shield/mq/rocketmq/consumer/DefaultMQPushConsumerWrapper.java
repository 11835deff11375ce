/*
 * Picks one consumer implementation from the transport type and forwards start and stop to it,
 * passing the run mode captured at construction. Construction must succeed before start or stop
 * can be called.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import lombok.extern.slf4j.Slf4j;
import net.raltatia.shield.mq.MQConsumer;
import net.raltatia.shield.mq.RunType;
import net.raltatia.shield.mq.rocketmq.enums.RocketMqType;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;

@Slf4j
public class DefaultMQPushConsumerWrapper {

    MQConsumer rocketMQConsumer;
    RunType runType;

    public DefaultMQPushConsumerWrapper(RocketMqType type, RunType runType, RocketMQBorkerParam mqConnectVO, String groupId, RocketMQConsumerParam... mqConsumerConnectVOS) throws Exception {
        // Every argument except runType must be non-null, otherwise construction fails with a
        // plain Exception and no consumer is built.
        if(type!=null&&mqConnectVO!=null&&groupId!=null&&mqConsumerConnectVOS!=null) {
            this.runType = runType;
            if (type == RocketMqType.TCP) {
                rocketMQConsumer = new RocketMQTcpConsumer(mqConnectVO, groupId, mqConsumerConnectVOS);
            } else if (type == RocketMqType.HTTP) {
                rocketMQConsumer = new RocketMQHttpConsumner(mqConnectVO, groupId, mqConsumerConnectVOS);
            } else {
                // Any type other than TCP or HTTP falls through to the open-source client
                // consumer.
                rocketMQConsumer = new RocketMQCommunityConsumer(mqConnectVO, groupId, mqConsumerConnectVOS);
            }
        }else{
            throw new Exception("DefaultMQPushConsumerWrapper constuct error,some params is null");
        }
    }

    /**
     * With the HTTP consumer, SYNC makes this call block until stop is called from another thread.
     */
    public void start() throws Exception {
        rocketMQConsumer.start(runType);
    }


    public void stop() {
        rocketMQConsumer.stop();
    }

}
