/*
 * Maps one attachment's metadata to a row of BASE_ATTACHMENT through JPA annotations, with
 * Hibernate generating the key. Only attachmentID names its column. The other fields carry no
 * @Column, so JPA maps them by field name, which is why SQL elsewhere can set a column such as
 * modifiabilityScope directly. The class is a plain bean of boxed types and references, so every
 * field reads null until something sets it.
 */
package com.jalrinix.components.attachment.domain;

import com.jalrinix.core.basedao.entity.IBaseEntity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * 附件. 附件内容 CONTENT 列不在此映射, 由存储器用JDBC读写
 */
@Entity
@Table(name = "BASE_ATTACHMENT")
public class Attachment implements IBaseEntity {

	/**
	 * The uuid2 generator fills this key when Hibernate saves the entity, so a new attachment is
	 * saved with a null ID and gets a string UUID. The column is attachment_id, the name the
	 * JDBC-based storages use to find the row's content.
	 */
	@Id
	@GeneratedValue(generator = "uuid2")
	@GenericGenerator(name = "uuid2", strategy = "uuid2")
	@Column(name = "attachment_id")
	private String attachmentID;
	/** 存储文件名 */
	private String fileName;
	/** 文件大小(B) */
	private Long fileSize;
	/** 扩展名 */
	private String fileType;
	private String mimeType;
	/** 关联实体组代码 */
	private String groupCode;
	/** 原文件名 */
	private String primevalFileName;
	/** 上传用户ID */
	private String uploadUser;
	/** 修改范围: 1 无, 2 本人, 3 指定用户, 4 所有 */
	private Integer modifiabilityScope;
	private Date uploadDate;
	/**
	 * Boxed, so a row that was never counted reads null rather than 0; the download tests expect
	 * it to rise by one for each download that is served.
	 */
	private Integer downloadNumber;
	/** 关联ID (业务实体的主键) */
	private String relationID;

	public String getAttachmentID() {
		return attachmentID;
	}
	public void setAttachmentID(String attachmentID) {
		this.attachmentID = attachmentID;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public Long getFileSize() {
		return fileSize;
	}
	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public String getMimeType() {
		return mimeType;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	public String getGroupCode() {
		return groupCode;
	}
	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}
	public String getPrimevalFileName() {
		return primevalFileName;
	}
	public void setPrimevalFileName(String primevalFileName) {
		this.primevalFileName = primevalFileName;
	}
	public String getUploadUser() {
		return uploadUser;
	}
	public void setUploadUser(String uploadUser) {
		this.uploadUser = uploadUser;
	}
	public Integer getModifiabilityScope() {
		return modifiabilityScope;
	}
	public void setModifiabilityScope(Integer modifiabilityScope) {
		this.modifiabilityScope = modifiabilityScope;
	}
	public Date getUploadDate() {
		return uploadDate;
	}
	public void setUploadDate(Date uploadDate) {
		this.uploadDate = uploadDate;
	}
	public Integer getDownloadNumber() {
		return downloadNumber;
	}
	public void setDownloadNumber(Integer downloadNumber) {
		this.downloadNumber = downloadNumber;
	}
	public String getRelationID() {
		return relationID;
	}
	public void setRelationID(String relationID) {
		this.relationID = relationID;
	}
}
