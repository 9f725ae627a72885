/*
 * The constant's name is appended as it stands after a sort field, as ASC.
 */
package com.jalrinix.core.basedao.query.condition.builder;

/**
 * 排序方式
 */
public enum OrderType {
	ASC
}
