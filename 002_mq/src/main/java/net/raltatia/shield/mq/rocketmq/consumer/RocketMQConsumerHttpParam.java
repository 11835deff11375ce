/*
 * Groups one consumer parameter with the HTTP client and per-topic HTTP consumer built for it.
 * RocketMQHttpConsumner sets both of these after construction, before any polling starts.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import com.aliyun.mq.http.MQClient;
import com.aliyun.mq.http.MQConsumer;

public class RocketMQConsumerHttpParam {

    RocketMQConsumerParam rocketMQConsumerParam;
    /**
     * Stays null until set; startHttpConsumer reads it through getConsumer.
     */
    MQConsumer consumer;

    MQClient mqClient;

    public RocketMQConsumerHttpParam(RocketMQConsumerParam rocketMQConsumerParam) {
        this.rocketMQConsumerParam = rocketMQConsumerParam;
    }

    public RocketMQConsumerParam getRocketMQConsumerParam() {
        return rocketMQConsumerParam;
    }

    public MQConsumer getConsumer() {
        return consumer;
    }

    public void setConsumer(MQConsumer consumer) {
        this.consumer = consumer;
    }

    public MQClient getMqClient() {
        return mqClient;
    }

    public void setMqClient(MQClient mqClient) {
        this.mqClient = mqClient;
    }
}
