/*
 * Oracle storage for attachment bytes in BASE_ATTACHMENT.CONTENT. Writing runs three steps on one
 * connection: reset the column to an empty BLOB, select that row FOR UPDATE to lock it and get its
 * locator, then copy the upload stream into the locator's output stream. Reading streams the
 * single matching BLOB through the LobHandler into the caller's stream.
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

import oracle.sql.BLOB;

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
 * Oracle 数据库存储器
 */
public class DatabaseStorageForOracle implements IStorage {
	
	@Autowired
	@Qualifier("com.jalrinix.module.schedule.dao.impl.ScheduleDaoImpl")
	private JdbcTemplate jdbcTemplate;

	@Autowired
	private LobHandler lobHandler;

	public void setAttachmentContent(final AttachmentCommond attachmentCommond, final InputStream attachStream) {
		final String updateSql = "update BASE_ATTACHMENT t set t.CONTENT = empty_blob() where t.attachment_id = ?";
		final String sql = "select t.CONTENT from BASE_ATTACHMENT t where t.attachment_id = ? for update ";
		final String attachmentId = attachmentCommond.getAttachmentID();
		jdbcTemplate.execute(new ConnectionCallback<Void>(){
			public Void doInConnection(Connection con) throws SQLException, DataAccessException {
				PreparedStatement updateEmptyPrepareStatement = con.prepareStatement(updateSql);
				PreparedStatement prepareStatement = null;
				ResultSet resultSet = null;
				try {
					updateEmptyPrepareStatement.setString(1, attachmentId);
					// The empty_blob() reset must come first, because the later select needs a
					// non-null BLOB locator to write into; a NULL column would leave nothing to
					// cast.
					updateEmptyPrepareStatement.executeUpdate();
					prepareStatement = con.prepareStatement(sql);
					prepareStatement.setString(1, attachmentId);
					resultSet = prepareStatement.executeQuery();
					// If no row has this ID, the select returns nothing and the upload is skipped
					// without error.
					if(resultSet.next()){
						OutputStream outputStream = null;
						Object blob = resultSet.getBlob("CONTENT");
						// The cast requires the driver to return oracle.sql.BLOB; any other class
						// fails here with ClassCastException.
						BLOB oblob = (BLOB) blob;  
						// LOB positions start at 1, so 1L writes from the first byte over the
						// empty BLOB.
						outputStream = oblob.setBinaryStream(1L);
						try {
							// FileCopyUtils.copy closes both the upload stream and the BLOB stream
							// once copying ends.
							FileCopyUtils.copy(attachStream, outputStream);
						} catch (IOException e) {
							throw new RuntimeException("upload File Failed ", e);
						}
					}
				} finally {
					JdbcUtils.closeResultSet(resultSet);
					JdbcUtils.closeStatement(prepareStatement);
					JdbcUtils.closeStatement(updateEmptyPrepareStatement);
				}
				return null;
			}
		});
	}

	public void getAttachmentContent(AttachmentCommond attachmentCommond,final OutputStream outputStream) {
		String sql = "select t.content from Base_Attachment t where t.attachment_id = ? ";
		String attachmentId = attachmentCommond.getAttachmentID();
		// Expects exactly one row: none raises EmptyResultDataAccessException and several raise
		// IncorrectResultSizeDataAccessException. A NULL content writes nothing.
		jdbcTemplate.query(sql, new String[]{attachmentId}, new AbstractLobStreamingResultSetExtractor(){
			@Override
			protected void streamData(ResultSet rs) throws SQLException,IOException, DataAccessException {
				InputStream inputStream = lobHandler.getBlobAsBinaryStream(rs, 1);
				if(inputStream != null) {
					FileCopyUtils.copy(inputStream, outputStream);
				}
			}
		});
	}
}
