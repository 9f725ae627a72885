/*
 * Session key shared by the code that stores the signed-in user and the code that reads it back.
 */
package com.jalrinix.core.springext.mvc;

public class SessionConstant {
	/** 登录用户(IUser)在Session中的键 */
	public static final String USER_INFO = "USER_INFO";
}
