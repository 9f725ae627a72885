/*
 * Collects a base query, conditions, sorts and a result type over several calls;
 * buliderQueryCondition then combines them into one IQueryCondition.
 */
package com.jalrinix.core.basedao.query.condition.builder;

import com.jalrinix.core.basedao.query.condition.IQueryCondition;

/**
 * 查询条件构造器
 */
public interface IConditionBuilder {

	/** 设置结果类型, 查询结果按别名装配成该类型 */
	public void setResultObject(Class<?> resultObject);

	public void setBaseQueryString(String baseQueryString);

	/**
	 * 添加条件 "field = :参数"
	 * @param required 为false时, 值为空则不加该条件
	 */
	public void addCondition(String field, CompareType compareType, Object value, LogicType logicType, boolean required);

	public void addSort(String field, OrderType orderType);

	public IQueryCondition buliderQueryCondition();
}
