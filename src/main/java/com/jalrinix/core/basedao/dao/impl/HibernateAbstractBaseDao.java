/*
 * Implements the DAO contract on Hibernate for the one entity type a subclass names through
 * entityClass(). Every operation uses the Session bound to the current transaction, so the caller
 * must already be inside one, such as a @Transactional service method. The query methods share
 * createQuery, which parses the string and binds its named parameters.
 */
package com.jalrinix.core.basedao.dao.impl;

import com.jalrinix.core.basedao.dao.IDaoSupport;
import com.jalrinix.core.basedao.entity.IBaseEntity;
import com.jalrinix.core.basedao.query.condition.IQueryCondition;
import com.jalrinix.core.basedao.query.condition.builder.IConditionBuilder;
import com.jalrinix.core.ui.commond.IQueryCommond;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.query.Query;
import org.hibernate.transform.Transformers;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Hibernate 数据访问基类, 使用当前事务的Session
 */
public abstract class HibernateAbstractBaseDao implements IDaoSupport {

	@Autowired
	private SessionFactory sessionFactory;

	/** 实体类型 */
	public abstract Class<? extends IBaseEntity> entityClass();

	protected Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	public IBaseEntity find(Serializable id) {
		// Hibernate's get returns null for an unknown key, which is the null that find promises.
		return getSession().get(entityClass(), id);
	}

	public void save(IBaseEntity entity) {
		getSession().save(entity);
	}

	public void update(IBaseEntity entity) {
		getSession().update(entity);
	}

	public void delete(Serializable id) {
		// Loading first turns a missing key into a no-op and gives Session.delete a managed
		// instance.
		IBaseEntity entity = find(id);
		if (entity != null)
			getSession().delete(entity);
	}

	public int executeUpdate(QueryStringType queryStringType, String queryString, Map<String, Object> params) {
		return createQuery(queryString, params).executeUpdate();
	}

	/** 默认不加任何条件 */
	public void queryConditionProcessor(IConditionBuilder conditionBuilder, IQueryCommond queryCommond) {
	}

	@SuppressWarnings({ "rawtypes", "deprecation" })
	public List findList(IQueryCondition queryCondition) {
		Query<?> query = createQuery(queryCondition.getQueryString(), queryCondition.getParameters());
		// aliasToBean creates one result-class instance per row and calls the setter named by each
		// select alias, for example nodeID, text, parentNodeID and nodeType onto TreeNodeImpl.
		// Without a result class, rows come back as Hibernate returns them.
		if (queryCondition.getResultClass() != null)
			query.setResultTransformer(Transformers.aliasToBean(queryCondition.getResultClass()));
		return query.list();
	}

	public long count(IQueryCondition queryCondition) {
		// The query must select exactly one numeric value, such as count(*); casting to Number
		// accepts either a Long or an Integer result.
		return ((Number) createQuery(queryCondition.getQueryString(), queryCondition.getParameters()).uniqueResult()).longValue();
	}

	private Query<?> createQuery(String queryString, Map<String, Object> params) {
		Query<?> query = getSession().createQuery(queryString);
		// params must not be null; a query without parameters needs an empty map.
		params.forEach(query::setParameter);
		return query;
	}
}
