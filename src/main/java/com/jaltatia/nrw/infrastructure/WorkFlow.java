package com.jaltatia.nrw.infrastructure;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.EmptyStackException;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * WorkFlow is used to fetch front pages or select pages for the next page.
 * 
 */
public class WorkFlow {
	public static final String PAGE_FLOW_FILE = "pageflow";
	public static final String RESUME_PAGE = "authorization.Resume";

	public static final String PROC = "Progress";
	public static final String ERR = "Error";
	public static final String CIRCULAR = "Circular";
	public static final String LIST = "List";
	public static final String NO_BACK = "NB";

	public static final String PRIMARY = "primary";
	public static final String HELP = "help";
	public static final String CHOICE = "choice";
	public static final String CONTINUE = "continue";
	public static final String BACK = "back";

	/**
	 * Static like the table and stack, so setStartPage on any instance changes it for all of them.
	 */
	private static String m_startPage;
	private boolean m_valid; //Not used yet...
	private boolean m_firstTime = true;
	// Page table and page stack are shared by all instances
	private static Hashtable m_pageList = new Hashtable();
	private static Stack m_pageStack = new Stack();

	/**
	 * Constructor - the page look-up table is created
	 */
	public WorkFlow(String dir) throws IOException {
		// The table is static, so each new WorkFlow adds its entries to the same table, and
		// duplicate keys take the later value.
		createLookupTable(dir.trim());
	}

	/**
	 * Creates the look-uptable. The table is filled based on the pageflow
	 * file in the given directory.
	 */
	private void createLookupTable(String dir) throws IOException {
		String fileSep = System.getProperty("file.separator");
		if (!dir.endsWith(fileSep)) {
			dir = dir + fileSep;
		}

		String infile = dir + PAGE_FLOW_FILE;
		try (BufferedReader in = new BufferedReader(new FileReader(infile))) {
			String temp;
			// Lines starting with "#" are skipped; blank lines give no tokens and add nothing.
			while ((temp = in.readLine()) != null) {
				if (temp.startsWith("#")) {
					continue;
				}
				// Each line holds currPage:choice:nextPage triples, e.g. "a.Start : 0 : a.Next"
				// maps key "a.Start_0" to "a.Next". A token count that is not a multiple of three
				// throws, and the whole file is reported as unreadable.
				StringTokenizer st = new StringTokenizer(temp, ":");
				while (st.hasMoreTokens()) {
					String currPage = st.nextToken().trim();
					String choice = st.nextToken().trim();
					String nextPage = st.nextToken().trim();
					m_pageList.put(currPage + "_" + choice, nextPage);
				}
			}
		} catch (Exception e) {
			// Any failure, including a malformed line, ends up here; the message names only the
			// file.
			String msg = "Failed to read <" + infile + ">. Cannot continue";
			throw new IOException(msg);
		}
	}

	public void setStartPage(String page) {
		m_startPage = page;
	}

	/**
	 * Gets the new page from the look-up table based on current page,
	 * navigation button pressed and the choice. Pushes the the appropriate
	 * page to the stack.
	 * 
	 * @param : Destination page
	 * @param : Button pressed
	 * @param : Choice value
	 * @return <code>String</code> - New page
	 */
	public String getNewPage(String currentPage, String pageType, String navigation, String choice) throws InvalidPageException {

		try {
			String newPage;
			// A null pageType throws and surfaces as InvalidPageException. Any type other than
			// PRIMARY is handled as a choice page.
			if (pageType.equals(PRIMARY)) {
				if (navigation.equalsIgnoreCase(BACK)) {
					newPage = getPreviousPage(currentPage);
				} else // assume navigation is CONTINUE
				{
					// Continue always uses choice "0", so each primary page needs a "page_0" entry
					// in the pageflow file.
					newPage = getNextPage(currentPage, "0");
				}
			} else // page type is choice
			{
				if (choice == null) {
					throw new InvalidPageException("No navigation or choice provided");
				} else {
					newPage = getNextPage(currentPage, choice);
				}
			}

			return newPage;
		} catch (Exception e) {
			// Every failure, including null arguments, is rethrown with only its message kept.
			throw new InvalidPageException(e.getMessage());
		}
	}

	/**
	 * Gets the next page from the look-up table based on current page,
	 * navigation button pressed and the choice
	 */
	private String getNextPage(String currentPage, String choice) throws InvalidPageException {

		String nextPage = null;
		// The key format must match the one built in createLookupTable.
		String page = currentPage + "_" + choice;
		//Search the pagelist table for next page, if page does not
		// exist -> exception
		try {
			nextPage = (String) m_pageList.get(page);
		} catch (java.lang.NullPointerException e) {
			String msg = "Next page does not exist for the page <" + page + ">";
			throw new InvalidPageException(msg);
		}

		// A missing or blank table entry is treated the same way.
		if (nextPage == null || nextPage.trim().equals("")) {
			String msg = "Next page does not exist for the page <" + page + ">";
			throw new InvalidPageException(msg);
		}

		// Circular pages on top are dropped first, then the list page itself if it is on top. An
		// empty stack just means there is nothing to drop.
		if (nextPage.endsWith(LIST)) {
			try {
				//If the same page is again pushed on the stack, ignore
				// it.
				//This can happen when a user selects item out of a list,
				// moves to
				//another page and goes back to the list page again.
				String top;
				while ((top = (String) m_pageStack.peek()).endsWith(CIRCULAR)) {
					m_pageStack.pop();
				}
				if (top.equals(nextPage)) {
					m_pageStack.pop();
				}
			} catch (EmptyStackException e) {
				//ignore the exception
			}

		}

		// When the start page's Progress page leads to an Error page, the start page is pushed so
		// that Back from the error returns to it.
		if ((currentPage.endsWith((m_startPage + PROC))) && (nextPage.endsWith(ERR)) && !(m_pageStack.empty())) {
			m_pageStack.push(m_startPage);
		}

		// Progress, Error, NB and resume pages are never pushed. The start page is pushed only
		// onto an empty stack. Overview is pushed only directly above the start page. Other pages
		// are pushed unless already on top, and always onto an empty stack.
		if (!(currentPage.endsWith(PROC)) && !(currentPage.endsWith(ERR)) && !(currentPage.endsWith(NO_BACK))
				&& !(currentPage.endsWith(m_startPage) && !(m_pageStack.empty()))
				&& !(currentPage.endsWith("authorization.Resume"))) {
			try {
				String top = (String) m_pageStack.peek();
				if (currentPage.endsWith("authorization.Overview")) {
					//Do not push current page (Overview) if its not the
					//first time for user password expiry page change at
					//the start of NRW
					if (top.equals(m_startPage)) {
						m_pageStack.push(currentPage);
					}
				} else if (!top.equals(currentPage)) {
					m_pageStack.push(currentPage);
				}
			} catch (EmptyStackException e) {
				m_pageStack.push(currentPage);
			}
		}
		return nextPage;
	}

	/**
	 *  Gets the previous page from the stack
	 */
	private String getPreviousPage(String currentPage) throws InvalidPageException {
		try {
			// If the top is the current page, pop once more so Back goes to the page before it. An
			// empty stack at either pop gives InvalidPageException.
			String previousPage = (String) m_pageStack.pop();
			if (previousPage.equals(currentPage))
				previousPage = (String) m_pageStack.pop();
			return previousPage;
		} catch (EmptyStackException e) {
			throw new InvalidPageException("Previous page does not exist.");
		}

	}

	/**
	 * Returns the current page stack.
	 */

	public Stack getPageStack() {
		// Returns the live shared stack, not a copy, so caller changes affect navigation.
		return m_pageStack;
	}

	/**
	 *  Sets the current page stack to a copy of the given stack.
	 */
	public void setPageStack(Stack stk) {
		// Clearing first empties the old stack for anyone still holding it from getPageStack.
		m_pageStack.removeAllElements();
		m_pageStack = (Stack)stk.clone();
	}

	/**
	 *  Removes all the elements, pushes the start page and the overview page
	 */

	public void resetPageStack() {
		// Afterwards Overview is on top with the start page below it, so Back from Overview
		// returns the start page.
		m_pageStack.removeAllElements();
		m_pageStack.push(m_startPage);
		m_pageStack.push("authorization.Overview");
	}

	public void popStack() throws EmptyStackException {
		m_pageStack.pop();
	}

	/**
	 * If the stack is not empty, returns the top most element 
	 * @return <code>String<code> top most element on the stack
	 */
	public String peekStack() throws EmptyStackException {
		return (String) m_pageStack.peek();
	}

}
