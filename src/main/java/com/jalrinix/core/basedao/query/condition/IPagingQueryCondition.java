package com.jalrinix.core.basedao.query.condition;

/**
 * 分页查询条件
 */
public interface IPagingQueryCondition extends IQueryCondition {
}
