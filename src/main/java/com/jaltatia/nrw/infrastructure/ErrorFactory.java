package com.jaltatia.nrw.infrastructure;

import com.jaltatia.nrw.util.log.NrwLogWriter;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized error texts in NRWErrorBundle. Lookup failures are logged rather than thrown,
 * so callers always get a string back.
 */
public class ErrorFactory {

    final private static String NRW_ERROR_BUNDLE = "NRWErrorBundle";

    private NrwLogWriter m_logger;

    /** Property Resource Bundles are loaded to hold the content of the I18N properties. **/
    private ResourceBundle m_errorBundle;

    /**
     * The locale is always en_US. If the bundle is missing, m_errorBundle stays null and every
     * later lookup logs and falls back.
     */
    public ErrorFactory (NrwLogWriter logger) {
       m_logger = logger;

       // Create the resource bundle using a default locale.
       Locale locale = new Locale ("en", "US");
       try {
          m_errorBundle = ResourceBundle.getBundle(NRW_ERROR_BUNDLE, locale);
       }
       catch (MissingResourceException e) {
          m_logger.error (this, "Missing Resource Exception", e);
       }
    }

    /**
     * A null locale is caught and logged, and m_errorBundle is left null.
     */
    public ErrorFactory (NrwLogWriter logger, Locale locale) {
       m_logger = logger;

       // Create the resource bundle using the given locale.
       try {
           m_errorBundle = ResourceBundle.getBundle(NRW_ERROR_BUNDLE, locale);
       }
       catch (java.lang.NullPointerException e) {
          m_logger.error (this, "Null pointer Exception");
       }
       catch (MissingResourceException e) {
          m_logger.error (this, "Missing Resource Exception", e);
       }
    }

    /**
     * Returns "" when the key or the bundle is missing, when the key is null, or when the value is
     * not a String.
     */
    public String get (String key) {
       String localized_string = "";

       // Get the given string from the translation bundle.
       // Note: If locales are unavailable an empty string will be returned and a message logged.

       try {
          localized_string = m_errorBundle.getString (key);
       }
       catch (java.lang.NullPointerException e) {
          m_logger.error (this, "String not found - null pointer Exception");
       }
       catch (MissingResourceException e) {
          m_logger.error (this, "Missing Resource Exception", e);
       }
       catch (java.lang.ClassCastException e) {
          m_logger.error (this, "Object found is not a string", e);
       }

       return (localized_string);
    }

    /**
     * Error codes are used as decimal bundle keys, e.g. code 2 is looked up as "2". On any failure
     * the code text itself is returned.
     */
    public String mapError (int code) {
       String localized_string = String.valueOf (code);

       // Get the given string from the translation bundle.
       // Note: If locales are unavailable the error code itself will be returned and a message logged.

       try {
          localized_string = m_errorBundle.getString (localized_string);
       }
       catch (java.lang.NullPointerException e) {
          m_logger.error (this, "String not found - null pointer Exception");
       }
       catch (MissingResourceException e) {
          m_logger.error (this, "Missing Resource Exception", e);
       }
       catch (java.lang.ClassCastException e) {
          m_logger.error (this, "Object found is not a string", e);
       }

       return (localized_string);
    }
}
