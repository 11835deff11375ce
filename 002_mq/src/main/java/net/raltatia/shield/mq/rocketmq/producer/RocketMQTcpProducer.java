/*
 * Sends messages to an Aliyun ONS topic over TCP. The producer is built from the access
 * credentials and name server address and started in the constructor.
 * getSourceMessageFromMQMessage turns the VO into an ONS Message carrying topic, tag, body,
 * sharding key, id and user properties. send publishes it synchronously and copies the returned id
 * back into the VO, and close shuts the producer down.
 */
package net.raltatia.shield.mq.rocketmq.producer;

import com.alibaba.fastjson2.JSON;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.ONSFactory;
import com.aliyun.openservices.ons.api.Producer;
import com.aliyun.openservices.ons.api.SendResult;

import java.util.Map;
import java.util.Properties;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.MQProducer;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.param.RocketMQTopicParam;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: RocketMQTcpProducer是对使用MQ TCP协议访问阿里云上消息服务的实现
 */
public class RocketMQTcpProducer<T> implements MQProducer<T, Message> {

    private static final Logger log = LoggerFactory.getLogger(RocketMQTcpProducer.class);

    final RocketMQBorkerParam mqConnectVO;

    final RocketMQTopicParam topic;

    final Producer tcpProducer;

    public RocketMQTcpProducer(RocketMQBorkerParam mqConnectVO, RocketMQTopicParam topic) {
        this.mqConnectVO = mqConnectVO;
        this.topic = topic;
        Properties properties = new Properties();
        properties.put("AccessKey", mqConnectVO.getAccessId());
        properties.put("SecretKey", mqConnectVO.getAccessKey());
        // Each send waits at most 2000 ms before the client gives up.
        properties.setProperty("SendMsgTimeoutMillis", "2000");
        properties.put("NAMESRV_ADDR", mqConnectVO.getEndPoint());
        tcpProducer = ONSFactory.createProducer(properties);
        tcpProducer.start();
    }

    @Override
    public Message getSourceMessageFromMQMessage(MQMessageVO mqMessageVO) {
        Message message = new Message(mqMessageVO.getTopic(), mqMessageVO.getTag(), mqMessageVO.getBase64Obj());
        message.setShardingKey(mqMessageVO.getShardKey());
        message.setMsgID(mqMessageVO.getMessageId());
        Map<String, String> properties = mqMessageVO.getProperties();
        // getProperties must not return null here.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            message.putUserProperties(entry.getKey(), entry.getValue());
        }
        return message;
    }

    @Override
    public ResultDTO send(MQMessageVO mqMessageVO, Message message) {
        try {
            // A normal return is treated as success, and failures arrive as exceptions handled
            // below.
            SendResult sendResult = tcpProducer.send(message);
            if (sendResult.getMessageId() != null) {
                mqMessageVO.setMessageId(sendResult.getMessageId());
            }
            mqMessageVO.setMessageId(sendResult.getMessageId());
            // The request id is set to the same broker message id, so both fields hold one value
            // afterwards.
            mqMessageVO.setRequestId(sendResult.getMessageId());
            return ResultDTO.SUCCESS;
        } catch (Throwable e) {
            log.error("RocketMQTcpProducer send error,mqMessageVO={}", JSON.toJSON(mqMessageVO), e);
            return ResultDTO.failure().message(e.getMessage());
        }
    }

    @Override
    public void close() {
        tcpProducer.shutdown();
    }
}
