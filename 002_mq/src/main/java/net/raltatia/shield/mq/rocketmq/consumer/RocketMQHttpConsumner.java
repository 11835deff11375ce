/*
 * Consumes over the HTTP API by polling. The constructor builds one shared client and one HTTP
 * consumer per parameter, and start runs a polling loop per parameter. Each loop decodes the
 * messages with fromRocketHttpMessage, hands them to that parameter's listener and acknowledges
 * the ones that were processed. The volatile run flag is the only state the loops share with stop;
 * clearing it ends every loop after its current pass.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import com.aliyun.mq.http.MQClient;
import com.aliyun.mq.http.common.AckMessageException;
import com.aliyun.mq.http.model.Message;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import net.raltatia.shield.mq.MQConsumer;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.RunType;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.utils.ObjectUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * rocket http消息消费起
 */
@Slf4j
public class RocketMQHttpConsumner implements MQConsumer {
    final RocketMQBorkerParam mqConnectVO;
    private final String groupId;
    /**
     * One entry per constructor parameter, kept in the same order.
     */
    private final RocketMQConsumerHttpParam[] mqConsumerConnectVOS;

    //跳出循环
    private volatile boolean run = true;

    public RocketMQHttpConsumner(RocketMQBorkerParam mqConnectVO, String groupId, RocketMQConsumerParam... rocketMQConsumerParams) {
        this.mqConnectVO = mqConnectVO;
        this.groupId = groupId;
        this.mqConsumerConnectVOS = new RocketMQConsumerHttpParam[rocketMQConsumerParams.length];
        for (int i = 0; i < rocketMQConsumerParams.length; i++) {
            this.mqConsumerConnectVOS[i] = new RocketMQConsumerHttpParam(rocketMQConsumerParams[i]);
        }
        // A single client serves every parameter; only the per-topic consumer differs between
        // them.
        MQClient mqClient = new MQClient(mqConnectVO.getEndPoint(), mqConnectVO.getAccessId(), mqConnectVO.getAccessKey());
        for (RocketMQConsumerHttpParam mqConsumerConnectVO : this.mqConsumerConnectVOS) {
            mqConsumerConnectVO.setMqClient(mqClient);
            // With an instance id, the four-argument getConsumer is used with null as its last
            // argument; otherwise only the topic name and group are passed.
            if (StringUtils.isNoneBlank(mqConsumerConnectVO.rocketMQConsumerParam.getTopic().getInstanceId())) {
                //有实例id
                com.aliyun.mq.http.MQConsumer mqConsumer = mqClient.getConsumer(mqConsumerConnectVO.rocketMQConsumerParam.getTopic().getInstanceId(), mqConsumerConnectVO.rocketMQConsumerParam.getTopic().getName(), groupId, null);
                mqConsumerConnectVO.setConsumer(mqConsumer);
            } else {
                com.aliyun.mq.http.MQConsumer mqConsumer = mqClient.getConsumer(mqConsumerConnectVO.rocketMQConsumerParam.getTopic().getName(), groupId);
                mqConsumerConnectVO.setConsumer(mqConsumer);
            }
        }
    }

    /**
     * 启动http消费示例
     */
    @Override
    public void start(RunType runType) {
        for (int i = 0; i < this.mqConsumerConnectVOS.length; i++) {
            RocketMQConsumerHttpParam mqConsumerConnectVO = this.mqConsumerConnectVOS[i];
            //同步时最后一个在调用线程里消费，其余各自起线程
            if (runType == RunType.SYNC && i == this.mqConsumerConnectVOS.length - 1) {
                this.startHttpConsumer(mqConsumerConnectVO);
            } else {
                // These threads are not named, kept or marked daemon, so only the run flag ends
                // them.
                Thread thread = new Thread(() -> {
                    this.startHttpConsumer(mqConsumerConnectVO);
                });
                thread.start();
            }
        }
    }

    public void startHttpConsumer(RocketMQConsumerHttpParam mqConsumerConnectVO) {
        log.info("http consumer[{}] starting listening", mqConsumerConnectVO);
        // The do-while makes at least one poll even if stop was already called.
        do {
            //消费不到数据报异常 不能直接消费 这个
            List<Message> messages = null;
            try {
                //3s pull长连接时间 3 秒内没数据 抛异常 需要自己后续.
                messages = mqConsumerConnectVO.getConsumer().consumeMessage(3, 3);
            } catch (Throwable e) {
                // The no-message error is logged at debug level, and any other failure prints its
                // stack trace; both cases then sleep.
                if (e.getMessage() != null && e.getMessage().contains("Message not exist.")) {
                    log.debug("no more messages");

                } else {
                    e.printStackTrace();
                }
                // The 2 second pause limits how often a failing poll repeats; an interrupt is
                // swallowed and the loop carries on.
                try {
                    //为防止因为报警问题导致rocket-mq的CPU飚高,过度循环调用远程调用直接停止此线程2秒钟
                    Thread.sleep(2000L);
                } catch (InterruptedException ie) {
                }
            }
            if (messages != null && !messages.isEmpty()) {
                // Only the receipt handles of messages whose listener returned true are collected;
                // false results and exceptions leave those messages unacknowledged.
                List<String> handles = new ArrayList<>();
                for (Message message : messages) {
                    try {
                        MQMessageVO mqMessage = RocketMQHttpConsumner.fromRocketHttpMessage(mqConsumerConnectVO.rocketMQConsumerParam.getListener().getMessageType(), message);
                        boolean success = mqConsumerConnectVO.rocketMQConsumerParam.getListener().process(mqMessage);
                        if (success) {
                            handles.add(message.getReceiptHandle());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                try {
                    if (handles != null && !handles.isEmpty()) {
                        // All collected handles go in a single ack call, made after the whole
                        // batch has been processed.
                        mqConsumerConnectVO.getConsumer().ackMessage(handles);
                    }
                } catch (Throwable e) {
                    // AckMessageException reports an error code and message per failed handle; any
                    // other failure only prints a stack trace.
                    if (e instanceof AckMessageException) {
                        AckMessageException errors = (AckMessageException) e;
                        log.error("Ack message fail, requestId is:" + errors.getRequestId() + ", fail handles:");
                        if (errors.getErrorMessages() != null) {
                            for (String errorHandle : errors.getErrorMessages().keySet()) {
                                log.error("Handle:" + errorHandle + ", ErrorCode:" + errors.getErrorMessages().get(errorHandle).getErrorCode()
                                        + ", ErrorMsg:" + errors.getErrorMessages().get(errorHandle).getErrorMessage());
                            }
                        }
                    } else {
                        e.printStackTrace();
                    }
                }
            } else {
                log.debug(Thread.currentThread().getName() + ": no new message, continue!");
            }
        } while (run);
        log.info("http consumer[{}] is stoped!", mqConsumerConnectVO);
    }

    /**
     * 停止http消费实例
     */
    @Override
    public void stop() {
        // Does not interrupt the loops: each one finishes its current poll, processing, ack and
        // any 2 second sleep before it checks the flag.
        this.run = false;
    }


    /**
     * Copies the HTTP message's metadata into the VO, including sharding key, body MD5, next
     * consume time and request id, and decodes the body bytes with the listener's type.
     */
    public static <T> MQMessageVO<T> fromRocketHttpMessage(Type type, Message message) {
        MQMessageVO mqMessageVO = new MQMessageVO();
        if (message.getProperties() != null) {
            mqMessageVO.putAll(message.getProperties());
        }
        mqMessageVO.setMessageMD5(message.getMessageBodyMD5());
        mqMessageVO.putAll(message.getProperties());
        mqMessageVO.setShardKey(message.getShardingKey());
        mqMessageVO.setTag(message.getMessageTag());
        mqMessageVO.setConsumedTimes(message.getConsumedTimes());
        mqMessageVO.setPublishTime(message.getPublishTime());
        mqMessageVO.setNextConsumeTime(message.getNextConsumeTime());
        mqMessageVO.setFirstConsumeTime(message.getFirstConsumeTime());
        mqMessageVO.setMessageId(message.getMessageId());
        mqMessageVO.setRequestId(message.getRequestId());
        byte[] bytes = message.getMessageBodyBytes();
        T body = (T) ObjectUtils.byteArrayToObject(type, bytes);
        mqMessageVO.setObj(body);
        return mqMessageVO;
    }
}
