/*
 * Carries out server tasks by running helper Java classes under sudo through ServerUtil.runCmd.
 * The session file name is fed to them on standard input and their text output is read back.
 * updateExpire and readSessionFile need setClassPath to have been called first, because the class
 * path is part of their command line. Any standard-error text counts as failure, and known failure
 * messages on standard output become exceptions. getPlatform reads the local configuration file
 * instead of running a command.
 */
package com.jaltatia.nrw.interfaceObjects.server;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class ServerImpl extends ServerBase implements ServerInterface
{
    public void updateExpire(String sessFile) throws ServerException
    {
        try
        {
            // Runtime.exec splits this string on whitespace, so the doubled space before the class
            // name is harmless. A class path containing spaces would be split into separate
            // arguments.
            String cmd =
                SUDO + PROXY + CLASSPATH_OPT + getClassPath() + " " + CMD_UPDATE_EXPIRE;
            StringBuffer out = new StringBuffer();
            StringBuffer err = new StringBuffer();
            ServerUtil.runCmd(cmd, sessFile, out, err);
            // Any stderr text, even a warning, fails the call. The exit code from runCmd is
            // ignored, and stdout is checked only for the not-found message.
            if(err.length() > 0)
            {
                getLogger().error(this, "updateExpire: " +  err.toString());
                throw new ServerException(err.toString());
            }

            if(out.toString().indexOf("Session File Not Found") >= 0)
            {
                getLogger().error(this, "Session file Not found");
                throw new FileNotFoundException("Session File Not Found");
            }
            getLogger().info(this, "updateExpire: " +  out.toString());
        }
        catch(Exception e)
        {
            // This also catches the ServerException and FileNotFoundException thrown above.
            // Callers therefore always receive a ServerException carrying the message, and those
            // failures are logged twice.
            getLogger().error(this, "updateExpire: " + e.getMessage(), e);
            throw new ServerException(e.getMessage());
        }
    }

    public String getPlatform()
    {
        String name = System.getProperty("os.name").toLowerCase();
        // Only Linux hosts consult the configuration file; any other OS name yields PC.
        if(name.startsWith("linux"))
        {
            try
            {
                FileInputStream in =
                    new FileInputStream("/etc/opt/ecs/ecs.conf");
                Properties prp = new Properties();
                try
                {
                    prp.load(in);
                }
                finally
                {
                    in.close();
                }
                String offerType =
                    prp.getProperty("OfferType");
                // A missing OfferType property leaves offerType null, so this call throws; that
                // case, like an unreadable file, is caught and reported as PC. Matching ignores
                // case, seagull and sray map to the same platform, and any other value yields "Not
                // supported".
                if(offerType.equalsIgnoreCase("chawk"))
                    return "S8300";
                else if(offerType.equalsIgnoreCase("s8400"))
                    return "S8400";
                else if(offerType.equalsIgnoreCase("s8500"))
                    return "S8500";
                else if(offerType.equalsIgnoreCase("seagull") ||
                    offerType.equalsIgnoreCase("sray"))
                    return "S8700";
                else
                    return "Not supported";
            }
            catch(Exception e)
            {
                getLogger().error(this,
                    "Failed to get server platform: " + e.getMessage(), e);
                return "PC";
            }
        }
        return "PC";
    }

    public void saveTrans() throws ServerException
    {
        try
        {
            StringBuffer out = new StringBuffer();
            StringBuffer err = new StringBuffer();
            // Runs the save command with no standard input. As in updateExpire, any stderr output
            // fails the call and is rethrown as ServerException.
            ServerUtil.runCmd(SAVE_TRANSLATIONS, null, out, err);
            if(err.length() > 0)
            {
                getLogger().error(this, "saveTrans: " + err.toString());
                throw new ServerException(err.toString());
            }
            getLogger().info(this, "saveTrans: " + out.toString());
        }
        catch(Exception e)
        {
            getLogger().error(this, "saveTrans: " + e.getMessage(), e);
            throw new ServerException(e.getMessage());
        }
    }

    public Hashtable readSessionFile(String sessionFile)
            throws ServerException, FileNotFoundException
    {
            String USERNAME = "userName";
            String USERID = "userId";
            String IP   = "client_ip";
            String sys_USERNAME = "";
            String sys_IP = "";
            String sys_USERID = "";

            Hashtable ht = null;
            String command = SUDO + " " +  PROXY + " " + "-classpath " + getClassPath() +
                " " + CMD_READ_SESSION_FILE;
            StringBuffer stdOut = new StringBuffer();
            StringBuffer stdErr = new StringBuffer();
            // The session file name is written to the helper's stdin, which the helper reads as
            // its first line. runCmd closes that stream so the helper reaches end of input.
            ServerUtil.runCmd(command, sessionFile, stdOut, stdErr);
            if(stdErr.length() > 0)
            {
                getLogger().error(this, "readSessionFile: " + stdErr.toString());
                throw new ServerException(stdErr.toString());
            }
            // Here the not-found case propagates as FileNotFoundException, unlike updateExpire,
            // and it is checked before the read-failure text.
            if(stdOut.toString().startsWith("Session File Not Found"))
            {
                getLogger().error(this, "Session file Not found");
                throw new FileNotFoundException("Session File Not Found");
            }
            if(!stdOut.toString().startsWith("Failed to read file"))
            {
                StringTokenizer st = null;
                st = new StringTokenizer(stdOut.toString(), ";");
                while (st.hasMoreElements())
                {
                    String token = st.nextToken();
                    // Tokens are split on semicolons, and a key is recognised by how its token
                    // starts. A token such as userName|s:3:"bob" yields the text between its first
                    // and last double quotes, bob; client_ip is handled the same way.
                    if (token.startsWith(USERNAME))
                    {
                        int first = token.indexOf("\"");
                        int last = token.lastIndexOf("\"");
                        sys_USERNAME = token.substring(first + 1, last);
                    }
                    if (token.startsWith(IP))
                    {
                        int first = token.indexOf("\"");
                        int last = token.lastIndexOf("\"");
                        sys_IP = token.substring(first + 1, last);
                    }
                    if (token.startsWith(USERID))
                    {
                        // userId takes everything after the first colon, so userId|i:42 gives 42.
                        // Keys absent from the output stay empty strings, so the table always
                        // holds all three entries.
                        int first = token.indexOf(":");
                        sys_USERID = token.substring(first + 1);
                    }
                }

                ht = new Hashtable();
                ht.put("sys_USERNAME", sys_USERNAME);
                ht.put("sys_IP", sys_IP);
                ht.put("sys_USERID", sys_USERID);
            }
            else
            {
                getLogger().error(this, "Failed to read file");
                throw new ServerException("Failed to read file");
            }
            return ht;
    }

}
