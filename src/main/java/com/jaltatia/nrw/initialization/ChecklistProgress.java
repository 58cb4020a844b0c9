/*
 * Handles the progress step after the initialization checklist: it sets a localized title, calls
 * init, prints a processing line, marks the checklist substep complete, saves the session and
 * redirects with choice "0". It never hands back a template name, so every path returns null.
 */
package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.ProgressBase;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

public class ChecklistProgress extends ProgressBase implements PageViewInterface {
	private static final String TITLE = "Init.Checklist.StatusTitle";
	private static final String PROC_DATA = "Init.Checklist.ProcData";

	public ChecklistProgress() {
	}

	/**
	 * Init Checklist Progress view class. Marks the checklist substep as done
	 * and moves on to the next page.
	 */

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
		setTitle(sessMgr.getStringFactory().get(TITLE));
		
		// When init fails nothing else runs, and the substep status is left unchanged.
		if (! init(sessMgr, vCtx))
			return null;

		output(sessMgr.getStringFactory().get(PROC_DATA));
		
		try {
			sessMgr.setSubstepStatus("initialization.Checklist", Step.COMPLETE);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		
		redirect("0");
		
		return null;
	}
}
