/*
 * Adds two request-derived values to the standard Spring Security authentication details: the base
 * URL this application was reached at and a callback taken from the request.
 */
package com.jalrinix.components.security.casclient.detail;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.web.authentication.WebAuthenticationDetails;

public class WebMappingAuthenticationDetails extends WebAuthenticationDetails {

	private String serverNamesBinded;
	private String callback;
	public WebMappingAuthenticationDetails(HttpServletRequest request) {
		super(request);
		this.serverNamesBinded = request.getScheme() + "://" + request.getServerName()+":"+request.getServerPort()+ request.getContextPath();
		// Null when the request has no call_back parameter.
		this.callback  = request.getParameter("call_back");
	}

	public String getServerNamesBinded() {
		return serverNamesBinded;
	}

	public void setServerNamesBinded(String serverNamesBinded) {
		this.serverNamesBinded = serverNamesBinded;
	}

	public String getCallback() {
		return callback;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

}
