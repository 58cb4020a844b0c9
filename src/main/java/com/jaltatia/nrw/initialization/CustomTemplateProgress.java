/*
 * Processes the custom template form in one of two ways chosen by the selection parameter. With
 * "default", codec sets and intra-region network settings are read from the NRWDefaultBundle
 * parameters and stored in the session; with "custom", an uploaded file is placed under the log
 * path, parsed by CustomTemplateParser and then deleted. Failures go through redirectError, which
 * redirects with choice "9"; success marks the substep complete and redirects with choice "0".
 * process always returns null.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.configuration.CodecSet;
import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ParameterFactory;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;
import com.jaltatia.nrw.util.MultipartParser;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class CustomTemplateProgress extends ProgressBase implements PageViewInterface {
	private static final String FILEPATH = "filePath";
	private static final String SELECTION = "selection";
	private static final String DEFAULT = "default";
	private static final String CUSTOM = "custom";
	private static final String TITLE = "Init.CustomTemplate.StatusTitle";
	private static final String PROC_DATA = "Init.CustomTemplate.ProcData";
	private static final String PROC_SUCC = "Init.CustomTemplate.ProcSucc";
	private static final String BUILD_DEFAULT = "Init.CustomTemplate.Building";
	private static final String DEFAULT_DONE = "Init.CustomTemplate.BuildSucc";
	private static final String UPLOADING = "Init.CustomTemplate.Uploading";
	private static final String UPLOAD_SUCC = "Init.CustomTemplate.UploadSucc";
	private static final String PARSING = "Init.CustomTemplate.Parsing";
	private static final String PARSE_SUCC = "Init.CustomTemplate.ParseSucc";

	public CustomTemplateProgress() {
	}

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		setTitle(sessMgr.getStringFactory().get(TITLE));

		if (!init(sessMgr, vCtx))
			return null;

		output(sessMgr.getStringFactory().get(PROC_DATA));
		String selection = req.getParameter(SELECTION);
		String filePath = req.getParameter(FILEPATH);

		sessMgr.getLogger().error(this, "Choice = " + selection + " File Path = " + filePath);
		// Both form fields must be present, even for the default selection, which never reads the
		// file path.
		if (selection == null || filePath == null) {
			// Redirect the user to the error page
			redirectError(sessMgr, 31000, null);

			return null;
		}
		
		// The selection is stored before it is checked, so a value other than default or custom is
		// saved and falls through both branches to the success path.
		sessMgr.setAttribute("DefaultParamsUsage", selection);

		output(sessMgr.getStringFactory().get(PROC_SUCC));
		if (selection.equals(DEFAULT)) {
			output(sessMgr.getStringFactory().get(BUILD_DEFAULT));

			try {
				ParameterFactory params = new ParameterFactory("NRWDefaultBundle", sessMgr.getLogger());
				int numOfCodec = 3;
				Vector vecCodecs = new Vector();
				String tag = "";
				String tmpTag = "";
				String key = "";
				String tmp = "";
				
				// 1. IpCodecSet
				tag = "CMD.#.FIELD.IN";
				// Keys are built by substitution; for codec set 2, audio codec 3 the template
				// becomes IpCodecSet.2.FIELD.IN, then IpCodecSet.2.FIELD.3, then
				// IpCodecSet.2.AudioCodec.3.
				tag = tag.replaceFirst("CMD", "IpCodecSet");
				for (int i=1; i<=numOfCodec; i++) {
					tmpTag = tag.replaceFirst("#", 
								Integer.toString(i));

					CodecSet pCodecSet = new CodecSet(i);
					
					for (int j=1; j<=3; j++) {
						tmp = tmpTag.replaceFirst("IN", 
								Integer.toString(j));
						key = tmp.replaceFirst("FIELD", "AudioCodec");
						tmp = params.get(key);
						pCodecSet.setAudioCodec(j, tmp);
					}
					
					vecCodecs.addElement(pCodecSet);
				}
				// Sorting relies on the natural ordering of CodecSet; the sorted vector is stored
				// under conf.codecSetsObj.
				Collections.sort(vecCodecs);
				
				sessMgr.storePersistentObject("conf.codecSetsObj", vecCodecs);
				
				// 2. IpNetworkRegion
				tag = "CMD.FIELD";
				tag = tag.replaceFirst("CMD", "IpNetworkRegion");
				String[] arrKeys = {"CodecSet",
									"UDPPortMin",
									"UDPPortMax",
									"CallCtrlPHB",
									"AudioPHB",
									"VideoPHB",
									"CallCtrl8021p",
									"Audio8021p",
									"IntraRgnIpDirectAudio",
									"InterRgnIpDirectAudio",
									"IpAudioHairpinning",
									"RTCPReportingEnabled",
									"UseDefaultSrvParams",
									"RSVPEnabled"};
				for (int k=0; k<arrKeys.length; k++) {
					key = arrKeys[k];
					// For example, the bundle key IpNetworkRegion.UDPPortMin is copied to the
					// session attribute conf.intraRgn.UDPPortMin.
					tmpTag = tag.replaceFirst("FIELD", key);
					tmp = params.get(tmpTag);
					sessMgr.setAttribute("conf.intraRgn." + key, tmp);
				}
				
				// A failed save of the persistent objects is only logged, so the default build
				// still reports success.
				try {
					sessMgr.savePersistentObjects();
				} catch (Exception e) {
					sessMgr.getLogger().error(this, e.getMessage());
				}
				
				output(sessMgr.getStringFactory().get(DEFAULT_DONE));
			} catch (Exception e) {
				// Any failure while reading defaults, including in the ParameterFactory
				// constructor, sends the user to the error page with the exception message.
				sessMgr.getLogger().error(this, "Fail to build default data: " + e.getMessage(), e);
				
				// Redirect the user to the error page
				redirectError(sessMgr, 31006, e.getMessage());

				return null;
			}
		} else if (selection.equals(CUSTOM)) {
			output(sessMgr.getStringFactory().get(UPLOADING));

			// 1. Upload the file
			String uploadedPath = null;
			try {
				uploadedPath = upload(req, sessMgr);
				sessMgr.getLogger().debug(this, "File uploaded to: " + uploadedPath);
				
				output(sessMgr.getStringFactory().get(UPLOAD_SUCC));
			} catch (Exception e) {
				sessMgr.getLogger().error(this, "Fail to upload file: " + e.getMessage(), e);
				
				// Redirect the user to the error page
				redirectError(sessMgr, 31004, e.getMessage());

				return null;
			}
			
			// 2. Parse the file
			output(sessMgr.getStringFactory().get(PARSING));
			// The finally block deletes the uploaded file whether parsing succeeds or fails; it is
			// reached only after a successful upload, so uploadedPath is set there.
			try {
				CustomTemplateParser.exec(sessMgr, uploadedPath);
				
				output(sessMgr.getStringFactory().get(PARSE_SUCC));
			} catch (Exception e) {
				sessMgr.getLogger().error(this, "Fail to parse the uploaded file: " + e.getMessage());
				
				// Redirect the user to the error page
				redirectError(sessMgr, 31005, e.getMessage());

				return null;
			} finally {
				try {
					File upload = new File(uploadedPath);
					// If the file cannot be deleted now, deletion is deferred until the JVM exits.
					if (!upload.delete()) {
						sessMgr.getLogger().warning(this, "Fail to delete the uploaded file: " + uploadedPath + " : It will be deleted upon exit.");
						upload.deleteOnExit();
					}
				} catch (Exception e) {
					sessMgr.getLogger().error(this, e.getMessage());
				}
			}
		}
		
		try {
			sessMgr.setSubstepStatus("initialization.CustomTemplate", Step.COMPLETE);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
	
		redirect("0");
		
		return null;
	}
	
	private String upload(HttpServletRequest req, 
							SessionManager sessMgr) 
		throws Exception {
		// The returned path is the log path string with the parser's file name appended directly.
		String dir = sessMgr.getLogPath();
		MultipartParser parser = new MultipartParser(dir);
		parser.parse(req.getContentType(), req.getInputStream());
		String uploadedPath = dir + parser.getFileName();
		// A name that resolves outside the directory raises an IOException, which the caller
		// reports as an upload error.
		if (!isInsideDir(dir, uploadedPath)) {
			throw new IOException("Invalid upload file name: " + parser.getFileName());
		}
		sessMgr.getLogger().info(this, "File upload is successful.");
		
		return uploadedPath;
	}

	private boolean isInsideDir(String dir, String path) throws IOException {
		String basePath = new File(dir).getCanonicalPath();
		String targetPath = new File(path).getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
	}

	private void redirectError(SessionManager sessMgr, 
						int lastErrCode, 
						String addErrMsg) {
		// The error code and optional message are recorded before the substep is marked as errored
		// and the redirect is made.
		sessMgr.setLastError(lastErrCode);
		if (addErrMsg != null)
			sessMgr.setLastErrorData(addErrMsg);
		
		try {
			sessMgr.setSubstepStatus("initialization.CustomTemplate", Step.ERROR);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}

		redirect("9");
	}
}
