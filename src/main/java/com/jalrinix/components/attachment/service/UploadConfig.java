/*
 * Holds the upload limits for one configuration: an identifying code, allowed extensions, a byte
 * size cap, a statistics flag and a cross-origin referer check flag, all plain mutable bean
 * properties with defaults.
 */
package com.jalrinix.components.attachment.service;

/**
 * 上传配置
 */
public class UploadConfig {
	/** 配置代码 */
	private String configCode;
	/** 设置文件上传允许格式 */
	private String[] fileExtension = new String[] { "*" };
	/** 设置文件上传允许最大大小(B) 默认为5M */
	private Long sizeMax = 5242880L;
	/** 是否需要统计 */
	private boolean needStatistics = false;
	/** 跨域上传检测 */
	private boolean checkReferer = true;

	public String getConfigCode() {
		return configCode;
	}

	public void setConfigCode(String configCode) {
		this.configCode = configCode;
	}

	/**
	 * Returns the live array, so changes made by the caller alter this config; the default is a
	 * single "*" entry.
	 */
	public String[] getFileExtension() {
		return fileExtension;
	}

	public void setFileExtension(String[] fileExtension) {
		this.fileExtension = fileExtension;
	}

	/**
	 * The default cap 5242880 is 5 × 1024 × 1024 bytes, i.e. 5 MB.
	 */
	public Long getSizeMax() {
		return sizeMax;
	}

	public void setSizeMax(Long sizeMax) {
		this.sizeMax = sizeMax;
	}

	public boolean getNeedStatistics() {
		return needStatistics;
	}

	public void setNeedStatistics(boolean needStatistics) {
		this.needStatistics = needStatistics;
	}

	/**
	 * @return the checkReferer
	 */
	public boolean isCheckReferer() {
		return checkReferer;
	}

	/**
	 * @param checkReferer the checkReferer to set
	 */
	public void setCheckReferer(boolean checkReferer) {
		this.checkReferer = checkReferer;
	}
	
}
