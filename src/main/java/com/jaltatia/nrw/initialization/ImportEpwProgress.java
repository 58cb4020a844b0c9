package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.util.MultipartParser;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * This class would display a velocity template in order to show the progress
 * of an operation requested from the previous template. Upon the completion
 * of this operation, the user would be redirected to a next template.
 *
 */
public class ImportEpwProgress extends ProgressBase implements PageViewInterface {
    /** posted file path which contains the configuration data */
    private static final String FILEPATH  = "filePath";

    /** posted selection whether to use an EPW file */
    private static final String SELECTION   = "selection";

    /** Status page title */
    private static final String TITLE  = "Init.ImportEpw.StatusTitle";


    /** Status message, processing posted data */
    private static final String PROC_DATA   = "Init.ImportEpw.ProcData";

    /** Status message, processing posted data succeeded */
    private static final String PROC_SUCC   = "Init.ImportEpw.ProcSucc";

    /** Status message, uploading posted data to the appliance */
    private static final String UPLOADING  = "Init.ImportEpw.Uploading";

    /** Status message, uploading posted data succeeded */
    private static final String UPLOAD_SUCC  = "Init.ImportEpw.UploadSucc";

    /** Status message, parsing posted data */
    private static final String PARSING  = "Init.ImportEpw.Parsing";

    /** Status message, parsing posted data succeeded */
    private static final String PARSE_SUCC  = "Init.ImportEpw.ParseSucc";



    /**
     * Constructor
     */
    public ImportEpwProgress () {
        super();
    }


    /**
     * Displays a velocity template in order to show the completion
     * of current operation. In the same time, uploads and parses the
     * posted file when requested. Also, displays a link to initiate
     * the next template display.
     *
     * @param sessMgr     Reference to the SessionManager object for current session
     * @param req         Reference to the HttpServletRequest object for current template
     * @param vCtx        Reference to the velocity Context object for current template
     * @return            String indicating the path of a template to be used for subsequent
     *                    page display. This value is passed back to the VelocityServlet engine.
     */
    public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
				/*
				 * Continue the page processing
				 */
        setTitle(sessMgr.getStringFactory().get(TITLE));

        /* initialize the status page display */
        if (!init(sessMgr, vCtx)) {
        		  return null;
      }

      /* update progress : processing posted data */
      output(sessMgr.getStringFactory().get(PROC_DATA));

      /* get user-entered values */
      String selection = req.getParameter(SELECTION);
      // Read directly from the request rather than through the session's post parameters.
      String filePath   = req.getParameter(FILEPATH);


      sessMgr.getLogger().error(this, "Choice = " + selection + " File Path = " + filePath);

      // Both values are required even when the user declines the import. If either is missing,
      // report error 31000.
      if (selection == null || filePath == null) {
      	    /* Unexpected problem - invalid operation */
			redirectError(sessMgr, 31000, null);
            return null;
      }

       /* store EPW usage choice */
       sessMgr.setAttribute("UseEPW", selection);

       output(sessMgr.getStringFactory().get(PROC_SUCC));

       String uploadedFilePath = null;

       /* upload the file to the appliance */
	   if (selection.equals("yes")){
    	    // Only the exact lowercase "yes" triggers the upload and parse. Any other value skips
    	    // both and still marks the step complete.
    	    output(sessMgr.getStringFactory().get(UPLOADING));
    	    try {
       		   uploadedFilePath = upload(req, sessMgr);
			   sessMgr.getLogger().debug(this, "File uploaded to: " + uploadedFilePath);
			   output(sessMgr.getStringFactory().get(UPLOAD_SUCC));
    	    } catch (Exception e) {
			   sessMgr.getLogger().error(this, "Fail to upload file: " + e.getMessage(), e);
			   // An upload failure, including a rejected file name, is reported as 31007. Nothing
			   // is parsed in that case.
			   redirectError(sessMgr, 31007, e.getMessage());
         	   return null;
    	    }

    	    	/* get translation data from the uploaded file */
    	    output(sessMgr.getStringFactory().get(PARSING));

			try {
               	// A parse failure is reported as 31008.
               	ImportEpwParser.parse(sessMgr, uploadedFilePath);
               	output(sessMgr.getStringFactory().get(PARSE_SUCC));
    	    } catch (Exception e) {
			   sessMgr.getLogger().error(this, "Fail to parse the uploaded file: " + e.getMessage());
			   redirectError(sessMgr, 31008, e.getMessage());
        	   return null;
           } finally {
		  		/* delete the file from the appliance */
			 	try {
					// Runs after a successful parse and after a failed one, so the uploaded file
					// never stays. uploadedFilePath is set here because an upload failure returns
					// before this block. If deleting fails, the file is queued for removal when
					// the JVM exits.
					File file = new File(uploadedFilePath);
					if (!file.delete()) {
						sessMgr.getLogger().warning(this, "Fail to delete the uploaded file: " + uploadedFilePath + " : It will be deleted upon exit.");
						file.deleteOnExit();
                    }
               	}catch (Exception e) {
		       			sessMgr.getLogger().error(this, e.getMessage());
                }
	  		}
	     }

         /* update the status of this step */
         try {
               	// Reached when the import was declined or after a successful parse.
               	sessMgr.setSubstepStatus("initialization.ImportEpw", Step.COMPLETE);
               	sessMgr.save();
         } catch ( Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
         }

        /* redirect to the next template - no user input is required */
        redirect("0");
        return null;
    }

    /*
     * Upload a file to the appliance
     */
    private String upload(HttpServletRequest req, SessionManager sessMgr) throws Exception{
    	   String file;

    	   // get the path where to save the file
    	   String tmpPath = sessMgr.getLogPath();

		   // parse the uploaded file
   	 	   MultipartParser parser = new MultipartParser(tmpPath);
		   // The parser is built with the log path, and the returned file path below is formed
		   // from that same folder.
		   parser.parse(req.getContentType(), req.getInputStream());

		   sessMgr.getLogger().info(this, "File upload is successful.");

		   /* return the path where the file is saved */
		   file = tmpPath + parser.getFileName();

		   // Rejects a posted file name whose resolved path leaves the folder, for example one
		   // containing "../".
		   if (!isInsideFolder(new File(tmpPath), new File(file))) {
			   throw new Exception("Invalid file name: " + parser.getFileName());
		   }

		   return file;
    }

    /*
     * Check that a file lies within the given folder
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links. An IOException from this
        // propagates out of upload and becomes error 31007.
        String folderPath = folder.getCanonicalPath();
        // The trailing separator stops a sibling such as "/tmp/logs/x" from passing as inside
        // "/tmp/log".
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }



    /**
     * Records the error code and any detail, marks the ImportEpw substep as ERROR and redirects to
     * "9". A failure to save is only logged.
     */
    private void redirectError(SessionManager sessMgr,
                               int lastErrCode,
                               String addErrMsg)  {
        sessMgr.setLastError(lastErrCode);
        if (addErrMsg != null)
            sessMgr.setLastErrorData(addErrMsg);
        try {
            sessMgr.setSubstepStatus("initialization.ImportEpw", Step.ERROR);
            sessMgr.save();
        } catch(Exception e) {
            sessMgr.getLogger().error(this, e.getMessage());
        }
 		redirect("9");
    }

}
