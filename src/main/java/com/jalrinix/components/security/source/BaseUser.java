/*
 * Read and write access to a user's code, ID, login ID, password and name, for the security
 * components.
 */
package com.jalrinix.components.security.source;

public interface BaseUser {
	
	public String getUserCode();
	
	public void setUserCode(String userCode);

	public String getUserID();
	
	public void setUserID(String userId);
	
	public String getLoginID();
	
	public void setLoginID(String loginID); 

	public String getPassword();
	
	public void setPassword(String password);
	
	public String getUserName();
	
	public void setUserName(String userName);
	
}
