/*
 * Handles attachment upload and download under /components/attachment. Upload validates each
 * multipart file against the UploadConfig resolved for the request URI. It then builds a new
 * command or loads an existing one by attachmentID, persists the metadata through
 * IAttachmentService, and then writes the bytes through that service's storage. Download can first
 * check the Referer header, then loads the metadata and can bump a download counter before
 * streaming the content through the same storage. Outcomes are reported in resultState: 200 for a
 * rejection and 100 for success.
 */
package com.jalrinix.components.attachment.ui.controller;

import com.jalrinix.api.IUser;
import com.jalrinix.components.attachment.service.IAttachmentService;
import com.jalrinix.components.attachment.service.UploadConfig;
import com.jalrinix.components.attachment.ui.commond.AttachmentCommond;
import com.jalrinix.core.springext.mvc.SessionConstant;
import com.jalrinix.core.ui.commond.ResultState;
import com.jalrinix.utils.StringUtils;

import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

@Controller("com.jalrinix.components.attachment.ui.controller.BaseAttachmentController")
@RequestMapping("/components/attachment")
public class AttachmentController  {
	@Autowired
    @Qualifier("attachmentService")	
	private IAttachmentService attachmentService;
	@RequestMapping(value="/upload",method=RequestMethod.POST)	
	public String upload(Model modle,HttpServletRequest request,@ModelAttribute("resultState") ResultState resultState){
		// Every branch returns this same view name; callers tell outcomes apart only by
		// resultState.
		String forwardPath = "test";
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		Map<String, MultipartFile> fileMap = multipartRequest.getFileMap();
		String groupCode = getValueFromRequest(request, "groupCode");
		String attachmentID = getValueFromRequest(request, "attachmentID");
		// All files in one request share this group code; when none is supplied, a random UUID
		// becomes the group.
		groupCode = groupCode == null ? UUID.randomUUID().toString() : groupCode;
		IUser user = (IUser) request.getSession().getAttribute(SessionConstant.USER_INFO);
		// The first rejected file returns at once, and files stored earlier in the loop are kept.
		for(MultipartFile multipartFile : fileMap.values()){
			CommonsMultipartFile commonsMultipartFile = (CommonsMultipartFile) multipartFile;
			FileItem item = commonsMultipartFile.getFileItem();
			
			if(!item.isFormField()){	
				if(item.getSize()==0){
					resultState.setMessage("The file must be not null");
					resultState.setState(200);
					return forwardPath;
				}
				// getUploadConfig is resolved anew for each check, always from the same request
				// URI.
				if(item.getSize() > getUploadConfig(request).getSizeMax()){	//附件大小验证
					resultState.setMessage("The file size is too large");
					resultState.setState(200);
					return forwardPath;
				}
				// A file passes if its extension is in the configured list, or if the list
				// contains "*". The built-in default {"*"} therefore admits any extension.
				if(!StringUtils.isContain(FilenameUtils.getExtension(item.getName()), getUploadConfig(request).getFileExtension(),true)){		//附件扩展名验证
					if(!StringUtils.isContain("*", getUploadConfig(request).getFileExtension())){
						resultState.setMessage("Does not allow the extension");
						resultState.setState(200);
						return forwardPath;
					}
				}
				// When attachmentID is given, this command is replaced below by the stored record.
				// Its random file name, group code and upload user are then dropped, and the
				// stored values are used instead.
				AttachmentCommond attachmentCommond = makeCommond(groupCode, item);		//创建实体对象
				attachmentCommond.setUploadUser(user.getID());
				//修改已有附件
				if(attachmentID != null && !"".equals(attachmentID)){
					attachmentCommond = (AttachmentCommond)getAttachmentService().find(attachmentID);
					if(attachmentCommond==null){
						throw new RuntimeException("attachment not exist"); 
					}
					// Only the content-derived fields are overwritten, so the stored file name and
					// group stay the same for the replaced content.
					attachmentCommond.setPrimevalFileName(FilenameUtils.getName(item.getName()));
					attachmentCommond.setFileSize(item.getSize());
					attachmentCommond.setFileType(FilenameUtils.getExtension(item.getName()));
					attachmentCommond.setMimeType(item.getContentType());		
					//判断能不能修改附件
					if(!getAttachmentService().canModify(attachmentCommond, user)){
						resultState.setMessage("No permission to modify attachments");
						resultState.setState(200);
						return forwardPath;
					}
				}	
				try {
					//添加附件信息到数据库
					if(attachmentCommond.getAttachmentID() != null){	//update
						getAttachmentService().update(attachmentCommond);
					}else{	//save
						getAttachmentService().save(attachmentCommond);
					}
					//添加附件内容
					getAttachmentService().getStorage().setAttachmentContent(attachmentCommond, item.getInputStream());
					resultState.setState(100);
					modle.addAttribute(attachmentCommond);
					modle.addAttribute(resultState);
				} catch (IOException e) {
					// Only records created in this request are deleted. A blank attachmentID was
					// already turned into null by getValueFromRequest, so null marks a new upload.
					if(attachmentCommond.getAttachmentID() != null && attachmentID == null){	//只删除新增的附件
						getAttachmentService().delete(new String[]{attachmentCommond.getAttachmentID()});
					}
					throw new RuntimeException("get file stream exception.file name:" + FilenameUtils.getName(item.getFieldName()), e);
				}finally{
					// This runs on success and on failure, releasing the upload's temporary
					// storage once the content has been copied or the attempt has failed.
					item.delete();
				}
			}
		}
		return forwardPath;
	}
	
	/**
	 * 下载附件
	 * @param commond
	 * @param request
	 * @param response
	 */
	@RequestMapping("/download")
	public void download(AttachmentCommond commond,HttpServletRequest request,HttpServletResponse response){
		
		String referer = request.getHeader("Referer");					//发送请求的URL
		String protocol = request.getScheme();							//协议
		String host = protocol+"://"+request.getServerName();			//服务器主机
		if(getUploadConfig(request).isCheckReferer()){					//是否要对下载的链接严格验证
			if(referer==null||!referer.toLowerCase().startsWith(host.toLowerCase())){
				try {
					response.getWriter().write("download error.Please download attachments properly.");
				} catch (IOException e) {
					e.printStackTrace();
				}
				return;
			}
		}
		String attachmentID = commond.getAttachmentID();
		if(attachmentID==null||"".equals(attachmentID)){
			throw new RuntimeException("attachmentID not be null");
		}
		AttachmentCommond attachment = (AttachmentCommond)getAttachmentService().find(commond.getAttachmentID());	//根据id获取附件的详细信息
		if(attachment==null){
			throw new RuntimeException("attachment not exist"); 
		}
		// A null counter is treated as 0, and the increment is persisted before streaming starts,
		// so a download that later fails is still counted.
		if(getUploadConfig(request).getNeedStatistics()){
			if(attachment.getDownloadNumber()==null){
				attachment.setDownloadNumber(0);
			}
			attachment.setDownloadNumber(attachment.getDownloadNumber().intValue()+1);
			attachmentService.update(attachment);
		}
		String fileName = attachment.getPrimevalFileName();
		try {
			// The name is encoded as GB2312 and its bytes are re-read as ISO-8859-1, so the header
			// carries those raw bytes one byte per character.
			response.addHeader("Content-Disposition", "attachment;filename=" + new String(fileName.getBytes( "GB2312" ) , "ISO-8859-1" ));
			getAttachmentService().getStorage().getAttachmentContent(attachment, response.getOutputStream());
		} catch (IOException e) {
			throw new RuntimeException("download File Failed :" + fileName, e);
		}
		
	}
	
	/**
	 * The stored file name is a fresh UUID, while the client's name, without any path, is kept as
	 * primevalFileName; the extension comes from that name.
	 */
	private AttachmentCommond makeCommond(String groupCode, FileItem item) {
		String fileName = FilenameUtils.getName(item.getName());
		AttachmentCommond attachmentCommond = new AttachmentCommond();
		attachmentCommond.setDownloadNumber(0);
		attachmentCommond.setFileName(UUID.randomUUID().toString());
		attachmentCommond.setFileSize(item.getSize());
		attachmentCommond.setPrimevalFileName(fileName);
		attachmentCommond.setFileType(FilenameUtils.getExtension(fileName));
		attachmentCommond.setMimeType(item.getContentType());
		attachmentCommond.setGroupCode(groupCode);
		attachmentCommond.setModifiabilityScope(4);
		attachmentCommond.setUploadDate(new Date());
		return attachmentCommond;
	}
	
	/**
	 * Empty or whitespace-only values become null, so callers test only for null. Other values are
	 * returned untrimmed.
	 */
	private String getValueFromRequest(HttpServletRequest request, String paramName) {
		String paramValue = request.getParameter(paramName);
        if (paramValue != null && "".equals(paramValue.trim())) {
        	paramValue = null;
        }
        return paramValue;
	}
	
	/**
	 * 获取该请求路径上的配置参数对象.没有则返回默认配置.
	 * @param request 请求对象
	 * @return
	 */
	protected UploadConfig getUploadConfig(HttpServletRequest request){
		// The lookup goes in this order: the config for this URI, then the service's default, then
		// a built-in one allowing all extensions up to 524800000 bytes with no statistics.
		String requestURI = request.getRequestURI();
		UploadConfig uploadConfig = getAttachmentService().getUploadConfig(requestURI);
		if(uploadConfig==null){
			uploadConfig = getAttachmentService().getUploadConfig();
			if(uploadConfig == null){
				uploadConfig = new UploadConfig();
				uploadConfig.setConfigCode("Default");
				uploadConfig.setFileExtension(new String[]{"*"});
				uploadConfig.setSizeMax(524800000L);
				uploadConfig.setNeedStatistics(false);
			}
		}
		return uploadConfig;
	}
	protected IAttachmentService getAttachmentService(){
		return attachmentService;
	}
}
