package com.jaltatia.nrw.infrastructure;

import com.jaltatia.nrw.util.log.NrwLogWriter;

/**
 * ViewFactory is used to get the reference to the 
 *	object that will create the page. 
 *
 */
public class ViewFactory {
	private NrwLogWriter m_logger;

	/**
	 * Constructor
	 */
	public ViewFactory(NrwLogWriter logger) {
		m_logger = logger;
	}

	/**
	 * The page view classes are instantiated using
	 * the Class.forName("string_name").newInstance() and then cast to the
	 * PageViewInterface interface.
	 */
	 public PageViewInterface getView(String className) {
		// Stays null on any failure, so callers must check the result before using it.
		PageViewInterface intf = null;
		try {
	    	Class clazz = Class.forName(className);
			// The class needs an accessible no-argument constructor. A class that does not
			// implement PageViewInterface fails this cast, ends in the generic branch and yields
			// null.
			intf = (PageViewInterface)clazz.newInstance();
		}
		catch (ClassNotFoundException e) {
			m_logger.error(this, "Class Not Found:"+className);
		}
		catch (InstantiationException e) {
		  	m_logger.error(this, "Instantion Exception:"+className, e);
		}
		catch (IllegalAccessException e) {
		  	m_logger.error(this, "Illegal Access Exception:"+className, e);
		}
		catch (Exception e) {
		  	m_logger.error(this, "Exception:"+className, e);
		}
		return intf;
	}
}
