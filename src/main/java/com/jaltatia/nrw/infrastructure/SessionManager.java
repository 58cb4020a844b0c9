/*
 * Keeps the state of one wizard-style web session in memory and on disk, and turns each HTTP
 * request into the name of the server-side view to render. The constructor opens the log files and
 * builds the workflow manager. It then either creates a fresh session properties file or reloads
 * the existing one with its page stack. Last, it builds the factories and reloads the serialized
 * persistent-object table. getPageView is the per-request entry point: it reads POST or GET
 * parameters, checks the session against the web server's session file through isSessionValid and
 * validateSessionId, asks WorkFlow for the next page, and records it as the current and last
 * accessed page. String attributes live in a Properties object written by save(), while objects
 * live in two Hashtables, only one of which is written to disk, by savePersistentObjects().
 */
package com.jaltatia.nrw.infrastructure;

import com.jaltatia.flw.log.HighPassFilter;
import com.jaltatia.flw.log.LogFilter;
import com.jaltatia.flw.log.LogLevel;
import com.jaltatia.nrw.interfaceObjects.server.ServerException;
import com.jaltatia.nrw.interfaceObjects.server.ServerInterface;
import com.jaltatia.nrw.interfaceObjects.server.ServerUtil;
import com.jaltatia.nrw.util.log.NrwLogListener;
import com.jaltatia.nrw.util.log.NrwLogWriter;
import com.jaltatia.nrw.util.log.NrwLogger;
import com.jaltatia.nrw.util.log.NrwSummaryLogListener;
import com.jaltatia.nrw.util.log.NrwSummaryLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

/**
 * Most state is per instance, but m_path, FIRST_PAGE and CHEATER_PAGE are static. A second
 * instance built with another path therefore changes getAbsolutePath, getDataPath and getLogPath
 * for every instance.
 */
public class SessionManager {
  /**
   * Not assigned anywhere in this class, so it stays null here; when set, the constructor logs a
   * debug notice and getCheaterPage returns it.
   */
  private static String CHEATER_PAGE = null;
  private boolean FORCE_XLN_SRC = true;
  
  // The pages corresponding to each view
  private static final String LOGIN_PAGE          = "login.Login";
  /**
   * Names relative to the package; getPageView returns them with "com.jaltatia.nrw." prepended for
   * the GET page types start, header, leftPanel, footer, dummy and help.
   */
  private static final String WHOLE_PAGE_VIEW     = "infrastructure.WholePageView";
  private static final String HEADER_VIEW         = "infrastructure.HeaderView";
  private static final String LEFT_PANEL_VIEW     = "infrastructure.LeftPanelView";
  private static final String FOOTER_VIEW         = "infrastructure.FooterView";
  private static final String DUMMY_VIEW          = "infrastructure.DummyView";
  private static final String HELP_VIEW           = "infrastructure.HelpView";
  
  /**
   * Set to authorization.Asg by every constructor call. isSessionValid treats any current page
   * containing it as the entry page, and getPageView falls back to it when it cannot recover from
   * a workflow error.
   */
  private static String FIRST_PAGE;

  // The various data members that make up a session
  private static final String ID                  = "sessionId";
  private static final String IP                  = "Ip";
  private static final String USER_LOGIN          = "userName";
  private static final String USERID              = "userId";
  private static final String LOGIN_TYPE          = "loginType";
  private static final String PASSWORD            = "password";
  private static final String LANGUAGE            = "language";
  private static final String LAST_ACCESSED_PAGE  = "lastAccessedPage";
  private static final String MAX_INACTIVE_INTERVAL = "maxInactiveInterval";
  private static final String CREATION_TIME       = "creationTime";
  private static final String EXPIRATION_TIME     = "expirationTime";
  private static final String LAST_ACCESS_TIME    = "lastAccessedTime";
  private static final String PAGESTACK           = "pageStack";
  private static final String TIMEOUT             = "timeout";
  private static final String PLATFORM            = "platform";

  // Special log directory for production
  private static final String LOG_DIR             = "/var/tmp/nrw/";
  // Prefix for view names
  private static final String VIEW_PREFIX         = "com.jaltatia.nrw.";
  /**
   * Folder of the web server's own session files. A file name is formed as this prefix plus
   * "sess_" plus the cookie's session id, and isInSessionFolder checks that the result lies
   * directly inside it.
   */
  private static final String WEB_SESSION_FILE_PREFIX   = "/var/lib/php/session/";
  private static final String WEB_EXPIRE_TIME_NAME   =  "expireTime";
  private static final String NRW_LOG_FILE        = "nrw.log";
  private static final String NRW_SUM_LOG_FILE    = "nrwSummary.log";
  private static final String SESSION_FILE_NAME   = "session.dat";
  private static final String PERSISTENT_FILE_NAME = "persist_obj.dat";

  // The various parameters that make up a HTTPServletRequest object
  private static final String GET                 = "GET";
  private static final String POST                = "POST";
  private static final String START               = "start";
  private static final String NAVIGATION          = "navigation";
  private static final String PAGE_TYPE           = "pageType";
  private static final String HEADER              = "header";
  private static final String FOOTER              = "footer";
  private static final String LEFT_PANEL          = "leftPanel";
  private static final String DUMMY               = "dummy";
  private static final String HELP                = "help";
  private static final String UPLOAD_STATUS       = "uploadStatus";
  private static final String LOGOFF_CONFIRM      = "logoffConfirm";
  private static final String LOGOFF              = "logOff";
  private static final String LOGIN_VIEW          = "com.jaltatia.nrw.login.Login";  
  private static final String CURRENT_SUBSTEP     = "currentSubstep";
  private static final String CURRENT_MAJOR_STEP  = "currentMajorStep";
  /**
   * Matched with startsWith against the content type, so any multipart type, not just form data,
   * takes the upload branch in getPageView.
   */
  private static final String MULTIPART           = "multipart";
  private static final String RESUME              = "Resume";
  private static final String ASG                 = "asg";
  /**
   * Values stored under the TIMEOUT key by setTimeout.
   */
  private static final String YES                 = "y";
  private static final String NO                  = "n";
  private static final String ANCHOR              = "anchor";

  /**
   * Stored by createNewSession; getExpirationTime and updateExpirationTime multiply it by 1000, so
   * the default puts expiry 1,800,000 ms after the last access.
   */
  private static final int INACTIVE_INTERVAL = 1800; // 30 minutes in seconds
  private String m_sessionFile;

  private long creationTime      = -1;
  private long expirationTime    = -1;
  private long lastAccessedTime  = -1;
  private boolean valid;
  /**
   * Holds every string session attribute; save() writes it to m_sessionFile and restoreSession
   * reloads it. Most getters and setters use it directly, so the constructor must have set it
   * before they are called.
   */
  private Properties m_sessionProps;
  private Properties m_webProps;
  /**
   * True once user name, IP and user id have been copied from the web session file.
   * setLoggedIn(false) clears it so the next check rereads the file.
   */
  private boolean m_webPropsLoaded = false;
  /**
   * Time in ms of the last expire update pushed to the web session file. UpdateWebExpireTime skips
   * the update until 60000 ms have passed; starting at 0 makes the first call update.
   */
  private long m_webFileLastUpdateTime = 0; 
  
  private WorkFlow              m_workFlowMgr;
  private LeftPanelManager      m_leftPanelMgr;
  /**
   * Created at field initialisation, before the constructor body runs, so getLogger() is usable
   * even in the constructor's first catch block.
   */
  private NrwLogger             m_logger            = new NrwLogger("NRW");
  private NrwSummaryLogger      m_sumLogger         = new NrwSummaryLogger("SUMMARY");
  private InterfaceFactory      m_interfaceFactory;
  private ViewFactory           m_viewFactory;
  private TemplateFactory       m_templateFactory;
  private StringFactory         m_stringFactory;
  private ErrorFactory          m_errorFactory;
  /**
   * Name to String[] table from the last parsed POST body; it is replaced only when
   * readPostParameters parses a non-multipart body.
   */
  private Hashtable             m_parameters;
  // objects saved to the persistent object file
  private Hashtable             m_objPersistentCache = new Hashtable();
  /**
   * In-memory only: each constructor creates it empty, and nothing writes it to disk.
   */
  private Hashtable             m_objCache;

  private static String         m_path   = "";
  /**
   * Page name relative to the package, such as authorization.Asg. getPageView passes it to
   * WorkFlow.getNewPage and replaces it with the result for primary and choice requests.
   */
  private String                m_currentPage;
  private boolean               m_using_pcStubs = false;
  private String                m_version;
  /**
   * setLastError and clearLastErrorData keep one level of history in the m_prev fields, and
   * restoreError copies it back.
   */
  private int                   m_lastError = 0;
  private String                m_lastErrorData = null;
  private String                m_prevLastErrorData = null;
  private int                   m_prevLastError = 0;
  /**
   * Navigation flags; enabling continue or back also sets this flag.
   */
  private boolean               m_navEnabled = true;
  private boolean               m_backEnabled = true;
  private boolean               m_continueEnabled = true;
  private boolean               m_stepsActive = false;
  private boolean               m_loggedIn = false;
  /**
   * Web session id accepted by the first successful validateSessionId; later requests must present
   * the same id. setLoggedIn(false) clears it so that a different id can be accepted.
   */
  private String                m_sessionId = null;
  private Vector                m_patchVector = new Vector();
  /**
   * Marks pages outside the normal workflow, such as authentication failures and logoff
   * confirmation.
   */
  private boolean               m_specialPage = false;
  /**
   * Kept only in memory, not in m_sessionProps, so save() never writes it to the session file.
   */
  private String                m_pwd;
  private boolean               m_useScrKey = false;
  /**
   * Compared with REQ by requiredPIN.
   */
  private String                m_pinMode;
  
  public final static String    NONE = "none";
  public final static String    REQ  = "req";

  /**
   * Order matters here. Logging comes first so that later failures can be reported. WorkFlow is
   * built before the session is created or restored, because both save() and restoreSession use
   * its page stack. The factories come after the session properties exist. Any failure in the
   * first two blocks is logged and rethrown as SessionIOException, so no half-built instance is
   * returned.
   */
  public SessionManager(String path, 
                        HttpServletRequest request ,
                        HttpServletResponse  response) throws SessionIOException {

    // PC stubs are used when not running on a media server
    m_using_pcStubs = ! ServerUtil.isMediaServer();
    // Setup the logging directory
    m_path = path;
    // getLogPath reads m_using_pcStubs and m_path, so both must be set before this line.
    m_sessionFile = getLogPath() + SESSION_FILE_NAME;

    NrwLogger.setSystemLevel(LogLevel.DEBUG);
    

    // Main log listeners pass DEBUG and above, while the summary log passes INFO and above and so
    // drops DEBUG messages.
    LogFilter filter = new HighPassFilter(LogLevel.DEBUG);
    //doesnt pass DEBUG Messages
    LogFilter summaryFilter = new HighPassFilter(LogLevel.INFO);  
    PrintWriter fileOut = null;
    PrintWriter pw = null; 
    PrintWriter summaryWritter= null;  

    try
    {
      // FileWriter opens in append mode, so each restart adds to the existing log. The PrintWriter
      // autoflush flag flushes each println at once.
      fileOut = new PrintWriter(new BufferedWriter(new
                                FileWriter(getLogPath() + NRW_LOG_FILE, 
                                true)), true);
      m_logger.addLogListener(new NrwLogListener(fileOut, filter));

      // With stubs the main log is also echoed to standard error.
      if (m_using_pcStubs)
      {
        pw = new PrintWriter(System.err, true);
        m_logger.addLogListener(new NrwLogListener(pw, filter));
      }

      // For Summary
      summaryWritter = new PrintWriter(new BufferedWriter(new
            FileWriter(getLogPath() + NRW_SUM_LOG_FILE,true)),true );
      m_sumLogger.addLogListener(new NrwSummaryLogListener(summaryWritter, summaryFilter));
    }
    catch(Exception e)
    {
      getLogger().error(this, "Constructor - can't open log file");
      throw new SessionIOException(e.getMessage());
    }    

    try
    {
      // Setup the workflow manager
      m_workFlowMgr   = new WorkFlow(getDataPath());


      File f = new File(m_sessionFile);
      // A missing or unreadable session file starts a fresh session; otherwise the saved one is
      // resumed, including its page stack.
      if ( f.isFile() != true || f.canRead() != true )
      {
        // The session file does not exist - create a new session
        createNewSession(request, response);
      }
      else
      {
        // The session file already exists - try to open it
        restoreSession();
      }
        
      // Create the LeftPanel Mgr
      m_leftPanelMgr  = new LeftPanelManager(this, getDataPath(), m_logger);
    }
    catch(Exception e)
    {
      getLogger().error(this, "Constructor - " + e.getMessage());
      throw new SessionIOException(e.getMessage());
    }
      
    // NRW Factory classes.
    m_interfaceFactory = new InterfaceFactory(this, m_using_pcStubs);
    m_viewFactory      = new ViewFactory(getLogger());
    m_templateFactory  = new TemplateFactory(getLogger());
    m_stringFactory    = new StringFactory(getLogger());
    m_errorFactory     = new ErrorFactory(getLogger());

    // Setup up the cache
    m_objCache   = new Hashtable();

    //Setup persistent objects
    File theFile = new File(getLogPath() + PERSISTENT_FILE_NAME );
    // A read failure is only logged. The cache then keeps the empty table from its field
    // initializer, and the session starts with no persistent objects.
    if( theFile.exists() ){
      try( FileInputStream inStream = new FileInputStream(theFile);
           ObjectInputStream objStream = new ObjectInputStream(inStream) ){
        m_objPersistentCache = (Hashtable)objStream.readObject();
      } catch (IOException e) {
        getLogger().error(this, "Failed to open persistent object file for reading:"
                       + PERSISTENT_FILE_NAME );
      } catch (ClassNotFoundException e1) {
        getLogger().error(this, "Class Not Found in Persistent read");
      }
    } else {
      m_objPersistentCache = new Hashtable();
    }

    // Assigned on each construction, and the workflow start page is set to the same name so
    // navigation begins there.
    FIRST_PAGE = "authorization.Asg";
    m_currentPage = FIRST_PAGE;
    m_workFlowMgr.setStartPage(FIRST_PAGE);
    // Only the debug notice depends on this test; the stub flag alone changes nothing here.
    if((CHEATER_PAGE != null) || (m_using_pcStubs)){
    	if (CHEATER_PAGE != null ) {
    		getLogger().debug(this, "CHEATER PAGE ENABLED");
    	}
    }
    m_sumLogger.log("INSTALL LOG STARTED");
  }


  /**
   * Builds fresh Properties with the default inactive interval, the creation time, timeout flag
   * "n" and the browser's language. It then writes them at once with save(), so the next
   * construction restores them. Only a SessionIOException from save is turned into the create
   * failure message.
   */
  private void createNewSession(HttpServletRequest request, HttpServletResponse response)
                                     throws SessionIOException{
    String msg = null;
    try
    {
      m_sessionProps = new Properties();
      
      setMaxInactiveInterval(INACTIVE_INTERVAL);
  
      // Save the session information
      setCreationTime(System.currentTimeMillis());
      setTimeout(false);
      // getDisplayLanguage yields a readable name in the JVM's default locale, such as "English"
      // for an en_US request, not the code "en".
      setLanguage(getClientPreferredLanguage(request));
      save();
    }
    catch(SessionIOException e)
    {
      msg = "Failed to create new session. Session file <" + m_sessionFile + ">";
      getLogger().error(this, "createNewSession - " +  msg);
      throw new SessionIOException(msg);
    }
  }


  /**
   * Loads the Properties and rebuilds the workflow page stack from PAGESTACK, the comma-separated
   * list written by save(). Tokens are trimmed and pushed in order, so the stored text " a, b"
   * gives a stack with a at the bottom and b on top, the same order save() read it in.
   */
  private void restoreSession() throws SessionIOException {
    String msg;
    
    try ( FileInputStream in = new FileInputStream( m_sessionFile ) ) {
      m_sessionProps = new Properties();
      m_sessionProps.load( in );
    } catch ( Exception e ) {
      msg = "Failed to restore session, session file <" + m_sessionFile + ">";
      m_logger.error(this, "restoreSession - " + msg);
      throw new SessionIOException(msg);
    }
    
    String s = m_sessionProps.getProperty( PAGESTACK );
    Stack stk = new Stack();
    StringTokenizer  st = new StringTokenizer( s, "," );
    while (st.hasMoreTokens()) {
       stk.push( st.nextToken().trim() );
    }
    m_workFlowMgr.setPageStack( stk );
  }


  public NrwLogWriter getLogger() {
    return m_logger;
  }

  
  public LeftPanelManager getLeftPanelMgr(){
    return m_leftPanelMgr;
  }
  

  public WorkFlow getWorkFlowMgr() {
    return m_workFlowMgr;
  }


  public InterfaceFactory getInterfaceFactory() {
    return m_interfaceFactory;
  }


  public ViewFactory getViewFactory() {
    return m_viewFactory;
  }


  public TemplateFactory getTemplateFactory() {
    return m_templateFactory;
  }


  public StringFactory getStringFactory() { 
    return m_stringFactory;
  }


  public ErrorFactory getErrorFactory() { 
    return m_errorFactory;
  }


  /******************************************************************************
   *  Parses the POST body into the parameter table unless the request is a
   *  multipart form upload.
   ******************************************************************************/   
  public void readPostParameters( HttpServletRequest req )
  {
    String contentType = req.getContentType();
    if (contentType.startsWith("multipart/form-data")) {
      return;
    } else {
      try
      {
        // parsePostData returns a Hashtable of String arrays keyed by name. Reading the input
        // stream consumes the body, so these values must then be read through getPostParameter,
        // not req.getParameter. On IOException the previous table is kept.
        m_parameters = HttpUtils.parsePostData(req.getContentLength(), req.getInputStream());
      }
      catch(IOException e)
      {
        m_logger.error(this, "readPostParameters: ", e);
      }
    }
  }


  /**
   * Joins all values of one name with commas and trims only the ends. For example, values " a" and
   * "b " give " a,b " and then "a,b". Returns null when nothing has been parsed or the name is
   * absent.
   */
  public String getPostParameter(String name)
  {
    if (m_parameters == null)
    {
      return null;
    }
    else
    {
      String [] vals = (String[]) m_parameters.get(name);
      if (vals == null)
      {
        return null;
      }
      else
      {
        String vallist= vals[0];
        for (int i=1; i<vals.length; i++)
          vallist = vallist + "," + vals[i];
        return vallist.trim();
      }
    }
  }

  
  /**
   * A null name or missing Properties logs an error and returns null; an unset name also returns
   * null, but without logging.
   */
  public String getAttribute( String name ) {
    if(m_sessionProps != null && name != null)
      return m_sessionProps.getProperty( name );
    else {
      getLogger().error(this, "getAttribute: failed to get attribute for " + name);
      return null;
    }
  }


  /**
   * A null value is not stored, because Properties rejects it; the call is only logged, so use
   * removeAttribute to clear a key.
   */
  public void setAttribute(String name, String value) { 
    if(m_sessionProps != null && name != null && value != null)
      m_sessionProps.setProperty( name, value );
    else {
      getLogger().error(this,"setAttribute: failed to set attribute for "+ name +
                " & value " + value);
    }
  }


  public void removeAttribute(String name) {
    if(m_sessionProps != null && name != null)
      m_sessionProps.remove(name );
  }


  /**
   * Hashtable rejects a null key with NullPointerException; it is caught here, logged and turned
   * into a null result.
   */
  public Object getObject(String key) {
    try {
      return m_objCache.get(key);
    } catch(Exception e) {
      getLogger().error(this, "getObject: failed to get object for " + key );
      return null;
    }
  }


  /**
   * A null key or null value makes Hashtable throw; the error is logged and nothing is stored.
   */
  public void storeObject( String key, Object obj ) {
    try {
      m_objCache.put(key, obj );
    }
    catch(Exception e){
      getLogger().error(this, "storeObject: failed to store object for "
                     + key + " & object " + obj );
    }
  }


  public void removeObject(String key) {
    try {
      m_objCache.remove(key);
    } catch(Exception e) {
      getLogger().warning(this, "removeObject: failed to remove object for " + key );
    }
  }


  // Stores objects that are persistent across sessions
  public Object getPersistentObject(String key) {
    try {
      return m_objPersistentCache.get(key);
    } catch(Exception e) {
      getLogger().error(this, "getPersistentObject: failed to get object for " + key );
      return null;
    }
  }


  public void storePersistentObject( String key, Object obj ) {
    try {
      m_objPersistentCache.put(key, obj );
    } catch(Exception e){
      getLogger().error(this, "storePersistentObject: failed to store object for "
                     + key + " & object " + obj );
    }
  }


  public void removePersistentObject(String key) {
    try {
      m_objPersistentCache.remove(key);
    } catch(Exception e) {
      getLogger().warning(this, "removePersistentObject: failed to remove object for " + key );
    }
  }


  /**
   * Flattens the workflow page stack into PAGESTACK, then writes all properties. Each element is
   * prefixed with ", " and the text up to and including the first comma is dropped. Stack [a, b]
   * gives ", a, b" and then " a, b", which restoreSession trims back into tokens. An empty stack
   * stores an empty string, which restores as an empty stack.
   */
  public void save() throws SessionIOException {
    String msg;
    // get the stack enumerate it and convert to property!
    Stack stk = m_workFlowMgr.getPageStack();
    String s = "";
    for ( Enumeration enumStk = stk.elements(); 
          enumStk.hasMoreElements(); ) {
       s = s + ", " + (String) enumStk.nextElement();
    }
    String stkValue = s.substring( s.indexOf( ",")+1);
    m_sessionProps.setProperty( PAGESTACK, stkValue);
  
    try {
      for (Enumeration enumStk = m_sessionProps.propertyNames(); enumStk.hasMoreElements();) {
        String key = (String) enumStk.nextElement();
        m_sessionProps.setProperty( key, m_sessionProps.getProperty(key) );
      }

      // FileOutputStream truncates the file, so each save rewrites the full set of attributes; any
      // failure is logged and rethrown as SessionIOException.
      try ( FileOutputStream out = new FileOutputStream( m_sessionFile ) ) {
        m_sessionProps.store( out, "---Session Information ---" );
      }
    }
    catch(Exception e){
      msg = "Failed to write to file <" + m_sessionFile + ">";
      getLogger().error(this, "save - " + msg + " " + e );
      throw new SessionIOException(msg);
    }
  }
  //------------------------------------------------------------------------
  // savePersistentObjects
  //    Store the long lived information to a file.
  //------------------------------------------------------------------------
  public void savePersistentObjects() throws SessionIOException {
    String msg;
    File theFile = new File( getLogPath() + PERSISTENT_FILE_NAME );
    // Overwrites the file with the whole table. A value that is not Serializable makes writeObject
    // fail, which is logged and rethrown as SessionIOException.
    try ( FileOutputStream outStream = new FileOutputStream(theFile);
          ObjectOutputStream objStream = new ObjectOutputStream(outStream) ) {
      objStream.writeObject(m_objPersistentCache);
    }
    catch(Exception e){
      msg = "Failed to store persistent objects to file " + PERSISTENT_FILE_NAME ;
      getLogger().error(this, msg + " " + e );
      throw new SessionIOException(msg);
    }
  }


  public String getCheaterPage() {
    return CHEATER_PAGE;
  }  


  public boolean getContinueEnabled() {
    return m_continueEnabled;
  }


  /**
   * Enabling continue or back also enables navigation, but disabling either leaves m_navEnabled as
   * it was.
   */
  public void setContinueEnabled(boolean val) {
    m_continueEnabled = val;
    if (val == true) {
      setNavEnabled(true);  // At least one nav button enabled
    }  
  }
  
    
  public boolean getBackEnabled() {
    return m_backEnabled;
  }


  public void setBackEnabled(boolean val) {
    m_backEnabled = val;
     if (val == true) {
      setNavEnabled(true);  // At least one nav button enabled
     }
  }
  

  public boolean getNavEnabled() {
    return m_navEnabled;
  }


  public void setNavEnabled(boolean val) {
    m_navEnabled = val;
  }


  public String getCurrentPage() {
    return m_currentPage;
  }


  public void setCurrentPage(String page) {
    m_currentPage = page;
  }


  /**
   * Stored as "y" or "n"; getLoggedIn sets it to "y" once the session expires.
   */
  public void setTimeout(boolean status) {
    if (status){
      m_sessionProps.setProperty( TIMEOUT, YES );
    } else {
      m_sessionProps.setProperty( TIMEOUT, NO );
    }
  }


  /**
   * Compares the PLATFORM attribute with an exact, case-sensitive literal; an unset platform gives
   * false. The three methods below follow the same pattern.
   */
  public boolean isS8700() {
    String tmp = getPlatform();
    return (tmp!=null? tmp.equals( "S8700" ): false);
  }


  public boolean isS8500() {
    String tmp = getPlatform();
    return (tmp!=null? tmp.equals( "S8500" ): false);
  }


  public boolean isS8400() {
    String tmp = getPlatform();
    return (tmp!=null? tmp.equals( "S8400" ): false);
  }


  public boolean isS8300() {
    String tmp = getPlatform();
    return (tmp!=null? tmp.equals( "S8300" ): false);
  }


  public String getPlatform() {
    return m_sessionProps.getProperty( PLATFORM );
  }


  /**
   * Properties rejects null, so a null type throws NullPointerException.
   */
  public void setPlatform( String type ) {
    m_sessionProps.setProperty( PLATFORM, type );
  }


  public String getId() {
    return m_sessionProps.getProperty(ID);
  }
    
    
  /**
   * setLoggedIn(false) sets this to "unknown".
   */
  public void setId(String id) {
    m_sessionProps.setProperty( ID, id );
  }


  /**
   * Defaults to an empty string when unset.
   */
  public String getUserLogin(){
    return m_sessionProps.getProperty( USER_LOGIN, "" );
  }
    

  /**
   * Properties rejects a null value, so a missing sys_USERNAME entry in UpdateWebExpireTime throws
   * here, and the caller reports it as a read failure.
   */
  public void setUserLogin(String id) {
    m_sessionProps.setProperty(USER_LOGIN, id);
  }
    
  public String getUserId(){
    return m_sessionProps.getProperty( USERID,"");
  }
    

  public void setUserId(String id) {
    m_sessionProps.setProperty(USERID, id);
  }
    

  /**
   * Trimmed on read; an unset password gives an empty string.
   */
  public String getPassword()
  {
     return  (m_pwd != null) ? m_pwd.trim() : "";
  }
    

  public void setPassword(String pwd) {
    m_pwd = pwd;
  }

  
  public boolean useSecretKey() {
    return m_useScrKey; 
  }


  public void setUseSecretKey(boolean onOff) {
    m_useScrKey = onOff;
  }


  /**
   * True only when the mode, trimmed, equals "req" ignoring case. For example, " REQ " gives true,
   * while "none" or null give false.
   */
  public boolean requiredPIN() {
    if(null != m_pinMode)
       return m_pinMode.trim().equalsIgnoreCase(REQ); 
    
    return false;
  }


  public void setPinMode(String mode) {
    m_pinMode = mode;
  }


  public String getLanguage() {
    return m_sessionProps.getProperty(LANGUAGE);
  }


  public void setLanguage( String lang ) {
    m_sessionProps.setProperty( LANGUAGE, lang );
  }


  public String getLoginType() {
    return m_sessionProps.getProperty(LOGIN_TYPE);
  }


  public void setLoginType( String type ) {
    m_sessionProps.setProperty( LOGIN_TYPE, type );
  }


  /**
   * Compares with "asg" ignoring case; setAuthorizationParams sets the login type to an empty
   * string, which gives false.
   */
  public boolean isAsgLogin() {
    return getLoginType().equalsIgnoreCase( ASG );
  }  


  public String getAbsolutePath() {
    return m_path;
  }


  /**
   * m_path is joined without a separator, so it must end with one; for example, "/srv/app/" gives
   * "/srv/app/data/".
   */
  public String getDataPath() {
    return (m_path + "data/");
  }


  public String getClassesPath() {
    return (m_path + "WEB-INF/classes/");
  }


  /**
   * With stubs the log folder is under m_path. Otherwise it is the fixed LOG_DIR, created if
   * absent; mkdir creates only the last folder, so its parent must exist. Null is returned only
   * when checking or creating the folder throws.
   */
  public String getLogPath()
  {
    if(m_using_pcStubs)
      return (m_path + "log/");
    else {
      try
      {
        // for production
        File f = new File(LOG_DIR);
        if(f.exists() == false)
           f.mkdir();
        return LOG_DIR;
      } catch(Exception e) {
        getLogger().error(this, "Failed to get log directory: " + LOG_DIR);
      }
    }
    return null;
  }


  /**
   * Brings back the code and data saved by setLastError and clearLastErrorData. A saved value of 0
   * or null leaves the current one as it is.
   */
  public void restoreError() {
    if (m_prevLastError != 0) {
      m_lastError = m_prevLastError;
    }
    
    if (m_prevLastErrorData != null) {
      m_lastErrorData = m_prevLastErrorData;   
    }
  }  


  public int getLastError() {
    return m_lastError;
  }

 
  /**
   * Only a non-zero current code moves into m_prevLastError, so cleared states are skipped. For
   * example, setLastError(5), then 0, then 7 leaves the previous code at 5 and the current at 7.
   */
  public void setLastError(int errorCode) {
    if (m_lastError != 0) {
      m_prevLastError = m_lastError;
    }
    
    m_lastError = errorCode;
  }


  public String getLastErrorData() {
    return m_lastErrorData;
  }


  /**
   * Does not touch m_prevLastErrorData; only clearLastErrorData saves the old text there.
   */
  public void setLastErrorData(String data) {
    m_lastErrorData = data;
  }
  
  
  public void clearLastErrorData() {
    if (m_lastErrorData != null) {
      m_prevLastErrorData = m_lastErrorData;
    }
    
    m_lastErrorData = null;
  }


  public String getLastAccessedPage(){ 
    return m_sessionProps.getProperty( LAST_ACCESSED_PAGE );
  }


  /**
   * Writes the whole session file on every call, so each recorded page is on disk at once; a write
   * failure is logged, not thrown.
   */
  public void setLastAccessedPage( String page ) {
    m_sessionProps.setProperty( LAST_ACCESSED_PAGE, page );
    try {
      save();
    } catch (SessionIOException e) {
      m_logger.error(this, "setLastAccessedPage: Failed to save session data. Session file= " + m_sessionFile);
    }
  }


  /**
   * Integer.parseInt throws NumberFormatException if the attribute is unset or not a number.
   */
  public int getMaxInactiveInterval() {
    return Integer.parseInt( m_sessionProps.getProperty (MAX_INACTIVE_INTERVAL));
  }


  public void setMaxInactiveInterval(int interval) {
    m_sessionProps.setProperty(MAX_INACTIVE_INTERVAL, Integer.toString (interval));
  }


  /**
   * Throws NumberFormatException when no creation time is stored; createNewSession always stores
   * one.
   */
  public long getCreationTime() {
    return Long.parseLong(m_sessionProps.getProperty (CREATION_TIME));
  }


  private void setCreationTime(long time) {
    m_sessionProps.setProperty( CREATION_TIME, Long.toString( time ));
  }


  // Falls back to now plus the inactive interval when no expiration time is stored
  public long getExpirationTime() {
    String expTime = m_sessionProps.getProperty(EXPIRATION_TIME);

    if(expTime != null)
      return Long.parseLong(expTime);
    else{
      // The multiplication is int arithmetic, widened to long only when added; with the default
      // interval it gives 1,800,000 ms.
      return System.currentTimeMillis() + getMaxInactiveInterval() * 1000; 
    }
  }


  public void setExpirationTime(long time){
    m_sessionProps.setProperty( EXPIRATION_TIME, Long.toString( time ));
  }


  /**
   * Slides expiry forward to now plus the interval; isSessionValid calls it after each valid
   * request, and TickleWebExpireTime calls it too.
   */
  private void updateExpirationTime() {
    long ExpirationTime = System.currentTimeMillis()  + getMaxInactiveInterval() * 1000; 

    setExpirationTime(ExpirationTime);
  }


  /**
   * Throws NumberFormatException until setLastAccessTime has stored a value.
   */
  public long getLastAccessTime() {
    return Long.parseLong(m_sessionProps.getProperty (LAST_ACCESS_TIME));
  }


  private void setLastAccessTime(long time) {
    m_sessionProps.setProperty( LAST_ACCESS_TIME, Long.toString( time ));
  }


  /**
   * Checks expiry on every call. Once the clock reaches the stored expiration time, the timeout
   * flag becomes "y" and the logged-in flag is cleared, so later calls return false until
   * setLoggedIn(true). When no expiration time is stored, getExpirationTime returns a future time,
   * so the session counts as not expired.
   */
  public boolean getLoggedIn(){
    if( System.currentTimeMillis() >= getExpirationTime() ) {
      setTimeout(true);
      m_loggedIn = false;
    }
    return m_loggedIn;
  }


  /**
   * Logging out clears the accepted session id and the web-props flag, so validateSessionId
   * accepts and reloads a new web session next time; the ID attribute becomes "unknown".
   */
  public void setLoggedIn(boolean flag) {
    m_loggedIn = flag;
    if( !flag ) {
      m_sessionId = null;
      m_webPropsLoaded = false;
      setId( "unknown" );
    }
  }


  public boolean stepsActive() {
    return m_stepsActive;
  }


  public void setStepsActive(boolean val) {
    m_stepsActive = val; 
  }


  /**
   * The major key is the page name up to the first dot, so "alpha.beta" gives "alpha" and a name
   * without a dot is used whole. Marking a step CURRENT first resets the step named in
   * CURRENT_MAJOR_STEP to NONE if the left panel still shows it as CURRENT. Then it records the
   * new key, so steps set through here have at most one current major step.
   */
  public void setMajorStepStatus( String pageName, int status ) 
                      throws SessionException {
    int index;
    String majorKey;
    String currStep;

    // Steps to setting the major step status:
    //  - set current major step
    //  - set the major step status
    if((index= pageName.indexOf("."))!=-1) {
     majorKey = pageName.substring(0,index);
    } else {
     majorKey = pageName;
    }
    // if setting active check if there is another phase active
    if(status == Step.CURRENT) {
       // look up current Active task.
      if((currStep=getAttribute(CURRENT_MAJOR_STEP))!=null) {

        if((m_leftPanelMgr.getMajorStepStatus(currStep))==Step.CURRENT) {

          // set the current one to pending
          m_leftPanelMgr.setMajorStepStatus( currStep,Step.NONE );
        }
      }

      //set current step
      setAttribute( CURRENT_MAJOR_STEP, majorKey );
    }

    // Applied for every status; CURRENT_MAJOR_STEP changes only when the status is CURRENT.
    m_leftPanelMgr.setMajorStepStatus( majorKey,status );  

  }  


  public int getSubstepStatus( String pageName ) throws SessionException {
    return m_leftPanelMgr.getSubstepStatus( pageName );
  }


  public void setSubstepStatus( String pageName, int status ) 
                      throws SessionException {
    String currSubStep;

    // get current substep.
    // - if it is active then it is reset to pending
    // - if it is pending it is left alone
    // - if it is completed it is left alone
    // set the substep
    // set the major step status.
    // set the currentSubstep.
    if( status == Step.CURRENT ) {
      // look up current substep.
      // if in a major step then it should be in a substep.
      if((currSubStep=getAttribute(CURRENT_SUBSTEP))!=null) {
        if((m_leftPanelMgr.getSubstepStatus(currSubStep)) == Step.CURRENT ) {
          m_leftPanelMgr.setSubstepStatus( currSubStep,Step.NONE );
        }
      }
      setAttribute( CURRENT_SUBSTEP, pageName );        
      // Marking a substep CURRENT also marks its major step, derived from the part of the same
      // page name before the first dot, as CURRENT.
      setMajorStepStatus( pageName, status );
    }

    // Set last and for every status, after any earlier current substep has been reset.
    m_leftPanelMgr.setSubstepStatus( pageName, status );
  }


  public String getGroup()  {
    // Stored under the attribute key "Collapsable_Group", so it is saved with the session file.
    return getAttribute("Collapsable_Group");
  }


  public void setGroup( String group ) {
    setAttribute("Collapsable_Group",group);
  }


  public String getClientPreferredLanguage(HttpServletRequest request) {
    return (request.getLocale()).getDisplayLanguage();
  }


  /**
   * Returns the value of the first cookie named "sessionId", ignoring case. On failure it returns
   * descriptive text such as "no cookies" instead of null, so callers cannot detect the failure
   * with a null check.
   */
  private String getRequestSessionId( HttpServletRequest request ) {
    String sessionId = null;

    if( request != null ) {
      Cookie cookies[] = request.getCookies();
      if (cookies == null ) {
        getLogger().error( this, "Cookies are null" );
        return "no cookies" ;
      }

      int i=0;
      for ( i = 0; i < cookies.length; i++) {
        if (cookies[i].getName().equalsIgnoreCase( ID )) {
          sessionId = cookies[i].getValue();
          break;
        }
      }
      if (sessionId==null) {
        return "sessionId cookie not found";
      } else {
        return sessionId;
      }
    } 

    getLogger().error(this, "getRequestSessionId: Null HttpServletRequest");
    return "Null HttpServletRequest";
  }


   /**
    * On PC stubs any non-null id is accepted without file checks. Otherwise the web session file
    * must lie directly in the session folder. The first id seen after construction or logout is
    * loaded through setAuthorizationParams and remembered, and later ids must match it exactly. A
    * match then refreshes the web expire time; a SessionIOException from that rejects the session,
    * while other exceptions are only logged.
    */
   private boolean validateSessionId( String sessionId){
      if( sessionId == null ) {
         getLogger().debug(this, "Session ID is null - invalid session" );
         return false; 
      }

      String fileName = null;

      // For example, id "abc123" gives the file name "/var/lib/php/session/sess_abc123".
      fileName = WEB_SESSION_FILE_PREFIX + "sess_" + sessionId;
      getLogger().debug(this, "Session file name = " + fileName);  
      if ( m_using_pcStubs ) {
         return true;
      }

      // An id with path parts such as "../" moves the canonical parent out of the folder, so it is
      // rejected before any read.
      if ( !isInSessionFolder( fileName ) ) {
         getLogger().error(this, "Session file name outside session folder: " + fileName);
         return false;
      }
      
      // m_sessionId is set only after setAuthorizationParams succeeds, so a failed read leaves no
      // id accepted and the next request tries again.
      if ( m_sessionId == null ) { // Not set up and set it up
          try {
             setAuthorizationParams( fileName );
             m_sessionId = sessionId;
          } catch( FileNotFoundException ee ) {
             return false;
          } catch( Exception e ) {
             return false;
          }
      }
      if( !m_sessionId.equals( sessionId ) ) {
          getLogger().error( this, "Session ID's do not match expecting: " + m_sessionId +
                " got: " + sessionId);
          return false;
      }
      
      // Valid so update the Web server's timeout
      try {
         UpdateWebExpireTime( fileName );
      } catch ( SessionIOException ee ) {
         return false;
      }catch ( Exception e ) {
         getLogger().error(this, "Failed to update web expire time" );
      }

      return true;
   }


   /**
    * Resolves both paths canonically and requires the file's parent to equal the folder itself, so
    * files in subfolders are rejected too; an IOException also counts as outside.
    */
   private static boolean isInSessionFolder( String fileName ) {
      try {
         File base = new File( WEB_SESSION_FILE_PREFIX ).getCanonicalFile();
         File parent = new File( fileName ).getCanonicalFile().getParentFile();
         return base.equals( parent );
      } catch ( IOException e ) {
         return false;
      }
   }


   /**
    * Refreshes the web server's session file (skipped on stubs) and the local last-access and
    * expiration times. A failure on the web side is logged, and the local times are still updated.
    */
   public void TickleWebExpireTime() {
   
      getLogger().debug(this, "TickleWebExpireTime entry");
      String fileName = WEB_SESSION_FILE_PREFIX + "sess_" +  m_sessionId;
      if ( !m_using_pcStubs ) {
         // Valid so update the Web server's timeout
         try {
            UpdateWebExpireTime( fileName );
         } catch ( Exception e ) {
            String msg = "Failed to update timeout" + e.getMessage();
            getLogger().error(this, "TickleWebExpireTime - " + msg );
         }
      }
      setLastAccessTime(System.currentTimeMillis());
      updateExpirationTime();
   }


   /**
    * On the first call after construction or logout, it copies the user name, IP and user id from
    * the web session file into session attributes. It then pushes a new expire time to the file,
    * at most once per 60000 ms; a failed push is only logged. Any other exception, including a
    * failed read or a null value rejected by Properties, becomes SessionIOException.
    */
   private void UpdateWebExpireTime( String sessionFile )
                             throws SessionIOException {
      FileInputStream in = null;
      Hashtable ht = null;
      
      try {
          ServerInterface svrIf =getInterfaceFactory().createServerInterface("Server");
          if( !m_webPropsLoaded )
          {
            try{
               ht = svrIf.readSessionFile( sessionFile );
            }
            catch(ServerException se)
            {
               getLogger().error(this, "Failed to read session File.");
               throw new SessionIOException("Failed to read File.");
            }
            setUserLogin( (String)ht.get("sys_USERNAME") );
            setIp((String)ht.get("sys_IP"));
            setUserId((String)ht.get("sys_USERID") );

            getLogger().debug(this, "User Name = <" + (String)ht.get("sys_USERNAME") + ">");
            getLogger().debug(this, "Ip = <" + (String)ht.get("sys_IP") + ">");
            getLogger().debug(this, "User Id = <" + (String)ht.get("sys_USERID") + ">");

            m_webPropsLoaded = true ;
          }

          // Update the web session expiration at most once a minute
          if( System.currentTimeMillis() >= 
                 m_webFileLastUpdateTime + 60000 ) {
            try{
               svrIf.updateExpire( sessionFile );
            } catch(ServerException e){
               getLogger().error( this, "Update of Expiration time failed: " + e.getMessage() );
            }catch(Exception e) {
               getLogger().error( this, "Update of Expiration time failed: " + e.getMessage() );
            }
            // Advances even when the update failed, so a failing update is retried only after
            // another minute.
            m_webFileLastUpdateTime = System.currentTimeMillis();
          }
      } catch( Exception e ) {
          getLogger().error( this, "Failed to read session File. " + e.getMessage() );
          throw new SessionIOException("Failed to read File.");
      }
   }


   /*
    *   Returns null if the session is valid, otherwise the name of the
    *   terminated or time out view.
    */
   private String isSessionValid( HttpServletRequest req )
   {
      String sessionId = getRequestSessionId( req ); 

      getLogger().debug(this, "Current Page: " + m_currentPage);
      // While the current page contains FIRST_PAGE, expiry slides forward. On PC stubs the session
      // is then accepted with fixed login values and no cookie check; without stubs the checks
      // below still run.
      if( m_currentPage.indexOf(FIRST_PAGE) != -1 ) {
         updateExpirationTime();
         if( m_using_pcStubs ) {
            setLoginType("password");
            setUserLogin("init");

            return null;
         }
      }
      
      // page is a part of a wizard - use validateSessionId for auth.
      setLoggedIn(true);
 
      // The logged-in flag was just forced true, so the getLoggedIn test below fails only through
      // expiry, not through an earlier logout.
      if( !validateSessionId( sessionId ) ) {
          getLogger().debug(this, "isSessionValid() invalid Session ID");
          return "com.jaltatia.nrw.authorization.Terminated";
      }

      // check if expired.
      if (!getLoggedIn()) {
         return "com.jaltatia.nrw.authorization.TimeOut";
      }

      // Reached only for a valid, unexpired session: it records the access, slides expiry and
      // clears the timeout flag.
      setLastAccessTime(System.currentTimeMillis());
      updateExpirationTime();
      setTimeout(false);
      return null;
   }  


   /**
    * getPageView sets this true for authentication failures and the logoff-confirm page, and false
    * for GET primary and choice requests; other paths leave it unchanged.
    */
   public boolean isSpecialPage() {
     return m_specialPage;
   }  


   private void setSpecialPage(boolean flag) {
     m_specialPage = flag;
   }  


   /**
    * Returns the fully qualified view name for a request, or null when none can be found; most
    * null cases also record error data. POST requests advance the workflow: primary submits are
    * checked against the session first, choice submits are not, and WorkFlow.getNewPage picks the
    * next page. GET requests pick fixed frame views by pageType, or redisplay or advance the
    * current page. Methods other than GET and POST leave the view null.
    */
   public String getPageView(HttpServletRequest req) {
      String view                    = null;
      String pageType                = null;
      String nav                     = null;
      String choice                  = null;

      //----------------------------------------------------------------------
      // It is assumed that page requests are POST or GET.
      //----------------------------------------------------------------------
      if(req.getMethod().equals(POST)){
        String contentType = req.getContentType();
        if (!contentType.startsWith(MULTIPART)) {
          // Normal html
          // get page type - if null we can't figure out how getParameterValues.
          // from the request object yields bad stream errors. 
          readPostParameters( req );
          // A POST without pageType returns null at once, without recording error data.
          if((pageType=getPostParameter((PAGE_TYPE)))==null) {
            return null;
          }
        } else {
          // Mime data from file upload
          pageType = req.getParameter(PAGE_TYPE);
          // For uploads, navigation and choice come from req.getParameter, and the post table is
          // consulted below only if they are missing.
          nav = req.getParameter(NAVIGATION);
          choice = req.getParameter("choice"); 
          // sometimes this page type isn't set on a Cancel as it is on a 
          // continue hence the following line!
          if (pageType==null) pageType ="primary";
        }
        // pageType will be 'primary' for primary navigation buttons
        // and will be 'choice' if they hit a checkbutton.
        // in these two cases we just let the workflow manager do it's thing
        // and get us the right page.
        if(pageType.equals("primary")) {

          if (nav == null ) {         
            nav = getPostParameter(NAVIGATION);
          }

          String result;
          // Only primary submits are checked here. An invalid session returns the Terminated or
          // TimeOut view directly, without moving m_currentPage.
          if ((result = isSessionValid(req)) != null) {
             // an authentication error occurred
             // special page processing.
             setSpecialPage(true);
             getLogger().debug(this, "Session Invalid");    
             return result;
           }

        } else if(pageType.equals("choice")) {
           if(choice==null) choice = getPostParameter("choice");
        } else {
          getLogger().error(this, "getPageView: POST UNHANDLED pageType: " + pageType);
          return null;
        }
        // The "getNewPage" determines the next view based on how the current page 
        // was submited using the pageType parameter.
        try {
          // If getNewPage throws, view stays null and the request ends in the null branch below,
          // with error data recorded.
          view=m_workFlowMgr.getNewPage(m_currentPage, pageType, nav, choice);          
        }
        catch(Exception e) {
          getLogger().error(this, "WorkFlow.getNewPage exception: " + e.getMessage());
        }
        
      //----------------------------------------------------------------------
      // GET:  The following view is based on the type of the page.
      //----------------------------------------------------------------------
      } else if(req.getMethod().equals(GET)) {
        pageType = req.getParameter(PAGE_TYPE);

        if(pageType != null) {
          // Frame views leave m_currentPage alone, since only the primary and choice page types
          // update it below.
          if (pageType.equals(START)) { 
            view = new String(WHOLE_PAGE_VIEW);
          } else if(pageType.equals(HEADER)) {
            view = new String(HEADER_VIEW);
          } else if(pageType.equals(LEFT_PANEL)) {
            view = new String(LEFT_PANEL_VIEW);
          } else if(pageType.equals(FOOTER)) {
            view = new String(FOOTER_VIEW);
          } else if(pageType.equals(DUMMY)) {
            view = new String(DUMMY_VIEW);
          } else if(pageType.equals(HELP)) {
            String anchor = req.getParameter(ANCHOR);
            if(anchor != null && anchor.equals("help.configuration.CodecSetsPopup")) {
              // A split limited to two parts drops only the text before the first dot, so
              // "help.configuration.CodecSetsPopup" becomes "configuration.CodecSetsPopup".
              view = anchor.split("\\.",2)[1];
            }
            else {
              view = new String(HELP_VIEW);
            }
          } else if (pageType.equals(LOGOFF_CONFIRM)){
            setSpecialPage(true);
            //Locate the confirm logout page view and display it.
            view = new String("authorization.LogoffConfirm");
          } else if (pageType.equals(LOGOFF)){
            // Clears the accepted session id and web-props flag before showing the logoff view, so
            // the next validated request loads the web session again.
            setLoggedIn( false );
            view = new String("authorization.Logoff");
          } else if (pageType.equals("primary")) {
            setSpecialPage(false);
            // if the current page name ends with "Progress" then 
            // the user has refreshed on the status page.
            // Set it to the page immediately before that!
            if (m_currentPage.endsWith("Progress")) {
              // For example, "setup.InstallProgress" becomes "setup.Install", so a refresh shows
              // the page that started the progress display.
              String tmp = m_currentPage.substring(0,m_currentPage.indexOf("Progress")); 

              getLogger().debug(this, "getPageView: Starting at a PROGRESS page setting to:" + tmp);
              m_currentPage = tmp;
            }
            view = new String( m_currentPage );
          } else if ( pageType.equals("choice")) {
            setSpecialPage(false);
            choice =  req.getParameter("choice");
            if (choice == null) {
              getLogger().error(this, "getPageView: no choice provided");
            } else {
              try {
                view=m_workFlowMgr.getNewPage(m_currentPage, 
                                             pageType,
                                             null,
                                             choice);          
              }
              catch(Exception e) {
                getLogger().error(this,"Current page: " + m_currentPage 
                                       + " Page type: "  + pageType
                                       + " Choice: "     + choice );
                getLogger().error(this, "getPageView: GET choice - getNewPage failed: " 
                                   + e.getMessage());
                // An exception occurred: fall back to the page before a
                // progress page, or start at the beginning.
                String tmp = null;
                // Uses indexOf, so any page name containing "Progress", not only one ending with
                // it, is cut back.
                if (m_currentPage.indexOf("Progress")!=-1) {
                  tmp = m_currentPage.substring(0,m_currentPage.indexOf("Progress"));
                } else {
                  getLogger().error(this, "getPageView: can't recover from getNewPage error - starting at beginning");
                  tmp = FIRST_PAGE;
                }
                // return tmp as the view
                getLogger().error(this, "getPageView: Invalid redirect. Setting page to: " + tmp);
                view = tmp;                 
              }
            }
          } else {
            // An unknown pageType leaves view null, so the method returns null below with error
            // data recorded.
            getLogger().error(this, "getPageView: GET UNHANDLED pageType: " + pageType);
          }
          
        } else {
          // Check for validate logged in issue! 
           String result;
           getLogger().info(this, "getPageView - no page type");
           // isSessionValid returns only those two view names or null, so any non-null result
           // diverts here.
           if (((result = isSessionValid(req)) != null) &&  
             ( result.indexOf("authorization.Terminated") != -1 ||
               result.indexOf("authorization.TimeOut") != - 1)) {
             setSpecialPage(true);
             // an authentication error occurred
             // special page processing.
             getLogger().error(this, "Session terminated or timed out" + result);    
             return result;
           }
          // No parameters:  Default to whole page.  The first time the browser
          // page is loaded, no parameters are sent.
          view = new String(WHOLE_PAGE_VIEW);
          // m_loggedIn can be false here only on the stub path, where isSessionValid returned
          // before setting it.
          if (!m_loggedIn) {
            m_currentPage = FIRST_PAGE;
          }
        }
      }
      //----------------------------------------------------------------------
      // Page view is based on state.  If the page type or parameters are
      // not set up correctly, then an error occured.
      //----------------------------------------------------------------------
      if(view != null && pageType !=null ) {
        // only append to current page for primary and choice types
        if (pageType.equals("primary") || pageType.equals("choice"))  {
          // Only these two page types move m_currentPage; the progress, error, first, overview and
          // resume pages are then excluded from the last-accessed record.
          m_currentPage = view;
          // Update last accessed page
          if (view.endsWith("Progress") || view.endsWith("Error")
              || view.endsWith(FIRST_PAGE) || 
              view.endsWith("authorization.Overview") ||
              view.endsWith(RESUME) ) {
            // do not save as last accessed page
          } else {
             setLastAccessedPage(view);
          }
        }
      } else if( view == null ) {
        // view is null here, so the text starts with "Page view: null"; it is kept as the last
        // error data. A non-null view with a null pageType skips both branches and is returned.
        String err = "Page view: " + view + " Page type: "  + pageType 
                   + " Navigation: " +  nav 
                   + " Choice: "     + choice;
        setLastErrorData( err );
        getLogger().error( this, "getPageView - " + err);
        return null;
      }
      
      // gets the full name of the server side view
      return "com.jaltatia.nrw." +  view;
   }  


   /**
    * Reads the web session file through the server interface, then sets the login type to an empty
    * string and the user login from sys_USERNAME. A FileNotFoundException is rethrown as the same
    * type with a new message, and every other failure becomes SessionIOException;
    * validateSessionId rejects the id in both cases.
    */
   private void setAuthorizationParams( String sessionFile )
                                 throws SessionIOException, FileNotFoundException {

      FileInputStream in = null;
      Hashtable ht = null;

      try {
          ServerInterface svrIf =getInterfaceFactory().createServerInterface("Server");
          if( !m_webPropsLoaded ) {
            ht = svrIf.readSessionFile( sessionFile );
          }

          getLogger().debug(this, "Looking for loginType" );
          setLoginType( "" );

          getLogger().debug(this, "Looking for userName" );
          setUserLogin( (String)ht.get("sys_USERNAME") );
          getLogger().debug(this, "User Login = "+ (String)ht.get("sys_USERNAME") );

      } catch ( FileNotFoundException e ) {
          String msg = "Session File not found. : " + e.getMessage();
          getLogger().error(this, "setAuthorizationParams - " + msg );
          throw new FileNotFoundException( msg );
      } catch ( Exception e ) {
          String msg = "Failed to read web session file: " + sessionFile + " - " + e.getMessage();
          getLogger().error(this, "setAuthorizationParams - " + msg );
          throw new SessionIOException( msg );
      }
      return ;
   }


  /**
   * Defaults to an empty string when no IP has been stored.
   */
  public String getIp() {
    return m_sessionProps.getProperty(IP, "");
  }
    

  public void setIp(String s) {
    m_sessionProps.setProperty(IP, s);
  }
  
}
