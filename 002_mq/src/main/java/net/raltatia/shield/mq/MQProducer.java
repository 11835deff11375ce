/*
 * Client-neutral producer contract: a caller builds an MQMessageVO with getMQMessage, the
 * implementation turns it into its own client message type M, then send delivers it and answers
 * with a ResultDTO. getMQMessage copies each given field and adds the property entries only when
 * properties is non-null.
 */
package net.raltatia.shield.mq;

import java.util.Map;

import net.raltatia.shield.common.dto.result.ResultDTO;

/**
 * 消息生产者，M为所用客户端的消息类型
 */
public interface MQProducer<T, M> {

    ResultDTO errorProducerNull = ResultDTO.failure("producer is null", 7001);

    /**
     * 把通用消息转换为客户端的消息
     */
    M getSourceMessageFromMQMessage(MQMessageVO<T> mqMessageVO);

    ResultDTO send(MQMessageVO<T> mqMessageVO, M message);

    void close();

    default MQMessageVO<T> getMQMessage(T obj, String tag, String shardKey, String topicName, Map<String, String> properties, String messageId) {
        MQMessageVO<T> mqMessageVO = new MQMessageVO<>();
        mqMessageVO.setObj(obj);
        mqMessageVO.setTag(tag);
        mqMessageVO.setShardKey(shardKey);
        mqMessageVO.setTopic(topicName);
        mqMessageVO.setMessageId(messageId);
        if (properties != null) {
            mqMessageVO.putAll(properties);
        }
        return mqMessageVO;
    }
}
