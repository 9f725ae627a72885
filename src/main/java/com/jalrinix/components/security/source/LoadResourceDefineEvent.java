/*
 * A Spring application event that carries only its source object; it adds no data of its own.
 */
package com.jalrinix.components.security.source;

import org.springframework.context.ApplicationEvent;

/**
 * 事件对象
 */
public class LoadResourceDefineEvent extends ApplicationEvent {

	private static final long serialVersionUID = 1L;

	public LoadResourceDefineEvent(Object source) {
		super(source);
	}
}
