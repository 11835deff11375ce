package net.raltatia.shield.mq.rocketmq.enums;

public enum RocketMqType {
    //tcp连接阿里云
    TCP,
    //http接入阿里云
    HTTP,
    //开源rocketmqc
    Community
}
