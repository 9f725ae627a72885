package signin;

import com.jalrinix.api.IUser;
import com.jalrinix.core.springext.mvc.SessionConstant;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Stand-in for the sign-in service, which these components do not hold. GET /login?userID=...
 * puts a user with that ID into the session under SessionConstant.USER_INFO and answers the
 * session's ID, the value FtpServerCertificationServlet reads from the header jsid.
 */
public class SignInServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		String userID = req.getParameter("userID");
		IUser user = () -> userID;
		HttpSession session = req.getSession();
		session.setAttribute(SessionConstant.USER_INFO, user);
		resp.getWriter().write(session.getId());
	}
}
