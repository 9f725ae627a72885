/*
 * Drives StorageRouter with two mocked storages and checks which one each call reaches. Rules go
 * in through a LinkedHashMap built from name pairs, so they keep the order written. Routing is
 * either by file size, with ranges carrying unit suffixes, or by file type, with comma- or
 * semicolon-separated lists.
 */
package com.jalrinix.components.attachment.service.storage.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StorageRouterTest {

	private final IStorage small = mock(IStorage.class);
	private final IStorage large = mock(IStorage.class);

	private StorageRouter router(String routeBy, String... rules) {
		StorageRouter router = new StorageRouter();
		router.setRouteBy(routeBy);
		router.setStorageMap(Map.of("small", small, "large", large));
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < rules.length; i += 2)
			map.put(rules[i], rules[i + 1]);
		router.setRules(map);
		return router;
	}

	private AttachmentCommond commond(long size, String type) {
		AttachmentCommond commond = new AttachmentCommond();
		commond.setFileSize(size);
		commond.setFileType(type);
		return commond;
	}

	@Test
	void bySizeReadsUnitsAndOpenBounds() {
		// Ranges include both ends and the units are binary: 1024 bytes falls in 0-1KB, 2 × 1024 ×
		// 1024 in 1025BYTE-2MB, and 3 × 1024³ in the open-ended 2GB-*.
		StorageRouter router = router("bysize", "0-1KB", "small", "1025BYTE-2MB", "large", "2GB-*", "small");
		InputStream in = new ByteArrayInputStream(new byte[0]);
		AttachmentCommond kb = commond(1024, "txt");
		router.setAttachmentContent(kb, in);
		verify(small).setAttachmentContent(kb, in);
		AttachmentCommond mb = commond(2 * 1024 * 1024, "txt");
		router.setAttachmentContent(mb, in);
		verify(large).setAttachmentContent(mb, in);
		// The 3L forces long arithmetic; 3 × 1024³ is 3221225472, beyond the range of int.
		AttachmentCommond gb = commond(3L * 1024 * 1024 * 1024, "txt");
		router.getAttachmentContent(gb, null);
		verify(small).getAttachmentContent(gb, null);
		// 2 × 1024³ − 1 bytes lies above 2MB and below 2GB, a gap that no rule covers, so the
		// router throws.
		RuntimeException none = assertThrows(RuntimeException.class, () -> router.getAttachmentContent(commond(2L * 1024 * 1024 * 1024 - 1, "txt"), null));
		assertEquals("no suitable storage for attachment.", none.getMessage());
	}

	@Test
	void bySizeRefusesAnIllegalRule() {
		// A rule with no dash is rejected; routeBy is matched regardless of case, since "BySize"
		// and "bysize" both route by size.
		RuntimeException e = assertThrows(RuntimeException.class, () -> router("BySize", "1KB", "small").getAttachmentContent(commond(1, "txt"), null));
		assertEquals("quota Illegal.example : 0-100,actual is : 1KB", e.getMessage());
	}

	@Test
	void byTypeReadsCommaAndSemicolonLists() {
		StorageRouter router = router("ByType", "doc,pdf", "small", "png;jpg", "large");
		AttachmentCommond pdf = commond(1, "pdf");
		router.getAttachmentContent(pdf, null);
		verify(small).getAttachmentContent(pdf, null);
		AttachmentCommond jpg = commond(1, "jpg");
		router.getAttachmentContent(jpg, null);
		verify(large).getAttachmentContent(jpg, null);
		// An extension that is in no list, such as exe, throws.
		assertThrows(RuntimeException.class, () -> router.getAttachmentContent(commond(1, "exe"), null));
	}
}
