/*
 * A secured resource, exposed as an identity string and a URL.
 */
package com.jalrinix.components.security.source;

public interface BaseResource {

	public String getIdentity();
	
	public String getUrl();
	
}
