/*
 * Wraps each ITreeNode in a view object whose getters expose id, text and a leaf flag, so the list
 * serialises in the shape an ExtJS tree reads. The wrapper reads through to the node on every call
 * instead of copying its values.
 */
package com.jalrinix.components.tree.service.impl.adapter;

import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.components.tree.ui.commond.ITreeNodeCommond;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * ExtJS 树结点: id, text, leaf
 */
@Component("com.jalrinix.components.tree.service.impl.adapter.ExtJSAdapter")
public class ExtJSAdapter implements ITreeAdapter {

	public List<ITreeNodeCommond> adapte(List<ITreeNode> treeNodeList) {
		return treeNodeList.stream().map(ExtJSTreeNodeCommond::new).collect(Collectors.toList());
	}

	public static class ExtJSTreeNodeCommond implements ITreeNodeCommond {

		private final ITreeNode treeNode;

		public ExtJSTreeNodeCommond(ITreeNode treeNode) {
			this.treeNode = treeNode;
		}

		public String getId() {
			return treeNode.getNodeID();
		}

		public String getText() {
			return treeNode.getText();
		}

		public boolean isLeaf() {
			// Any node type other than the branch constant counts as a leaf, so a node is drawn as
			// expandable only when its type equals NODE_TYPE_BRANCH.
			return treeNode.getNodeType() != ITreeNode.NODE_TYPE_BRANCH;
		}
	}
}
