/*
 * Binds one topic and tag expression to the listener that handles its messages.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.raltatia.shield.mq.rocketmq.param.RocketMQTopicParam;

/**
 * 消费参数：topic，tag（*或以||连接的多个tag），以及处理消息的listener
 */
@Data
@AllArgsConstructor
public class RocketMQConsumerParam {

    private RocketMQTopicParam topic;

    private String tagString;

    private RocketMQPushMessageListener listener;

    public boolean containTag(String tag) {
        if ("*".equals(tagString)) {
            return true;
        }
        // Splits on the literal || and trims each part, so "TagA || TagB" matches "TagB"; a null
        // tag never equals a part, and a null tagString fails at split.
        for (String one : tagString.split("\\|\\|")) {
            if (one.trim().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    public String getTopicAndTagString() {
        return topic.getName() + "_" + tagString;
    }
}
