/*
 * Declares the tree data-access contract on top of the generic DAO support: loading one level of
 * tree nodes from a prepared query condition, and testing whether a node has children.
 */
package com.jalrinix.components.tree.dao;

import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.core.basedao.dao.IDaoSupport;
import com.jalrinix.core.basedao.query.condition.IQueryCondition;

import java.util.List;

public interface ITreeDao extends IDaoSupport {

    /**
     * 获取树结点集合
     * @param queryCondition
     * @return
     */
    public List<ITreeNode> findTreeNodeList(IQueryCondition queryCondition);
    
    /**
     * 判断节点是否有子节点
     * @param treeNode
     * @return
     */
    public boolean hasChildren(ITreeNode treeNode);

}
