/*
 * Runs both Oracle storages against mocked JDBC objects and checks the exact statements, their
 * order, the bound key and the closing of statements and result sets. One PreparedStatement mock
 * answers every prepareStatement call, so counts such as two setString calls add up across both
 * statements. The storages get a real JdbcTemplate and DefaultLobHandler, so only the connection
 * layer is fake.
 */
package com.jalrinix.components.attachment.service.storage.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.sql.DataSource;

import oracle.sql.BLOB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.test.util.ReflectionTestUtils;

/** Both Oracle storages on a mocked connection: no Oracle server or WebLogic here. */
class OracleStorageTest {

	private final Connection connection = mock(Connection.class);
	private final PreparedStatement statement = mock(PreparedStatement.class);
	private final ResultSet resultSet = mock(ResultSet.class);
	private final DataSource dataSource = mock(DataSource.class);
	private final AttachmentCommond commond = new AttachmentCommond();
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();

	@BeforeEach
	void connection() throws Exception {
		when(dataSource.getConnection()).thenReturn(connection);
		when(connection.prepareStatement(anyString())).thenReturn(statement);
		when(statement.executeQuery()).thenReturn(resultSet);
		// next() answers true once and then false, enough for one pass over a single-row result; a
		// test that uploads twice must stub it again.
		when(resultSet.next()).thenReturn(true, false);
		commond.setAttachmentID("id-1");
	}

	private <S extends IStorage> S storage(S storage) {
		// Reflection sets the jdbcTemplate and lobHandler fields by name, as no Spring context
		// builds these storages here.
		ReflectionTestUtils.setField(storage, "jdbcTemplate", new JdbcTemplate(dataSource));
		ReflectionTestUtils.setField(storage, "lobHandler", new DefaultLobHandler());
		return storage;
	}

	/** An oracle.sql.BLOB whose stream writes into written. */
	private void oracleBlob() throws Exception {
		BLOB blob = mock(BLOB.class);
		// The BLOB hands out the written buffer as its stream from position 1, so whatever the
		// storage writes can be read back from written.
		when(blob.setBinaryStream(1L)).thenReturn(written);
		when(resultSet.getBlob("CONTENT")).thenReturn(blob);
	}

	@Test
	void oracleUploadEmptiesLocksAndWritesTheBlob() throws Exception {
		oracleBlob();
		storage(new DatabaseStorageForOracle()).setAttachmentContent(commond, new ByteArrayInputStream("oracle".getBytes()));
		InOrder order = inOrder(connection, statement);
		// Upload first resets CONTENT to an empty BLOB, then selects it FOR UPDATE to lock the row
		// and get a writable BLOB; InOrder fails the test if these steps swap.
		order.verify(connection).prepareStatement("update BASE_ATTACHMENT t set t.CONTENT = empty_blob() where t.attachment_id = ?");
		order.verify(statement).executeUpdate();
		order.verify(connection).prepareStatement("select t.CONTENT from BASE_ATTACHMENT t where t.attachment_id = ? for update ");
		order.verify(statement).executeQuery();
		verify(statement, times(2)).setString(1, "id-1");
		assertEquals("oracle", written.toString());
		// One result-set close and two statement closes, one per prepared statement, match every
		// JDBC object the upload opened.
		verify(resultSet).close();
		verify(statement, times(2)).close();
	}

	@Test
	void oracleDownloadStreamsTheColumn() throws Exception {
		// Download reads column 1 of the single row as a stream and copies it whole into the
		// output.
		when(resultSet.getBinaryStream(1)).thenReturn(new ByteArrayInputStream("stored".getBytes()));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		storage(new DatabaseStorageForOracle()).getAttachmentContent(commond, out);
		verify(statement).setString(1, "id-1");
		assertEquals("stored", out.toString());
	}

	@Test
	void weblogicUploadWritesAnOracleBlobAndRefusesOthers() throws Exception {
		oracleBlob();
		DatabaseStorageWeblogicForOracle storage = storage(new DatabaseStorageWeblogicForOracle());
		storage.setAttachmentContent(commond, new ByteArrayInputStream("weblogic".getBytes()));
		assertEquals("weblogic", written.toString());
		verify(resultSet).close();
		verify(statement, times(2)).close();

		Blob other = mock(Blob.class);
		// Re-stubbed because the first upload used up the true answer; this time the row yields a
		// plain java.sql.Blob, which this storage refuses with a message naming the Blob's runtime
		// class.
		when(resultSet.next()).thenReturn(true);
		when(resultSet.getBlob("CONTENT")).thenReturn(other);
		RuntimeException e = assertThrows(RuntimeException.class, () -> storage.setAttachmentContent(commond, new ByteArrayInputStream(new byte[1])));
		assertEquals("没有适合的BLOB对象：" + other.getClass().getName(), e.getMessage());
	}
}
