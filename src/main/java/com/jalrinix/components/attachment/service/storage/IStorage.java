/*
 * Backend contract for attachment bytes: one method writes an upload stream for a command's
 * attachment, the other copies the stored bytes into a caller's stream.
 */
package com.jalrinix.components.attachment.service.storage;

import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import java.io.InputStream;
import java.io.OutputStream;

public interface IStorage {
	/** 保存附件内容 */
	public void setAttachmentContent(AttachmentCommond attachmentCommond,InputStream attachStream);
	/** 取得附件内容 */
	public void getAttachmentContent(AttachmentCommond attachmentCommond,OutputStream outputStream);
	
}
