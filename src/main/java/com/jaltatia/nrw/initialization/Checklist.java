package com.jaltatia.nrw.initialization;

import com.jaltatia.nrw.infrastructure.PageViewInterface;
import com.jaltatia.nrw.infrastructure.SessionManager;
import com.jaltatia.nrw.infrastructure.Step;

import javax.servlet.http.HttpServletRequest;

import org.apache.velocity.context.Context;

/**
 * Displays the initialization checklist step.
 */
public class Checklist implements PageViewInterface {

	public Checklist() {
	}
	
	/**
	 * Its the entry point. This function invoked whenever user input or selects 
	 * the Init Checklist link.
	 * 
	 * <pre>
	 * 1) Sets the stepper status
	 * 2) Sets the back and continue button variable
	 * 3) Returns the velocity template
	 * </pre> 
	 *
	 * @param	sessMgr <code>SessionManager</code> NRW SessionManager is the heart of infrastructure. It's the
	 * 								only interface used to access all the infrastructure features for the NRW operation.
	 * @param	req <code>HttpServletRequest</code> This is the Http request object sent by the servlet used to receive data
	 * from the incoming request between browser and the server.
	 * @param	vCtx - <code> Context </code> This is the Velocity Context object used to supply the data to the Velocity Template objects.
	 *
	 * @return	This will be the velocity template.
	 */

	public String process(SessionManager sessMgr, HttpServletRequest req, Context vCtx) {
    	// Stepper failures are only logged; the page still renders.
    	try {
			// Set stepper information explictly
			sessMgr.setMajorStepStatus("initialization.Checklist", Step.CURRENT);
			// The major step and the substep use the same key.
			sessMgr.setSubstepStatus("initialization.Checklist", Step.CURRENT);
			sessMgr.setGroup("NONE");
			sessMgr.setStepsActive(true);
			sessMgr.save();
		} catch (Exception e) {
			sessMgr.getLogger().error(this, e.getMessage());
		}
		// Back and Continue are enabled even when the save above failed.
		sessMgr.setBackEnabled(true);
		sessMgr.setContinueEnabled(true);

		// The template reads StrMgr, ErrMgr and SessMgr from the context.
		vCtx.put("StrMgr", sessMgr.getStringFactory());
		vCtx.put("ErrMgr", sessMgr.getErrorFactory());

		// Pass in the SessionManager handle so that it is available in
		// the template as $SessMgr
		vCtx.put("SessMgr", sessMgr);

		// Resolves to "initialization.Checklist.vm".
		return sessMgr.getTemplateFactory().getTemplate("initialization.Checklist");
	}
}
