/*
 * Consumes from a name server through the open-source push client. The constructor subscribes each
 * configured topic once, merging the tag filters of parameters that share a topic, and registers
 * one concurrent listener. That listener routes each delivered message to every parameter whose
 * topic and tag match, decodes it with fromRocketTcpMessage into an MQMessageVO, and asks that
 * parameter's listener to process it. Subscriptions and the listener are set up before start can
 * be called; stop shuts the client down.
 */
package net.raltatia.shield.mq.rocketmq.consumer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import net.raltatia.shield.mq.MQConsumer;
import net.raltatia.shield.mq.MQMessageVO;
import net.raltatia.shield.mq.RunType;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.utils.ObjectUtils;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyContext;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.message.MessageExt;

/**
 * 基于开源客户端实现的rocket消息消费
 */
@Slf4j
public class RocketMQCommunityConsumer implements MQConsumer {

	final RocketMQBorkerParam mqConnectVO;
	private final String                groupId;
	private final DefaultMQPushConsumer consumer;
	private final RocketMQConsumerParam[] mqConsumerParams;

	public RocketMQCommunityConsumer(RocketMQBorkerParam mqConnectVO, String groupId,RocketMQConsumerParam... mqConsumerParams) throws MQClientException {
		this.mqConnectVO = mqConnectVO;
		this.groupId = groupId;
		this.mqConsumerParams = mqConsumerParams;
		this.consumer = new DefaultMQPushConsumer(groupId);
		this.consumer.setNamesrvAddr(mqConnectVO.getEndPoint());
		//一并处理监听同一个topic的情况
		Map<String,String> topicTagMap = new HashMap<String,String>();
		// Merging example: tags a and b on topic T give a||b; a later * turns it into *, and once
		// * is stored, further tags leave it unchanged.
		for (RocketMQConsumerParam mqConsumerParam : mqConsumerParams){
			String topic =  mqConsumerParam.getTopic().getName();
			String tagString =  mqConsumerParam.getTagString();
			if(!topicTagMap.containsKey(topic)){
				topicTagMap.put(topic,tagString);
			}else{
				String tag = topicTagMap.get(mqConsumerParam.getTopic().getName());
				if(!"*".equals(tag)){
					if("*".equals(tagString)){
						topicTagMap.put(topic,"*");
					}else{
						topicTagMap.put(topic,tag+"||"+tagString);
					}
				}
			}
		}
		// Each topic is subscribed exactly once, with its merged expression.
		for (Map.Entry<String,String> entry : topicTagMap.entrySet()) {
			this.consumer.subscribe(entry.getKey(), entry.getValue());
		}
		this.consumer.registerMessageListener(new MessageListenerConcurrently() {
			@Override
			public ConsumeConcurrentlyStatus consumeMessage(List<MessageExt> list, ConsumeConcurrentlyContext consumeConcurrentlyContext) {
				// One false result or one exception anywhere in the batch marks the whole batch
				// for redelivery, including messages that were processed successfully.
				boolean allResult = true;
				for (MessageExt message : list) {
					String topic = message.getTopic();
					String tags = message.getTags();
					// Every parameter is checked, so a message matching two parameters is
					// processed twice, and a message matching none counts as a success.
					for(RocketMQConsumerParam consumerParam : mqConsumerParams) {
						if (consumerParam.getTopic().nameEquals(topic) && consumerParam.containTag(tags)) {
							try {
								MQMessageVO mqMessage = fromRocketTcpMessage(consumerParam.getListener().getMessageType(), message);
								boolean result = consumerParam.getListener().process(mqMessage);
								if (!result) {
									allResult = false;
								}
							} catch (Throwable e) {
								log.error("fromRocketTcpMessage error,MessageType={},topic={},tags={}", consumerParam.getListener().getMessageType(), topic, tags, e);
								allResult = false;
							}
						}
					}
				}
				//处理结果
				return allResult ? ConsumeConcurrentlyStatus.CONSUME_SUCCESS : ConsumeConcurrentlyStatus.RECONSUME_LATER;

			}
		});
	}

	/**
	 * Copies the client message's metadata into the VO and decodes the body with the listener's
	 * message type.
	 */
	public static <T> MQMessageVO<T> fromRocketTcpMessage(Type type, MessageExt message) {
		MQMessageVO mqMessageVO = new MQMessageVO();
		mqMessageVO.setTopic(message.getTopic());
		mqMessageVO.setTag(message.getTags());
		// The reconsume count, born timestamp and store timestamp fill consumedTimes, publishTime
		// and firstConsumeTime respectively.
		mqMessageVO.setConsumedTimes(message.getReconsumeTimes());
		mqMessageVO.setPublishTime(message.getBornTimestamp());
		mqMessageVO.setFirstConsumeTime(message.getStoreTimestamp());
		mqMessageVO.setOffset(message.getCommitLogOffset());
		mqMessageVO.setQueueOffset(message.getQueueOffset());
		if(message.getProperties()!=null) {
			mqMessageVO.putAll(message.getProperties());
		}
		mqMessageVO.setMessageId(message.getMsgId());
		byte[] bytes = message.getBody();
		T body = (T) ObjectUtils.byteArrayToObject(type,bytes);
		mqMessageVO.setObj(body);
		return mqMessageVO;
	}

	/**
	 * 启动消费
	 */
	@Override
	public void start(RunType runType) throws MQClientException {
		// Returns once the client is started whatever runType says; the client's own threads then
		// deliver messages to the listener.
		this.consumer.start();
	}

	/**
	 * 停止消费
	 */
	@Override
	public void stop() {
		this.consumer.shutdown();
	}
}
