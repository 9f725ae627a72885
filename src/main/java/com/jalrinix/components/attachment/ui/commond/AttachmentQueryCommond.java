/*
 * Holds attachment search filters for an attachment ID and a group code, on top of the paging and
 * query state inherited from DefaultQueryCommond.
 */
package com.jalrinix.components.attachment.ui.commond;

import com.jalrinix.core.ui.commond.IQueryCommond;
import com.jalrinix.core.ui.commond.impl.DefaultQueryCommond;

/**
* 附件查询
*/
 @SuppressWarnings("serial")
public class AttachmentQueryCommond extends DefaultQueryCommond implements IQueryCommond  {

	/**
	 * A null value here presumably means "no filter"; how it is applied rests with the query code
	 * that reads it.
	 */
	private String searchAttachmentID;
	
	private String searchGroupCode;

	public String getSearchAttachmentID() {
		return searchAttachmentID;
	}

	public void setSearchAttachmentID(String searchAttachmentID) {
		this.searchAttachmentID = searchAttachmentID;
	}

	public String getSearchGroupCode() {
		return searchGroupCode;
	}

	public void setSearchGroupCode(String searchGroupCode) {
		this.searchGroupCode = searchGroupCode;
	}
}
