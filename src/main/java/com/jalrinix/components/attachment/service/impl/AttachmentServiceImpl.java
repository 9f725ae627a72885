/*
 * Attachment service that adds permission checks and upload-configuration lookup to the generic
 * base service. Relation and download-count updates are forwarded to the injected Hibernate DAO.
 * getDaoSupport hands that same DAO to the base class, and toCommond turns loaded entities into
 * page command objects. The storage backend, a default upload config and a map of per-path configs
 * are plain properties set from outside.
 */
package com.jalrinix.components.attachment.service.impl;

import com.jalrinix.api.IUser;
import com.jalrinix.components.attachment.dao.IAttachmentDao;
import com.jalrinix.components.attachment.domain.Attachment;
import com.jalrinix.components.attachment.service.IAttachmentService;
import com.jalrinix.components.attachment.service.UploadConfig;
import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;
import com.jalrinix.core.basedao.dao.IDaoSupport;
import com.jalrinix.core.basedao.entity.IBaseEntity;
import com.jalrinix.core.service.impl.AbstractBaseService;
import com.jalrinix.utils.StringUtils;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * <dl>
 * <dt>
 * AttachmentService</dt>
 * <dd>
 * Description:附件业务实现类
 * </dd>
 * </dl>
 * 
 */
public class AttachmentServiceImpl extends AbstractBaseService implements IAttachmentService {
	
	@Autowired
	@Qualifier("com.jalrinix.components.fileupload.dao.impl.AttachmentDaoImpl")
	private IAttachmentDao attachmentDao;

	/** 上传 */
	private UploadConfig uploadConfig;
	/** 上传列表 */
	private Map<String, UploadConfig> uploadConfigMap;

	/** 附件存储器 */
	private IStorage storage;

	public void setStorage(IStorage storage) {
		this.storage = storage;
	}

	public IStorage getStorage() {
		return storage;
	}

	/**
	 * Decides by the command's modifiability scope: 1 denies everyone, 2 allows only the user
	 * whose ID equals the stored upload user, 3 checks the user ID against getModifiabilityUsers,
	 * 4 allows everyone, and any other value denies. A null scope throws NullPointerException on
	 * intValue().
	 */
	public boolean canModify(AttachmentCommond attachmentCommond, IUser uploadUser) {
		/** 修改范围为无 **/
		if (1 == attachmentCommond
				.getModifiabilityScope().intValue()) {
			return false;
		}
		/** 修改范围为本人 **/
		else if (2 == attachmentCommond
				.getModifiabilityScope().intValue()) {
			// Compares the stored uploader ID with the caller's ID; e.g. stored "u1" and user ID
			// "u1" gives true. A null stored uploader throws NullPointerException.
			return attachmentCommond.getUploadUser().equals(uploadUser.getID());
		}
		/** 修改范围为指定用户 **/
		else if (3 == attachmentCommond
				.getModifiabilityScope().intValue())  {
			return StringUtils.isContain(uploadUser.getID(), getModifiabilityUsers(attachmentCommond));
		}
		/** 修改范围为所有 **/
		else if (4 == attachmentCommond
				.getModifiabilityScope().intValue()) {
			return true;
		}
		return false;
	}

	public String[] getModifiabilityUsers(AttachmentCommond attachmentCommond) {
		return new String[] {};
	}

	public void setUploadConfig(UploadConfig uploadConfig) {
		this.uploadConfig = uploadConfig;
	}

	public UploadConfig getUploadConfig() {
		return uploadConfig;
	}

	/**
	 * Null is returned both when no map was set and when the path has no entry; the default
	 * uploadConfig is not used as a fallback.
	 */
	public UploadConfig getUploadConfig(String servicePath) {
		if (uploadConfigMap == null)
			return null;
		return uploadConfigMap.get(servicePath);
	}

	@Override
	public IDaoSupport getDaoSupport() {
		return attachmentDao;
	}

	public void updateRelation(String attachmentID, String relationID) {
		attachmentDao.updateRelation(attachmentID, relationID);
	}

	public void updateRelationByGroupCode(String groupCode, String relationID) {
		attachmentDao.updateRelationByGroupCode(groupCode, relationID);
	}

	public void updateDownloadNumber(String attachmentID, int number) {
		attachmentDao.updateDownloadNumber(attachmentID, number);
	}

	/**
	 * 转换为页面命令对象
	 */
	@Override
	public AttachmentCommond toCommond(IBaseEntity entity) {
		
		// Any entity other than an Attachment fails here with ClassCastException.
		return new AttachmentCommond((Attachment)entity);
	}

	public Map<String, UploadConfig> getUploadConfigMap() {
		return uploadConfigMap;
	}

	public void setUploadConfigMap(Map<String, UploadConfig> uploadConfigMap) {
		this.uploadConfigMap = uploadConfigMap;
	}
	
}
