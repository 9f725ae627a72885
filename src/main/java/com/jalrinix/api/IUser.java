package com.jalrinix.api;

/**
 * 登录用户
 */
public interface IUser {
	/** 用户ID */
	public String getID();
}
