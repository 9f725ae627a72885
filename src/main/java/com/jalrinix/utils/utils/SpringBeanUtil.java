/*
 * Lets code that Spring does not manage look up beans: Spring hands the context to this component
 * when it creates it, and the static getBean reads it from then on.
 */
package com.jalrinix.utils.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 从运行中的Spring容器取得Bean
 */
@Component("com.jalrinix.utils.utils.SpringBeanUtil")
public class SpringBeanUtil implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static <T> T getBean(String name, Class<T> requiredType) {
		// Until Spring has created this component the static field is null, so getBean cannot work
		// before that.
		return applicationContext.getBean(name, requiredType);
	}
}
