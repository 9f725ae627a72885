package com.jalrinix.components.attachment.dao;

import com.jalrinix.core.basedao.dao.IDaoSupport;

/**
 * Bulk HQL updates on Attachment rows; none of them report or check how many rows matched.
 */
public interface IAttachmentDao extends IDaoSupport {
	/**
	 * 更新附件的关联ID
	 * @param attachmentID 附件ID
	 * @param relationID 关联ID (原业务实体的主键)
	 */
	public void updateRelation(String attachmentID, String relationID);
	/**
	 * 用关联实体的关联ID来批量更改附件
	 * @param groupCode 关联实体组代码
	 * @param relationID 关联ID (原业务实体的的主键)
	 */
	public void updateRelationByGroupCode(String groupCode, String relationID);
	
	/**
	 * 更新下载次数
	 * @param attachmentID 附件ID
	 * @param number 下载次数
	 */
	public void updateDownloadNumber(String attachmentID, int number);
}
