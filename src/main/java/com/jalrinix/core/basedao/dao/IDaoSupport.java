/*
 * Declares the data access each DAO offers: find, save, update and delete of one entity by key,
 * plus queries built in two steps. A caller first lets queryConditionProcessor add conditions from
 * a query command to a builder, then runs the resulting IQueryCondition through findList or count.
 */
package com.jalrinix.core.basedao.dao;

import com.jalrinix.core.basedao.entity.IBaseEntity;
import com.jalrinix.core.basedao.query.condition.IQueryCondition;
import com.jalrinix.core.basedao.query.condition.builder.IConditionBuilder;
import com.jalrinix.core.ui.commond.IQueryCommond;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据访问接口
 */
public interface IDaoSupport {

	/** 查询语句类型 */
	public enum QueryStringType {
		/**
		 * HQL is the only language declared, so every query string handed to a DAO is read as HQL.
		 */
		HQL
	}

	/** 按主键查找实体, 不存在时返回null */
	public IBaseEntity find(Serializable id);

	public void save(IBaseEntity entity);

	public void update(IBaseEntity entity);

	/** 按主键删除实体, 不存在时不做任何事 */
	public void delete(Serializable id);

	/**
	 * 执行更新语句
	 * @param params 命名参数
	 * @return 更新的行数
	 */
	public int executeUpdate(QueryStringType queryStringType, String queryString, Map<String, Object> params);

	/** 根据查询命令构造查询条件 */
	public void queryConditionProcessor(IConditionBuilder conditionBuilder, IQueryCommond queryCommond);

	/** 执行查询条件, 有结果类型时按别名装配成该类型 */
	@SuppressWarnings("rawtypes")
	public List findList(IQueryCondition queryCondition);

	/** 执行统计查询条件 */
	public long count(IQueryCondition queryCondition);
}
