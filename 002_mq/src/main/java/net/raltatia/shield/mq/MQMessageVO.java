/*
 * Carries one received message in a transport-neutral form: both consumers fill it from their
 * client's message type and hand it to the listener. Lombok's @Data supplies the accessors, but
 * properties is final, so it gets no setter and is filled only through put and putAll.
 */
package net.raltatia.shield.mq;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;
import net.raltatia.shield.mq.rocketmq.utils.ObjectUtils;

/**
 * rocket消息
 */
@Data
public class MQMessageVO<T> implements Serializable {


    private static final long serialVersionUID = -223423340408383597L;
    /**
     * 消息所属topic
     */
    private String topic;

    /**
     * 消息标签
     */
    private String tag;

    /**
     * 消息分区值
     */
    private String  shardKey;

    /**
     * 序列化的业务参数
     */
    private T obj;

    /**
     * 自定义用户属性
     */
    private final Map<String, String> properties = new ConcurrentHashMap<>();
    /**
     * 消息偏移量
     */
    private Long offset;
    /**
     *队列偏移量
     */
    private Long queueOffset;
    /**
     * 消息id
     */
    private String messageId;

    /**
     * 请求id
     */
    private String  requestId;

    /**
     * 消息主体 MD5 值
     */
    private String messageMD5;
    /**
     * 消息发布时间
     */
    private Long publishTime;
    /**
     * 该消息第一次投递时间
     */
    private Long firstConsumeTime;
    /**
     * 下次消息投递时间(重试)
     */
    private Long nextConsumeTime;

    /**
     * 被拉取到客户端并消费的次数
     */
    private Integer consumedTimes;



    /**
     * ConcurrentHashMap rejects null keys and values, so a null argument here throws
     * NullPointerException.
     */
    public void put(String key, String value) {
        properties.put(key, value);
    }

    public void putAll(Map<String, String> map) {
        this.properties.putAll(map);
    }

    /**
     * The bytes are produced from obj on every call; nothing is cached.
     */
    public byte[] getBase64Obj() {
        return ObjectUtils.objectToByteArray(this.obj);
    }

    /**
     * A ROCKET_MQ_MSGID property wins over messageId, e.g. properties {ROCKET_MQ_MSGID=A} with
     * messageId B give A.
     */
    public String getMsgId() {
        if (this.properties.containsKey("ROCKET_MQ_MSGID")) {
            return this.properties.get("ROCKET_MQ_MSGID");
        }
        return this.messageId;
    }

}
