/*
 * Loads a ResourceBundle and looks up strings in it by key, logging instead of throwing when the
 * bundle or a key is missing.
 */
package com.jaltatia.nrw.infrastructure;

import com.jaltatia.nrw.util.log.NrwLogWriter;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Creates all language parameters used for NetRWork Application locale
 * insulation
 */
public class ParameterFactory
{
	private ResourceBundle m_parameterBundle;
	private NrwLogWriter m_logger = null;

    /**
     * Leaves bundle and logger null; setCustomBundle must run before get.
     */
    public ParameterFactory()
    {
    }
	public ParameterFactory(String baseName, NrwLogWriter logger)
    {
		this(baseName, new Locale("en", "US"), logger);
    }

    public ParameterFactory(String baseName, Locale locale, NrwLogWriter logger)
    {
		m_logger = logger;
		try
		{
			// On failure the error is logged and m_parameterBundle stays null, so get later logs
			// and returns null for every key.
			m_parameterBundle = ResourceBundle.getBundle(baseName, locale);
		}
		catch (MissingResourceException e)
		{
			m_logger.error(this, e.getMessage());
		}
    }

    public void setCustomBundle(String baseName, NrwLogWriter logger)
			throws MissingResourceException
	{
		m_logger = logger;
		Locale locale = new Locale("en", "US");

		try
		{
			m_parameterBundle = ResourceBundle.getBundle(baseName, locale);
		}
		catch (MissingResourceException e)
		{
			m_logger.error(this, e.getMessage());
			// Unlike the constructors, rethrows after logging; the earlier bundle stays in place
			// because the assignment never ran.
			throw e;
		}
	}

    public String get(String key)
    {
		String localizedString = null;
		try
		{
			localizedString = m_parameterBundle.getString(key);
		}
		catch (NullPointerException e)
		{
			m_logger.error(this, "Key: " + key + " - " + e.getMessage());
		}
		catch (MissingResourceException e)
		{
			m_logger.error(this, "Key: " + key + " - " + e.getMessage());
		}

        return localizedString;
    }
}
