/*
 * Holds the endpoint plus the access id and key used to connect to a RocketMQ server; it has no
 * logic beyond Lombok accessors.
 */
package net.raltatia.shield.mq.rocketmq.param;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * rocket服务连接参数
 */
@Data
@AllArgsConstructor
public class RocketMQBorkerParam implements Serializable {

    /**
     * 接入点：开源版和TCP为name server地址，HTTP为http地址
     */
    private String endPoint;

    private String accessId;

    private String accessKey;
}
