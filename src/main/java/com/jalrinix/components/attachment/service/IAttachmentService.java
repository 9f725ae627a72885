package com.jalrinix.components.attachment.service;

import com.jalrinix.api.IUser;
import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;
import com.jalrinix.core.service.IBaseService;

/**
 * <dl>
 * <dt>
 * AttachmentService</dt>
 * <dd>Description: 附件业务层
 * </dd>
 * </dl>
 */
public interface IAttachmentService extends IBaseService {

	/** 设置存储器 */
	public void setStorage(IStorage storage);

	/** 取得存储器 */
	public IStorage getStorage();

	/**
	 * 判断附件信息编辑
	 * 
	 * @param uploadUser
	 */
	public boolean canModify(AttachmentCommond attachmentCommond,
			IUser uploadUser);

	/** 设置附件上传配置 */
	public void setUploadConfig(UploadConfig uploadConfig);

	/** 取得附件上传配置 */
	public UploadConfig getUploadConfig();

	/** 取得附件上传配置 */
	public UploadConfig getUploadConfig(String servicePath);
	
	/**
	 * 根据业务ID更新附件的关联ID
	 * @param attachmentID 附件ID
	 * @param relationID   关联ID (原业务实体的主键)
	 */
	public void updateRelation(String attachmentID, String relationID);
	
	/**
	 * 根据业务关联群组更新附件的关联ID
	 * @param groupCode
	 * @param relationID
	 */
	public void updateRelationByGroupCode(String groupCode, String relationID);
	
	/**
	 * 更新下载次数
	 * @param attachmentID 附件ID
	 * @param number 下载次数
	 */
	public void updateDownloadNumber(String attachmentID, int number);
	
}
