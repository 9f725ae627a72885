package com.jalrinix.components.security.source;

import java.util.Collection;
import java.util.Map;

import org.springframework.security.access.ConfigAttribute;

public interface IResourceCacheService {

	/**
	 * 加载资源到内存
	 * @return
	 */
	public Map<String, Collection<ConfigAttribute>> loadResource();
	
	/**
	 * 添加加载到内存中
	 * @param key
	 * @param ca
	 */
	public void putConfigAttribute(String key,Collection<ConfigAttribute> ca);
	
	/**
	 * 得到内存中的值
	 * @param key
	 */
	public Collection<ConfigAttribute> getConfigAttribute(String key);
	
	/**
	 * 清空内存中所有的资源
	 */
	public void clearMap();
	
	/**
	 * 将缓存中的资源再清空，并将最新的资源重新加载到内存中
	 * @return
	 */
	public Map<String, Collection<ConfigAttribute>> reLoadResource();
	
}
