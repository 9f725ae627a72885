package com.jalrinix.components.ftp.listener;

import javax.servlet.http.HttpSession;

/**
 * session处理逻辑的接口
 * 在{@link com.jalrinix.components.ftp.listener.SessionCounterListener SessionCounterListener}中监听session的创建/销毁,并触发对应的接口
 */
public interface SessionListenerEvent {
	
	/**
	 * session创建时执行
	 * @param session
	 */
	public void createdEvent(HttpSession session);
	
	/**
	 * session销毁时执行
	 * @param session
	 */
	public void destroyedEvent(HttpSession session);
}
