/*
 * Holds a finished query. The string is fixed at construction, and the builder adds parameters and
 * the result type afterwards. getParameters returns the map held here, so a change to it reaches
 * the query the DAO runs.
 */
package com.jalrinix.core.basedao.query.condition.impl;

import com.jalrinix.core.basedao.query.condition.IPagingQueryCondition;

import java.util.HashMap;
import java.util.Map;

public class BaseQueryCondition implements IPagingQueryCondition {

	private String queryString;

	private Map<String, Object> parameters = new HashMap<String, Object>();

	private Class<?> resultClass;

	public BaseQueryCondition(String queryString) {
		this.queryString = queryString;
	}

	public void addParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public String getQueryString() {
		return queryString;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}

	public Class<?> getResultClass() {
		return resultClass;
	}

	public void setResultClass(Class<?> resultClass) {
		this.resultClass = resultClass;
	}
}
