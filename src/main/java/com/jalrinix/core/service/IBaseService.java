/*
 * Declares CRUD in terms of page command objects rather than entities; delete takes a batch of
 * string keys.
 */
package com.jalrinix.core.service;

import com.jalrinix.core.ui.commond.ICommond;

import java.io.Serializable;

/**
 * 业务层基础接口
 */
public interface IBaseService {

	/** 按主键查找, 不存在时返回null */
	public ICommond find(Serializable id);

	public void save(ICommond commond);

	public void update(ICommond commond);

	public void delete(String[] ids);
}
