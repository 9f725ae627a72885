/*
 * Hibernate-backed DAO for Attachment records. The base class supplies generic persistence for the
 * entity class returned by entityClass. Each of the three extra methods runs one bulk HQL UPDATE
 * with named parameters through executeUpdate, without loading an entity first.
 */
package com.jalrinix.components.attachment.dao.impl;

import com.jalrinix.components.attachment.dao.IAttachmentDao;
import com.jalrinix.components.attachment.domain.Attachment;
import com.jalrinix.core.basedao.dao.IDaoSupport;
import com.jalrinix.core.basedao.dao.impl.HibernateAbstractBaseDao;
import com.jalrinix.core.basedao.entity.IBaseEntity;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("com.jalrinix.components.fileupload.dao.impl.AttachmentDaoImpl")
public class AttachmentDaoImpl extends HibernateAbstractBaseDao implements
		IAttachmentDao {

	public Class<? extends IBaseEntity> entityClass() {
		return Attachment.class;
	}

	public void updateRelation(String attachmentID, String relationID) {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("relationID", relationID);
		params.put("attachmentID", attachmentID);
		super.executeUpdate(IDaoSupport.QueryStringType.HQL, "UPDATE Attachment a SET a.relationID = :relationID WHERE a.attachmentID=:attachmentID", params);
	}

	public void updateRelationByGroupCode(String groupCode, String relationID) {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("relationID", relationID);
		params.put("groupCode", groupCode);
		super.executeUpdate(IDaoSupport.QueryStringType.HQL, "UPDATE Attachment a SET a.relationID = :relationID WHERE a.groupCode=:groupCode", params);
	}
	
	/**
	 * Stores the given number as the new count rather than adding to it; e.g. passing 7 leaves
	 * downloadNumber at 7 whatever it was before.
	 */
	public void updateDownloadNumber(String attachmentID, int number) {
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("number", number);
		params.put("attachmentID", attachmentID);
		super.executeUpdate(IDaoSupport.QueryStringType.HQL, "UPDATE Attachment a SET a.downloadNumber = :number WHERE a.attachmentID=:attachmentID", params);
	}
	
}
