/*
 * Tree node contract filled by the DAO and formatted by the adapters. The node type holds
 * NODE_TYPE_BRANCH, NODE_TYPE_LEAF, or null while still unknown.
 */
package com.jalrinix.components.tree.domain;

public interface ITreeNode {

    /**
     * 分支节点
     */
    public static final int NODE_TYPE_BRANCH = 1;

    /**
     * 叶子结点
     */
    public static final int NODE_TYPE_LEAF = 2;


	public String getNodeID();

	public void setNodeID(String nodeID);

	public String getText();

	public void setText(String text);

	public String getParentNodeID();

	public void setParentNodeID(String parentNodeID);

    
    /**
     * 树结点类型
     * @return
     */
    public Integer getNodeType();
    
    public void  setNodeType(Integer nodeType);
}
