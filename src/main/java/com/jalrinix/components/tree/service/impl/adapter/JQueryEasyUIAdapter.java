/*
 * Wraps each node, reading through to it rather than copying it, so that it serialises as the id,
 * text and state an EasyUI tree reads.
 */
package com.jalrinix.components.tree.service.impl.adapter;

import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.components.tree.ui.commond.ITreeNodeCommond;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * jQuery EasyUI 树结点: id, text, state (分支为closed, 叶子为open)
 */
@Component("com.jalrinix.components.tree.service.impl.adapter.JQueryEasyUIAdapter")
public class JQueryEasyUIAdapter implements ITreeAdapter {

	public List<ITreeNodeCommond> adapte(List<ITreeNode> treeNodeList) {
		return treeNodeList.stream().map(EasyUITreeNodeCommond::new).collect(Collectors.toList());
	}

	public static class EasyUITreeNodeCommond implements ITreeNodeCommond {

		private final ITreeNode treeNode;

		public EasyUITreeNodeCommond(ITreeNode treeNode) {
			this.treeNode = treeNode;
		}

		public String getId() {
			return treeNode.getNodeID();
		}

		public String getText() {
			return treeNode.getText();
		}

		public String getState() {
			// Only the branch type maps to closed, which EasyUI shows as expandable; every other
			// type is reported as an already open node.
			return treeNode.getNodeType() == ITreeNode.NODE_TYPE_BRANCH ? "closed" : "open";
		}
	}
}
