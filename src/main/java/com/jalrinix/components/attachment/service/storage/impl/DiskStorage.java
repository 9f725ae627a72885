/*
 * Keeps each attachment as a file, named by the command's file name, inside one directory. That
 * directory defaults on first use to an attachment folder beside the classpath's classes
 * directory. Both read and write resolve the name through resolveFile, which rejects names whose
 * canonical path leaves the directory, then copy bytes in 1024-byte chunks.
 */
package com.jalrinix.components.attachment.service.storage.impl;

import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 磁盘存储器
 */
public class DiskStorage implements IStorage {
	
	public static final String LOCATION = getAttachmentPath();
	
	private String fileDirectory;

	public void setAttachmentContent(AttachmentCommond attachmentCommond,InputStream attachStream) {
		// Falls back to LOCATION lazily, so a directory set before the first call takes
		// precedence.
		if(fileDirectory == null)
			fileDirectory = LOCATION;

		String fileName = attachmentCommond.getFileName();
		try {
			File file = resolveFile(fileName);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(attachStream);
			// FileOutputStream creates or truncates the file, so uploading the same name again
			// replaces the old content.
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
			try {
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = bufferedInputStream.read(b)) != -1) {
					bufferedOutputStream.write(b, 0, len);
				}

				bufferedOutputStream.flush();
			} finally {
				bufferedOutputStream.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("upload File Failed :"+fileName, e);
		}
		
	}

	/** 读取物理路径中的文件并写入输出流 */
	public void getAttachmentContent(AttachmentCommond attachmentCommond,OutputStream outputStream) {
		if(fileDirectory == null){
			fileDirectory = LOCATION;
		}
		String fileName = attachmentCommond.getFileName();

		try {
			File file = resolveFile(fileName);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
			try {
				byte[] b = new byte[1024];
				int len = 0;
				while ((len = bufferedInputStream.read(b)) != -1) {
					outputStream.write(b,0,len);
				}
			} finally {
				bufferedInputStream.close();
			}
			// Closes the caller's output stream after a successful copy, so callers cannot append
			// to it afterwards.
			outputStream.close();
		} catch (Exception e) {
			throw new RuntimeException("download File Failed :"+ attachmentCommond.getPrimevalFileName(), e);
		}
		
	}

	/**
	 * Both paths are canonicalized before the prefix check; e.g. directory /data/attachment with
	 * name ../x resolves to /data/x, which lacks the /data/attachment/ prefix and is rejected. The
	 * trailing separator stops a sibling such as /data/attachment2 from matching.
	 */
	private File resolveFile(String fileName) throws IOException {
		File base = new File(fileDirectory + File.separator).getCanonicalFile();
		File file = new File(fileDirectory + File.separator + fileName).getCanonicalFile();
		String basePath = base.getPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!file.getPath().startsWith(basePath)) {
			throw new IOException("File is outside the storage directory: " + fileName);
		}
		return file;
	}

	public String getFileDirectory() {
		return fileDirectory;
	}

	public void setFileDirectory(String fileDirectory) {
		this.fileDirectory = fileDirectory;
	}
	
	public static String getAttachmentPath(){
		// E.g. a classpath root of /app/WEB-INF/classes/ becomes /app/WEB-INF/attachment, created
		// if absent; since LOCATION calls this, the directory is made when the class loads.
		String resource = DiskStorage.class.getResource("/").getPath();
		//取classes目录的上级目录下的attachment目录
		resource = resource.substring(0, resource.lastIndexOf("classes"))+"attachment";
		File file = new File(resource);
		if(!file.exists()){
			file.mkdirs();
		}
		return resource;
	}
}
