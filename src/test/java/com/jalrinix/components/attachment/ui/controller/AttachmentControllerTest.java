/*
 * Runs the attachment controller inside the real Spring contexts through MockMvc: a parent built
 * from applicationContext.xml and a child MVC context from spring-mvc.xml. Helpers build a
 * signed-in session, a hand-made multipart upload and a download with a Referer header. Tests then
 * check the model the controller returns, the BASE_ATTACHMENT rows read through JdbcTemplate, and
 * the bytes served back. They cover routing by size, upload limits, replacement rights, streams
 * that report little available data, the referer check and download count, relinking, and where
 * the upload configuration comes from.
 */
package com.jalrinix.components.attachment.ui.controller;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.jalrinix.api.IUser;
import com.jalrinix.components.attachment.service.IAttachmentService;
import com.jalrinix.components.attachment.service.UploadConfig;
import com.jalrinix.components.attachment.service.impl.AttachmentServiceImpl;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;
import com.jalrinix.core.springext.mvc.SessionConstant;
import com.jalrinix.core.ui.commond.ResultState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;
import java.util.Map;
import java.util.Random;

import org.apache.commons.fileupload.FileItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit.jupiter.SpringExtension;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.ui.ExtendedModelMap;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@ExtendWith(SpringExtension.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"), @ContextConfiguration("classpath:spring-mvc.xml") })
class AttachmentControllerTest {

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private IAttachmentService attachmentService;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private MockMvc mvc;

	@BeforeEach
	void setUp() {
		// Nothing here rolls back between tests, so each test compares row counts or uses only the
		// IDs it uploads itself.
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	private MockHttpSession signedIn(String userID) {
		MockHttpSession session = new MockHttpSession();
		// The controller takes the uploader from this attribute, so the lambda's ID is the user
		// that uploads and permission checks see.
		session.setAttribute(SessionConstant.USER_INFO, (IUser) () -> userID);
		return session;
	}

	/** A real multipart body, parsed by the context's CommonsMultipartResolver. */
	private MvcResult upload(MockHttpSession session, String fileName, byte[] content, String attachmentID) throws Exception {
		String boundary = "jalrinix-boundary";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// An attachmentID field sent before the file asks the controller to replace that
		// attachment rather than create a new one.
		if (attachmentID != null)
			body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"attachmentID\"\r\n\r\n" + attachmentID + "\r\n").getBytes());
		body.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
		body.writeBytes(content);
		// The closing delimiter's leading CRLF ends the file part and its trailing "--" ends the
		// body; the file bytes are written raw, so any byte value survives.
		body.writeBytes(("\r\n--" + boundary + "--\r\n").getBytes());
		return mvc.perform(post("/components/attachment/upload").session(session)
				.contentType("multipart/form-data; boundary=" + boundary).content(body.toByteArray())).andReturn();
	}

	private ResultState state(MvcResult result) {
		// Every upload answer, success or refusal, renders the view "test" with its outcome in the
		// resultState model entry.
		assertEquals("test", result.getModelAndView().getViewName());
		return (ResultState) result.getModelAndView().getModel().get("resultState");
	}

	private String uploaded(MockHttpSession session, String fileName, byte[] content) throws Exception {
		MvcResult result = upload(session, fileName, content, null);
		// State 100 means success; the command in the model carries the ID generated for the new
		// row.
		assertEquals(100, state(result).getState());
		return ((AttachmentCommond) result.getModelAndView().getModel().get("attachmentCommond")).getAttachmentID();
	}

	private byte[] download(String attachmentID, String referer) throws Exception {
		// Content is served only when this Referer passes the controller's check, tested below.
		return mvc.perform(get("/components/attachment/download").param("attachmentID", attachmentID).header("Referer", referer))
				.andReturn().getResponse().getContentAsByteArray();
	}

	private byte[] bytes(int size) {
		byte[] bytes = new byte[size];
		// Seeding with the size makes the bytes repeatable: the same size always yields the same
		// content.
		new Random(size).nextBytes(bytes);
		return bytes;
	}

	@Test
	void uploadSavesTheRowAndSendsSmallContentToTheDatabaseAndLargeToDisk() throws Exception {
		byte[] small = "small content".getBytes();
		// 100 × 1024 = 102400 bytes, routed away from the database, while the 13-byte text stays
		// in it.
		byte[] large = bytes(100 * 1024);
		String smallID = uploaded(signedIn("u1"), "note.txt", small);
		String largeID = uploaded(signedIn("u1"), "scan.pdf", large);
		AttachmentCommond saved = (AttachmentCommond) attachmentService.find(smallID);
		assertEquals("note.txt", saved.getPrimevalFileName());
		assertEquals("u1", saved.getUploadUser());
		assertEquals(13L, saved.getFileSize());
		// "small content" is 13 bytes, and the CONTENT column holds exactly that many.
		assertEquals(13, jdbcTemplate.queryForObject("select length(CONTENT) from BASE_ATTACHMENT where attachment_id = ?", Integer.class, smallID));
		// A null CONTENT for the large file, together with its full download, shows its bytes are
		// held by another storage.
		assertNull(jdbcTemplate.queryForObject("select CONTENT from BASE_ATTACHMENT where attachment_id = ?", byte[].class, largeID));
		assertArrayEquals(large, download(largeID, "http://localhost/page"));
	}

	@Test
	void uploadRefusesEmptyOversizedAndUnlistedFiles() throws Exception {
		// Comparing row counts before and after shows that refused uploads leave no row.
		Integer before = jdbcTemplate.queryForObject("select count(*) from BASE_ATTACHMENT", Integer.class);
		assertEquals("The file must be not null", state(upload(signedIn("u1"), "empty.txt", new byte[0], null)).getMessage());
		// 524289 is 512 × 1024 + 1 bytes.
		assertEquals("The file size is too large", state(upload(signedIn("u1"), "big.txt", bytes(524289), null)).getMessage());
		ResultState extension = state(upload(signedIn("u1"), "tool.exe", bytes(10), null));
		assertEquals(200, extension.getState());
		assertEquals("Does not allow the extension", extension.getMessage());
		assertEquals(before, jdbcTemplate.queryForObject("select count(*) from BASE_ATTACHMENT", Integer.class));
	}

	@Test
	void replaceIsAllowedOrRefusedByTheModifiabilityScope() throws Exception {
		String id = uploaded(signedIn("u1"), "first.txt", "first".getBytes());
		// Another user replaces u1's file, so a row saved by upload lets others modify it; the
		// upper-case TXT extension is accepted too.
		assertEquals(100, state(upload(signedIn("u2"), "second.TXT", "second".getBytes(), id)).getState());
		assertArrayEquals("second".getBytes(), download(id, "http://localhost/page"));
		assertEquals("second.TXT", ((AttachmentCommond) attachmentService.find(id)).getPrimevalFileName());

		// Scope 2 limits changes to the uploader, so u2's next attempt is refused and the stored
		// bytes stay as they were.
		jdbcTemplate.update("update BASE_ATTACHMENT set modifiabilityScope = 2 where attachment_id = ?", id);
		ResultState refused = state(upload(signedIn("u2"), "third.txt", "third".getBytes(), id));
		assertEquals(200, refused.getState());
		assertEquals("No permission to modify attachments", refused.getMessage());
		assertArrayEquals("second".getBytes(), download(id, "http://localhost/page"));

		// This request skips MockMvc so the file part can be a FileItem whose stream fails; u1 is
		// the uploader and passes scope 2, so the failure comes from reading the content.
		FileItem unreadable = mock(FileItem.class);
		when(unreadable.getFieldName()).thenReturn("file");
		when(unreadable.getName()).thenReturn("fourth.txt");
		when(unreadable.getSize()).thenReturn(6L);
		when(unreadable.getInputStream()).thenThrow(new IOException("connection reset"));
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.setRequestURI("/components/attachment/upload");
		request.setSession(signedIn("u1"));
		request.addParameter("attachmentID", id);
		request.addFile(new CommonsMultipartFile(unreadable));
		assertThrows(RuntimeException.class, () -> context.getBean(AttachmentController.class).upload(new ExtendedModelMap(), request, new ResultState()));
		// The earlier content is still served, so a failed read of the new file leaves the stored
		// attachment unchanged.
		assertArrayEquals("second".getBytes(), download(id, "http://localhost/page"));
	}

	@Test
	void databaseStorageKeepsAStreamLongerThanItsAvailableCount() throws Exception {
		AttachmentCommond commond = (AttachmentCommond) attachmentService.find(uploaded(signedIn("u1"), "parts.txt", "x".getBytes()));
		// A SequenceInputStream reports as available only what its current part holds, 11 bytes of
		// "first part,", so the storage must read to end of stream to keep all 22.
		attachmentService.getStorage().setAttachmentContent(commond,
				new SequenceInputStream(new ByteArrayInputStream("first part,".getBytes()), new ByteArrayInputStream("second part".getBytes())));
		assertEquals("first part,second part", new String(download(commond.getAttachmentID(), "http://localhost/page")));
	}

	@Test
	void downloadChecksTheRefererAndCounts() throws Exception {
		String id = uploaded(signedIn("u1"), "count.txt", "counted".getBytes());
		MvcResult result = mvc.perform(get("/components/attachment/download").param("attachmentID", id).header("Referer", "http://localhost/a")).andReturn();
		assertEquals("counted", result.getResponse().getContentAsString());
		// The original file name goes into Content-Disposition as an attachment.
		assertEquals("attachment;filename=count.txt", result.getResponse().getHeader("Content-Disposition"));
		// A Referer from another host gets an error text instead of content.
		assertEquals("download error.Please download attachments properly.", new String(download(id, "http://elsewhere/a")));
		// A different remote host name with a localhost Referer is still served.
		MvcResult fromClientPc = mvc.perform(get("/components/attachment/download").param("attachmentID", id).header("Referer", "http://localhost/a")
				.with(request -> { request.setRemoteHost("client-pc"); return request; })).andReturn();
		assertEquals("counted", fromClientPc.getResponse().getContentAsString());
		// The two served downloads count; the one refused by referer does not.
		assertEquals(2, ((AttachmentCommond) attachmentService.find(id)).getDownloadNumber());
		Exception unknown = assertThrows(Exception.class, () -> download("no-such-id", "http://localhost/a"));
		// MockMvc rethrows the controller's exception wrapped, so its message is read from the
		// cause.
		assertEquals("attachment not exist", unknown.getCause().getMessage());
		Exception missing = assertThrows(Exception.class, () -> download("", "http://localhost/a"));
		assertEquals("attachmentID not be null", missing.getCause().getMessage());
	}

	@Test
	void relinkAndDownloadNumberUpdates() throws Exception {
		String first = uploaded(signedIn("u1"), "a.txt", "a".getBytes());
		String second = uploaded(signedIn("u1"), "b.txt", "b".getBytes());
		String group = ((AttachmentCommond) attachmentService.find(first)).getGroupCode();
		attachmentService.updateRelation(first, "record-1");
		assertEquals("record-1", ((AttachmentCommond) attachmentService.find(first)).getRelationID());
		attachmentService.updateRelationByGroupCode(group, "record-2");
		assertEquals("record-2", ((AttachmentCommond) attachmentService.find(first)).getRelationID());
		// Relinking first's group leaves second untouched, so the two uploads do not share a group
		// code.
		assertNull(((AttachmentCommond) attachmentService.find(second)).getRelationID());
		attachmentService.updateDownloadNumber(second, 7);
		assertEquals(7, ((AttachmentCommond) attachmentService.find(second)).getDownloadNumber());
	}

	@Test
	void uploadConfigComesFromThePathThenTheServiceThenTheDefault() {
		// A plain service built without Spring starts with no general or per-path upload
		// configuration.
		AttachmentServiceImpl service = new AttachmentServiceImpl();
		AttachmentController controller = new AttachmentController();
		ReflectionTestUtils.setField(controller, "attachmentService", service);
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/path");
		// With nothing configured, the controller falls back to a built-in config coded Default
		// with sizeMax 524800000.
		assertEquals("Default", controller.getUploadConfig(request).getConfigCode());
		assertEquals(524800000L, controller.getUploadConfig(request).getSizeMax());
		UploadConfig general = new UploadConfig();
		service.setUploadConfig(general);
		assertEquals(general, controller.getUploadConfig(request));
		UploadConfig byPath = new UploadConfig();
		service.setUploadConfigMap(Map.of("/path", byPath));
		// The entry keyed by the request URI wins over the general config, which wins over the
		// built-in default.
		assertEquals(byPath, controller.getUploadConfig(request));
	}
}
