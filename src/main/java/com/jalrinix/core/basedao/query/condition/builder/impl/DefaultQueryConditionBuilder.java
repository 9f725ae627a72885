/*
 * Assembles one query string from text pieces: the base query, then a WHERE clause joined by the
 * given logic word, then an ORDER BY list, with each value bound under a generated parameter name.
 * Conditions and sorts accumulate, so each one added appears in every later result.
 */
package com.jalrinix.core.basedao.query.condition.builder.impl;

import com.jalrinix.core.basedao.query.condition.IQueryCondition;
import com.jalrinix.core.basedao.query.condition.builder.CompareType;
import com.jalrinix.core.basedao.query.condition.builder.IConditionBuilder;
import com.jalrinix.core.basedao.query.condition.builder.LogicType;
import com.jalrinix.core.basedao.query.condition.builder.OrderType;
import com.jalrinix.core.basedao.query.condition.impl.BaseQueryCondition;

import java.util.HashMap;
import java.util.Map;

/**
 * 将基础查询语句, 条件和排序拼成一个查询条件
 */
public class DefaultQueryConditionBuilder implements IConditionBuilder {

	private Class<?> resultObject;

	private String baseQueryString;

	private StringBuilder conditions = new StringBuilder();

	private StringBuilder sorts = new StringBuilder();

	private Map<String, Object> parameters = new HashMap<String, Object>();

	public void setResultObject(Class<?> resultObject) {
		this.resultObject = resultObject;
	}

	public void setBaseQueryString(String baseQueryString) {
		this.baseQueryString = baseQueryString;
	}

	public void addCondition(String field, CompareType compareType, Object value, LogicType logicType, boolean required) {
		if (!required && (value == null || "".equals(value)))
			return;
		// Names follow the count of values already bound, so the first condition gets :param0 and
		// the next :param1; a skipped optional condition uses no number.
		String name = "param" + parameters.size();
		conditions.append(conditions.length() == 0 ? " WHERE " : " " + logicType + " ");
		conditions.append(field + " " + compareType.getOperator() + " :" + name);
		parameters.put(name, value);
	}

	public void addSort(String field, OrderType orderType) {
		// For example, sorting on a then b, both ASC, gives " ORDER BY a ASC, b ASC".
		sorts.append(sorts.length() == 0 ? " ORDER BY " : ", ").append(field + " " + orderType);
	}

	public IQueryCondition buliderQueryCondition() {
		// Base "from Attachment t" with required conditions on t.groupCode and t.uploadUser gives
		// "from Attachment t WHERE t.groupCode = :param0 AND t.uploadUser = :param1", so the base
		// string must not carry a WHERE of its own.
		BaseQueryCondition result = new BaseQueryCondition(baseQueryString + conditions + sorts);
		result.setResultClass(resultObject);
		parameters.forEach(result::addParameter);
		return result;
	}
}
