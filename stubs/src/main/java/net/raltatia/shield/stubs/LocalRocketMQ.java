/*
 * Stand-in for the RocketMQ servers that shield-mq's Community and TCP transports talk to: a real
 * Apache RocketMQ 4.9.7 name server and broker, both started inside this JVM on 127.0.0.1. The
 * Apache client reaches it at getNamesrvAddr(); the Aliyun ONS (TCP) client reaches it with
 * NAMESRV_ADDR set to the same address and any AccessKey/SecretKey (the broker has no ACL).
 */
package net.raltatia.shield.stubs;

import java.io.File;
import java.nio.file.Files;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.TopicConfig;
import org.apache.rocketmq.common.constant.PermName;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.netty.TlsSystemConfig;
import org.apache.rocketmq.remoting.common.TlsMode;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.store.config.MessageStoreConfig;

public class LocalRocketMQ {

    private final int namesrvPort;
    private final NamesrvController namesrv;
    private final BrokerController broker;

    /**
     * Starts both servers. The broker also binds brokerPort - 2 (its fast channel) and
     * brokerPort + 1 (HA); name server settings and the message store go under dir.
     */
    public LocalRocketMQ(int namesrvPort, int brokerPort, File dir) throws Exception {
        // without the version the broker registers as version 0 and its topics get no route
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        TlsSystemConfig.tlsMode = TlsMode.DISABLED;
        this.namesrvPort = namesrvPort;

        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setKvConfigPath(new File(dir, "kvConfig.json").getPath());
        namesrvConfig.setConfigStorePath(new File(dir, "namesrv.properties").getPath());
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(namesrvPort);
        namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
        namesrv.initialize();
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setBrokerName("shield-broker");
        brokerConfig.setBrokerClusterName("shield-cluster");
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setBrokerIP2("127.0.0.1");
        brokerConfig.setNamesrvAddr(getNamesrvAddr());
        brokerConfig.setAutoCreateTopicEnable(true);
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(brokerPort);
        MessageStoreConfig store = new MessageStoreConfig();
        store.setStorePathRootDir(new File(dir, "store").getPath());
        store.setStorePathCommitLog(new File(dir, "store/commitlog").getPath());
        store.setHaListenPort(brokerPort + 1);
        store.setMappedFileSizeCommitLog(16 * 1024 * 1024);
        store.setMappedFileSizeConsumeQueue(30000 * 20);
        store.setMaxIndexNum(10000);
        store.setMaxHashSlotNum(2000);
        broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), store);
        if (!broker.initialize()) {
            throw new IllegalStateException("broker failed to initialize");
        }
        broker.start();
    }

    public String getNamesrvAddr() {
        return "127.0.0.1:" + namesrvPort;
    }

    /**
     * Creates a topic and registers it at once, so a consumer started before any send finds its
     * route without waiting.
     */
    public void createTopic(String topic) {
        broker.getTopicConfigManager().updateTopicConfig(new TopicConfig(topic, 4, 4, PermName.PERM_READ | PermName.PERM_WRITE));
        broker.registerBrokerAll(false, false, true);
    }

    public void shutdown() {
        broker.shutdown();
        namesrv.shutdown();
    }

    /**
     * Usage: LocalRocketMQ namesrvPort brokerPort [topic ...]; runs until the process ends.
     */
    public static void main(String[] args) throws Exception {
        LocalRocketMQ server = new LocalRocketMQ(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Files.createTempDirectory("shield-rocketmq").toFile());
        for (int i = 2; i < args.length; i++) {
            server.createTopic(args[i]);
        }
        System.out.println("name server at " + server.getNamesrvAddr());
    }
}
