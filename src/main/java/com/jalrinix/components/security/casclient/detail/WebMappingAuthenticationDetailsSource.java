/*
 * Plugs into Spring Security as the details source, so each authentication request gets
 * WebMappingAuthenticationDetails instead of the plain WebAuthenticationDetails.
 */
package com.jalrinix.components.security.casclient.detail;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.authentication.AuthenticationDetailsSource;
import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class WebMappingAuthenticationDetailsSource implements
		AuthenticationDetailsSource<HttpServletRequest, WebAuthenticationDetails> {

	@Override
	public WebAuthenticationDetails buildDetails(HttpServletRequest context) {
		return new WebMappingAuthenticationDetails(context);
	}

}
