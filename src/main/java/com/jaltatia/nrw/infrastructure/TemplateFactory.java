package com.jaltatia.nrw.infrastructure;

import com.jaltatia.nrw.util.log.NrwLogWriter;

/**
 * TemplateFactory is used to get the reference to the 
 *	Velocity template file. 
 *
 */
public class TemplateFactory {
	private NrwLogWriter m_logger;

	/**
	 * Constructor.
	 */
	public TemplateFactory(NrwLogWriter logger){
		m_logger = logger;
	}

	/**
	 * Fetches template name corresponding to the key 
	 * passed in as argument.
	 */
	public String getTemplate(String view){
		// A view key "frame" becomes "frame.vm".
		return new String(view + ".vm");
	}

}
