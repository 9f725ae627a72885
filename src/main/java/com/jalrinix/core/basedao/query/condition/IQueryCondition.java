/*
 * Bundles what a DAO needs to run one query: the statement, its named parameter values and an
 * optional result type.
 */
package com.jalrinix.core.basedao.query.condition;

import java.util.Map;

/**
 * 查询条件: 查询语句, 命名参数和结果类型
 */
public interface IQueryCondition {

	public void addParameter(String name, Object value);

	public String getQueryString();

	public Map<String, Object> getParameters();

	/** 按别名装配的结果类型, 为null时返回查询的原始结果 */
	public Class<?> getResultClass();
}
