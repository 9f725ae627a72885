/*
 * Service entry point that returns the child nodes for a tree query, already shaped into front-end
 * node commands.
 */
package com.jalrinix.components.tree.service;

import com.jalrinix.components.tree.ui.commond.ITreeNodeCommond;
import com.jalrinix.components.tree.ui.commond.ITreeQueryCommond;

import java.util.List;

public interface ITreeService {
	 public List<ITreeNodeCommond> findTreeNodeList(ITreeQueryCommond treeQueryCommond);
}
