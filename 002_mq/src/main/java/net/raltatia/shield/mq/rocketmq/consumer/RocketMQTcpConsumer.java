/*
 * Builds one Aliyun ONS push consumer for a group and routes each received message to the listener
 * registered for its topic and tag. The constructor does all the wiring. It maps each topic_tag
 * key to a listener and merges the tags of params that share a topic into one "a||b" expression.
 * It then subscribes once per topic with a callback that looks up the listener, deserializes the
 * body through fromRocketTcpMessage and turns the boolean result into commit or reconsume.
 * Delivery begins only once start is called after construction, and stop shuts the consumer down.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import com.aliyun.openservices.ons.api.Action;
import com.aliyun.openservices.ons.api.ConsumeContext;
import com.aliyun.openservices.ons.api.Consumer;
import com.aliyun.openservices.ons.api.Message;
import com.aliyun.openservices.ons.api.MessageListener;
import com.aliyun.openservices.ons.api.ONSFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.raltatia.shield.mq.MQConsumer;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.RunType;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.utils.ObjectUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: RocketMQTcpConsumer是阿里云上消息服务推送模式消费者实现
 */
public class RocketMQTcpConsumer implements MQConsumer {

    private static final Logger log = LoggerFactory.getLogger(RocketMQTcpConsumer.class);

    final RocketMQBorkerParam mqConnectVO;

    private final String groupId;

    private final Consumer consumer;

    /**
     * Kept as passed in, but the constructor may replace the tag strings of these objects with
     * merged expressions.
     */
    private final RocketMQConsumerParam[] mqConsumerConnectVOS;

    public RocketMQTcpConsumer(RocketMQBorkerParam mqConnectVO, String groupId, RocketMQConsumerParam... mqConsumerConnectVOS) {
        this.mqConnectVO = mqConnectVO;
        this.groupId = groupId;
        this.mqConsumerConnectVOS = mqConsumerConnectVOS;
        Properties properties = new Properties();
        properties.put("GROUP_ID", groupId);
        properties.put("AccessKey", mqConnectVO.getAccessId());
        properties.put("SecretKey", mqConnectVO.getAccessKey());
        properties.put("NAMESRV_ADDR", mqConnectVO.getEndPoint());
        // CLUSTERING spreads messages across the consumers of the same group, so each message is
        // handled by one of them rather than by all.
        properties.put("MessageModel", "CLUSTERING");
        consumer = ONSFactory.createConsumer(properties);

        //topicTagToListenerMap不做修改，用于消息接收后，根据Topic_tag向外输出消息，方便后续用户自定义消息的接受后的处理
        Map<String, RocketMQPushMessageListener> topicTagToListenerMap = new HashMap<>();
        for (RocketMQConsumerParam mqConsumerConnectVO : mqConsumerConnectVOS) {
            // A later param with the same key replaces the earlier listener. The map is filled
            // before the merge loop below rewrites any tag string.
            topicTagToListenerMap.put(mqConsumerConnectVO.getTopicAndTagString(), mqConsumerConnectVO.getListener());
        }

        //我们需要把tag合并，以topic为key
        Map<String, RocketMQConsumerParam> topicToConsumerParamMap = new HashMap<>();
        for (RocketMQConsumerParam mqConsumerConnectVO : mqConsumerConnectVOS) {
            String topicName = mqConsumerConnectVO.getTopic().getName();
            // Example with params A(T,"a"), B(T,"b") and C(T,"c"): A is stored first. B is then
            // set to "a||b" and replaces it, and C is set to "a||b||c" and replaces B, so topic T
            // is subscribed once with "a||b||c". This changes the tag strings of the passed param
            // objects.
            if (topicToConsumerParamMap.get(topicName) == null) {
                topicToConsumerParamMap.put(topicName, mqConsumerConnectVO);
            } else {
                String tagString = topicToConsumerParamMap.get(topicName).getTagString() + "||" + mqConsumerConnectVO.getTagString();
                mqConsumerConnectVO.setTagString(tagString);
                topicToConsumerParamMap.put(topicName, mqConsumerConnectVO);
            }
        }


        List<RocketMQConsumerParam> rocketMQConsumerParamList = new ArrayList<>(topicToConsumerParamMap.values());
        for (RocketMQConsumerParam rocketMQConsumerParam : rocketMQConsumerParamList) {
            //每个topic订阅一次，tags为合并后的字符串
            String topicName = rocketMQConsumerParam.getTopic().getName();
            String tags = rocketMQConsumerParam.getTagString();

            //匿名内部类只认final对象
            consumer.subscribe(topicName, tags, new MessageListener() {
                @SuppressWarnings("unchecked")
                @Override
                public Action consume(Message message, ConsumeContext context) {
                    try {
                        String tag = message.getTag();
                        String topicName = message.getTopic();
                        // The key must match the form getTopicAndTagString produced at
                        // registration, or no listener is found. A null listener makes the next
                        // calls throw, and the catch below turns that into ReconsumeLater.
                        String topicNameAndTag = topicName + "_" + tag;

                        //对象自身的处理实现
                        RocketMQPushMessageListener listener = topicTagToListenerMap.get(topicNameAndTag);

                        MQMessageVO mqMessageVO = fromRocketTcpMessage(listener.getMessageType(), message);

                        boolean canCommit = listener.process(mqMessageVO);
                        // false asks the broker to redeliver the message later instead of
                        // committing it.
                        return canCommit ? Action.CommitMessage : Action.ReconsumeLater;
                    } catch (Throwable e) {
                        // Any error, including a failed body conversion, is logged with the
                        // message id, and the message is left for redelivery.
                        log.error("consume message[{}] fail", message.getMsgID(), e);
                        return Action.ReconsumeLater;
                    }
                }
            });
        }

    }

    @Override
    public void start(RunType runType) {
        log.info("RocketMQTcpConsumer starting...");
        // Messages reach the subscribed callbacks only after this call.
        consumer.start();
        log.info("RocketMQTcpConsumer has started!");
    }

    @Override
    public void stop() {
        log.info("RocketMQTcpConsumer stoping...");
        consumer.shutdown();
        log.info("RocketMQTcpConsumer has stoped!");
    }

    /**
     * Copies broker metadata into a new MQMessageVO: tag, sharding key, user properties, id,
     * reconsume count, born and start-deliver timestamps, and offset. It then converts the raw
     * body bytes into an object of the given type through ObjectUtils.
     */
    public static <T> MQMessageVO<T> fromRocketTcpMessage(Type type, Message message) {

        MQMessageVO mqMessageVO = new MQMessageVO<>();
        mqMessageVO.setTag(message.getTag());
        mqMessageVO.setShardKey(message.getShardingKey());
        // User properties are added only when present, so a message without them yields a VO with
        // no broker properties.
        if (message.getUserProperties() != null) {
            mqMessageVO.putAll((Map) message.getUserProperties());
        }
        mqMessageVO.setMessageId(message.getMsgID());
        mqMessageVO.setConsumedTimes(message.getReconsumeTimes());
        mqMessageVO.setPublishTime(message.getBornTimestamp());
        mqMessageVO.setFirstConsumeTime(message.getStartDeliverTime());
        mqMessageVO.setOffset(message.getOffset());
        mqMessageVO.setMessageId(message.getMsgID());
        byte[] bytes = message.getBody();
        //byte[]需要是base64解码
        Object body = ObjectUtils.byteArrayToObject(type, bytes);

        mqMessageVO.setObj(body);
        return mqMessageVO;
    }
}
