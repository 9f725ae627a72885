/*
 * Checks AttachmentServiceImpl.canModify case by case against the scope codes, using lambda users
 * that differ only in their ID.
 */
package com.jalrinix.components.attachment.service.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jalrinix.api.IUser;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import org.junit.jupiter.api.Test;

class AttachmentServiceImplTest {

	private final IUser uploader = () -> "uploader";
	private final IUser other = () -> "other";

	private AttachmentCommond attachment(int scope) {
		AttachmentCommond commond = new AttachmentCommond();
		commond.setUploadUser("uploader");
		commond.setModifiabilityScope(scope);
		return commond;
	}

	@Test
	void canModifyFollowsTheScope() {
		AttachmentServiceImpl service = new AttachmentServiceImpl();
		// Scope 1 refuses the uploader, 2 admits only the uploader, 3 refuses even the uploader
		// when no users are listed, 4 admits anyone, and an unknown code such as 5 refuses.
		assertFalse(service.canModify(attachment(1), uploader));
		assertTrue(service.canModify(attachment(2), uploader));
		assertFalse(service.canModify(attachment(2), other));
		assertFalse(service.canModify(attachment(3), uploader));
		assertTrue(service.canModify(attachment(4), other));
		assertFalse(service.canModify(attachment(5), uploader));
	}

	@Test
	void listedUsersComeFromTheOverride() {
		// The subclass replaces the listed users, showing that scope 3 looks only at that list:
		// the listed user passes, and the uploader, not listed, is refused.
		AttachmentServiceImpl service = new AttachmentServiceImpl() {
			@Override
			public String[] getModifiabilityUsers(AttachmentCommond attachmentCommond) {
				return new String[] { "other" };
			}
		};
		assertTrue(service.canModify(attachment(3), other));
		assertFalse(service.canModify(attachment(3), uploader));
	}
}
