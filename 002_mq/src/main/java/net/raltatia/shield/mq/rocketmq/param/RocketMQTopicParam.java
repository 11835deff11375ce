/*
 * Names a topic with an optional instance id; nameEquals is false whenever the name is null, even
 * when the argument is null too.
 */
package net.raltatia.shield.mq.rocketmq.param;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * rocket topic参数
 */
@Data
@AllArgsConstructor
public class RocketMQTopicParam implements Serializable {

    private String name;

    /**
     * 实例id，可为空
     */
    private String instanceId;

    public boolean nameEquals(String topicName) {
        return name != null && name.equals(topicName);
    }
}
