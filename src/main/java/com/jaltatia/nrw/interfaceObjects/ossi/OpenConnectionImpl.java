package com.jaltatia.nrw.interfaceObjects.ossi;

import com.jaltatia.eagle.device.ossi.OssiConnection;
import com.jaltatia.nrw.interfaceObjects.InterfaceBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Properties;

/**
 * OSSI interface object.
 */

public class OpenConnectionImpl extends InterfaceBase implements
		OpenConnectionInterface {
	/**
	 * This is the file path separator.
	 */
	private static final String SEP = System.getProperty("file.separator");

	/**
	 * ASG password property.
	 */
	private static final String PASSWORD = "password";

	/**
	 * Unknown message.
	 */
	private static final String UNKNOWN = "UNKNOWN";

	/**
	 * NetworkParameters host property key.
	 */
	private static final String HOST = "NetworkParameters.host";

	/**
	 * NetworkParameters port property key.
	 */
	private static final String PORT = "NetworkParameters.port";

	/**
	 * Network property key.
	 */
	private static final String NETWORK = "network";

	/**
	 * This object is used to open the ossi connection.
	 */
	private OssiConnection m_ossiConnection;

	/**
	 * The ASG login.
	 */
	private String m_login;

	/**
	 * The ASG password.
	 */
	private String m_password;

	/**
	 * The IP address of the system.
	 */
	private String m_ipAddr;

	/**
	 * The port of the system.
	 */
	private String m_port;

	/**
	 * The variable definition file path and name.
	 */
	private String m_varDef;

	/**
	 * The network property file path and name.
	 */
	private String m_connProp;

	/**
	 * The ASG challenge.
	 */
	private String m_asgChallenge;

	/**
	 * <code>true</code> - using ASG login; <code>false</code> - otherwise. 
	 * Determined by whether the object is initialized with asg true or false.
	 */
	private boolean m_asg;

	/**
	 * Whether the ossi connection is open. <code>true</code> - open;
	 * <code>false</code> - closed.
	 */
	private boolean m_opened;

	/**
	 * If the initial ASG connection requires a second response.
	 */
	private boolean m_SecondResponseRequired;

	/**
	 * If we need to use secret key to login.
	 */
	private boolean m_useScrKey;

	/**
	 * True if the login is type password.
	 */
	private boolean m_LoginTypePwd;

	/**
	 * Close the ossi connection.
	 */
	public void close() {
		// Does nothing unless the connection is open, so a second call, or a call before init, is
		// harmless.
		if (isOpen()) {
			getLogger().info(this, "Closing OSSI connection...");
			try {
				m_ossiConnection.autoLogout();
			} catch (Exception e) {
				getLogger().error(this, e.getMessage());
			} finally {
				// Cleared in finally so the object reports closed even when the logout throws; the
				// connection is still closed afterwards.
				m_opened = false;
				try {
					m_ossiConnection.close();
				} catch (Exception e) {
					getLogger().error(this, e.getMessage());
				}
			}
		}
	}

	/**
	 * Get the ossi connection object.
	 * 
	 * @return the ossi connection object.
	 */
	public OssiConnection getOssiConnection() {
		return m_ossiConnection;
	}

	/**
	 * Get the challenge.
	 * 
	 * @return the challenge.
	 */
	public String getASGChallenge() {
		return m_asgChallenge;
	}

	/**
	 * Set the challenge.
	 * 
	 * @param challenge
	 *            - the challenge.
	 */
	private void setASGChallenge(String challenge) {
		m_asgChallenge = challenge;
	}

	/**
	 * Get if a second response is required in order to log on to the system.
	 * 
	 * @return <code>true</code> means a second response is required;
	 * <code>false</code> means no.
	 */
	public boolean getSecondResponseRequired() {
		return m_SecondResponseRequired;
	}

	/**
	 * Set if a second response is required in order to log on to the system.
	 * 
	 * @param onOff
	 *            - <code>true</code> means a second response is required;
	 *            <code>false</code> means no.
	 */
	private void setSecondResponseRequired(boolean onOff) {
		m_SecondResponseRequired = onOff;
	}

	/**
	 * Setup whether we need to use secret key to login or not.
	 * 
	 * @param onOff
	 *            - <code>true</code> we want to use secret key;
	 *            <code>false</code> - we do not need to.
	 */
	public void setUseSecretKey(boolean onOff) {
		m_useScrKey = onOff;
	}

	/**
	 * Get the pin mode.
	 * 
	 * @return the pin mode.
	 */
	public String getPinMode() {
		// Needs init to have created the connection first; before that the field is null.
		return m_ossiConnection.getPinMode();
	}

	/**
	 * Initialize the ossi connection object.
	 * 
	 * @param login
	 *            - the login.
	 * @param password
	 *            - the password.
	 * @param asg
	 *            - <code>true</code> - it is ASG login type; <code>false</code>
	 *            - otherwise.
	 * @param dataPath
	 *            -
	 *            the data path.
	 * @throws IOException
	 *             - if any I/O error occurs.
	 */
	public void init(String login, String password, boolean asg, String dataPath)
			throws IOException {
		m_login = login;
		m_password = password;
		m_asg = asg;
		// Surrounding blanks in dataPath are trimmed, e.g. " /data " gives
		// "/data/varDefinition.prop" on a system where the separator is "/". A null dataPath
		// throws here.
		m_varDef = dataPath.trim() + SEP + "varDefinition.prop";
		m_connProp = dataPath.trim() + SEP + "network.prop";
		// setup must run before open, because open reads the host and port that setup loads.
		setup();
		open();
	}

	/**
	 * Check if the connection is open.
	 * 
	 * @return <code>true</code> - the connection is open; <code>false</code> -
	 *         otherwise.
	 */
	public boolean isOpen() {
		return m_opened;
	}

	/**
	 * Just to remove the extra spaces from the error string of OSSI exceptions.
	 * 
	 * @param message -
	 *            the error message.
	 * @return the error message.
	 */
	private String parseErrMsg(String message) {
		if (message == null) {
			return UNKNOWN;
		}
		// CR and LF become spaces so the message stays on one log line, e.g. "Login failed\r\n"
		// gives "Login failed". A null or blank message gives "UNKNOWN".
		message = message.replace('\r', ' ');
		message = message.replace('\n', ' ');
		String msg = message.trim();
		if (msg.equals("")) {
			return UNKNOWN;
		}
		return msg;
	}

	/**
	 * To setup the ports, etc of the network connection.
	 * 
	 * @throws IOException
	 *             - if any I/O error occurs.
	 */
	private void setup() throws IOException {
		File file = new File(m_varDef);
		// Only the variable definition file is checked here; a missing network.prop shows up as
		// the FileNotFoundException below.
		if (file.exists() && file.isFile()) {
			try {
				FileInputStream in = new FileInputStream(m_connProp);
				Properties networkProps = new Properties();
				try {
					networkProps.load(in);
				} finally {
					// Closed in finally so the stream is released even when load fails.
					in.close();
				}
				// A missing key leaves the host or port null.
				m_ipAddr = networkProps.getProperty(HOST);
				m_port = networkProps.getProperty(PORT);
			} catch (FileNotFoundException e) {
				throw new IOException("File not found: " + m_connProp);
			} catch (Exception e) {
				String msg = "Failed to setup connection parameters. "
						+ e.getMessage();
				throw new IOException(msg);
			}
		} else {
			throw new IOException("File not found: " + m_varDef);
		}
	}

	/**
	 * Open a connection with an empty password to find out if the login is a
	 * pwd type login or non pwd type login.
	 * 
	 * @param login
	 *            - the login.
	 * @param dataPath -
	 *            the data path of the data files:
	 *            <p>
	 *            - varDefinition.prop;
	 *            <p>
	 *            - network.prop.
	 * @return <code>true</code> - if it is a pwd login, <code>false</code> -
	 *         otherwise.
	 * @throws IOException
	 *             - if any I/O error occurs.
	 */
	public boolean isPwdLogin(String login, String dataPath) throws IOException {
		// These paths stay set, and a later init builds them again from its own dataPath.
		m_varDef = dataPath.trim() + SEP + "varDefinition.prop";
		m_connProp = dataPath.trim() + SEP + "network.prop";
		// Any open connection is closed first, and m_ossiConnection is left in place.
		if (isOpen()) {
			close();
		}
		setup();
		OssiConnection ossiConn = null;
		try {
			ossiConn = new OssiConnection(m_connProp, m_varDef);
			// An empty password is used to probe the login type.
			ossiConn.setLoginPassword(login, "");
			ossiConn.setNetworkHost(m_ipAddr, m_port);
			ossiConn.open();
			m_LoginTypePwd = ossiConn.isPwdLogin();
			// The challenge is stored for both login types.
			setASGChallenge(ossiConn.getChallenge());
			// The probe connection is closed here only for a password login.
			if (m_LoginTypePwd) {
				ossiConn.close();
			}
			return m_LoginTypePwd;
		} catch (Exception e) {
			String msg = "Failed to verify the login type. "
					+ parseErrMsg(e.getMessage());
			if (ossiConn != null) {
				ossiConn.close();
			}
			throw new IOException(msg);
		}
	}

	/**
	 * Open the OSSI connection.
	 * 
	 * @throws IOException
	 *             - if any I/O error occurs.
	 */
	private void open() throws IOException {
		try {
			// A failure to create the object is reported apart from a failure to log in.
			m_ossiConnection = new OssiConnection(m_connProp, m_varDef);
		} catch (Exception e) {
			String msg = "Failed to create OSSI connection object. "
					+ e.getMessage();
			throw new IOException(msg);
		}
		try {
			// There are three paths: ASG with a password, ASG with a secret key, and a plain
			// login. The secret key flag only counts when asg is true, and it must be set before
			// init.
			if (m_asg) {
				if (!m_useScrKey) {
					getLogger().info(this, "Making initial ASG login.");
					m_ossiConnection.setLoginPassword(m_login, m_password);
				} else {
					getLogger().info(this, "ASG login with secret key.");
					m_ossiConnection.setUseSecretKey(m_useScrKey);
					m_ossiConnection.setLoginAsgKey(m_login, m_password);
				}
			} else {
				m_ossiConnection.setLoginPassword(m_login, m_password);
			}
			m_ossiConnection.setNetworkHost(m_ipAddr, m_port);
			m_ossiConnection.open();
			// Set only after open returns, so close below does real work only when a later step
			// fails.
			m_opened = true;
			// The challenge and second-response flag are only refreshed for an ASG password login;
			// a secret-key login keeps the earlier values.
			if (m_asg && !m_useScrKey) {
				setASGChallenge(m_ossiConnection.getChallenge());
				setSecondResponseRequired(m_ossiConnection
						.getSecondResponseRequired());
				getLogger().info(this, "The challenge = " + m_asgChallenge);
			}
			getLogger().info(this, "The OSSI connection is open successfully.");
		} catch (InterruptedIOException e) {
			close();
			String msg = "Failed to open an OSSI connection: "
					+ parseErrMsg(e.getMessage());
			throw new IOException(msg);
		} catch (IOException e) {
			close();
			String msg = "Failed to open an OSSI connection: "
					+ parseErrMsg(e.getMessage());
			throw new IOException(msg);
		} catch (Exception e) {
			close();
			String msg = "Failed to open an OSSI connection: "
					+ parseErrMsg(e.getMessage());
			throw new IOException(msg);
		}
	}
}
