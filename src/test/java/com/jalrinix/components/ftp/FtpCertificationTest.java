/*
 * Tests the FTP certification servlet together with SessionCounterListener and the static
 * SessionCacheContext. A session the listener has registered, and that carries a user, is expected
 * to get back the configured server, port 21, login and password joined by "@#@". A registered
 * session with no user, or an unconfigured servlet, is expected to raise a RuntimeException. A
 * session the cache no longer holds gets an empty body. Each test removes its sessions again,
 * because the cache outlives the test instance.
 */
package com.jalrinix.components.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.jalrinix.api.IUser;
import com.jalrinix.components.ftp.certification.FtpServerCertificationServlet;
import com.jalrinix.components.ftp.listener.SessionCounterListener;
import com.jalrinix.components.ftp.listener.SessionListenerEvent;
import com.jalrinix.core.springext.mvc.SessionConstant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;

class FtpCertificationTest {

	private final SessionCounterListener listener = new SessionCounterListener();

	/**
	 * Passes the session ID in the jsid header, which the servlet uses to find the session in
	 * SessionCacheContext, and returns the response body as text.
	 */
	private String answer(FtpServerCertificationServlet servlet, String jsid) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ftp/certification");
		request.addHeader("jsid", jsid);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response.getContentAsString();
	}

	/**
	 * Without init parameters, init still succeeds; the failure only shows when a request is
	 * served. No port is configured, yet 21 is expected in the answer.
	 */
	private FtpServerCertificationServlet servlet(boolean configured) throws Exception {
		MockServletConfig config = new MockServletConfig();
		if (configured) {
			config.addInitParameter("ftpServer", "localhost");
			config.addInitParameter("loginName", "ftpuser");
			config.addInitParameter("password", "secret");
		}
		FtpServerCertificationServlet servlet = new FtpServerCertificationServlet();
		servlet.init(config);
		return servlet;
	}

	@Test
	void answersForATrackedSignedInSession() throws Exception {
		MockHttpSession session = new MockHttpSession();
		listener.sessionCreated(new HttpSessionEvent(session));
		session.setAttribute(SessionConstant.USER_INFO, (IUser) () -> "u1");
		assertEquals("localhost@#@21@#@ftpuser@#@secret", answer(servlet(true), session.getId()));
		// The servlet is unconfigured, so it throws instead of answering, even though the session
		// and user are valid.
		RuntimeException unconfigured = assertThrows(RuntimeException.class, () -> answer(servlet(false), session.getId()));
		assertEquals("FTP服务器尚未配置。", unconfigured.getMessage());
		listener.sessionDestroyed(new HttpSessionEvent(session));
		// Once destroyed, the session is missing from the cache, and the servlet answers an empty
		// body rather than throwing the not-signed-in error.
		assertEquals("", answer(servlet(true), session.getId()));
	}

	@Test
	void refusesASessionWithoutUser() throws Exception {
		MockHttpSession session = new MockHttpSession();
		listener.sessionCreated(new HttpSessionEvent(session));
		RuntimeException e = assertThrows(RuntimeException.class, () -> answer(servlet(true), session.getId()));
		assertEquals("您未登录或登录超时。", e.getMessage());
		// Destroying the session keeps the static cache from carrying it into later tests.
		listener.sessionDestroyed(new HttpSessionEvent(session));
	}

	@Test
	void sessionsCreatedOnSeveralThreadsAreAllKept() throws Exception {
		// The cache is shared static state, so the test checks growth from the current size rather
		// than an absolute count.
		int before = SessionCacheContext.getSessionSize();
		List<MockHttpSession> sessions = new ArrayList<>();
		for (int i = 0; i < 40000; i++)
			sessions.add(new MockHttpSession());
		ExecutorService threads = Executors.newFixedThreadPool(4);
		for (int t = 0; t < 4; t++) {
			// Four threads take disjoint slices, [0,10000) through [30000,40000), so every one of
			// the 40000 sessions is added exactly once and each must survive concurrent insertion.
			List<MockHttpSession> part = sessions.subList(t * 10000, t * 10000 + 10000);
			threads.execute(() -> part.forEach(SessionCacheContext::addSession));
		}
		threads.shutdown();
		// The timeout result is not checked; an unfinished pool shows up as a size mismatch in the
		// assertion below.
		threads.awaitTermination(1, TimeUnit.MINUTES);
		assertEquals(before + 40000, SessionCacheContext.getSessionSize());
		sessions.forEach(session -> SessionCacheContext.removeSession(session.getId()));
	}

	@Test
	void listenerTracksSessionsAndCallsItsEvents() {
		SessionListenerEvent event = mock(SessionListenerEvent.class);
		// With one mocked event registered, each lifecycle call must reach it once with the same
		// session object.
		listener.setEventList(List.of(event));
		MockHttpSession session = new MockHttpSession();
		listener.sessionCreated(new HttpSessionEvent(session));
		assertSame(session, SessionCacheContext.getSession(session.getId()));
		verify(event).createdEvent(session);
		listener.sessionDestroyed(new HttpSessionEvent(session));
		assertNull(SessionCacheContext.getSession(session.getId()));
		verify(event).destroyedEvent(session);
	}
}
