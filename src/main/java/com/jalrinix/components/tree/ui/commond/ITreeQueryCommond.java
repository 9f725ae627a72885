/*
 * Adds only the id accessors to a query command, so a tree query can go wherever an IQueryCommond
 * is accepted.
 */
package com.jalrinix.components.tree.ui.commond;

import com.jalrinix.core.ui.commond.IQueryCommond;

/**
 * 树查询命令: id 为要展开的结点
 */
public interface ITreeQueryCommond extends IQueryCommond {

	public String getId();

	public void setId(String id);
}
