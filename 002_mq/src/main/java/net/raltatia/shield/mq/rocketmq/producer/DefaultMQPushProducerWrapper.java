/*
 * Sends messages to a single topic through one of three producer implementations chosen at
 * construction, with an optional handler around each send. A send builds an MQMessageVO, lets the
 * handler veto it, converts it to the underlying client's message type and sends it. It then
 * reports the outcome to the handler and returns either the VO or the failure result.
 */
package net.raltatia.shield.mq.rocketmq.producer;

import java.util.Map;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.MQProducer;
import net.raltatia.shield.mq.rocketmq.enums.RocketMqType;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.param.RocketMQTopicParam;

/**
 * @description: DefaultMQPushProducerWrapper用于向rocket服务器发送消息，
 * 因此这种producer只需要发送功能即可，具体消费交由相应的consumer。
 */
public class DefaultMQPushProducerWrapper {

    static final ResultDTO cannotSendMQResultDTO = ResultDTO.failure("message can't to be send", 7002);

    static final ResultDTO messageCannotBeNull = ResultDTO.failure("message can't be null", 7003);

    final MQProducer rocketMQProducer;

    final MQMessageSendHandler mqMessageSendHandler;

    final RocketMQTopicParam topic;

    public DefaultMQPushProducerWrapper(RocketMqType type, String producerGroup, RocketMQBorkerParam mqConnectVO, RocketMQTopicParam topic, MQMessageSendHandler mqMessageSendHandler) throws Exception {
        this.mqMessageSendHandler = mqMessageSendHandler;
        this.topic = topic;
        // HTTP and TCP use the Aliyun clients. Any other value, null included, falls through to
        // the community client, which is the only branch that uses producerGroup.
        if (type == RocketMqType.HTTP) {
            rocketMQProducer = new RocketMQHttpProducer(mqConnectVO, topic);
        } else if (type == RocketMqType.TCP) {
            rocketMQProducer = new RocketMQTcpProducer(mqConnectVO, topic);
        } else {
            rocketMQProducer = new RocketMQCommunityProducer(mqConnectVO, topic, producerGroup);
        }
    }

    public <T> ResultDTO<MQMessageVO<T>> sendMessage(String tag, String shardKey, T obj, Map<String, String> properties, String messageId) {
        MQMessageVO<T> mqMessageVO = rocketMQProducer.getMQMessage(obj, tag, shardKey, topic.getName(), properties, messageId);
        boolean canContinue = true;
        // Without a handler, every message is sent.
        if (mqMessageSendHandler != null) {
            canContinue = mqMessageSendHandler.beforeSend(mqMessageVO);
        }
        if (canContinue) {
            Object sourceMessage = rocketMQProducer.getSourceMessageFromMQMessage(mqMessageVO);
            // The producer may update mqMessageVO in place, for example with the broker's message
            // id, before it is returned below.
            ResultDTO sendResult = rocketMQProducer.send(mqMessageVO, sourceMessage);
            if (mqMessageSendHandler != null) {
                // afterSend runs for failed sends as well as successful ones.
                mqMessageSendHandler.afterSend(sendResult, mqMessageVO);
            }
            if (sendResult.isSuccess()) {
                return ResultDTO.success(mqMessageVO);
            }
            // On failure, the producer's own result is returned unchanged.
            return sendResult;
        }
        // Reached only when beforeSend returned false, and the result carries code 7002.
        return cannotSendMQResultDTO;
    }

    public <T> ResultDTO<MQMessageVO<T>> sendMessage(String tag, T obj) {
        if (obj == null || tag == null) {
            return messageCannotBeNull;
        }
        // Uses obj.toString() as the sharding key.
        return sendMessage(tag, obj.toString(), obj, null, null);
    }

    public <T> ResultDTO<MQMessageVO<T>> sendMessage(String tag, String shardKey, T obj) {
        if (obj == null || tag == null) {
            return messageCannotBeNull;
        }
        return sendMessage(tag, shardKey, obj, null, null);
    }

    public <T> ResultDTO<MQMessageVO<T>> sendMessage(String tag, String shardKey, T obj, Map<String, String> properties) {
        // Unlike the two overloads above, this one does not check tag or obj for null.
        return sendMessage(tag, shardKey, obj, properties, null);
    }

    public void close() {
        rocketMQProducer.close();
    }
}
