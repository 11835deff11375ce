/*
 * Sends messages to an open-source RocketMQ cluster through a DefaultMQProducer that is started in
 * the constructor and used for every send until close. getSourceMessageFromMQMessage copies the VO
 * into a RocketMQ Message. send treats SEND_OK as success and writes the broker message id back
 * into the VO.
 */
package net.raltatia.shield.mq.rocketmq.producer;

import com.alibaba.fastjson2.JSON;

import java.util.Map;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.MQProducer;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.param.RocketMQTopicParam;

import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: RocketMQCommunityProducer是开源rocket的实现
 */
public class RocketMQCommunityProducer<T> implements MQProducer<T, Message> {

    private static final Logger log = LoggerFactory.getLogger(RocketMQCommunityProducer.class);

    private final RocketMQBorkerParam mqBorkerParam;

    private final DefaultMQProducer producer;

    private final RocketMQTopicParam topic;

    public RocketMQCommunityProducer(RocketMQBorkerParam mqBorkerParam, RocketMQTopicParam topic, String producerGroup) throws MQClientException {
        this.mqBorkerParam = mqBorkerParam;
        this.topic = topic;
        producer = new DefaultMQProducer(producerGroup);
        producer.setNamesrvAddr(mqBorkerParam.getEndPoint());
        // Because the producer starts here, a failed start surfaces as MQClientException from the
        // constructor, and the producer is ready as soon as it is built.
        producer.start();
    }

    @Override
    public Message getSourceMessageFromMQMessage(MQMessageVO<T> mqMessageVO) {
        Message message = new Message();

        message.setBody(mqMessageVO.getBase64Obj());
        message.setTopic(mqMessageVO.getTopic());
        message.setTags(mqMessageVO.getTag());
        // The VO's message id becomes the message key, and the sharding key is not copied to this
        // message type.
        message.setKeys(mqMessageVO.getMessageId());
        // getProperties must not return null here.
        for (Map.Entry<String, String> entry : mqMessageVO.getProperties().entrySet()) {
            message.putUserProperty(entry.getKey(), entry.getValue());
        }
        return message;
    }

    @Override
    public ResultDTO send(MQMessageVO mqMessageVO, Message message) {
        try {
            SendResult sendResult = producer.send(message);
            if (sendResult.getSendStatus() == SendStatus.SEND_OK) {
                mqMessageVO.setMessageId(sendResult.getMsgId());
                return ResultDTO.TRUE;
            } else {
                // Statuses other than SEND_OK, such as a flush or slave timeout, are returned as
                // failures named after the status.
                return ResultDTO.failure().message(sendResult.getSendStatus().name());
            }
        } catch (Exception e) {
            // Exceptions are not rethrown. They are logged with the VO as JSON and returned as a
            // failure carrying the exception message.
            log.error("RocketMQCommunityProducer send error,mqMessageVO={}", JSON.toJSON(mqMessageVO), e);
            return ResultDTO.failure().message(e.getMessage());
        }
    }

    @Override
    public void close() {
        producer.shutdown();
    }
}
