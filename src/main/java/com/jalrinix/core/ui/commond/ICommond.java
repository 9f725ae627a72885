package com.jalrinix.core.ui.commond;

import com.jalrinix.core.basedao.entity.IBaseEntity;

/**
 * 页面命令对象
 */
public interface ICommond {
	/** 转换为实体 */
	public IBaseEntity toEntity();
}
