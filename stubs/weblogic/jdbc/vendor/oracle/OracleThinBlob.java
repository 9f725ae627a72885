package weblogic.jdbc.vendor.oracle;

import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Stand-in for WebLogic's own Oracle BLOB type, which ships only with the WebLogic server and
 * cannot be had here. It holds the one member DatabaseStorageWeblogicForOracle calls.
 */
public interface OracleThinBlob {

	public OutputStream getBinaryOutputStream() throws SQLException;
}
