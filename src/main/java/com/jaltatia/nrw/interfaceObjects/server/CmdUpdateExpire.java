/*
 * Runs as a separate process that refreshes a session file's expiry. The file name comes from the
 * first line of standard input, and the file is read whole. Every entry that begins with
 * expireTime|i: is replaced with the current time in seconds plus 1800, and the result is written
 * back over the same file. A failure prints a message to stdout and exits with status 1; success
 * prints a confirmation and exits with 0.
 */
package com.jaltatia.nrw.interfaceObjects.server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class CmdUpdateExpire
{
     public static void main(String args [])
     {
         String filename = null;
         String sessContent = "";

        try
        {
            Vector v = ServerUtil.readStandardInput();

            filename = (String) v.elementAt(0);
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
            System.exit(1);
        }

        try
        {
           String line = "";
           String tmpline = "";
           File theFile = new File(filename);
           if (theFile.exists())
           {
                BufferedReader br = new BufferedReader(new FileReader(filename));
                if ( br != null )
                {
                    while ((tmpline = br.readLine()) != null)
                    {
                         line =  line + tmpline;
                    }
                    // Lines are joined without separators. A file whose content itself begins with
                    // this failure text is refused and left unwritten.
                    if ( ! line.startsWith("Failed to read file"))
                    {
                         // Entries are split on semicolons, and each one gets a semicolon back
                         // when rebuilt, so "a;b" becomes "a;b;". split drops trailing empty
                         // pieces, so "a;b;" is unchanged, while an empty file becomes ";".
                         String[] array = line.split(";");
                         for(int ctr=0 ; ctr < array.length ; ctr++)
                         {
                              if ( array[ctr].startsWith("expireTime|i:"))
                              {
                                   // New expiry: now (in seconds) plus 30 minutes
                                   String sys_EXPIRE_TIME = Long.toString((System.currentTimeMillis()/1000) + 1800);
                                   // With the clock at 1,000,000 seconds the entry becomes
                                   // expireTime|i:1001800. Every matching entry is updated, not
                                   // only the first.
                                   array[ctr] = "expireTime|i:" + sys_EXPIRE_TIME;
                              }
                              sessContent = sessContent + array[ctr] + ";";
                         }
                    }
                    else
                    {
                         System.out.println("Failed to read file");
                         System.exit(1);
                    }
                }
            }
            else
            {
                System.out.println("Session File Not Found");
                System.exit(1);
            }
       }
       catch (Exception e)
       {
        System.out.println("Failed to read file");
        System.exit(1);
       }

       try
       {
          // FileWriter truncates the file as it opens it. That happens only after the read step
          // succeeded, because each failure above exits the process first.
          FileWriter fos = new FileWriter(filename);
          BufferedWriter out = new BufferedWriter(fos);
          PrintWriter pw = new PrintWriter(fos,true);
          pw.print(sessContent);
          pw.flush();


          } catch (Exception e) {

            String msg = "Failed to write websession file=<" + filename + "> "
                + e.getMessage();
            System.out.println(msg);
            System.exit(1);
       }


       System.out.println("CmdUpdateExpire is successful");
       System.exit(0);
    }
}
