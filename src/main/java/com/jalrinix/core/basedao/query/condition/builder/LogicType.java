/*
 * The constant's name is written as it stands between two conditions, as AND.
 */
package com.jalrinix.core.basedao.query.condition.builder;

/**
 * 条件之间的逻辑关系
 */
public enum LogicType {
	AND
}
