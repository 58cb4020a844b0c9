package com.jaltatia.nrw.infrastructure;

import com.jaltatia.nrw.util.log.NrwLogWriter;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 
 *  StringFactory is used to get the localized text for the views. 
 *
 */
public class StringFactory {
	/**
	 * Base name passed to ResourceBundle.getBundle; properties files must use this prefix, e.g.
	 * NRWStringBundle_en_US.
	 */
	private static final String NRW_STRING_BUNDLE = "NRWStringBundle";  //Resource file name base string for string bundle. 
	private NrwLogWriter m_logger;  //Used to log the error in getting the localized text.
	private ResourceBundle m_stringBundle; //Localized string is fetched using this object.

	/**
	 * Constructor.  Gets the NRW string resource bundle.
	 */
	public StringFactory(NrwLogWriter logger) {
		m_logger = logger;

		// This constructor always loads the en_US bundle, whatever the JVM default locale is.
		Locale locale = new Locale("en", "US");
		try {
			m_stringBundle = ResourceBundle.getBundle(NRW_STRING_BUNDLE, locale);
		}
		catch (MissingResourceException e) {
			m_logger.error(this, "Missing Resource Exception", e);
		}
	}

	/**
	 * Constructor.  Gets the NRW string resource bundle localized based on
	 * the locale passed in.
	 */
	public StringFactory(NrwLogWriter logger, Locale locale) {
		m_logger = logger;

		try {
			m_stringBundle = ResourceBundle.getBundle(NRW_STRING_BUNDLE, locale);
		}
		catch (java.lang.NullPointerException e) {
			m_logger.error(this, "Null pointer Exception");
		}
		catch (MissingResourceException e){
			m_logger.error(this, "Missing Resource Exception", e);
		}
	}

	/**
	 * The localized text is fetched for the string corresponding to the key that is
	 * passed in.
	 */
	public String get(String key){
		// Every failure below is only logged, so callers get "" instead of an exception.
		String localized_string = "";
		
		try {
		  localized_string = m_stringBundle.getString(key);
		} catch (java.lang.NullPointerException e) {
		  m_logger.error(this, "String not found - null pointer Exception");
		} catch (MissingResourceException e) {
		  m_logger.error(this, "Missing Resource Exception", e);
		} catch (java.lang.ClassCastException e) {
	  	  m_logger.error(this, "Object found is not a string", e);
		}
		return localized_string;
	}

}
