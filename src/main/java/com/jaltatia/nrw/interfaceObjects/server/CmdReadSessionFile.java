/*
 * Runs as a separate process. It reads the session file name from the first line of standard
 * input, joins the file's lines into one string and prints it to standard output. Failures are
 * printed to stdout as text that ServerImpl.readSessionFile checks at the start of the output. The
 * process exits with 0 even then; it exits with 1 only if standard input cannot be read.
 */
package com.jaltatia.nrw.interfaceObjects.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

public class CmdReadSessionFile
{
     public static void main(String args [])
     {
         String filename = null;
         String line = "";

        try
        {
            Vector v = ServerUtil.readStandardInput();
            filename = (String) v.get(0);
        }
        catch (Exception e)
        {
            System.err.println(e.toString());
            System.exit(1);
        }

        try
        {

           String tmpline = "";
           File theFile = new File(filename);
           if (theFile.exists())
           {
                 BufferedReader br = new BufferedReader(new FileReader(filename));
                 if ( br != null )
                 {

                      while (( tmpline = br.readLine()) != null)
                      {
                            // Lines beginning with # are skipped. The rest are joined with no
                            // separator, so an entry that spans two lines is rejoined.
                            if ( ! tmpline.startsWith("#"))
                            {
                                  line = line + tmpline;
                             }
                      }
                      br.close();
                 }
            }
            else
            {
                 System.out.println("Session File Not Found");
            }
       }
       catch (Exception e)
       {
         System.out.println("Failed to read file");
       }


       System.out.println(line);
       System.exit(0);
    }
}
