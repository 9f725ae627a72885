/*
 * Implements the CRUD service over the DAO a subclass supplies. Commands become entities through
 * toEntity before save or update, and a found entity becomes a command through toCommond.
 */
package com.jalrinix.core.service.impl;

import com.jalrinix.core.basedao.dao.IDaoSupport;
import com.jalrinix.core.basedao.entity.IBaseEntity;
import com.jalrinix.core.service.IBaseService;
import com.jalrinix.core.ui.commond.ICommond;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

/**
 * 业务层基类, 每个方法在一个事务中执行
 */
@Transactional
public abstract class AbstractBaseService implements IBaseService {

	/** 数据访问对象 */
	public abstract IDaoSupport getDaoSupport();

	/** 实体转换为页面命令对象 */
	public abstract <C extends ICommond> C toCommond(IBaseEntity entity);

	public ICommond find(Serializable id) {
		IBaseEntity entity = getDaoSupport().find(id);
		return entity == null ? null : toCommond(entity);
	}

	public void save(ICommond commond) {
		getDaoSupport().save(commond.toEntity());
	}

	public void update(ICommond commond) {
		getDaoSupport().update(commond.toEntity());
	}

	public void delete(String[] ids) {
		// All keys are deleted within this call's one transaction; the DAO skips an unknown key,
		// and an empty array does nothing.
		for (String id : ids)
			getDaoSupport().delete(id);
	}
}
