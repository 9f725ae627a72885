/*
 * Supplies the list of secured resources; callers must handle any exception.
 */
package com.jalrinix.components.security.source;

import java.util.List;

public interface IBaseResourceDao {

	public List<BaseResource> listSecurityResource() throws Exception;
	

}
