/*
 * Oracle storage for attachment bytes that also runs when a WebLogic data source wraps the
 * driver's BLOB. Writing resets CONTENT to an empty BLOB, then selects the row FOR UPDATE to lock
 * it and obtain the locator. It then picks an output stream by the BLOB's runtime class name
 * before copying the upload into it. Reading streams the single matching BLOB through the
 * LobHandler into the caller's stream.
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

import weblogic.jdbc.vendor.oracle.OracleThinBlob;

/**
 * Oracle(使用WebLogic 生产模式) 数据库存储器
 */
public class DatabaseStorageWeblogicForOracle implements IStorage {
	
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
				
				//更新为空的Blob
				PreparedStatement updateEmptyPrepareStatement = con.prepareStatement(updateSql);
				PreparedStatement prepareStatement = null;
				ResultSet resultSet = null;
				try {
					updateEmptyPrepareStatement.setString(1, attachmentId);
					// This reset must precede the select so the row holds a writable BLOB locator
					// rather than NULL.
					updateEmptyPrepareStatement.executeUpdate();
				
					//开始写Blob
					prepareStatement = con.prepareStatement(sql);
					prepareStatement.setString(1, attachmentId);
					resultSet = prepareStatement.executeQuery();
					// With no row for this ID, nothing is written and no error is raised.
					if(resultSet.next()){
						OutputStream outputStream = null;
						Object blob = resultSet.getBlob("CONTENT");
					
						//weblogic部署模式
						//weblogic oracle blob
						String blobClass = blob.getClass().getName();
						if(blobClass.equals("oracle.sql.BLOB")){
							BLOB oblob = (BLOB) blob;  
							outputStream = oblob.setBinaryStream(1L);
						}else if(blobClass.equals("weblogic.jdbc.wrapper.Blob_oracle_sql_BLOB") || blobClass.equals("weblogic.jdbc.vendor.oracle.OracleThinBlob")){
							//在WebLogic运行环境下，通过其它对象引用，即Weblogic内部类是 weblogic.jdbc.vendor.oracle.OracleThinBlob
							OracleThinBlob weblogicBlob = (OracleThinBlob) blob;
							outputStream = weblogicBlob.getBinaryOutputStream();
						}else{
							throw new RuntimeException("没有适合的BLOB对象："+blobClass);
						}

						try {
							// FileCopyUtils.copy closes both streams when it finishes, which
							// flushes the bytes into the locked BLOB.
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
		// The extractor expects exactly one row and raises a Spring exception for none or several;
		// a NULL content leaves the output untouched.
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
