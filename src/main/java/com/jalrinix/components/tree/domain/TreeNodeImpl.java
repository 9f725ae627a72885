/*
 * Carries one tree node as four bean properties that a query fills by alias, for example select
 * x.id as nodeID, so each setter must match an alias in the select.
 */
package com.jalrinix.components.tree.domain;

/**
 * 树结点, 由查询结果按别名(nodeID, text, parentNodeID, nodeType)装配
 */
public class TreeNodeImpl implements ITreeNode {

	private String nodeID;

	private String text;

	private String parentNodeID;

	private Integer nodeType;

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getParentNodeID() {
		return parentNodeID;
	}

	public void setParentNodeID(String parentNodeID) {
		this.parentNodeID = parentNodeID;
	}

	public Integer getNodeType() {
		return nodeType;
	}

	public void setNodeType(Integer nodeType) {
		this.nodeType = nodeType;
	}
}
