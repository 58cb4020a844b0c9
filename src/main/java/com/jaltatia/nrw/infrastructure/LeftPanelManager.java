package com.jaltatia.nrw.infrastructure;

import com.jaltatia.nrw.util.log.NrwLogWriter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Creates and manages the Steps Table displayed in the left-hand frame of the
 * Process Page
 */

public class LeftPanelManager
{
	/** Steps Table file name */
    public static final String LEFT_PANEL_FILE = "leftpanel";

	/** Reference to initialized SessionManager object */
    private SessionManager m_sessMgr;

	/** Log Writer Object */
	private NrwLogWriter m_logger;

     /** Hashtable containing all Steps extracted from Steps Table file */
    private Hashtable m_steps;

    /**
     * Constructor.
     */
    public LeftPanelManager(SessionManager sessMgr, String dir, NrwLogWriter logger)
		throws Exception
    {
        m_sessMgr = sessMgr;
		m_logger = logger;
        populate(dir);
    }

    /**
     * Populates Steps Table name and substeps, along with any stored status.
     *
	 * @param	dir	Path of directory containing Steps Table file.
	 *
     * @exception	Exception	May be any kind of
	 *					Exception
     */
    private void populate(String dir)
		throws Exception
    {
		// The directory may come with or without a trailing separator. A separator is appended
		// only when missing, so "/conf" and "/conf/" both yield "/conf/leftpanel".
		String fileSep = System.getProperty("file.separator");
		if (!(dir.endsWith(fileSep)))
			dir += fileSep;

        String infile = dir + LEFT_PANEL_FILE;

        // The table is created only when absent, so entries are added to any table that already
        // exists rather than replacing it.
        if (m_steps == null) {
            m_steps = new Hashtable();
        }

        String majorStepKey = null;
        String majorStepName = null;
        String substepKey = null;
        String substepName = null;
        int initialStatus = 0;
		String group = null;

        // This is the starting value each line's major key is compared with. The first data line
        // normally differs from it and so creates its step.
        String currentMajorKey = "NoKey";
        Step currentStep = null;


        try (BufferedReader fin = new BufferedReader(new FileReader(infile))) {

            String temp;
            // Blank lines and lines starting with "#" are skipped. Every other line must be a
            // record.
            while ((temp = fin.readLine()) != null) {
                if (temp.startsWith("#") || temp.length() == 0)
                    continue;

                // A record is six colon-separated fields: major key, major name, substep key,
                // substep name, integer status, group. Example:
                // "init:Initialization:chk:Checklist:0:general". StringTokenizer merges adjacent
                // colons, so an empty field shifts the fields after it. The field count must be a
                // multiple of six; with twelve fields, the second group is the one used. A short
                // line or a non-integer status throws, and the outer catch wraps it.
                StringTokenizer st = new StringTokenizer(temp, ":");
                while (st.hasMoreTokens()) {
                    majorStepKey = st.nextToken().trim();
                    majorStepName = st.nextToken().trim();

                    substepKey = st.nextToken().trim();
                    substepName = st.nextToken().trim();

                    String initialStatusStr = st.nextToken().trim();
                    initialStatus = Integer.parseInt(initialStatusStr);

					group = st.nextToken().trim();
				}

                /*
                 * If we find a new major step, we create a tempStep, build the
                 * temp substep, and add the temp step to the steps table.  If
                 * there are multiple subtep items for this major step, the
                 * major step will already be in the table.  In that case, all
                 * we need to do is add the substeps to the major step
                 */
                if (!(majorStepKey.equals(currentMajorKey))) {
                    // Records of one major step need not be adjacent. When a key recurs later,
                    // findMajorStep returns the existing step, so no second entry is created.
                    currentMajorKey = majorStepKey;

                    if ((currentStep = findMajorStep(majorStepKey)) == null) {
                        // A status saved in the session under the bare major key replaces the
                        // default of 0. The file's status column applies only to substeps.
                        String statusStr =
                            m_sessMgr.getAttribute(majorStepKey);
                        int status = 0;
                        if (statusStr != null) {
                            status = Integer.parseInt(statusStr);
                        }
                        currentStep = new Step(majorStepName, status, group);
                        // add it to steps table
                        try {
                            m_steps.put(majorStepKey, currentStep);
                        }
                        catch (Exception e) {
                            String errMsg = "Failed to build the LeftPanelManager step table - Adding steps failed";
                            m_logger.error(this, errMsg);
                            throw new Exception(errMsg);
                        }
                    }
                }
                try {
                    // A status saved under "major.sub" (e.g. "init.chk") takes precedence over the
                    // file value. The setters write this same key form. A repeated substep key
                    // replaces the earlier substep.
                    String statusStr =
                        m_sessMgr.getAttribute(majorStepKey + "." + substepKey);
                    if (statusStr != null) {
                        initialStatus = Integer.parseInt(statusStr);
                    }
                    currentStep.addSubstep(substepKey, substepName, 
										   initialStatus, group);
                }
                catch (SessionException e) {
                    String errMsg = "Failed to build the LeftPanelManager step table - Adding substeps failed";
                    m_logger.error(this, errMsg);
                    throw new Exception(errMsg);
                }
            }
        }
        catch (Exception e)
        {
			// Every failure is rethrown as a plain Exception, including those already converted
			// above. The cause's text is appended to the message but the cause itself is not
			// attached.
			throw new Exception("Failed to build the LeftPanelManager step table - " + e);
        }

    }

    /**
     * Finds top level Step object based on key.
     */
    private Step findMajorStep(String key)
        throws SessionException
    {
        // Returns null for an unknown key; each caller decides whether that is an error.
        if (m_steps == null)
            throw new SessionException("Step Table is null");

        if (key == null)
            throw new SessionException("Major step key is null");

        return ((Step)m_steps.get(key));
    }

    /**
     * Gets Step's status; used for displaying colored blobs.
     */
    public int getMajorStepStatus(String key)
        throws SessionException
    {

        // An unknown key is reported as an exception here, never as a default status.
        Step step = findMajorStep(key);

        if (step == null)
            throw new SessionException("Major Step is null for the key: " + key);

        return (step.getStatus());
    }

    /**
     * Sets Step's status; used for displaying colored blobs.
     */
    public void setMajorStepStatus(String key, int status)
        throws SessionException
    {
        Step step = findMajorStep(key);

        if (step == null)
            throw new SessionException("Major Step is null for the key: " + key);

        // The step and the session are both updated, so populate restores this status when the
        // table is rebuilt.
        step.setStatus(status);
		m_sessMgr.setAttribute(key, Integer.toString(status));
    }

    /**
     * Gets Substep's status; used for displaying colored blobs.
     */
    public int getSubstepStatus(String key)
        throws SessionException
    {
        if (key == null)
            throw new SessionException("Provided key for substep is null");

        // The key must have the form "major.minor" and is split at the first dot: "init.chk.x"
        // gives major "init" and minor "chk.x". A key with no dot makes indexOf return -1, and
        // substring throws.
        String majorKey = key.substring(0, key.indexOf("."));
        String minorKey = key.substring(key.indexOf(".")+1);

        Step majorStep = findMajorStep(majorKey);

        Hashtable tbl = null;

        if ((tbl = majorStep.getSubsteps()) == null)
            throw new SessionException("Substep is null for the major key: " + majorKey);

        Step subStep = (Step) tbl.get(minorKey);

        if (subStep == null)
            throw new SessionException("Substep is null for the substep key: " + minorKey);

        return (subStep.getStatus());
    }

    /**
     * Sets Substep's status; used for displaying colored blobs.
     */
    public void setSubstepStatus(String key, int status)
        throws SessionException
    {
        if (key == null)
            throw new SessionException("Provided key for substep is null");

        String majorKey = key.substring(0, key.indexOf("."));
        String minorKey = key.substring(key.indexOf(".")+1);

        Step majorStep = findMajorStep(majorKey);

        Hashtable tbl = null;

        if ((tbl = majorStep.getSubsteps()) == null)
            throw new SessionException("Substep is null for the major key: " + majorKey);

        Step subStep = (Step) tbl.get(minorKey);

        if (subStep == null)
            throw new SessionException("Substep is null for the substep key: " + minorKey);

        subStep.setStatus(status);
		// The session key is the full dotted key, the same form populate reads back.
		m_sessMgr.setAttribute(key, Integer.toString(status));
    }

    /**
     * Gets substep's name; used for HTML <title> and on breadcrumb trail of
     * each page
     */
     public String getSubstepName(String key)
	 {
		 // Any failure is logged and returned as null, never thrown. A found substep gives e.g.
		 // "Initialization - Checklist". A missing substep gives only "Initialization - ".
		 try
		 {
			 String majorKey = key.substring(0, key.indexOf("."));
			 String minorKey = key.substring(key.indexOf(".")+1);
			 String stepStr = null;

			 Step majorStep = findMajorStep(majorKey);
			 if (majorStep != null)
				 stepStr = majorStep.getName() + " - ";

			 Hashtable tbl = null;
			 if ((tbl = majorStep.getSubsteps()) == null)
				 return (stepStr);

			 Step subStep = (Step) tbl.get(minorKey);

			 if (subStep == null)
				 return (stepStr);

			 stepStr += subStep.getName();

			 return (stepStr);
		 }
		 catch (Exception e) {
			 m_logger.error(this, "Fail to get substep name for the key - " + key, e);
			 return (null);
		 }
	 }

    /**
     * Creates and adds Step object to m_steps (a Hashtable)
     */
    private Step addStep(String stepKey, String stepName)
        throws SessionException
    {
        // The step gets status NONE and a null group.
        Step step = new Step(stepName);

        try {
            m_steps.put(stepKey, step);
        } catch (Exception e)
        {
            throw new SessionException("Failed in building LeftPanelManager step table - step:" + stepName);
        }

        return step;
    }

    /**
     * Get Steps Table (m_steps, a Hashtable).
     */
    public Hashtable getSteps() { return m_steps; }

	public void clearCompleted()
	{
		// Only top-level steps go from COMPLETE to NONE. Substeps and session values are
		// untouched, so populate would bring the old statuses back.
		if (m_steps != null)
		{
			Enumeration e = m_steps.elements();
			while (e.hasMoreElements())
			{
				Step s = (Step) e.nextElement();
				if (s.getStatus() == Step.COMPLETE)
					s.setStatus(Step.NONE);
			}
		}
	}

}
