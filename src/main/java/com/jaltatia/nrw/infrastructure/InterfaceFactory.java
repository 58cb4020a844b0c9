package com.jaltatia.nrw.infrastructure;

import com.jaltatia.eagle.connection.protocol.SshProtocol;
import com.jaltatia.eagle.device.ossi.OssiConnection;
import com.jaltatia.nrw.interfaceObjects.InterfaceBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OpenConnectionInterface;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiBase;
import com.jaltatia.nrw.interfaceObjects.ossi.OssiInterface;
import com.jaltatia.nrw.interfaceObjects.server.ServerBase;
import com.jaltatia.nrw.interfaceObjects.server.ServerInterface;
import com.jaltatia.nrw.util.log.NrwLogWriter;

/**
 * Builds interface objects by reflection from package, an optional "pcStubs.", the name and
 * "Impl". For example "Foo" gives "com.jaltatia.nrw.interfaceObjects.ossi.FooImpl", or
 * "...ossi.pcStubs.FooImpl" with stubs. It also carries the OSSI login state from call to call.
 */
public class InterfaceFactory {

    private final static String INTF_OBJS_PATH="com.jaltatia.nrw.interfaceObjects.";
    private final static String OSSI_INTF_PATH="com.jaltatia.nrw.interfaceObjects.ossi.";
    private final static String SRV_INTF_PATH="com.jaltatia.nrw.interfaceObjects.server.";
    private final static String PCSTUBS= "pcStubs.";
    private final static String IMPL_SUFFIX="Impl";
    private final static String OPEN_CONNECTION = "OpenConnection"; 

    private final static int NOT_CONNECTED = 0;
    private final static int CHALLANGE_RECEIVED = 1;
    private final static int PIN_REQUIRED = 2;
    private final static int CONNECTED = 3;

    /**
     * The state belongs to each factory instance, while the connection fields below are static.
     */
    private int m_connectionState = NOT_CONNECTED;

    // Need session manager to know how to create the correct interface objects
    private SessionManager m_sessMgr;
    private NrwLogWriter m_logger;
    private boolean m_pcStubs;

    /**
     * These are static, so every InterfaceFactory in this class loader shares one OSSI connection
     * and one open-connection object.
     */
    private static OssiConnection m_ossiConnection = null;
    private static OpenConnectionInterface m_connIf = null;

    public InterfaceFactory (SessionManager sessMgr, boolean pcStubs) {
        m_sessMgr = sessMgr;
        m_logger = sessMgr.getLogger();
        m_pcStubs = pcStubs;
   }


    /**
     ** This will return the correct OpenConnectionInterface if possible.
     **
     ** Throws Exception on all failures. The Exceptions goal is to provide the
     ** caller with the correct message to be displayed.
     **/
    public OpenConnectionInterface createOpenConnectionInterface() throws Exception {

       // Always instantiate the implementation class
       String path = OSSI_INTF_PATH+OPEN_CONNECTION+IMPL_SUFFIX;

       if (m_pcStubs) { // classes are rooted differently for pcStubs
           path = OSSI_INTF_PATH+PCSTUBS+OPEN_CONNECTION+IMPL_SUFFIX;
       }
       try {
          // The class needs a public no-argument constructor and must extend InterfaceBase. A
          // failed cast reaches the generic catch, where it is logged and rethrown.
          Class object = Class.forName(path);

          // Create an instance of the OpenConnectionInterface
          InterfaceBase newObj = (InterfaceBase)object.newInstance();

          // Store the logger object in the intf object, so it can log it's errors
          newObj.setLogger(m_logger);

          return (OpenConnectionInterface)newObj;
       }
       catch (ClassNotFoundException e){
          m_logger.error(this, "Class Not Found: "+path);
          throw e;
       }
       catch (InstantiationException e){
          m_logger.error(this, "Instantion Exception: "+path);
          throw e;
       }
       catch (IllegalAccessException e){
          m_logger.error(this, "Illegal Access: "+path);
          throw e;
       }
       catch (Exception e){
          m_logger.error(this, "Exception: "+path, e);
          throw e;
       }
    }


    /**
     ** Returns null while a challenge response or PIN is still needed to
     ** complete the login. Errors are logged to the NRW log file and thrown.
     **/
    public OssiInterface createOssiInterface(String name) throws Exception {

       m_logger.debug (this, "Create OssiInterface for: "+name);

       // A fresh login starts when no connection exists or the open-connection object reports that
       // it is closed. When the state is already CONNECTED, no branch runs and the object is
       // created directly.
       if ((m_ossiConnection == null) || (!m_connIf.isOpen())) {

          try {
             m_connIf = createOpenConnectionInterface();
             m_connIf.setUseSecretKey(m_sessMgr.useSecretKey());
             m_connIf.init(m_sessMgr.getUserLogin(),
                           m_sessMgr.getPassword(),
                           m_sessMgr.isAsgLogin(),
                           m_sessMgr.getDataPath());
	
             m_ossiConnection = m_connIf.getOssiConnection();

             //check the state of the OSSI connection

             String pinMode = m_connIf.getPinMode();

             // An ASG login without a secret key stops here. The challenge, and whether a second
             // response is needed, are stored for the page, and null is returned. The next call
             // sends getPassword() as the response.
             if ( (m_sessMgr.isAsgLogin()) && !m_sessMgr.useSecretKey()   ) {
                m_logger.debug (this, "challenge ="+m_connIf.getASGChallenge());
                m_sessMgr.storeObject("auth.asgChallenge", m_connIf.getASGChallenge());
                m_sessMgr.storeObject("auth.asgSndChallenge", 
			new Boolean(m_connIf.getSecondResponseRequired()) );
                m_connectionState = CHALLANGE_RECEIVED;
                return null;
             } else if (pinMode == null || pinMode.equalsIgnoreCase("none")) {
                 m_connectionState = CONNECTED;
             } else if (pinMode.equalsIgnoreCase("req")) {
                 m_sessMgr.setPinMode(pinMode);
                 m_connectionState = PIN_REQUIRED;
                 return null;
             } else {
	         throw new Exception("Unknown PIN state. PIN must be initialized prior to use this tool.");
             }
          }
          catch (Exception e) {
             // On any failure the initial connection status is dropped and the connection reset
             // before rethrowing, so the next call starts a new login.
             m_sessMgr.removeObject("auth.initialconstatus");
             invalidateOssiConnection();
             m_logger.error(this, "Failed to open an OSSI connection login: " +
                            m_sessMgr.getUserLogin() + " for " + name, e);
             throw e;
          }
       } else if ( m_sessMgr.isAsgLogin() && m_connectionState == CHALLANGE_RECEIVED) {
         connectUsingResponse(m_sessMgr.getPassword());
         if (m_connectionState == PIN_REQUIRED) {
            return null;
         }
       } else if (m_connectionState == PIN_REQUIRED) {
         connectUsingPIN(m_sessMgr.getPassword());
       }

       // Create the class name for this view type
       String path = OSSI_INTF_PATH;
       if (m_pcStubs) { // classes are rooted differently for pcStubs
           path += PCSTUBS;
       }

       path += name+IMPL_SUFFIX;
       try {
          Class object = Class.forName(path);

          // Create an instance of the OssiInterface
          OssiBase newObj = (OssiBase)object.newInstance();

          // Set the OSSI Connection and Logger as a parameters
          newObj.setOssiConnection(m_ossiConnection);
          newObj.setLogger(m_logger);

          return (OssiInterface)newObj;
       }
       catch (ClassNotFoundException e){
          m_logger.error(this, "Class Not Found: "+path);
          throw e;
       }
       catch (InstantiationException e){
          m_logger.error(this, "Instantion Exception: "+path);
          throw e;
       }
       catch (IllegalAccessException e){
          m_logger.error(this, "Illegal Access: "+path);
          throw e;
       }
       catch (Exception e){
          m_logger.error(this, "Exception: "+path, e);
          throw e;
       }
    }

    /**
     * Sends the response, then polls every 100 ms until the response state reaches 3 or more. A
     * PIN request seen while polling returns with PIN_REQUIRED instead of CONNECTED. State 4
     * counts as rejection. Every failure resets the connection and is rethrown with the prefix
     * "Failed to login to CM: ".
     */
    private void connectUsingResponse(String response) throws Exception {
      SshProtocol scrPro = m_ossiConnection.getConnectionManager().getSshProtocol();
      scrPro.setManualResponse(response);
      try {
           // Wait for the response to be accepted, watching for a PIN request meanwhile
           while(scrPro.getResponseState() < 3){
               Thread.sleep(100);
               String pinMode = m_connIf.getPinMode();
               if ( pinMode != null && !pinMode.equalsIgnoreCase("none")) {
                  if (pinMode.equalsIgnoreCase("req")) {
                     m_sessMgr.setPinMode(pinMode);
                     m_connectionState = PIN_REQUIRED;
                     return;
                  }
                  throw new Exception("Unknown PIN state. PIN must be initialized prior to use this tool.");
               }
           }
           if (scrPro.getResponseState() == 4) {
              SshProtocol.setinstanceexist(false); //clear handle for retry
              throw new Exception("Incorrect Response.");
           }
      } catch (Exception ex) {
        m_sessMgr.removeObject("auth.initialconstatus");
        invalidateOssiConnection();
        String msg = "Failed to login to CM: " + ex.getMessage();
        m_logger.error(this,msg,ex);
        throw new Exception (msg);
      }
      m_connectionState = CONNECTED;
      m_logger.debug (this, "Successfully logged in to the CM");
   }

    /**
     * Same polling as the challenge response but with no PIN check. State 4 means the PIN was
     * rejected, and the connection is reset.
     */
    private void connectUsingPIN(String pin) throws Exception {
      SshProtocol scrPro = m_ossiConnection.getConnectionManager().getSshProtocol();
      scrPro.setManualResponse(pin);

      try {
           while(scrPro.getResponseState() < 3){
               Thread.sleep(100);
           }
           if (scrPro.getResponseState() == 4) {
              SshProtocol.setinstanceexist(false); //clear handle for retry
              throw new Exception("Invalid PIN.");
           }
	   m_connectionState = CONNECTED;
           m_logger.debug (this, "Successfully logged in to the CM");
      } catch (Exception ex) {
        invalidateOssiConnection();
        String msg = "Failed to login to CM: " + ex.getMessage();
        m_logger.error(this,msg,ex);
        throw new Exception (msg);
      }
   }

   /**
    * Closes through m_connIf only when fully connected, and otherwise closes the raw OSSI
    * connection, where errors are only logged. It always clears the shared connection, so the next
    * createOssiInterface call logs in again.
    */
   public void  invalidateOssiConnection() {
      if (m_connectionState == CONNECTED) {
         if (m_connIf != null) {
            m_connIf.close();
         }
      } else if (m_ossiConnection != null) {
         try {
           //deal with no existing login session.
           //when the challange response authentication fails
          m_ossiConnection.close();
         } catch (Exception e) {
           m_logger.error(this, "Failed to close the connection");
       }
     }
     m_ossiConnection = null;
     m_connectionState = NOT_CONNECTED;
  }


   /**
     ** Errors are logged to the NRW log file and thrown.
     **/
    public ServerInterface createServerInterface(String name) throws Exception {

       // Create the class name for this view type
       String path = SRV_INTF_PATH;
       if (m_pcStubs) { // classes are rooted differently for pcStubs
           path += PCSTUBS;
       }
   
       // Server objects need no OSSI connection, e.g. "Bar" gives
       // "com.jaltatia.nrw.interfaceObjects.server.BarImpl".
       path += name+IMPL_SUFFIX;

       try {
          Class object = Class.forName(path);

          // Instantiate Server Interface.
          ServerBase newObj = (ServerBase)object.newInstance();

          // Server interface will need to know where it should put the data files.
          newObj.setClassPath(m_sessMgr.getClassesPath());

          // Set the Logger as a parameters
          newObj.setLogger(m_logger);

          return (ServerInterface)newObj;
       }
       catch (ClassNotFoundException e){
          m_logger.error(this, "Class Not Found: "+path);
          throw e;
       }
       catch (InstantiationException e){
          m_logger.error(this, "Instantion Exception: "+path);
          throw e;
       }
       catch (IllegalAccessException e){
          m_logger.error(this, "Illegal Access: "+path);
          throw e;
       }
       catch (Exception e){
          m_logger.error(this, "Exception: "+path, e);
          throw e;
       }
    }

}
