/*
 * Each constant carries the operator text the builder writes between a field and its parameter.
 */
package com.jalrinix.core.basedao.query.condition.builder;

/**
 * 比较方式
 */
public enum CompareType {
	EQUAL("=");

	private final String operator;

	private CompareType(String operator) {
		this.operator = operator;
	}

	public String getOperator() {
		return operator;
	}
}
