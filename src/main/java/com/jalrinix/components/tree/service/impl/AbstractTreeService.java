/*
 * Template service that answers a tree request in a fixed order. It picks the parent node id, lets
 * the DAO build the query, runs it, and hands the resulting nodes to a front-end adapter.
 * Subclasses supply the DAO, the adapter and the rule for choosing the id. The DAO's
 * queryConditionProcessor reads the id set on the command, so that id must be set before the
 * condition is built.
 */
package com.jalrinix.components.tree.service.impl;

import com.jalrinix.components.tree.dao.ITreeDao;
import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.components.tree.service.ITreeService;
import com.jalrinix.components.tree.service.impl.adapter.ITreeAdapter;
import com.jalrinix.components.tree.ui.commond.ITreeNodeCommond;
import com.jalrinix.components.tree.ui.commond.ITreeQueryCommond;
import com.jalrinix.core.basedao.entity.IBaseEntity;
import com.jalrinix.core.basedao.query.condition.IPagingQueryCondition;
import com.jalrinix.core.basedao.query.condition.builder.IConditionBuilder;
import com.jalrinix.core.basedao.query.condition.builder.impl.DefaultQueryConditionBuilder;
import com.jalrinix.core.service.IBaseService;
import com.jalrinix.core.service.impl.AbstractBaseService;
import com.jalrinix.core.ui.commond.ICommond;

import java.util.List;

public abstract class AbstractTreeService extends AbstractBaseService implements ITreeService, IBaseService {

	
    @Override
    public abstract ITreeDao getDaoSupport();

    /**
     * <p>适配器</p>
     *
     * @return
     */
    public abstract ITreeAdapter getAdapter();

    /**
     * <p>树的根节点</p>
     *
     * @param treeQueryCommond
     * @return  返回树根节点
     */
    protected abstract String treeNodeID(ITreeQueryCommond treeQueryCommond);

 

    @Override
    public List<ITreeNodeCommond> findTreeNodeList(ITreeQueryCommond treeQueryCommond) {
        // Replaces any id the caller put on the command with the subclass's choice, which then
        // becomes the parent filter of the query.
        treeQueryCommond.setId(treeNodeID(treeQueryCommond));
        IConditionBuilder conditionBuilder = new DefaultQueryConditionBuilder();
        getDaoSupport().queryConditionProcessor(conditionBuilder, treeQueryCommond);
        // Requires the default builder to return a paging condition; any other result throws
        // ClassCastException.
        IPagingQueryCondition queryCondition = (IPagingQueryCondition) conditionBuilder.buliderQueryCondition();
        //查询结点
        List<ITreeNode> treeNodeList = getDaoSupport().findTreeNodeList(queryCondition);
        //装配成符合前端JSON规范的节点
        return this.adapteTreeNodeList(treeNodeList);
    }



    /**
     * <p>装配树节点</p>
     *
     * @param treeNodeList
     * @return
     */
    @SuppressWarnings("unchecked")
    private List<ITreeNodeCommond> adapteTreeNodeList(List<ITreeNode> treeNodeList) {
        // The adapter chosen by the subclass alone decides the shape of each front-end node.
        return getAdapter().adapte(treeNodeList);
    }

	@SuppressWarnings("hiding")
	@Override
	public <C extends ICommond> C toCommond(IBaseEntity entity) {
		return null;
	}
}
