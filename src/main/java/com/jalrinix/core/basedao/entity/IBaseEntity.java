package com.jalrinix.core.basedao.entity;

/**
 * 实体类的标记接口
 */
public interface IBaseEntity {
}
