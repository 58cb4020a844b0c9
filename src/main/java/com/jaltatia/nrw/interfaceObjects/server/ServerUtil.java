/*
 * Static helpers for the server package: detecting whether the host is a media server, reading all
 * of standard input as lines, and running an external command while capturing its output. The
 * helper classes launched by ServerImpl use readStandardInput to receive what runCmd writes to
 * their stdin. runCmd collects their stdout and stderr back into the caller's buffers.
 */
package com.jaltatia.nrw.interfaceObjects.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

public class ServerUtil
{

    /**
     * Path and property values for platform detection. ServerImpl.getPlatform uses literal strings
     * with the same values instead of these constants.
     */
    public static final String ECS_CONF = "/etc/opt/ecs/ecs.conf";
    public static final String OFFER_TYPE = "OfferType";
    public static final String CHAWK = "chawk";
    public static final String S8400_SRV = "s8400";
    public static final String S8500_SRV = "s8500";
    public static final String SEAGULL = "seagull";
    public static final String STRINGRAY = "sray";
    public static final String S8300 = "S8300";
    public static final String S8400 = "S8400";
    public static final String S8500 = "S8500";
    public static final String S8700 = "S8700";
    public static final String PC = "PC";
    public static final String NOT_SUPPORT = "Not supported";


    /**
     * True only on Linux when the configuration file exists. Its contents are not read, and any
     * exception while checking is reported as false.
     */
    public static boolean isMediaServer()
    {
        String name = System.getProperty("os.name").toLowerCase();
        if (name.startsWith("linux"))
        {
            try{
                File ecsConf = new File(ECS_CONF);
                if ( !ecsConf.exists()) {
                    return false;
                }else{
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }

        return false;
    }
    /**
     * Read Java standard IN until EOF.  Each line is seperated and put into
     * a index of a Vector returned.
     *
     * @return a Vector with each line from stdin in a different index.
     */
    public static Vector readStandardInput() throws Exception
    {
        // Lines are stored without their terminators. Reading stops only at end of input, so the
        // writer must close its end; empty input yields an empty Vector.
        Vector result = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while((line = in.readLine()) != null)
            result.add(line);
        in.close();
        return result;
    }


    /**
     * <p>Run external command</p>
     *
     * @param cmd command to run
     * @param in input data
     * @param out standard out from command
     * @param err standard error message from command
     *
     * @return command response code
     */
    public static int runCmd(String cmd, String in, StringBuffer out, StringBuffer err)
    {
        try
        {
            Process p = Runtime.getRuntime().exec(cmd);

            // The input is written in full and the stream closed before any output is read, so the
            // child sees end of input. With null input the stream is left open.
            if(in != null)
            {
                PrintWriter pw = new PrintWriter(p.getOutputStream());
                pw.print(in);
                pw.flush();
                pw.close();
            }

            // All of stdout is read before stderr, and each line is appended with a trailing
            // newline. A null buffer skips that stream.
            if(out != null)
            {
                BufferedReader output = new BufferedReader(new InputStreamReader(p.getInputStream()));
                String line;
                while((line = output.readLine()) != null)
                    out.append(line + "\n");
                output.close();
            }

            if(err != null)
            {
                BufferedReader error = new BufferedReader(new InputStreamReader(p.getErrorStream()));
                String line;
                while((line = error.readLine()) != null)
                    err.append(line + "\n");
                error.close();
            }

            // Returns the exit status once both streams are drained. If starting the process or
            // any I/O throws, the exception message is appended to err and -1 is returned, so
            // callers that check err's length see the failure.
            return p.waitFor();
        }
        catch(Exception e)
        {
            if(err != null)
                err.append(e.getMessage());
            return -1;
        }
    }
}
