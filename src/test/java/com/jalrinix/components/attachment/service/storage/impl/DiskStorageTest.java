/*
 * Exercises DiskStorage on the local file system: a round trip inside a JUnit temporary folder,
 * refusal of a file name that climbs out of the storage folder, and the default folder used when
 * none is set.
 */
package com.jalrinix.components.attachment.service.storage.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskStorageTest {

	@TempDir
	Path folder;

	@Test
	void writesAndReadsBackUnderItsFolder() {
		DiskStorage storage = new DiskStorage();
		storage.setFileDirectory(folder.toString());
		AttachmentCommond commond = new AttachmentCommond();
		commond.setFileName("stored-name");
		byte[] content = "disk content".getBytes();
		storage.setAttachmentContent(commond, new ByteArrayInputStream(content));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		storage.getAttachmentContent(commond, out);
		assertArrayEquals(content, out.toByteArray());
		// A single entry in the folder shows the write left exactly one file and nothing else.
		assertEquals(1, folder.toFile().list().length);
	}

	@Test
	void refusesANameThatEscapesItsFolder() {
		DiskStorage storage = new DiskStorage();
		storage.setFileDirectory(folder.resolve("att").toString());
		folder.resolve("att").toFile().mkdir();
		AttachmentCommond commond = new AttachmentCommond();
		// With the platform separator this climbs to the sibling folder "att2", whose name still
		// begins with the storage folder's name "att", and the storage must refuse it.
		commond.setFileName(".." + File.separator + "att2" + File.separator + "x");
		RuntimeException e = assertThrows(RuntimeException.class, () -> storage.setAttachmentContent(commond, new ByteArrayInputStream(new byte[1])));
		// The storage wraps the real error, so the path message is on the cause of the
		// RuntimeException.
		assertEquals("File is outside the storage directory: " + commond.getFileName(), e.getCause().getMessage());
	}

	@Test
	void defaultsToTheAttachmentFolderBesideClasses() {
		DiskStorage storage = new DiskStorage();
		AttachmentCommond commond = new AttachmentCommond();
		commond.setFileName("default-location");
		storage.setAttachmentContent(commond, new ByteArrayInputStream(new byte[] { 7 }));
		// With no folder set, the getter reports DiskStorage.LOCATION and the one-byte file is
		// written there, outside the temporary folder.
		assertEquals(DiskStorage.LOCATION, storage.getFileDirectory());
		assertEquals(1, new File(DiskStorage.LOCATION, "default-location").length());
	}
}
