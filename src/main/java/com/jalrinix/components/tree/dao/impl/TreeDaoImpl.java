/*
 * Base Hibernate DAO that loads the direct children of one tree node and marks each one as a
 * branch or a leaf. A subclass supplies the entity class and the id property name, and the parent
 * property name is derived from that id name. queryConditionProcessor fills a condition builder
 * with the query, the parent filter and the sort. findTreeNodeList then runs the built condition
 * and calls hasChildren for each node, which issues a count query when the node's type is still
 * unknown.
 */
package com.jalrinix.components.tree.dao.impl;

import com.jalrinix.components.tree.dao.ITreeDao;
import com.jalrinix.components.tree.domain.ITreeNode;
import com.jalrinix.components.tree.domain.ITreeNodeConverter;
import com.jalrinix.components.tree.domain.TreeNodeImpl;
import com.jalrinix.components.tree.ui.commond.ITreeQueryCommond;
import com.jalrinix.core.basedao.dao.impl.HibernateAbstractBaseDao;
import com.jalrinix.core.basedao.entity.IBaseEntity;
import com.jalrinix.core.basedao.query.condition.IQueryCondition;
import com.jalrinix.core.basedao.query.condition.builder.CompareType;
import com.jalrinix.core.basedao.query.condition.builder.IConditionBuilder;
import com.jalrinix.core.basedao.query.condition.builder.LogicType;
import com.jalrinix.core.basedao.query.condition.builder.OrderType;
import com.jalrinix.core.basedao.query.condition.impl.BaseQueryCondition;
import com.jalrinix.core.ui.commond.IQueryCommond;
import com.jalrinix.utils.StringUtils;

import java.util.List;

public abstract class TreeDaoImpl extends HibernateAbstractBaseDao implements ITreeDao {

    /**
     * <p>生成类型</p>
     * 
     */
    public abstract Class<? extends IBaseEntity> entityClass();

    /**
     * <p>生成类型</p>
     *
     * @return
     */
    public Class<? extends ITreeNode> treeNodeClass() {
        return TreeNodeImpl.class;
    }
    
    
    /**
     * <p>获取树结点属性中的ID名称</p>
     *
     * @return
     */
    protected abstract String nodeIdName();


    /**
     * <p>获取树结点属性中父ID名称</p>
     *
     * @return
     */
    protected String parentIdNodeName() {
        // With nodeIdName "id" and its first character upper-cased, this yields "parentId", so the
        // entity must have a property with that derived name.
        return "parent"+StringUtils.upperCaseFirstChar(nodeIdName());
    }

    /**
     * <p>获取转换器</p>
     *
     * @return
     */
    protected ITreeNodeConverter converter() {
        // Null by default, which makes queryConditionProcessor select whole entities; a non-null
        // converter switches it to a projection onto treeNodeClass().
        return null;
    }

    /**
     * <p>构造查询条件</p>
     *
     * @param conditionBuilder
     * @param queryCommond
     */
    @SuppressWarnings("rawtypes")
	@Override
    public void queryConditionProcessor(IConditionBuilder conditionBuilder, IQueryCommond queryCommond) {
        // Throws ClassCastException if the command passed in is not an ITreeQueryCommond.
        ITreeQueryCommond treeQueryCommond = (ITreeQueryCommond)queryCommond;
        if(converter()!=null){
            conditionBuilder.setResultObject(treeNodeClass());
            // The aliases match the ITreeNode property names nodeID, text, parentNodeID and
            // nodeType.
            String fields = "t."+nodeIdName()+" AS nodeID";
            fields +=  ", t."+converter().text() +" AS text";
            fields +=  ", t."+parentIdNodeName() +" AS parentNodeID";
            // The type column is optional: when the converter gives null or an empty name,
            // nodeType stays null and hasChildren later counts children for every node.
            if(converter().nodeType()!=null && !"".equals(converter().nodeType())){
                fields +=  ", t."+converter().nodeType() +" AS nodeType";
            }
            conditionBuilder.setBaseQueryString("SELECT "+
                                                        fields+
                                                 " FROM "+entityClass().getName()+" t");
        }else
            conditionBuilder.setBaseQueryString("SELECT t FROM "+entityClass().getName()+" t");

        // Only direct children of the id set on the command match, so one call loads exactly one
        // level of the tree.
        conditionBuilder.addCondition("t."+parentIdNodeName(), CompareType.EQUAL, treeQueryCommond.getId(), LogicType.AND, true);

        // Sorts by the property that orderByAsc() names, which is "treePath" unless a subclass
        // overrides it, so the entity needs that property.
        conditionBuilder.addSort("t."+orderByAsc(),OrderType.ASC);
    }

    protected String orderByAsc(){
        return "treePath";
    }
    
    /**
	 * <p>
	 * 获取树结点集合
	 * </p>
	 *
	 * @param queryCondition
	 * @return
	 * @see com.jalrinix.components.tree.dao.ITreeDao#findTreeNodeList(com.jalrinix.core.basedao.query.condition.IQueryCondition)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<ITreeNode> findTreeNodeList(IQueryCondition queryCondition) {
		// The unchecked cast requires the query rows to be ITreeNode instances, either from the
		// projection onto treeNodeClass() or from an entity that implements ITreeNode.
		List<ITreeNode> treeNodes = super.findList(queryCondition);
		for (ITreeNode treeNode : treeNodes) {
			// When nodeType is unset, each node costs one extra COUNT query, so ten children mean
			// ten more queries.
			treeNode.setNodeType(hasChildren(treeNode) ? ITreeNode.NODE_TYPE_BRANCH
					: ITreeNode.NODE_TYPE_LEAF);
		}
		return treeNodes;
	}

	/**
	 * <p>
	 * 判断节点是否有子节点
	 * </p>
	 *
	 * @param treeNode
	 * @return
	 * @see com.jalrinix.components.tree.dao.ITreeDao#hasChildren(com.jalrinix.components.tree.domain.ITreeNode)
	 */
	@Override
	public boolean hasChildren(ITreeNode treeNode) {
		// A null type means the type is unknown, so the database is asked. A non-null type is
		// trusted, and only NODE_TYPE_BRANCH counts as having children; for example, a stored
		// value of 3 yields false.
		if (treeNode.getNodeType() == null) {
			IQueryCondition queryCondition = new BaseQueryCondition("SELECT COUNT(*) FROM "
					+ entityClass().getName() + " t WHERE t." + parentIdNodeName() + "=:parentId");
			queryCondition.addParameter("parentId", treeNode.getNodeID());
			// A count of 1 or more means branch, and 0 means leaf.
			return super.count(queryCondition) > 0 ? true : false;
		} else
			return treeNode.getNodeType() == ITreeNode.NODE_TYPE_BRANCH ? true : false;

	}

}
