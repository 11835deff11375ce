/*
 * Drives the producer and consumer wrappers end to end for each RocketMqType. It also covers
 * synchronous HTTP consumption, handler vetoes and null checks, tag merging in the community
 * consumer, tag matching and body encoding. Recorder listeners push each delivered message into
 * blocking queues, and each test waits on those queues with timeouts instead of sleeping. Both
 * servers are static state started once in startServers, so topic and group names are kept
 * distinct per test and per type.
 */
package net.raltatia.shield.mq;

import static org.junit.jupiter.api.Assertions.*;

import com.alibaba.fastjson2.TypeReference;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.raltatia.shield.common.dto.result.ResultDTO;
import net.raltatia.shield.mq.rocketmq.consumer.DefaultMQPushConsumerWrapper;
import net.raltatia.shield.mq.rocketmq.consumer.RocketMQCommunityConsumer;
import net.raltatia.shield.mq.rocketmq.consumer.RocketMQConsumerParam;
import net.raltatia.shield.mq.rocketmq.consumer.RocketMQPushMessageListener;
import net.raltatia.shield.mq.rocketmq.enums.RocketMqType;
import net.raltatia.shield.mq.rocketmq.param.RocketMQBorkerParam;
import net.raltatia.shield.mq.rocketmq.param.RocketMQTopicParam;
import net.raltatia.shield.mq.rocketmq.producer.DefaultMQPushProducerWrapper;
import net.raltatia.shield.mq.rocketmq.producer.MQMessageSendHandler;
import net.raltatia.shield.mq.rocketmq.utils.ObjectUtils;
import net.raltatia.shield.stubs.LocalRocketMQ;
import net.raltatia.shield.stubs.MQHttpServer;

import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

/**
 * Sends and consumes through the wrappers against the stubs/ servers: one RocketMQ name server and
 * broker, and one MQ HTTP stand-in, started once for the whole class on free 127.0.0.1 ports.
 */
class MQWrapperTest {

    static LocalRocketMQ rocketMQ;
    static MQHttpServer http;

    /**
     * A plain public-field body type; its JSON lists amount before id, as the encoding test
     * asserts.
     */
    public static class Order {
        public String id;
        public int amount;
    }

    /**
     * Listener that queues every delivered message; with failFirst it returns false for the first
     * delivery only, so a test can watch that message arrive a second time.
     */
    static class Recorder<T> implements RocketMQPushMessageListener<T> {
        final Type type;
        final boolean failFirst;
        final BlockingQueue<MQMessageVO<T>> received = new LinkedBlockingQueue<>();

        Recorder(Type type, boolean failFirst) {
            this.type = type;
            this.failFirst = failFirst;
        }

        @Override
        public boolean process(MQMessageVO<T> mqMessageVO) {
            received.add(mqMessageVO);
            // received.size() already counts this delivery, so the first call sees 1 and fails,
            // and every later call succeeds.
            return !failFirst || received.size() > 1;
        }

        @Override
        public Type getMessageType() {
            return type;
        }
    }

    /**
     * Probes a port by binding it and releasing it at once; a bind error means the port is taken.
     */
    static boolean free(int port) {
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @BeforeAll
    static void startServers(@TempDir Path dir) throws Exception {
        int namesrvPort;
        int brokerPort;
        // Takes two ephemeral ports and retries until the broker's neighbouring ports at -2 and +1
        // are free and the two ports are at least 3 apart; for example, name server 50000 with
        // broker 50010 passes if 50008 and 50011 are free.
        do {
            try (ServerSocket a = new ServerSocket(0); ServerSocket b = new ServerSocket(0)) {
                namesrvPort = a.getLocalPort();
                brokerPort = b.getLocalPort();
            }
        } while (!free(brokerPort - 2) || !free(brokerPort + 1) || Math.abs(namesrvPort - brokerPort) < 3);
        rocketMQ = new LocalRocketMQ(namesrvPort, brokerPort, dir.toFile());
        // Port 0 lets the HTTP server bind any free port, and its address is read back through
        // getEndpoint.
        http = new MQHttpServer(0, 2000);
    }

    /**
     * HTTP clients connect to the HTTP endpoint and every other type to the name server address;
     * the id and key are fixed values.
     */
    static RocketMQBorkerParam broker(RocketMqType type) {
        return new RocketMQBorkerParam(type == RocketMqType.HTTP ? http.getEndpoint() : rocketMQ.getNamesrvAddr(), "id", "key");
    }

    static Order order(String id, int amount) {
        Order order = new Order();
        order.id = id;
        order.amount = amount;
        return order;
    }

    @ParameterizedTest
    @EnumSource(RocketMqType.class)
    void eachListenerGetsItsOwnMessagesBack(RocketMqType type) throws Exception {
        String name = type.name();
        boolean http = type == RocketMqType.HTTP;
        // the HTTP consumer filters no tags, so there each listener has a topic of its own
        RocketMQTopicParam topicA = new RocketMQTopicParam("TA_" + name, http ? "MQ_INST_1" : null);
        RocketMQTopicParam topicB = http ? new RocketMQTopicParam("TB_" + name, null) : topicA;
        rocketMQ.createTopic(topicA.getName());
        Recorder<Order> a = new Recorder<>(Order.class, true);
        Recorder<String> b = new Recorder<>(String.class, false);
        DefaultMQPushConsumerWrapper consumer = new DefaultMQPushConsumerWrapper(type, RunType.ASYNC, broker(type), "GID_" + name,
                new RocketMQConsumerParam(topicA, "TagA", a), new RocketMQConsumerParam(topicB, "TagB", b));
        consumer.start();
        DefaultMQPushProducerWrapper producerA = new DefaultMQPushProducerWrapper(type, "PID_" + name, broker(type), topicA, null);
        DefaultMQPushProducerWrapper producerB = http ? new DefaultMQPushProducerWrapper(type, "PID_" + name, broker(type), topicB, null) : producerA;

        ResultDTO<MQMessageVO<Order>> sent = producerA.sendMessage("TagA", "shard-1", order("o-1", 3), Map.of("k", "v"));
        assertTrue(sent.isSuccess(), sent::toString);
        // The send result carries back the sent MQMessageVO, which must now hold a message id.
        assertNotNull(sent.getData().getMessageId());
        assertTrue(producerB.sendMessage("TagB", "text").isSuccess());

        MQMessageVO<Order> first = a.received.poll(30, TimeUnit.SECONDS);
        assertEquals("o-1", first.getObj().id);
        assertEquals(3, first.getObj().amount);
        assertEquals("TagA", first.getTag());
        assertEquals("v", first.getProperties().get("k"));
        // The shard key is checked only over HTTP; the other types are not expected to return it.
        if (http) {
            assertEquals("shard-1", first.getShardKey());
        }
        assertEquals("text", b.received.poll(30, TimeUnit.SECONDS).getObj());
        // false from process brings the message back; true does not
        assertEquals("o-1", a.received.poll(40, TimeUnit.SECONDS).getObj().id);
        // One second of silence shows that the string, accepted on its first delivery, is not
        // delivered again.
        assertNull(b.received.poll(1, TimeUnit.SECONDS));

        consumer.stop();
        producerA.close();
        if (http) {
            producerB.close();
        }
    }

    @Test
    void httpSyncStartConsumesEveryTopicUntilStop() throws Exception {
        RocketMQTopicParam topic = new RocketMQTopicParam("T_sync", null);
        RocketMQTopicParam other = new RocketMQTopicParam("T_sync_other", null);
        Recorder<Order> listener = new Recorder<>(Order.class, false);
        Recorder<String> otherListener = new Recorder<>(String.class, false);
        DefaultMQPushConsumerWrapper consumer = new DefaultMQPushConsumerWrapper(RocketMqType.HTTP, RunType.SYNC,
                broker(RocketMqType.HTTP), "GID_sync", new RocketMQConsumerParam(topic, "*", listener),
                new RocketMQConsumerParam(other, "*", otherListener));
        Thread starter = new Thread(() -> {
            try {
                consumer.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        starter.start();
        DefaultMQPushProducerWrapper producer = new DefaultMQPushProducerWrapper(RocketMqType.HTTP, null, broker(RocketMqType.HTTP), topic, null);
        assertTrue(producer.sendMessage("TagS", order("o-4", 4)).isSuccess());
        assertEquals(4, listener.received.poll(30, TimeUnit.SECONDS).getObj().amount);
        DefaultMQPushProducerWrapper otherProducer = new DefaultMQPushProducerWrapper(RocketMqType.HTTP, null, broker(RocketMqType.HTTP), other, null);
        assertTrue(otherProducer.sendMessage("TagS", "second topic").isSuccess());
        assertEquals("second topic", otherListener.received.poll(30, TimeUnit.SECONDS).getObj());
        // The starter thread is still alive after two messages on two topics, so start keeps
        // consuming every topic and does not return after the first.
        assertTrue(starter.isAlive());
        consumer.stop();
        starter.join(15_000);
        assertFalse(starter.isAlive());
        assertNull(listener.received.poll(3, TimeUnit.SECONDS));
        producer.close();
        otherProducer.close();
    }

    @Test
    void handlerVetoesAndNullsAreRefused() throws Exception {
        List<ResultDTO> seen = new ArrayList<>();
        MQMessageSendHandler handler = new MQMessageSendHandler() {
            @Override
            public boolean beforeSend(MQMessageVO message) {
                return !"Veto".equals(message.getTag());
            }

            @Override
            public void afterSend(ResultDTO sendResult, MQMessageVO message) {
                seen.add(sendResult);
            }
        };
        RocketMQTopicParam topic = new RocketMQTopicParam("T_handler", null);
        rocketMQ.createTopic(topic.getName());
        DefaultMQPushProducerWrapper producer = new DefaultMQPushProducerWrapper(RocketMqType.Community, "PID_handler",
                broker(RocketMqType.Community), topic, handler);
        ResultDTO<MQMessageVO<String>> vetoed = producer.sendMessage("Veto", "x");
        assertFalse(vetoed.isSuccess());
        assertEquals(7002, vetoed.getCode());
        assertTrue(seen.isEmpty());
        assertEquals(7003, producer.sendMessage(null, "x").getCode());
        assertEquals(7003, producer.sendMessage("TagA", "shard", null).getCode());
        ResultDTO<MQMessageVO<String>> sent = producer.sendMessage("TagA", "x");
        assertTrue(sent.isSuccess());
        assertEquals("x", sent.getData().getObj());
        // Checking only the first entry still shows that the two 7003 sends never reached
        // afterSend, since their failures would have come first.
        assertEquals(List.of(true), List.of(seen.get(0).isSuccess()));
        producer.close();

        // A null group id together with a null listener must make the constructor throw; the test
        // does not fix which of the two causes it.
        assertThrows(Exception.class, () -> new DefaultMQPushConsumerWrapper(RocketMqType.Community, RunType.ASYNC,
                broker(RocketMqType.Community), null, new RocketMQConsumerParam(topic, "*", null)));
    }

    @Test
    void communityConsumerMergesTheTagsOfOneTopic() throws Exception {
        RocketMQTopicParam one = new RocketMQTopicParam("T_one", null);
        RocketMQTopicParam two = new RocketMQTopicParam("T_two", null);
        RocketMQCommunityConsumer consumer = new RocketMQCommunityConsumer(broker(RocketMqType.Community), "GID_merge",
                new RocketMQConsumerParam(one, "TagA", null), new RocketMQConsumerParam(one, "TagB", null),
                new RocketMQConsumerParam(two, "TagA", null), new RocketMQConsumerParam(two, "*", null),
                new RocketMQConsumerParam(two, "TagC", null));
        Field field = RocketMQCommunityConsumer.class.getDeclaredField("consumer");
        field.setAccessible(true);
        var subscriptions = ((DefaultMQPushConsumer) field.get(consumer)).getDefaultMQPushConsumerImpl().getSubscriptionInner();
        assertEquals("TagA||TagB", subscriptions.get("T_one").getSubString());
        assertEquals("*", subscriptions.get("T_two").getSubString());
    }

    @Test
    @SuppressWarnings("unchecked")
    void tagsMatchAndBodiesRoundTrip() {
        // Spaces around || are trimmed when matching but kept as written in the topic-and-tag
        // string.
        RocketMQConsumerParam param = new RocketMQConsumerParam(new RocketMQTopicParam("T", null), "TagA || TagB", null);
        assertTrue(param.containTag("TagB"));
        assertFalse(param.containTag("TagC"));
        assertFalse(param.containTag(null));
        assertTrue(new RocketMQConsumerParam(null, "*", null).containTag("any"));
        assertEquals("T_TagA || TagB", param.getTopicAndTagString());

        byte[] bytes = ObjectUtils.objectToByteArray(order("o-2", 5));
        // Decoding the Base64 gives the JSON text, with amount before id.
        assertEquals("{\"amount\":5,\"id\":\"o-2\"}", new String(Base64.getDecoder().decode(bytes), StandardCharsets.UTF_8));
        assertEquals("o-2", ((Order) ObjectUtils.byteArrayToObject(Order.class, bytes)).id);
        // The TypeReference keeps the List<Order> element type, so each element comes back as an
        // Order that can be read directly.
        Type listType = new TypeReference<List<Order>>() { }.getType();
        List<Order> orders = (List<Order>) ObjectUtils.byteArrayToObject(listType, ObjectUtils.objectToByteArray(List.of(order("o-3", 1))));
        assertEquals(1, orders.get(0).amount);
    }
}
