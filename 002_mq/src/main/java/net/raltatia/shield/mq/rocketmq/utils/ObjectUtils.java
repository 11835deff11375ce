/*
 * The two methods are inverses over UTF-8 JSON text wrapped in Base64, and the Type argument lets
 * generic targets such as List<Order> be rebuilt with typed elements.
 */
package net.raltatia.shield.mq.rocketmq.utils;

import com.alibaba.fastjson2.JSON;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 消息体与对象的转换：对象转JSON后做base64编码，读取时反之
 */
public class ObjectUtils {

    public static byte[] objectToByteArray(Object obj) {
        return Base64.getEncoder().encode(JSON.toJSONString(obj).getBytes(StandardCharsets.UTF_8));
    }

    public static Object byteArrayToObject(Type type, byte[] bytes) {
        return JSON.parseObject(new String(Base64.getDecoder().decode(bytes), StandardCharsets.UTF_8), type);
    }
}
