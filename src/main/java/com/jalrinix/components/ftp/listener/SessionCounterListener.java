/*
 * Tracks HTTP session lifetimes for the FTP upload support. On creation it registers the session
 * in SessionCacheContext, and on destruction it removes it, logging the new cache size each time.
 * Then it passes the same session to each configured SessionListenerEvent handler, in list order.
 * Handlers come from setEventList.
 */
package com.jalrinix.components.ftp.listener;

import com.jalrinix.components.ftp.SessionCacheContext;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

/**
 * ftp上传相关的session监听器
 */
public class SessionCounterListener implements HttpSessionListener {
	
	private List<SessionListenerEvent> eventList;

	@Override
	public void sessionCreated(HttpSessionEvent se) {
		HttpSession session = getSession(se);
		SessionCacheContext.addSession(session);
		System.out.println("add session : "+session.getId()+",session size : "+SessionCacheContext.getSessionSize());
		// The cache is updated before handlers run, so a handler can already find the new session
		// through SessionCacheContext.getSession.
		for(SessionListenerEvent event : getEventList()){
			event.createdEvent(session);
		}
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent se) {
		HttpSession session = getSession(se);	
		// Removal happens before the destroy handlers run, so they can no longer find this session
		// by ID in the cache.
		SessionCacheContext.removeSession(session.getId());
		System.out.println("remove session : "+session.getId()+",session size : "+SessionCacheContext.getSessionSize());
		for(SessionListenerEvent event : getEventList()){
			event.destroyedEvent(session);
		}
	}
	
	private HttpSession getSession(HttpSessionEvent se){
		return se.getSession();
		
		
	}

	public List<SessionListenerEvent> getEventList() {
		// Creates an empty list on first use when none was set, so both loops simply run zero
		// times instead of failing on null.
		if(eventList==null){
			eventList = new ArrayList<SessionListenerEvent>();
		}
		return eventList;
	}

	public void setEventList(List<SessionListenerEvent> eventList) {
		this.eventList = eventList;
	}
}
