/*
 * Publishes messages to an Aliyun message queue topic over HTTP. The constructor creates an
 * MQClient and a topic producer, scoped to an instance when one is configured.
 * getSourceMessageFromMQMessage copies VO fields into a TopicMessage, and send publishes it and
 * copies the broker's reply back into the VO. close releases the client.
 */
package net.raltatia.shield.mq.rocketmq.producer;

import com.alibaba.fastjson2.JSON;
import com.aliyun.mq.http.MQClient;
import com.aliyun.mq.http.model.TopicMessage;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.MQProducer;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.param.RocketMQTopicParam;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: RocketMQHttpProducer是通过http方式访问阿里云上的消息服务
 */
public class RocketMQHttpProducer<T> implements MQProducer<T, TopicMessage> {

    private static final Logger log = LoggerFactory.getLogger(RocketMQHttpProducer.class);

    RocketMQBorkerParam mqConnectVO;

    RocketMQTopicParam topic;

    MQClient mqClient;

    com.aliyun.mq.http.MQProducer httpProducer;

    public RocketMQHttpProducer(RocketMQBorkerParam mqConnectVO, RocketMQTopicParam topic) {
        this.mqConnectVO = mqConnectVO;
        this.topic = topic;
        mqClient = new MQClient(mqConnectVO.getEndPoint(), mqConnectVO.getAccessId(), mqConnectVO.getAccessKey());
        // A blank or null instance id selects the producer call that takes no instance.
        if (StringUtils.isNotBlank(topic.getInstanceId())) {
            httpProducer = mqClient.getProducer(topic.getInstanceId(), topic.getName());
        } else {
            httpProducer = mqClient.getProducer(topic.getName());
        }
    }

    @Override
    public TopicMessage getSourceMessageFromMQMessage(MQMessageVO<T> mqMessageVO) {
        TopicMessage topicMessage = new TopicMessage();
        topicMessage.setMessageId(mqMessageVO.getMessageId());
        topicMessage.setRequestId(mqMessageVO.getRequestId());
        topicMessage.setMessageBody(mqMessageVO.getBase64Obj());
        topicMessage.setMessageTag(mqMessageVO.getTag());
        topicMessage.setProperties(mqMessageVO.getProperties());
        topicMessage.setShardingKey(mqMessageVO.getShardKey());

        return topicMessage;
    }

    @Override
    public ResultDTO send(MQMessageVO mqMessageVO, TopicMessage message) {
        // Covers the case where no producer was obtained by returning the shared error result
        // instead of publishing.
        if (httpProducer == null) {
            return errorProducerNull;
        }
        try {
            TopicMessage result = httpProducer.publishMessage(message);
            // After publishing, the VO carries the broker-assigned id, body MD5, any returned
            // properties and the request id, so callers see them in the returned VO.
            mqMessageVO.setMessageId(result.getMessageId());
            mqMessageVO.setMessageMD5(result.getMessageBodyMD5());
            if (result.getProperties() != null) {
                mqMessageVO.putAll(result.getProperties());
            }
            mqMessageVO.setRequestId(result.getRequestId());
            return ResultDTO.SUCCESS;
        } catch (Throwable e) {
            log.error("RocketMQHttpProducer send error,mqMessageVO={}", JSON.toJSON(mqMessageVO), e);
            return ResultDTO.failure().message(e.getMessage());
        }
    }

    @Override
    public void close() {
        mqClient.close();
    }
}
