package net.raltatia.shield.mq.rocketmq.producer;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.mq.MQMessageVO;

public interface MQMessageSendHandler {

    /**
     * 发送消息前的回调，返回值表示是否需要发送消息
     *
     * @param message
     * @return
     */
    public boolean beforeSend(MQMessageVO message);

    /**
     * 发送消息后的回调
     *
     * @param sendResult
     * @param message
     */
    public void afterSend(ResultDTO sendResult, MQMessageVO message);
}
