package net.raltatia.shield.mybatis.base;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 基于mybatis基类的Mapper接口
 */
public interface BaseMapper<E, ID extends Serializable> {
    /**
     * 插入对象
     *
     * @param entity
     *            to save
     * @return affected row count
     */
    int insert(E entity);

    /**
     * 批量插入
     * 
     * @param entities
     *            to save
     * @return affected row count
     */
    int batchInsert(Collection<E> entities);

    /**
     * 按Id删除数据
     *
     * @param id
     *            to delete
     * @return affected row count
     */
    int delete(ID id);

    /**
     * 按ID集合删除数据
     * @param ids
     *            to delete
     * @return affected row count
     */
    int batchDelete(Collection<ID> ids);

    /**
     * 更新
     *
     * @param entity
     *            to update
     * @return affected row count
     */
    int update(E entity);

    /**
     * 按ID查询对象
     *
     * @param id
     *            to find
     * @return the found object
     */
    E get(ID id);

    /**
     *
     * <pre>
     * 根据条件查询
     *
     * &#64;param record
     * </pre>
     *
     * @return List<E>
     */
    List<E> find(E record);

    /**
     * <pre>
     * 按ID列表查询
     *
     * &#64;param ids
     * </pre>
     *
     * @return List<E>
     */
    List<E> findByIds(Collection<ID> ids);

    /**
     *
     * <pre>
     * 查询符合条件的数据集合
     *
     * &#64;param record
     * </pre>
     *
     * @return Set<E>
     */
    Set<E> findToSet(E record);

    /**
     * <pre>
     * 按ID列表查询
     *
     * &#64;param ids
     * </pre>
     *
     * @return Set<E>
     */
    Set<E> findToSetByIds(Collection<ID> ids);

    /**
     *
     * <pre>
     * 分页获取数据
     *
     * &#64;param start
     * &#64;param limit
     * </pre>
     *
     * @return List<E>
     */
    List<E> findAll(@Param("start") Integer start, @Param("limit") Integer limit);

    /***
     * 按条件统计数量
     * @param record
     *            conditions
     * @return matching row count
     */
    int count(E record);
}
