/*
 * Turns a list of tree nodes into view nodes for one front-end tree widget; ExtJS and jQuery
 * EasyUI each have one.
 */
package com.jalrinix.components.tree.service.impl.adapter;

import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.components.tree.ui.commond.ITreeNodeCommond;

import java.util.List;

/**
 * 将树结点装配成前端树组件的结点
 */
public interface ITreeAdapter {

	public List<ITreeNodeCommond> adapte(List<ITreeNode> treeNodeList);
}
