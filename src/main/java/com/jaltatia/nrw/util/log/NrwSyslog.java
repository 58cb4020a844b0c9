/*
 * Sends a single message to the system log through a temporary file and the external logger
 * command. The constructor opens a temp file writer. getSyslogFormat builds a line prefix ending
 * in a "###" placeholder and sets the pid field used in the log tag. sendToSyslog replaces the
 * placeholder and writes the text. exeLogger then closes the writer, runs logger on the file and
 * deletes it. Because the writer is nulled after that, later sendToSyslog calls on the same
 * instance write nothing, so callers need one instance per message.
 */
package com.jaltatia.nrw.util.log;

import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.interfaceObjects.server.ServerUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class NrwSyslog {

    private String USERNAME = "userName";
    private String USERID = "userId";
    private String IP = "client_ip";
    private String Module_Name = "nrw";
    private NrwLogger m_logger = new NrwLogger("NRW");
    private String WEB_SESSION_FILE_PREFIX_PHP = "/var/lib/php/session/";

    String path = null;
    private static String pageTitle = "";
    FileWriter fr = null;
    int pid = 0;

    /**
     * If the temp file or writer cannot be created, fr stays null and sendToSyslog silently does
     * nothing.
     */
    public NrwSyslog() {
        try {
            path = File.createTempFile("tmpSyslog", ".log").getPath();
            fr = new FileWriter(path);
        } catch (IOException ioe) {
            m_logger.debug(this, "NrwSyslog Construct" + ioe);
        } catch (Exception e) {
            m_logger.debug(this, "NrwSyslog Construct" + e);
        }

    }

    public String getSyslogFormat(SessionManager sessMgr,
            HttpServletRequest req) {
        int profileId = 0;

        // Obtain the process group id, used as the syslog tag pid
        Process p = null;
        try {
            // Perl prints the JVM's process group id on one line, which is parsed as the tag pid.
            // If anything fails, pid keeps its previous value, initially 0.
            p = Runtime.getRuntime().exec(
                    new String[] { "perl", "-e",
                            "print getpgrp(0). \"\n\";" });
            BufferedReader br = new BufferedReader(new InputStreamReader(p
                    .getInputStream()));
            pid = Integer.parseInt(br.readLine());
            p.destroy();
            p = null;
            br = null;

        } catch (IOException ioe) {
            m_logger.debug(this, "Error While getting PID" + ioe);
        } catch (Exception e) {
            m_logger.debug(this, "Error While getting PID" + e);
        } finally {
            if (p != null)
                p.destroy();
        }

        if (sessMgr.getUserLogin().equals("init"))
            profileId = 0;
        else if (sessMgr.getUserLogin().equals("craft"))
            profileId = 3;

        String logLine = "nrw " + sessMgr.getIp() + " "
                + sessMgr.getUserId() + " " + sessMgr.getUserLogin() + " "
                + profileId + " " + "###" + " ";

        return logLine;
    }

    public void sendToSyslog(StringBuffer msg, String ch) {
        try {
            // replaceAll treats ch as a regex replacement, so "$" or "\" in ch are interpreted
            // rather than copied. ch "I" turns "3 ### " into "3 I ".
            String msgStr = msg.toString().replaceAll("###", ch);
            if (fr != null) {
                fr.write(msgStr);
                exeLogger();
            }
        } catch (IOException ioe) {
            m_logger.debug(this, "Error while NrwSyslog Write" + ioe);
        } catch (Exception e) {
            m_logger.debug(this, "Error while NrwSyslog Write" + e);
        }
    }

    public void exeLogger() {
        int rcode = 0;
        // Produces a tag such as "nrw[1234]", or "nrw[0]" if getSyslogFormat never set pid.
        String name_pid = Module_Name + "[" + pid + "]";

        String cmd = "/usr/bin/logger -p local0.info -f " + path + " -t "
                + name_pid;

        try {
            if (fr != null) {
                // Closing flushes the buffered text so logger's -f option reads the complete
                // message from the file.
                fr.close();
                fr = null;
            }
        } catch (IOException ioe) {
            m_logger.debug(this, "NrwSyslog exeLogger" + ioe);
        } catch (Exception e) {
            m_logger.debug(this, "NrwSyslog FileClose" + e);
        }

        try {
            rcode = ServerUtil.runCmd(cmd, null, null, null);
            // The temp file is deleted only when runCmd does not throw; its return code is not
            // checked.
            new File(path).delete();
        } catch (Exception e) {
            m_logger.debug(this, "ExecLogger Cmd" + e);
        }
    }

    /**
     * Returns the value of the first cookie named "sessionId", ignoring case. Returns null when
     * the request is null, it has no cookies, or none matches.
     */
    private String getRequestSessionId(HttpServletRequest request) {
        String sessionId = null;
        String ID = "sessionId";

        if (request != null) {
            Cookie[] cookies = request.getCookies();
            if (cookies == null)
                return null;
            for (int i = 0; i < cookies.length; i++) {
                if (cookies[i].getName().equalsIgnoreCase(ID)) {
                    sessionId = cookies[i].getValue();
                    break;
                }
            }
            if (sessionId == null)
                return null;
            else
                return sessionId;
        }
        return sessionId;
    }

}
