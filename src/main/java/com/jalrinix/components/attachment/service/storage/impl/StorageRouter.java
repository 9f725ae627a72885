/*
 * Stores and reads attachment content by handing each call to another storage picked by rule, not
 * by holding any content itself. Both the write and the read path call getStorage, which applies
 * the size rules or the type rules selected by routeBy to the attachment's metadata. The rules map
 * turns a rule key into a storage name, and storageMap turns that name into the IStorage that does
 * the work. The rules are checked in insertion order and the first match wins. If nothing matches,
 * the call fails with a RuntimeException.
 */
package com.jalrinix.components.attachment.service.storage.impl;

import com.jalrinix.components.attachment.service.storage.IStorage;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;
import com.jalrinix.utils.StringUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 该存储处理器是一种路由器,不会真实的处理附件内容.它会根据规则调用其它存储处理器处理附件,相当于一种存储策略
 */
public class StorageRouter implements IStorage {
	/**
	 * 按文件大小匹配规则
	 */
	public static final String ROUTE_BY_SIZE = "BySize";
	/**
	 * 按文件类型匹配规则
	 */
	public static final String ROUTE_BY_TYPE =  "ByType";
	
	
	/**
	 * 存储处理器集合,具体的存储处理器可能有多个. 该map的key为规则中的名字,下面的例子中"local","ftp"即为存储处理器规则中的名字.<br/>
	 * 例如:<br/>
	 * <property name="storageMap">
	 * 		<map>
	 * 			<entry key="local" value-ref="LocalStorage"/>
		 *  		<entry key="ftp" value-ref="FTPStorage"/>
	 * 		</map>
	 * </property>
	 */
	private Map<String,IStorage> storageMap;
	
	/**
	 * 按照什么样的规则进行路由.目前支持按大小和类型两种.值为BySize/ByType(不区分大小写) <br/>
	 * 所有的路由规则都在该类内部,如果需要自定义路由规则,可以直接修改<br/>
	 */
	private String routeBy; 
	
	
	/**
	 * 响应规则集合.路由之后确定使用哪个<br/>
	 * 如果在进行按大小路由时,该map的key为文件大小,value为存储处理器规则中的名字.如果在进行按类型路由时key为文件类型(扩展名),value为存储处理器规则中的名字<br/>
	 * 例如: <br/>
	 * <property name="rules">
	 * 		<map>
	 * 			<entry key="0-1024" value="local"/>
	 * 			<entry key="1024-2048" value="ftp" />
	 * 		</map>
	 * </property>
	 */
	private LinkedHashMap<String,String> rules;
	
	
	@Override
	public void setAttachmentContent(AttachmentCommond attachmentCommond,InputStream attachStream) {
		 // The storage is chosen from the attachment's current size or type, so a later read only
		 // reaches the same storage if those fields and the rules are unchanged.
		 IStorage storage = getStorage(attachmentCommond);
		 storage.setAttachmentContent(attachmentCommond, attachStream);
	}

	@Override
	public void getAttachmentContent(AttachmentCommond attachmentCommond,OutputStream outputStream) {
		 IStorage storage = getStorage(attachmentCommond);
		 storage.getAttachmentContent(attachmentCommond, outputStream);
	}
	
	/**
	 * 路由.根据不同的策略确定使用哪个存储处理器
	 * @param attachmentCommond
	 * @return
	 */
	private IStorage getStorage(AttachmentCommond attachmentCommond){
		IStorage storage = null;
		// Both sides are upper-cased, so "bysize" and "BySize" match alike; any other value leaves
		// storage null and leads to the exception below.
		if(ROUTE_BY_SIZE.toUpperCase().equals(routeBy.toUpperCase())){
			// getFileSize returns a Long that is unboxed here, so the size must be set before
			// routing by size.
			storage = getStorageBySize(attachmentCommond.getFileSize());
		}else if(ROUTE_BY_TYPE.toUpperCase().equals(routeBy.toUpperCase())){
			storage = getStorageByType(attachmentCommond.getFileType());
		}
		// This covers three cases: no rule matched, a rule named a storage missing from
		// storageMap, or routeBy was neither value.
		if(storage == null){
			throw new RuntimeException("no suitable storage for attachment.");
		}
		return storage;
	}
	
	
	/**
	 * 根据类型返回可用的存储处理器(对象)
	 * @param type 附件类型(扩展名)
	 * @return
	 */
	private IStorage getStorageByType(String type){
		Iterator<String> keyIterator = rules.keySet().iterator();
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			// A key lists extensions separated by commas or semicolons; for example, "jpg,png;gif"
			// gives three entries.
			String[] quota = key.split("[,;]");
			// String.split drops trailing empty pieces, so this only fires for a key made only of
			// separators, such as ",".
			if(quota.length==0){
				throw new RuntimeException("quota Illegal.length is 0");
			}
			if(StringUtils.isContain(type, quota)){
				return storageMap.get(rules.get(key));
			}
		}
		return null;
	}
	
	/**
	 * 根据文件大小规则返回可用的存储处理器
	 * @param size 附件大小(字节)
	 * @return
	 */
	private IStorage getStorageBySize(long size){
		Iterator<String> keyIterator = rules.keySet().iterator();
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			// A key must have exactly two parts around "-". "1024-" splits into one part and
			// throws, while "-1024" gives an empty first part.
			String[] quota = key.split("-");
			if(quota.length!=2){
				throw new RuntimeException("quota Illegal.example : 0-100,actual is : "+key);
			}
			long min = 0;
			long max = Long.MAX_VALUE;
			// A bound that cannot be parsed, such as the empty part of "-1024", keeps its default:
			// 0 for min and Long.MAX_VALUE for max.
			try{ min = getSize(quota[0]); } catch (NumberFormatException e) {}
			try{ max = getSize(quota[1]); } catch (NumberFormatException e) {}
			// Both bounds are inclusive. With rules "0-1024" then "1024-2048", a 1024-byte file
			// matches the first rule, because iteration follows LinkedHashMap order.
			if(max>=size&&min<=size){
				return storageMap.get(rules.get(key));
			}
		}
		return null;
	}
	
	/**
	 * 将规则中的大小(可带KB/MB/GB/BYTE单位)转换为字节数
	 * @param quota
	 * @return
	 * @throws NumberFormatException
	 */
	private long getSize(String quota) throws NumberFormatException{
		// The input is trimmed and upper-cased, so " 2mb" reads as 2MB, which is 2 × 1024 × 1024 =
		// 2097152 bytes.
		quota = quota.trim().toUpperCase();
		if(quota.endsWith("KB")){		//KB数值转换
			return Long.valueOf(quota.substring(0,quota.length()-2))*1024;
		}else if(quota.endsWith("MB")){	//MB数值转换
			return Long.valueOf(quota.substring(0,quota.length()-2))*1024*1024;
		}else if(quota.endsWith("GB")){	//GB数值转换
			return Long.valueOf(quota.substring(0,quota.length()-2))*1024*1024*1024;
		}else if(quota.endsWith("BYTE")){ //BYTE数值转换
			return Long.valueOf(quota.substring(0,quota.length()-4));
		}
		return Long.valueOf(quota);	//默认为字节
	}

	public void setRouteBy(String routeBy) {
		this.routeBy = routeBy;
	}

	public Map<String, IStorage> getStorageMap() {
		return storageMap;
	}

	public void setStorageMap(Map<String, IStorage> storageMap) {
		this.storageMap = storageMap;
	}

	public LinkedHashMap<String, String> getRules() {
		return rules;
	}

	public void setRules(LinkedHashMap<String, String> rules) {
		this.rules = rules;
	}
}
