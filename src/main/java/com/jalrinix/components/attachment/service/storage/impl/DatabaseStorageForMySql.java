/*
 * Stores attachment bytes in the CONTENT column of BASE_ATTACHMENT through Spring's JdbcTemplate,
 * keyed by the command's attachment ID. Writing binds the upload stream straight into an UPDATE on
 * a connection callback. Reading streams the single matching BLOB through the injected LobHandler
 * into the caller's stream.
 */
package com.jalrinix.components.attachment.service.storage.impl;

import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ConnectionCallback;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.support.AbstractLobStreamingResultSetExtractor;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.lob.LobHandler;
import org.springframework.util.FileCopyUtils;

/**
 * Mysql 数据库存储器
 */
public class DatabaseStorageForMySql implements IStorage {
	
	@Autowired
	@Qualifier("com.jalrinix.module.schedule.dao.impl.ScheduleDaoImpl")
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private LobHandler lobHandler;

	public void setAttachmentContent(final AttachmentCommond attachmentCommond, final InputStream attachStream) {
		final String sql = "update BASE_ATTACHMENT t set t.CONTENT = ? where t.attachment_id = ?";
		final String attachmentId = attachmentCommond.getAttachmentID();
		jdbcTemplate.execute(new ConnectionCallback<Void>(){
			public Void doInConnection(Connection con) throws SQLException, DataAccessException {
				PreparedStatement prepareStatement = con.prepareStatement(sql);
				try {
					// setBinaryStream without a length lets the driver read the stream to its end.
					// If no row has this ID, the update touches zero rows and nothing is reported.
					prepareStatement.setBinaryStream(1, attachStream);
					prepareStatement.setString(2, attachmentId);
					prepareStatement.executeUpdate();
				} finally {
					// Closed in finally so the statement is released even when the update throws;
					// Spring's callback turns the SQLException into a DataAccessException.
					JdbcUtils.closeStatement(prepareStatement);
				}
				return null;
			}
			
		});
	}

	public void getAttachmentContent(AttachmentCommond attachmentCommond,final OutputStream outputStream) {
		String sql = "select t.content from BASE_ATTACHMENT t where t.attachment_id = ? ";
		String attachmentId = attachmentCommond.getAttachmentID();
		// The extractor expects exactly one row: no row raises EmptyResultDataAccessException, and
		// more than one raises IncorrectResultSizeDataAccessException.
		jdbcTemplate.query(sql, new String[]{attachmentId}, new AbstractLobStreamingResultSetExtractor(){
			@Override
			protected void streamData(ResultSet rs) throws SQLException,IOException, DataAccessException {
				InputStream inputStream = lobHandler.getBlobAsBinaryStream(rs, 1);
				// A SQL NULL content gives a null stream, so nothing is written.
				if(inputStream != null) {
					// FileCopyUtils.copy closes the caller's output stream as well, so nothing
					// more can be written to it afterwards.
					FileCopyUtils.copy(inputStream, outputStream);
				}
			}
		});
	}
}
