/*
 * Gives FTP connection settings to a caller that proves it has a logged-in web session. The caller
 * sends that session's ID in the "jsid" header; the servlet finds the session through
 * SessionCacheContext, which the session listener fills. The session must hold a user under
 * SessionConstant.USER_INFO. Settings are read once in init from the servlet's init parameters and
 * then shared by every request.
 */
package com.jalrinix.components.ftp.certification;

import com.jalrinix.api.IUser;
import com.jalrinix.components.ftp.SessionCacheContext;
import com.jalrinix.core.springext.mvc.SessionConstant;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 认证服务端
 */
public class FtpServerCertificationServlet extends HttpServlet {

	
	private static final long serialVersionUID = -3614661489938053268L;

	/**
	 * Separates the four fields of the response body, so the client must split on this exact
	 * token.
	 */
	private final String DELIMITER = "@#@";
	
	/**
	 * FTP 服务器IP或域名
	 */
	private String ftpServer;
	
	/**
	 * FTP 服务器端口
	 */
	private String ftpPort;
	
	/**
	 * FTP 服务器登录名
	 */
	private String loginName;
	
	/**
	 * FTP 服务器登录密码
	 */
	private String password;
	
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doProcess(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		doProcess(req, resp);
	}

	private void doProcess(HttpServletRequest req, HttpServletResponse resp){
		// If the header is missing, or the ID matches no cached session, nothing is written and
		// the response body stays empty.
		String sessionID = req.getHeader("jsid");
		if(sessionID!=null){
		 	HttpSession session = SessionCacheContext.getSession(sessionID);
		 	if(session!=null){
				IUser loginUser = (IUser)session.getAttribute(SessionConstant.USER_INFO);	
				if(loginUser==null){
					throw new RuntimeException("您未登录或登录超时。");
				}else{
					// Only the server address counts as required; port, login and password get
					// defaults in init, so they are never null here.
					if(ftpServer == null){
						throw new RuntimeException("FTP服务器尚未配置。");
					}else{
						//通过认证则返回信息
						try {
							PrintWriter writer = resp.getWriter();
							// With ftpServer "host", no port given and no login or password, the
							// body is "host@#@21@#@@#@", where the two empty fields sit between
							// the last delimiters.
							writer.write(ftpServer + DELIMITER + ftpPort +DELIMITER + loginName + DELIMITER + password);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
					
			}
		}
	}
	
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		ftpServer = config.getInitParameter("ftpServer");
		ftpPort = config.getInitParameter("ftpPort");
		// Port 21 is the standard FTP control port, used when no ftpPort parameter is configured.
		ftpPort=ftpPort==null?"21":ftpPort;
		loginName = config.getInitParameter("loginName");
		loginName=loginName==null?"":loginName;
		password = config.getInitParameter("password");
		password=password==null?"":password;
	}
	
}
