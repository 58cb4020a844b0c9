package com.jaltatia.nrw.infrastructure;

import java.util.Hashtable;

/**
 * Represents concept of an workflow step.
 */

public class Step
{
	/** Status - Blue Blob */
	public static final int NONE = 0;

	/** Status - Red Blob */
	public static final int CURRENT = 1;

	/** Status - Green Blob */
	public static final int COMPLETE = 2;

	/** Status - Gray Blob */
	public static final int SKIP = 3;

	/** Status - Gray Blob */
	public static final int ERROR = 4;

	/** Name to display in Left Panel of NetRWork user interface */
	private String m_displayName;

	/**
	 * Current step status; used for displaying colored blobs.
	 */
	private int m_status = NONE;

	/** Table of Substeps (Hashtable) */
	private Hashtable m_subSteps;

	/**
	 * Category to which step refers (General NetRWork data, IGAR and Remote
	 * Customer System)
	 */
	private String m_group;

	/**
	 * Constructor.
	 */
	public Step(String name)
	{
		// This form leaves the status at NONE and the group null.
		m_displayName = name;
	}

	/**
	 * Constructor.
	 */
	public Step(String name, int initialStatus, String group)
	{
		m_displayName = name;
		// The status is not range-checked; values outside NONE to ERROR from the file or session
		// are kept.
		m_status = initialStatus;
		m_group = group;
	}

	/**
	 * Creates and adds Step object to m_subSteps (a Hashtable)
	 */
	public void addSubstep(String stepKey,
						   String stepName,
						   int initStatus,
						   String group)
		throws SessionException
	{
		// The table is created on the first add, so getSubsteps returns null for a step without
		// substeps, and callers test for that.
		if (m_subSteps == null) {
			m_subSteps = new Hashtable();
		}

		Step step = new Step(stepName, initStatus, group);

		try {
			// A repeated key replaces the earlier substep. Substep statuses never change the
			// parent's status.
			m_subSteps.put(stepKey, step);
		} catch (Exception e)
		{
			throw new SessionException("Failed to add LeftPanelManager substep table - step: " + stepName);
		}
	}

	/**
	 * Gets Step name
	 */
	public String getName() { return m_displayName; }

	/**
	 * Gets Step status (red, green, etc.)
	 */
	public int getStatus() { return m_status; }

	/**
	 * Sets Step status (red, green, etc.)
	 */
	public void setStatus(int val) { m_status = val; }

	/**
	 * Gets Group
	 */
	public String getGroup() { return m_group; }

	/**
	 * Gets Substeps; a Hashtable of <key, element> pairs where the element is a
	 * Step object
	 */
	public Hashtable getSubsteps() { return m_subSteps; }
}
