/*
 * Checks that the details source turns a request into WebMappingAuthenticationDetails whose bound
 * server name is scheme, host, port and context path joined as a base URL, and whose callback is
 * the call_back parameter.
 */
package com.jalrinix.components.security.casclient.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

class WebMappingAuthenticationDetailsSourceTest {

	@Test
	void detailsCarryTheBoundServerNameAndCallback() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setScheme("https");
		request.setServerName("app.example");
		request.setServerPort(8443);
		request.setContextPath("/portal");
		request.setParameter("call_back", "/after/login");
		WebMappingAuthenticationDetails details = (WebMappingAuthenticationDetails) new WebMappingAuthenticationDetailsSource().buildDetails(request);
		assertEquals("https://app.example:8443/portal", details.getServerNamesBinded());
		assertEquals("/after/login", details.getCallback());
	}
}
