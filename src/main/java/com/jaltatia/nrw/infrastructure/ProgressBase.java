package com.jaltatia.nrw.infrastructure;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.context.Context;

/**
* This class is the super class of any classes required to produce the output
* interface during a long running executing process.  As an instance of this
* class will have a direct connection to the browser window it should be
* treated with care (any application flow logic should be handled elsewhere to
* prevent a complex application interface from developing differently in the
* browser window)
*/
public class ProgressBase
{
	/**
	 * init must run before any output method, because m_sessMgr and m_out are set only there.
	 */
	private SessionManager m_sessMgr = null;
	private String m_title = null;
	private PrintWriter m_out = null;

	public static final String CONTENT_TYPE = "text/html";
	public static final String PROGRESS_BACKGROUND_COLOR = "FFFFFF";
	public static final String STYLE_SHEET = "../css/styles.css";

	/**
	 * Each value is sent as the choice parameter by redirect.
	 */
	public static final String CHOICE_0 = "0";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_1 = "1";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_2 = "2";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_3 = "3";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_4 = "4";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_5 = "5";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_6 = "6";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_7 = "7";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_8 = "8";	// DO NOT MODIFY THIS LINE
	public static final String CHOICE_9 = "9";	// DO NOT MODIFY THIS LINE

	/**
	 * Parameter defintions
	 */
	public static final String P_CONF_RGN_NUM = "rgnNum";
	public static final String P_CONF_MOVE_NEXT = "moveNext";
	public static final String P_CONF_ITV_DATA = "itvData";
	public static final String P_CONF_REMOVE = "remove";

	/**
	 * Status codes returned by checkOssi.
	 */
	public static final int OSSI_CHECK_OK = 0;
	public static final int OSSI_CHECK_FAIL = 1;
	public static final int OSSI_CHECK_INVALID_PASSWORD = 2;
	public static final int OSSI_CHECK_CHG_PASSWORD = 3;
	public static final int OSSI_CHECK_CMD_FAIL = 4;



	/**
	* Creates and initializes a new output interface within the browser window.
	* @param	vCtx	Velocity Context
	*/
	protected boolean init(SessionManager sessMgr, Context vCtx)
	{
		/**
		* Disable navigation bar links while processing
		*/
		m_sessMgr = sessMgr;
		// Nothing in this class re-enables navigation afterwards.
		sessMgr.setNavEnabled(false);

		/**
		* Initialize output buffer
		*/
		HttpServletResponse res = (HttpServletResponse) vCtx.get("res");
		// The content type is set before getWriter, because the writer's character encoding is
		// fixed when it is obtained.
		res.setContentType(CONTENT_TYPE);

		try
		{
			m_out = res.getWriter();
		}
		catch (IOException e)
		{
			sessMgr.getLogger().error(this, "Failed to get PrintWriter for HTTP Response", e);
			return false;
		}

		// setTitle must be called before init. Otherwise the text "null" appears in the title tag
		// and the header row is left out.
		m_out.println("<html><head>");
		// java script begin------
        m_out.println("<SCRIPT LANGUAGE='JavaScript'><!-- Begin");
        m_out.println("function initialize(){/*parent.updateFooter()*/}");
        m_out.println("//  End --> </script>");
		// java script end--------

		m_out.println("<title>"
			+ m_title
			+ "</title><link rel='stylesheet' href='" + STYLE_SHEET + "' type='text/css'>");
		m_out.println("</head>");

		m_out.println("<body onload='initialize()' bgcolor='" + PROGRESS_BACKGROUND_COLOR + "' background='../images/bg_body.gif' style='cursor: wait;'>");
		m_out.println("<table cellpadding='2' cellspacing='2' width='500' border='0' class='text'>");
		if (m_title != null)
			m_out.println("<tr><td width='60' height='24'><img border='0' src='../images/progress_wheel.gif'></td><td height='34' class='headerblue'>" + m_title + "</td></tr></table>");

		/**
		* Initialize parent object for calls to updateFooter
		*/
		m_out.println("<Script language='JavaScript'>parent.init();</Script>");

		/**
		* Ensure any output buffers are empty
		*/
		for (int i=0; i < 5; i++)
			m_out.println("<!-------------------------------------------------------------->");

		// The padding lines add bulk to the first chunk. The flush then sends it, so the page
		// appears while the long task is still running.
		m_out.flush();

		return true;
	}

	/**
	* Returns <code>SessionManager</code> referenced by the current HTTP
	* session.
	*
	* @return		A <code>SessionManager</code> object.
	*/
	protected SessionManager getSessMgr() { return m_sessMgr; }

	/**
	* Sets the title to display in the progress window.
	*
	* @param	title	title to display.
	*/
	protected void setTitle(String title) { m_title = title; }


	/**
	* Redirects to next choice.
	*/
	public void redirect(String choice)
	{
		// The two-second pause keeps the last messages visible. The choice goes into the URL as
		// given: CHOICE_2 yields "nrw?pageType=choice&choice=2".
		sleep(2);
		m_out.println("<Script language='JavaScript'>document.location='nrw?pageType=choice&choice=" + choice + "';</Script>");
		m_out.println("</body><HEAD><META HTTP-EQUIV='Pragma' CONTENT='no-cache'><META HTTP-EQUIV='Expires' CONTENT='-1'></HEAD></html>");
		m_out.flush();
		// The writer is closed, so no output is possible after redirect.
		m_out.close();
	}

	/**
	* Writes requested output to progress client.
	*
	* @param	message	to write
	*/
	public void output(String message)
	{
		// A null message prints placeholder text so the row still shows.
		if (message == null)
			message = "Message was NULL";

		m_out.println("<table><tr><td class='subheaderblue'>" + message + "</td></tr></table>");
		// Scrolling 100 pixels after each message keeps the newest one in view.
		m_out.println("<Script language='JavaScript'>this.scrollBy(0, 100);</Script>");
		m_out.flush();
	}

	public void outputHighlight(String message)
	{
		if (message == null)
			message = "Message was NULL";

		m_out.println("<table><tr><td class='headerred'>" + message + "</td></tr></table>");
		m_out.println("<Script language='JavaScript'>this.scrollBy(0, 100);</Script>");
		m_out.flush();
	}

	protected void outputString(String message)
	{
		m_out.print(message);
		m_out.flush();
	}

	/**
	* Waits a specified number of seconds.
	*
	* @param	seconds	to pause
	*/
	public void sleep(int seconds)
	{
		try
		{
			// Seconds become milliseconds, so 2 gives 2000. An interruption ends the wait early
			// and is only logged.
			Thread.sleep(seconds*1000);
		}
		catch (InterruptedException e)
		{
			m_sessMgr.getLogger().error(this, "Sleep Exception", e);
		}
	}

	/**
	* Verify ossi information; always reports success.
	*
	* @return	status of ossi.
	*/
	protected int checkOssi()
	{
		return (OSSI_CHECK_OK);
	}


}
