package net.raltatia.shield.mybatis.base;

import java.io.Serializable;

/**
 * 所有实体统一实现 Serializable 接口协议
 */
public abstract class Entity implements Serializable {

}
