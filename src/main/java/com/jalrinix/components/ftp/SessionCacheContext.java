/*
 * Keeps one map, shared by the whole class loader, from session ID to live HttpSession, so code
 * holding only an ID string can reach that session; an entry stays until removeSession is called
 * with its ID.
 */
package com.jalrinix.components.ftp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

public class SessionCacheContext {
	
	private static Map<String,HttpSession> sessionMap = new ConcurrentHashMap<String,HttpSession>();
	
	private SessionCacheContext(){}

	public static void addSession(HttpSession session){
		// The key is the session's own ID, so adding a session whose ID is already present
		// replaces the earlier entry.
		sessionMap.put(session.getId(), session);
	}
	
	public static HttpSession getSession(String sid){
		return sessionMap.get(sid);
	}
	
	public static void removeSession(String sid){
		sessionMap.remove(sid);
	}
	
	public static int getSessionSize(){
		
		return sessionMap.size();
	}
}
